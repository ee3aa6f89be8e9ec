/*
 * Lists the saved replay files as a scrollable column of buttons and lets the user watch,
 * summarize, extract the level system from, import, export, rename or delete the selected one. An
 * embedded internal screen switches between a logo, a replay summary, database score lists, score
 * summaries and replay playback; setInternalScreen swaps it while keeping the back stack, the
 * focus groups and the running replay in step. Each render calls updateReplayButtons, which
 * rebuilds the list only when the file names on disk changed, so file operations show up on the
 * next frame. Keys arrive through keyPressed, button presses through buttonPressed, and child
 * screens report choices through actionRequested.
 */
package jester.gui;

import common.Utilities;

import java.awt.Dialog;
import java.awt.FileDialog;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.util.ArrayList;

import javax.swing.JOptionPane;

import jester.Database;
import jester.Jester;
import jester.config.ConfigManager;
import jester.config.Core;
import jester.config.KeyConfig;
import jester.gui.components.ActionButton;
import jester.gui.components.Button;
import jester.gui.components.ButtonListener;
import jester.gui.components.Component;
import jester.gui.components.InternalScreen;
import jester.gui.components.Screen;
import jester.gui.components.ScrollPane;
import jester.gui.components.focus.SimpleFocusPolicy;
import jester.replays.LongTermStorageReplay;
import jester.scoring.Score;
import jester.scoring.ScoreList;

import org.newdawn.slick.Color;
import org.newdawn.slick.Graphics;

/**
 * The screen that contains a list of all in-game replays the user has saved
 * <br>
 * and provides links to allow controlling features of those replays such as
 * <br>
 * viewing (rendering), exporting, importing, renaming and deleting replays
 * <br>
 * <br>
 * It also allows viewing recent games, custom games and getting an
 * <br>
 * overall leaderboard
 * @see Screen
 *
 */
public class ReplayMenuScreen extends Screen implements ButtonListener {
	
	/**
	 * The variable used to show that no replay is currently selected
	 */
	public static final int NONE_SELECTED = -1;
	
	/**
	 * Created on the first import or export and reused afterwards; while either dialog is visible,
	 * updateReplayButtons leaves the list untouched.
	 */
	FileDialog
	importChooser,
	exportChooser;
	
	/**
	 * replayListWidth is computed from the inherited width when the field is initialized, so later
	 * changes to width do not resize the list or the controls derived from it.
	 */
	float replayListX = 10,
				  replayListY = 10,
				  replayListWidth = width/3,
				  replayListHeight = 540;
	
	/**
	 * The ScrollPane displaying the list of replays in the system
	 */
	ScrollPane replayPane = new ScrollPane(replayListX, replayListY, replayListWidth, replayListHeight);
	
	/**
	 * The names of the replays as shown in the list, without the file extension
	 */
	String replayDisplayNames[];
	/**
	 * The file names of the replays currently in the system
	 */
	String replayFileNames[];
	/**
	 * One button per replay; each button's action number is its index in replayFileNames, which
	 * buttonPressed copies into selectedReplay.
	 */
	ActionButton replayButtons[];
	/**
	 * Row one splits the list width into thirds, e.g. a list width of 300 gives three 100-wide
	 * buttons at x 10, 110 and 210, all at y 550.
	 */
	float controlsX = 10,
				  controlsY = 550,
				  controlsHeight = 20,
				  controlsRowOneWidth = replayListWidth/3;
	
	/**
	 * The first row of buttons for controlling replays
	 */
	Button
	watchButton = new Button("Watch", 12, controlsX+controlsRowOneWidth*0, controlsY, controlsRowOneWidth, controlsHeight),
	summaryButton = new Button("Summary", 12, controlsX+controlsRowOneWidth*1, controlsY, controlsRowOneWidth, controlsHeight),
	extractButton = new Button("Extract LS", 12, controlsX+controlsRowOneWidth*2, controlsY, controlsRowOneWidth, controlsHeight);
	
	/**
	 * Row two splits the same width into quarters and sits one controlsHeight lower, at y 570.
	 */
	float controlsRowTwoWidth = replayListWidth/4;
	
	/**
	 * The second row of buttons for controlling replays
	 */
	Button
	importButton = new Button("Import", 12, controlsX+controlsRowTwoWidth*0, controlsY+controlsHeight, controlsRowTwoWidth, controlsHeight),
	exportButton = new Button("Export", 12, controlsX+controlsRowTwoWidth*1, controlsY+controlsHeight, controlsRowTwoWidth, controlsHeight),
	renameButton = new Button("Rename", 12, controlsX+controlsRowTwoWidth*2, controlsY+controlsHeight, controlsRowTwoWidth, controlsHeight),
	deleteButton = new Button("Delete", 12, controlsX+controlsRowTwoWidth*3, controlsY+controlsHeight, controlsRowTwoWidth, controlsHeight);

	/**
	 * Index into replayFileNames and replayButtons, or NONE_SELECTED; it is reset whenever the
	 * list is rebuilt and restored only while the replay summary is showing.
	 */
	private int selectedReplay = NONE_SELECTED;
	
	
	
