/*
 * Builds the bounded Swing controls for editing one Level's settings and keeps them in two-way
 * sync with that Level's public fields. setLevel copies a Level into the controls.
 * actionPerformed, stateChanged and itemStateChanged then write each user edit back into the same
 * Level, picking the field by comparing the event source with the component fields by identity.
 * The shared level field is the only link between the two directions, so setLevel must run before
 * any event fires. Spinners, combo boxes and item-listened checkboxes also fire on programmatic
 * changes, so setLevel's writes pass back through the handlers into the new level. Apart from the
 * two sub-panels, which lay out their own label-spinner pairs, the controls are only created and
 * wired here, not added to this panel.
 */
package jester.gui.swing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.SpringLayout;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import jester.Graph;
import jester.config.ConfigManager;
import jester.config.KeyConfig;
import jester.config.Level;
import jester.config.Level.Colors;

/**
 * Abstract class that defines some common features of a level editor panel.
 */
public abstract class LevelPanel extends JPanel implements ActionListener, ChangeListener, ItemListener {
	/**
	 * The Level that every handler writes into. It stays null until setLevel runs, so no handler
	 * may fire before then.
	 */
	public Level level;
	public JSpinner increment;
	/**
	 * Created at its declaration rather than in the constructor: default 20 rows, allowed 2 to
	 * 100.
	 */
	public JSpinner rows = new JSpinner(new SpinnerNumberModel(20, 2, 100, 1));
	public JSpinner columns;
	public JSpinner startDropRow;
	public JSpinner startDropCol;
	public JSpinner vanishZoneSize;
	public JSpinner lockDelay;
	public JSpinner spawnDelay;
	public JSpinner spawnDelayAfterCollapse;
	public JSpinner collapseDelay;
	public JSpinner flashDelay;
	public JSpinner blinkGraph;
	public JSpinner blinkBlock;
	public JSpinner invertGraphEveryNBlocks;
	public JSpinner mirrorGraphEveryNBlocks;
	public JSpinner invertGameEveryNBlocks;
	public JSpinner garbageSpeed;
	public JSpinner nextBlockCount;
	public JSpinner softDropInc;
	public JSpinner shiftRepeatDelay;
	public JSpinner shiftInitRepeatDelay;
	public JSpinner lineClearRequirement;
	public JSpinner targetFrequency;
	public JSpinner targetPenalty;
	public JSpinner targetReward;
	public JSpinner lineClears;
	public JSpinner blockFalls;
	public JSpinner survivalLevels;
	public JSpinner milliseconds;
	/**
	 * Slots 1 to 4 are used and index 0 stays null. Slot 4 holds the reward, shown as a positive
	 * number.
	 */
	public JSpinner[] perfectPenalties;

	public JComboBox<String> blocks;
	public JComboBox<String> generator;
	public JComboBox<String> rotation;
	public JComboBox<String> colorMode;
	public JComboBox<String> sizeMode;
	public JComboBox<String> garbageType;
	public JCheckBox resetLockOnRotate;
	public JCheckBox resetLockOnShift;
	public JCheckBox truncateOverflow;
	public JCheckBox perfectMode;
	public JCheckBox graphVisible;
	public JCheckBox blockVisible;
	public JCheckBox invertGame;
	public JCheckBox invertGraph;
	public JCheckBox mirrorGraph;
	public JCheckBox holdToNext;
	public JCheckBox showGhosts;
	public JCheckBox lockOnSoftLand;
	public JCheckBox stopSoftDropEachFall;
	public JCheckBox realisticShiftCollisions;
	public JCheckBox showPreMoves;
	public JCheckBox showGameDuringPause;

	public JCheckBox lineClearsEnabled;
	public JCheckBox blockFallsEnabled;
	public JCheckBox survivalLevelsEnabled;
	public JCheckBox millisecondsEnabled;

	/**
	 * One checkbox per KeyConfig.Key constant, in values() order. A ticked box means the key is
	 * enabled, the inverse of level.buttonDisabled at the same index.
	 */
	public JCheckBox[] buttonsEnabled;

	public JPanel perfectPanel;
	public JPanel targetPanel;

