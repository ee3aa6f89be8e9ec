/*
 * Draws one frame of a falling-block game view, scaled to fit an available area and centred in it.
 * render is the entry point. Each frame it pulls the level system, game state, key state and score
 * from the current Logic. It then fits and centres a scale, pushes GL matrices and a world clip,
 * and may flip the playfield vertically. After that it calls draw helpers, which all read the
 * shared fields ls, gs, ks, score, skin and scale set at its start. As a GameEventListener it only
 * records line-clear outcomes and piece locks in flags, which drawTargetClear and drawScore turn
 * into animations or refreshed figures on the next frame. render and the setters synchronize on
 * the instance, so swapping the logic or player never overlaps a frame in progress.
 */
package jester.gui;

import common.Utilities;

import jester.Block;
import jester.GameEventListener;
import jester.GameState;
import jester.Graph;
import jester.KeyState;
import jester.config.ConfigManager;
import jester.config.Core;
import jester.config.KeyConfig;
import jester.config.Level;
import jester.config.LevelSystem;
import jester.config.Player;
import jester.config.Skin;
import jester.gui.components.SmartImage;
import jester.logic.Logic;
import jester.logic.ReplayLogic;
import jester.scoring.Score;
import jester.singleplayer.SPData;

import org.lwjgl.opengl.GL11;
import org.newdawn.slick.Color;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.geom.Rectangle;

/**
 * Renders the game for one Logic and Player pair. Nearly all helpers are private and assume render
 * has already filled ls, gs, ks, score and skin for the current frame, so they must not be called
 * on their own before a first successful render.
 */
public class GameRenderer implements GameEventListener {

  /**
   * Level rules for the current game. Refreshed by updateLevel on construction, on setLogic and on
   * newLevel, and again at the top of every render.
   */
  LevelSystem ls;
  private Player player;

  private long lastRenderTime = -1;

  private Logic logic;
  private Skin skin;

  /**
   * The scale of the game's drawing. 1 = normal size
   */
  private float scale;

  /**
   * These three are overwritten at the start of every render and read by every draw helper during
   * that same frame.
   */
  GameState gs;
  KeyState ks;
  Score score;

  /**
   * Counts frames abandoned because the logic could not yet supply its data; it is only ever
   * incremented.
   */
  private int framesNotRenderedCount = 0;

  /**
   * -1 while the level has no periodic inversion; otherwise the blocksFallen value at the frame
   * inversion was first seen, used as the origin for counting inversion periods.
   */
  private int invertEveryNStartingBlockCount = -1;

  //True for the rendering frame immediately after a piece is locked
  private boolean updateRotationEfficiencyData = false;
  /**
   * Like the rotation flag above, set by pieceLocked and cleared by drawScore once it has copied
   * the new figure, so the skill bars change only once per locked piece.
   */
  private boolean updateShiftEfficiencyData = false;

  /**
   * Cached skill figures shown on screen. They start at 1 and 2 and are refreshed only when the
   * matching update flag is set, so they stay steady while a piece is being moved.
   */
  private float currentRPBToDisplay = 1f;
  private float currentShiftPBToDisplay = 2f;

  //==========================================================================
  //CONSTRUCTORS
  //==========================================================================

  boolean isShowingReplay = false;

  /**
   * When true, held keys are still drawn as pressed while the game state is paused; see
   * drawKeyState.
   */
  public void setIsShowingReplay(boolean b) {
    isShowingReplay = b;
  }

  /**
   * updateLevel reads the level system from logic immediately, so logic must not be null here.
   */
  public GameRenderer(Logic logic, Player player) {
    this.logic = logic;
    this.player = player;
    updateLevel();
  }

  /**
   * Sets the player before the logic. Because the method is synchronized, render never sees one
   * changed without the other.
   */
  synchronized public void setLogicAndPlayer(Logic logic, Player player) {
    setPlayer(player);
    setLogic(logic);
  }

  /**
   * Re-reads the level system so that helpers see the new logic's rules even before the next
   * render.
   */
  synchronized public void setLogic(Logic logic) {
    this.logic = logic;
    updateLevel();
  }

  synchronized public void setPlayer(Player player) {
    this.player = player;
  }

  /**
   * The scale from the most recent render; it stays 0 until the first render gets past the data
   * load.
   */
  public float getScale() {
    return scale;
  }

  //==========================================================================
  //RENDERING
  //==========================================================================

  public synchronized void render(Graphics g, float availableWidth, float availableHeight, boolean isReplay) {

    //Try loading info from Game.
    try {
      // All per-frame sources are fetched inside the try. If any throws, the frame is dropped
      // before any GL matrix or clip is touched, so nothing needs undoing. The skin comes from the
      // current player in ConfigManager, not from the player field. The assert only runs when
      // assertions are enabled.
      ls = logic.getLevelSystem();
      gs = logic.getGameState();
      ks = logic.getKeyState();
      score = logic.getScore();
      skin = ConfigManager.getCurrentPlayer().skin;

      assert ls != null : "In GameRenderer, ls is null.";

    } catch (Exception e) {
      // Early return: no matrix was pushed yet, so skipping the rest leaves the GL stack balanced.
      framesNotRenderedCount++;
      e.printStackTrace();
      System.out.println("Game not ready to be rendered yet, waiting a bit then trying again.");
      return;
    }

    // Replays use their own skin dimensions, so the same skin can lay out a replay view
    // differently from live play.
    float width = isReplay ? skin.replayWidth : skin.width;
    float height = isReplay ? skin.replayHeight : skin.height;


    // The smaller ratio limits the fit. Example: an 800x600 area with a 400x400 skin gives
    // widthRatio 2 and heightRatio 1.5. Scale becomes 1.5, the drawn area is 600x600, xOffset is
    // (800-600)/2 = 100 and yOffset is 0.
    float widthRatio = availableWidth / width;
    float heightRatio = availableHeight / height;
    float xOffset;
    float yOffset;

    //Determine scale based on limiting dimension, set offsets to centre.
    if (widthRatio > heightRatio) {
      scale = heightRatio;
      // The cast truncates the centring offset to a whole pixel.
      xOffset = (int) ((availableWidth - width * scale) / 2);
      yOffset = 0;
    } else {
      scale = widthRatio;
      xOffset = 0;
      yOffset = (int) ((availableHeight - height * scale) / 2);
    }

    // Saved so the caller's clip is restored at the end; the game clip must not leak into later
    // drawing.
    Rectangle previousWorldClip = g.getWorldClip();

    // Outer matrix, balanced by the pop just before the clip is restored.
    GL11.glPushMatrix();

    GL11.glTranslatef(xOffset, yOffset, 0);

    // Translucent black backdrop (alpha 180) over the fitted area. The size is already multiplied
    // by scale, so 1f is passed where other calls pass scale.
    Renderer.fillRectangle(g, 0, 0, width * scale, height * scale, new Color(0, 0, 0, 180), 1f);

    g.setWorldClip(0, 0, width * scale, height * scale);

    boolean inverted = false;

    // Periodic inversion: the playfield flips back and forth every N blocks, N taken from the
    // level.
    if (ls.invertGameEveryNBlocks(score.level) != 0) {
      if (invertEveryNStartingBlockCount == -1) {
        // Anchors the period count the first time inversion is seen active.
        invertEveryNStartingBlockCount = score.blocksFallen;
      }

      //Did the game invert at the last block? Well if not, is now the time?
      int blockCount = score.blocksFallen;
      // While the next piece is spawning it already counts, so a flip shows before that piece
      // appears.
      if (gs.blockState == Logic.SPAWNING) {
        blockCount++;
      }
      // Integer division picks the period and its parity decides the flip. With N=3 and start 0,
      // the value is (5 + count) / 3. Count 0 gives 1, which is odd, so the field is normal.
      // Counts 1 to 3 give 2, so it is inverted. Counts 4 to 6 give 3, normal again. Count 7
      // inverts again.
      inverted = ((ls.invertGameEveryNBlocks(score.level) * 2 - 1 + blockCount - invertEveryNStartingBlockCount) / ls.invertGameEveryNBlocks(score.level)) % 2 == 0;

    } else {
      // Clears the anchor so a later level with inversion starts counting afresh.
      invertEveryNStartingBlockCount = -1;
    }

    // A level that is always inverted toggles on top of the periodic result, so both together
    // cancel out during the inverted periods.
    if (ls.invertGame(score.level)) {
      inverted = !inverted;
    }

    // The level name is drawn before the flip is applied, so it is never upside down.
    drawLevelName(g);

    if (inverted) {
      // Inner matrix: mirror on y, then shift down by the scaled frame image height so the
      // mirrored playfield lands back in the same area.
      GL11.glPushMatrix();
      GL11.glScalef(1, -1, 1);
      GL11.glTranslatef(0, -skin.frameImage.getHeight() * scale, 0);
      GL11.glCullFace(GL11.GL_BACK);
    }

    // Replays always show the playfield. Live play hides it while paused unless the level allows
    // it to stay visible.
    boolean showContentThatCanHideDuringPause =
        logic instanceof ReplayLogic || !gs.paused || ls.showGameContentDuringPause(score.level);
    if (showContentThatCanHideDuringPause) {
      // Draw order sets the layering. The board and its outline go first, then previews, the held
      // piece, the active piece, the game-over fill and finally the message, so later items cover
      // earlier ones.
      drawGraph(g);
      drawGraphOutline(g);
      drawNextBlocks(g);
      drawHeldBlock(g);
      drawHeldBlockDisabledIndicator(g);
      drawBlockStateItems(g);
      drawGameOverBlocks(g);
      drawMessage(g);
    }
    //Draw frame even if paused.
    Renderer.drawImage(g, skin.frameImage, skin.frameX, skin.frameY, scale);

    // Pops only the inner matrix pushed for inversion, keeping the stack balanced.
    if (inverted) {
      GL11.glPopMatrix();
    }

    if (showContentThatCanHideDuringPause) {

      // These HUD items are drawn after the flip has been undone, so they are never inverted even
      // when the playfield is.
      drawTargetClear(g);
      drawScore(g);
      drawKeyState(g);
      drawDASIndicator(g);
      drawCountdown(g);

    }

    // Matches the outer push; the clip is restored only after this.
    GL11.glPopMatrix();

    g.setWorldClip(previousWorldClip);
  }


