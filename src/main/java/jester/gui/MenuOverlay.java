/*
 * Draws a pop-up menu whose title and options depend on the current mode, and turns key and mouse
 * input into menu choices. render fits the skin's design size into the available area and stores
 * the resulting scale and offsets. It then draws the window and records each option's hit
 * rectangle in buttonPosition, so mouse clicks and hovers only find buttons after a render has
 * run. A chosen label either moves between modes through menuStack (Options, Skin, Back) or is
 * passed on to DisplayManager as an action code. In the skins mode, any other label loads the skin
 * with that name.
 */
package jester.gui;

import common.Constants;
import common.UpdaterUtilities;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Stack;

import jester.config.ConfigManager;
import jester.config.Core;
import jester.config.KeyConfig;
import jester.config.Skin;
import jester.gui.components.DivineFont;
import jester.gui.components.Screen;

import org.lwjgl.opengl.GL11;
import org.newdawn.slick.Color;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.geom.Rectangle;

public class MenuOverlay extends Screen {
	/**
	 * Mode codes: INACTIVE makes render and the mouse handlers return at once, and every other
	 * code selects the title and option list returned by getTitleString and getMenuItems.
	 */
	public static final int INACTIVE = 0;
	public static final int PAUSED = 1;
	public static final int OPTIONS = 2;
	public static final int SKINS = 3;
	public static final int REPLAY = 4;
	public static final int PRACTICE = 5;
	public static final int SANDBOX = 6;
	public static final int FIRST_GAME = 7;

	int mode = INACTIVE;

	String firstGameTitle = "Ready??";
	String pausedTitle = "Paused";
	String optionsTitle = "Options";
	String skinsTitle = "Skins";
	String replayTitle = "Replay";
	String practiceTitle = "Practice";
	String sandboxTitle = "Sandbox";

	/**
	 * Labels are matched as exact strings in itemSelected, so renaming one here needs the matching
	 * branch there renamed too.
	 */
	String[] firstGameMenu = {
			"Start!",
			"Options",
			"End Game",
			"Quit"
	};

	String[] pausedMenu = {
			"Resume",
			"Restart",
			"High Scores",
			"Options",
			"End Game",
			"Quit"
	};

	String[] optionsMenu = {
			"Preferences",
			"Buttons",
			"Sounds",
			"Skin",
			"Back"
	};

	String[] replayMenu = {
			"Main Menu",
			"Play Level",
			"Summary",
			"High Scores",
			"Quit"
	};
	
	String[] practiceMenu = {
			"Resume",
			"Reset",
			"Toggle List",	
			"Options",
			"Main Menu",
			"Quit"
	};
	
	String[] sandboxMenu = {
			"Resume",
			"Reset",
			"Toggle Controls",
			"Options",
			"Main Menu",
			"Quit"
	};

	/**
	 * Null until "Skin" is chosen, then the skin names from ConfigManager followed by a final
	 * "Back" entry.
	 */
	String[] skinsMenu;

	/**
	 * Modes to return to: Options and Skin push the current mode and Back pops it; Back appears
	 * only in lists that are entered by a push.
	 */
	Stack<Integer> menuStack = new Stack<Integer>();

	/**
	 * used when rendering and when handling keyboard events
	 */
	int selectedMenuOption = 0;

	// updated each render call with the position of the buttons
	Rectangle[] buttonPosition;
	// -1 if the mouse isn't pressed over a button
	int lastPressedButton = -1;

	/**
	 * Set on each render and reused by the mouse handlers to shift event coordinates into the same
	 * space as buttonPosition.
	 */
	float scale;
	float xOffset, yOffset;
	Color windowBGColor = new Color(0f, 0f, 0f, 0.7058824f);
	Color windowBorderColor = Color.cyan;
	Color titleBGColor = Color.gray;
	Color titleFontColor = Color.white;
	Color selectedItemFontColor = Color.cyan;
	Color menu_fontColor = Color.white;
	/**
	 * Centre, padding and font height are in skin design units; render multiplies them by scale.
	 */
	float menu_centerX = 95;
	float menu_centerY = 220;
	float padding = 8;
	int menu_FontHeight = 16;

