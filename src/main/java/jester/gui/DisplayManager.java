/*
 * Central switchboard for every screen of the game window, held entirely in static state. init
 * builds each screen once and makes the main menu current. After that, render draws the current
 * screen (or a maximized internal screen) with at most one overlay on top, and the key and mouse
 * handlers send each event to whichever layer has priority. Screens report user choices by calling
 * one of the RequestsAction methods with an integer action code. Those methods switch
 * currentScreen, toggle the overlays, start or end games and show Swing dialogs. Every handler
 * reads and writes the same shared fields, so the order of assignments inside a case decides what
 * the next frame shows.
 */
package jester.gui;

import common.Constants;
import common.UpdaterUtilities;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.JCheckBox;
import javax.swing.JOptionPane;

import jester.Database;
import jester.Jester;
import jester.config.ConfigManager;
import jester.config.Core;
import jester.config.LevelSystem;
import jester.config.Player;
import jester.gui.components.InternalScreen;
import jester.gui.components.Screen;
import jester.gui.swing.KeyConfigDialog;
import jester.scoring.Score;
import jester.scoring.ScoreList;
import jester.singleplayer.SPLevelSystem;
import jester.singleplayer.SPScreen;
import jester.singleplayer.SPStoryScreen;

import org.newdawn.slick.Color;
import org.newdawn.slick.Graphics;

/**
 * Static-only coordinator that owns one instance of each screen. currentScreen, the name-prompt
 * and menu-overlay flags, maximizedInternalScreen and screenStack together decide what is drawn
 * and which component receives input.
 */
public class DisplayManager {

  /**
   * Action codes form a shared vocabulary passed from screens to the RequestsAction methods. Each
   * handler acts on only the subset it lists in its switch, and any other code falls through to a
   * default that does nothing.
   */
  public static final int BACK = 0;
  public static final int RESUME_GAME = 1;
  public static final int RESTART_GAME = 2;
  public static final int END_GAME = 3;
  public static final int QUIT_PROGRAM = 4;
  public static final int SHOW_LEADERBOARD = 5;
  public static final int PLAY_LEVEL = 6;
  public static final int SHOW_KEY_CONFIG = 7;
  public static final int SHOW_SOUND_CONFIG = 8;
  public static final int SHOW_SUMMARY = 9;
  public static final int SHOW_REPLAY = 10;
  public static final int SHOW_SINGLEPLAYER_SCREEN = 11;
  public static final int SHOW_SKIN_SCREEN = 12;
  public static final int SHOW_MAIN_MENU = 13;
  public static final int UPDATE_SINGLEPLAYER_SCREEN = 14;
  public static final int SHOW_SINGLE_GAME_END = 15;
  public static final int SHOW_RECENT_GAMES_LIST = 16;
  public static final int SHOW_MENU_OVERLAY = 17;
  public static final int TOGGLE_REPLAY_MENU_OVERLAY = 18;
  public static final int SHOW_GAME = 19;
  public static final int RESTORE_TO_INTERNAL_SCREEN = 20;
  public static final int SHOW_PREFERENCES = 21;
  public static final int PRACTICE_LEVEL = 22;
  public static final int SANDBOX_LEVEL = 23;
  public static final int RESET = 24;
  public static final int TOGGLE_SANDBOX_CONTROLS = 25;
  public static final int HIDE_MENU_OVERLAY = 26;
  public static final int TOGGLE_PRACTICE_LIST = 27;
  public static final int SHOW_NAME_INPUT_PROMPT = 28;
  public static final int RESET_SANDBOX_LEVEL = 29;
  public static final int SHOW_CUSTOM_SCREEN = 30;
  public static final int SHOW_REPLAY_MENU = 31;
  public static final int EXPORT_REPLAY = 32;
  public static final int SHOW_PLAYER_SELECT = 33;
  public static final int SHOW_ABOUT_SCREEN = 34;
  public static final int SHOW_HELP_SCREEN = 35;

  /**
   * Screen instances created once in init and reused for the life of the program, so any state a
   * screen keeps survives when the user navigates away from it and comes back.
   */
  public static MenuScreen menuScreen;
  private static ScoreListScreen scoreScreen;
  public static PlayerSelectScreen playerSelectScreen;
  public static SkinScreen skinScreen;
  public static SPScreen spScreen;

  private static SingleGameScreen singleGameScreen;
  private static ReplayGameScreen replayGameScreen;
  private static SummaryScreen summaryScreen;

  private static MenuOverlay menuOverlay;

  private static PracticeScreen practiceScreen;
  public static SandboxScreen sandboxScreen;
  public static CustomScreen customScreen;
  public static ReplayMenuScreen replayMenuScreen;
  public static AboutScreen aboutScreen;
  public static HelpScreen helpScreen;

  public static SPStoryScreen spStoryScreen;

  /**
   * When non-null, this internal screen is drawn and receives key and mouse input in place of
   * currentScreen, although the name prompt and menu overlay still take priority where the
   * handlers say so.
   */
  public static InternalScreen maximizedInternalScreen = null;

  /**
   * Screen that render draws and that receives input by default. It is assigned a non-null screen
   * in init, and each handler replaces it with another instance created there.
   */
  public static Screen currentScreen;

  /**
   * Overlay for entering a player name. While showNamePrompt is true it is drawn above everything
   * and takes every key and mouse event first.
   */
  static NamePromptOverlay namePrompt;

  static boolean showNamePrompt = false;
  /**
   * True while the menu overlay is shown. render draws the overlay only when the name prompt is
   * hidden, and the mouse handlers send events to the overlay instead of the screen beneath.
   */
  static boolean showGameMenuOverlay = false;

  /**
   * Guards init against running twice. It also makes render and the input handlers return at once
   * until the screens exist, so events that arrive before init do nothing.
   */
  static boolean initialized = false;

  /**
   * Return path for the summary screen. The score screen's SHOW_SUMMARY case clears the list and
   * pushes one screen, and the summary's BACK case removes index 0, falling back to the main menu
   * when the list is empty.
   */
  static ArrayList<Screen> screenStack = new ArrayList<Screen>();

  /**
   * Creates every screen and overlay on the first call only. Later calls do nothing, so the
   * screens are never rebuilt.
   */
  public static void init() {
    if (!initialized) {
      //First, essential shared elements
      menuScreen = new MenuScreen();
      scoreScreen = new ScoreListScreen();
      playerSelectScreen = new PlayerSelectScreen();
      skinScreen = new SkinScreen();
      spScreen = new SPScreen();
      singleGameScreen = new SingleGameScreen();
      summaryScreen = new SummaryScreen();
      menuOverlay = new MenuOverlay();
      practiceScreen = new PracticeScreen();
      sandboxScreen = new SandboxScreen();
      namePrompt = new NamePromptOverlay();
      replayGameScreen = new ReplayGameScreen();
      customScreen = new CustomScreen();
      replayMenuScreen = new ReplayMenuScreen();
      aboutScreen = new AboutScreen();
      helpScreen = new HelpScreen();

      spStoryScreen = new SPStoryScreen();

      //Initial screen:
      playerSelectScreen.showInfoScreen(true);
      // The main menu is the first screen drawn. The flag is set last so that no handler runs
      // against a screen field that is still null.
      currentScreen = menuScreen;
      initialized = true;
    }
  }

  /**
   * Lets other components check whether the name prompt currently owns input.
   */
  public static boolean namePromptVisible() {
    return showNamePrompt;
  }

  /**
   * Pauses a running single-player or practice game when the window loses focus, but only if the
   * current player has pauseOnLostFocus set. Any other current screen is left running.
   */
  public static void windowLostFocus() {
    if (!initialized) return;

    if (ConfigManager.getCurrentPlayer().pauseOnLostFocus) {
      if (currentScreen.equals(singleGameScreen)) {
        singleGameScreen.pauseGame();
      }
      if (currentScreen.equals(practiceScreen)) {
        practiceScreen.pauseGame();
      }
    }
  }

  /**
   * Makes an internal screen fill the window. From then on render and the input handlers use this
   * screen in place of currentScreen until restoreInternalScreen clears it.
   */
  public static void setMaximizedInternalScreen(InternalScreen i) {
    maximizedInternalScreen = i;
    i.setFullScreen(true);
  }

