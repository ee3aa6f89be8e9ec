/*
 * Shows the players as a column of buttons in a scroll pane, with New, Rename, Delete and Menu
 * buttons below, and lets the user pick, add, rename or delete a player. loadPlayerButtons
 * rebuilds the player buttons from ConfigManager's player list, but only when an ID or name has
 * changed. render keeps the highlight on whichever player ConfigManager reports as current and
 * places the optional info panel. Mouse clicks and the SELECT key both end in buttonPressed, which
 * updates ConfigManager, the main window's dialogs and DisplayManager. In the focus policy, player
 * buttons sit at index 0 and control buttons at index 1.
 */
package jester.gui;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.JOptionPane;

import jester.Database;
import jester.Jester;
import jester.config.ConfigManager;
import jester.config.Core;
import jester.config.KeyConfig;
import jester.config.Player;
import jester.gui.components.ActionButton;
import jester.gui.components.Button;
import jester.gui.components.ButtonListener;
import jester.gui.components.Component;
import jester.gui.components.InternalScreen;
import jester.gui.components.Screen;
import jester.gui.components.ScrollPane;
import jester.gui.components.focus.SimpleFocusPolicy;

import org.newdawn.slick.Color;
import org.newdawn.slick.Graphics;

public class PlayerSelectScreen extends Screen implements ButtonListener {

	//=======
	//General
	//=======

	//GUI
	ScrollPane scrollPane;
	/**
	 * Parallel arrays: playerButtons[i] shows players[i], and each button's action value is that
	 * same index i.
	 */
	Player[] players;
	ActionButton[] playerButtons;

	float border = 10;
	float scrollPaneX = 0;
	float scrollPaneY = border;
	float scrollPaneWidth;
	float scrollPaneHeight;

	private float playerButtonHeight = 30;
	private float playerButtonTextHeight = 24;

	//=====================
	//Control Buttons stuff
	//=====================

	//Buttons
	private static final int MENU_ADD = 0;
	private static final int MENU_RENAME = 1;
	private static final int MENU_DELETE = 2;
	private static final int MENU_MENU = 3;
	Button[] menuButtons;

	//Button sizes and sutch
	private int controlCount = 3;
	private float controlPadding = 4;
	private float controlsX;
	private float controlsY;
	private float controlWidth;
	private float controlHeight = 30;
	private float controlTextHeight = 24;

	//Player info screen
	int currentPlayerIndex = 0;
	float playerInfoX = 40;
	float playerInfoWidth = 240;
	float playerInfoHeight = 254;
	float playerInfoY = (height - playerInfoHeight) / 2;
	private InternalScreen spInfoScreen = new InternalScreen(null, playerInfoX, playerInfoY, playerInfoWidth, playerInfoHeight);
	private boolean showSPInfoScreen = false;

	//=============================
	//Constructors and Initiators
	//=============================

	public PlayerSelectScreen() {
		//Standard 4:3 resolution
		width = 800;
		height = 600;
		// With width 800 and height 600 the pane starts at x 200 and is 380 wide and 600 - 20 - 30
		// - 10 = 540 tall, and the control row sits at y 600 - 30 - 10 = 560.
		scrollPaneX = width / 4;
		scrollPaneWidth = width / 2 - border * 2;
		scrollPaneHeight = height - border * 2 - controlHeight - border;
		controlsX = width / 4;
		controlsY = height - controlHeight - border;
		// Example: (380 - 4 * 2) / 3 = 124, so the four buttons start at x 200, 328, 456 and 584,
		// each 124 apart plus the 4 padding.
		controlWidth = (scrollPaneWidth - controlPadding * (controlCount - 1)) / controlCount;
		menuButtons = new Button[4];
		menuButtons[0] = new Button("New", controlTextHeight, controlsX, controlsY, controlWidth, controlHeight);
		menuButtons[1] = new Button("Rename", controlTextHeight, controlsX + (controlWidth + controlPadding) * 1, controlsY, controlWidth, controlHeight);
		menuButtons[2] = new Button("Delete", controlTextHeight, controlsX + (controlWidth + controlPadding) * 2, controlsY, controlWidth, controlHeight);
		menuButtons[3] = new Button("Menu", controlTextHeight, controlsX + (controlWidth + controlPadding) * 3, controlsY, controlWidth, controlHeight);
		// The policy must be set before setupControlButton runs, because that method casts
		// getFocusPolicy() to SimpleFocusPolicy and adds to it.
		setFocusPolicy(new SimpleFocusPolicy());
		for (Button b : menuButtons) {
			setupControlButton(b);
		}
		addChild(spInfoScreen);
		spInfoScreen.showMaximizer(false);
		spInfoScreen.setOutlineColor(new org.newdawn.slick.Color(150, 150, 150));
		// players is still null here, so this first call always builds the list.
		loadPlayerButtons();
	}

