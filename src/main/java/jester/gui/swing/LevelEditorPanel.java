/*
 * Builds the Swing form for editing one level and reports each edit to the owning LevelEditor. The
 * constructor places controls inherited from LevelPanel (spinners, check boxes, combo boxes,
 * buttonsEnabled, perfectPanel, targetPanel) into titled groups. It then stacks the groups into
 * four columns on this panel. The three listener overrides share one pattern: clone the inherited
 * level, call the superclass handler, then pass the event source, this panel's index and the clone
 * to parent.valueChanged. The constructor that takes a Level builds the layout first and only then
 * loads the level's values.
 */
package jester.gui.swing;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpringLayout;
import javax.swing.event.ChangeEvent;

import jester.config.KeyConfig;
import jester.config.Level;

/**
 * A level panel that allows for editing of a single level.
 */
public class LevelEditorPanel extends LevelPanel {

	/**The level editor parent of this level panel.*/
	LevelEditor parent;
	
	/**Index to keep track of where this level is stored in the level system.*/
	int index;
	
	/**
	 * Creates a level panel with the given level of the given level system.
	 * @param level the level to initialize the panel with
	 * @param index the index of the level in the level system
	 * @param parent the level editor calling this function
	 */
	public LevelEditorPanel(Level level, int index, LevelEditor parent) {
		// Delegating first means every component is created and placed before setLevel fills in
		// the given level's values.
		this(index, parent);
		setLevel(level);
	}
	