	/**
	 * The bottom button row is placed at this box's lower edge, y 170 + 400 = 570, and the title
	 * is centered on its middle, x 290 + 250 = 540.
	 */
	float internalScreenX = 290,
				internalScreenY = 170,
				internalScreenWidth = 500,
				internalScreenHeight = 400;
	/**
	 * Holds one child screen at a time; most changes go through setInternalScreen, but a few paths
	 * call setScreen directly, which skips the back stack and focus bookkeeping.
	 */
	private InternalScreen internalScreen;
	
	/**
	 * Shown at start and used as the fallback whenever nothing else is displayed; backSelected
	 * treats it as the top level.
	 */
	public LogoScreen
	logoScreen = new LogoScreen(this);

	public ScoreListScreen
	scoreScreen = new ScoreListScreen(this);
	
	/**
	 * Two separate instances let the rest of the class tell a summary opened from the file list
	 * apart from one opened from a score list: only scoreSummaryScreen is pushed on the back stack
	 * and answered in actionRequested.
	 */
	public SummaryScreen
	listSummaryScreen = new SummaryScreen(this),
	scoreSummaryScreen = new SummaryScreen(this);
	
	public ReplayGameScreen
	replayScreen = new ReplayGameScreen(this);
	
	/**
	 * Each bottom button is 500 / 4 = 125 wide, placed at x 290, 415, 540 and 665.
	 */
	float
	buttonTextHeight = 14,
	buttonWidth = internalScreenWidth/4,
	buttonX = internalScreenX,
	buttonY = internalScreenY + internalScreenHeight,
	buttonHeight = 20;
	
	Button
	leaderboardButton = new Button("Leaderboard", buttonTextHeight, buttonX+buttonWidth*0.0f,buttonY, buttonWidth,buttonHeight),
	recentButton =      new Button("Recent",      buttonTextHeight, buttonX+buttonWidth*1.0f,buttonY, buttonWidth,buttonHeight),
	customButton =      new Button("Custom",      buttonTextHeight, buttonX+buttonWidth*2.0f,buttonY, buttonWidth,buttonHeight),
	menuButton =        new Button("Menu",        buttonTextHeight, buttonX+buttonWidth*3.0f,buttonY, buttonWidth,buttonHeight);

	public ReplayMenuScreen(Screen parent) {
		this.parent = parent;
		
		addChild(replayPane);
		replayPane.setOutlineColor(new Color(150,150,150));
		
		
		// The internal screen starts on the logo screen rather than empty.
		internalScreen = new InternalScreen(logoScreen, internalScreenX, internalScreenY,
				internalScreenWidth, internalScreenHeight);
		internalScreen.setBackgroundColor(new Color(0,0,0,150));
		internalScreen.setOutlineColor(new Color(150,150,150));
		addChild(internalScreen);
		
		
		setupControlButton(watchButton);
		setupControlButton(renameButton);
		setupControlButton(importButton);
		setupControlButton(exportButton);
		setupControlButton(deleteButton);
		setupControlButton(summaryButton);
		setupControlButton(extractButton);
		setupControlButton(leaderboardButton);
		setupControlButton(recentButton);
		setupControlButton(customButton);
		setupControlButton(menuButton);

		// Focus items are grouped by number: 0 holds the replay buttons, filled in
		// updateReplayButtons; 1 and 2 are filled here; 4 holds the focus policy of whatever child
		// the internal screen shows, set in setInternalScreen.
		SimpleFocusPolicy focusPolicy = new SimpleFocusPolicy();
		this.setFocusPolicy(focusPolicy);
		
		
		int replayButton = 1;
		focusPolicy.addItem(replayButton, watchButton);
		focusPolicy.addItem(replayButton, summaryButton);
		focusPolicy.addItem(replayButton, extractButton);
		focusPolicy.addItem(replayButton, importButton);
		focusPolicy.addItem(replayButton, exportButton);
        focusPolicy.addItem(replayButton, renameButton);
		focusPolicy.addItem(replayButton, deleteButton);

		int otherButton = 2;
		focusPolicy.addItem(otherButton, leaderboardButton);
		focusPolicy.addItem(otherButton, recentButton);
		focusPolicy.addItem(otherButton, customButton);
		focusPolicy.addItem(otherButton, menuButton);
	}
	
	/**
	 * Delegates with a null parent.
	 */
	public ReplayMenuScreen() {
		this(null);
	}

	@Override
	public synchronized void render(Graphics g, float overallWidth, float overallHeight) {
		// The replay list is refreshed before renderChildren so the frame drawn reflects the files
		// on disk; restoreScreen closes the setupScreen call made at the start.
		drawBackground(g, Core.mm_background, new Color(80,80,80), null, overallWidth, overallHeight, false, true);
		setupScreen(overallWidth, overallHeight);
		updateReplayButtons();

		Renderer.drawCenteredString(g, "Replays", Core.coreFont, 48,
				internalScreenX+internalScreenWidth/2, 40, new Color(150,150,255), scale);
		renderChildren(g);
		
		restoreScreen();
	}

