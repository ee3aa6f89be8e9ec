/*
 * Checks that settings changed on a second player, not the current one, are written by
 * saveAllConfigs and come back once the database is closed, reopened and the configs reloaded.
 * Each test starts its own temporary database. The teardown deletes that database and also removes
 * the main config file if it did not exist before the test.
 */
package jester.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import java.awt.event.KeyEvent;
import java.io.File;

import jester.Database;
import jester.TemporaryStart;
import jester.config.KeyConfig.Key;

import org.junit.After;
import org.junit.Test;

public class ConfigManagerTest {

	File home;
	File mainConfig = new File(ConfigManager.mainConfigFile);
	/**
	 * Read when the test instance is built, before the test can write the file, so the teardown
	 * knows whether the file was already there.
	 */
	boolean hadMainConfig = mainConfig.exists();

	@After
	public void tearDown() throws Exception {
		TemporaryStart.stop(home);
		if (!hadMainConfig)
			mainConfig.delete();
	}

	/** The option dialogs have a tab per player: a change on another player's tab outlives a restart. */
	@Test
	public void saveAllConfigsKeepsTheOtherPlayersSettings() throws Exception {
		home = TemporaryStart.start();
		Player other = Database.createNewPlayer("Bob");
		assertNotSame(other, ConfigManager.getCurrentPlayer());
		other.keyConfig.keyCode[Key.HOLD.ordinal()] = KeyEvent.VK_H;
		other.hiddenGraphOpacityDuringReplay = 0.16f;
		ConfigManager.saveAllConfigs();

		// Repeats the start order of TemporaryStart.start on the same folder (open, update, load
		// configs) to act as a restart.
		Database.close();
		Database.open();
		Database.updateToNewestVersion();
		ConfigManager.loadEssentialConfigs();
		assertEquals(KeyEvent.VK_H, ConfigManager.getPlayer(other.ID).keyConfig.keyCode[Key.HOLD.ordinal()]);
		assertEquals(0.16f, ConfigManager.getPlayer(other.ID).hiddenGraphOpacityDuringReplay, 0f);
	}
}
