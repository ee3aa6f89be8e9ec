package jester.gui.swing;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.filechooser.FileFilter;

import jester.config.ConfigManager;
import jester.config.Level;
import jester.config.LevelSystem;
import jester.gui.CustomScreen;
import jester.gui.DisplayManager;

/**
 * Editor window for a LevelSystem. Tab 0 is the "Global" panel and tab n (n >= 1) holds level n-1,
 * so tab indexes are always one ahead of level indexes.
 */
public class LevelEditor extends JFrame implements ActionListener
{
	Container	mainContainer;
		LevelSystemPanel		lsPanel;
		/**
		 * Rebuilt by setLevelSystem; position k holds the panel for level k, which the propagation
		 * loops rely on.
		 */
		ArrayList<LevelEditorPanel>	levelPanels;
		/**
		 * While false, valueChanged ignores events, so that building panels does not mark edits or
		 * copy values to other levels.
		 */
		boolean	initialized	= false;
	LevelSystem	ls;
	JTabbedPane	tabs;
	JMenuBar	menu;
		JMenu	file;
		JMenu	options;
		JMenu	level;
		JMenuItem		open;
		JMenuItem		save;
		JMenuItem		saveas;
		JMenuItem		exit;
		JRadioButtonMenuItem	onlyThisLevel;
		JRadioButtonMenuItem	futureMatchingLevels;
		JRadioButtonMenuItem	allFutureLevels;
		JRadioButtonMenuItem	allLevels;
		JMenuItem		deleteLevel;
		JMenuItem		insertLevel;
		JMenuItem		addLevelAtEnd;
	File	currentFile	= null;
	JFileChooser	openFC;
	JFileChooser	saveFC;
	CustomScreen notifyMeOfSaves;
	
	public static void main(String[] args)
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				// use the OS's graphics settings
				try
				{
					UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
				} catch (Exception e)
				{
					// don't care if it fails
				}
				
