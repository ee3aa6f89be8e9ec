package jester.gui.swing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.NumberFormat;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import jester.config.LevelSystem;

/**
 * A panel used to change attributes of a level system.
 */
public class LevelSystemPanel extends JPanel implements ActionListener, DocumentListener {
	
	/**
	 * Text field to specify the author.
	 */
	JTextField author;
	
	/**
	 * The layout ID of this level system.
	 */
	JFormattedTextField ID;
	
	/**
	 * The description of this level system.
	 */
	JTextArea description;
	
	/**
	 * Show the score?
	 */
	JCheckBox showScore;
	
	/**
	 * Whether or not to randomly choose the initial hold block from the list of blocks.
	 */
	JCheckBox randomInitialHoldBlock;

	/**
	 * Show the time?
	 */
	JCheckBox showTime;

	/**
	 * Show the level?
	 */
	JCheckBox showLevel;

	/**
	 * Show the survival level?
	 */
	JCheckBox showSurvivalLevel;

	/**
	 * Show the lines?
	 */
	JCheckBox showLines;

	/**
	 * Show the blocks?
	 */
	JCheckBox showBlocks;

	/**
	 * Show the grade?
	 */
	JCheckBox showGrade;

	/**
	 * Show the piece clear counts?
	 */
	JCheckBox showClearCounts;
	
	/**
	 * Scoring division.
	 */
	JComboBox<String> scoring;
	
	/**
	 * The level system being edited.
	 */
	LevelSystem ls;
	
	/**
	 * The editor holding this panel.
	 */
	LevelEditor editorWindow;
	
	/**
	 * Constructs a new level system panel, should primarily be used to construct
	 * the level system panel <b>layout</b> (as opposed to the contents of the
	 * panel).  Call setLevelSystem(LevelSystem) or use the alternative constructor
	 * to set what level system to edit.
	 */
	public LevelSystemPanel() {
		
		// Plain integer format for a long ID: no grouping separators, no fraction digits, and at
		// most 19 integer digits, as many as Long.MAX_VALUE has.
		NumberFormat longFormat = NumberFormat.getNumberInstance();
		longFormat.setGroupingUsed(false);
		longFormat.setMaximumIntegerDigits(19);
		longFormat.setMaximumFractionDigits(0);
		longFormat.setMinimumFractionDigits(0);
		ID = new JFormattedTextField(longFormat);
		// Document listeners only flag edits; the typed text reaches the level system only through
		// updateLSwithTextFields.
		ID.getDocument().addDocumentListener(this);
		showScore = new JCheckBox();
		showScore.addActionListener(this);
		showTime = new JCheckBox();
		showTime.addActionListener(this);
		showLevel = new JCheckBox();
		showLevel.addActionListener(this);
		showSurvivalLevel = new JCheckBox();
		showSurvivalLevel.addActionListener(this);
		randomInitialHoldBlock = new JCheckBox();
		randomInitialHoldBlock.addActionListener(this);
		showLines = new JCheckBox();
		showLines.addActionListener(this);
		showBlocks = new JCheckBox();
		showBlocks.addActionListener(this);
		showGrade = new JCheckBox();
		showGrade.addActionListener(this);
		showClearCounts = new JCheckBox();
		showClearCounts.addActionListener(this);
		// The chosen string is passed directly to setScoring, so these entries must match the
		// names the level system accepts.
		scoring = new JComboBox<String>(new String[] {"Jester", "HeritageOne", "HeritageTwo", "HeritageTwoDig"});
		scoring.addActionListener(this);
		author = new JTextField();
		author.getDocument().addDocumentListener(this);
		description = new JTextArea(15, 50);
		description.getDocument().addDocumentListener(this);
		// Listeners are attached before layout; editorWindow is still null here, so the handlers
		// skip editsMade.
		layoutComponents();
		
	}

	/**
	 * Constructs a new panel that allows editing of the given level system, with
	 * the given editor as its parent.
	 * @param ls the level system to allow editing of
	 * @param editor the editor holding this panel
	 */
	public LevelSystemPanel(LevelSystem ls, LevelEditor editor) {
		// editorWindow is assigned after setLevelSystem, so the setText calls there, which fire
		// document events, do not mark the editor as edited.
		this();
		setLevelSystem(ls);
		editorWindow = editor;
	}