  /**
   * Returns the maximized screen to its normal size and clears the field. This requires a screen
   * to be maximized, because the field is dereferenced before it is cleared.
   */
  public static void restoreInternalScreen() {
    maximizedInternalScreen.setFullScreen(false);
    maximizedInternalScreen = null;
  }

  /**
   * Draws one frame in three layers: first the base screen (the maximized internal screen wins
   * over currentScreen), then at most one overlay with the name prompt taking precedence over the
   * menu overlay, then the FPS counter on top.
   */
  public static void render(Graphics g, float availableWidth, float availableHeight) {
    if (!initialized) return;

    //Special case for internal screens
    if (maximizedInternalScreen != null) {

      // The maximized internal screen is drawn instead of currentScreen, not on top of it, so the
      // screen underneath is not drawn this frame.
      maximizedInternalScreen.getScreen().render(g, availableWidth, availableHeight);
    } else {

      currentScreen.render(g, availableWidth, availableHeight);
    }

    //Overlays
    if (showNamePrompt) {
      // Because of the else, the menu overlay is hidden for as long as the name prompt is open,
      // even when showGameMenuOverlay is true.
      namePrompt.render(g, availableWidth, availableHeight);
    } else
    if (showGameMenuOverlay) {
      menuOverlay.render(g, availableWidth, availableHeight);
    }

    //FPS Counter
    if (ConfigManager.getCurrentPlayer().showFPS && currentScreen.equals(singleGameScreen)) {
      // The FPS counter appears only over the single-game screen and only when the player's
      // showFPS option is on. It is scaled with that screen so it stays in proportion.
      Renderer.drawString(g, "FPS: " + Jester.mainWindow.getFPS(), Core.coreFont, 8.0f, 1.0f, 1.0f, Color.cyan, currentScreen.getScale());
    }

  }