  //======
  //HELPER METHODS
  //======

  //----------------------------------- LEVEL ----------------------------------
  private void updateLevel() {
    // Called by the constructor, setLogic and newLevel; it needs a non-null logic.
    ls = logic.getLevelSystem();
  }

  /**
   * Pops each remaining count-down second as a number that swells and then settles. 1000 /
   * frameLength gives the timer ticks per shown second. Example with 60 ticks per second and timer
   * 150: the number is (150+59)/60 = 3 and pos is 60 - 30 = 30. firstInterval is 6 and
   * secondInterval is 40. pos lies in the shrink phase, so normalizedValue is 1 - 24/34 ≈ 0.29 and
   * fontScale is about 1 + 4·0.087 ≈ 1.35.
   */
  private void drawCountdown(Graphics g) {
    if (gs.blockState == Logic.COUNTDOWN) {
      float inverseFrameLength = (float) (1000.0 / ls.frameLength());
      // Adding ticks-per-second minus one before dividing rounds up, so any remaining part of a
      // second still shows the higher number.
      String countDownNumber = Integer.toString((int) ((gs.timer + inverseFrameLength - 1) / inverseFrameLength));
      // pos runs from 1 to the ticks per second within each second; a timer that is an exact
      // multiple gives the full value, not 0.
      int pos = (int) (inverseFrameLength - (gs.timer % inverseFrameLength));

      float fontScale = 1;
      float firstInterval = inverseFrameLength / 10;
      float secondInterval = 2 * inverseFrameLength / 3;

      float startScale = .5f;
      float maxScale = 5;
      float endScale = 1;

      // Three phases: a quadratic grow from 0.5 to 5 over the first tenth of the second, a
      // quadratic shrink from 5 to 1 until two thirds, then scale 1 for the rest.
      if (pos < firstInterval) {
        float normalizedValue = pos / firstInterval;
        fontScale = startScale + (maxScale - startScale) * normalizedValue * normalizedValue;
      } else if (pos < secondInterval) {
        float normalizedValue = 1 - (pos - firstInterval) / (secondInterval - firstInterval);
        fontScale = endScale + (maxScale - endScale) * normalizedValue * normalizedValue;
      }
      // A count of 0 is not drawn, so the display ends without showing zero.
      if (!countDownNumber.equals("0"))
        Renderer.drawCenteredString(g, countDownNumber, skin.gameInfoFont, skin.gameInfoFontHeight * fontScale, skin.graphCenterX, skin.graphCenterY - skin.gameInfoFontHeight * fontScale / 2, skin.scoreFontColor, scale);
    }
  }

  /**
   * Animates gs.message on the same per-second cycle, driven by messageTimer. It grows from 0.5 to
   * 1.2 over the first twentieth of a second, then eases back toward 1 for the rest of that second
   * while fading.
   */
  private void drawMessage(Graphics g) {
    if (gs.message != null) {

      Color color = skin.scoreFontColor;

      float inverseFrameLength = (float) (1000.0 / ls.frameLength());
      String countDownNumber = Integer.toString((int) ((gs.messageTimer + inverseFrameLength - 1) / inverseFrameLength));
      int pos = (int) (inverseFrameLength - (gs.messageTimer % inverseFrameLength));

      float fontScale = 1;
      float firstInterval = inverseFrameLength / 20;
      float secondInterval = inverseFrameLength;

      float startScale = .5f;
      float maxScale = 1.2f;
      float endScale = 1;

      // Beyond the first interval the text also loses pos/60 alpha. At pos 30 it is half
      // transparent and by pos 60 it is fully transparent.
      if (pos < firstInterval) {
        float normalizedValue = pos / firstInterval;
        fontScale = startScale + (maxScale - startScale) * normalizedValue * normalizedValue;
      } else {
        float normalizedValue = 1 - (pos - firstInterval) / (secondInterval - firstInterval);
        fontScale = endScale + (maxScale - endScale) * normalizedValue * normalizedValue;

        //Fade the message out as it ages.
        color = color.addToCopy(new Color(0, 0, 0, -pos / 60f));
      }

      // Shifts the text by half the change in height so it grows around its centre. With height 20
      // and fontScale 1.2 it moves up by 2.
      float messageY = skin.messageY + (skin.scoreFontHeight - skin.scoreFontHeight * fontScale) / 2;

      Renderer.drawCenteredString(g, gs.message, skin.scoreFont, skin.scoreFontHeight * fontScale, skin.messageX, messageY, color, scale);
    }
  }

  private void drawGameStepCount(Graphics g) {
    Renderer.drawString(g, "Frame " + gs.frameCount, skin.scoreFont, skin.scoreFontHeight, skin.frameCountX, skin.frameCountY, skin.scoreFontColor, scale);
  }

  private void drawBlockStateItems(Graphics g) {
    // Block states as used here: FALLING is the active piece with ghost, LOCKING is locking,
    // FLASHING is the lock flash, and GAME_ENDING is the end of the game. Then the stuck piece and
    // its overlap markers are shown only for a top out or time up.
    switch (gs.blockState) {
      case Logic.FALLING:
        drawGhost(g, gs.currentBlock, gs.orientation);
        paintCurrentBlock(g);
        break;
      case Logic.LOCKING:
        paintCurrentBlockLocking(g);
        break;
      case Logic.FLASHING:
        // The flash uses the piece's current column and sub-row position, converted to pixels and
        // offset by the graph origin.
        paintBlockFlash(g, gs.currentBlock, gs.orientation, xToPixel(gs.blockX) + skin.graphX, yToPixel(gs.blockY) + skin.graphY);
        break;
      case Logic.GAME_ENDING:
        // Only a top-out or time-up ending keeps the stuck piece on screen, with red markers on
        // its blocked cells.
        if (score.message == Score.EndMessage.TOPPED_OUT || score.message == Score.EndMessage.TIMES_UP) {
          paintCurrentBlock(g);
          paintOverlapingIndicator(g);
        }
        break;
      default:
        break;
    }
  }


  /**
   * Sets one opacity per key icon. "Disabled" wins over "pressed", and "pressed" shows only while
   * unpaused or when the isShowingReplay flag is set.
   */
  private void drawKeyState(Graphics g) {

    float transparency;
    for (KeyConfig.Key button : KeyConfig.Key.values()) {
      // && binds tighter than ||. A key is disabled if the level disables it, or if this is a
      // single-player game and the player's own settings have it switched off.
      if (ls.buttonDisabled(score.level, button) || (score.getSource() == Score.Source.SINGLEPLAYER) && !player.spData.buttonEnabled[button.ordinal()]) {
        transparency = skin.buttonDisabledOpacity[button.ordinal()];
      } else {
        if (ks.held[button.ordinal()] && (!gs.paused || isShowingReplay)) {
          transparency = skin.buttonPressedOpacity[button.ordinal()];
        } else {

          transparency = skin.buttonNotPressedOpacity[button.ordinal()];
        }
      }


      Renderer.drawImage(g, skin.buttonImage[button.ordinal()],
          skin.buttonX[button.ordinal()], skin.buttonY[button.ordinal()],
          skin.buttonScale[button.ordinal()], new Color(1, 1, 1, transparency), scale);
    }

  }


  /**
   * Shows the auto-shift charge. The outline is always drawn. On the frame a shift key is first
   * pressed nothing is filled; while one is held, the bar fills as shiftDelayTimer runs down.
   */
  private void drawDASIndicator(Graphics g) {
    Color color = new Color(52, 101, 164);
    Renderer.drawRectangle(g, skin.dasX, skin.dasY, skin.dasWidth, skin.dasHeight, color, scale);
    if (ks.pressed[KeyConfig.Key.SHIFT_LEFT.ordinal()] || ks.pressed[KeyConfig.Key.SHIFT_RIGHT.ordinal()]) {

    } else if (ks.held[KeyConfig.Key.SHIFT_LEFT.ordinal()] || ks.held[KeyConfig.Key.SHIFT_RIGHT.ordinal()]) {
      // Fill is 1 - timer / initial delay. With a delay of 10 and a timer of 4 the fill is 0.6.
      // Anything above 0.9 snaps to full so the bar looks complete just before shifting starts.
      float fillPercentage = 1 - ((float) gs.shiftDelayTimer / (float) ls.initShiftDelay(score.level));
      if (fillPercentage > .9) fillPercentage = 1;
      if (fillPercentage > 1) fillPercentage = 1;
      float filledWidth = skin.dasWidth * fillPercentage;

      Renderer.fillRectangle(g, skin.dasX, skin.dasY, filledWidth, skin.dasHeight, color, scale);

    }
  }

  /**
   * Overlays the hold-disabled image under the same rule drawKeyState uses for a disabled key.
   */
  private void drawHeldBlockDisabledIndicator(Graphics g) {
    if (ls.buttonDisabled(score.level, KeyConfig.Key.HOLD) || (score.getSource() == Score.Source.SINGLEPLAYER) &&
        !player.spData.buttonEnabled[KeyConfig.Key.HOLD.ordinal()]) {
      Renderer.drawImage(g, skin.holdDisabledImage, skin.holdBlockDisabledX, skin.holdBlockDisabledY,
          skin.holdBlockDisabledScale, new Color(1, 1, 1, skin.holdBlockDisabledOpacity), scale);
    }
  }