	/**
	 * Every control registers this panel as its listener. Spinners use ChangeListener and most
	 * checkboxes ActionListener. The four goal toggles and perfectMode use ItemListener instead,
	 * which also fires when setSelected really changes the state. The names set here are not used
	 * by the handlers below, which dispatch on object identity.
	 */
	public LevelPanel() {
		this.rows.addChangeListener(this);
		this.rows.setName("rows");
		columns = new JSpinner(new SpinnerNumberModel(10, 4, 100, 1));
		columns.addChangeListener(this);
		columns.setName("columns");
		startDropRow = new JSpinner(new SpinnerNumberModel(5, 1, 100, 1));
		startDropRow.addChangeListener(this);
		startDropRow.setName("startDropRow");
		startDropCol = new JSpinner(new SpinnerNumberModel(4, 1, 100, 1));
		startDropCol.addChangeListener(this);
		startDropCol.setName("startDropCol");
		vanishZoneSize = new JSpinner(new SpinnerNumberModel(4, 0, 50, 1));
		vanishZoneSize.addChangeListener(this);
		vanishZoneSize.setName("vanishZoneSize");
		
		truncateOverflow = new JCheckBox();
		truncateOverflow.addActionListener(this);
		truncateOverflow.setName("truncateOverflow");
		holdToNext = new JCheckBox();
		holdToNext.addActionListener(this);
		holdToNext.setName("holdToNext");
		showGameDuringPause = new JCheckBox();
		showGameDuringPause.addActionListener(this);
		showGameDuringPause.setName("showGameDuringPause");
		
		String[] generatorNames = {"HeritageOne", "HeritageTwo", "HeritageAce", "Bag", "Random", "Jester"};
		generator = new JComboBox<String>(generatorNames);
		generator.addActionListener(this);
		generator.setName("generator");
		
		showPreMoves = new JCheckBox();
		showPreMoves.addActionListener(this);
		showPreMoves.setName("showPreMoves");
		lockOnSoftLand = new JCheckBox();
		lockOnSoftLand.addActionListener(this);
		lockOnSoftLand.setName("lockOnSoftLand");
		stopSoftDropEachFall = new JCheckBox();
		stopSoftDropEachFall.addActionListener(this);
		stopSoftDropEachFall.setName("stopSoftDropEachFall");
		realisticShiftCollisions = new JCheckBox();
		realisticShiftCollisions.addActionListener(this);
		realisticShiftCollisions.setName("realisticShiftCollisions");
		resetLockOnRotate = new JCheckBox();
		resetLockOnRotate.addActionListener(this);
		resetLockOnRotate.setName("resetLockOnRotate");
		resetLockOnShift = new JCheckBox();
		resetLockOnShift.addActionListener(this);
		resetLockOnShift.setName("resetLockOnShift");
		showGhosts = new JCheckBox();
		showGhosts.addActionListener(this);
		showGhosts.setName("showGhosts");
		
		softDropInc = new JSpinner(new SpinnerNumberModel(1, 0, 99999, 1));
		softDropInc.addChangeListener(this);
		softDropInc.setName("softDropInc");
		shiftRepeatDelay = new JSpinner(new SpinnerNumberModel(1, 0, 500, 1));
		shiftRepeatDelay.addChangeListener(this);
		shiftRepeatDelay.setName("shiftRepeatDelay");
		shiftInitRepeatDelay = new JSpinner(new SpinnerNumberModel(1, 0, 500, 1));
		shiftInitRepeatDelay.addChangeListener(this);
		shiftInitRepeatDelay.setName("shiftInitRepeatDelay");

		// Each block type name has a trailing ".jBlocks" suffix stripped by regex, so "x.jBlocks"
		// is listed as "x". That shorter form is what the blocks handler stores and what setLevel
		// expects in level.blocks.
		String[] blockTypes = ConfigManager.getBlockTypeList();
		for(int k = 0; k < blockTypes.length; k++) {
			blockTypes[k] = blockTypes[k].replaceAll("\\.jBlocks$", "");
		}
		blocks = new JComboBox<>(blockTypes);
		blocks.addActionListener(this);
		blocks.setName("blocks");

		String[] rotationNames = {"Jester", "HeritageOne", "HeritageThree"};
		rotation = new JComboBox<>(rotationNames);
		rotation.addActionListener(this);
		rotation.setName("rotation");

		// Goal spinners allow -1 because -1 is the value the enable checkboxes write when a goal
		// is switched off.
		lineClears = new JSpinner(new SpinnerNumberModel(0, -1, 100000, 1));
		lineClears.addChangeListener(this);
		lineClears.setName("lineClears");
		lineClearsEnabled = new JCheckBox();
		lineClearsEnabled.addItemListener(this);
		lineClearsEnabled.setName("lineClearsEnabled");
		blockFalls = new JSpinner(new SpinnerNumberModel(0, -1, 100000, 1));
		blockFalls.addChangeListener(this);
		blockFalls.setName("blockFalls");
		blockFallsEnabled = new JCheckBox();
		blockFallsEnabled.addItemListener(this);
		blockFallsEnabled.setName("blockFallsEnabled");
		survivalLevels = new JSpinner(new SpinnerNumberModel(0, -1, 100000, 1));
		survivalLevels.addChangeListener(this);
		survivalLevels.setName("survivalLevels");
		survivalLevelsEnabled = new JCheckBox();
		survivalLevelsEnabled.addItemListener(this);
		survivalLevelsEnabled.setName("survivalLevelsEnabled");
		// Counts milliseconds with a step of 1000 (one second per arrow click) and no practical
		// upper limit.
		milliseconds = new JSpinner(new SpinnerNumberModel(0, 0, Integer.MAX_VALUE, 1000));
		milliseconds.addChangeListener(this);
		milliseconds.setName("milliseconds");
		millisecondsEnabled = new JCheckBox();
		millisecondsEnabled.addItemListener(this);
		millisecondsEnabled.setName("millisecondsEnabled");

		lineClearRequirement = new JSpinner(new SpinnerNumberModel(0, 0, 4, 1));
		lineClearRequirement.addChangeListener(this);
		lineClearRequirement.setName("lineClearRequirement");
		// Default 256, range 0 to 65536 (1 << 16), moving in steps of 64.
		increment = new JSpinner(new SpinnerNumberModel(256, 0, 1 << 16, 64));
		increment.addChangeListener(this);
		increment.setName("increment");
		lockDelay = new JSpinner(new SpinnerNumberModel(30, 0, 9999, 5));
		lockDelay.addChangeListener(this);
		lockDelay.setName("lockDelay");
		spawnDelay = new JSpinner(new SpinnerNumberModel(25, 0, 9999, 5));
		spawnDelay.addChangeListener(this);
		spawnDelay.setName("spawnDelay");
		spawnDelayAfterCollapse = new JSpinner(new SpinnerNumberModel(25, 0, 9999, 5));
		spawnDelayAfterCollapse.addChangeListener(this);
		spawnDelayAfterCollapse.setName("spawnDelayAfterCollapse");
		collapseDelay = new JSpinner(new SpinnerNumberModel(40, 0, 9999, 5));
		collapseDelay.addChangeListener(this);
		collapseDelay.setName("collapseDelay");
		flashDelay = new JSpinner(new SpinnerNumberModel(2, 0, 50, 1));
		flashDelay.addChangeListener(this);
		flashDelay.setName("flashDelay");
		blinkGraph = new JSpinner(new SpinnerNumberModel(2, 0, 20, 1));
		blinkGraph.addChangeListener(this);
		blinkGraph.setName("blinkGraph");
		blinkBlock = new JSpinner(new SpinnerNumberModel(2, 0, 20, 1));
		blinkBlock.addChangeListener(this);
		blinkBlock.setName("blinkBlock");
		invertGraphEveryNBlocks = new JSpinner(new SpinnerNumberModel(2, 0, 20, 1));
		invertGraphEveryNBlocks.addChangeListener(this);
		invertGraphEveryNBlocks.setName("invertGraphEveryNBlocks");
		mirrorGraphEveryNBlocks = new JSpinner(new SpinnerNumberModel(2, 0, 20, 1));
		mirrorGraphEveryNBlocks.addChangeListener(this);
		mirrorGraphEveryNBlocks.setName("mirrorGraphEveryNBlocks");
		invertGameEveryNBlocks = new JSpinner(new SpinnerNumberModel(2, 0, 20, 1));
		invertGameEveryNBlocks.addChangeListener(this);
		invertGameEveryNBlocks.setName("invertGameEveryNBlocks");
		graphVisible = new JCheckBox();
		graphVisible.addActionListener(this);
		graphVisible.setName("graphVisible");
		blockVisible = new JCheckBox();
		blockVisible.addActionListener(this);
		blockVisible.setName("blockVisible");
		invertGame = new JCheckBox();
		invertGame.addActionListener(this);
		invertGame.setName("invertGame");
		invertGraph = new JCheckBox();
		invertGraph.addActionListener(this);
		invertGraph.setName("invertGraph");
		mirrorGraph = new JCheckBox();
		mirrorGraph.addActionListener(this);
		mirrorGraph.setName("mirrorGraph");
		// Lists display names in enum order. actionPerformed maps the chosen name back to a
		// constant by matching against these same getName() values.
		String[] colorNames = new String[Colors.values().length];
		for(int k = 0; k < Colors.values().length; k++) {
			colorNames[k] = Colors.values()[k].getName();
		}
		colorMode = new JComboBox<>(colorNames);
		colorMode.addActionListener(this);
		colorMode.setName("colorMode");
		String[] sizeNames = new String[Graph.Size.values().length];
		for(int k = 0; k < Graph.Size.values().length; k++) {
			sizeNames[k] = Graph.Size.values()[k].getName();
		}
		sizeMode = new JComboBox<>(sizeNames);
		sizeMode.addActionListener(this);
		sizeMode.setName("sizeMode");
		nextBlockCount = new JSpinner(new SpinnerNumberModel(3, 0, 8, 1));
		nextBlockCount.addChangeListener(this);
		nextBlockCount.setName("nextBlockCount");
		String[] garbageNames = new String[Graph.Garbage.values().length];
		for(int k = 0; k < Graph.Garbage.values().length; k++) {
			garbageNames[k] = Graph.Garbage.values()[k].getName();
		}
		garbageType = new JComboBox<>(garbageNames);
		garbageType.addActionListener(this);
		garbageType.setName("garbageType");
		garbageSpeed = new JSpinner(new SpinnerNumberModel(10, 0, 100, 1));
		garbageSpeed.addChangeListener(this);
		garbageSpeed.setName("garbageSpeed");

		perfectPanel = new JPanel();
		perfectPanel.setLayout(new SpringLayout());
		perfectMode = new JCheckBox("Perfect Mode");
		perfectMode.addItemListener(this);
		perfectMode.setName("perfectMode");
		// perfectMode is handed to CheckboxBorder together with perfectPanel and an etched border,
		// instead of being added to the panel as a child.
		CheckboxBorder perfectBorder = new CheckboxBorder(perfectMode, perfectPanel, BorderFactory.createEtchedBorder());
		perfectPanel.setBorder(perfectBorder);
		// The array has length 5 so the four penalties can use indexes 1 to 4, matching
		// level.perfectPenalties.
		this.perfectPenalties = new JSpinner[5];
		// Slots 1 and 2 allow up to 99, while slots 3 and 4 allow only up to 20.
		perfectPenalties[1] = new JSpinner(new SpinnerNumberModel(2, 0, 99, 1));
		perfectPenalties[1].addChangeListener(this);
		perfectPenalties[1].setName("perfectPenalties 1");
		perfectPanel.add(new JLabel("Penalty (1)", JLabel.RIGHT));
		perfectPanel.add(perfectPenalties[1]);
		perfectPenalties[2] = new JSpinner(new SpinnerNumberModel(2, 0, 99, 1));
		perfectPenalties[2].addChangeListener(this);
		perfectPenalties[2].setName("perfectPenalties 2");
		perfectPanel.add(new JLabel("Penalty (2)", JLabel.RIGHT));
		perfectPanel.add(perfectPenalties[2]);
		perfectPenalties[3] = new JSpinner(new SpinnerNumberModel(2, 0, 20, 1));
		perfectPenalties[3].addChangeListener(this);
		perfectPenalties[3].setName("perfectPenalties 3");
		perfectPanel.add(new JLabel("Penalty (3)", JLabel.RIGHT));
		perfectPanel.add(perfectPenalties[3]);
		perfectPenalties[4] = new JSpinner(new SpinnerNumberModel(2, 0, 20, 1));
		perfectPenalties[4].addChangeListener(this);
		perfectPenalties[4].setName("perfectPenalties 4");
		perfectPanel.add(new JLabel("Reward", JLabel.RIGHT));
		perfectPanel.add(perfectPenalties[4]);
		// 4 rows by 2 columns matches the four label-spinner pairs added above, with 6-pixel
		// origin and padding. Adding or removing a pair means changing the row count too.
		SpringUtilities.makeCompactGrid(perfectPanel,
				4, 2,
				6, 6,
				6, 6);

		targetPanel = new JPanel();
		targetPanel.setLayout(new SpringLayout());
		targetPanel.setBorder(BorderFactory.createTitledBorder("Target Mode"));
		// Shown as a whole percentage from 0 to 100 in steps of 5. The level stores it as a
		// fraction.
		targetFrequency = new JSpinner(new SpinnerNumberModel(25, 0, 100, 5));
		targetFrequency.addChangeListener(this);
		targetFrequency.setName("targetFrequency");
		targetPanel.add(new JLabel("Frequency (%)", JLabel.RIGHT));
		targetPanel.add(targetFrequency);
		targetPenalty = new JSpinner(new SpinnerNumberModel(2, 0, 99, 1));
		targetPenalty.addChangeListener(this);
		targetPenalty.setName("targetPenalty");
		targetPanel.add(new JLabel("Penalty", JLabel.RIGHT));
		targetPanel.add(targetPenalty);
		targetReward = new JSpinner(new SpinnerNumberModel(2, 0, 99, 1));
		targetReward.addChangeListener(this);
		targetReward.setName("targetReward");
		targetPanel.add(new JLabel("Reward", JLabel.RIGHT));
		targetPanel.add(targetReward);
		// 3 rows by 2 columns matches the three label-spinner pairs added to targetPanel.
		SpringUtilities.makeCompactGrid(targetPanel,
				3, 2,
				6, 6,
				6, 6);

		// Sized from KeyConfig.Key.values() so that index k lines up with level.buttonDisabled[k]
		// in both handlers.
		buttonsEnabled = new JCheckBox[KeyConfig.Key.values().length];
		for(int k = 0; k < buttonsEnabled.length; k++) {
			buttonsEnabled[k] = new JCheckBox();
			buttonsEnabled[k].addActionListener(this);
			buttonsEnabled[k].setName("buttonsEnabled " + k);
		}
	}