	/**
	 * Updates the displayed replay buttons with the replays currently saved in the system
	 */
	private synchronized void updateReplayButtons() {
		// The file name, not the index, is remembered because indexes shift when files are added
		// or removed.
		String replayFileThatWasSelected = null;
		if (replayFileNames != null && selectedReplay != NONE_SELECTED) replayFileThatWasSelected = replayFileNames[selectedReplay];
		boolean needToLoad = false;
		// The comparison below assumes getReplayList returns names in the same order on successive
		// calls; a reordering alone triggers a rebuild.
		String[] files = ConfigManager.getReplayList();
		// Skipping the reload while a modal dialog is open also keeps selectedReplay pointing at
		// the same entry for the code waiting on that dialog.
		if ((importChooser != null && importChooser.isVisible()) ||
				(exportChooser != null && exportChooser.isVisible()) ) needToLoad = false;		// Don't load while user is seeing the list...
		else if (replayDisplayNames != null && replayDisplayNames.length == files.length){
			for (int i = 0; i < files.length; i++) {
				if (!files[i].equals(replayFileNames[i])) {
					needToLoad = true;
					break;
				}
			}
		} else {
			needToLoad = true;
		}
		if (!needToLoad) return;
		
		replayFileNames = files;
		replayDisplayNames = new String[replayFileNames.length];
		for (int i = 0; i < replayFileNames.length; i++) {
			// Only a trailing ".jReplay" with that exact case is stripped, e.g. "run.jReplay"
			// shows as "run" while "RUN.JREPLAY" keeps its extension.
			replayDisplayNames[i] = replayFileNames[i].replaceAll("\\.jReplay$", "");
		}
		
		// The pane and focus group 0 are cleared so the old buttons can no longer be drawn or
		// focused.
		replayPane.removeAllChildren();
		replayButtons = new ActionButton[replayDisplayNames.length];
		((SimpleFocusPolicy)getFocusPolicy()).removeAllAtIndex(0);
		
		for (int i = 0; i < replayDisplayNames.length; i++) {
			// Buttons are 20 high and stacked inside the pane at y = 20 * i, e.g. the third replay
			// at y 40; the action number i ties it to replayFileNames[i].
			replayButtons[i] = new ActionButton(replayDisplayNames[i], i, 12,0,20*i,replayListWidth,20);
			setupReplayButton(replayButtons[i]);
			replayPane.addChild(replayButtons[i]);
			((SimpleFocusPolicy)getFocusPolicy()).addItem(0, replayButtons[i]);
		}
		// After a rebuild nothing is highlighted; the previous file is re-selected only if its
		// summary is on screen, and if it no longer exists the summary is replaced by the logo.
		selectedReplay = NONE_SELECTED;
		if (replayFileThatWasSelected != null && listSummaryScreen.equals(internalScreen.getScreen())){
			boolean found = false;
			for (int i = 0; i < replayFileNames.length; i++) {
				if (replayFileThatWasSelected.equals(replayFileNames[i])) {
					selectedReplay = i;
					setCurrentReplayButton(replayButtons[i]);
					found = true;
					break;
				}
			}
			if (!found) internalScreen.setScreen(logoScreen);
		}
			
	}
	
	/**
	 * Sets up the color and actions listeners, hover properties, etc
	 *
	 * @param b The button to setup with control button properties
	 */
	private void setupControlButton(Button b) {
		// Control buttons become direct children of this screen, unlike replay buttons, which the
		// caller adds to the scroll pane.
		b.setBackgroundColor(Color.lightGray);
		b.setOutlineColor(Color.black);
		b.setHoverLook(Color.cyan, b.getTextHeight());
		addChild(b);
		b.addButtonListener(this);
	}

	/**
	 * Sets up the colors and actions listeners, etc for a replay button
	 * @param b The replay button to setup
	 */
	private void setupReplayButton(Button b) {
		// Dark gray is the same color restoreReplayButton sets, so new buttons start
		// unhighlighted; the caller adds the button to the pane.
		b.setBackgroundColor(Color.darkGray);
		b.setOutlineColor(Color.black);
		b.setHoverLook(Color.cyan, b.getTextHeight());
		
		b.addButtonListener(this);
	}
	
	@Override
	public void keyPressed(KeyEvent e) {
		// Keys are mapped through the current player's key configuration; SELECT on a hovered
		// button goes through buttonPressed exactly as a click would, passing the key event as the
		// input event.
		KeyConfig.MenuAction action = ConfigManager.getCurrentPlayer().keyConfig.getMenuAction(e);
		Component hoveredComponent = this.getFocusPolicy().getCurrentHoveredItem();
		
		switch (action) {
		case SELECT:
			// Apply select to any buttons
			if (hoveredComponent instanceof Button)
				buttonPressed((Button)hoveredComponent, e);
			
			break;
		case BACK:
			backSelected();
			break;
		default:
			break;
		}
	}

	/**
	 * Use to highlight currently set replay button
	 * @param b Selected replay button
	 */
	private void setCurrentReplayButton(Button b){
		// Highlighting only changes the background; light gray here, dark gray in
		// restoreReplayButton.
		b.setBackgroundColor(Color.lightGray);
	}
	