  /**
   * Skipped when the level sends hold to the next queue or nothing is held. A held piece already
   * used this drop is drawn grey.
   */
  private void drawHeldBlock(Graphics g) {
    if (!ls.holdToNext(score.level) && gs.heldBlock != null) {

      Block block = gs.heldBlock;
      boolean paintQuestionMark = false;

      //Held block previews
      if (ls.showPreMoves(score.level) && (gs.blockState == Logic.SPAWNING || gs.blockState == Logic.COUNTDOWN) &&
          ks.held[KeyConfig.Key.HOLD.ordinal()] && !ls.buttonDisabled(score.level, KeyConfig.Key.HOLD)
          && gs.heldBlock != null) {
        if (ls.nextBlockCount(score.level) > 0) {
          block = gs.nextBlocks[0];
        } else {
          paintQuestionMark = true;
        }
      }

      // Centring offsets come from orientation 0 and are scaled by the hold box scale so the piece
      // sits centred in its box.
      int[] offset = getNextBlockOffsets(block.getShape(0));

      float xOff = offset[0] * skin.heldBlockScale;
      float yOff = offset[1] * skin.heldBlockScale;

      if (paintQuestionMark) {
        // The question mark is placed one block width to the right of the hold box origin.
        paintHoldQuestionMark(g, skin.heldBlockX + skin.blockSize, skin.heldBlockY, scale);
      } else if (gs.blockHeldThisDrop) {
        paintGrayBlock(g, block, 0, skin.heldBlockX + xOff, skin.heldBlockY + yOff, skin.heldBlockScale);
      } else {
        paintBlock(g, block, 0, skin.heldBlockX + xOff, skin.heldBlockY + yOff, skin.heldBlockScale);
      }
    }
  }

  /**
   * Marks each cell of the current piece, in orientation 0, that would clash at the level's spawn
   * position: below or right of the graph, or over a non-empty square (10 is the value canAddPiece
   * treats as empty). Each such cell gets a red fill with a black outline and a black cross.
   */
  private void paintOverlapingIndicator(Graphics g) {
    int type = gs.currentBlock.getType();

    int orient = 0; //for now just do the dumb thing
    int shape[][] = gs.currentBlock.getShape(orient);

    Graph.Size sizeMode = gs.graph.getSizeMode();

    float x = xToPixel(gs.blockX) + skin.graphX;
    float y = yToPixel(gs.blockY) + skin.graphY;

    float blockScale = 1.0f;

    Color color = new Color(255, 0, 0, 150);

    SmartImage blockImage = skin.blockImage[Level.Colors.MONOCHROME.ordinal()];

    // Spawn column and row come from the level for the graph's size mode, plus the piece's own
    // initial row offset.
    int colOffset = ls.startDropCol(score.level, gs.graph.getSizeMode());
    int rowOffset = ls.startDropRow(score.level, gs.graph.getSizeMode()) + gs.currentBlock.getInitialYOffset();

    for (int blockRow = 0; blockRow < shape.length; blockRow++) {

      for (int blockCol = 0; blockCol < shape[blockRow].length; blockCol++) {

        int graphRow = rowOffset + blockRow;
        int graphCol = colOffset + blockCol;

        if (
            (graphRow >= gs.graph.rowCount() ||
                graphCol >= gs.graph.colCount() ||
                gs.graph.getSquare(graphRow, graphCol) != 10) &&
                shape[blockRow][blockCol] == 1) {

          // Size modes use the same geometry as drawBlock. BIG cells are twice blockSize and
          // shifted back one block; SMALL cells are half size and shifted forward half a block.
          if (gs.graph.getSizeMode() == Graph.Size.BIG) {
            Renderer.fillRectangle(g, blockCol * skin.blockSize * 2 - skin.blockSize + x, blockRow * skin.blockSize * 2 + y - skin.blockSize, skin.blockSize * 2, skin.blockSize * 2, color, scale);

            Renderer.drawRectangle(g, blockCol * skin.blockSize * 2 - skin.blockSize + x, blockRow * skin.blockSize * 2 + y - skin.blockSize, skin.blockSize * 2, skin.blockSize * 2, Color.black, scale);
            Renderer.drawLine(g, blockCol * skin.blockSize * 2 - skin.blockSize + x, blockRow * skin.blockSize * 2 + y - skin.blockSize, blockCol * skin.blockSize * 2 - skin.blockSize + x + skin.blockSize * 2, blockRow * skin.blockSize * 2 + y - skin.blockSize + skin.blockSize * 2, Color.black, 2, scale);
            Renderer.drawLine(g, blockCol * skin.blockSize * 2 - skin.blockSize + x + skin.blockSize * 2, blockRow * skin.blockSize * 2 + y - skin.blockSize, blockCol * skin.blockSize * 2 - skin.blockSize + x, blockRow * skin.blockSize * 2 + y - skin.blockSize + skin.blockSize * 2, Color.black, 2, scale);

          } else if (gs.graph.getSizeMode() == Graph.Size.SMALL) {
            Renderer.fillRectangle(g, blockCol * skin.blockSize / 2 + skin.blockSize / 2 + x, blockRow * skin.blockSize / 2 + y + skin.blockSize / 2, skin.blockSize / 2, skin.blockSize / 2, color, scale);

            Renderer.drawRectangle(g, blockCol * skin.blockSize / 2 + skin.blockSize / 2 + x, blockRow * skin.blockSize / 2 + y + skin.blockSize / 2, skin.blockSize / 2, skin.blockSize / 2, Color.black, scale);
            Renderer.drawLine(g, blockCol * skin.blockSize / 2 + skin.blockSize / 2 + x, blockRow * skin.blockSize / 2 + y + skin.blockSize / 2, blockCol * skin.blockSize / 2 + skin.blockSize / 2 + x + skin.blockSize / 2, blockRow * skin.blockSize / 2 + y + skin.blockSize / 2 + skin.blockSize / 2, Color.black, 2, scale);
            Renderer.drawLine(g, blockCol * skin.blockSize / 2 + skin.blockSize / 2 + x + skin.blockSize / 2, blockRow * skin.blockSize / 2 + y + skin.blockSize / 2, blockCol * skin.blockSize / 2 + skin.blockSize / 2 + x, blockRow * skin.blockSize / 2 + y + skin.blockSize / 2 + skin.blockSize / 2, Color.black, 2, scale);

          } else {
            Renderer.fillRectangle(g, blockCol * skin.blockSize + x, blockRow * skin.blockSize + y, skin.blockSize, skin.blockSize, color, scale);

            Renderer.drawRectangle(g, blockCol * skin.blockSize + x, blockRow * skin.blockSize + y, skin.blockSize, skin.blockSize, Color.black, scale);
            Renderer.drawLine(g, blockCol * skin.blockSize + x, blockRow * skin.blockSize + y, blockCol * skin.blockSize + x + skin.blockSize, blockRow * skin.blockSize + y + skin.blockSize, Color.black, 2, scale);
            Renderer.drawLine(g, blockCol * skin.blockSize + x + skin.blockSize, blockRow * skin.blockSize + y, blockCol * skin.blockSize + x, blockRow * skin.blockSize + y + skin.blockSize, Color.black, 2, scale);
          }

        }
      }
    }
  }

  /**
   * Dims the piece in proportion to the lock timer. With lockDelay 30 and lockFade 0.5, a timer of
   * 30 gives full brightness 255·(1-blockFade). A timer of 0 gives (255-127.5)·(1-blockFade).
   */
  private void paintCurrentBlockLocking(Graphics g) {
    if (currentBlockVisible()) {
      int lockDelay = ls.lockDelay(score.level);
      double lockFade = (skin.lockFade * 255);
      double fadeValue = lockDelay - gs.timer;
      fadeValue = (255 - fadeValue * (lockFade / lockDelay)) * (1 - skin.blockFade);
      Color fadeColor = new Color((int) fadeValue, (int) fadeValue, (int) fadeValue);
      drawBlock(g, gs.currentBlock, gs.orientation, xToPixel(gs.blockX) + skin.graphX, yToPixel(gs.blockY) + skin.graphY, fadeColor, gs.graph.getSizeMode());
    }
  }

  /**
   * Draws the active piece at a constant grey tint of 255·(1-blockFade) at its live position.
   */
  private void paintCurrentBlock(Graphics g) {
    if (currentBlockVisible()) {
      double fadeValue = 255 - 255 * skin.blockFade;
      Color fadeColor = new Color((int) fadeValue, (int) fadeValue, (int) fadeValue);
      drawBlock(g, gs.currentBlock, gs.orientation, xToPixel(gs.blockX) + skin.graphX, yToPixel(gs.blockY) + skin.graphY, fadeColor, gs.graph.getSizeMode());
    }
  }

  /**
   * Hidden-piece rules. On a top-out or time-up ending the piece is always shown. Otherwise the
   * level may hide it entirely, or blink it so it shows only when blocksFallen is a multiple of
   * blinkBlock + 1. Example: blinkBlock 2 shows it at 0, 3, 6 blocks; blinkBlock 0 shows it
   * always.
   */
  public boolean currentBlockVisible() {
    if (score.message == Score.EndMessage.TOPPED_OUT || score.message == Score.EndMessage.TIMES_UP) {
      return true;
    } else {
      if (!ls.blockVisible(score.level)) {
        return false;
      } else {
        if (score.blocksFallen % (ls.blinkBlock(score.level) + 1) != 0) {
          return false;
        }
      }
      return true;
    }
  }

  /**
   * Convenience overloads default to block scale 1 and the NORMAL size mode.
   */
  private void paintGrayBlock(Graphics g, Block type, int orient, float x, float y) {
    paintGrayBlock(g, type, orient, x, y, 1f);
  }

  private void paintGrayBlock(Graphics g, Block type, int orient, float x, float y, float blockScale) {
    paintGrayBlock(g, type, orient, x, y, blockScale, Graph.Size.NORMAL);
  }