	/**
	 * Sets this panel's level at the passed instance and modifies all components accordingly to
	 * match.
	 */
	public void setLevel(Level level) {
		// Assigned first so that the change events fired by the setValue calls below write into
		// the new level, not the previous one. When the value does not change, no event fires, so
		// each write-back is harmless.
		this.level = level;

		// Each spinner setValue fires stateChanged only when the value really differs, and that
		// handler copies the same value back into level.
		increment.setValue(level.increment);
		rows.setValue(level.rows);
		columns.setValue(level.columns);
		startDropRow.setValue(level.startDropRow);
		startDropCol.setValue(level.startDropCol);
		vanishZoneSize.setValue(level.vanishZoneSize);
		lockDelay.setValue(level.lockDelay);
		spawnDelay.setValue(level.spawnDelay);
		spawnDelayAfterCollapse.setValue(level.spawnDelayAfterCollapse);
		collapseDelay.setValue(level.collapseDelay);
		flashDelay.setValue(level.flashDelay);
		blinkGraph.setValue(level.blinkGraph);
		blinkBlock.setValue(level.blinkBlock);
		invertGraphEveryNBlocks.setValue(level.invertGraphEveryNBlocks);
		mirrorGraphEveryNBlocks.setValue(level.mirrorGraphEveryNBlocks);
		invertGameEveryNBlocks.setValue(level.invertGameEveryNBlocks);
		garbageSpeed.setValue(level.garbageSpeed);
		nextBlockCount.setValue(level.nextBlockCount);
		softDropInc.setValue(level.softDropInc);
		shiftRepeatDelay.setValue(level.shiftRepeatDelay);
		shiftInitRepeatDelay.setValue(level.shiftInitRepeatDelay);
		lineClearRequirement.setValue(level.lineClearRequirement);

		// This fires itemStateChanged only if the box changes state. The explicit setEnabled calls
		// below cover the case where it was already in the right state.
		perfectMode.setSelected(level.perfectMode);
		perfectPenalties[1].setValue(level.perfectPenalties[1]);
		perfectPenalties[2].setValue(level.perfectPenalties[2]);
		perfectPenalties[3].setValue(level.perfectPenalties[3]);
		// Rewards are stored as negative penalties
		perfectPenalties[4].setValue(-level.perfectPenalties[4]);
		// Penalty spinners are editable only while perfect mode is on.
		perfectPenalties[1].setEnabled(level.perfectMode);
		perfectPenalties[2].setEnabled(level.perfectMode);
		perfectPenalties[3].setEnabled(level.perfectMode);
		perfectPenalties[4].setEnabled(level.perfectMode);
		// Converts the stored fraction to a percentage. For example, 0.25f * 100 rounds to 25, and
		// stateChanged turns 25 back into 25 / 100f = 0.25.
		targetFrequency.setValue(Math.round(level.targetFrequency*100));
		targetPenalty.setValue(level.targetPenalty);
		// Negated like the perfect reward: a stored -3 shows as 3.
		targetReward.setValue(-level.targetReward);

		// These values are set before the enable checkboxes are handled below, so a goal of -1 is
		// already in the spinner when its box is unticked.
		lineClears.setValue(level.lineClears);
		blockFalls.setValue(level.blockFalls);
		survivalLevels.setValue(level.survivalLevels);
		// A goal value of -1 means the goal is off, so the spinner is disabled. setSelected fires
		// itemStateChanged whenever the state really changes, and that handler writes 10 or -1
		// into the level, so the goal is kept aside and written back after it.
		if(level.milliseconds == -1) {
			// An already unticked box fires no item event, so the spinner is disabled here
			// directly instead of by the handler.
			millisecondsEnabled.setSelected(false);
			milliseconds.setEnabled(false);
		} else {
			int goal = level.milliseconds;
			// Example with goal 50 and the box unticked: setSelected(true) makes the handler write
			// 10 into level and the spinner. milliseconds.setValue(50) then fires stateChanged,
			// which restores 50.
			millisecondsEnabled.setSelected(true);
			milliseconds.setValue(goal);
		}
		if(level.lineClears == -1) {
			lineClearsEnabled.setSelected(false);
			lineClears.setEnabled(false);
		} else {
			int goal = level.lineClears;
			lineClearsEnabled.setSelected(true);
			lineClears.setValue(goal);
		}
		if(level.blockFalls == -1) {
			blockFallsEnabled.setSelected(false);
			blockFalls.setEnabled(false);
		} else {
			int goal = level.blockFalls;
			blockFallsEnabled.setSelected(true);
			blockFalls.setValue(goal);
		}
		if(level.survivalLevels == -1) {
			survivalLevelsEnabled.setSelected(false);
			survivalLevels.setEnabled(false);
		} else {
			int goal = level.survivalLevels;
			survivalLevelsEnabled.setSelected(true);
			survivalLevels.setValue(goal);
		}

		// These checkboxes use ActionListener, which setSelected does not trigger, so these lines
		// only mirror the level without writing back.
		resetLockOnRotate.setSelected(level.resetLockOnRotate);
		resetLockOnShift.setSelected(level.resetLockOnShift);
		truncateOverflow.setSelected(level.truncateGraphOverflow);
		graphVisible.setSelected(level.graphVisible);
		blockVisible.setSelected(level.blockVisible);
		invertGame.setSelected(level.invertGame);
		invertGraph.setSelected(level.invertGraph);
		mirrorGraph.setSelected(level.mirrorGraph);
		holdToNext.setSelected(level.holdToNext);
		showGhosts.setSelected(level.showGhost);
		lockOnSoftLand.setSelected(level.lockOnSoftLand);
		stopSoftDropEachFall.setSelected(level.stopSoftDropEachFall);
		realisticShiftCollisions.setSelected(level.realisticShiftCollision);
		showPreMoves.setSelected(level.showPreMoves);
		showGameDuringPause.setSelected(level.showGameDuringPause);

		// JComboBox.setSelectedItem fires an action event, so actionPerformed copies the combo's
		// selection back into level.
		rotation.setSelectedItem(level.rotation);
		generator.setSelectedItem(level.generator);
		// The enum-backed combos hold display names, so they are selected by getName() rather than
		// by the constant.
		garbageType.setSelectedItem(level.garbageType.getName());
		colorMode.setSelectedItem(level.colorMode.getName());
		sizeMode.setSelectedItem(level.sizeMode.getName());
		blocks.setSelectedItem(level.blocks);

		// The box shows the inverse of buttonDisabled: a disabled key appears unticked.
		for(int k = 0; k < buttonsEnabled.length; k++) {
			buttonsEnabled[k].setSelected(!level.buttonDisabled[k]);
		}
	}

