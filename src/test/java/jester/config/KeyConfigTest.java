package jester.config;

import static org.junit.Assert.assertEquals;

import java.awt.event.KeyEvent;

import org.junit.Test;

public class KeyConfigTest {

	/** The default keys bind the arrows to game actions, so menus follow the menu mappings. */
	@Test
	public void defaultArrowKeysMoveMenusTheirWay() {
		KeyConfig config = new KeyConfig();
		// KEY_LOCATION_STANDARD is where the main arrow keys report, as opposed to the numeric
		// pad.
		assertEquals(KeyConfig.MenuAction.UP, config.getMenuAction(KeyEvent.VK_UP, KeyEvent.KEY_LOCATION_STANDARD));
		assertEquals(KeyConfig.MenuAction.DOWN, config.getMenuAction(KeyEvent.VK_DOWN, KeyEvent.KEY_LOCATION_STANDARD));
		assertEquals(KeyConfig.MenuAction.LEFT, config.getMenuAction(KeyEvent.VK_LEFT, KeyEvent.KEY_LOCATION_STANDARD));
	}
}