  /**
   * Same per-cell layout as drawBlock, but every filled cell uses the skin's block image at index
   * 7 with a white tint.
   */
  private void paintGrayBlock(Graphics g, Block block, int orient, float x, float y, float blockScale, Graph.Size sizeMode) {
    for (int r = 0; r < block.getShape(orient).length; r++) {
      for (int c = 0; c < block.getShape(orient)[r].length; c++) {
        if (block.getShape(orient)[r][c] == 1) {

          if (sizeMode == Graph.Size.BIG) {

            Renderer.drawImage(g, skin.blockImage[7], x + c * skin.blockSize * blockScale * 2f - skin.blockSize, y + r * skin.blockSize * blockScale * 2f - skin.blockSize, 2f * blockScale, Color.white, scale);

          } else if (sizeMode == Graph.Size.SMALL) {

            Renderer.drawImage(g, skin.blockImage[7],
                x + c * skin.blockSize * blockScale / 2f + skin.blockSize / 2,
                y + r * skin.blockSize * blockScale / 2f + skin.blockSize / 2,
                blockScale / 2f, Color.white, scale);

          } else {
            Renderer.drawImage(g, skin.blockImage[7], c * skin.blockSize * blockScale + x, r * skin.blockSize * blockScale + y, blockScale, Color.white, scale);
          }

        }
      }
    }
  }

  /**
   * The scale parameter hides the field of the same name; callers pass the field's value.
   */
  private void paintHoldQuestionMark(Graphics g, float x, float y, float scale) {

    Renderer.drawCenteredString(g, "?", Core.coreFont, 24, x, y, scale);

  }

  /**
   * Fills each filled cell of the piece with solid grey at 255·(1-blockFade), laid out like
   * drawBlock for each size mode.
   */
  private void paintBlockFlash(Graphics g, Block block, int orient, float x, float y) {
    double fadeValue = 1 - skin.blockFade;
    Color color = new Color((int) (255 * fadeValue), (int) (255 * fadeValue), (int) (255 * fadeValue));
    for (int r = 0; r < block.getShape(orient).length; r++) {
      for (int c = 0; c < block.getShape(orient)[r].length; c++) {
        if (block.getShape(orient)[r][c] == 1) {
          if (gs.graph.getSizeMode() == Graph.Size.BIG) {
            Renderer.fillRectangle(g, c * skin.blockSize * 2 - skin.blockSize + x, r * skin.blockSize * 2 + y - skin.blockSize, skin.blockSize * 2, skin.blockSize * 2, color, scale);
          } else if (gs.graph.getSizeMode() == Graph.Size.SMALL) {
            Renderer.fillRectangle(g, c * skin.blockSize / 2 + skin.blockSize / 2 + x, r * skin.blockSize / 2 + y + skin.blockSize / 2, skin.blockSize / 2, skin.blockSize / 2, color, scale);
          } else {
            Renderer.fillRectangle(g, c * skin.blockSize + x, r * skin.blockSize + y, skin.blockSize, skin.blockSize, color, scale);
          }
        }
      }
    }
  }

  /**
   * blockY is kept in 1/256ths of a row. blockSize is an int, so NORMAL and BIG truncate to whole
   * pixels. Example with blockSize 16: y = 300 gives 4800/256 = 18, where exact maths gives 18.75.
   * SMALL uses float maths.
   */
  private float yToPixel(int y) {
    if (gs.graph.getSizeMode() == Graph.Size.BIG) {
      return y * 2 * skin.blockSize / 256;
    } else if (gs.graph.getSizeMode() == Graph.Size.SMALL) {
      return y / 2f * skin.blockSize / 256f;
    } else {
      return y * skin.blockSize / 256;
    }
  }

  /**
   * Columns are whole numbers, so x needs no sub-unit division.
   */
  private float xToPixel(int x) {
    if (gs.graph.getSizeMode() == Graph.Size.BIG) {
      return x * 2 * skin.blockSize;
    } else if (gs.graph.getSizeMode() == Graph.Size.SMALL) {
      return x / 2f * skin.blockSize;
    } else {
      return x * skin.blockSize;
    }
  }

  /**
   * Returns [x, y] relative to the graph origin, doubled for BIG and halved for SMALL. It leaves
   * out each size mode's shift; callers add the graph origin and that shift themselves.
   */
  public float[] graphToPixel(int row, int col) {
    float[] retMe = new float[2];
    retMe[0] = (float) col * skin.blockSize;
    retMe[1] = (float) row * skin.blockSize;
    if (gs.graph.getSizeMode() == Graph.Size.BIG) {
      retMe[0] *= 2;
      retMe[1] *= 2;
    } else if (gs.graph.getSizeMode() == Graph.Size.SMALL) {
      retMe[0] /= 2;
      retMe[1] /= 2;
    }
    return retMe;
  }

  /**
   * No label is drawn when the level system has no name.
   */
  private void drawLevelName(Graphics g) {
    if (ls.getName() != null) {
      Renderer.drawString(g, ls.getName(), skin.scoreFont, skin.scoreFontHeight, skin.levelX, skin.levelY, skin.scoreFontColor, scale);
    }
  }


  /**
   * Flags set by linesCleared and consumed by drawTargetClear. Each start frame is -1 while no
   * animation runs.
   */
  private boolean missedTarget = false;
  private boolean hitTarget = false;
  private boolean missedPerfect = false;
  private boolean hitPerfect = true;
  private long targetMissedAnimationStartFrame = -1;
  private long targetHitAnimationStartFrame = -1;
  private long perfectHitAnimationStartFrame = -1;

  private int lastTargetValue = 0;

  /**
   * Classifies a clear. When a target count is set, a matching count is a hit and any other is a
   * miss. With no target, four lines counts as a perfect hit. Only flags are set here;
   * drawTargetClear stamps the frame on its next call.
   */
  @Override
  public void linesCleared(GameState state, int count, boolean isSpin) {
    if (count > 0) {
      if (state.currentTargetClear > 0) {
        if (count != state.currentTargetClear) {
          missedTarget = true;
        } else {
          hitTarget = true;
        }
      } else {
        if (count != 4) {
          missedPerfect = true;
        } else
          hitPerfect = true;
      }
    }
  }

  /**
   * Draws the target-clear number with miss, hit and perfect animations. The flags raised by
   * linesCleared are first turned into start frames using the current frame count.
   */
  private void drawTargetClear(Graphics g) {

    Color fontColor = Color.white;

    Color perfectFadeFontColor = Color.white;

    float targetX = skin.targetX;
    float targetY = skin.targetY;
    float targetHeight = skin.targetHeight;

    if (missedTarget) {
      targetMissedAnimationStartFrame = gs.frameCount;
      missedTarget = false;
    }
    // A non-four clear only flashes the miss animation when the level is in perfect mode;
    // otherwise the flag is simply cleared.
    if (missedPerfect) {
      if (ls.perfectMode(score.level)) {
        targetMissedAnimationStartFrame = gs.frameCount;
      }
      missedPerfect = false;
    }
    if (hitTarget) {
      targetHitAnimationStartFrame = gs.frameCount;
      hitTarget = false;
    }
    if (hitPerfect && ls.perfectMode(score.level)) {
      perfectHitAnimationStartFrame = gs.frameCount;
      hitPerfect = false;
    }

    //Must be one of: -1, which is no animation, or > 0, which is actual progress.
    if (targetMissedAnimationStartFrame != -1) {
      float animationFrame = (gs.frameCount - targetMissedAnimationStartFrame);

      // The miss animation lasts 40 frames. Frames whose remainder modulo 10 is 0 to 5 are red and
      // 6 to 9 are white, giving four flashes. Because of the else below, a running miss hides the
      // hit animation.
      if (animationFrame > 40) {
        targetMissedAnimationStartFrame = -1;
      } else {

        if ((animationFrame % 10f) <= 5) {
          fontColor = Color.red;
        }
      }
    }
    else if (targetHitAnimationStartFrame != -1) {
      float animationFrame = (gs.frameCount - targetHitAnimationStartFrame);

      // The hit animation stops after 100 frames, or as soon as the board leaves COLLAPSING. Each
      // frame adds 4 to the height, raises y by 2 and removes 0.1 alpha. At frame 5 that is +20
      // height, -10 y and half alpha; by frame 10 it is invisible.
      if (animationFrame > 100 || gs.blockState != Logic.COLLAPSING) {
        targetHitAnimationStartFrame = -1;
      } else {
        targetHeight += animationFrame * 4f;
        targetY -= animationFrame * 2f;

        fontColor = fontColor.addToCopy(new Color(0, 0, 0, -animationFrame / 10f));
      }
    }
    if (perfectHitAnimationStartFrame != -1) {
      float animationFrame = (gs.frameCount - perfectHitAnimationStartFrame);

      if (animationFrame > 100 || gs.blockState != Logic.COLLAPSING) {
        perfectHitAnimationStartFrame = -1;
      } else {
        targetHeight += animationFrame * 4f;
        targetY -= animationFrame * 2f;

        // Derived from fontColor, so any hit fade already applied on this frame carries into the
        // perfect overlay.
        perfectFadeFontColor = fontColor.addToCopy(new Color(0, 0, 0, -animationFrame / 10f));
      }
    }


    // Chooses the number: the live target if set; otherwise a fixed "4" at skin size in perfect
    // mode; otherwise the last target value while a hit animation is still running.
    if (gs.currentTargetClear != 0) {
      Renderer.drawCenteredString(g, "" + gs.currentTargetClear, skin.scoreFont, targetHeight, targetX, targetY, fontColor, scale);
    } else if (ls.perfectMode(score.level)) {
      Renderer.drawCenteredString(g, "4", skin.scoreFont, skin.targetHeight, skin.targetX, skin.targetY, fontColor, scale);
    } else if (targetHitAnimationStartFrame != -1) {
      //We want the display to persist until the timer counts out.
      Renderer.drawCenteredString(g, "" + lastTargetValue, skin.scoreFont, targetHeight, targetX, targetY, fontColor, scale);
    }
    //Must be the last to render
    if (perfectHitAnimationStartFrame != -1) {
      // Drawn last so the growing, fading "4" sits over the static number.
      Renderer.drawCenteredString(g, "4", skin.scoreFont, targetHeight, targetX, targetY, perfectFadeFontColor, scale);
    }
  }