	@Override
	public void actionPerformed(ActionEvent ae) {
		if(ae.getSource() instanceof JCheckBox) {
			boolean value = ((JCheckBox)ae.getSource()).isSelected();
			if(ae.getSource() == resetLockOnRotate) {
				level.resetLockOnRotate = value;
			} else if(ae.getSource() == resetLockOnShift) {
				level.resetLockOnShift = value;
			} else if(ae.getSource() == truncateOverflow) {
				level.truncateGraphOverflow = value;
			} else if(ae.getSource() == graphVisible) {
				level.graphVisible = value;
			} else if(ae.getSource() == blockVisible) {
				level.blockVisible = value;
			} else if(ae.getSource() == invertGame) {
				level.invertGame = value;
			} else if(ae.getSource() == invertGraph) {
				level.invertGraph = value;
			} else if(ae.getSource() == mirrorGraph) {
				level.mirrorGraph = value;
			} else if(ae.getSource() == holdToNext) {
				level.holdToNext = value;
			} else if(ae.getSource() == showGhosts) {
				level.showGhost = value;
			} else if(ae.getSource() == lockOnSoftLand) {
				level.lockOnSoftLand = value;
			} else if(ae.getSource() == stopSoftDropEachFall) {
				level.stopSoftDropEachFall = value;
			} else if(ae.getSource() == realisticShiftCollisions) {
				level.realisticShiftCollision = value;
			} else if(ae.getSource() == showPreMoves) {
				level.showPreMoves = value;
			} else if(ae.getSource() == showGameDuringPause) {
				level.showGameDuringPause = value;
			} else {
				// Any other checkbox is looked up among the key toggles by identity, and its
				// inverse is stored at the same index in buttonDisabled.
				for(int k = 0; k < buttonsEnabled.length; k++) {
					if(ae.getSource() == buttonsEnabled[k]) {
						level.buttonDisabled[k] = !value;
					}
				}
			}
		} else if(ae.getSource() instanceof JComboBox) {
			// Only the colorMode, sizeMode and garbageType handlers convert a name into an enum
			// constant. The rotation, blocks and generator handlers store the selected string as
			// is.
			if(ae.getSource() == colorMode) {
				String value = (String)((JComboBox<?>)ae.getSource()).getSelectedItem();
				// String.matches treats the enum name as a regular expression, tested in the order
				// written, and the first branch that matches sets the mode.
				if(value.matches(Colors.NORMAL.getName())) {
					level.colorMode = Colors.NORMAL;
				} else if(value.matches(Colors.MONOCHROME.getName())) {
					level.colorMode = Colors.MONOCHROME;
				} else if(value.matches(Colors.CRAZY.getName())) {
					level.colorMode = Colors.CRAZY;
				} else if(value.matches(Colors.TRICKY.getName())) {
					level.colorMode = Colors.TRICKY;
				} else {
					System.out.println("Bad value for color. This shouldn't happen, there's a programming error.");
					new Exception().printStackTrace();
				}
			} else if(ae.getSource() == sizeMode) {
				String value = (String)((JComboBox<?>)ae.getSource()).getSelectedItem();
				// Same regex-by-name matching as colorMode, over the three Graph.Size constants.
				if(value.matches(Graph.Size.NORMAL.getName())) {
					level.sizeMode = Graph.Size.NORMAL;
				} else if(value.matches(Graph.Size.BIG.getName())) {
					level.sizeMode = Graph.Size.BIG;
				} else if(value.matches(Graph.Size.SMALL.getName())) {
					level.sizeMode = Graph.Size.SMALL;
				} else {
					System.out.println("Bad value for size. This shouldn't happen, there's a programming error.");
					new Exception().printStackTrace();
				}
			} else if(ae.getSource() == garbageType) {
				String value = (String)((JComboBox<?>)ae.getSource()).getSelectedItem();
				// Same matching over the three Graph.Garbage constants. The unmatched message
				// includes the offending value.
				if(value.matches(Graph.Garbage.RANDOM.getName())) {
					level.garbageType = Graph.Garbage.RANDOM;
				} else if(value.matches(Graph.Garbage.RANDOM_BLOCKS.getName())) {
					level.garbageType = Graph.Garbage.RANDOM_BLOCKS;
				} else if(value.matches(Graph.Garbage.PATTERN_ONE.getName())) {
					level.garbageType = Graph.Garbage.PATTERN_ONE;
				} else {
					System.out.println("Bad value for garbage type: '"+value+"'. This shouldn't happen, there's a programming error.");
					new Exception().printStackTrace();
				}
			} else if(ae.getSource() == rotation) {
				// rotation, blocks and generator store the selected string directly, with no check
				// against a fixed set.
				String value = (String)((JComboBox<?>)ae.getSource()).getSelectedItem();
				level.rotation = value;
			} else if(ae.getSource() == blocks) {
				String value = (String)((JComboBox<?>)ae.getSource()).getSelectedItem();
				level.blocks = value;
			} else if(ae.getSource() == generator) {
				String value = (String)((JComboBox<?>)ae.getSource()).getSelectedItem();
				level.generator = value;
			}
		}
	}

