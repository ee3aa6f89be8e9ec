/*
 * Plays the current player's sound effects in response to game events. Each handler looks up the
 * player's Sounds and SoundConfig from ConfigManager on every call, so a change of player or
 * settings applies to the next event, and plays a clip only when it is loaded, its per-event
 * toggle is on, muteAllSounds is off and game.playSounds() is true. Pause, unpause, end, ending
 * and new-game events play nothing. The countdown and line-clear handlers null-check their
 * lookups; the other sound handlers catch any exception and log it instead of passing it back to
 * the event source.
 */
package jester;

import jester.config.ConfigManager;
import jester.config.SoundConfig;
import jester.gui.Game;

public class SoundSystem implements GameEventListener {
  /**
   * When true, the catch blocks below also print the stack trace after their one-line message.
   */
  boolean SOUND_ERROR_CHECKING = true;
  Game game;

  public SoundSystem(Game game) {
    // The game is consulted for playSounds() on every event and, on spawn, for its level system
    // and logic.
    this.game = game;
  }

  @Override
  public void gameEnded(GameState gameState) {
  }

  @Override
  public void gamePaused(GameState gameState) {
  }

  @Override
  public void gameUnpaused(GameState gameState) {
  }

  @Override
  public void countdownValueChanged(int value) {
    Sounds sounds = ConfigManager.getCurrentPlayer().sounds;
    SoundConfig config = ConfigManager.getCurrentPlayer().soundConfig;
    if (sounds != null && config != null) {
      if (sounds.countdownSfx != null & config.playCountdown) {
        if (!config.muteAllSounds && game.playSounds()) {
          // The sound grows louder as the count falls: the configured volume divided by the value,
          // so a count of 3 plays at a third and a count of 1 at full; the check below keeps the
          // result from going above the configured volume.
          float volume = config.volume / (value);
          if (volume > config.volume)
            volume = config.volume;
          sounds.countdownSfx.play(1f, volume);
        }
      }
    }
  }

  @Override
  public void linesCleared(GameState gameState, int linesCleared, boolean isBreak) {
    Sounds sounds = ConfigManager.getCurrentPlayer().sounds;
    SoundConfig config = ConfigManager.getCurrentPlayer().soundConfig;
    // Counts are clamped to 1..4 to index clearLineSfx: 6 lines plays the four-line sound at index
    // 3, while 0 or fewer plays nothing.
    if (linesCleared < 0) {
      linesCleared = 0;
    }
    if (linesCleared > 4) {
      linesCleared = 4;
    }
    // sounds and config are null-checked here, as in the countdown handler, and there is no
    // catch around this method.
    if (linesCleared > 0 && sounds != null && config != null
        && sounds.clearLineSfx[linesCleared - 1] != null && config.playClear) {
      if (!config.muteAllSounds && game.playSounds()) {
        sounds.clearLineSfx[linesCleared - 1].play(1f, config.volume);
      }
    }

  }

  @Override
  public void newLevel(GameState gameState) {

    try {
      Sounds sounds = ConfigManager.getCurrentPlayer().sounds;
      SoundConfig config = ConfigManager.getCurrentPlayer().soundConfig;
      // A null Sounds or SoundConfig throws here and is caught below, so the level sound is
      // skipped rather than failing the caller.
      if (sounds.newLevelSfx != null && config.playLevel) {
        if (!config.muteAllSounds && game.playSounds()) {
          sounds.newLevelSfx.play(1f, config.volume);
        }
      }
    } catch (Exception e) {
      System.out.println("Sound System overloaded, some sound not played");
      if (SOUND_ERROR_CHECKING) {
        e.printStackTrace();
      }
    }
  }

  @Override
  public void pieceLanded(GameState gameState) {
    try {

      Sounds sounds = ConfigManager.getCurrentPlayer().sounds;
      SoundConfig config = ConfigManager.getCurrentPlayer().soundConfig;
      if (sounds.landedSfx != null && config.playLand) {
        if (!config.muteAllSounds && game.playSounds()) {
          sounds.landedSfx.play(1f, config.volume);
        }
      }
    } catch (Exception e) {
      System.out.println("Sound System overloaded, some sound not played");
      if (SOUND_ERROR_CHECKING) {
        e.printStackTrace();
      }
    }

  }

  @Override
  public void pieceLocked(GameState gameState) {
    try {

      Sounds sounds = ConfigManager.getCurrentPlayer().sounds;
      SoundConfig config = ConfigManager.getCurrentPlayer().soundConfig;
      if (sounds.lockedSfx != null && config.playLock) {
        if (!config.muteAllSounds && game.playSounds()) {
          sounds.lockedSfx.play(1f, config.volume);
        }
      }
    } catch (Exception e) {
      System.out.println("Sound System overloaded, some sound not played");
      if (SOUND_ERROR_CHECKING) {
        e.printStackTrace();
      }
    }

  }

