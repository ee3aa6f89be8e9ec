/*
 * Stores a custom score and a single-player score in the temporary database, each with a two-frame
 * replay. It takes the newest listed score back out, saves it to a replay file and loads it again.
 * The loaded score must keep its level system (the name for custom; category, curve and variation
 * for single-player) and a replay equal to the stored one. The teardown deletes the temporary
 * folder, which also holds the replay files.
 */
package jester.replays;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.ArrayList;

import jester.Database;
import jester.DatabaseTest;
import jester.TemporaryStart;
import jester.config.ConfigManager;
import jester.config.LevelSystem;
import jester.scoring.Score;
import jester.singleplayer.SPLevelSystem;
import jester.singleplayer.SPLevelSystem.Category;
import jester.singleplayer.SPLevelSystem.Curve;
import jester.singleplayer.SPSystems;

import org.junit.After;
import org.junit.Test;

public class LongTermStorageReplayTest {

	File home;

	@After
	public void tearDown() throws Exception {
		TemporaryStart.stop(home);
	}

	/**
	 * A stored custom and single-player game is saved to a replay file the way the score list saves
	 * it (the listed score has no replay yet) and read back the way the replay menu reads it.
	 */
	@Test
	public void savedReplayLoadsBackWithItsLevelSystemAndFrames() throws Exception {
		home = TemporaryStart.start();

		LevelSystem custom = new LevelSystem();
		custom.setName("Race");
		custom.setID(7);
		Score stored = newScore(custom, Score.Source.CUSTOM);
		// The score takes the next free ID before it is added. Because the database is new, the
		// first entry of the recent list is this score.
		stored.ID = Database.getNextCustomScoreID();
		Database.addCustomScore(stored, 5L);
		Score loaded = saveAndLoad(Database.getRecentCustomGames(20, "Recent").getScore(0));
		assertEquals("Race", loaded.levelSystem.getName());
		DatabaseTest.assertReplayEquals(stored.replay, loaded.replay);

		stored = newScore(SPSystems.get(Category.DIG, Curve.EASY, 1), Score.Source.SINGLEPLAYER);
		stored.ID = Database.getNextSPScoreID();
		Database.addSPScore(stored, 6L);
		loaded = saveAndLoad(Database.getRecentSPGames(20, "Recent").getScore(0));
		SPLevelSystem ls = (SPLevelSystem) loaded.levelSystem;
		assertEquals(Category.DIG, ls.getCategory());
		assertEquals(Curve.EASY, ls.getCurve());
		assertEquals(1, ls.getVariation());
		DatabaseTest.assertReplayEquals(stored.replay, loaded.replay);
	}

	private Score saveAndLoad(Score listed) throws Exception {
		// The file is named by the score's ID inside the database folder, so stop deletes it along
		// with the database.
		File file = new File(home, listed.ID + ".jReplay");
		new LongTermStorageReplay(listed).saveToFile(file);
		return LongTermStorageReplay.loadScore(file);
	}

	private static Score newScore(LevelSystem ls, Score.Source source) {
		Score score = new Score(ls, source);
		score.player = ConfigManager.getCurrentPlayer();
		score.score = 800;
		ArrayList<CompressedFrame> frames = new ArrayList<CompressedFrame>();
		// The first frame sets score 800 and grade S4. The second sets the state Replay.KEY + 2 to
		// true, giving the replay more than one kind of state to compare.
		frames.add(new CompressedFrame(new State[] {new State(Replay.SCORE, 800), new State(Replay.GRADE, "S4")}));
		frames.add(new CompressedFrame(new State[] {new State((short) (Replay.KEY + 2), true)}));
		score.replay = new Replay(ls, frames);
		return score;
	}
}