	/**
	 * Set a replay button to not be highlighted
	 * @param b Unselected replay button
	 */
	private void restoreReplayButton(Button b){
		b.setBackgroundColor(Color.darkGray);
	}
	
	/**
	 * What to do when the back button is selected
	 */
	private void backSelected() {
		
		// With a child other than the logo showing, back returns to the first entry of screenStack
		// or, if the stack is empty, to the logo; from the logo it asks for the main menu.
		if (internalScreen != null && internalScreen.getScreen() != logoScreen) {
		
			if (screenStack.size() >= 1) {					
				// The rest of the stack is copied and put back because setInternalScreen clears or
				// pushes onto screenStack, e.g. returning to the score list would otherwise erase
				// the older entries.
				Screen previous = screenStack.remove(0);
				ArrayList<Screen> remaining = new ArrayList<Screen>(screenStack);
				setInternalScreen(previous);				
				screenStack.clear();
				screenStack.addAll(remaining);
			} else {
				internalScreen.setScreen(logoScreen);
			}
		} else {
			DisplayManager.replayMenuRequestsAction(DisplayManager.SHOW_MAIN_MENU);
		}
		
		// Any replay still playing is stopped whichever branch ran.
		if (replayScreen.gameRunning()) {
			replayScreen.endGameImmediately(Score.EndMessage.USER_REQUESTED);
		}
	}
	
	/**
	 * A stack used to keep a log of where to return back to when 'back' is selected
	 */
	ArrayList<Screen>
	    screenStack = new ArrayList<Screen>();
	
	/**
	 * Sets the screen internal screen should render, handles the back/return
	 * state changes required to the screenStack
	 *
	 * @param screen The screen to show inside the internal screen
	 */
	private void setInternalScreen(Screen screen) {
		// With assertions disabled a null screen still reaches the null branches below, which
		// clear the stack.
		assert screen != null;
		
		// The old child's items are removed from focus group 4 before the new child's are added,
		// so only the visible child is focusable.
		if (internalScreen.getScreen() != null) {
			if (internalScreen.getScreen().getFocusPolicy() != null) {
				((SimpleFocusPolicy)getFocusPolicy()).removeAllAtIndex(4);
			}
		}
		
		// Opening a replay pushes the current child so back returns to it, e.g. score list, then
		// replay, then back shows the score list; opening a score summary keeps only the current
		// child; any other screen clears the history.
		if (screen != null) {
			if (screen.equals(replayScreen)) {
				screenStack.add(0,internalScreen.getScreen());
			} else if (screen.equals(scoreSummaryScreen) ) {
				screenStack.clear();
				screenStack.add(0,internalScreen.getScreen());
			} else {
				screenStack.clear();
			}
		} else {
			screenStack.clear();
		}
		internalScreen.setScreen(screen);
		if (screen != null) {
			
			if (screen.getFocusPolicy() != null) {
				((SimpleFocusPolicy)getFocusPolicy()).addFocusPolicy(4, screen.getFocusPolicy());
			}
		}
		
		// The maximizer is offered only during replay playback.
		if (replayScreen.equals(screen)) {
			internalScreen.showMaximizer(true);
		} else {
			internalScreen.showMaximizer(false);
		}
		
		// Leaving playback for any other screen ends the running replay.
		if (!replayScreen.equals(screen)) {
			if (replayScreen != null && replayScreen.gameRunning()) {
				replayScreen.endGameImmediately(Score.EndMessage.USER_REQUESTED);
			}
		}
		
		// The cyan hover outline appears only while a child is shown; otherwise the hover outline
		// matches the normal outline.
		if (internalScreen.getScreen() == null) {
			internalScreen.setHoverOutlineColor(internalScreen.getOutlineColor());
		} else {
			internalScreen.setHoverOutlineColor(Color.cyan);
		}
	}

