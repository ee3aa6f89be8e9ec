/*
 * Lets the player pick a skin from a scrollable list of buttons while a live game preview is drawn
 * beside it. The constructor builds the list pane, the preview renderer and the OK button. Each
 * render call redraws the background, preview and controls, and rebuilds the skin buttons when the
 * configured skin list differs from the one last loaded. Pressing OK leaves the screen through the
 * parent or the display manager, and pressing a skin button loads that skin and moves the
 * highlight to it. Key presses go through the focus policy, and a select action presses the button
 * it returns.
 */
package jester.gui;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import jester.config.ConfigManager;
import jester.config.KeyConfig;
import jester.config.Skin;
import jester.gui.components.ActionButton;
import jester.gui.components.Button;
import jester.gui.components.ButtonListener;
import jester.gui.components.Component;
import jester.gui.components.Screen;
import jester.gui.components.ScrollPane;
import jester.gui.components.SmartImage;
import jester.gui.components.focus.SimpleFocusPolicy;
import jester.logic.SkinPreviewLogic;

import org.lwjgl.opengl.GL11;
import org.newdawn.slick.Color;
import org.newdawn.slick.Graphics;

public class SkinScreen extends Screen implements ButtonListener {
  
	GameRenderer skinPreview;
	ScrollPane skinPane;
	String[] skinNames;
	ActionButton[] skinButtons;
	private int currentSkin;
	
	private float borderWidth = 10;
	private float previewX = borderWidth;
	private float previewY = borderWidth;
	/**
	 * These initializers read the width and height set up by Screen. The preview gets the left
	 * three fifths of the screen minus the borders: for a width of 800, previewWidth is 480 - 20 =
	 * 460, so controlsX is 470 and controlsWidth is 800 - 10 - 460 - 10 = 320.
	 */
	private float previewHeight = height - borderWidth * 2;
	private float previewWidth = 3 * width / 5 - borderWidth * 2;

	private float controlsX = previewX + previewWidth;
	private float controlsY = borderWidth;
	private float controlsWidth = width - previewX - previewWidth - borderWidth;
	private float controlsHeight = height - borderWidth * 2;
	
	private float skinListX = controlsX + 10;
	private float skinListY = controlsY + 10;
	private float skinListWidth = controlsWidth - 20;
	/**
	 * The 54 keeps the list clear of the OK button. The list ends 44 above the bottom of the
	 * controls, and the button's top sits 35 above it, which leaves a 9 unit gap.
	 */
	private float skinListHeight = controlsHeight - 54;
	
	private float skinButtonHeight = 26;
	private float skinButtonTextHeight = 20;
	
	/**
	 * Centred in the controls column: it is 140 wide, so it starts 70 left of the column's middle.
	 */
	Button okButton = new Button("OK", 20, controlsX + controlsWidth / 2 - 70, controlsY + controlsHeight - 35, 140, 25);
	
	public SkinScreen() {
  	super();
  	
  	skinPane = new ScrollPane(skinListX, skinListY, skinListWidth, skinListHeight);
		addChild(skinPane);
  	
  	// Create the skin preview GameRenderer
  	SkinPreviewLogic logic = new SkinPreviewLogic(null);
  	skinPreview = new GameRenderer(logic, ConfigManager.getCurrentPlayer());
  	
  	// Set up the OK button
  	setupControlButton(okButton);

  	// Put the OK button in its own focus group
  	this.setFocusPolicy(new SimpleFocusPolicy());
  	((SimpleFocusPolicy) this.getFocusPolicy()).addItem(1, okButton);
  	
  	// Create the skin buttons
  	loadSkinButtons();
  	
  	skinPane.setBackgroundColor(new Color(0,0,0,50));
  	
	}
	
	public SkinScreen(Screen parent) {
  	this();
  	this.parent = parent;
	}
	
	private void setupControlButton(Button button) {
		button.setBackgroundColor(Color.lightGray);
		button.setOutlineColor(Color.black);
		button.setHoverLook(Color.cyan, button.getTextHeight());
		addChild(button);
		button.addButtonListener(this);
	}

	private void setupSkinButton(Button button) {
		button.setBackgroundColor(Color.darkGray);
		button.setOutlineColor(Color.black);
		button.setHoverLook(Color.cyan, button.getTextHeight());
		button.addButtonListener(this);
	}

	private void setCurrentSkinButton(Button button) {
		button.setBackgroundColor(Color.lightGray);
	}
	
	private void restoreSkinButton(Button button) {
		button.setBackgroundColor(Color.darkGray);
	}
	
	@Override
	public void setParent(Screen parent) {
		super.setParent(parent);
	}
	
