/*
 * Runs the startup sequence of main config, database, essential configs and essential resources,
 * then checks that a first start creates exactly one default player, records it as the last
 * player, and loads the main menu images, the core font and every image of the player's skin. A
 * second test checks that a skin image whose file does not exist stays unloaded after
 * loadImageData.
 */
package jester;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import jester.config.ConfigManager;
import jester.config.Core;
import jester.config.Player;
import jester.config.Skin;
import jester.gui.components.SmartImage;

import org.junit.Test;

/**
 * Runs the steps of Jester.main that come before the window, in the program's folder that the
 * build assembles (the tests' working folder), with the database in a temporary folder.
 */
public class GameStartTest {

	@Test
	public void firstStartLoadsTheShippedConfigsAndResources() throws Exception {
		File mainConfig = new File(ConfigManager.mainConfigFile);
		// The main config is deleted at the end only if this test created it, so one that already
		// existed is kept.
		boolean hadMainConfig = mainConfig.exists();
		// A new temporary Derby home means the database starts empty, which is why exactly one
		// player is expected.
		System.setProperty("derby.system.home", Files.createTempDirectory("jester-start").toString());
		Jester.suppressDerbyLog();
		ConfigManager.loadMainConfig();
		Database.open();
		Database.updateToNewestVersion();
		ConfigManager.loadEssentialConfigs();
		ConfigManager.loadEssentialResources();

		Player player = ConfigManager.getCurrentPlayer();
		assertEquals("New Player", player.name);
		assertEquals(player.ID, ConfigManager.gameConfig.lastPlayerID);
		assertEquals(1, Database.getPlayers().length);

		for (SmartImage image : new SmartImage[] {Core.mm_background, Core.mm_panel, Core.mm_logo})
			assertTrue(image.getFilename(), image.dataLoaded());
		assertNotNull(Core.coreFont);

		Skin skin = player.skin;
		skin.loadImageData();
		for (SmartImage[] images : new SmartImage[][] {skin.blockImage, skin.ghostImage, skin.buttonImage, skin.replayControlsImage, {skin.frameImage, skin.holdDisabledImage}})
			for (SmartImage image : images)
				assertTrue(String.valueOf(image.getFilename()), image.dataLoaded());
		Database.close();
		if (!hadMainConfig)
			mainConfig.delete();
	}

	@Test
	public void aMissingSkinImageIsLeftOutRatherThanHalfLoaded() {
		Skin skin = new Skin();
		skin.frameImage = new SmartImage("skins/default/missing.svg");
		skin.loadImageData();
		assertFalse(skin.frameImage.dataLoaded());
	}
}