	public PlayerSelectScreen(Screen parent) {
		this();
		// Delegates all layout to the no-argument constructor before recording the parent screen.
		this.parent = parent;
	}

	public void showInfoScreen(boolean show) {
		// Only sets the flag; render shows or hides the panel and shifts the scroll pane on the
		// next frame.
		showSPInfoScreen = show;
	}

	//==================================
	//Screen initialization and rendering
	//==================================

	private void setupControlButton(Button b) {//Initializes a control button
		b.setBackgroundColor(Color.darkGray);
		b.setOutlineColor(Color.black);
		b.setHoverLook(Color.cyan, b.getTextHeight());
		addChild(b);
		b.addButtonListener(this);
		((SimpleFocusPolicy) getFocusPolicy()).addItem(1, b);
	}

	/**
	 * Unlike control buttons, these are not added as children or to the focus policy here;
	 * loadPlayerButtons does both.
	 */
	private void setupPlayerButton(Button b) { //Initializes a player button
		b.setBackgroundColor(Color.darkGray);
		b.setOutlineColor(Color.black);
		b.setHoverLook(Color.cyan, b.getTextHeight());
		b.addButtonListener(this);
	}

	/**
	 * Marks the current player in light gray and scrolls the pane so that button can be seen.
	 */
	private void setCurrentPlayerButton(Button b) {
		b.setBackgroundColor(Color.lightGray);
		scrollPane.ensureVisible(b);
	}

	private void restorePlayerButton(Button b) {
		b.setBackgroundColor(Color.darkGray);
	}

	public void setMenuButtonVisible(boolean vis) {
		// Index 3 is the Menu button.
		menuButtons[3].setVisible(vis);
	}

	public void loadPlayerButtons() { //Loads/reloads the player button list

		boolean needToLoad = false;
		Player[] newPlayers = ConfigManager.getPlayerList();
		// A rebuild is skipped only when the list has the same length and every entry has the same
		// ID and a name equal to its button's text. The first call, with players null, always
		// rebuilds.
		if (players != null && newPlayers.length == players.length) {
			for (int i = 0; i < newPlayers.length; i++) {
				if (newPlayers[i].ID != players[i].ID || !newPlayers[i].name.equals(playerButtons[i].getText())) {
					needToLoad = true;
					break;
				}
			}
		} else {
			needToLoad = true;
		}
		if (!needToLoad) {
			return;
		}
		players = newPlayers;
		// On the first call scrollPane is still null; later calls drop the old pane and all its
		// player buttons at once.
		removeChild(scrollPane); //Remove the old scroll pane if there is one
		scrollPane = new ScrollPane(scrollPaneX, scrollPaneY, scrollPaneWidth, scrollPaneHeight); //Make a new scroll pane
		addChild(scrollPane); //Add the scroll pane to me
		// The old player buttons are cleared from focus index 0 before the new ones are added, so
		// focus never reaches a discarded button.
		playerButtons = new ActionButton[players.length];
		((SimpleFocusPolicy) getFocusPolicy()).removeAllAtIndex(0);
		// Each button is placed at y = 30 * i inside the scroll pane, so the fourth player (i = 3)
		// is at y 90. The button whose ID matches ConfigManager's current player is highlighted.
		for (int i = 0; i < playerButtons.length; i++) {
			//Create the player buttons
			playerButtons[i] = new ActionButton(players[i].name, i, playerButtonTextHeight, 0, playerButtonHeight * i, scrollPaneWidth, playerButtonHeight);
			((SimpleFocusPolicy) getFocusPolicy()).addItem(0, playerButtons[i]);
			setupPlayerButton(playerButtons[i]);
			scrollPane.addChild(playerButtons[i]);
			//Check to see if we have just found the current player's ID.
			//If we have, color them like the current player
			if (ConfigManager.getCurrentPlayer().ID == players[i].ID) {
				currentPlayerIndex = i;
				setCurrentPlayerButton(playerButtons[i]);
			}
		}
	}