	/**
	 * Creates a level panel of the given index.
	 * @param index the index of the level to edit 
	 * @param parent the level editor this panel is a child of
	 */
	public LevelEditorPanel(int index, LevelEditor parent) {
		
		// Both fields are read only by the listener overrides; parent must be non-null before any
		// edit event fires, because each override calls parent.valueChanged without a check.
		this.parent = parent;
		this.index = index;
		
		// Seven titled groups are built here. All except challengesTab use a vertical BoxLayout,
		// so their contents stack top to bottom; challengesTab keeps the default JPanel layout.
		JPanel basicTab = new JPanel();
		basicTab.setLayout(new BoxLayout(basicTab, BoxLayout.Y_AXIS));
		basicTab.setBorder(BorderFactory.createTitledBorder("Basics"));
		JPanel blockTab = new JPanel();
		blockTab.setLayout(new BoxLayout(blockTab, BoxLayout.Y_AXIS));
		blockTab.setBorder(BorderFactory.createTitledBorder("Blocks"));
		JPanel visualsTab = new JPanel();
		visualsTab.setLayout(new BoxLayout(visualsTab, BoxLayout.Y_AXIS));
		visualsTab.setBorder(BorderFactory.createTitledBorder("Visuals"));
		JPanel buttonTab = new JPanel();
		buttonTab.setLayout(new BoxLayout(buttonTab, BoxLayout.Y_AXIS));
		buttonTab.setBorder(BorderFactory.createTitledBorder("Buttons"));
		JPanel speedTab = new JPanel();
		speedTab.setLayout(new BoxLayout(speedTab, BoxLayout.Y_AXIS));
		speedTab.setBorder(BorderFactory.createTitledBorder("Speed"));
		JPanel challengesTab = new JPanel();
		challengesTab.setBorder(BorderFactory.createTitledBorder("Challenges"));
		JPanel goalTab = new JPanel();
		goalTab.setLayout(new BoxLayout(goalTab, BoxLayout.Y_AXIS));
		goalTab.setBorder(BorderFactory.createTitledBorder("Goals"));
		
		// Placing a group at BorderLayout.NORTH or SOUTH gives it its preferred height, so these
		// wrappers stop the groups from stretching to fill the column.
		JPanel basicTabWrapper = new JPanel(new BorderLayout());
		basicTabWrapper.add(basicTab, BorderLayout.NORTH);
		basicTabWrapper.add(blockTab, BorderLayout.SOUTH);
		JPanel buttonTabWrapper = new JPanel(new BorderLayout());
		buttonTabWrapper.add(buttonTab, BorderLayout.NORTH);
		JPanel challengesTabWrapper = new JPanel(new BorderLayout());
		challengesTabWrapper.add(challengesTab, BorderLayout.NORTH);
		JPanel goalTabWrapper = new JPanel(new BorderLayout());
		// Speed, visuals and goals share one column: speed on top, visuals in the middle and goals
		// at the bottom.
		goalTabWrapper.add(speedTab, BorderLayout.NORTH);
		goalTabWrapper.add(visualsTab, BorderLayout.CENTER);
		goalTabWrapper.add(goalTab, BorderLayout.SOUTH);
		
		// The button group is added directly, while the other three columns go in through their
		// wrappers.
		add(buttonTab);
		add(basicTabWrapper);
		add(challengesTabWrapper);
		add(goalTabWrapper);
		
		// This just steps through every key and adds the label/toggle button.
		JPanel buttonsPanel = new JPanel(new SpringLayout());
		// The toggle at position k is labelled with the k-th constant of KeyConfig.Key.values().
		// buttonsEnabled must therefore follow the same order and have no more entries than there
		// are keys, or values()[k] throws.
		for (int k = 0; k < buttonsEnabled.length; k++) {
			buttonsPanel.add(new JLabel(KeyConfig.Key.values()[k].getDisplayName(), JLabel.RIGHT));
			buttonsPanel.add(buttonsEnabled[k]);
		}
			
		// One row per key, two columns (label, toggle), so 13 keys give a 13 x 2 grid.
		SpringUtilities.makeCompactGrid(buttonsPanel,
				buttonsEnabled.length, 2,		//rows, cols
				6, 6,                           //initX, initY
				6, 6);							//xPad, yPad
		
		buttonTab.add(buttonsPanel);
		
		
		// Each setting is a right-aligned label followed by its control in a two-column
		// SpringLayout grid. Every new control must be added together with its label to keep the
		// component count even.
		JPanel basicsEast = new JPanel(new SpringLayout());
		JPanel basicsPanel = new JPanel();
		basicsPanel.setLayout(new BorderLayout());
		basicsEast.add(new JLabel("Rows", JLabel.RIGHT));
		basicsEast.add(rows);
		basicsEast.add(new JLabel("Columns", JLabel.RIGHT));
		basicsEast.add(columns);
		basicsEast.add(new JLabel("Start Drop Row", JLabel.RIGHT));
		basicsEast.add(startDropRow);
		basicsEast.add(new JLabel("Start Drop Column", JLabel.RIGHT));
		basicsEast.add(startDropCol);
		basicsEast.add(new JLabel("Vanish Zone Size", JLabel.RIGHT));
		basicsEast.add(vanishZoneSize);
		basicsEast.add(new JLabel("Truncate Graph Overflow", JLabel.RIGHT));
		basicsEast.add(truncateOverflow);
		basicsEast.add(new JLabel("Hold to Next", JLabel.RIGHT));
		basicsEast.add(holdToNext);
		// The row count comes from the component count: seven pairs give 14 components, and 14 / 2
		// = 7 rows. New pairs are picked up without editing this call.
		SpringUtilities.makeCompactGrid(basicsEast,
				basicsEast.getComponentCount() / 2, 2,		//rows, cols
				6, 6,                           			//initX, initY
				6, 6);
		
		basicsPanel.add(basicsEast, BorderLayout.EAST);
		
		// The generator sits in its own one-row grid in the south-east corner, so its column
		// widths are computed apart from the basicsEast grid.
		JPanel basicsInternal = new JPanel(new SpringLayout());
		basicsInternal.add(new JLabel("Random Generator", JLabel.RIGHT));
		basicsInternal.add(generator);
		SpringUtilities.makeCompactGrid(basicsInternal,
				1, 2,		//rows, cols
				6, 6,                           			//initX, initY
				6, 6);
		
		JPanel basicSouth = new JPanel(new BorderLayout());
		basicSouth.add(basicsInternal, BorderLayout.EAST);
		basicsPanel.add(basicSouth, BorderLayout.SOUTH);
		
		basicTab.add(basicsPanel);
		
		JPanel visualsPanel = new JPanel();
		visualsPanel.setLayout(new SpringLayout());
		visualsPanel.add(new JLabel("Show Ghost", JLabel.RIGHT));
		visualsPanel.add(showGhosts);
		visualsPanel.add(new JLabel("Show Game During Pause", JLabel.RIGHT));
		visualsPanel.add(showGameDuringPause);
		visualsPanel.add(new JLabel("Show Premoves", JLabel.RIGHT));
		visualsPanel.add(showPreMoves);
		// This row count is fixed at 3, unlike the derived counts used elsewhere. Adding a fourth
		// label/control pair above also requires changing it.
		SpringUtilities.makeCompactGrid(visualsPanel,
				3, 2,		//rows, cols
				6, 6,                           			//initX, initY
				6, 6);
		visualsTab.add(visualsPanel);
		
		JPanel blockPanel = new JPanel();
		blockPanel.setLayout(new BorderLayout());
		JPanel blockPanelCenter = new JPanel(new SpringLayout());
		JPanel blockPanelSouth = new JPanel(new SpringLayout());
		blockPanel.add(blockPanelCenter, BorderLayout.CENTER);
		blockPanel.add(blockPanelSouth, BorderLayout.SOUTH);
		blockPanelCenter.add(new JLabel("Lock on Soft Land", JLabel.RIGHT));
		blockPanelCenter.add(lockOnSoftLand);
		blockPanelCenter.add(new JLabel("Stop Soft Drop After Each Fall", JLabel.RIGHT));
		blockPanelCenter.add(stopSoftDropEachFall);
		blockPanelCenter.add(new JLabel("Realistic Shift Collisions", JLabel.RIGHT));
		blockPanelCenter.add(realisticShiftCollisions);
		blockPanelCenter.add(new JLabel("Reset Lock on Rotate", JLabel.RIGHT));
		blockPanelCenter.add(resetLockOnRotate);
		blockPanelCenter.add(new JLabel("Reset Lock on Shift", JLabel.RIGHT));
		blockPanelCenter.add(resetLockOnShift);
		blockPanelCenter.add(new JLabel("Soft Drop Increment", JLabel.RIGHT));
		blockPanelCenter.add(softDropInc);
		blockPanelCenter.add(new JLabel("Shift Repeat Delay", JLabel.RIGHT));
		blockPanelCenter.add(shiftRepeatDelay);
		blockPanelCenter.add(new JLabel("Initial Shift Repeat Delay", JLabel.RIGHT));
		blockPanelCenter.add(shiftInitRepeatDelay);
		// Eight pairs give 16 components, so 16 / 2 = 8 rows.
		SpringUtilities.makeCompactGrid(blockPanelCenter, blockPanelCenter.getComponentCount() / 2,
				2, 6, 6, 6, 6);
		// Block shapes and rotation get their own grid below the toggles and delays, so their
		// widths do not affect the column widths above.
		blockPanelSouth.add(new JLabel("Block Shapes", JLabel.RIGHT));
		blockPanelSouth.add(blocks);
		blockPanelSouth.add(new JLabel("Rotation", JLabel.RIGHT));
		blockPanelSouth.add(rotation);
		// Two pairs, 4 / 2 = 2 rows.
		SpringUtilities.makeCompactGrid(blockPanelSouth, blockPanelSouth.getComponentCount() / 2,
				2, 6, 6, 6, 6);
		blockTab.add(blockPanel);
		
		JPanel goalPanel = new JPanel();
		goalPanel.setLayout(new SpringLayout());
		// Goal rows have three cells: label, value control and the toggle that enables that goal.
		goalPanel.add(new JLabel("Line Clears", JLabel.RIGHT));
		goalPanel.add(lineClears);
		goalPanel.add(lineClearsEnabled);
		goalPanel.add(new JLabel("Blocks Fallen", JLabel.RIGHT));
		goalPanel.add(blockFalls);
		goalPanel.add(blockFallsEnabled);
		goalPanel.add(new JLabel("Survival Levels", JLabel.RIGHT));
		goalPanel.add(survivalLevels);
		goalPanel.add(survivalLevelsEnabled);
		goalPanel.add(new JLabel("Milliseconds", JLabel.RIGHT));
		goalPanel.add(milliseconds);
		goalPanel.add(millisecondsEnabled);
		goalPanel.add(new JLabel("Line Clears at End", JLabel.RIGHT));
		goalPanel.add(lineClearRequirement);
		// lineClearRequirement has no enable toggle, so this empty label fills the third cell of
		// the last row. With it there are 15 components and 15 / 3 = 5 rows. Without it there
		// would be 14, and integer division gives 14 / 3 = 4 rows, so the final row would be lost
		// from the grid.
		goalPanel.add(new JLabel(""));
		SpringUtilities.makeCompactGrid(goalPanel,
				(goalPanel.getComponentCount() / 3), 3,		//rows, cols
				6, 6,                           			//initX, initY
				6, 6);
		JPanel goalWrapper = new JPanel(new BorderLayout());
		goalWrapper.add(goalPanel, BorderLayout.WEST);
		goalTab.add(goalWrapper);
		
		JPanel speedPanel = new JPanel();
		speedPanel.setLayout(new SpringLayout());
		speedPanel.add(new JLabel("Increment", JLabel.RIGHT));
		speedPanel.add(increment);
		speedPanel.add(new JLabel("Lock Delay", JLabel.RIGHT));
		speedPanel.add(lockDelay);
		speedPanel.add(new JLabel("Spawn Delay (ARE)", JLabel.RIGHT));
		speedPanel.add(spawnDelay);
		speedPanel.add(new JLabel("Spawn Delay After Collapse", JLabel.RIGHT));
		speedPanel.add(spawnDelayAfterCollapse);
		speedPanel.add(new JLabel("Collapse Delay", JLabel.RIGHT));
		speedPanel.add(collapseDelay);
		speedPanel.add(new JLabel("Flash Delay", JLabel.RIGHT));
		speedPanel.add(flashDelay);
		// Six pairs, 12 / 2 = 6 rows.
		SpringUtilities.makeCompactGrid(speedPanel,
				(speedPanel.getComponentCount() / 2), 2,		//rows, cols
				6, 6,                           			//initX, initY
				6, 6);
		JPanel speedWrapper = new JPanel(new BorderLayout());
		// Anchoring at EAST keeps the speed grid at its preferred width against the right edge of
		// the column.
		speedWrapper.add(speedPanel, BorderLayout.EAST);
		speedTab.add(speedWrapper);
		
		JPanel challengePanel = new JPanel();
		challengePanel.setLayout(new BorderLayout());
		JPanel challengeCenterPanel = new JPanel(new SpringLayout());
		JPanel challengeSouthPanel = new JPanel(new BorderLayout());
		// The challenge group uses three BorderLayout regions: the toggle and interval grid at
		// NORTH, the mode and garbage grid at EAST, and the perfect/target stack at SOUTH, added
		// further down.
		challengePanel.add(challengeCenterPanel, BorderLayout.NORTH);
		challengePanel.add(challengeSouthPanel, BorderLayout.EAST);
		challengeCenterPanel.add(new JLabel("Graph Blink Length", JLabel.RIGHT));
		challengeCenterPanel.add(blinkGraph);
		challengeCenterPanel.add(new JLabel("Block Blink Length", JLabel.RIGHT));
		challengeCenterPanel.add(blinkBlock);
		challengeCenterPanel.add(new JLabel("Invert Graph Every N Blocks", JLabel.RIGHT));
		challengeCenterPanel.add(invertGraphEveryNBlocks);
		challengeCenterPanel.add(new JLabel("Mirror Graph Every N Blocks", JLabel.RIGHT));
		challengeCenterPanel.add(mirrorGraphEveryNBlocks);
		challengeCenterPanel.add(new JLabel("Invert Game Every N Blocks", JLabel.RIGHT));
		challengeCenterPanel.add(invertGameEveryNBlocks);
		challengeCenterPanel.add(new JLabel("Graph Visible", JLabel.RIGHT));
		challengeCenterPanel.add(graphVisible);
		challengeCenterPanel.add(new JLabel("Block Visible", JLabel.RIGHT));
		challengeCenterPanel.add(blockVisible);
		challengeCenterPanel.add(new JLabel("Invert Game", JLabel.RIGHT));
		challengeCenterPanel.add(invertGame);
		challengeCenterPanel.add(new JLabel("Invert Graph", JLabel.RIGHT));
		challengeCenterPanel.add(invertGraph);
		challengeCenterPanel.add(new JLabel("Mirror Graph", JLabel.RIGHT));
		challengeCenterPanel.add(mirrorGraph);
		// Ten pairs, 20 / 2 = 10 rows.
		SpringUtilities.makeCompactGrid(challengeCenterPanel,
				challengeCenterPanel.getComponentCount() / 2, 2,		//rows, cols
				6, 6,                           			//initX, initY
				6, 6);
		JPanel challengeSouthInternalPanel = new JPanel(new SpringLayout());
		challengeSouthInternalPanel.add(new JLabel("Size", JLabel.RIGHT));
		challengeSouthInternalPanel.add(sizeMode);
		challengeSouthInternalPanel.add(new JLabel("Block Colors", JLabel.RIGHT));
		challengeSouthInternalPanel.add(colorMode);
		challengeSouthInternalPanel.add(new JLabel("Preview Blocks", JLabel.RIGHT));
		challengeSouthInternalPanel.add(nextBlockCount);
		challengeSouthInternalPanel.add(new JLabel("Garbage Type", JLabel.RIGHT));
		challengeSouthInternalPanel.add(garbageType);
		challengeSouthInternalPanel.add(new JLabel("Blocks Per Garbage Line", JLabel.RIGHT));
		challengeSouthInternalPanel.add(garbageSpeed);
		// Five pairs, 10 / 2 = 5 rows.
		SpringUtilities.makeCompactGrid(challengeSouthInternalPanel,
				challengeSouthInternalPanel.getComponentCount() / 2, 2,		//rows, cols
				6, 6,                           			//initX, initY
				6, 6);
		challengeSouthPanel.add(challengeSouthInternalPanel, BorderLayout.EAST);
		challengesTab.add(challengePanel);
		JPanel perfectTargetPanel = new JPanel();
		perfectTargetPanel.setLayout(new BoxLayout(perfectTargetPanel, BoxLayout.Y_AXIS));
		// perfectPanel and targetPanel are inherited from LevelPanel and are stacked vertically
		// here.
		perfectTargetPanel.add(perfectPanel);
		perfectTargetPanel.add(targetPanel);
		challengePanel.add(perfectTargetPanel, BorderLayout.SOUTH);
	}

