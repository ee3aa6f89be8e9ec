/*
 * Lists the practice levels as a scrolling column of buttons and passes the chosen level to the
 * owning PracticeScreen. levelIndex and levelNames are parallel by position, and each button's
 * action number is that position. The constructor loads one SURVIVE level system per curve.
 * loadLevelButtons rebuilds the buttons from the current player's best survival levels.
 * buttonPressed maps the action number back to a Level and keeps exactly one button highlighted.
 */
package jester.gui;

import java.awt.event.InputEvent;

import jester.Database;
import jester.config.ConfigManager;
import jester.config.Level;
import jester.config.LevelSystem;
import jester.gui.components.ActionButton;
import jester.gui.components.Button;
import jester.gui.components.ButtonListener;
import jester.gui.components.Screen;
import jester.gui.components.ScrollPane;
import jester.singleplayer.SPLevelSystem;
import jester.singleplayer.SPLevelSystem.Category;
import jester.singleplayer.SPLevelSystem.Curve;
import jester.singleplayer.SPSystems;

import org.newdawn.slick.Color;
import org.newdawn.slick.Graphics;

public class LevelSelectScreen extends Screen implements ButtonListener {
	/**
	 * Each entry is {curve ordinal, level position within that curve's system}. Entry k belongs to
	 * levelNames[k] and to the button whose action is k.
	 */
	int[][] levelIndex = new int[][] {
			{
				SPLevelSystem.Curve.MEDIUM.ordinal(),28},
				{
				SPLevelSystem.Curve.MEDIUM.ordinal(),38},
				{
				SPLevelSystem.Curve.HARD.ordinal(),17},
				{
				SPLevelSystem.Curve.HARD.ordinal(),33},
				{
				SPLevelSystem.Curve.HARD.ordinal(),37},
				{
				SPLevelSystem.Curve.MASTER.ordinal(),17},
				{
				SPLevelSystem.Curve.MASTER.ordinal(),27},
				{
				SPLevelSystem.Curve.MASTER.ordinal(),33},
				{
				SPLevelSystem.Curve.MASTER.ordinal(),34},
				{
				SPLevelSystem.Curve.MASTER.ordinal(),35},
				{
				SPLevelSystem.Curve.MASTER.ordinal(),36},
				{
				SPLevelSystem.Curve.DEATH.ordinal(),2},
				{
				SPLevelSystem.Curve.DEATH.ordinal(),3},
				{
				SPLevelSystem.Curve.DEATH.ordinal(),4},
				{
				SPLevelSystem.Curve.DEATH.ordinal(),5},
				{
				SPLevelSystem.Curve.DEATH.ordinal(),6},
				{
				SPLevelSystem.Curve.DEATH.ordinal(),7},
				{
				SPLevelSystem.Curve.DEATH.ordinal(),8},
				{
				SPLevelSystem.Curve.DEATH.ordinal(),9},
				{
				SPLevelSystem.Curve.DEATH.ordinal(),10},
				{
				SPLevelSystem.Curve.DEATH.ordinal(),11},
	};
	
	/**
	 * Must keep the same length and order as levelIndex, because both are indexed by the same
	 * button action.
	 */
	String[] levelNames = {
	        "Medium 390",
	        "Medium 575",
			"Hard 300",
			"Hard 600",
			"Hard 750",
			"Master 180",
			"Master 400",
			"Master 600",
			"Master 700",
			"Master 800",
			"Master 900",
			"Death 200",
			"Death 300",
			"Death 400",
			"Death 500",
			"Death 600",
			"Death 700",
			"Death 800",
			"Death 900",
			"Death 1000",
			"Death 1100"
	};
	
	private LevelSystem[] levelSystems;
	
	ScrollPane scrollPane;
	 
	Level[] levels;
	 
	ActionButton[] levelButtons;
	
	float border = 10.0f;
	float scrollPaneX = 0f;
	float scrollPaneY = border;
	
	float scrollPaneWidth;
	float scrollPaneHeight;
	
	private float levelButtonHeight = 18;
	private float levelButtonTextHeight = 14;
	
	PracticeScreen practiceScreen;
	
	ActionButton currentButton;
	