	@Override
	public void stateChanged(ChangeEvent ce) {
		if(ce.getSource() instanceof JSpinner) {
			Object value = ((JSpinner)ce.getSource()).getValue();
			if(ce.getSource() == increment) {
				level.increment = (Integer)value;
			} else if(ce.getSource() == rows) {
				level.rows = (Integer)value;
			} else if(ce.getSource() == columns) {
				level.columns = (Integer)value;
			} else if(ce.getSource() == startDropRow) {
				level.startDropRow = (Integer)value;
			} else if(ce.getSource() == startDropCol) {
				level.startDropCol = (Integer)value;
			} else if(ce.getSource() == vanishZoneSize) {
				level.vanishZoneSize = (Integer)value;
			} else if(ce.getSource() == lockDelay) {
				level.lockDelay = (Integer)value;
			} else if(ce.getSource() == spawnDelay) {
				level.spawnDelay = (Integer)value;
			} else if(ce.getSource() == spawnDelayAfterCollapse) {
				level.spawnDelayAfterCollapse = (Integer)value;
			} else if(ce.getSource() == collapseDelay) {
				level.collapseDelay = (Integer)value;
			} else if(ce.getSource() == flashDelay) {
				level.flashDelay = (Integer)value;
			} else if(ce.getSource() == blinkGraph) {
				level.blinkGraph = (Integer)value;
			} else if(ce.getSource() == blinkBlock) {
				level.blinkBlock = (Integer)value;
			} else if(ce.getSource() == invertGraphEveryNBlocks) {
				level.invertGraphEveryNBlocks = (Integer)value;
			} else if(ce.getSource() == mirrorGraphEveryNBlocks) {
				level.mirrorGraphEveryNBlocks = (Integer)value;
			} else if(ce.getSource() == invertGameEveryNBlocks) {
				level.invertGameEveryNBlocks = (Integer)value;
			} else if(ce.getSource() == garbageSpeed) {
				level.garbageSpeed = (Integer)value;
			} else if(ce.getSource() == nextBlockCount) {
				level.nextBlockCount = (Integer)value;
			} else if(ce.getSource() == softDropInc) {
				level.softDropInc = (Integer)value;
			} else if(ce.getSource() == shiftRepeatDelay) {
				level.shiftRepeatDelay = (Integer)value;
			} else if(ce.getSource() == shiftInitRepeatDelay) {
				level.shiftInitRepeatDelay = (Integer)value;
			} else if(ce.getSource() == lineClearRequirement) {
				level.lineClearRequirement = (Integer)value;
			} else if(ce.getSource() == perfectPenalties[1]) {
				level.perfectPenalties[1] = (Integer)value;
			} else if(ce.getSource() == perfectPenalties[2]) {
				level.perfectPenalties[2] = (Integer)value;
			} else if(ce.getSource() == perfectPenalties[3]) {
				level.perfectPenalties[3] = (Integer)value;
			} else if(ce.getSource() == perfectPenalties[4]) {
				// The reward spinner shows a positive number that is stored negated: entering 4
				// stores -4 in slot 4.
				level.perfectPenalties[4] = -(Integer)value;
			} else if(ce.getSource() == targetFrequency) {
				// Converts the percentage back to a fraction: 30 becomes 0.3f.
				level.targetFrequency = (Integer)value/100f;
			} else if(ce.getSource() == targetPenalty) {
				level.targetPenalty = (Integer)value;
			} else if(ce.getSource() == targetReward) {
				// Stored negated like the perfect reward.
				level.targetReward = -(Integer)value;
			} else if(ce.getSource() == lineClears) {
				level.lineClears = (Integer)value;
			} else if(ce.getSource() == blockFalls) {
				level.blockFalls = (Integer)value;
			} else if(ce.getSource() == survivalLevels) {
				level.survivalLevels = (Integer)value;
			} else if(ce.getSource() == milliseconds) {
				level.milliseconds = (Integer)value;
			} else if(ce.getSource() == lineClearRequirement) {
				level.lineClearRequirement = (Integer)value;
			}
		}
	}