	/**
	 * Sets up the panel.
	 */
	private void layoutComponents() {
		JPanel internalPanel = new JPanel();
		internalPanel.setLayout(new SpringLayout());
		// Incremented once per label/control pair so the grid row count stays in step; 13 rows.
		int lineCount = 0;
		internalPanel.add(new JLabel("ID", JLabel.RIGHT));
		internalPanel.add(ID);
		lineCount++;
		internalPanel.add(new JLabel("Author", JLabel.RIGHT));
		internalPanel.add(author);
		lineCount++;
		internalPanel.add(new JLabel("Show Score", JLabel.RIGHT));
		internalPanel.add(showScore);
		lineCount++;
		internalPanel.add(new JLabel("Show Time", JLabel.RIGHT));
		internalPanel.add(showTime);
		lineCount++;
		internalPanel.add(new JLabel("Show Level", JLabel.RIGHT));
		internalPanel.add(showLevel);
		lineCount++;
		internalPanel.add(new JLabel("Show Survival Level", JLabel.RIGHT));
		internalPanel.add(showSurvivalLevel);
		lineCount++;
		internalPanel.add(new JLabel("Show Lines", JLabel.RIGHT));
		internalPanel.add(showLines);
		lineCount++;
		internalPanel.add(new JLabel("Show Blocks", JLabel.RIGHT));
		internalPanel.add(showBlocks);
		lineCount++;
		internalPanel.add(new JLabel("Show Grade", JLabel.RIGHT));
		internalPanel.add(showGrade);
		lineCount++;
		internalPanel.add(new JLabel("Show Clear Counts", JLabel.RIGHT));
		internalPanel.add(showClearCounts);
		lineCount++;
		internalPanel.add(new JLabel("Scoring", JLabel.RIGHT));
		internalPanel.add(scoring);
		lineCount++;
		internalPanel.add(new JLabel("Random Initial Hold Block", JLabel.RIGHT));
		internalPanel.add(randomInitialHoldBlock);
		lineCount++;
		internalPanel.add(new JLabel("Description", JLabel.RIGHT));
		internalPanel.add(description);
		lineCount++;
		SpringUtilities.makeCompactGrid(internalPanel, lineCount, 2, 5, 5, 5, 5);
		add(internalPanel);
	}

	/**
	 * Sets the level system to edit to the give level system.
	 * @param ls the level system to edit
	 */
	public void setLevelSystem(LevelSystem ls) {
		// ls must not be null; it is dereferenced right away.
		this.ls = ls;
		showScore.setSelected(ls.showScore());
		showTime.setSelected(ls.showTime());
		showLevel.setSelected(ls.showLevel());
		showSurvivalLevel.setSelected(ls.showSurvivalLevel());
		showLines.setSelected(ls.showLines());
		showBlocks.setSelected(ls.showBlocks());
		showGrade.setSelected(ls.showGrade());
		showClearCounts.setSelected(ls.showClearCounts());
		randomInitialHoldBlock.setSelected(ls.randomInitialHoldBlock());
		scoring.setSelectedItem(ls.scoring());
		ID.setText(Long.toString(ls.getID()));
		author.setText(ls.getAuthor());
		description.setText(ls.getDescription());
	}

	/**
	 * Invoked when an action occurs on this panel.
	 * 
	 * @param ae the action event
	 */
	@Override
	public void actionPerformed(ActionEvent ae) {
		// Marks the editor as edited before the value is copied; this is skipped when the panel
		// was built without an editor.
		if (editorWindow != null) {
			editorWindow.editsMade();
		}
		// Sources are matched by identity; a checkbox not listed here changes nothing in ls.
		if (ae.getSource() instanceof JCheckBox) {
			boolean value = ((JCheckBox)ae.getSource()).isSelected();
			if (ae.getSource() == showScore) {
				ls.setShowScore(value);
			} else if (ae.getSource() == showTime) {
				ls.setShowTime(value);
			} else if (ae.getSource() == showLevel) {
				ls.setShowLevel(value);
			} else if (ae.getSource() == randomInitialHoldBlock) {
				ls.setRandomInitialHoldBlock(value);
			} else if (ae.getSource() == showSurvivalLevel) {
				ls.setShowSurvivalLevel(value);
			} else if (ae.getSource() == showLines) {
				ls.setShowLines(value);
			} else if (ae.getSource() == showBlocks) {
				ls.setShowBlocks(value);
			} else if (ae.getSource() == showGrade) {
				ls.setShowGrade(value);
			} else if (ae.getSource() == showClearCounts) {
				ls.setShowClearCounts(value);
			}
		} else if (ae.getSource() instanceof JComboBox) {
			String value = (String) ((JComboBox<?>)ae.getSource()).getSelectedItem();
			if (ae.getSource() == scoring) {
				ls.setScoring(value);
			}
		}
	}
	
	/**
	 * Copies the ID, description and author from the text fields into the level system.
	 */
	public void updateLSwithTextFields() {
		// Throws NumberFormatException if the field is empty or not a plain integer, and in that
		// case description and author are not copied either.
		ls.setID(Long.parseLong(ID.getText()));
		ls.setDescription(description.getText());
		ls.setAuthor(author.getText());		
	}
	
	

	/**
	 * Attribute changes also count as edits, as long as an editor is attached.
	 */
	@Override
	public void changedUpdate(DocumentEvent e) {
		if (editorWindow != null) {
			editorWindow.editsMade();
		}
	}

	/**
	 * Invoked when the document's contents have changed.
	 * 
	 * @param e the document event
	 */
	@Override
	public void insertUpdate(DocumentEvent e) {
		// Only flags the edit; the text is copied into ls by updateLSwithTextFields.
		if (editorWindow != null) {
			editorWindow.editsMade();
		}
	}
	/**
	 * Invoked when the document's contents have changed.
	 * 
	 * @param e the document event
	 */
	@Override
	public void removeUpdate(DocumentEvent e) {
		// Clearing a field also counts as an edit.
		if (editorWindow != null) {
			editorWindow.editsMade();
		}
	}


}