  /**
   * Stacks the enabled score items down from the score area origin, each moving elementY by one
   * line height plus padding. An item turned off by the level takes no space.
   */
  private void drawScore(Graphics g) {
    String survivalLevel = Integer.toString(score.survivalLevel);
    String level = Integer.toString(score.level + 1);
    String scoreS = Integer.toString(score.score);

    //The height of the first item on the score board, simply used for height.
    float fontHeight = skin.scoreFont.getHeight("1qgjiyp,.?234567890ABCDEFGHIJKLMNOPQRSTUVWXYZ~`!&}{][?><|", skin.scoreFontHeight);
    // Height of digits and the colon only, used to space the survival-level numbers.
    float numberHeight = skin.scoreFont.getHeight("1234567890:", skin.scoreFontHeight);
    float distanceInc = fontHeight + skin.scoreElementPadding;

    float elementX = skin.scoreAreaX;
    float elementY = skin.scoreAreaY;

    if (ls.showPlayer()) {
      Renderer.drawString(g, player.name, skin.scoreFont, skin.scoreFontHeight, elementX, elementY, skin.scoreFontColor, scale);
      elementY += distanceInc;
    }

    if (ls.showGrade()) {
      Renderer.drawString(g, score.grade, skin.scoreFont, skin.scoreFontHeight, elementX, elementY, skin.scoreFontColor, scale);
      elementY += distanceInc;
    }

    if (ls.showTime()) {
      //Milliseconds is an attributes that only pertains to reverse-count-down gamemodes.

      if (ls.milliseconds(score.level) != -1) {
        // The level's millisecond limit is multiplied by 1,000,000 to match gameClock's units, and
        // the remainder is clamped at 0 so the clock stops at zero.
        long timeLeft = ls.milliseconds(score.level) * 1000000 - gs.gameClock;
        if (timeLeft < 0) timeLeft = 0;
        Renderer.drawString(g, Utilities.getTimeString(timeLeft), skin.scoreFont, skin.scoreFontHeight, elementX, elementY, skin.scoreFontColor, scale);
      } else {
        Renderer.drawString(g, Utilities.getTimeString(gs.gameClock), skin.scoreFont, skin.scoreFontHeight, elementX, elementY, skin.scoreFontColor, scale);
      }

      elementY += distanceInc;
    }

    if (ls.showLevel()) {
      Renderer.drawString(g, "Level: " + level, skin.scoreFont, skin.scoreFontHeight, elementX, elementY, skin.scoreFontColor, scale);
      elementY += distanceInc;
    }

    if (ls.showScore()) {
      Renderer.drawString(g, "Score: " + scoreS, skin.scoreFont, skin.scoreFontHeight, elementX, elementY, skin.scoreFontColor, scale);
      elementY += distanceInc;
    }

    if (ls.showBlocks()) {
      Renderer.drawString(g, "Blocks: " + score.blocksFallen, skin.scoreFont, skin.scoreFontHeight, elementX, elementY, skin.scoreFontColor, scale);
      elementY += distanceInc;
    }

    if (ls.showLines()) {
      Renderer.drawString(g, "Lines: " + score.linesCleared, skin.scoreFont, skin.scoreFontHeight, elementX, elementY, skin.scoreFontColor, scale);
      elementY += distanceInc;
    }

    // Draws one bar per clear size, each coloured by the medal at the same index. Bar length is
    // that count's share of all clears. Example: counts 6, 3, 1, 0 give bar fills of 24, 12, 4 and
    // 0 out of 40.
    if (ls.showClearCounts()) {
      elementY -= distanceInc;
      int k = 0;

      float clearIndicatorWidth = 40;
      float clearIndicatorHeight = 8;

      int totalCount = score.lineClearCounts[0] + score.lineClearCounts[1] + score.lineClearCounts[2] + score.lineClearCounts[3];

      elementY += fontHeight;
      float xOffset = 24;
      float yOffset = 3.5f;

      for (k = 0; k < score.lineClearCounts.length; k++) {
        Color thisColor = SPData.Medal.values()[k].getColor();
        Color backColor = new Color(thisColor.getRed(), thisColor.getGreen(), thisColor.getBlue(), 60);
        Renderer.drawString(g, "  " + (k + 1) + ":", skin.scoreFont, skin.scoreFontHeight, elementX, elementY, thisColor, scale);

        Renderer.fillRectangle(g, elementX + xOffset, elementY + yOffset, clearIndicatorWidth, clearIndicatorHeight, backColor, scale);
        Renderer.drawRectangle(g, elementX + xOffset, elementY + yOffset, clearIndicatorWidth, clearIndicatorHeight, thisColor, scale);
        Renderer.fillRectangle(g, elementX + xOffset, elementY + yOffset, score.lineClearCounts[k] * clearIndicatorWidth / totalCount, clearIndicatorHeight, thisColor, scale);

        Renderer.drawString(g, score.lineClearCounts[k] + "", Core.coreFont, 12, elementX + xOffset + clearIndicatorWidth + 5, elementY, thisColor, scale);

        elementY += 14;
      }

      // Undoes the last 14-pixel step and adds a normal line gap, so the next item lines up with
      // the others.
      elementY += distanceInc - 14f;
    }

    if (ls.showRotationSkill()) {


      //Refresh the displayed rotation efficiency only after a piece has locked
      if (updateRotationEfficiencyData) {
        currentRPBToDisplay = score.getRotationsPerBlock();
        updateRotationEfficiencyData = false;
      }

      // Maps rotations per block onto a bar. best is the last target, and worst lies a third of
      // the target span beyond the first. Example with targets 4 and 1: worst is 5; a figure of 2
      // gives (2-1)/4 = 0.25, so the 80-pixel bar fills 60.
      float worst = SPData.rotationTargets[0] + (SPData.rotationTargets[0] - SPData.rotationTargets[3]) / 3f;
      float best = SPData.rotationTargets[3];
      float basicPercent = ((currentRPBToDisplay - best) / (worst - best));

      // Under 10 blocks the figure is not used and the bar is left empty.
      if (score.blocksFallen < 10) {
        basicPercent = 1;
      }
      if (basicPercent > 1) basicPercent = 1;
      else if (basicPercent < 0) basicPercent = 0;

      float fillPercent = basicPercent;

      Color fillColor = Color.red.addToCopy(new Color(-.4f, .1f, .1f));

      float rotSkillX = elementX + 10;
      float rotSkillWidth = 80;
      float rotSkillHeight = 10;
      int k = 0;
      // Each medal whose target the figure meets overwrites the colour, so the last one met in
      // Medal order decides it. If none is met the bar keeps the dark red set above.
      for (SPData.Medal medalType : SPData.Medal.values()) {
        if (currentRPBToDisplay <= SPData.rotationTargets[k]) {
          fillColor = medalType.getColor();
        }
        k++;
      }

      Renderer.drawCenteredString(g, "Rotation Skill", Core.coreFont, skin.scoreFontHeight, elementX + 50, elementY, skin.scoreFontColor, scale);
      elementY += (float) skin.scoreFontHeight;

      //Draw the fill
      Renderer.fillRectangle(g, rotSkillX, elementY + 5, rotSkillWidth, rotSkillHeight, Color.darkGray.addToCopy(new Color(0, 0, 0, -.5f)), scale);
      Renderer.drawRectangle(g, rotSkillX, elementY + 5, rotSkillWidth, rotSkillHeight, Color.darkGray, scale);
      Renderer.fillRectangle(g, rotSkillX, elementY + 5, rotSkillWidth * (1f - fillPercent), rotSkillHeight, fillColor, scale);

      elementY += distanceInc;
    }

    if (ls.showShiftSkill()) {


      //Refresh the displayed shift efficiency only after a piece has locked
      if (updateShiftEfficiencyData) {
        currentShiftPBToDisplay = score.getShiftsPerBlock();
        updateShiftEfficiencyData = false;
      }

      // Same mapping as the rotation bar, using shifts per block and the shift targets.
      float worstShift = SPData.shiftTargets[0] + (SPData.shiftTargets[0] - SPData.shiftTargets[3]) / 3f;
      float bestShift = SPData.shiftTargets[3];
      float basicShiftPercent = ((currentShiftPBToDisplay - bestShift) / (worstShift - bestShift));

      if (score.blocksFallen < 10) {
        basicShiftPercent = 1;
      }
      if (basicShiftPercent > 1) basicShiftPercent = 1;
      else if (basicShiftPercent < 0) basicShiftPercent = 0;

      float shiftFillPercent = basicShiftPercent;

      Color shiftFillColor = Color.red.addToCopy(new Color(-.4f, .1f, .1f));

      float shiftSkillX = elementX + 10;
      float shiftSkillWidth = 80;
      float shiftSkillHeight = 10;
      int shiftK = 0;
      for (SPData.Medal medalType : SPData.Medal.values()) {
        if (currentShiftPBToDisplay <= SPData.shiftTargets[shiftK]) {
          shiftFillColor = medalType.getColor();
        }
        shiftK++;
      }

      Renderer.drawCenteredString(g, "Shift Skill", Core.coreFont, skin.scoreFontHeight, elementX + 50, elementY, skin.scoreFontColor, scale);
      elementY += (float) skin.scoreFontHeight;

      //Draw the fill
      Renderer.fillRectangle(g, shiftSkillX, elementY + 5, shiftSkillWidth, shiftSkillHeight, Color.darkGray.addToCopy(new Color(0, 0, 0, -.5f)), scale);
      Renderer.drawRectangle(g, shiftSkillX, elementY + 5, shiftSkillWidth, shiftSkillHeight, Color.darkGray, scale);
      Renderer.fillRectangle(g, shiftSkillX, elementY + 5, shiftSkillWidth * (1f - shiftFillPercent), shiftSkillHeight, shiftFillColor, scale);

      elementY += distanceInc;
    }

    // Shows the survival level over its next target as a stacked pair split by a divider. The
    // skin's survival offsets are applied first, and the x offset is removed again at the end.
    if (ls.showSurvivalLevel()) {
      elementY += skin.survivalLevelYOffset;
      elementX += skin.survivalLevelXOffset;
      int nextTargetValue = ls.getSurvivalLevel(score.level);

      String nextHundred = Integer.toString(nextTargetValue);
      float tgmLevelScale = 1.5f;
      // The divider is four pixels narrower than the target text at 1.5 times font size, and both
      // numbers are centred on its midpoint.
      float dividerLineLength = skin.scoreFont.getWidth(nextHundred, skin.scoreFontHeight * tgmLevelScale);
      float dividerLineHeight = 1f;
      dividerLineLength -= 4;
      float textX = elementX + (dividerLineLength / 2);

      int lineClearRequirement = ls.lineClearRequirement(score.level);
      if (ls.lineClearRequirement(score.level) > 0) {
        // On the last level the requirement becomes 4 in perfect mode, or the live target clear
        // when one is set.
        if (score.level == ls.getLevels().length - 1) {
          if (ls.perfectMode(score.level)) {
            lineClearRequirement = 4;
          } else if (gs.currentTargetClear > 0) {
            lineClearRequirement = gs.currentTargetClear;
          }
        }
      }

      Color survivalIndicatorColor = skin.scoreFontColor;
      //Are we illuminating the final indicator?
      if (score.survivalLevel == (ls.survivalLevels(score.level) - 1) && lineClearRequirement > 0) {
        //Color the final symbol with the color according to what we need to do to clear this level.
        survivalIndicatorColor = skin.lineClearRequirementColor[lineClearRequirement];
      }
      Renderer.drawCenteredString(g, survivalLevel, skin.scoreFont, tgmLevelScale * skin.scoreFontHeight, textX, elementY, survivalIndicatorColor, scale);


      elementY += numberHeight * tgmLevelScale;
      Renderer.fillRectangle(g, elementX - 1, elementY, dividerLineLength, dividerLineHeight, survivalIndicatorColor, scale);
      elementY += dividerLineHeight;
      Renderer.drawCenteredString(g, nextHundred, skin.scoreFont, tgmLevelScale * skin.scoreFontHeight, textX, elementY, survivalIndicatorColor, scale);

      //Put everything back
      elementX -= skin.survivalLevelXOffset;
      elementY += numberHeight * tgmLevelScale;
    }
  }


