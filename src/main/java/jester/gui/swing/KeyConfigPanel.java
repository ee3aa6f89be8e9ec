/*
 * Builds one player's key-binding grid: a KeyConfigField, a name label and a description for each
 * Key, indexed by the key's ordinal. loadConfigPanels lays these out in three columns, regular
 * keys first and advanced keys after a separator row, and marks a key's label red with a tooltip
 * when the locked mode makes it unavailable. It also fills the focus order the dialog uses for
 * Tab, and fields call back here after swapping keys.
 */
package jester.gui.swing;

import common.Utilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;

import jester.config.ConfigManager;
import jester.config.KeyConfig.Key;
import jester.config.LevelSystem;
import jester.gui.DisplayManager;
import jester.gui.Game;

class KeyConfigPanel extends JComponent
{
	/** The width in characters of each KeyConfigField shown. */
	private final int FIELD_WIDTH = 15;
	
	/** The parent KeyConfigDialog this panel is a part of. Gives access to its close button and tab pane for the focus order. */
	KeyConfigDialog parent;
	
	JPanel configPanel, controlPanel;
	
	KeyConfigField[] configFields;
	
	JLabel[] fieldLabels;
	JLabel[] descriptionLabels;
	int playerID;
	
	Vector<Component> focusOrder = new Vector<Component>();
	
	public KeyConfigPanel(KeyConfigDialog parent, int playerID, KeyConfigDialog.LockedMode lockedMode)
	{
		this.parent = parent;
		this.playerID = playerID;
		JPanel panel1 = new JPanel(new BorderLayout(5, 5));
		controlPanel = new JPanel(new BorderLayout());
		controlPanel.add(panel1, BorderLayout.CENTER);
		// All three arrays are indexed by Key ordinal, so index i refers to Key.values()[i].
		configFields = new KeyConfigField[Key.values().length];
		fieldLabels = new JLabel[Key.values().length];
		descriptionLabels = new JLabel[Key.values().length];
		
		for(Key an : Key.values())
		{
			configFields[an.ordinal()] = new KeyConfigField(this, FIELD_WIDTH, playerID, an.ordinal());
			fieldLabels[an.ordinal()] = new JLabel(an.getDisplayName(), SwingConstants.TRAILING);
			// The newlines from Utilities.wordWrap become HTML line breaks, because a plain JLabel
			// shows no line breaks.
			descriptionLabels[an.ordinal()] = new JLabel("<html><p>" + Utilities.wordWrap(an.getDescription(), 60).replaceAll("\n","<br />") + "</p></html>");
		}
		
		// Refreshed before loadConfigPanels, which reads spData.buttonEnabled in SINGLEPLAYER
		// mode.
		ConfigManager.getPlayer(playerID).spData.updatePlayerInfo();
		
		configPanel = new JPanel(new SpringLayout());
		loadConfigPanels(lockedMode);
		
		setLayout(new BorderLayout());
		add(configPanel, BorderLayout.NORTH);
		add(controlPanel, BorderLayout.SOUTH);
	}
	
	public KeyConfigField getKeyConfigField(int index)
	{
		// Used by a KeyConfigField after a swap to blink the field of the other key; the index is
		// a Key ordinal.
		return configFields[index];
	}
	
	public void updateDisplay()
	{
		// Refreshes every field, since a swap rewrites another key's binding as well as the edited
		// one.
		for(KeyConfigField a: configFields)
			a.updateDisplay();
	}
	
	public Vector<Component> getFocusOrder()
	{
		return focusOrder;
	}
	
	public void loadConfigPanels(KeyConfigDialog.LockedMode lockedMode)
	{
		// The header row puts one label in each of the three grid columns.
		configPanel.removeAll();
		configPanel.add(new JLabel("Action",SwingConstants.CENTER));
		configPanel.add(new JLabel("Button",SwingConstants.CENTER));
		configPanel.add(new JLabel("Description",SwingConstants.CENTER));
		
		for(int i=0;i<configFields.length;++i)
		{
			// Replaces the field made in the constructor with a new one for the same player and
			// key ordinal.
			configFields[i] = new KeyConfigField(this, FIELD_WIDTH, playerID, i);
			configFields[i].setBorder(BorderFactory.createCompoundBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED), new EmptyBorder(3,3,3,3)));
			