  /**
   * Key presses go to one target in priority order: name prompt, then maximized internal screen,
   * then menu overlay, then the current screen. The maximized branch is the exception and can also
   * feed the overlay.
   */
  public static void keyPressed(KeyEvent e) {
    if (!initialized) return;

    if (showNamePrompt) {
      namePrompt.processKeyPressed(e);
    } else if (maximizedInternalScreen != null) {

      // Escape on a maximized screen restores it first. That sets the field to null, so the null
      // check below stops the same Escape from also reaching the inner screen.
      if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
        restoreInternalScreen();
      }
      // With a maximized screen, an open menu overlay still receives the key, and the key is then
      // passed to the inner screen as well.
      if (showGameMenuOverlay) {
        menuOverlay.keyPressed(e);
      }
      if (maximizedInternalScreen != null && maximizedInternalScreen.getScreen() != null) {
        maximizedInternalScreen.getScreen().processKeyPressed(e);
      }
    } else if (showGameMenuOverlay) {
      menuOverlay.keyPressed(e);
    } else {

      currentScreen.processKeyPressed(e);
    }
  }

  /**
   * Key releases follow the press priority, except that the menu overlay also receives the release
   * in addition to the screen beneath it. This lets both sides see the end of a key press even if
   * the overlay opened or closed while the key was held.
   */
  public static void keyReleased(KeyEvent e) {
    if (!initialized) return;

    if (showNamePrompt) {
      namePrompt.processKeyReleased(e);
    } else if (maximizedInternalScreen != null) {

      // Unlike keyPressed, this branch has no null check on getScreen, so it relies on a maximized
      // internal screen always having a screen attached.
      maximizedInternalScreen.getScreen().processKeyReleased(e);
      if (showGameMenuOverlay) {
        menuOverlay.keyReleased(e);
      }
    } else {
      currentScreen.processKeyReleased(e);
      if (showGameMenuOverlay) {
        menuOverlay.keyReleased(e);
      }
    }
  }

  /**
   * Typed-key events are ignored. All keyboard handling goes through pressed and released events.
   */
  public static void keyTyped(KeyEvent e) {
  }

  /**
   * Mouse presses go to the name prompt first, then the menu overlay, then a maximized screen,
   * then the current screen. The overlay check comes before the maximized check, the reverse of
   * the key handler's order.
   */
  public static void mousePressed(MouseEvent e) {
    if (!initialized) return;

    if (showNamePrompt) {
      namePrompt.processMousePressed(e);
    } else if (showGameMenuOverlay) {

      menuOverlay.mousePressed(e);
      // The practice screen is the only screen that still receives mouse events while the menu
      // overlay is open. The overlay handles the event first, and the practice screen then gets
      // the same event.
      if (currentScreen.equals(practiceScreen)) {
        currentScreen.processMousePressed(e);
      }
    } else if (maximizedInternalScreen != null) {

      maximizedInternalScreen.getScreen().processMousePressed(e);
      if (showGameMenuOverlay) {
        menuOverlay.mousePressed(e);
      }
    } else {
      currentScreen.processMousePressed(e);
    }
  }

  public static void mouseReleased(MouseEvent e) {
    if (!initialized) return;

    if (showNamePrompt) {
      namePrompt.processMouseReleased(e);
    } else if (showGameMenuOverlay) {

      menuOverlay.mouseReleased(e);
      if (currentScreen.equals(practiceScreen)) {
        currentScreen.processMouseReleased(e);
      }
    } else if (maximizedInternalScreen != null) {

      maximizedInternalScreen.getScreen().processMouseReleased(e);
      if (showGameMenuOverlay) {
        menuOverlay.mouseReleased(e);
      }
    } else {
      currentScreen.processMouseReleased(e);
    }
  }

  public static void mouseMoved(MouseEvent e) {
    if (!initialized) return;

    if (showNamePrompt) {
      namePrompt.processMouseMoved(e);
    } else if (showGameMenuOverlay) {

      menuOverlay.mouseMoved(e);
      if (currentScreen.equals(practiceScreen)) {
        currentScreen.processMouseMoved(e);
      }
    } else if (maximizedInternalScreen != null) {

      maximizedInternalScreen.getScreen().processMouseMoved(e);
      if (showGameMenuOverlay) {
        menuOverlay.mouseMoved(e);
      }
    } else {
      currentScreen.processMouseMoved(e);
    }
  }

  /**
   * While the menu overlay is open, drags are dropped completely, even on the practice screen.
   * Otherwise drags go to the maximized screen if there is one, or else to the current screen.
   */
  public static void mouseDragged(MouseEvent e) {
    if (!initialized) return;

    if (showNamePrompt) {
      namePrompt.processMouseDragged(e);
    } else if (showGameMenuOverlay) {
    } else {
      if (maximizedInternalScreen != null) {
        maximizedInternalScreen.getScreen().processMouseDragged(e);
      } else {
        currentScreen.processMouseDragged(e);
      }
    }
  }

  /**
   * Returns the running single-player game only while the single-game screen is current. On any
   * other screen it returns null, even if a game is still held in the background.
   */
  public static Game getCurrentRunningGame() {
    if (currentScreen.equals(singleGameScreen)) {
      return singleGameScreen.getGame();
    } else {
      return null;
    }
  }

  /**
   * Sets the title even when hiding the prompt, so a hide call with any title still overwrites the
   * old one. The method does nothing before init.
   */
  public static void showNamePrompt(boolean show, String title) {
    if (!initialized) return;

    namePrompt.setTitle(title);
    showNamePrompt = show;
  }

  /**
   * Applies a name typed into the prompt to the current player. It saves the player, closes the
   * prompt, and then refreshes each view and settings dialog that shows player names or per-player
   * settings so that none of them shows the old name.
   */
  public static void namePromptOverlayNameEntered(String name) {
    if (!initialized) return;

    // A reserved name, matched case-insensitively, offers to turn the account into a god account.
    // The dialog appears only if the account is not one already, so re-entering the name on such
    // an account goes straight to the rename.
    if (name.equalsIgnoreCase("XKCD")) {
      if (!ConfigManager.getCurrentPlayer().spData.isGodAccount()) {
        String warning = "XKCD is a secret God Mode account! It has all features and challenges unlocked, \n\n" +
                "and the story is disabled on god accounts.\n\n" +
                "If you enable god-mode on this account, you can never undo it! (Even if you change the name later.) \n\n" +
                "You also don't get see the story or help screens.\n\n" +
                "Are you sure you want to make this account a god account?";

        String title = "Why, Hello Mr. Munroe! (Sorry for the namespace collision.)";

        // Shows a blocking yes/no warning dialog. Closing the dialog returns CLOSED_OPTION and is
        // treated the same as answering no.
        int godReply = JOptionPane.showConfirmDialog(Jester.mainWindow, warning, title, JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);

        // OK_OPTION has the same value as YES_OPTION in Swing, so this branch runs on a yes
        // answer. It also marks the first game as played, so the first-game overlay mode is
        // skipped for this account.
        if (godReply == JOptionPane.OK_OPTION) {
          ConfigManager.getCurrentPlayer().spData.godAccount = true;
          ConfigManager.getCurrentPlayer().playedFirstGame = true;
        }
      }
    }

    // The rename is applied whether or not the god-account dialog was accepted. Saving comes
    // before the refreshes so that views reloading player data from the database see the new name.
    ConfigManager.getCurrentPlayer().name = name;
    Database.savePlayer(ConfigManager.getCurrentPlayer());
    showNamePrompt(false, "NA");
    // Each of these calls refreshes a different copy of player-dependent UI, including the player
    // lists embedded in the menu and custom screens. Skipping one would leave that view showing
    // the old name.
    spScreen.updateDisplay();
    menuScreen.spScreen.updateDisplay();
    menuScreen.playerScreen.loadPlayerButtons();
    playerSelectScreen.loadPlayerButtons();
    customScreen.playerScreen.loadPlayerButtons();
    Jester.mainWindow.getKeyConfigDialog().update();
    Jester.mainWindow.getSoundDialog().update();
    Jester.mainWindow.getPreferencesDialog().update();
  }

  /**
   * Handles buttons on the summary screen. Most paths either return to a running game with the
   * menu overlay shown or replace currentScreen, and starting anything new first ends the running
   * single game.
   */
  public static void summaryScreenRequestsAction(int requestedAction) {

    switch (requestedAction) {
      case DisplayManager.BACK: {

        // A single game still running takes precedence: BACK returns to it, paused behind the menu
        // overlay, rather than to the stacked screen.
        if (singleGameScreen.gameRunning()) {
          menuOverlay.setMode(MenuOverlay.PAUSED);
          currentScreen = singleGameScreen;
          showGameMenuOverlay = true;
        } else {
          if (screenStack.size() >= 1) {

            // remove(0) takes the screen pushed by the score screen's SHOW_SUMMARY case and
            // empties the stack, so a second BACK lands on the main menu.
            currentScreen = screenStack.remove(0);
          } else {
            currentScreen = menuScreen;
          }
        }
        break;
      } case DisplayManager.SHOW_RECENT_GAMES_LIST: {
        break;
      } case DisplayManager.SHOW_MAIN_MENU: {
        currentScreen = menuScreen;
        break;
      } case DisplayManager.SHOW_LEADERBOARD: {

        // Leaderboard for the current player across the basic curves. The page matching the
        // summarized score's curve is pre-selected only when that score came from a single-player
        // level system.
        LevelSystem ls = summaryScreen.getScore().levelSystem;
        long t = System.currentTimeMillis();
        ConfigManager.getCurrentPlayer();
        ScoreList[] list = Database.getBasicCurveScores(ConfigManager.getCurrentPlayer().ID, ConfigManager.getCurrentPlayer().name);
        scoreScreen.showNextScreenButton(false);
        scoreScreen.showBackButton(false);
        scoreScreen.showMenuButton(true);
        scoreScreen.showSummaryButton(true);
        scoreScreen.showPlayButton(true);
        scoreScreen.unselectAllButtons();
        scoreScreen.setScoreList(list);

        if (ls instanceof SPLevelSystem) {
          SPLevelSystem spls = (SPLevelSystem) ls;
          scoreScreen.setSelectedScoreList(spls.getCurve().getDisplayOrder());
        }

        // While a game is running, the menu button is replaced with a back-to-game button, because
        // leaving for the menu here would abandon the running game.
        if (singleGameScreen.gameRunning()) {
          scoreScreen.setBackButtonText("Back to Game");
          scoreScreen.showBackButton(true);
          scoreScreen.showMenuButton(false);
        } else {
          scoreScreen.showMenuButton(true);
          scoreScreen.showBackButton(false);
        }
        currentScreen = scoreScreen;
        break;
      } case DisplayManager.PLAY_LEVEL: {
        // Starts as yes so that, when no game is running or the player has turned the warning off,
        // the new game starts without a dialog.
        int choice = JOptionPane.YES_OPTION;
        // The warning appears only when both conditions hold. Its answer is an option index: 0
        // replaces the running game, 1 returns to it with the menu overlay, and 2 or a closed
        // dialog (-1) leaves everything as it was.
        if (ConfigManager.getCurrentPlayer().promptWhenQuittingGames && singleGameScreen.gameRunning()) {
          choice = showGameRunningPrompt("Start a New Game");
        }
        // The old game is ended before the new one starts because both use the same
        // singleGameScreen. The level system and source are copied from the summarized score, so
        // the retry repeats the same level in the same mode.
        if (choice == JOptionPane.YES_OPTION) {
          showGameMenuOverlay = false;
          singleGameScreen.endGameImmediately(Score.EndMessage.USER_REQUESTED);
          singleGameScreen.startNewGame(summaryScreen.score.levelSystem, summaryScreen.score.getSource());   //get the levelsystem and source from the summary
          currentScreen = singleGameScreen;
        } else if (choice == JOptionPane.NO_OPTION) {
          showGameMenuOverlay = true;
          currentScreen = singleGameScreen;
        } else {
        }
        break;
      } case DisplayManager.SHOW_REPLAY: {
        // Same three-way prompt as PLAY_LEVEL. On yes the running game is ended, because the
        // replay takes over the display.
        int choice = JOptionPane.YES_OPTION;
        if (ConfigManager.getCurrentPlayer().promptWhenQuittingGames && singleGameScreen.gameRunning()) {
          choice = showGameRunningPrompt("Show Replay");
        }

        if (choice == JOptionPane.YES_OPTION) {
          showGameMenuOverlay = false;
          singleGameScreen.endGameImmediately(Score.EndMessage.USER_REQUESTED);        //end the game

          replayGameScreen.startNewReplay(summaryScreen.getScore());
          currentScreen = replayGameScreen;                                           //and show the replay screen
        } else if (choice == JOptionPane.NO_OPTION) {
          showGameMenuOverlay = true;
          currentScreen = singleGameScreen;
        }

        break;
      } case DisplayManager.SHOW_SINGLE_GAME_END: {
        // After a game ends, builds a high-score list of up to 20 entries for the finished game's
        // level. The newly added score is highlighted, and the NEXT_SCREEN button is pre-selected
        // so the player can move on at once.
        Score currentScore = singleGameScreen.getScore();
        Score.Source source = currentScore.getSource();

        // Single-player scores are listed per curve with every column shown. The custom branch
        // instead takes its column choices from the level system, so a custom level decides which
        // statistics are meaningful.
        if (source == Score.Source.SINGLEPLAYER) {
          SPLevelSystem ls = (SPLevelSystem) currentScore.levelSystem;
          String listTitle = currentScore.player.name + "'s High Scores: " + ls.getCurve().getName();
          ScoreList list = Database.loadSPHighScores(currentScore.player.ID, null, ls.getCurve(), -1, 20, listTitle);
          list.showNumber = true;
          list.showSurvivalLevel = true;
          list.showClearCounts = true;
          list.showGrade = false;
          list.showScore = true;
          list.showTime = true;
          list.showCategory = true;
          list.showLines = true;
          list.showPlayer = true;

          scoreScreen.showNextScreenButton(true);
          scoreScreen.showMenuButton(true);
          scoreScreen.showBackButton(false);
          scoreScreen.showReplayButton(true);
          scoreScreen.showSummaryButton(false);
          scoreScreen.setSelectedButton(ScoreListScreen.NEXT_SCREEN);
          scoreScreen.setScoreList(new ScoreList[]{list}, ls.getCurve().getDisplayOrder());
          scoreScreen.setRecentlyAddedScore(currentScore);
          scoreScreen.setSelectedScore(currentScore);
          currentScreen = scoreScreen;
        } else if (source == Score.Source.CUSTOM) {
          // The custom path sets no selected score, and it passes 0 as the list index because only
          // one list is supplied.
          LevelSystem ls = currentScore.levelSystem;
          String listTitle = "High Scores: " + ls.getName() + " (Custom)";
          ScoreList list = Database.loadCustomHighScores(ls.getID(), 20, listTitle);
          list.showNumber = true;
          list.showSurvivalLevel = ls.showSurvivalLevel();
          list.showClearCounts = ls.showClearCounts();
          list.showGrade = ls.showGrade();
          list.showScore = ls.showScore();
          list.showTime = ls.showTime();
          list.showCategory = false;
          list.showLines = ls.showLines();
          list.showPlayer = true;

          scoreScreen.showNextScreenButton(true);
          scoreScreen.showMenuButton(true);
          scoreScreen.showBackButton(false);
          scoreScreen.showReplayButton(true);
          scoreScreen.showSummaryButton(false);
          scoreScreen.setSelectedButton(ScoreListScreen.NEXT_SCREEN);
          scoreScreen.setScoreList(new ScoreList[]{list}, 0);
          scoreScreen.setRecentlyAddedScore(currentScore);
          currentScreen = scoreScreen;
        }
        break;
      } default: {
        break;
      }
    }
  }

  /**
   * The config manager can only ask for the name prompt. The title keeps whatever was last set
   * through setTitle.
   */
  public static void configManagerRequestsAction(int requestedAction) {

    switch (requestedAction) {
      case DisplayManager.SHOW_NAME_INPUT_PROMPT: {
        showNamePrompt = true;
        break;
      } default: {
        break;
      }
    }
  }

  /**
   * Handles the single-player hub. ls is the level system the player chose and is only used by
   * PLAY_LEVEL.
   */
  public static void singleplayerScreenRequestsAction(int requestedAction, LevelSystem ls) {

    switch (requestedAction) {
      case DisplayManager.BACK: {
        //JUST SHOW THE MENU SCREEN
        currentScreen = menuScreen;
        break;
      } case DisplayManager.SHOW_MAIN_MENU: {
        currentScreen = menuScreen;
        break;
      } case DisplayManager.SHOW_SKIN_SCREEN: {
        break;
      } case DisplayManager.SHOW_RECENT_GAMES_LIST: {
        break;
      } case DisplayManager.PLAY_LEVEL: {
        // A story that is due takes priority over starting the level: the story screen is shown
        // and no game is started here. The game is started later by spStoryScreenRequestsAction
        // when the story asks for PLAY_LEVEL.
        if (spStoryScreen.timeToShowAStory(ConfigManager.getCurrentPlayer())) {
          currentScreen = spStoryScreen;
          break;
        }
        // The prompt is skipped when no single game is running or the player has turned it off. In
        // that case choice stays yes.
        int choice = JOptionPane.YES_OPTION;

        if (ConfigManager.getCurrentPlayer().promptWhenQuittingGames && singleGameScreen.gameRunning()) {
          choice = showGameRunningPrompt("Start New Game");
        }
        if (choice == JOptionPane.YES_OPTION) {
          // Only single-player level systems start here. As on the other play paths, the running
          // game is ended first and the overlay is hidden.
          if (ls instanceof SPLevelSystem) {
            // A yes answer with a level system that is not single-player does nothing, and the
            // running game is left untouched because it is only ended inside this branch.
            SPLevelSystem spls = (SPLevelSystem) ls;
            showGameMenuOverlay = false;
            singleGameScreen.endGameImmediately(Score.EndMessage.USER_REQUESTED);        //end the game
            singleGameScreen.startNewGame(ls, Score.Source.SINGLEPLAYER);
            currentScreen = singleGameScreen;
          }
        } else if (choice == JOptionPane.NO_OPTION) {
          // Option 1, return to the current game, shows the running game paused behind the menu
          // overlay.
          showGameMenuOverlay = true;
          currentScreen = singleGameScreen;
        } else {
        }

        break;
      } case DisplayManager.SHOW_KEY_CONFIG: {
        Jester.mainWindow.showKeyConfigDialog(KeyConfigDialog.LockedMode.SINGLEPLAYER);
        break;
      } case DisplayManager.SHOW_SOUND_CONFIG: {
        Jester.mainWindow.showSoundDialog();
        break;
      } case DisplayManager.SHOW_PREFERENCES: {
        Jester.mainWindow.showPreferencesDialog();
        break;
      } case DisplayManager.SHOW_GAME: {
        showGameMenuOverlay = true;
        currentScreen = singleGameScreen;
        break;
      } case DisplayManager.PRACTICE_LEVEL: {
        // The warning is raised for a running single game, but a yes answer restarts the practice
        // screen's game. The single game is left as it is and can be reached again later.
        int choice = JOptionPane.YES_OPTION;

        if (ConfigManager.getCurrentPlayer().promptWhenQuittingGames && singleGameScreen.gameRunning()) {
          choice = showGameRunningPrompt("Start a Practice Game");
        }
        if (choice == JOptionPane.YES_OPTION) {
          showGameMenuOverlay = false;
          practiceScreen.endGameImmediately(Score.EndMessage.USER_REQUESTED);        //end the game
          practiceScreen.startNewPracticeGame();
          currentScreen = practiceScreen;
        } else if (choice == JOptionPane.NO_OPTION) {
          showGameMenuOverlay = true;
          currentScreen = singleGameScreen;
        }
        break;
      } case DisplayManager.SANDBOX_LEVEL: {
        // Starts a sandbox and hands its first level to the sandbox control panel before showing
        // the panel, so the panel edits the level the screen is playing.
        sandboxScreen.startNewSandbox();
        Jester.mainWindow.sandboxPanel.setLevel(sandboxScreen.ls.getLevel(0));
        Jester.mainWindow.showSandboxPanel();
        currentScreen = sandboxScreen;
        break;
      } default: {
        break;
      }
    }
  }

  /**
   * The skin screen can only return to the main menu, which is reset first so it opens in its
   * initial state.
   */
  public static void skinScreenRequestsAction(int requestedAction) {

    switch (requestedAction) {
      case DisplayManager.SHOW_MAIN_MENU: {
        menuScreen.reset();
        currentScreen = menuScreen;
        break;
      } default: {
        break;
      }
    }
  }

  /**
   * Handles buttons on the score-list screen. Which buttons the user can press here depends on the
   * show calls made by whichever path opened the screen.
   */
  public static void scoreScreenRequestsAction(int requestedAction) {
    switch (requestedAction) {
      case DisplayManager.BACK: {

        // BACK returns to a running game, paused behind the menu overlay, or else goes to the main
        // menu.
        if (singleGameScreen.gameRunning()) {
          showGameMenuOverlay = true;
          currentScreen = singleGameScreen;
        } else {
          currentScreen = menuScreen;
        }
        break;
      } case DisplayManager.PLAY_LEVEL: {


        // Replays the level behind the score selected in the list, using that score's level system
        // and source. This replaces any running game after the usual prompt.
        int choice = JOptionPane.YES_OPTION;
        if (ConfigManager.getCurrentPlayer().promptWhenQuittingGames && singleGameScreen.gameRunning()) {
          choice = showGameRunningPrompt("Start a New Game");
        }
        if (choice == JOptionPane.YES_OPTION) {
          showGameMenuOverlay = false;
          singleGameScreen.endGameImmediately(Score.EndMessage.USER_REQUESTED);
          singleGameScreen.startNewGame(scoreScreen.getSelectedScore().levelSystem, scoreScreen.getSelectedScore().getSource());   //get the levelsystem and source from the selected score
          currentScreen = singleGameScreen;
        } else if (choice == JOptionPane.NO_OPTION) {
          showGameMenuOverlay = true;
          currentScreen = singleGameScreen;
        } else {
        }
        break;
      } case DisplayManager.SHOW_RECENT_GAMES_LIST: {
        break;
      } case DisplayManager.SHOW_MAIN_MENU: {
        currentScreen = menuScreen;
        break;
      } case DisplayManager.SHOW_SUMMARY: {
        // Opens the summary for the selected score. The stack is cleared and then given the
        // current screen, so it holds exactly one entry for the summary's BACK to return to.
        Score s = scoreScreen.getSelectedScore();

        summaryScreen.setScore(s);
        summaryScreen.showBackButton(false);
        summaryScreen.showMenuButton(true);
        summaryScreen.showNextButton(false);
        screenStack.clear();

        screenStack.add(currentScreen);
        currentScreen = summaryScreen;

        // The selection is cleared because the score has already been handed to the summary
        // screen. Returning to the list therefore starts with nothing selected.
        scoreScreen.resetSelection();
        break;
      } case DisplayManager.SHOW_REPLAY: {

        int choice = JOptionPane.YES_OPTION;
        if (ConfigManager.getCurrentPlayer().promptWhenQuittingGames && singleGameScreen.gameRunning()) {
          choice = showGameRunningPrompt("Show Replay");
        }

        if (choice == JOptionPane.YES_OPTION) {
          showGameMenuOverlay = false;
          singleGameScreen.endGameImmediately(Score.EndMessage.USER_REQUESTED);        //end the game

          replayGameScreen.startNewReplay(scoreScreen.getSelectedScore());
          currentScreen = replayGameScreen;                                           //and show the replay screen
        } else if (choice == JOptionPane.NO_OPTION) {
          showGameMenuOverlay = true;
          currentScreen = singleGameScreen;
        }


        break;
      } case DisplayManager.SHOW_SINGLE_GAME_END: {
        // Clears the highlighted score left over from a previous visit before this path decides
        // what to show.
        scoreScreen.setRecentlyAddedScore(null);
        Score currentScore = singleGameScreen.getScore();
        Score.Source source = singleGameScreen.getScore().getSource();
        ScoreList[] list;

        if (source == Score.Source.SINGLEPLAYER) {

          // Loads the player's lists for every basic curve and gives them to the high-score view
          // inside the single-player hub, opened at the finished curve's page with the new score
          // highlighted.
          SPLevelSystem ls = (SPLevelSystem) singleGameScreen.getScore().levelSystem;
          list = Database.getBasicCurveScores(currentScore.player.ID, currentScore.player.name);

          scoreScreen.showNextScreenButton(true);
          scoreScreen.showMenuButton(false);
          scoreScreen.showBackButton(false);
          scoreScreen.setSelectedButton(ScoreListScreen.NEXT_SCREEN);
          scoreScreen.showReplayButton(true);
          scoreScreen.showSummaryButton(true);
          spScreen.highScoreScreen.setScoreList(list, ls.getCurve().getDisplayOrder());
          spScreen.highScoreScreen.setRecentlyAddedScore(singleGameScreen.getScore());
          spScreen.showHighScoreScreen();
          spScreen.updateDisplay();

          //CHECK TO SEE IF WE SHOULD SHOW A STORY
          if (spStoryScreen.timeToShowAStory(ConfigManager.getCurrentPlayer())) {
            currentScreen = spStoryScreen;
          } else {
            currentScreen = spScreen;
          }

        } else if (source == Score.Source.CUSTOM) {

          // Custom games reuse the list already loaded into the score screen and pass it to the
          // custom screen together with the finished score.
          list = scoreScreen.scoreList;
          customScreen.showScoreScreen(list, currentScore);
          currentScreen = customScreen;
        }
        break;

      }
      default: {
        break;
      }
    }
  }

  /**
   * The practice screen only asks for the menu overlay, opened in practice mode. It does not pause
   * the game itself; RESUME_GAME later calls unpauseGame.
   */
  public static void practiceScreenRequestsAction(int requestedAction) {
    switch (requestedAction) {
      case DisplayManager.SHOW_MENU_OVERLAY: {
        menuOverlay.setMode(MenuOverlay.PRACTICE);
        showGameMenuOverlay = true;
        break;
      } default: {
        break;
      }
    }
  }

  /**
   * Handles requests from the running single-game screen: the game ending, a pause menu, or a jump
   * to another screen.
   */
  public static void singleGameScreenRequestsAction(int requestedAction) {
    switch (requestedAction) {
      case DisplayManager.SHOW_SINGLEPLAYER_SCREEN: {
        currentScreen = spScreen;
        break;
      } case DisplayManager.SHOW_SINGLE_GAME_END: {

        // At the end of a single-player game, a story that is due replaces the summary. Custom
        // games always go to the summary.
        if (singleGameScreen.getScore().getSource() == Score.Source.SINGLEPLAYER &&
                spStoryScreen.timeToShowAStory(ConfigManager.getCurrentPlayer())) {
          currentScreen = spStoryScreen;
          break;
        }

        // The summary offers next, replay and retry, but no back or scores buttons, because the
        // game it describes has just ended.
        summaryScreen.showNextButton(true);
        summaryScreen.setScore(singleGameScreen.getScore());
        currentScreen = summaryScreen;
        summaryScreen.showBackButton(false);
        summaryScreen.showMenuButton(true);
        summaryScreen.showScoresButton(false);
        summaryScreen.showNextButton(true);
        summaryScreen.showReplayButton(true);
        summaryScreen.showRetryButton(true);
        break;
      } case DisplayManager.SHOW_MENU_OVERLAY: {
        // The first time a player opens the menu in a single-player game, the overlay uses
        // FIRST_GAME mode and the flag is set at once, so every later pause shows the normal
        // PAUSED menu.
        if (!ConfigManager.getCurrentPlayer().playedFirstGame && singleGameScreen.getScore().getSource() == Score.Source.SINGLEPLAYER) {
          menuOverlay.setMode(MenuOverlay.FIRST_GAME);
          ConfigManager.getCurrentPlayer().playedFirstGame = true;
        } else {
          menuOverlay.setMode(MenuOverlay.PAUSED);
        }
        showGameMenuOverlay = true;
        break;
      } case DisplayManager.SHOW_CUSTOM_SCREEN: {
        currentScreen = customScreen;
        break;
      } default: {
        break;
      }
    }
  }

  /**
   * The replay screen controls only the overlay's visibility and a return to the main menu, which
   * is reset before it is shown.
   */
  public static void replayMenuRequestsAction(int requestedAction) {
    switch (requestedAction) {
      case DisplayManager.SHOW_MENU_OVERLAY: {
        menuOverlay.setMode(MenuOverlay.REPLAY);
        showGameMenuOverlay = true;
        break;
      } case DisplayManager.HIDE_MENU_OVERLAY: {
        showGameMenuOverlay = false;
        break;
      } case DisplayManager.SHOW_MAIN_MENU: {
        menuScreen.reset();
        currentScreen = menuScreen;
        break;
      } default: {
        break;
      }
    }
  }

  /**
   * The menu overlay is shared by several screens, so its requests are routed by the current
   * screen to the matching handler. Requests made while any other screen is current are ignored.
   */
  public static void menuOverlayRequestsAction(int requestedAction) {
    if (currentScreen.equals(singleGameScreen)) {
      processSingleplayerGameScreenMenuOverlayRequest(requestedAction);
    } else if (currentScreen.equals(practiceScreen)) {
      processPracticeMenuOverlayRequest(requestedAction);
    } else if (currentScreen.equals(sandboxScreen)) {
      processSandboxMenuOverlayRequest(requestedAction);
    } else if (currentScreen.equals(replayGameScreen)) {
      processReplayMenuOverlayRequest(requestedAction);
    }
  }

  /**
   * The sandbox screen can show or hide its overlay, or reset its level to defaults without
   * leaving the screen.
   */
  public static void sandboxScreenRequestsAction(int requestedAction) {
    switch (requestedAction) {
      case DisplayManager.SHOW_MENU_OVERLAY: {
        menuOverlay.setMode(MenuOverlay.SANDBOX);
        showGameMenuOverlay = true;
        break;
      } case DisplayManager.HIDE_MENU_OVERLAY: {
        showGameMenuOverlay = false;
        break;
      } case DisplayManager.RESET_SANDBOX_LEVEL: {
        sandboxScreen.resetToDefaults();
        break;
      } default: {
        break;
      }
    }
  }

  /**
   * s is used only as the name prompt's title. The other codes ignore it.
   */
  public static void playerSelectScreenRequestsAction(int requestedAction, String s) {
    switch (requestedAction) {
      case DisplayManager.SHOW_NAME_INPUT_PROMPT: {
        namePrompt.setTitle(s);
        showNamePrompt = true;
        break;
      } case DisplayManager.SHOW_MAIN_MENU: {
        currentScreen = menuScreen;
        break;
      } case DisplayManager.UPDATE_SINGLEPLAYER_SCREEN: {
        spScreen.updateDisplay();
        break;
      } default: {
        break;
      }
    }
  }

  /**
   * Starts a custom level. The source is passed in by the custom screen rather than fixed here,
   * and it becomes the source recorded for the new game.
   */
  public static void customScreenRequestsAction(int requestedAction, LevelSystem ls, Score.Source source) {
    switch (requestedAction) {
      case DisplayManager.SHOW_MAIN_MENU: {
        currentScreen = menuScreen;
        break;
      } case DisplayManager.PLAY_LEVEL: {
        int choice = JOptionPane.YES_OPTION;

        if (ConfigManager.getCurrentPlayer().promptWhenQuittingGames && singleGameScreen.gameRunning()) {
          choice = showGameRunningPrompt("Start a New Game");
        }
        if (choice == JOptionPane.YES_OPTION) {
          showGameMenuOverlay = false;
          singleGameScreen.endGameImmediately(Score.EndMessage.USER_REQUESTED);
          singleGameScreen.startNewGame(ls, source);
          currentScreen = singleGameScreen;
        } else if (choice == JOptionPane.NO_OPTION) {
          showGameMenuOverlay = true;
          currentScreen = singleGameScreen;
        }
        break;
      } default: {
        break;
      }
    }
  }

  /**
   * The about screen only offers a way back to the main menu.
   */
  public static void aboutScreenRequestsAction(int requestedAction) {
    switch (requestedAction) {
      case DisplayManager.SHOW_MAIN_MENU: {
        currentScreen = menuScreen;
        break;
      } default: {
        break;
      }
    }
  }

  /**
   * The help screen only offers a way back to the main menu.
   */
  public static void helpScreenRequestsAction(int requestedAction) {
    switch (requestedAction) {
      case DisplayManager.SHOW_MAIN_MENU: {
        currentScreen = menuScreen;
        break;
      } default: {
        break;
      }
    }
  }

  /**
   * Shown instead of the skin screen on Linux. The dialog blocks until closed, and the current
   * screen does not change.
   */
  public static void showSkinBugMessage() {


    String message = "There is a bug with Linux and skins right now,\n"
            + "which leads to hard locks.\n\n"
            + "We are working on fixing it.\n\n " +
            "In the meantime, if you really want to use a skin,\n" +
            "you can move the 'default' folder from skins somewhere else,\n" +
            "and name your skin folder 'default'.";

    JOptionPane.showMessageDialog(Jester.mainWindow, message, "Sorry!", JOptionPane.INFORMATION_MESSAGE);

  }

  /**
   * Handles main-menu buttons. Most cases just switch currentScreen, and RESUME_GAME switches only
   * if a single game is still running.
   */
  public static void mainMenuRequestsAction(int requestedAction) {

    switch (requestedAction) {
      case DisplayManager.RESUME_GAME: {
        if (singleGameScreen.gameRunning()) {
          currentScreen = singleGameScreen;
        }
        break;
      } case DisplayManager.QUIT_PROGRAM: {
        quitRequested();
        break;
      } case DisplayManager.SHOW_LEADERBOARD: {
        long t = System.currentTimeMillis();
        // Lists for all players on every basic curve, so the player column is turned on for each
        // list before it is shown.
        ScoreList[] list = Database.getBasicCurveScores("All Players");
        for (ScoreList sc : list) {
          sc.showPlayer = true;
        }
        scoreScreen.setScoreList(list);
        scoreScreen.showMenuButton(true);
        scoreScreen.showBackButton(false);
        scoreScreen.showNextScreenButton(false);
        scoreScreen.showReplayButton(true);
        scoreScreen.showSummaryButton(true);
        scoreScreen.unselectAllButtons();
        currentScreen = scoreScreen;
        break;
      } case DisplayManager.SHOW_KEY_CONFIG: {
        Jester.mainWindow.showKeyConfigDialog(KeyConfigDialog.LockedMode.NONE);
        break;
      } case DisplayManager.SHOW_SOUND_CONFIG: {
        Jester.mainWindow.showSoundDialog();
        break;
      } case DisplayManager.SHOW_SINGLEPLAYER_SCREEN: {

        // A due story is shown instead of the single-player hub, and none of the button setup
        // below runs in that case.
        if (spStoryScreen.timeToShowAStory(ConfigManager.getCurrentPlayer())) {
          currentScreen = spStoryScreen;
          break;
        }

        // Before showing the hub, the summary panel is synced with the hub's arrow selection. The
        // button flags set next apply to the score and summary screens this hub may open.
        spScreen.setSPSummaryScreenToMatchArrow();

        //Manage Buttons

        scoreScreen.showBackButton(false);
        scoreScreen.showMenuButton(false);
        scoreScreen.showNextScreenButton(false);


        scoreScreen.showReplayButton(true);
        summaryScreen.showMenuButton(false);


        currentScreen = spScreen;
        break;
      } case DisplayManager.SHOW_SKIN_SCREEN: {
        // The skin screen is offered on every system except 32- and 64-bit Linux, which get an
        // explanatory message instead.
        Constants.OS os = UpdaterUtilities.getOperatingSystem();
        if (os == Constants.OS.LINUX_32 || os == Constants.OS.LINUX_64) {
          showSkinBugMessage();
        } else {
          skinScreen.showOKButton(true);
          currentScreen = skinScreen;
        }
        break;
      } case DisplayManager.SHOW_RECENT_GAMES_LIST: {
        // Up to 20 recent single-player games from all players, wrapped in a one-element array
        // because the score screen takes an array of lists.
        ScoreList[] list = new ScoreList[1];
        list[0] = Database.getRecentSPGames(20, "Recent Games - All Players");
        scoreScreen.setScoreList(list);
        list[0].showPlayer = true;
        list[0].showCurve = true;
        list[0].showScore = true;
        list[0].showCategory = true;
        list[0].showDate = true;
        list[0].showNumber = true;
        list[0].showSurvivalLevel = true;
        scoreScreen.showBackButton(false);
        scoreScreen.showMenuButton(true);
        scoreScreen.showNextScreenButton(false);
        scoreScreen.showReplayButton(true);

        scoreScreen.setScoreList(list);
        scoreScreen.setSelectedButton(-1);

        currentScreen = scoreScreen;
        break;
      } case DisplayManager.SHOW_PREFERENCES: {
        Jester.mainWindow.showPreferencesDialog();
        break;
      } case DisplayManager.SHOW_PLAYER_SELECT: {
        currentScreen = playerSelectScreen;
        break;
      } case DisplayManager.SHOW_CUSTOM_SCREEN: {
        currentScreen = customScreen;
        break;
      } case DisplayManager.SHOW_REPLAY_MENU: {
        currentScreen = replayMenuScreen;
        break;
      } case DisplayManager.SHOW_ABOUT_SCREEN: {
        currentScreen = aboutScreen;
        break;
      } case DisplayManager.SHOW_HELP_SCREEN: {
        currentScreen = helpScreen;
        break;
      } default: {
        break;
      }
    }
  }

  /**
   * Shows the three-option warning used before a running game is replaced and returns the option
   * index: 0 for yesButton, 1 to return to the current game, 2 for nothing, or -1 if the dialog is
   * closed. Those values line up with YES_OPTION, NO_OPTION and CANCEL_OPTION, which is what
   * callers compare against.
   */
  private static int showGameRunningPrompt(String yesButton) {
    JCheckBox checkbox = new JCheckBox("Do not show this message again.");
    String message = "You are in the middle of a game!"
            + "If you start a new game, it will be lost.\n"
            + "What do you want to do?";
    String[] options = new String[]{yesButton,
      "Return to current Game",
      "Nothing"};
    Object[] params = {message, checkbox};
    int reply = JOptionPane.showOptionDialog(Jester.mainWindow, params,
            "Don't give up!",
            JOptionPane.YES_NO_CANCEL_OPTION,
            JOptionPane.QUESTION_MESSAGE,
            null,
            options,
            options[2]);
    // The checkbox is saved for every answer except "Nothing". For example, ticking it and closing
    // the window (-1) still turns the prompt off, while ticking it and choosing option 2 leaves
    // the setting as it was.
    if (reply != JOptionPane.CANCEL_OPTION) {
      ConfigManager.getCurrentPlayer().promptWhenQuittingGames = !checkbox.isSelected();
    }
    return reply;
  }

  /**
   * Shorthand for asking the single-game screen whether a game is in progress.
   */
  private static boolean gameRunning() {
    return singleGameScreen.gameRunning();
  }

  /**
   * Overlay choices while the practice screen is current. Dialogs open without changing the
   * screen, and leaving for the menu ends the practice game first.
   */
  private static void processPracticeMenuOverlayRequest(int requestedAction) {
    switch (requestedAction) {
      case DisplayManager.RESUME_GAME: {
        showGameMenuOverlay = false;
        practiceScreen.unpauseGame();
        break;
      } case DisplayManager.QUIT_PROGRAM: {
        quitRequested();
        break;
      } case DisplayManager.SHOW_KEY_CONFIG: {
        Jester.mainWindow.showKeyConfigDialog(KeyConfigDialog.LockedMode.NONE);
        break;
      } case DisplayManager.SHOW_SOUND_CONFIG: {
        Jester.mainWindow.showSoundDialog();
        break;
      } case DisplayManager.SHOW_MAIN_MENU: {
        showGameMenuOverlay = false;
        practiceScreen.endGameImmediately(Score.EndMessage.USER_REQUESTED);
        currentScreen = menuScreen;
        break;
      } case DisplayManager.SHOW_PREFERENCES: {
        Jester.mainWindow.showPreferencesDialog();
        break;
      } case DisplayManager.RESET: {
        // Resets the practice session and closes the overlay in one step, so play continues on the
        // fresh session.
        practiceScreen.resetPracticeSession();
        showGameMenuOverlay = false;
        break;
      } case DisplayManager.TOGGLE_PRACTICE_LIST: {
        practiceScreen.togglePracticeList();
        break;
      } default: {
        break;
      }
    }
  }

  /**
   * Overlay choices while the single-game screen is current. Restart and end ask for confirmation
   * if a game is running, while PLAY_LEVEL restarts without asking.
   */
  private static void processSingleplayerGameScreenMenuOverlayRequest(int requestedAction) {
    switch (requestedAction) {
      case DisplayManager.RESUME_GAME: {
        showGameMenuOverlay = false;
        singleGameScreen.unpauseGame();
        break;
      } case DisplayManager.RESTART_GAME: {
        int choice = JOptionPane.YES_OPTION;

        if (ConfigManager.getCurrentPlayer().promptWhenQuittingGames && singleGameScreen.gameRunning()) {
          choice = showGameRunningPrompt("Restart");
        }
        if (choice == JOptionPane.YES_OPTION) {
          showGameMenuOverlay = false;
          singleGameScreen.endGameImmediately(Score.EndMessage.USER_REQUESTED);        //end the game
          // Restarts with the same level system and source as the game just ended, which are read
          // from singleGameScreen after endGameImmediately, so that call must leave them readable.
          singleGameScreen.startNewGame(singleGameScreen.getLevelSystem(), singleGameScreen.getScore().getSource());  //get levelsystem and source from the existing game
        } else if (choice == JOptionPane.NO_OPTION) {
          showGameMenuOverlay = true;
          currentScreen = singleGameScreen;
        }
        break;
      } case DisplayManager.END_GAME: {
        int choice = JOptionPane.YES_OPTION;
        if (ConfigManager.getCurrentPlayer().promptWhenQuittingGames && singleGameScreen.gameRunning()) {
          choice = showGameRunningPrompt("End Game");
        }

        if (choice == JOptionPane.YES_OPTION) {
          showGameMenuOverlay = false;
          singleGameScreen.endGameImmediately(Score.EndMessage.USER_REQUESTED);        //end the game
          // After ending the game the screen is unpaused. Both the end and the unpause are needed
          // for the screen to carry on from the ended game instead of staying frozen behind the
          // closed overlay.
          singleGameScreen.unpauseGame();
        } else if (choice == JOptionPane.NO_OPTION) {
          showGameMenuOverlay = true;
          currentScreen = singleGameScreen;
        }
        break;
      } case DisplayManager.QUIT_PROGRAM: {
        quitRequested();
        break;
      } case DisplayManager.SHOW_LEADERBOARD: {

        // The leaderboard depends on the game's source: single-player games show the player's
        // curve lists at the current curve, and custom games show the top 20 for this level. The
        // overlay is closed but the game is not ended, so the back button can return to it.
        if (singleGameScreen.getScore().getSource() == Score.Source.SINGLEPLAYER) {
          SPLevelSystem ls = (SPLevelSystem) singleGameScreen.getLevelSystem();

          Player player = ConfigManager.getCurrentPlayer();

          ScoreList[] list = Database.getBasicCurveScores(player.ID, player.name);
          scoreScreen.setScoreList(list);
          scoreScreen.setSelectedScoreList(ls.getCurve().getDisplayOrder());
          scoreScreen.showNextScreenButton(false);
          scoreScreen.setBackButtonText("Back to Game");
          scoreScreen.showBackButton(true);
          scoreScreen.showMenuButton(false);
          scoreScreen.showSummaryButton(true);
          scoreScreen.unselectAllButtons();
          showGameMenuOverlay = false;
          currentScreen = scoreScreen;
        } else if (singleGameScreen.getScore().getSource() == Score.Source.CUSTOM) {
          LevelSystem ls = singleGameScreen.getLevelSystem();

          ScoreList list = Database.loadCustomHighScores(ls.getID(), 20, "Scores: " + ls.getName() + " (Custom)");
          list.showSurvivalLevel = true;
          list.showClearCounts = true;
          list.showLines = true;
          list.showGrade = true;
          list.showPlayer = true;
          list.showNumber = true;
          list.showPlayer = true;
          list.showTime = true;

          scoreScreen.setScoreList(new ScoreList[]{list});
          scoreScreen.showNextScreenButton(false);
          scoreScreen.setBackButtonText("Back to Game");
          scoreScreen.showBackButton(true);
          scoreScreen.showMenuButton(false);
          scoreScreen.showSummaryButton(false);
          scoreScreen.setSelectedButton(-1);
          showGameMenuOverlay = false;
          currentScreen = scoreScreen;
        }
        break;

      } case DisplayManager.PLAY_LEVEL: {
        // Unlike RESTART_GAME, this path never asks for confirmation. It ends the game and
        // restarts the same level with the same source.
        showGameMenuOverlay = false;
        singleGameScreen.endGameImmediately(Score.EndMessage.USER_REQUESTED);        //end the game
        singleGameScreen.startNewGame(singleGameScreen.getLevelSystem(), singleGameScreen.getScore().getSource());  //get levelsystem and source from the existing game

        break;
      } case DisplayManager.SHOW_KEY_CONFIG: {
        // The key dialog's locked mode follows the game's source. Practice and any other source
        // use NONE.
        KeyConfigDialog.LockedMode lockedMode = KeyConfigDialog.LockedMode.NONE;
        if (singleGameScreen.getScore().getSource() == Score.Source.SINGLEPLAYER) {
          lockedMode = KeyConfigDialog.LockedMode.SINGLEPLAYER;
        } else if (singleGameScreen.getScore().getSource() == Score.Source.CUSTOM) {
          lockedMode = KeyConfigDialog.LockedMode.CUSTOM;
        } else if (singleGameScreen.getScore().getSource() == Score.Source.PRACTICE) {
          lockedMode = KeyConfigDialog.LockedMode.NONE;
        }
        
        Jester.mainWindow.showKeyConfigDialog(lockedMode);
        break;
      } case DisplayManager.SHOW_SOUND_CONFIG: {
        Jester.mainWindow.showSoundDialog();
        break;
      } case DisplayManager.SHOW_PREFERENCES: {
        Jester.mainWindow.showPreferencesDialog();
        break;
      } case DisplayManager.SHOW_SUMMARY: {
        // Shows the summary of the game in progress and ends that game, so it cannot be resumed
        // afterwards.
        Score s = singleGameScreen.getScore();

        summaryScreen.setScore(s);
        summaryScreen.showBackButton(false);
        summaryScreen.showNextButton(false);
        summaryScreen.showMenuButton(true);

        singleGameScreen.endGameImmediately(Score.EndMessage.USER_REQUESTED);

        showGameMenuOverlay = false;
        currentScreen = summaryScreen;
        break;
      } default: {
        break;
      }
    }
  }

  /**
   * Overlay choices while the sandbox screen is current.
   */
  private static void processSandboxMenuOverlayRequest(int requestedAction) {
    switch (requestedAction) {
      case DisplayManager.RESUME_GAME: {
        showGameMenuOverlay = false;
        sandboxScreen.unpauseGame();
        break;
      } case DisplayManager.QUIT_PROGRAM: {
        quitRequested();
        break;
      } case DisplayManager.SHOW_KEY_CONFIG: {
        Jester.mainWindow.showKeyConfigDialog(KeyConfigDialog.LockedMode.NONE);
        break;
      } case DisplayManager.SHOW_SOUND_CONFIG: {
        Jester.mainWindow.showSoundDialog();
        break;
      } case DisplayManager.SHOW_PREFERENCES: {
        Jester.mainWindow.showPreferencesDialog();
        break;
      } case DisplayManager.SHOW_MAIN_MENU: {
        // Leaving the sandbox ends its game and hides the sandbox control panel, so the panel does
        // not stay open over the main menu.
        sandboxScreen.endGameImmediately(Score.EndMessage.USER_REQUESTED);
        menuScreen.reset();
        Jester.mainWindow.hideSandboxPanel();
        currentScreen = menuScreen;
        showGameMenuOverlay = false;
        break;
      } case DisplayManager.TOGGLE_SANDBOX_CONTROLS: {
        Jester.mainWindow.toggleSandboxPanel();
        break;
      } case DisplayManager.RESET: {
        // RESET starts a fresh sandbox and closes the overlay without leaving the sandbox screen.
        showGameMenuOverlay = false;
        sandboxScreen.startNewSandbox();
        break;
      } default: {
        break;
      }
    }
  }

  /**
   * Overlay choices while a replay is playing. Playing, the menu and the summary all end the
   * replay first.
   */
  public static void processReplayMenuOverlayRequest(int requestedAction) {
    switch (requestedAction) {
      case DisplayManager.RESUME_GAME: {
        showGameMenuOverlay = false;
        replayGameScreen.unpauseGame();
        break;
      } case DisplayManager.QUIT_PROGRAM: {
        quitRequested();
        break;
      } case DisplayManager.SHOW_LEADERBOARD: {

        // A single-player replay opens the player's basic-curve lists at the replay's curve. Any
        // other level system shows up to 20 scores for that level, queried with the current
        // player's ID.
        LevelSystem ls = replayGameScreen.getLevelSystem();
        if (ls instanceof SPLevelSystem) {
          SPLevelSystem spls = (SPLevelSystem) replayGameScreen.getLevelSystem();

          Player player = ConfigManager.getCurrentPlayer();

          ScoreList[] list = Database.getBasicCurveScores(player.ID, player.name);
          scoreScreen.setScoreList(list);
          scoreScreen.setSelectedScoreList(spls.getCurve());
        } else {
          Player player = ConfigManager.getCurrentPlayer();
          ScoreList list = Database.loadCustomHighScores(ls.getID(), player.ID, 20, ls.getName() + " (Custom)");
          list.showNumber = true;
          list.showSurvivalLevel = true;
          list.showClearCounts = true;
          list.showGrade = true;
          list.showScore = true;
          list.showTime = true;
          list.showCategory = false;
          list.showLines = true;
          list.showPlayer = true;
          scoreScreen.setScoreList(new ScoreList[]{list});
        }

        // The replay is paused rather than ended, so it is still available after leaving the score
        // screen.
        replayGameScreen.pauseGame();
        scoreScreen.showNextScreenButton(false);
        scoreScreen.showMenuButton(false);
        scoreScreen.unselectAllButtons();

        showGameMenuOverlay = false;
        currentScreen = scoreScreen;

        break;
      } case DisplayManager.PLAY_LEVEL: {
        showGameMenuOverlay = false;
        replayGameScreen.endGameImmediately(Score.EndMessage.USER_REQUESTED);
        // Starts a live game on the level the replay showed, with the replay score's source. The
        // running single game is not ended first here.
        singleGameScreen.startNewGame(replayGameScreen.getLevelSystem(), replayGameScreen.getScore().getSource());
        currentScreen = singleGameScreen;
        break;
      } case DisplayManager.SHOW_MAIN_MENU: {
        replayGameScreen.endGameImmediately(Score.EndMessage.USER_REQUESTED);
        menuScreen.reset();
        showGameMenuOverlay = false;
        currentScreen = menuScreen;
        break;
      } case DisplayManager.SHOW_SUMMARY: {
        // Shows the summary of the replayed score and ends the replay.
        Score s = replayGameScreen.getScore();

        summaryScreen.setScore(s);
        summaryScreen.showBackButton(false);
        summaryScreen.showNextButton(false);
        summaryScreen.showMenuButton(true);

        replayGameScreen.endGameImmediately(Score.EndMessage.USER_REQUESTED);

        showGameMenuOverlay = false;
        currentScreen = summaryScreen;
        break;
      } default: {
        break;
      }
    }
  }

  /**
   * Exits the program. A confirmation appears only while a single game is both running and on
   * screen; otherwise choice stays yes and the program exits at once.
   */
  public static void quitRequested() {
    int choice = JOptionPane.YES_OPTION;

    if (ConfigManager.getCurrentPlayer().promptWhenQuittingGames && singleGameScreen.gameRunning() && currentScreen.equals(singleGameScreen)) {

      String[] options = new String[]{"Quit Jester", "Cancel"};
      String message = "You are in the middle of a game!\nIf you quit now, that game will be lost!";
      JCheckBox checkBox = new JCheckBox("Do not show this message again.");
      checkBox.setSelected(false);

      Object[] params = {message, checkBox};

      // Option 0 ("Quit") returns YES_OPTION and exits. Option 1 ("Cancel", also the default) and
      // closing the dialog (-1) skip the exit.
      choice = JOptionPane.showOptionDialog(Jester.mainWindow, params,
              "Don't give up!",
              JOptionPane.YES_NO_OPTION,
              JOptionPane.QUESTION_MESSAGE,
              null,
              options,
              options[1]);
      // The checkbox is saved whatever button is chosen, so the warning can be turned off even
      // when the quit is cancelled.
      if (checkBox.isSelected()) {
        ConfigManager.getCurrentPlayer().promptWhenQuittingGames = false;
      }
    }

    // Jester.exit is reached on the yes answer, and also whenever no prompt was shown.
    if (choice == JOptionPane.YES_OPTION) {
      Jester.exit(Constants.ExitCode.NORMAL_EXIT);
    }
  }

  /**
   * Handles the story screen: either start the level the story leads into, or return to the
   * single-player hub.
   */
  public static void spStoryScreenRequestsAction(int requestedAction, SPLevelSystem ls) {
    switch (requestedAction) {
      case DisplayManager.PLAY_LEVEL: {
        // Sounds are muted while the old game is ended and the new one starts (and while the
        // first-game key dialog call runs), and the player's previous mute setting is restored at
        // the end.
        boolean oldMute = ConfigManager.getCurrentPlayer().soundConfig.muteAllSounds;
        ConfigManager.getCurrentPlayer().soundConfig.muteAllSounds = true;
        
        showGameMenuOverlay = false;
        singleGameScreen.endGameImmediately(Score.EndMessage.USER_REQUESTED);        //end the game
        singleGameScreen.startNewGame(ls, Score.Source.SINGLEPLAYER);
        currentScreen = singleGameScreen;
        
        // Players who have not yet played their first game are shown the key configuration dialog,
        // centred on the main window, as soon as the level starts.
        if (!ConfigManager.getCurrentPlayer().playedFirstGame) {
          Jester.mainWindow.getKeyConfigDialog().setLocationRelativeTo(Jester.mainWindow);
          Jester.mainWindow.showKeyConfigDialog(KeyConfigDialog.LockedMode.SINGLEPLAYER);
        }
        
        ConfigManager.getCurrentPlayer().soundConfig.muteAllSounds = oldMute;
        break;
      } case DisplayManager.SHOW_SINGLEPLAYER_SCREEN: {
        // The hub is refreshed and its summary panel synced to the arrow selection before it
        // becomes current, because results may have changed while the story was shown.
        spScreen.updateDisplay();
        spScreen.setSPSummaryScreenToMatchArrow();
        currentScreen = spScreen;
        break;
      } default: {
        break;
      }
    }
  }
}