	 /**
     * Invoked when the value of a JSpinner has changed. Updates the relevant
     * level's values.
     */
	@Override
    public void stateChanged(ChangeEvent ce) {
		// The clone must be taken before the superclass handler runs, so it holds the level as it
		// was before this edit. Taking it afterwards would hand the parent a copy that already
		// contains the change.
		Level previousState = (Level) level.clone();
		super.stateChanged(ce);
		// The index tells the editor which level of the level system this edit belongs to. The
		// source identifies which control produced it.
		parent.valueChanged(ce.getSource(), index, previousState);
    }

    /**
     * Invoked when an action occurs on one of the components. Updates the
     * relevant level's values.
     */
	@Override
    public void actionPerformed(ActionEvent ae) {
		// This is the same snapshot-then-delegate sequence, used for action events; the snapshot
		// must again come before the superclass call.
		Level previousState = (Level) level.clone();
		super.actionPerformed(ae);
		// The parent receives the same three values as in stateChanged, so it handles every kind
		// of edit through a single method.
		parent.valueChanged(ae.getSource(), index, previousState);
    }

    /**
     * Invoked when an item's state has changed. Updates the relevant level's
     * values.
     */
	@Override
    public void itemStateChanged(ItemEvent ie) {
		// This is the same sequence for item events, so edits from item-state changes reach the
		// parent with a pre-edit snapshot, just like spinner and action edits.
		Level previousState = (Level) level.clone();
		super.itemStateChanged(ie);
		// Because of this forwarding, every control that LevelPanel wires to these three listener
		// methods ends up reporting to the editor.
		parent.valueChanged(ie.getSource(), index, previousState);
    }
}