	/**
	 * Buttons are matched against the fields one by one; the ActionButton test comes last because
	 * replay buttons match none of the named fields.
	 */
	public void buttonPressed(Button b, InputEvent mouseEvent) {
		if (b.equals(watchButton)) {
			watchSelectedReplay();
		}
		else if (b.equals(summaryButton)) {
			showSummarySelectedReplay();
		} else if (b.equals(extractButton)) {
			// Loads the stored score from the replay file and proposes its level system's name
			// with colons, semicolons, slashes, pipes, equals signs, asterisks and question marks
			// removed, e.g. "Gold: A/B" becomes "Gold AB".
			if (selectedReplay != NONE_SELECTED) {
				try {
					Score loadedScore = LongTermStorageReplay.loadScore(new File("replays" + File.separator + replayFileNames[selectedReplay]));
					String filename = loadedScore.levelSystem.getName().replaceAll(":|;|/|\\|+|=|\\*|\\?", "");
					filename = JOptionPane.showInputDialog(Jester.mainWindow, 
							"The extracted Level System will be saved in custom in the Jester folder.\n"+
							"You can access it using the 'Custom' screen on the main menu.\n"+
							"What would you like to name it?", 
							filename
							);
					File file = new File("custom" + File.separator + filename + "." + "jLevelSystem");
					// Keeps asking while the chosen name already exists in the custom folder;
					// cancelling returns null, ends the loop and saves nothing.
					while(file.exists() && filename != null) {
						filename = JOptionPane.showInputDialog(Jester.mainWindow, 
								"Custom LevelSystem file:\n'"+filename+"."+"jLevelSystem"+"'\n"+
								"Already exists, please choose a different name:", 
								filename);
						file = new File("custom" + File.separator + filename + "." + "jLevelSystem");
					}
					if (filename != null) {
						loadedScore.levelSystem.saveAs(file);
					}
				} catch(ClassNotFoundException|IOException e) {
					if (e instanceof FileNotFoundException)
						JOptionPane.showMessageDialog(Jester.mainWindow, "Error", "File not found error: Unable to extract level system.", JOptionPane.ERROR_MESSAGE);
					else if (e instanceof IOException)
						JOptionPane.showMessageDialog(Jester.mainWindow, "Error", "IO Error: Unable to extract level system.", JOptionPane.ERROR_MESSAGE);
					else if (e instanceof ClassNotFoundException)
						JOptionPane.showMessageDialog(Jester.mainWindow, "Error", "Class Error: Unable to extract level system.", JOptionPane.ERROR_MESSAGE);
				}
			}
		}
		else if (b.equals(renameButton)) {
			if (selectedReplay != NONE_SELECTED) {
				// The new name always gets ".jReplay" appended and the file stays in the replays
				// folder; Files.move fails with an IOException if the target already exists.
				File lsFile = new File("replays" + File.separator + replayFileNames[selectedReplay]);
				
				String newFileName = (String)JOptionPane.showInputDialog(Jester.mainWindow, "New Name:", "Rename File",
				        JOptionPane.PLAIN_MESSAGE, null, null, replayFileNames[selectedReplay].replaceAll("\\.jReplay$", ""));
				if (newFileName != null) {
					try {
						Files.move(lsFile.toPath(), lsFile.toPath().resolveSibling(newFileName + "." + "jReplay"));
	
						// Re-select the renamed replay if its summary was being shown
						boolean setSummaryScreen = listSummaryScreen.equals(internalScreen.getScreen());
						// Forcing the rebuild now sees the old name gone, so updateReplayButtons
						// shows the logo; the loop then finds the new name, re-selects it and
						// reopens its summary.
						updateReplayButtons();
						if (setSummaryScreen) {
							for (int i = 0; i < replayDisplayNames.length; i++) {
								if (replayDisplayNames[i].equals(newFileName)) {
									selectedReplay = i;
									setCurrentReplayButton(replayButtons[i]);
									try {
										Score loadedScore = LongTermStorageReplay.loadScore(new File("replays" + File.separator + replayFileNames[selectedReplay]));
										listSummaryScreen.setScore(loadedScore);
										internalScreen.setScreen(listSummaryScreen);
									} catch (ClassNotFoundException e) {
										System.out.println("Unable to set replay internal list summary screen to renamed file, not fatal, continuing.");
									}
								}
							}
						}
					} catch (IOException e) {
						JOptionPane.showMessageDialog(Jester.mainWindow, "Unable to rename", "IO Error: Unable to rename file", JOptionPane.ERROR_MESSAGE);
					} catch (InvalidPathException e) {
						JOptionPane.showMessageDialog(Jester.mainWindow, "Invalid file name, unable to rename", "IO Error: Unable to rename file", JOptionPane.ERROR_MESSAGE);
					}
				}
			}
		}
		else if (b.equals(deleteButton)) {
			if (selectedReplay != NONE_SELECTED) {
				// Once the file is deleted, the next render rebuilds the list and clears the
				// selection, replacing a visible summary of it with the logo.
				File replayFile = new File("replays" + File.separator + replayFileNames[selectedReplay]);
	
				int n = JOptionPane.showConfirmDialog(Jester.mainWindow, "Are you sure you want to delete this replay?",
						"Confirm Delete", JOptionPane.YES_NO_OPTION);
	
				if (n == JOptionPane.YES_OPTION) {
					try {
						Files.delete(replayFile.toPath());
					} catch (IOException e) {
						if (e instanceof FileNotFoundException) {
							JOptionPane.showMessageDialog(Jester.mainWindow, "Unable to Delete", "File Not Found: Cannot Delete it!", JOptionPane.ERROR_MESSAGE);
						} else {
							JOptionPane.showMessageDialog(Jester.mainWindow, "Unable to Delete", "IO Error: Unable to Delete file", JOptionPane.ERROR_MESSAGE);
						}
						e.printStackTrace();
					}
				}
	
			}
		} 
		else if (b.equals(importButton)) {
			// The dialog is application modal, so setVisible blocks until the user closes it and
			// getFiles then returns the chosen files.
			if (importChooser == null) {
				importChooser = new FileDialog(Jester.mainWindow, "Select jReplay to import", FileDialog.LOAD);
		        importChooser.setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
			}

			FilenameFilter filter = new FilenameFilter() {
			    public boolean accept(File dir, String name) {
			        // The extension test ignores case, so ".JREPLAY" files are offered as well.
			        if (name.matches("(?i).*\\.jReplay$")) {
			            return true;
			        } else {
			            return false;
			        }
			    }
			};
			importChooser.setFilenameFilter(filter);
			importChooser.setFile("*.jReplay");
			importChooser.setVisible(true);
			File[] selectedFiles = importChooser.getFiles();
			if (selectedFiles != null) {
				for (File selectedFile : selectedFiles) {
					if (selectedFile.isFile()) {
						File copyTo = new File("replays" + File.separator + selectedFile.getName());
						String filename = selectedFile.getName().replaceAll("\\.jReplay$", "");
						// On a name clash the suffixes 1 to 99 are tried, e.g. "run.jReplay" then
						// "run1.jReplay", "run2.jReplay"; if all are taken the copy targets an
						// existing file and fails with the warning below.
						for (int i = 1; copyTo.exists() && i < 100; i++) {
							copyTo = new File("replays" + File.separator +
									filename + i + "." + "jReplay");
						}
						try {
							Files.copy(selectedFile.toPath(), copyTo.toPath());
						} catch (IOException e) {
							JOptionPane.showMessageDialog(Jester.mainWindow, "Unable to Import", "IO error: Unable to import replay.", JOptionPane.WARNING_MESSAGE);
							e.printStackTrace();
						}
					} else {
						JOptionPane.showMessageDialog(Jester.mainWindow, "Unable to Import", "Filesystem error: Unable to import replay.", JOptionPane.WARNING_MESSAGE);
					}
				}
			}
		}
		else if (b.equals(exportButton)) {
			// Export requires a selection; the chosen path receives a byte copy of the replay file
			// from the replays folder.
			if (selectedReplay != NONE_SELECTED) {
				if (exportChooser == null) {
					exportChooser = new FileDialog(Jester.mainWindow, "Save as ... ", FileDialog.SAVE);
			        exportChooser.setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
				}

				FilenameFilter filter = new FilenameFilter() {
				    public boolean accept(File dir, String name) {
				        if (name.matches("(?i).*\\.jReplay$")) {
				            return true;
				        } else {
				            return false;
				        }
				    }
				};
				exportChooser.setFilenameFilter(filter);
				exportChooser.setFile(replayFileNames[selectedReplay]);
				exportChooser.setVisible(true);
				File[] selectedFiles = exportChooser.getFiles();
				if (selectedFiles != null) {
					for (File selectedFile : selectedFiles) {
						if (!selectedFile.isFile()) {
							String selectedFileString = selectedFile.getAbsolutePath();
							// A missing extension is added, e.g. "best" is saved as
							// "best.jReplay"; Files.copy refuses to overwrite an existing target
							// and reports an IOException.
							if (!selectedFileString.matches("(?i).*\\.jReplay$")) {
								selectedFileString = selectedFileString + ".jReplay";
								selectedFile = new File(selectedFileString);
							}
							File highlightedFile = new File("replays" + File.separator + replayFileNames[selectedReplay]);
							try {
								Files.copy(highlightedFile.toPath(), selectedFile.toPath());
							} catch (IOException e) {
								JOptionPane.showMessageDialog(Jester.mainWindow, "Unable to Export", "IO error: Unable to export replay.", JOptionPane.WARNING_MESSAGE);
							}
						} else {
							JOptionPane.showMessageDialog(Jester.mainWindow, "Unable to Export", "Filesystem error: Unable to export replay.", JOptionPane.WARNING_MESSAGE);
						}
					}
				}
			}
		}
		else if (b.equals(customButton)) {
			
			// Shows up to 20 recent custom games; the column flags are set after setScoreList but
			// take effect because the screen holds the same ScoreList object.
			ScoreList s[] = new ScoreList[1];
			
			s[0] = Database.getRecentCustomGames(20, "Recent Custom Games");
			scoreScreen.setScoreList(s);
			s[0].showPlayer = true;
			s[0].showScore = true;
			s[0].showDate = true;
			s[0].showSurvivalLevel = true;
			s[0].showNumber = true;
			s[0].showClearCounts = true;
			s[0].showLines = true;
			s[0].showTime = true;
			// Only this list shows the level system name column.
			s[0].showLSName = true;
			scoreScreen.unselectAllButtons();
			scoreScreen.showMenuButton(false);
			scoreScreen.showPlayButton(false);
			scoreScreen.showBackButton(false);
			scoreScreen.showReplayButton(true);
			scoreScreen.showNextScreenButton(false);
			scoreScreen.showPlayButton(false);
			scoreScreen.showSummaryButton(true);
			setInternalScreen(scoreScreen);
		}
		else if (b.equals(recentButton)) {
			
			// Same set-up as the custom list, for the 20 most recent single player games, without
			// the level system name column.
			ScoreList s[] = new ScoreList[1];
			
			s[0] = Database.getRecentSPGames(20, "Recent Singleplayer Games");
			
			scoreScreen.setScoreList(s);
			s[0].showPlayer = true;
			s[0].showScore = true;
			s[0].showDate = true;
			s[0].showSurvivalLevel = true;
			s[0].showNumber = true;
			s[0].showClearCounts = true;
			s[0].showLines = true;
			s[0].showTime = true;
			scoreScreen.setSelectedButton(-1);
			scoreScreen.showMenuButton(false);
			scoreScreen.showPlayButton(false);
			scoreScreen.showBackButton(false);
			scoreScreen.showReplayButton(true);
			scoreScreen.showNextScreenButton(false);
			scoreScreen.showPlayButton(false);
			scoreScreen.showSummaryButton(true);
			setInternalScreen(scoreScreen);
		}
		else if (b.equals(leaderboardButton)) {
			
			// The leaderboard may contain several lists; each shows the player column.
			ScoreList s[] = Database.getBasicCurveScores("All Players");
			for (ScoreList scoreList : s) {
				scoreList.showPlayer = true;
			}
			scoreScreen.setScoreList(s);
			scoreScreen.setSelectedButton(-1);
			scoreScreen.showMenuButton(false);
			scoreScreen.showPlayButton(false);
			scoreScreen.showBackButton(false);
			scoreScreen.showReplayButton(true);
			scoreScreen.showNextScreenButton(false);
			scoreScreen.showPlayButton(false);
			scoreScreen.showSummaryButton(true);
			setInternalScreen(scoreScreen);
		}
		else if (b.equals(menuButton)) {
			
			// Unlike back, the menu button pauses a running replay instead of ending it.
			if (replayScreen.gameRunning()) {
				replayScreen.pauseGame();
			}
			
			DisplayManager.replayMenuRequestsAction(DisplayManager.SHOW_MAIN_MENU);
		}
		else if (b instanceof ActionButton) {
			// Moves the highlight from the old replay button to the new one, then opens the new
			// replay in the same mode: a summary if the internal screen shows nothing, the logo, a
			// summary or a score list, or playback if a replay is playing.
			int selectedButton = ((ActionButton)b).getAction();
			// Restore last selected
			if (selectedReplay != NONE_SELECTED) restoreReplayButton(replayButtons[selectedReplay]);
			selectedReplay = selectedButton;
			setCurrentReplayButton(replayButtons[selectedReplay]);
			Screen intScreen = internalScreen.getScreen();
			if (intScreen == null
					|| intScreen.equals(logoScreen)
					|| intScreen.equals(scoreSummaryScreen)
					|| intScreen.equals(listSummaryScreen)
					|| intScreen.equals(scoreScreen)) {
				showSummarySelectedReplay();
			} else if (intScreen.equals(replayScreen)) {
				watchSelectedReplay();
			}
		}
	}
	
