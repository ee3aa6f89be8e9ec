/*
 * Runs practice games on a one-level LevelSystem, with a LevelSelectScreen optionally drawn beside
 * the game. When the list is shown, render puts the game in the left half, shifted right by an
 * eighth of the width, and the level list in a quarter of the width starting at 62.5%. Key events
 * go to the game, and a fresh game starts as soon as a key press leaves the current one over.
 * Mouse events are shifted by the list's offset and passed to the level list. Of the listener
 * callbacks, only gamePaused acts: it asks DisplayManager for the menu overlay.
 */
package jester.gui;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import jester.GameEventListener;
import jester.GameState;
import jester.config.ConfigManager;
import jester.config.Level;
import jester.config.LevelSystem;
import jester.gui.components.Screen;
import jester.gui.components.SmartImage;
import jester.scoring.Score;

import org.lwjgl.opengl.GL11;
import org.newdawn.slick.Graphics;

public class PracticeScreen extends Screen implements GameEventListener {

	//GUI
	private Game game;
	private LevelSelectScreen levelScreen;
	//LevelSystem for practice
	LevelSystem ls;
	float gameXOffset = 0;
	float levelScreenXOffset = 0;
	boolean showPracticeList = true;

	public PracticeScreen() {
		levelScreen = new LevelSelectScreen(this);
		// The practice system starts with one default level, which setLevel later replaces. Grade,
		// score and survival level are hidden, and only time is shown.
		ls = new LevelSystem(new Level[]{new Level()});
		ls.setShowGrade(false);
		ls.setShowScore(false);
		ls.setShowSurvivalLevel(false);
		ls.setShowTime(true);
		ls.setScoring("Practice");
		ls.setName("Practice");
	}

	@Override
	public void render(Graphics g, float availableWidth, float availableHeight) {
		SmartImage background = ConfigManager.getCurrentPlayer().backgrounds.getPracticeBackground();
		drawBackground(g, background,
			null, null, availableWidth, availableHeight, true, false);
		// Nothing but the background is drawn until a game exists.
		if (game != null) {
			if (showPracticeList) {
				GL11.glPushMatrix();
				// Offsets are in pixels (times scale) while the widths passed are unscaled. At
				// width 800 and scale 1 the game sits at x 100, 400 wide, and the list at x 500,
				// 200 wide.
				gameXOffset = 0.125f * availableWidth * scale;
				GL11.glTranslatef(gameXOffset, 0, 0);
				game.render(g, availableWidth / 2, availableHeight);
				GL11.glPopMatrix();
				GL11.glPushMatrix();
				levelScreenXOffset = 0.625f * availableWidth * scale;
				GL11.glTranslatef(levelScreenXOffset, 0, 0);
				levelScreen.render(g, 0.25f * availableWidth, availableHeight);
				GL11.glPopMatrix();
			} else {
				game.render(g, availableWidth, availableHeight);
			}
		}
	}

	private void endCurrentGame() {
		if (game != null) {
			// Ends with USER_REQUESTED so a replaced game counts as stopped by the player.
			game.endGameImmediately(Score.EndMessage.USER_REQUESTED);
		}
	}

	/**
	 * Unlike startNewPracticeGame, this does not end the previous game or reload level buttons; it
	 * is called once a game is already over.
	 */
	synchronized void resetPracticeSession() {
		game = new Game(ConfigManager.getCurrentPlayer());
		game.addGameListener(this);
		game.startNewGame(ls, Score.Source.PRACTICE, System.nanoTime());
	}

	public synchronized void startNewPracticeGame() { //Starts a new game of practice mode
		// The level list is reloaded and any running game ended before the replacement is created.
		levelScreen.loadLevelButtons();
		endCurrentGame();
		//Create a new game
		game = new Game(ConfigManager.getCurrentPlayer());
		game.addGameListener(this);
		game.startNewGame(ls, Score.Source.PRACTICE, System.nanoTime());
	}

	public void endGameImmediately(Score.EndMessage reason) {
		if (game != null) {
			game.endGameImmediately(reason);
		}
	}

	public void pauseGame() {
		if (gameRunning()) {
			game.pause();
		}
	}

	public void unpauseGame() {
		if (gameRunning()) {
			game.unpause();
		}
	}

	public void processKeyPressed(KeyEvent e) {
		// Requires a game to exist; a key that ends the game immediately starts a new session.
		game.keyPressed(e);
		if (game.isOver()) {
			resetPracticeSession();
		}
	}

	public void processKeyReleased(KeyEvent e) {
		game.keyReleased(e);
	}

	public synchronized void processMousePressed(MouseEvent e) {
		// levelScreenXOffset is the one stored by the last render, so mouse coordinates become
		// relative to the level list's left edge.
		e.translatePoint((int) -levelScreenXOffset, 0);
		if (showPracticeList) {
			levelScreen.processMousePressed(e);
		}
	}

	public synchronized void processMouseReleased(MouseEvent e) {
		e.translatePoint((int) -levelScreenXOffset, 0);
		if (showPracticeList) {
			levelScreen.processMouseReleased(e);
		}
	}

	public synchronized void processMouseMoved(MouseEvent e) {
		e.translatePoint((int) -levelScreenXOffset, 0);
		if (showPracticeList) {
			levelScreen.processMouseMoved(e);
		}
	}

	public synchronized void processMouseDragged(MouseEvent e) {
		//Do nothing
	}

	public void linesCleared(GameState state, int lines, boolean spin) {
		//Do nothing
	}

	public void pieceShifted(GameState state) {
		//Do nothing
	}

	public void pieceLocked(GameState state) {
		//Do nothing
	}

	public void pieceSpawned(GameState state) {
		//Do nothing
	}

	public void pieceRotated(GameState state) {
		//Do nothing
	}

	public void pieceLanded(GameState state) {
		//Do nothing
	}

	public void pieceHeld(GameState state) {
		//Do nothing
	}

	public void countdownValueChanged(int newValue) {
		//Do nothing
	}

	public void newLevel(GameState state) {
		//Do nothing
	}

	public void newGame(GameState state) {
		//Do nothing
	}

	public void gamePaused(GameState state) {
		// Pausing from inside the game brings up DisplayManager's menu overlay.
		DisplayManager.practiceScreenRequestsAction(DisplayManager.SHOW_MENU_OVERLAY);
	}

	public void gameEnding(GameState state) {
		//Do nothing
	}

	public void gameEnded(GameState state) {
		//Do nothing
	}

	public void gameUnpaused(GameState state) {
		//Do nothing
	}

	public boolean isPaused() {
		// Requires a game to exist, unlike gameRunning, which checks for null.
		return game.isPaused();
	}

	public boolean gameRunning() {
		return game != null && game.isRunning();
	}

	public void setLevel(Level theLevel, String name) {
		if (game != null) {
			// Replaces level 0, the only level in the practice system, and renames it. This has no
			// effect before a game exists.
			game.setLevel(0, theLevel);
			game.getLevelSystem().setName(name);
		}
	}

	public void togglePracticeList() { //Shows/hides the practice list
		// Takes effect on the next render, which then gives the game the full width.
		showPracticeList = !showPracticeList;
	}
}