	public void showOKButton(boolean okButtonVisible) {
		okButton.setVisible(okButtonVisible);
		if (okButtonVisible) {
			// leave room for the OK button below the skin list pane
			skinListHeight = controlsHeight - 54;			
			skinPane.setHeight(skinListHeight);
		} else {
			// expand Skin list pane to bottom
			skinListHeight = controlsHeight - 20;	
			skinPane.setHeight(skinListHeight);
		}
	}
	
	private void loadSkinButtons() {
		boolean needToLoad = false;
		String[] newNames = ConfigManager.getSkinList();
		
		// The list is rebuilt only if the skin names differ in count or in order. On the first
		// call skinNames is null, which forces a load.
		if (skinNames != null && (newNames.length == skinNames.length)) {
			for (int i = 0; i < newNames.length; i++) {
				if (!newNames[i].equals(skinNames[i])) {
					needToLoad = true;
					break;
				}
			}
		} else {
			needToLoad = true;
		}
		
		if (!needToLoad)
			return;
		
		skinNames = newNames;
		skinPane.removeAllChildren();
		skinButtons = new ActionButton[skinNames.length];
		for (int i = 0; i < skinNames.length; i++) {
			// The action number is the index into skinNames and skinButtons that buttonPressed
			// uses. Buttons are stacked 26 apart, so the third one sits at y = 52 inside the pane.
			skinButtons[i] = new ActionButton(skinNames[i], i, skinButtonTextHeight, 0, skinButtonHeight * i, skinListWidth, skinButtonHeight);
			((SimpleFocusPolicy) getFocusPolicy()).addItem(0, skinButtons[i]);
			setupSkinButton(skinButtons[i]);
			skinPane.addChild(skinButtons[i]);
			// If no name matches the player's skin, currentSkin keeps its previous value, which is
			// 0 on the first load.
			if (ConfigManager.getCurrentPlayer().skin != null && ConfigManager.getCurrentPlayer().skin.name.equals(skinNames[i])) {
				currentSkin = i;
				setCurrentSkinButton(skinButtons[i]);
			}
		}
	}
	
	@Override
	public void render(Graphics g, float width, float height) {
		SmartImage background = ConfigManager.getCurrentPlayer().backgrounds.getPracticeBackground();
		drawBackground(g, background, null, null, width, height, true, true);
		setupScreen(width, height);
		
		loadSkinButtons();

		// The preview renders from its own origin, so it is shifted into place and scaled. The
		// matrix is popped afterwards so that later drawing is not offset.
		GL11.glPushMatrix();
		GL11.glTranslatef(previewX * scale, previewY * scale, 0);
		skinPreview.render(g, previewWidth * scale, previewHeight * scale, false);
		GL11.glPopMatrix();		

		// The controls backdrop is drawn before the children so the list and OK button appear on
		// top of it.
		Renderer.fillRectangle(g, controlsX, controlsY, controlsWidth, controlsHeight, new Color(50, 50, 50, 200), scale);

		renderChildren(g);

		// Pairs with setupScreen above.
		restoreScreen();
	}

	@Override
	public void buttonPressed(Button source, InputEvent e)
	{
		if (source == okButton) {
			// With no parent the screen was opened from the main flow, so the display manager is
			// asked to return to the main menu.
			if (this.parent == null)
				DisplayManager.skinScreenRequestsAction(DisplayManager.SHOW_MAIN_MENU);
			else
				this.parent.actionRequested(DisplayManager.RESTORE_TO_INTERNAL_SCREEN, this);
		} else if (source instanceof ActionButton) {
			int newSkin = ((ActionButton) source).getAction();
			ConfigManager.setSkin(Skin.loadSkinConfig(skinNames[newSkin]));
			// The old highlight is cleared before currentSkin is overwritten, while it still names
			// the previous button.
			restoreSkinButton(skinButtons[currentSkin]);
			currentSkin = newSkin;
			setCurrentSkinButton(skinButtons[newSkin]);
		}
	}

	@Override
	public void keyPressed(KeyEvent e)
	{
    KeyConfig.MenuAction action = ConfigManager.getCurrentPlayer().keyConfig.getMenuAction(e);
		// The focus policy moves focus on navigation keys and returns the focused component. Only
		// a SELECT action does anything further here.
		Component next = this.getFocusPolicy().keyPressed(e, ConfigManager.getCurrentPlayer().keyConfig);

		switch(action) {
			case SELECT:
				if (next instanceof Button) {
					buttonPressed((Button) next, e);
				}
				break;
				
			default:
				break;
		}
	}
}