	/**
	 * Shows the given score lists in the internal screen, marking the recently added score
	 * @see ScoreListScreen
	 */
	public void showScoreScreen(ScoreList[] list, Score recentlyAdded) {
		// Lets other screens show a score list with one score marked as newly added, using the
		// same button set-up as below.
		scoreScreen.setScoreList(list);
		scoreScreen.setRecentlyAddedScore(recentlyAdded);
		showScoreScreen();
	}


	/**
	 * Leaves the play button as it was, unlike the button handlers that hide it.
	 */
	public void showScoreScreen() {
		scoreScreen.showNextScreenButton(false);
		scoreScreen.showMenuButton(false);
		scoreScreen.showBackButton(false);
		scoreScreen.showReplayButton(true);
		scoreScreen.showSummaryButton(true);
		setInternalScreen(scoreScreen);
	}


	/**
	 * Watches the currently selected replay if it exists
	 */
	void watchSelectedReplay() {
		// The current replay is ended first; the score is then reloaded from disk on every call
		// and started before the screen is swapped, so on a load error the previous screen stays.
		if (selectedReplay != NONE_SELECTED) {
			// Show game
			replayScreen.endGameImmediately(Score.EndMessage.USER_REQUESTED);
			try {
				Score loadedScore = LongTermStorageReplay.loadScore(new File("replays"+File.separator+replayFileNames[selectedReplay]));
				replayScreen.startNewReplay(loadedScore);
				setInternalScreen(replayScreen);
			} catch (ClassNotFoundException|IOException e) {
				if (e instanceof FileNotFoundException)
					JOptionPane.showMessageDialog(Jester.mainWindow, "File Not Found Error: Unable to view replay.", "Error", JOptionPane.ERROR_MESSAGE);
				else if (e instanceof IOException)
					JOptionPane.showMessageDialog(Jester.mainWindow, "IO Error: Unable to view replay.", "Error", JOptionPane.ERROR_MESSAGE);
				else if (e instanceof ClassNotFoundException)
					JOptionPane.showMessageDialog(Jester.mainWindow, "Class Error: Unable to view replay.", "Error", JOptionPane.ERROR_MESSAGE);
			}
		}
	}