  /**
   * Game-over fill: over 60 timer ticks, rows below the vanish zone are blacked out and then
   * covered in grey blocks, bottom first. Example: 22 rows, vanish zone 2, timer 30 gives
   * ceil(0.5·20) = 10, and the loop covers rows 13 to 21.
   */
  private void drawGameOverBlocks(Graphics g) {
    if (gs.blockState == Logic.GAME_ENDING || gs.blockState == Logic.GAME_OVER) {
      double fadeValue = skin.graphFade;
      fadeValue = 255 - (fadeValue) * 255;
      Color fadeColor = new Color((int) fadeValue, (int) fadeValue, (int) fadeValue);
      float pixelToRow = 1 - (gs.timer / 60f);

      int numRows = (int) Math.ceil(pixelToRow * (gs.graph.rowCount() - ls.vanishZoneSize(score.level, gs.graph.getSizeMode())));

      float[] topLeft = graphToPixel(gs.graph.rowCount() - numRows + 1, 0);
      float[] bottomRight = graphToPixel(gs.graph.rowCount() - 1, gs.graph.colCount() - 1);

      if (gs.graph.getSizeMode() == Graph.Size.BIG) {
        Renderer.fillRectangle(g, topLeft[0] + skin.graphX - skin.blockSize, topLeft[1] + skin.graphY - skin.blockSize, bottomRight[0] - topLeft[0], bottomRight[1] - topLeft[1], Color.black, scale);
      } else if (gs.graph.getSizeMode() == Graph.Size.SMALL) {
        Renderer.fillRectangle(g, topLeft[0] + skin.graphX + skin.blockSize / 2, topLeft[1] + skin.graphY + skin.blockSize / 2, bottomRight[0] - topLeft[0], bottomRight[1] - topLeft[1], Color.black, scale);
      } else {
        Renderer.fillRectangle(g, topLeft[0] + skin.graphX, topLeft[1] + skin.graphY, bottomRight[0] - topLeft[0], bottomRight[1] - topLeft[1], Color.black, scale);
      }

      for (int r = gs.graph.rowCount() - numRows + 1; r < gs.graph.rowCount(); r++) {
        if (r >= ls.vanishZoneSize(score.level, gs.graph.getSizeMode())) {
          for (int c = 0; c < gs.graph.colCount(); c++) {
            // Every square except 11, the value drawGraph draws as a wall, gets a grey block.
            // Empty squares are filled too, so the covered rows read as solid.
            if (gs.graph.getSquare(r, c) != 11) {
              float[] pos = graphToPixel(r, c);

              if (gs.graph.getSizeMode() == Graph.Size.BIG) {
                Renderer.drawImage(g, skin.blockImage[7], pos[0] + skin.graphX - skin.blockSize, pos[1] + skin.graphY - skin.blockSize, 2f, fadeColor, scale);
              } else if (gs.graph.getSizeMode() == Graph.Size.SMALL) {
                Renderer.drawImage(g, skin.blockImage[7], pos[0] + skin.graphX + skin.blockSize / 2, pos[1] + skin.graphY + skin.blockSize / 2, 0.5f, fadeColor, scale);
              } else {
                Renderer.drawImage(g, skin.blockImage[7], pos[0] + skin.graphX, pos[1] + skin.graphY, fadeColor, scale);
              }

            }
          }
        }
      }
    }
  }

  /**
   * Draws every settled square. In live play a hidden graph, or a blink-off frame before the game
   * is ending, draws nothing. Replays always draw but use the player's hidden-graph opacity when
   * live play would have hidden the board.
   */
  private void drawGraph(Graphics g) {

    if (!(logic instanceof ReplayLogic)) {
      //Replays have to show blinking etc.
      if (!ls.graphVisible(score.level)) {
        return;
      } else if (gs.blockState != Logic.GAME_ENDING) {
        if (hideGraphForBlink()) {
          return;
        }
      }
    }

    double fadeValue = skin.graphFade;
    fadeValue = 255 - (fadeValue) * 255;


    int opacity = 255;

    if (logic instanceof ReplayLogic) {
      if (hideGraphForBlink() || !ls.graphVisible(score.level)) {
        // Compound assignment casts back to int, so 255 with an opacity of 0.3 becomes 76.
        opacity *= player.hiddenGraphOpacityDuringReplay;
      }
    }

    Color fadeColor = new Color((int) fadeValue, (int) fadeValue, (int) fadeValue, opacity);


    for (int r = 0; r < gs.graph.rowCount(); r++) {
      for (int c = 0; c < gs.graph.colCount(); c++) {
        // Values below 10 index straight into the skin's block images. 10 draws nothing, and 11
        // uses image 8 only when the skin shows walls.
        if (gs.graph.getSquare(r, c) < 10) {
          float[] pos = graphToPixel(r, c);
          if (gs.graph.getSizeMode() == Graph.Size.BIG) {
            // BIG draws four normal-size tiles per cell at offsets of -1 and 0 block sizes,
            // covering the doubled cell.
            for (int x = 0; x < 2; x++) {
              for (int y = 0; y < 2; y++) {
                Renderer.drawImage(g, skin.blockImage[gs.graph.getSquare(r, c)], pos[0] + (x - 1) * skin.blockSize + skin.graphX, pos[1] + (y - 1) * skin.blockSize + skin.graphY, fadeColor, scale);
              }
            }
          } else if (gs.graph.getSizeMode() == Graph.Size.SMALL) {
            Renderer.drawImage(g, skin.blockImage[gs.graph.getSquare(r, c)], pos[0] + skin.graphX + skin.blockSize / 2, pos[1] + skin.graphY + skin.blockSize / 2, 0.5f, fadeColor, scale);
          } else {
            Renderer.drawImage(g, skin.blockImage[gs.graph.getSquare(r, c)], pos[0] + skin.graphX, pos[1] + skin.graphY, fadeColor, scale);
          }

        } else if (gs.graph.getSquare(r, c) == 11 && skin.wallsVisible) {
          float[] pos = graphToPixel(r, c);
          if (gs.graph.getSizeMode() == Graph.Size.BIG) {
            Renderer.drawImage(g, skin.blockImage[8], pos[0] + skin.graphX - skin.blockSize, pos[1] + skin.graphY - skin.blockSize, 2f, fadeColor, scale);
          } else if (gs.graph.getSizeMode() == Graph.Size.SMALL) {
            Renderer.drawImage(g, skin.blockImage[8], pos[0] + skin.graphX + skin.blockSize / 2, pos[1] + skin.graphY + skin.blockSize / 2, 0.5f, fadeColor, scale);
          } else {
            Renderer.drawImage(g, skin.blockImage[8], pos[0] + skin.graphX, pos[1] + skin.graphY, fadeColor, scale);
          }

        }
      }
    }
  }

  /**
   * Checks the block counter against the level's graph blink setting.
   *
   * @return true if the graph should be hidden right now.
   */
  private boolean hideGraphForBlink() {
    // Visible only when blocksFallen is a multiple of blinkGraph + 1. Example: blinkGraph 1 shows
    // the board after an even number of blocks and hides it after an odd number.
    if (score.blocksFallen % (ls.blinkGraph(score.level) + 1) == 0) {
      return false;
    }
    return true;
  }

