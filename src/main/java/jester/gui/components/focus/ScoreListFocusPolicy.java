/*
 * Focus policy for a score list screen. LEFT and RIGHT page the screen to the previous or next
 * score list and return SimpleFocusPolicy's first item, while every other key uses the inherited
 * handling.
 */
package jester.gui.components.focus;

import java.awt.event.KeyEvent;

import jester.config.KeyConfig;
import jester.gui.ScoreListScreen;
import jester.gui.components.Component;

public class ScoreListFocusPolicy extends SimpleFocusPolicy {
	ScoreListScreen screen;
	
	public ScoreListFocusPolicy(ScoreListScreen screen) {
		this.screen = screen;
	}

	@Override
	public synchronized Component keyPressed(KeyEvent e, KeyConfig keyConfig) {
		KeyConfig.MenuAction button = keyConfig.getMenuAction(e);
		
		if (button == KeyConfig.MenuAction.LEFT) {
			screen.showPreviousScoreList();
			return getFirstItem();
		} else if (button == KeyConfig.MenuAction.RIGHT) {
			screen.showNextScoreList();
			return getFirstItem();
		} else {
			return super.keyPressed(e, keyConfig);
		}
	}
}