	/**
	 * Shows summary screen for the currently selected replay if it exists
	 */
	void showSummarySelectedReplay() {
		// The score is read fresh from disk and every navigation button of the summary is hidden,
		// so the replay list and control buttons are its only controls.
		if (selectedReplay != NONE_SELECTED) {
			try {
				Score loadedScore = LongTermStorageReplay.loadScore(new File("replays"+File.separator+replayFileNames[selectedReplay]));
				listSummaryScreen.setScore(loadedScore);
				listSummaryScreen.showNextButton(false);
				listSummaryScreen.showScoresButton(false);
				listSummaryScreen.showMenuButton(false);
				listSummaryScreen.showBackButton(false);
				listSummaryScreen.showReplayButton(false);
				listSummaryScreen.showRetryButton(false);
				setInternalScreen(listSummaryScreen);
				
			} catch(ClassNotFoundException|IOException e) {
				if (e instanceof IOException)
					JOptionPane.showMessageDialog(Jester.mainWindow, "IO Error: Unable to view summary.", "Error", JOptionPane.ERROR_MESSAGE);
				else if (e instanceof FileNotFoundException)
					JOptionPane.showMessageDialog(Jester.mainWindow, "File Not Found Error: Unable to view summary.", "Error", JOptionPane.ERROR_MESSAGE);
				else if (e instanceof ClassNotFoundException)
					JOptionPane.showMessageDialog(Jester.mainWindow, "Class Error: Unable to view summary.", "Error", JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	/**
	 * Callback from child screens; actions from sources other than the score list and the score
	 * summary are ignored.
	 */
	public void actionRequested(int action, Screen source) {
	
		if (source.equals(scoreScreen)) {
			
			switch(action) {
				// SHOW_SUMMARY opens the summary of the chosen score, SHOW_REPLAY plays its replay
				// and EXPORT_REPLAY exports it; the score list screen sends the first two.
				case DisplayManager.SHOW_SUMMARY:
	
					// Going through setInternalScreen pushes the score list, so back returns to it
					// from this summary.
					scoreSummaryScreen.setScore(scoreScreen.getSelectedScore());
	
					scoreSummaryScreen.showNextButton(false);
					scoreSummaryScreen.showMenuButton(false);
					scoreSummaryScreen.showBackButton(false);
					scoreSummaryScreen.setRetryText("Play Level");
					setInternalScreen(scoreSummaryScreen);
					break;
				case DisplayManager.SHOW_REPLAY:
	
					// Plays the score held in memory rather than reading a file, and pushes the
					// score list on the back stack.
					replayScreen.startNewReplay(scoreScreen.getSelectedScore());
					setInternalScreen(replayScreen);
	
					break;
				case DisplayManager.EXPORT_REPLAY:

					if (exportChooser == null) {
						exportChooser = new FileDialog(Jester.mainWindow, "Save as ... ", FileDialog.SAVE);
				        exportChooser.setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
					}

					FilenameFilter filter = new FilenameFilter() {
					    public boolean accept(File dir, String name) {
					        if (name.matches("(?i).*\\.jReplay$")) {
					            return true;
					        } else {
					            return false;
					        }
					    }
					};
					exportChooser.setFilenameFilter(filter);
					// Proposes player name, a dash and the formatted time stamp; unlike the
					// file-list export, no extension is added to the chosen path.
					exportChooser.setFile(scoreScreen.getSelectedScore().player.name + "-" +
							Utilities.formatTimeStampForFilename(scoreScreen.getSelectedScore().timeStamp));
					exportChooser.setVisible(true);
					File[] selectedFiles = exportChooser.getFiles();
					if (selectedFiles != null) {
						for (File selectedFile : selectedFiles) {
							// Here the replay is written only when the chosen path is not an
							// existing file, the same check as in the other export.
							if (!selectedFile.isFile()) {
								try {
									// Writes the replay by saving the selected Score through
									// LongTermStorageReplay instead of copying an existing file.
									new LongTermStorageReplay(scoreScreen.getSelectedScore())
									.saveToFile(selectedFile);
								} catch (IOException e) {
									if (e instanceof FileNotFoundException) {
										JOptionPane.showMessageDialog(Jester.mainWindow, "File not Found", "Unable to export replay.", JOptionPane.WARNING_MESSAGE);
									} else {
										JOptionPane.showMessageDialog(Jester.mainWindow, "IO Error", "Unable to export replay.", JOptionPane.WARNING_MESSAGE);
									}
								}
							}
						}
					}			
					break;
				default:
					break;
			}
			
		} else if (source.equals(scoreSummaryScreen)) {
			// The score shown in the summary is used by every branch below.
			Score targetScore = scoreSummaryScreen.getScore();
			switch(action) {
				case DisplayManager.SHOW_LEADERBOARD:
					// Returning to the score list this way clears the back stack.
					showScoreScreen();
					break;
				case DisplayManager.PLAY_LEVEL:
					// Hands the score's level system and its source to DisplayManager's custom
					// screen path.
					DisplayManager.customScreenRequestsAction(DisplayManager.PLAY_LEVEL, targetScore.levelSystem, targetScore.getSource());
					break;
				case DisplayManager.SHOW_REPLAY:
					replayScreen.startNewReplay(targetScore);
					// Pushes the summary, so back from playback returns to it.
					setInternalScreen(replayScreen);
					break;
				default:
					break;
			}
		}
	}

}
