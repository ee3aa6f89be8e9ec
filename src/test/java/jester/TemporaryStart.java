package jester;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import jester.config.ConfigManager;
import jester.config.GameConfig;

import org.apache.commons.io.FileUtils;

/**
 * The start steps of Jester.main that come before the window, with default settings and a new
 * database in a temporary folder.
 */
public class TemporaryStart {

	/** @return the folder of the database, for stop */
	public static File start() throws IOException {
		File home = Files.createTempDirectory("jester-test").toFile();
		System.setProperty("derby.system.home", home.getPath());
		Jester.suppressDerbyLog();
		ConfigManager.gameConfig = new GameConfig();
		Database.open();
		Database.updateToNewestVersion();
		ConfigManager.loadEssentialConfigs();
		return home;
	}

	public static void stop(File home) throws IOException {
		Database.close();
		FileUtils.deleteDirectory(home);
	}
}
