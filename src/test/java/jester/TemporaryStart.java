package jester;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import jester.config.ConfigManager;
import jester.config.GameConfig;
import jester.config.LevelSystem;
import jester.gui.Game;
import jester.logic.PlayLogic;
import jester.scoring.Score;

import org.apache.commons.io.FileUtils;

/**
 * The start steps of Jester.main that come before the window, with default settings and a new
 * database in a temporary folder; and a game's logic with no game running.
 */
public class TemporaryStart {

	/** @return the folder of the database, for stop */
	public static File start() throws IOException {
		File home = Files.createTempDirectory("jester-test").toFile();
		// Derby reads derby.system.home to find its databases, so the property is set before
		// Database.open to put the new database in the temporary folder.
		System.setProperty("derby.system.home", home.getPath());
		Jester.suppressDerbyLog();
		ConfigManager.gameConfig = new GameConfig();
		Database.open();
		Database.updateToNewestVersion();
		// Configs are loaded only after the database is open and updated, the same order
		// ConfigManagerTest uses for its restart.
		ConfigManager.loadEssentialConfigs();
		return home;
	}

	public static void stop(File home) throws IOException {
		Database.close();
		// The folder is deleted only after the database is closed.
		FileUtils.deleteDirectory(home);
	}

	/**
	 * A practice game's logic for the level system, whose game loop ends within a frame: only its
	 * state, rules and collision checks are used.
	 */
	public static PlayLogic stoppedLogic(LevelSystem levelSystem) throws InterruptedException {
		// The game gets a null argument and ignores countdown changes; it is never shown.
		Game game = new Game(null) {
			@Override
			public void countdownValueChanged(int value) { }
		};
		PlayLogic logic = new PlayLogic(game, levelSystem, Score.Source.PRACTICE, System.nanoTime());
		logic.stopRunning();
		// This waits 200 ms so the game loop, which ends within a frame, has seen the stop before
		// the logic is used.
		Thread.sleep(200);
		return logic;
	}
}