				// create an empty level system
				LevelEditor editor = new LevelEditor(new LevelSystem(), true);
				editor.setVisible(true);
			}
		});
	}
	
	/**
	 * Create a level editor from a level system in memory.
	 * @param ls the level system to edit
	 * @param exitOnClose whether exit the VM when the editor is closed
	 */
	public LevelEditor(LevelSystem ls, boolean exitOnClose)
	{
		super("Level Editor - "+ls.getName());
		
		setIconImage(new ImageIcon(ConfigManager.coreDirectory + File.separator + "icon-editor.png").getImage());
		
		// setupComponents() is necessary to setup actionlisteners, since some panels will get regenerated
		setupComponents();
		
		setLevelSystem(ls);
		
		setupWindowListener();
		
		pack();
		initialized	= true;
		
		// With false, closing only disposes this window, leaving the rest of the VM running.
		setDefaultCloseOperation(exitOnClose ? JFrame.EXIT_ON_CLOSE : JFrame.DISPOSE_ON_CLOSE);
	}
	
	/**
	 * Create a level editor from a level system on the hard disk.
	 * @param lsFile file to and load level system from, and save on (if Save is clicked)
	 * @param exitOnClose whether to exit the VM when this window is closed
	 */
	public LevelEditor(File lsFile, boolean exitOnClose)
	{
		this(new LevelSystem(lsFile), exitOnClose);
		// Set after construction so that Save writes back to the file the system was loaded from.
		currentFile	= lsFile;
	}
	
	/**
	 * The file that a save writes: the chosen file, with the extension appended when it is
	 * missing, so "foo" becomes "foo.jLevelSystem" in the same directory.
	 */
	static File withExtension(File f)
	{
		if(!f.getName().endsWith(".jLevelSystem"))
		{
			return new File(f.getParentFile(),f.getName() + "." + "jLevelSystem");
		}
		return f;
	}
	
	/**
	 * Marks that the active level system has unsaved changes
	 * by adding " * " to the title.
	 */
	public void editsMade()
	{
		// Idempotent: the marker is added only once however many edits occur.
		if (!getTitle().endsWith(" * "))
			setTitle(getTitle()+" * ");
	}
	
	private void setupComponents()
	{
		mainContainer	= getContentPane();
		
		// setup open/save menu items
		{
			FileFilter filter = new ExtensionFilter("Jester LevelSystems", ".jLevelSystem");
			
			// the "openFC" JFileChooser is where the "open file" dialog will be pointed
			{
				openFC	= new JFileChooser(new File("custom"));
				openFC.setFileFilter(filter);
			}
			
			saveFC	= new JFileChooser(new File("custom")){
				public void approveSelection()
				{
					// The check sees the file that the save will write.
					File f	= withExtension(getSelectedFile());
					// Confirmation only applies to save dialogs. Choosing No or closing the prompt
					// returns without approving, so the chooser stays open for another choice.
					if(f.exists() && getDialogType() == SAVE_DIALOG){
						int result	= JOptionPane.showConfirmDialog(this,"The selected file already exists, overwrite?","Existing file",JOptionPane.YES_NO_OPTION);
						switch(result){
							case JOptionPane.YES_OPTION:
								super.approveSelection();
								return;
							case JOptionPane.NO_OPTION:
								return;
							case JOptionPane.CLOSED_OPTION:
								return;
						}
					}
					super.approveSelection();
				}
			};
			saveFC.setFileFilter(filter);
		}
		
		// create the menus
		{
			menu			= new JMenuBar();
			{
				file				= new JMenu("File");
				open				= new JMenuItem("Open");
				save				= new JMenuItem("Save");
				saveas				= new JMenuItem("Save As ...");
				exit				= new JMenuItem("Exit");
				open.addActionListener(this);
				save.addActionListener(this);
				saveas.addActionListener(this);
				exit.addActionListener(this);
				save.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_MASK));
				saveas.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK));
				
				options				= new JMenu("Options");
				{
					ButtonGroup		affectGroup			= new ButtonGroup();
					onlyThisLevel		= new JRadioButtonMenuItem("Change only this Level");
					futureMatchingLevels	= new JRadioButtonMenuItem("Change this Level and Subsequent Levels with Same Value");
					allFutureLevels		= new JRadioButtonMenuItem("Change this Level and all Subsequent Levels Regardless of Value");
					allLevels		= new JRadioButtonMenuItem("Change all Levels");
					
					onlyThisLevel.setSelected(true);
					onlyThisLevel.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0));
					futureMatchingLevels.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0));
					allFutureLevels.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0));
					allLevels.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0));
					
					affectGroup.add(onlyThisLevel);
					affectGroup.add(futureMatchingLevels);
					affectGroup.add(allFutureLevels);
					affectGroup.add(allLevels);
				}
				
				level				= new JMenu("Level");
				{
					deleteLevel			= new JMenuItem("Delete Current Level");
					insertLevel			= new JMenuItem("Insert New Level");
					addLevelAtEnd			= new JMenuItem("Add New Level At End");
					
					deleteLevel.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_W, InputEvent.CTRL_MASK));
					insertLevel.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, InputEvent.CTRL_MASK));
					addLevelAtEnd.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_E, InputEvent.CTRL_MASK));
					
					deleteLevel.addActionListener(this);
					insertLevel.addActionListener(this);
					addLevelAtEnd.addActionListener(this);
				}
			}
		}
		
		tabs	= new JTabbedPane();
	}
	
	public void setLevelSystem(LevelSystem ls)
	{
		// Suppresses change events while the panels are replaced; restored once layout is done.
		initialized	= false;
		
		this.ls		= ls;
		
		lsPanel		= new LevelSystemPanel(ls, this);
		
		// Removes the old tabs before the new panels are added, so tabs from the previous system
		// do not linger.
		tabs.removeAll();
		levelPanels	= new ArrayList<LevelEditorPanel>(ls.getLevels().length);
		for(int k=0;k<ls.getLevels().length;k++)
		{
			levelPanels.add(new LevelEditorPanel(ls.getLevels()[k],k,this));
		}
		
		layoutComponents();
		
		initialized	= true;
	}
	
	private void layoutComponents()
	{
		// add all the menu items from the menu tree
		{
			file.add(open);
			file.add(save);
			file.add(saveas);
			file.add(exit);
			
			options.add(onlyThisLevel);
			options.add(futureMatchingLevels);
			options.add(allFutureLevels);
			options.add(allLevels);
			
			level.add(deleteLevel);
			level.add(insertLevel);
			level.add(addLevelAtEnd);
			
			menu.add(file);
			menu.add(options);
			menu.add(level);
			
			setJMenuBar(menu);
		}
		
		// add the tab panels
		{
			tabs.add(lsPanel, "Global");
			int levelNumber	= 1;
			for(LevelEditorPanel lep : levelPanels)
			{
				// put the editor panel in a scrollpane, so that the window can shrink from the maximum without squishing the level panel
				JScrollPane scrollPane	= new JScrollPane(lep);
				tabs.add(scrollPane, ""+levelNumber);
				levelNumber++;
			}
			mainContainer.add(tabs);
		}
	}
	
	public void actionPerformed(ActionEvent ae)
	{
		// Runs for every menu action, including Open and Save. The Save branches then reset the
		// title, which removes the marker.
		editsMade();
		
		if(!(ae.getSource() instanceof JMenuItem))
		{
			return;
		}
		
		if(ae.getSource() == open)
		{
			int returnVal	= openFC.showOpenDialog(this);
			if(returnVal == JFileChooser.APPROVE_OPTION)
			{
				setLevelSystem(new LevelSystem(openFC.getSelectedFile()));
				currentFile	= openFC.getSelectedFile();
				setTitle("Level Editor - "+ls.getName());
			}
		} else if(ae.getSource() == saveas	|| (ae.getSource() == save && currentFile == null))
		{
			int returnVal	= saveFC.showSaveDialog(this);
			if(returnVal == JFileChooser.APPROVE_OPTION)
			{
				// Copies text-field contents into ls first; otherwise edits still in the fields
				// would be missing from the saved file.
				lsPanel.updateLSwithTextFields();
				File target	= withExtension(saveFC.getSelectedFile());
				// The level system's name is the file name without its extension, so
				// "foo.jLevelSystem" gives "foo".
				ls.setName(target.getName().replaceAll("\\.jLevelSystem$", ""));
				
				ls.saveAs(target);
				
				currentFile	= target;
				setTitle("Level Editor - "+ls.getName());
			}
		} else if(ae.getSource() == save)
		{
			lsPanel.updateLSwithTextFields();
			// Only reached when currentFile is set; a null file goes through the Save As branch
			// above.
			ls.saveAs(currentFile);
			setTitle("Level Editor - "+ls.getName());
		} else if (ae.getSource() == exit)
		{
			// Sends a close event so that exit follows the same path as the window's close button,
			// including the configured close operation.
			dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
		} else if (ae.getSource() == deleteLevel)
		{
			deleteLevel(tabs.getSelectedIndex());
		} else if (ae.getSource() == insertLevel)
		{
			insertLevel(tabs.getSelectedIndex());
		} else if (ae.getSource() == addLevelAtEnd)
		{
			// The tab count is the level count plus one, so this passes the last level's tab and
			// the clone is appended after it.
			insertLevel(tabs.getComponentCount() - 1);
		}
	}
	
	/**
	 * Add a new level immediately after the level in question's panel.
	 * @param index index of selected tab when called
	 */
	void insertLevel(int index)
	{
		editsMade();
		// The typed ID, author and description are kept across the rebuild of the panels.
		lsPanel.updateLSwithTextFields();
		
		Level[]	oldLevels	= ls.getLevels();
		Level[]	newLevels	= new Level[oldLevels.length+1];
		
		// treat the global tab (index 0) as though it was the first level tab (index 1)
		int levelIndex  = index - 1;
		if(levelIndex < 0)
			levelIndex  = 0;
		
		// if this is an empty LevelSystem, add an empty level
		// otherwise, clone the selected level
		if(oldLevels.length == 0)
		{
			newLevels[0]	= new Level();
		} else
		{
			for(int k=0;k<newLevels.length;k++)
			{
				// Every slot up to and including levelIndex copies the same level, and later slots
				// shift back by one, so the selected level ends up cloned directly after itself.
				// For levels A,B,C with tab 2 selected (levelIndex 1), the result is A,B,B',C.
				newLevels[k]	= (Level) oldLevels[k - (k>levelIndex?1:0)].clone();
			}
		}
		
		ls.setLevels(newLevels);
		
		setLevelSystem(ls);
		
		// index+1 selects the new copy's tab. For the Global tab (index 0), this selects tab 1,
		// the copy of level 0, since levelIndex was clamped to 0.
		tabs.setSelectedIndex(index+1);
	}
	
	void deleteLevel(int index)
	{
		editsMade();
		lsPanel.updateLSwithTextFields();
		
		// The Global tab has no level to delete.
		if(index == 0)
		{
			return;
		}
		
		// tab index 1 is the first level
		int levelIndex  = index - 1;
		
		Level[] oldLevels   = ls.getLevels();
		Level[] newLevels   = new Level[oldLevels.length - 1];
		
		for(int k=0;k<newLevels.length;k++)
		{
			// Slots before levelIndex keep their level and later slots take the next one, skipping
			// the deleted level. For A,B,C with tab 2 deleted, the result is A,C.
			newLevels[k]	= (Level) oldLevels[k + (k>=levelIndex?1:0)].clone();
		}
		
		ls.setLevels(newLevels);
		
		setLevelSystem(ls);
		
		// Selects the tab before the deleted one. After deleting level 0, this is the Global tab.
		tabs.setSelectedIndex(index-1);
	}
	
	/**
	 * Set while this editor writes values into other panels, because those writes fire their own
	 * change events back into valueChanged; without it, propagation would re-enter itself.
	 */
	boolean ignoreChangeEvents	= false;
	
	public void valueChanged(Object source, int index, Level previousState)
	{
		if(ignoreChangeEvents)
		{
			return;
		}
		
		if (!initialized)
			return;
		
		editsMade();
		
		if(onlyThisLevel.isSelected())
		{
			return;
		}
		
		// Cleared at the end even when a reflection exception was caught, because every such
		// exception is caught below.
		ignoreChangeEvents	= true;
		
		LevelEditorPanel currentPanel	= levelPanels.get(index);
		
		
		try
		{
			if(source instanceof JSpinner)
			{
				String		fieldName	= ((JSpinner) source).getName();
				int			currentValue	= (Integer) ((JSpinner) source).getValue();
				Object		previousValue;
								
				// field is perfectPenalties
				if(fieldName.matches("perfectPenalties.*"))
				{
					// Per-button fields are named "<field> <index>", so the second space-separated
					// token is the array index; "perfectPenalties 2" reads element 2.
					int	buttonIndex	= Integer.parseInt(fieldName.split(" ")[1]);
					previousValue	= previousState.perfectPenalties[buttonIndex];
				} else
				{
					// Reflection requires each component's name to match a public field of Level
					// exactly; otherwise NoSuchFieldException is printed and nothing is
					// propagated.
					previousValue	= Level.class.getField(fieldName).get(previousState);
				}

				if(source == currentPanel.targetFrequency)
				{
					// The previous value is multiplied by 100 so it is compared in the same units
					// as this spinner. A stored 0.25 becomes 25.0.
					previousValue	= ((Number)(previousValue)).floatValue() * 100.0f;
				}
				spinnerChanged(currentValue, previousValue, index, fieldName);
			} else if(source instanceof JCheckBox)
			{
				String	fieldName	= ((JCheckBox) source).getName();
				boolean	selected	= ((JCheckBox) source).isSelected();
				checkBoxChanged(selected, index, fieldName);
			} else if(source instanceof JComboBox)
			{
				String	fieldName	= ((JComboBox) source).getName();
				String	currentValue	= (String) ((JComboBox) source).getSelectedItem();
				String  previousValue = null;
				if(source == currentPanel.colorMode)
				{
					// These combo boxes hold names, so the previous enum-like values are compared
					// by getName().
					previousValue   = previousState.colorMode.getName();
				} else if(source == currentPanel.sizeMode)
				{
					previousValue   = previousState.sizeMode.getName();
				} else if(source == currentPanel.garbageType)
				{
					previousValue   = previousState.garbageType.getName();
				} else
				{
				previousValue	= (String) Level.class.getField(fieldName).get(previousState);
				}
				comboBoxChanged(currentValue, previousValue, index, fieldName);
			}
		} catch (IllegalArgumentException e)
		{
			e.printStackTrace();
		} catch (IllegalAccessException e)
		{
			e.printStackTrace();
		} catch (NoSuchFieldException e)
		{
			e.printStackTrace();
		} catch (SecurityException e)
		{
			e.printStackTrace();
		}
		
		ignoreChangeEvents	= false;
	}
	
	protected void setupWindowListener()
	{
		addWindowListener(new WindowListener()
		{

			public void windowActivated(WindowEvent e)
			{
			}

			public void windowClosed(WindowEvent e)
			{
			}

			public void windowClosing(WindowEvent e)
			{
			}

			public void windowDeactivated(WindowEvent e)
			{
				// Tells the display manager whenever this editor loses focus.
				DisplayManager.windowLostFocus();
			}

			public void windowDeiconified(WindowEvent e)
			{
			}

			public void windowIconified(WindowEvent e)
			{
			}

			public void windowOpened(WindowEvent e)
			{
			}
			
		});
	}
	
	public void checkBoxChanged(boolean selected, int index, String fieldName)
			throws IllegalArgumentException, IllegalAccessException,
			NoSuchFieldException, SecurityException
	{
		editsMade();
		
		if (this.allLevels.isSelected())
		{
			// Includes the triggering level itself, whose value is already set.
			for (int k = 0; k < levelPanels.size(); k++)
			{
				if (fieldName.startsWith("buttonsEnabled"))
				{
					int buttonIndex = Integer.parseInt(fieldName.split(" ")[1]);
					JCheckBox[] buttonsEnabled = levelPanels.get(k).buttonsEnabled;
					setCheckBox(buttonsEnabled[buttonIndex], selected);
				} else
				{
					setCheckBox((JCheckBox) LevelEditorPanel.class.getField(fieldName)
							.get(levelPanels.get(k)), selected);
				}
			}
		} else
		{
			for (int k = index + 1; k < levelPanels.size(); k++)
			{
				// find the field target
				LevelEditorPanel targetPanel = levelPanels.get(k);
				JCheckBox targetBox;
				if (fieldName.matches("buttonsEnabled.*"))
				{
					int buttonIndex = Integer.parseInt(fieldName.split(" ")[1]);
					targetBox = targetPanel.buttonsEnabled[buttonIndex];
				} else
				{
					targetBox = (JCheckBox) LevelEditorPanel.class.getField(
							fieldName).get(targetPanel);
				}

				// update it if relevant
				if (futureMatchingLevels.isSelected())
				{
					// test whether the field's current value is equal to the
					// previous value in the triggering level
					if (targetBox.isSelected() != !selected)
					{
						// The previous state of the changed box is the opposite of its new state.
						// Propagation stops at the first later level that did not share that old
						// state, so only the contiguous run of matching levels changes.
						break;
					}
					setCheckBox(targetBox, selected);
				} else if (allFutureLevels.isSelected())
				{
					setCheckBox(targetBox, selected);
				}
			}
		}

	}
	
	/**
	 * Sets a box of another level's panel. setSelected alone fires no ActionEvent, so that panel's
	 * level would keep its old value; a click sets both.
	 */
	private void setCheckBox(JCheckBox box, boolean selected)
	{
		if (box.isSelected() != selected)
			box.doClick(0);
	}
	
	public void spinnerChanged(int currentValue, Object previousValue, int index, String fieldName) throws IllegalArgumentException, IllegalAccessException, NoSuchFieldException, SecurityException
	{
		editsMade();
		
		if(allLevels.isSelected())
		{
			for(int k=0;k<levelPanels.size();k++)
			{
				LevelEditorPanel targetPanel	= levelPanels.get(k);
				JSpinner targetSpinner;
				// spinner represents a perfect penalty case
				if(fieldName.matches("perfectPenalties.*"))
				{
					int	buttonIndex	= Integer.parseInt(fieldName.split(" ")[1]);
					targetSpinner = targetPanel.perfectPenalties[buttonIndex];
					
				// usual
				} else
				{
					targetSpinner   = (JSpinner) LevelEditorPanel.class.getField(fieldName).get(targetPanel);
				}
				
				targetSpinner.setValue(currentValue);
			}
		} else
		{
			// Only levels after the triggering one are considered; earlier levels are never
			// touched unless "Change all Levels" is selected.
			for(int k=index+1;k<levelPanels.size();k++)
			{
				LevelEditorPanel targetPanel	= levelPanels.get(k);
				JSpinner targetSpinner;
				
				// find the target spinner
				if(fieldName.matches("perfectPenalties.*"))
				{
					int	buttonIndex	= Integer.parseInt(fieldName.split(" ")[1]);
					targetSpinner = targetPanel.perfectPenalties[buttonIndex];
					
				} else
				{
					targetSpinner   = (JSpinner) LevelEditorPanel.class.getField(fieldName).get(targetPanel);
				}
				
				// update it if relevant
				if(futureMatchingLevels.isSelected())
				{
					/* test whether the field's current value is equal to the
					 * previous value, depending on whether the target field is
					 * a regular number field or a perfect score field
					 */
					int previousValueInt	= ((Number)previousValue).intValue();
					int currentValueOfTarget;
					if(fieldName.matches("perfectPenalties.*"))
					{
						int buttonIndex = Integer.parseInt(fieldName.split(" ")[1]);
						currentValueOfTarget	= ((Number)(targetPanel.perfectPenalties[buttonIndex].getValue())).intValue();
						// the previous value of the fifth penalty is compared with its sign flipped
						if(buttonIndex == 4)
						{
							// Only penalty index 4 is compared against the negated previous value.
							// If the previous value was 3, a target holding -3 counts as matching.
							previousValueInt	= -((Number)previousValue).intValue();
						} else
						{
							previousValueInt	= ((Number)previousValue).intValue();
						}
					} else
					{
						currentValueOfTarget	= ((Number)(((JSpinner) LevelEditorPanel.class.getField(fieldName).get(targetPanel)).getValue())).intValue();
						previousValueInt	= ((Number)previousValue).intValue();
						// the previous target reward is compared with its sign flipped
						if(fieldName.matches("targetReward"))
						{
							// Same sign rule for targetReward: a previous value of 10 matches a
							// target showing -10.
							previousValueInt	*= -1;
						}
					}
					
					if(currentValueOfTarget != previousValueInt)
					{
						// Stops at the first later level whose value differed, so a gap ends
						// propagation even if further levels match again.
						break;
					}
					targetSpinner.setValue(currentValue);
					
				} else if(allFutureLevels.isSelected())
				{
					targetSpinner.setValue(currentValue);
				}
			}
		}
	}
	
	public void comboBoxChanged(String currentValue,String previousValue,int index,String fieldName) throws IllegalArgumentException, IllegalAccessException, NoSuchFieldException, SecurityException
	{
		editsMade();
		
		if(allLevels.isSelected())
		{
			for(int k=0;k<levelPanels.size();k++)
			{
				((JComboBox) LevelEditorPanel.class.getField(fieldName).get(levelPanels.get(k))).setSelectedItem(currentValue);
			}
		} else
		{
			for(int k=index+1;k<levelPanels.size();k++)
			{
				// find the field target
				LevelEditorPanel targetPanel	= levelPanels.get(k);
				JComboBox<?> targetBox	= (JComboBox<?>) LevelEditorPanel.class.getField(fieldName).get(targetPanel);
				
				// update it if relevant
				if(futureMatchingLevels.isSelected())
				{
					// test whether the field's current value is equal to the previous value in the triggering level
					String currentValueOfTarget	= (String)(targetBox.getSelectedItem());
					
					// The comparison uses String.matches, so the previous value is read as a
					// regular expression.
					if(!currentValueOfTarget.matches(previousValue))
					{
						break;
					}
					targetBox.setSelectedItem(currentValue);
					
				} else if(allFutureLevels.isSelected())
				{
					targetBox.setSelectedItem(currentValue);
				}
			}
		}
	}
}