	/**
	 * Draws the background, then repairs the highlight, places the info panel and renders children
	 * between setupScreen and restoreScreen.
	 */
	public synchronized void render(Graphics g, float availableWidth, float availableHeight) {//Renders the screen and all children
		//General set up stuff
		drawBackground(g, Core.mm_background, new Color(80, 80, 80), null, availableWidth, availableHeight, false, true);
		setupScreen(availableWidth, availableHeight);
		//Make sure the current player's button is the highlighted one
		if (ConfigManager.getCurrentPlayer().ID != players[currentPlayerIndex].ID) {
			// The current player was changed elsewhere since the last frame: unhighlight the old
			// button, then search by ID for the new one. If no ID matches, the index stays where
			// it was.
			restorePlayerButton(playerButtons[currentPlayerIndex]);
			for (int i = 0; i < players.length; i++) {
				if (players[i].ID == ConfigManager.getCurrentPlayer().ID) {
					currentPlayerIndex = i;
					setCurrentPlayerButton(playerButtons[currentPlayerIndex]);
					break;
				}
			}
		}
		//Showing the the SP panel?
		if (showSPInfoScreen) {
			//Does the SpInfoScreen have it's screen yet?
			if (spInfoScreen.getScreen() == null) {
				// The info screen is fetched lazily from DisplayManager.spScreen the first time
				// the panel is shown.
				spInfoScreen.setScreen(DisplayManager.spScreen.spInfoScreen);
			}
			spInfoScreen.setVisible(true);
			spInfoScreen.showMaximizer(false);
			// At 800 wide this moves the pane from x 200 to 328, leaving room on the left for the
			// info panel at x 40, 240 wide.
			scrollPane.setX(menuButtons[MENU_RENAME].getX()); //Move the scroll pane to align with the rename button
		} else {
			spInfoScreen.setVisible(false);
			scrollPane.setX(scrollPaneX);
		}
		renderChildren(g);
		restoreScreen();
	}

	//===============================
	//Player button stuff
	//===============================