	public LevelSelectScreen(PracticeScreen practiceScreen) {
		this.practiceScreen = practiceScreen;
		
		// Fixed size, so the scroll pane is 200-0-20 = 180 wide and 600-30 = 570 tall.
		width = 200;
		height = 600;
		
		scrollPaneWidth = width-scrollPaneX-border*2;
		scrollPaneHeight = height-border*2-border;
		
		// One SURVIVE level system per curve, stored at the slot given by getDisplayOrder.
		levelSystems = new LevelSystem[Curve.values().length];
                
                for (Curve curve : Curve.values()) {
                    levelSystems[curve.getDisplayOrder()] = SPSystems.get(Category.SURVIVE, curve,-1);
                }
	}
	
	private void setupLevelButton(Button b) {
		b.setBackgroundColor(Color.darkGray);
		b.setOutlineColor(Color.black);
		b.setHoverLook(Color.cyan, b.getTextHeight());
		b.addButtonListener(this);
	}
	
	private void setCurrentLevelButton(Button b) {
		b.setBackgroundColor(Color.lightGray);
	}
	
	private void restoreLevelButton(Button b) {
		b.setBackgroundColor(Color.darkGray);
	}
	
	public void loadLevelButtons() {
                // The current player's highest survival level for each curve, indexed by curve
                // ordinal, is passed to isUnlocked.
                int[] maxLevelForCurve = new int[Curve.values().length];
                
                for (Curve curve : Curve.values()) {
                    maxLevelForCurve[curve.ordinal()] = Database.getSPMaxSurvivalLevel(curve, ConfigManager.getCurrentPlayer().ID);
                }
            
		levels = new Level[levelNames.length]; 
		
		
		// The previous scroll pane is removed before a new one is built, so calling this again
		// rebuilds the list instead of stacking a second one.
		removeChild(scrollPane);
		scrollPane = new ScrollPane(scrollPaneX,scrollPaneY,scrollPaneWidth,scrollPaneHeight);
		addChild(scrollPane);
		
		levelButtons = new ActionButton[levels.length];
		for (int k = 0; k < levelButtons.length; ++k) {
			// Buttons are stacked 18 pixels apart inside the pane. For example, entry 3 sits at y
			// = 54.
			levelButtons[k] = new ActionButton(levelNames[k], k, levelButtonTextHeight, 
					0, levelButtonHeight*k, scrollPaneWidth, levelButtonHeight);
			levelButtons[k].setVisible(isUnlocked(k,maxLevelForCurve));
			setupLevelButton(levelButtons[k]);
			scrollPane.addChild(levelButtons[k]);
		}
	}
        
        public boolean isUnlocked(int index, int[] maxLevelForCurve) {
            // The entry's pair gives the curve to check and the level position whose
            // survivalLevels value is compared against the player's best.
            int curveOrdinal = levelIndex[index][0];
            int level = levelIndex[index][1];
            int maxLevel = maxLevelForCurve[curveOrdinal];
            
            if (maxLevel >= levelSystems[curveOrdinal].survivalLevels(level)) {
                return true;
            } else if (ConfigManager.getCurrentPlayer().spData.isGodAccount()) {
                return true;
            } else {
                return true;
            }
        }

	public synchronized void render(Graphics g, float availableWidth,
			float availableHeight) {
		setupScreen(availableWidth,availableHeight);
		renderChildren(g);
		restoreScreen();
	}

	public synchronized void buttonPressed(Button b, InputEvent e) {
		if (b instanceof ActionButton) {

			// The button's action number selects both the curve/level pair and the display name
			// passed to the practice screen.
			int[] index = levelIndex[((ActionButton) b).getAction()];
		
			Level selectedLevel = levelSystems[index[0]].getLevels()[index[1]];
			practiceScreen.setLevel(selectedLevel, levelNames[((ActionButton) b).getAction()]);
			// The previously chosen button returns to dark gray before the new one turns light
			// gray, so only one stays highlighted.
			if (currentButton != null) {
				restoreLevelButton(currentButton);
			}
			currentButton = (ActionButton)b;
			setCurrentLevelButton(currentButton);
		}
	}
}