	@Override
	public void render(Graphics g, float availableWidth, float availableHeight) {
		if (mode == INACTIVE) {
			return;
		}

		// the menu algorithm is a bit tricky but follows the following steps:
		// get the width of the font of each option, choose the biggest
		// this is the menu width + padding
		// the menu will be the font height multiplied by number of options +
		// padding, do in inflate* the same way as the window
		// and so on...

		Skin skin = ConfigManager.getCurrentPlayer().skin;
		float widthRatio = availableWidth / skin.width;
		float heightRatio = availableHeight / skin.height;

		// Letterboxing: a skin of 800x600 in a 1600x900 area gives ratios 2 and 1.5, so scale 1.5,
		// xOffset (1600-1200)/2 = 200 and yOffset 0.
		if (widthRatio > heightRatio) {
			scale = heightRatio;
			xOffset = (int) ((availableWidth - skin.width * scale) / 2);
			yOffset = 0;
		} else {
			scale = widthRatio;
			xOffset = 0;
			yOffset = (int) ((availableHeight - skin.height * scale) / 2);
		}

		// Every drawing call below is shifted by the letterbox offset, and the matrix is popped at
		// the end so later drawing is not shifted.
		GL11.glPushMatrix();
		GL11.glTranslatef(xOffset, yOffset, 0);

		// Saved so the width changed for the borders can be restored before returning.
		float previousLineWidth = g.getLineWidth();

		String[] menuOptions = getMenuItems();

		DivineFont font = Core.coreFont;
		float fontHeight = menu_FontHeight;
		float centerX = menu_centerX * scale;
		float centerY = menu_centerY * scale;
		// Row pitch is 1.25 font heights, e.g. 16 * 1.25 * 1.5 = 30 at scale 1.5.
		float distanceBetweenOptions = scale * menu_FontHeight * 5 / 4;

		// get the width:
		float width = 0, temp;
		String[] displayMenuOptions = new String[menuOptions.length];
		// The window width comes from the widest label or title, measured at the unscaled font
		// height.
		for (int k = 0; k < menuOptions.length; k++) {
			// display the options with in the form "2~SOME OPTION" to retain
			// ordering but without printing the "2~" part of the string
			displayMenuOptions[k] = menuOptions[k].replaceFirst("^\\d+~", "");
			if (width < (temp = font.getWidth(displayMenuOptions[k], fontHeight))) {
				width = temp;
			}
		}
		if (width < (temp = font.getWidth(getTitleString(), fontHeight))) {
			width = temp;
		}

		// E.g. a widest label of 60 gives (60 + 16) * 1.5 = 114; the height below adds one row for
		// the title, so six options at pitch 30 give 7 * 30 + 12 = 222.
		width = (width + padding * 2) * scale;

		// don't forget the divider
		float height = distanceBetweenOptions * (1 + getMenuItems().length) + padding * scale;

		// The window is centred on the scaled menu centre.
		float x = centerX - width / 2;
		float y = centerY - height / 2;

		// draw the window
		if (scale >= 1) {
			g.setLineWidth(scale);
		} else {
			g.setLineWidth(1);
		}
		// Order matters: the title bar is filled over the background and both outlines are drawn
		// last so no fill covers them.
		g.setColor(windowBGColor);
		g.fillRect(x, y, width, height);
		g.setColor(titleBGColor);
		g.fillRect(x, y, width, distanceBetweenOptions);
		g.setColor(windowBorderColor);
		g.drawRect(x, y, width, height);
		g.drawRect(x, y, width, distanceBetweenOptions);

		// The title sits in the first row starting at the window top, nudged left by two scaled
		// units like the options.
		font.drawCenteredString(g, getTitleString(), scale * fontHeight, centerX - 2 * scale, y, titleFontColor);

		// Rebuilt every frame so hit areas follow the current list and scale; the rectangles are
		// in the translated space, not window space.
		buttonPosition = new Rectangle[menuOptions.length];
		// draw the menu items
		for (int k = 0; k < menuOptions.length; k++) {

			Color fontColor;
			// The highlighted row is the one shared by keyboard navigation and mouse hover.
			if (k == selectedMenuOption) {
				fontColor = selectedItemFontColor;
			} else {
				fontColor = menu_fontColor;
			}
			font.drawCenteredString(g, displayMenuOptions[k], scale * fontHeight, centerX - 2 * scale, y + (k + 1)
					* distanceBetweenOptions + padding * scale / 2, fontColor);

			// Each hit area is inset by half the padding on both sides, starts one row per index
			// below the title, and is one scaled unit shorter than the pitch.
			float buttonX = x + padding * scale / 2.0f;
			float buttonY = y + distanceBetweenOptions * (k + 1) + (padding + 2) * scale / 2.0f;
			float buttonW = width - (padding * scale);
			float buttonH = distanceBetweenOptions - (1 * scale);
			buttonPosition[k] = new Rectangle(buttonX, buttonY, buttonW, buttonH);
		}

		// Restores the line width and the transform in reverse order of setup.
		g.setLineWidth(previousLineWidth);
		GL11.glPopMatrix();
	}