  /**
   * Traces a one-pixel white outline along each edge of a filled cell that touches an empty square
   * (10). The same visibility rules as drawGraph apply, and the skin can switch the outline off.
   */
  private void drawGraphOutline(Graphics g) {
    if (!ls.graphVisible(score.level) && !(logic instanceof ReplayLogic)) {
      return;
    } else if (gs.blockState != Logic.GAME_ENDING) {
      if (hideGraphForBlink()) {
        if (!(logic instanceof ReplayLogic)) {
          return;
        }
      }
    }

    if (!skin.outlineGraph) return;

    float sizeScale = 1f;
    float sizeXOffset = 0;
    float sizeYOffset = 0;
    if (gs.graph.getSizeMode() == Graph.Size.SMALL) {
      sizeScale = 0.5f;
      sizeXOffset = skin.blockSize / 2;
      sizeYOffset = skin.blockSize / 2;
    }
    if (gs.graph.getSizeMode() == Graph.Size.BIG) {
      sizeScale = 2;
      sizeXOffset = -skin.blockSize;
      sizeYOffset = -skin.blockSize;
    }

    float opacityValue = 255f;

    if (logic instanceof ReplayLogic) {
      if (hideGraphForBlink() || !ls.graphVisible(score.level)) {
        opacityValue *= player.hiddenGraphOpacityDuringReplay;
      }
    }

    Color outlineColor = new Color(255, 255, 255, (int) opacityValue);

    // Loops skip the outer ring of rows and columns, so looking one square in each direction stays
    // inside the graph. Rows inside the vanish zone are skipped too.
    for (int c = 1; c < gs.graph.colCount() - 1; c++) {
      for (int r = 1; r < gs.graph.rowCount() - 1; r++) {

        if (r >= ls.vanishZoneSize(logic.getLevel(), gs.graph.getSizeMode())) {
          if (gs.graph.getSquare(r, c) < 10) {//If it's a filled block,
            float[] pos = graphToPixel(r, c);
            if (gs.graph.getSquare(r + 1, c) == 10) {//Is there a place to draw a bottom border?
              Renderer.fillRectangle(g, pos[0] + skin.graphX + sizeXOffset, pos[1] + skin.blockSize * sizeScale + skin.graphY + sizeYOffset, skin.blockSize * sizeScale, 1, outlineColor, scale);
            }
            if (gs.graph.getSquare(r - 1, c) == 10) {//Is there a place to draw a top border?
              Renderer.fillRectangle(g, pos[0] + skin.graphX + sizeXOffset, pos[1] + skin.graphY + sizeYOffset, skin.blockSize * sizeScale, 1, outlineColor, scale);
            }

            if (gs.graph.getSquare(r, c + 1) == 10) {//Is there a place to draw a right border?
              int length = skin.blockSize;
              int lengthOffset = 0;
              //Have to go an extra pixel down to match up perfectly?
              if (!(r == gs.graph.rowCount() - 2) && !(gs.graph.getSquare(r + 1, c + 1) == 10)) {
                lengthOffset = 1;
              }
              Renderer.fillRectangle(g, pos[0] + skin.blockSize * sizeScale - 1 + skin.graphX + sizeXOffset, pos[1] + skin.graphY + sizeYOffset, 1, length * sizeScale + lengthOffset, outlineColor, scale);
            }

            if (gs.graph.getSquare(r, c - 1) == 10) {//Is there a place to draw a left border?
              int length = skin.blockSize;
              int lengthOffset = 0;
              //Have to go an extra pixel down to match up perfectly?
              if (!(gs.graph.getSquare(r + 1, c - 1) == 10)) {
                lengthOffset = 1;
              }
              Renderer.fillRectangle(g, pos[0] + skin.graphX + sizeXOffset, pos[1] + skin.graphY + sizeYOffset, 1, length * sizeScale + lengthOffset, outlineColor, scale);
            }


          }//end if square is filled
        }
      }
    }
  }


  /**
   * Shows up to the smallest of the logic's maximum, the level's preview count and, in single
   * player, the player's enabled previews. Pieces are drawn from last to first, so the first
   * preview is drawn on top.
   */
  private void drawNextBlocks(Graphics g) {
    int nextBlockDisplayCount = Math.min(Logic.MAX_NEXT_BLOCKS, ls.nextBlockCount(score.level));

    if (score.getSource() == Score.Source.SINGLEPLAYER) {
      nextBlockDisplayCount = Math.min(nextBlockDisplayCount, player.spData.previewsEnabled);
    }
    for (int k = nextBlockDisplayCount - 1; k >= 0; k--) {
      int orientation = 0;
      Block block = gs.nextBlocks[k];
      if (block != null) {

        //If show premoves, and we're waiting for ARE or we have already placed
        if (ls.showPreMoves(score.level) && player.showPreMoves && (gs.blockState == Logic.SPAWNING || gs.blockState == Logic.COLLAPSING || gs.blockState == Logic.FLASHING || gs.blockState == Logic.COUNTDOWN)) {

          //Only show the next orientation if we're the first block to be displayed.
          if (k == 0) {
            //Held block previews
            if (ks.held[KeyConfig.Key.HOLD.ordinal()] && !ls.buttonDisabled(score.level, KeyConfig.Key.HOLD) && gs.heldBlock != null) {
              block = gs.heldBlock;
            }
            if (ks.held[KeyConfig.Key.ROTATE_CW.ordinal()] && !(ks.held[KeyConfig.Key.ROTATE_CCW.ordinal()] || ks.held[KeyConfig.Key.ROTATE_CCW_ALT.ordinal()] || ks.held[KeyConfig.Key.FLIP.ordinal()])) {
              orientation = (0 + 1) % block.orientCount();
            } else if ((ks.held[KeyConfig.Key.ROTATE_CCW.ordinal()] || ks.held[KeyConfig.Key.ROTATE_CCW_ALT.ordinal()]) && !(ks.held[KeyConfig.Key.ROTATE_CW.ordinal()] || ks.held[KeyConfig.Key.FLIP.ordinal()])) {
              orientation = (0 + 3) % block.orientCount();
            } else if (ks.held[KeyConfig.Key.FLIP.ordinal()] && !(ks.held[KeyConfig.Key.ROTATE_CW.ordinal()] || ks.held[KeyConfig.Key.ROTATE_CCW.ordinal()] || ks.held[KeyConfig.Key.ROTATE_CCW_ALT.ordinal()])) {
              orientation = (0 + 2) % block.orientCount();
            }
          }
        }
        float blockScale = skin.nextBlockScale[k];
        // Only the vertical centring offset is used; xOff stays 0, so previews are not shifted
        // sideways.
        int[] offsets = getNextBlockOffsets(block.getShape(0));

        float xOff = 0f;
        float yOff = offsets[1] * blockScale;
        // When hold feeds the next queue and was used this drop, the first preview is greyed to
        // show it is taken.
        if (k == 0 && ls.holdToNext(score.level) && gs.blockHeldThisDrop) {

          if (gs.graph.getSizeMode() == Graph.Size.BIG) {
            paintGrayBlock(g, block, orientation, skin.nextBlockX[k] + xOff, skin.nextBlockY[k] + yOff - skin.blockSize, blockScale, Graph.Size.BIG);
            paintGrayBlock(g, block, orientation, skin.nextBlockX[k] + xOff, skin.nextBlockY[k] + yOff, blockScale, Graph.Size.NORMAL);
          } else if (gs.graph.getSizeMode() == Graph.Size.SMALL) {
            if (k == 0) {
              paintGrayBlock(g, gs.nextBlocks[k], orientation, skin.nextBlockX[k] + xOff + skin.blockSize / 2, skin.nextBlockY[k] + yOff + skin.blockSize / 2, blockScale, Graph.Size.SMALL);
            } else {
              paintGrayBlock(g, gs.nextBlocks[k], orientation, skin.nextBlockX[k] + xOff, skin.nextBlockY[k] + yOff, blockScale, Graph.Size.NORMAL);
            }
          } else {
            paintGrayBlock(g, gs.nextBlocks[k], orientation, skin.nextBlockX[k], skin.nextBlockY[k] + yOff, blockScale);
          }

        } else {

          if (gs.graph.getSizeMode() == Graph.Size.BIG) {
            // In BIG mode each preview is drawn twice: a faint double-size copy (alpha 0.35)
            // raised one block, then a normal-size copy at the skin opacity.
            drawBlock(g, block, orientation, skin.nextBlockX[k] + xOff, skin.nextBlockY[k] + yOff - skin.blockSize, blockScale, new Color(1, 1, 1, 0.35f), Graph.Size.BIG);
            drawBlock(g, block, orientation, skin.nextBlockX[k] + xOff, skin.nextBlockY[k] + yOff, blockScale, new Color(1, 1, 1, skin.nextBlockOpacity[k]), Graph.Size.NORMAL);
          } else if (gs.graph.getSizeMode() == Graph.Size.SMALL) {
            if (k == 0) {


              drawBlock(g, block, orientation, skin.nextBlockX[k] + xOff + skin.blockSize / 2, skin.nextBlockY[k] + yOff + skin.blockSize / 2, blockScale, new Color(1, 1, 1, skin.nextBlockOpacity[k]), Graph.Size.SMALL);
            } else {
              drawBlock(g, block, orientation, skin.nextBlockX[k] + xOff, skin.nextBlockY[k] + yOff, blockScale, new Color(1, 1, 1, skin.nextBlockOpacity[k]), Graph.Size.NORMAL);
            }
          } else {
            drawBlock(g, block, orientation, skin.nextBlockX[k] + xOff, skin.nextBlockY[k] + yOff, blockScale, new Color(1, 1, 1, skin.nextBlockOpacity[k]), Graph.Size.NORMAL);
          }


        }
      }
    }
  }


