/*
 * Binds a key for a second player through a key field built with that player's ID, and checks that
 * the change lands on that player alone. Each test starts its own temporary database, and the
 * teardown deletes it.
 */
package jester.gui.swing;

import static org.junit.Assert.assertEquals;

import java.awt.event.KeyEvent;
import java.io.File;

import jester.Database;
import jester.TemporaryStart;
import jester.config.ConfigManager;
import jester.config.KeyConfig.Key;
import jester.config.Player;

import org.junit.After;
import org.junit.Test;

public class KeyConfigFieldTest {

	File home;

	@After
	public void tearDown() throws Exception {
		TemporaryStart.stop(home);
	}

	/** The key dialog has a tab per player: a field on another player's tab shows and rebinds that player's key. */
	@Test
	public void fieldOfAnotherPlayerRebindsThatPlayersKey() throws Exception {
		home = TemporaryStart.start();
		Player current = ConfigManager.getCurrentPlayer();
		Player other = Database.createNewPlayer("Bob");
		int hold = Key.HOLD.ordinal();
		other.keyConfig.keyCode[hold] = KeyEvent.VK_J;

		// other.ID and hold select whose key and which action the field edits. Its text shows the
		// name of the bound key.
		KeyConfigField field = new KeyConfigField(null, 15, other.ID, hold);
		assertEquals("J", field.getText());
		field.keyPressed(new KeyEvent(field, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_H, 'h', KeyEvent.KEY_LOCATION_STANDARD));
		assertEquals(KeyEvent.VK_H, other.keyConfig.keyCode[hold]);
		// The current player keeps its HOLD binding V, so the key press reached only the other
		// player's config.
		assertEquals(KeyEvent.VK_V, current.keyConfig.keyCode[hold]);
		assertEquals("H", field.getText());
	}
}
