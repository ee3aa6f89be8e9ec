/*
 * Runs actions 5 and 6 of the summary screens on the replay menu and on the single-player screen
 * with an easy Survive score, and checks which screen each action opens. The temporary database
 * and the display manager's screens are built once for the class and shared by both tests.
 */
package jester.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.io.File;
import java.lang.reflect.Field;

import jester.TemporaryStart;
import jester.config.ConfigManager;
import jester.gui.components.InternalScreen;
import jester.scoring.Score;
import jester.singleplayer.SPLevelSystem.Category;
import jester.singleplayer.SPLevelSystem.Curve;
import jester.singleplayer.SPScreen;
import jester.singleplayer.SPSystems;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The buttons of a stored game's summary, on the screens the display manager builds at start. */
public class SummaryButtonsTest {

	static File home;

	@BeforeClass
	public static void setUpClass() throws Exception {
		home = TemporaryStart.start();
		DisplayManager.init();
	}

	@AfterClass
	public static void tearDownClass() throws Exception {
		TemporaryStart.stop(home);
	}

	/**
	 * Builds a new single-player score for the easy Survive system at variation 0, owned by the
	 * current player.
	 */
	private static Score easyScore() {
		Score score = new Score(SPSystems.get(Category.SURVIVE, Curve.EASY, 0), Score.Source.SINGLEPLAYER);
		score.player = ConfigManager.getCurrentPlayer();
		return score;
	}

	@Test
	public void replayLibrarySummaryGoesBackToTheListAndPlaysTheLevel() throws Exception {
		ReplayMenuScreen screen = DisplayManager.replayMenuScreen;
		Score score = easyScore();
		screen.scoreSummaryScreen.setScore(score);

		screen.actionRequested(5, screen.scoreSummaryScreen);
		// The field is not visible to the test, so it is read by reflection to see which screen
		// the replay menu now shows.
		Field internalScreen = ReplayMenuScreen.class.getDeclaredField("internalScreen");
		internalScreen.setAccessible(true);
		assertSame(screen.scoreScreen, ((InternalScreen) internalScreen.get(screen)).getScreen());

		screen.actionRequested(6, screen.scoreSummaryScreen);
		SingleGameScreen game = (SingleGameScreen) DisplayManager.currentScreen;
		assertSame(score.levelSystem, game.getScore().levelSystem);
		// Ends the game that action 6 started, so the display state shared by both tests does not
		// carry a running game into the next test.
		game.endGameImmediately(Score.EndMessage.USER_REQUESTED);
	}

	@Test
	public void singleplayerSummaryHighScoresOpensTheCurvesListOnAFreshStart() {
		SPScreen screen = DisplayManager.spScreen;
		screen.summaryScreen.setScore(easyScore());
		screen.actionRequested(5, screen.summaryScreen);
		assertEquals(Curve.EASY.getDisplayOrder(), screen.highScoreScreen.selectedList);
	}
}