	@Override
	public void itemStateChanged(ItemEvent ie) {
		if(ie.getSource() instanceof JCheckBox) {
			if(ie.getSource() == lineClearsEnabled) {
				if(((JCheckBox)ie.getSource()).isSelected()) {
					// Ticking always resets the goal to 10, whatever value it held before it was
					// switched off. This is why setLevel saves the real goal and reapplies it
					// afterwards.
					level.lineClears = 10;
					lineClears.setValue(level.lineClears);
					lineClears.setEnabled(true);
				} else {
					// -1 marks the goal as off, and it fits the spinner model's minimum of -1.
					level.lineClears = -1;
					lineClears.setValue(level.lineClears);
					lineClears.setEnabled(false);
				}
			} else if(ie.getSource() == blockFallsEnabled) {
				if(((JCheckBox)ie.getSource()).isSelected()) {
					level.blockFalls = 10;
					blockFalls.setValue(level.blockFalls);
					blockFalls.setEnabled(true);
				} else {
					level.blockFalls = -1;
					blockFalls.setValue(level.blockFalls);
					blockFalls.setEnabled(false);
				}
			} else if(ie.getSource() == survivalLevelsEnabled) {
				if(((JCheckBox)ie.getSource()).isSelected()) {
					level.survivalLevels = 10;
					survivalLevels.setValue(level.survivalLevels);
					survivalLevels.setEnabled(true);
				} else {
					level.survivalLevels = -1;
					survivalLevels.setValue(level.survivalLevels);
					survivalLevels.setEnabled(false);
				}
			} else if(ie.getSource() == millisecondsEnabled) {
				if(((JCheckBox)ie.getSource()).isSelected()) {
					// The time goal is also reset to 10 on enabling, even though its spinner steps
					// by 1000.
					level.milliseconds = 10;
					milliseconds.setValue(level.milliseconds);
					milliseconds.setEnabled(true);
				} else {
					level.milliseconds = -1;
					milliseconds.setValue(level.milliseconds);
					milliseconds.setEnabled(false);
				}
			} else if(ie.getSource() == perfectMode) {
				// Stores the new perfect mode state and enables or disables all four penalty and
				// reward spinners to match.
				level.perfectMode = ((JCheckBox)ie.getSource()).isSelected();
				perfectPenalties[1].setEnabled(level.perfectMode);
				perfectPenalties[2].setEnabled(level.perfectMode);
				perfectPenalties[3].setEnabled(level.perfectMode);
				perfectPenalties[4].setEnabled(level.perfectMode);
			}
		}
	}
}