  /**
   * The overloads below fill in scale 1, a white filter and NORMAL size as needed, ending at the
   * image-based drawBlock.
   */
  private void drawBlock(Graphics g, Block type, int orient, float x, float y) {
    drawBlock(g, type, orient, x, y, 1f, Color.white, Graph.Size.NORMAL);
  }

  private void drawBlock(Graphics g, Block type, int orient, float x, float y, Graph.Size sizeMode) {
    drawBlock(g, type, orient, x, y, 1f, Color.white, sizeMode);
  }

  private void paintBlock(Graphics g, Block block, int orient, float x, float y, float blockScale) {
    drawBlock(g, block, orient, x, y, blockScale, Color.white, Graph.Size.NORMAL);
  }

  private void drawBlock(Graphics g, Block block, int orient, float x, float y, Color filter) {
    drawBlock(g, block, orient, x, y, 1f, filter, Graph.Size.NORMAL);
  }

  private void drawBlock(Graphics g, Block block, int orient, float x, float y, Color filter, Graph.Size sizeMode) {
    drawBlock(g, block, orient, x, y, 1f, filter, sizeMode);
  }

  private void drawBlock(Graphics g, Block block, int orient, float x, float y, float blockScale, Color filter, Graph.Size sizeMode) {
    // The image comes from the block's translation for the level's colour mode, looked up with
    // logic.getLevel().
    int paintType = block.getColorModeTranslation(ls.colorMode(logic.getLevel()));
    drawBlock(g, block, orient, x, y, blockScale, filter, skin.blockImage[paintType], sizeMode);
  }

  /**
   * Core per-cell layout for filled cells (value 1). Example with blockSize 16, scale 1 and column
   * 2: NORMAL draws at x+32, BIG at x+64-16 = x+48, and SMALL at x+16+8 = x+24.
   */
  private void drawBlock(Graphics g, Block block, int orient, float x, float y, float blockScale, Color filter, SmartImage image, Graph.Size sizeMode) {
    for (int r = 0; r < block.getShape(orient).length; r++) {
      for (int c = 0; c < block.getShape(orient)[r].length; c++) {
        if (block.getShape(orient)[r][c] == 1) {
          if (sizeMode == Graph.Size.BIG) {
            Renderer.drawImage(g, image, x + c * skin.blockSize * blockScale * 2f - skin.blockSize, y + r * skin.blockSize * blockScale * 2f - skin.blockSize, 2f * blockScale, filter, scale);
          } else if (sizeMode == Graph.Size.SMALL) {
            Renderer.drawImage(g, image, x + c * skin.blockSize * blockScale / 2f + skin.blockSize / 2, y + r * skin.blockSize * blockScale / 2f + skin.blockSize / 2, blockScale / 2f, filter, scale);
          } else {
            Renderer.drawImage(g, image, c * skin.blockSize * blockScale + x, r * skin.blockSize * blockScale + y, blockScale, filter, scale);
          }

        }
      }
    }
  }

  private void drawGhost(Graphics g, Block block, int orient) {
    //Ghost stuff
    if (ls.showGhost(score.level) && currentBlockVisible()) {
      // No ghost during the ending, on a hidden board, or on a blink-off frame, matching when the
      // board itself is hidden.
      if (gs.blockState == Logic.GAME_ENDING || !ls.graphVisible(score.level)) return;

      if (hideGraphForBlink()) {
        return;
      }

      int row = 0;
      int col = 0;
      // In blockState EMPTY the ghost falls back to row 0, column 0.
      if (gs.blockState != Logic.EMPTY) {
        row = getGhostRow();
        col = gs.blockX;
      }
      float[] pixelPos = graphToPixel(row, col);

      int paintType = block.getColorModeTranslation(ls.colorMode(logic.getLevel()));

      double fadeValue = 255 - 255 * skin.blockFade;
      Color fadeColor = new Color((int) fadeValue, (int) fadeValue, (int) fadeValue);
      // The ghost uses the skin's ghost image for the same colour index and the same tint as the
      // live piece, at the landing row in the current size mode.
      drawBlock(g, block, orient, pixelPos[0] + skin.graphX, pixelPos[1] + skin.graphY, 1f, fadeColor, skin.ghostImage[paintType], gs.graph.getSizeMode());
    }
  }

  //-------------------------------- GHOST --------------------------------

  private int getGhostRow() {
    //Round the block's sub-row position up to the next full row.
    int ghostY = gs.blockY;
    // Example: blockY 300 has remainder 44, so 212 is added to reach 512, which is row 2. The
    // piece then steps down while it fits, and the last fitting row is returned. If it does not
    // fit even at the start row, the result is one row above it.
    if (ghostY % 256 != 0) {
      ghostY += (256 - (ghostY % 256));
    }
    int ghostRow = ghostY / 256;
    int ghostCol = gs.blockX;
    while (canAddPiece(gs.currentBlock, gs.orientation, ghostRow, ghostCol, gs.graph)) {
      ghostRow++;
    }
    ghostRow--;
    return ghostRow;
  }

  private boolean canAddPiece(Block block, int orientation, int row, int col, Graph graph) {
    // Walks the shape's own grid. A shape cell of 0 may lie out of bounds. A shape cell of 1 must
    // land on an empty (10) square.
    for (int blockCol = 0; blockCol < block.getShape(orientation)[0].length; blockCol++) {
      // Every row is walked up to the width of row 0, so shapes are taken to be rectangular.
      for (int blockRow = 0; blockRow < block.getShape(orientation).length; blockRow++) {
        int graphRow = row + blockRow;
        int graphCol = col + blockCol;
        if (graphRow < 0 || graphRow >= graph.rowCount() || graphCol < 0 || graphCol >= graph.colCount()) {
          //If the block exists, then we are out of bounds
          if (block.getShape(orientation)[blockRow][blockCol] != 0) {
            return false;
          }
        } else {
          if (block.getShape(orientation)[blockRow][blockCol] != 0 && graph.getSquare(graphRow, graphCol) != 10) {
            return false;
          }
        }
      }
    }
    return true;
  }

  /**
   * Centres a preview from the empty margins of its shape grid. For each axis it counts empty edge
   * rows or columns and moves 8 pixels per unit of imbalance toward the larger margin, up to 16.
   * Example: one empty row on top and two below gives yOffset 8. Imbalances of three or more give
   * 0, as does a shape with no filled cells.
   */
  private int[] getNextBlockOffsets(int[][] block) {
    int leftBorder = 0;
    int rightBorder = 0;
    int topBorder = 0;
    int bottomBorder = 0;
    //Count top border
    for (int r = 0; r < block.length; r++) {
      boolean emptyRow = true;
      for (int c = 0; c < block[r].length; c++) {
        if (block[r][c] != 0) {
          emptyRow = false;
          break;
        }
      }
      if (!emptyRow) break;
      topBorder++;
    }
    //Count bottom border
    for (int r = block.length - 1; r >= 0; r--) {
      boolean emptyRow = true;
      for (int c = 0; c < block[r].length; c++) {
        if (block[r][c] != 0) {
          emptyRow = false;
          break;
        }
      }
      if (!emptyRow) break;
      bottomBorder++;
    }
    //Count left border
    for (int c = 0; c < block[0].length; c++) {
      boolean emptyCol = true;
      for (int r = 0; r < block.length; r++) {
        if (block[r][c] != 0) {
          emptyCol = false;
          break;
        }
      }
      if (!emptyCol) break;
      leftBorder++;
    }
    //Count right border
    for (int c = block[0].length - 1; c >= 0; c--) {
      boolean emptyCol = true;
      for (int r = 0; r < block.length; r++) {
        if (block[r][c] != 0) {
          emptyCol = false;
          break;
        }
      }
      if (!emptyCol) break;
      rightBorder++;
    }

    int xOffset = 0;
    int yOffset = 0;
    if (leftBorder > rightBorder) {
      int diff = leftBorder - rightBorder;
      if (diff == 1) {

        xOffset = -8;
      }
      if (diff == 2) xOffset = -16;
    } else if (rightBorder > leftBorder) {
      int diff = rightBorder - leftBorder;
      if (diff == 1) xOffset = 8;
      if (diff == 2) xOffset = 16;
    }

    if (topBorder > bottomBorder) {
      int diff = topBorder - bottomBorder;
      if (diff == 1) yOffset = -8;
      if (diff == 2) yOffset = -16;
    } else if (bottomBorder > topBorder) {
      int diff = bottomBorder - topBorder;
      if (diff == 1) yOffset = 8;
      if (diff == 2) yOffset = 16;
    }

    return new int[]{xOffset, yOffset};
  }

  /**
   * Pause needs no event handling here; render reads gs.paused directly on every frame.
   */
  @Override
  public void gamePaused(GameState gameState) {
  }

  @Override
  public void gameUnpaused(GameState gameState) {
  }

  @Override
  public void countdownValueChanged(int value) {
  }

  /**
   * Spawning is also read from gs.blockState during render, so this event needs no work.
   */
  @Override
  public void pieceSpawned(GameState gameState) {}

  public void newGame(GameState state) {

  }

  public void allClear(GameState gameState) {

  }

  @Override
  public void pieceRotated(GameState state){}

  @Override
  public void pieceShifted(GameState state) {

  }

  @Override
  public void pieceLanded(GameState state) {

  }

  /**
   * Keeps ls current between frames when the level changes; render re-reads it anyway.
   */
  @Override
  public void newLevel(GameState state) {
    updateLevel();
  }

  @Override
  public void gameEnded(GameState gameState) {

  }

  /**
   * drawScore clears these only inside the enabled skill sections, so with a section turned off
   * its flag stays set until that section is shown.
   */
  @Override
  public void pieceLocked(GameState state) {
    //Update skill checks, if relevant
    updateRotationEfficiencyData = true;
    updateShiftEfficiencyData = true;
  }

  @Override
  public void pieceHeld(GameState state) {
  }

  @Override
  public void gameEnding(GameState state) {

  }

}