			// If we are in-game, we need to get the level system and current level so we can determine if a key is locked or not.
			Game currentGame = DisplayManager.getCurrentRunningGame();
			LevelSystem ls = null;
			// With no running game, ls stays null and every level-system check below is skipped.
			int currentLevel = -1;
			if(currentGame != null)
			{
				ls = currentGame.getLevelSystem();
				currentLevel = currentGame.getLogic().getScore().level;
			}
			
			boolean locked = false;
			String lockedMessage = "";
			switch(lockedMode)
			{
				case CUSTOM:
					if(ls != null && ls.buttonDisabled(currentLevel, Key.values()[i]))
					{
						locked = true;
						lockedMessage = KeyConfigDialog.MESSAGE_LS_LOCKED;
					}
					break;
				// The medal check comes first, so a key locked both ways shows the medal message.
				case SINGLEPLAYER:
					if(!ConfigManager.getPlayer(playerID).spData.buttonEnabled[i])
					{
						locked = true;
						lockedMessage = KeyConfigDialog.MESSAGE_MEDAL_LOCKED;
					}
					else if(ls != null && ls.buttonDisabled(currentLevel, Key.values()[i]))
					{
						locked = true;
						lockedMessage = KeyConfigDialog.MESSAGE_LS_LOCKED;
					}
					break;
				case NONE:
					locked = false;
					lockedMessage = "";
					break;
			}

			if(locked)
			{
				fieldLabels[i].setBackground(new Color(255,100,100));
				fieldLabels[i].setOpaque(true);
				fieldLabels[i].setToolTipText(lockedMessage);
			}
			else
			{
				fieldLabels[i].setOpaque(false);
				fieldLabels[i].setToolTipText(null);
				// Only this branch sets the text with a trailing colon; the locked branch leaves
				// the label text as it is.
				fieldLabels[i].setText(Key.values()[i].getDisplayName() + ":");
			}
		}
		
		int configRowCount = 0; 
		for(int i=0;i<fieldLabels.length;++i)
		{
			if(!Key.values()[i].isAdvanced())
			{
				configPanel.add(fieldLabels[i]);
				configPanel.add(configFields[i]);
				configPanel.add(descriptionLabels[i]);
				focusOrder.add(configFields[i]);
				++configRowCount;
			}
		}
		
		// Add advanced buttons at bottom.
		JLabel advancedLabel = new JLabel("Advanced Buttons", SwingConstants.CENTER);
		configPanel.add(new JLabel("________________"));
		configPanel.add(advancedLabel);
		configPanel.add(new JLabel("______________________________________"));
		
		// The grid call below needs both row counts plus 2 for the header and separator rows; for
		// example 8 regular and 3 advanced keys give 13 rows of 3 columns, matching the 39
		// components added.
		int advancedConfigRowCount = 0;
		for(int i=0;i<fieldLabels.length;++i)
		{
			if(Key.values()[i].isAdvanced())
			{
				configPanel.add(fieldLabels[i]);
				configPanel.add(configFields[i]);
				configPanel.add(descriptionLabels[i]);
				focusOrder.add(configFields[i]);
				++advancedConfigRowCount;
			}
		}
		
		// Lay out the panels in a grid:
		SpringUtilities.makeCompactGrid(configPanel, configRowCount + advancedConfigRowCount + 2, 3, 6, 6, 6, 6);
		
		// set what components get focus when Tab and Shift-Tab are pressed. Update after configFields added.
		focusOrder.add(parent.closeButton);
		// After the Close button, the tab pane is the last stop in the Tab order.
		focusOrder.add(parent.tabPane);
	}
}