	@Override
	public void keyPressed(KeyEvent e) {
		int location = e.getKeyLocation();
		int value = e.getKeyCode();
		KeyConfig keyConfig = ConfigManager.getCurrentPlayer().keyConfig;

		KeyConfig.MenuAction action = KeyConfig.MenuAction.NONE;

		// If several entries match the key, the last one wins.
		for (int k = 0; k < keyConfig.keyCode.length; k++) {
			if (value == keyConfig.keyCode[k] && location == keyConfig.location[k]) {
				action = keyConfig.menuMappings[k];
			}
		}

		// Escape and Enter override whatever the key configuration mapped.
		if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
			action = KeyConfig.MenuAction.BACK;
		} else if (e.getKeyCode() == KeyEvent.VK_ENTER) {
			action = KeyConfig.MenuAction.SELECT;
		}

		switch (action) {
		case UP:
		case LEFT:
			// Adding the length before subtracting keeps the index non-negative: from 0 in a
			// six-item list it wraps to 5.
			selectedMenuOption = (selectedMenuOption + getMenuItems().length - 1) % getMenuItems().length;
			break;
		case DOWN:
		case RIGHT:
			selectedMenuOption = (selectedMenuOption + 1) % getMenuItems().length;
			break;
		case SELECT:
			itemSelected(getMenuItems()[selectedMenuOption]);
			break;
		case BACK:
			// Back by key always acts as Resume, even in the options or skins list, rather than
			// popping the stack.
			itemSelected("Resume");
			break;
		default:
			break;
		}
	}

	@Override
	public void keyReleased(KeyEvent e) {
	}

	/**
	 * Unknown codes, INACTIVE included, fall back to the paused list.
	 */
	private String[] getMenuItems() {
		switch (mode) {
		case PAUSED:
			return pausedMenu;
		case OPTIONS:
			return optionsMenu;
		case SKINS:
			return skinsMenu;
		case REPLAY:
			return replayMenu;
		case PRACTICE:
			return practiceMenu;
		case SANDBOX:
			return sandboxMenu;
		case FIRST_GAME:
			return firstGameMenu;
		default:
			return pausedMenu;
		}
	}

	private String getTitleString() {
		switch (mode) {
		case PAUSED:
			return pausedTitle;
		case OPTIONS:
			return optionsTitle;
		case SKINS:
			return skinsTitle;
		case REPLAY:
			return replayTitle;
		case PRACTICE:
			return practiceTitle;
		case SANDBOX:
			return sandboxTitle;
		case FIRST_GAME:
			return firstGameTitle;
		default:
			return pausedTitle;
		}
	}

	// the numbers are the action codes understood by DisplayManager
	private void itemSelected(String action) {
		// Checks run in order and the first matching label wins, so a skin whose name equals one
		// of these labels runs that action instead of loading.
		if (action.equals("Back")) {
			mode = menuStack.pop();
			selectedMenuOption = 0;
		} else if (action.equals("Options")) {
			menuStack.push(mode);
			selectedMenuOption = 0;
			mode = OPTIONS;
		} else if (action.equals("Skin")) {
			// On 32- or 64-bit Linux a message is shown and the mode stays unchanged.
			Constants.OS os = UpdaterUtilities.getOperatingSystem();
			if (os == Constants.OS.LINUX_32 || os == Constants.OS.LINUX_64) {
				DisplayManager.showSkinBugMessage();
			} else {
				String[] skinsList = ConfigManager.getSkinList();
				// One extra slot holds the trailing "Back" entry.
				skinsMenu = new String[(skinsList.length + 1)];
				System.arraycopy(skinsList, 0, skinsMenu, 0, skinsList.length);
				skinsMenu[skinsMenu.length - 1] = "Back";
				menuStack.push(mode);
				selectedMenuOption = 0;
				mode = SKINS;
			}
		} else if (action.equals("Buttons")) {
			DisplayManager.menuOverlayRequestsAction(DisplayManager.SHOW_KEY_CONFIG);
		} else if (action.equals("Sounds")) {
			DisplayManager.menuOverlayRequestsAction(DisplayManager.SHOW_SOUND_CONFIG);
		} else if (action.equals("Preferences")) {
			DisplayManager.menuOverlayRequestsAction(DisplayManager.SHOW_PREFERENCES);
		} else if (action.equals("Restart")) {
			DisplayManager.menuOverlayRequestsAction(DisplayManager.RESTART_GAME);
		} else if (action.equals("High Scores")) {
			DisplayManager.menuOverlayRequestsAction(DisplayManager.SHOW_LEADERBOARD);
		} else if (action.equals("End Game")) {
			DisplayManager.menuOverlayRequestsAction(DisplayManager.END_GAME);
		} else if (action.equals("Quit")) {
			DisplayManager.menuOverlayRequestsAction(DisplayManager.QUIT_PROGRAM);
		} else if (action.equals("Play Level")) {
			DisplayManager.menuOverlayRequestsAction(DisplayManager.PLAY_LEVEL);
		} else if (action.equals("Summary")) {
			DisplayManager.menuOverlayRequestsAction(DisplayManager.SHOW_SUMMARY);
		} else if (action.equals("Resume")) {
			DisplayManager.menuOverlayRequestsAction(DisplayManager.RESUME_GAME);
		} else if (action.equals("Start!")) {
			DisplayManager.menuOverlayRequestsAction(DisplayManager.RESUME_GAME);
		} else if (action.equals("Main Menu")) {
			DisplayManager.menuOverlayRequestsAction(DisplayManager.SHOW_MAIN_MENU);
		} else if (action.equals("Reset")) {
			DisplayManager.menuOverlayRequestsAction(DisplayManager.RESET);
		} else if (action.equals("Toggle Controls")) {
			DisplayManager.menuOverlayRequestsAction(DisplayManager.TOGGLE_SANDBOX_CONTROLS);
		} else if (action.equals("Toggle List")) {
			DisplayManager.menuOverlayRequestsAction(DisplayManager.TOGGLE_PRACTICE_LIST);
		} else if (mode == SKINS) {
			ConfigManager.setSkin(Skin.loadSkinConfig(action));
		}
	}

	/**
	 * Resetting the selection keeps the index inside the new list; menuStack is left as it is.
	 */
	void setMode(int mode) {
		this.mode = mode;
		selectedMenuOption = 0;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		if (mode == INACTIVE) {
			return;
		}

		// Removes the letterbox offset so the point is compared in the same space as
		// buttonPosition; the shift is undone before returning so the event keeps its original
		// coordinates.
		e.translatePoint((int) -xOffset, (int) -yOffset);

		if (e.getButton() == MouseEvent.BUTTON1 && buttonPosition != null) {
			// If rectangles overlapped, the last one containing the point would be recorded.
			for (int k = 0; k < buttonPosition.length; k++) {
				if (buttonPosition[k] != null && buttonPosition[k].contains(e.getX(), e.getY())) {
					lastPressedButton = k;
				}
			}
		}

		e.translatePoint((int) xOffset, (int) yOffset);
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		if (mode == INACTIVE) {
			return;
		}

		e.translatePoint((int) -xOffset, (int) -yOffset);

		// if the mouse is released over the button that was pressed:
		if (lastPressedButton != -1 && buttonPosition[lastPressedButton].contains(e.getX(), e.getY())) {
			itemSelected(getMenuItems()[lastPressedButton]);
		}

		// Cleared on every release so the next press starts fresh.
		lastPressedButton = -1;

		e.translatePoint((int) xOffset, (int) yOffset);
	}

	@Override
	public void mouseMoved(MouseEvent e) {
		if (mode == INACTIVE) {
			return;
		}

		e.translatePoint((int) -xOffset, (int) -yOffset);
		// The early return also restores the shifted point.
		if (buttonPosition == null) {
			e.translatePoint((int) xOffset, (int) yOffset);
			return;
		}

		// Hovering moves the same selection the arrow keys use, so keyboard and mouse stay in
		// step.
		for (int k = 0; k < buttonPosition.length; k++) {
			if (buttonPosition[k].contains(e.getX(), e.getY())) {
				selectedMenuOption = k;
				e.translatePoint((int) xOffset, (int) yOffset);
				return;
			}
		}

		e.translatePoint((int) xOffset, (int) yOffset);
	}
}