	public synchronized void buttonPressed(Button b, InputEvent e) {
		// Buttons are matched by identity. The four control buttons are checked first, so only the
		// remaining ActionButtons select a player.
		if (b == menuButtons[MENU_ADD]) {
			//Add a player
			ConfigManager.setCurrentPlayer(Database.createNewPlayer("New Player"));
			// The new player is already current, so the dialogs refresh to its settings before the
			// name prompt and screen update are requested.
			Jester.mainWindow.getKeyConfigDialog().update();
			Jester.mainWindow.getSoundDialog().update();
			Jester.mainWindow.getPreferencesDialog().update();
			DisplayManager.playerSelectScreenRequestsAction(DisplayManager.SHOW_NAME_INPUT_PROMPT, "New Player");
			DisplayManager.playerSelectScreenRequestsAction(DisplayManager.UPDATE_SINGLEPLAYER_SCREEN, null);
		} else if (b == menuButtons[MENU_RENAME]) {
			//Rename a player
			DisplayManager.showNamePrompt(true, "Rename Player");
		} else if (b == menuButtons[MENU_MENU]) {
			//Return to the main menu
			DisplayManager.playerSelectScreenRequestsAction(DisplayManager.SHOW_MAIN_MENU, null);
		} else if (b == menuButtons[MENU_DELETE]) {
			//Delete a player. First, make sure we are not deleting the last player
			if (playerButtons.length == 1) {
				// Deleting is refused while only one player exists, so there is always a current
				// player.
				return;
			}
			//Prompt the user to make sure they want to delete
			Object[] options = {"Yes, delete player", "No"};
			// showOptionDialog returns the chosen option's index. "Yes, delete player" is index 0,
			// which equals YES_OPTION. "No" (1) and closing the dialog (-1) both leave the player
			// in place. "No" is the default.
			int choice = JOptionPane.showOptionDialog(Jester.mainWindow,
				"This cannot be undone!\n"
					+ "Are you sure you want to delete player '" + players[currentPlayerIndex].name + "'?",
				"Are you sure?", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null, options, options[1]);
			if (choice == JOptionPane.YES_OPTION) {
				// Saves the ID before currentPlayerIndex moves to the neighbour.
				int deleteID = players[currentPlayerIndex].ID;
				//Get the player one down from the last player, if we can
				if (currentPlayerIndex == 0) {
					// Index 0 moves to 1, which exists because at least two players remain; any
					// other index moves down one, so deleting index 3 selects index 2.
					currentPlayerIndex = 1;
				} else {
					currentPlayerIndex--;
				}
				// The neighbour becomes current and the dialogs and screen are updated before the
				// deletion, so the current player is never the one being removed.
				ConfigManager.setCurrentPlayer(players[currentPlayerIndex]);
				Jester.mainWindow.getKeyConfigDialog().update();
				Jester.mainWindow.getSoundDialog().update();
				Jester.mainWindow.getPreferencesDialog().update();
				DisplayManager.playerSelectScreenRequestsAction(DisplayManager.UPDATE_SINGLEPLAYER_SCREEN, null);
				Jester.mainWindow.getKeyConfigDialog().update();
				Database.deletePlayer(deleteID);
				// Reloading resets currentPlayerIndex by ID. For example, after index 0 is
				// deleted, the new current player moves from index 1 to 0.
				loadPlayerButtons();
			}
		} else if (b instanceof ActionButton) {
			//Set a player
			Player player = players[((ActionButton) b).getAction()];
			// getAction() is the list index given to the button in loadPlayerButtons.
			ConfigManager.setCurrentPlayer(player);
			DisplayManager.playerSelectScreenRequestsAction(DisplayManager.UPDATE_SINGLEPLAYER_SCREEN, null);
			Jester.mainWindow.getKeyConfigDialog().setPlayer(player.ID);
			Jester.mainWindow.getSoundDialog().setPlayer(player.ID);
			Jester.mainWindow.getPreferencesDialog().setPlayer(player.ID);
		}
	}

	/**
	 * The current player's key config maps the key to a menu action, while the focus policy moves
	 * focus and returns the hovered component. SELECT presses that component as a click would,
	 * BACK opens the main menu, and other actions do nothing here.
	 */
	public void keyPressed(KeyEvent e) {
		//Check to see if this is a menu action
		KeyConfig.MenuAction action = ConfigManager.getCurrentPlayer().keyConfig.getMenuAction(e);
		Component hoveredComponent = getFocusPolicy().keyPressed(e, ConfigManager.getCurrentPlayer().keyConfig);
		switch (action) {
			case SELECT:
				if (hoveredComponent instanceof Button) {
					buttonPressed((Button) hoveredComponent, e);
				}
				break;
			case BACK:
				//Return to the menu
				DisplayManager.playerSelectScreenRequestsAction(DisplayManager.SHOW_MAIN_MENU, null);
				break;
		}
	}
}