  @Override
  public void pieceRotated(GameState gameState) {
    try {

      Sounds sounds = ConfigManager.getCurrentPlayer().sounds;
      SoundConfig config = ConfigManager.getCurrentPlayer().soundConfig;
      if (sounds.rotateSfx != null && config.playRotate) {
        if (!config.muteAllSounds && game.playSounds()) {
          sounds.rotateSfx.play(1f, config.volume);
        }
      }
    } catch (Exception e) {
      System.out.println("Sound System overloaded, some sound not played");
      if (SOUND_ERROR_CHECKING) {
        e.printStackTrace();
      }
    }

  }

  @Override
  public void pieceShifted(GameState gameState) {
    try {

      Sounds sounds = ConfigManager.getCurrentPlayer().sounds;
      SoundConfig config = ConfigManager.getCurrentPlayer().soundConfig;
      // Folds the toggle, mute and playSounds checks into one condition, with the same result as
      // the nested form in the other handlers.
      if (sounds.shiftSfx != null && config.playShift && !config.muteAllSounds
          && game.playSounds()) {
        sounds.shiftSfx.play(1f, config.volume);

      }
    } catch (Exception e) {
      System.out.println("Sound System overloaded, some sound not played");
      if (SOUND_ERROR_CHECKING) {
        e.printStackTrace();
      }
    }

  }

  public void newGame(GameState gameState) {
  }

  @Override
  public void pieceHeld(GameState gameState) {
    try {
      Sounds sounds = ConfigManager.getCurrentPlayer().sounds;
      SoundConfig config = ConfigManager.getCurrentPlayer().soundConfig;
      if (sounds.heldSfx != null && config.playHold) {
        if (!config.muteAllSounds && game.playSounds()) {
          sounds.heldSfx.play(1f, config.volume);
        }
      }
    } catch (Exception e) {
      System.out.println("Sound System overloaded, some sound not played");
      if (SOUND_ERROR_CHECKING) {
        e.printStackTrace();
      }
    }

  }

  @Override
  public void pieceSpawned(GameState gameState) {
    try {

      Sounds sounds = ConfigManager.getCurrentPlayer().sounds;
      SoundConfig config = ConfigManager.getCurrentPlayer().soundConfig;
      // nextBlocks[0] is read only when the level system reports at least one next block for the
      // current level.
      if (game.getLevelSystem().nextBlockCount(game.getLogic().getLevel()) > 0) {
        // Block types 0 to 6 select spawnSfx at the same index; any other type plays nothing.
        switch (gameState.nextBlocks[0].getType()) {
          case 0:
            if (sounds.spawnSfx[0] != null && config.playSpawn) {
              if (!config.muteAllSounds && game.playSounds()) {
                sounds.spawnSfx[0].play(1f, config.volume);
              }
            }
            break;
          case 1:
            if (sounds.spawnSfx[1] != null && config.playSpawn) {
              if (!config.muteAllSounds && game.playSounds()) {
                sounds.spawnSfx[1].play(1f, config.volume);
              }
            }
            break;
          case 2:
            if (sounds.spawnSfx[2] != null && config.playSpawn) {
              if (!config.muteAllSounds && game.playSounds()) {
                sounds.spawnSfx[2].play(1f, config.volume);
              }
            }
            break;
          case 3:
            if (sounds.spawnSfx[3] != null && config.playSpawn) {
              if (!config.muteAllSounds && game.playSounds()) {
                sounds.spawnSfx[3].play(1f, config.volume);
              }
            }
            break;
          case 4:
            if (sounds.spawnSfx[4] != null && config.playSpawn) {
              if (!config.muteAllSounds && game.playSounds()) {
                sounds.spawnSfx[4].play(1f, config.volume);
              }
            }
            break;
          case 5:
            if (sounds.spawnSfx[5] != null && config.playSpawn) {
              if (!config.muteAllSounds && game.playSounds()) {
                sounds.spawnSfx[5].play(1f, config.volume);
              }
            }
            break;
          case 6:
            if (sounds.spawnSfx[6] != null && config.playSpawn) {
              if (!config.muteAllSounds && game.playSounds()) {
                sounds.spawnSfx[6].play(1f, config.volume);
              }
            }
            break;
          default:
            break;
        }
      }
      game.getLevelSystem();
      game.getLogic().getGameState().graph.getSizeMode();
    } catch (Exception e) {
      System.out.println("Sound System overloaded, some sound not played");
      if (SOUND_ERROR_CHECKING) {
        e.printStackTrace();
      }
    }

  }

  @Override
  public void gameEnding(GameState gameState) {
  }

}
