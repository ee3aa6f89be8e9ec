/*
 * Builds the custom level-system menu: a scrollable list of the files in the "custom" directory,
 * two rows of control buttons under it, an embedded internal screen that switches between logo,
 * info, score, summary, replay, skin and player views, and a bottom row of buttons that picks
 * among those views. Clicks, and the SELECT key through keyPressed, all reach buttonPressed, which
 * acts on the selected index selectedLS, swaps the embedded view through setInternalScreen, or
 * hands the request to DisplayManager. A background thread started by setupFileWatcher watches the
 * directory, rebuilds the list through updateLSButtons when files are created or deleted, and
 * reloads the level system shown on the info screen after changes. Child screens report user
 * choices back through actionRequested. selectedLS always indexes lsFileNames and lsButtons, which
 * updateLSButtons replaces together while clearing the selection.
 */
package jester.gui;

import common.Constants;
import common.UpdaterUtilities;

import java.awt.Dialog;
import java.awt.FileDialog;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardWatchEventKinds;
import java.nio.file.WatchEvent;
import java.nio.file.WatchKey;
import java.nio.file.WatchService;
import java.util.ArrayList;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import jester.Database;
import jester.Jester;
import jester.config.ConfigManager;
import jester.config.Core;
import jester.config.KeyConfig;
import jester.config.LevelSystem;
import jester.gui.components.ActionButton;
import jester.gui.components.Button;
import jester.gui.components.ButtonListener;
import jester.gui.components.Component;
import jester.gui.components.InternalScreen;
import jester.gui.components.Screen;
import jester.gui.components.ScrollPane;
import jester.gui.components.focus.SimpleFocusPolicy;
import jester.gui.swing.LevelEditor;
import jester.scoring.Score;
import jester.scoring.ScoreList;

import org.newdawn.slick.Color;
import org.newdawn.slick.Graphics;

/**
 * Registers itself as the ButtonListener of every control and list button it creates, so one
 * buttonPressed method tells them apart by identity and, for list buttons, by type.
 */
public class CustomScreen extends Screen implements ButtonListener {
        
    /**
     * Both file dialogs are created on first use and then reused; while either one is visible,
     * updateLSButtons leaves the list untouched.
     */
    FileDialog importChooser;
    FileDialog exportChooser;
    
    float levelListX = 10;
    float levelListY = 10;
    /**
     * Evaluated once during field initialisation from the inherited width; the widths of both
     * control rows are derived from it.
     */
    float levelListWidth = width / 3;
    float levelListHeight = 540;
    ScrollPane lsPane = new ScrollPane(levelListX, levelListY, levelListWidth, levelListHeight);
    
    /**
     * Parallel arrays: index k in lsDisplayNames, lsFileNames and lsButtons all refer to the same
     * file, and each list button carries k as its action value.
     */
    String[] lsDisplayNames;
    String[] lsFileNames;
    ActionButton[] lsButtons;
    
    float controlsX = 10;
    float controlsY = 550;
    /**
     * Four buttons per row each take a quarter of the list width, so a row spans exactly the list;
     * with a list width of 300, each button is 75 wide at x 10, 85, 160 and 235.
     */
    float controlsRowOneWidth = levelListWidth / 4;
    float controlsHeight = 20;
    Button playButton = new Button("Play", 12, controlsX, controlsY, controlsRowOneWidth, controlsHeight);
    Button infoButton = new Button("Info", 12, controlsX + controlsRowOneWidth, controlsY, controlsRowOneWidth, controlsHeight);
    Button importButton = new Button("Import", 12, controlsX + controlsRowOneWidth * 2, controlsY, controlsRowOneWidth, controlsHeight);
    Button exportButton = new Button("Export", 12, controlsX + controlsRowOneWidth * 3, controlsY, controlsRowOneWidth, controlsHeight);
    
    float controlsRowTwoWidth = levelListWidth / 4;
    Button newButton = new Button("New", 12, controlsX, controlsY + controlsHeight, controlsRowTwoWidth, controlsHeight);
    Button deleteButton = new Button("Delete", 12, controlsX + controlsRowTwoWidth * 1, controlsY + controlsHeight, controlsRowTwoWidth, controlsHeight);
    Button renameButton = new Button("Rename", 12, controlsX + controlsRowTwoWidth * 2, controlsY + controlsHeight, controlsRowTwoWidth, controlsHeight);
    Button editButton = new Button("Edit", 12, controlsX + controlsRowTwoWidth * 3, controlsY + controlsHeight, controlsRowTwoWidth, controlsHeight);
    
    /**
     * Sentinel for selectedLS; each handler that reads lsFileNames[selectedLS] checks for it
     * first.
     */
    public static final int NONE_SELECTED = -1;
    
    /**
     * Index into the parallel list arrays of the highlighted level system, or NONE_SELECTED after
     * the list is rebuilt.
     */
    private int selectedLS = NONE_SELECTED;

    float internalScreenX = 290;
    float internalScreenY = 170;
    float internalScreenWidth = 500;
    float internalScreenHeight = 400;
    /**
     * Hosts one child screen at a time, starting with the logo screen; swapping its screen through
     * setInternalScreen keeps focus, maximizer, replay and outline state consistent.
     */
    private InternalScreen internalScreen;
    
    /**
     * Each child screen is constructed with this screen as its parent, so their action requests
     * come back through actionRequested.
     */
    public LogoScreen logoScreen = new LogoScreen(this); //Logo Screen
    public ScoreListScreen scoreScreen = new ScoreListScreen(this); //Scorelist Screen
    public SummaryScreen summaryScreen = new SummaryScreen(this); //Summary Screen
    public ReplayGameScreen replayScreen = new ReplayGameScreen(this); //Replay Screen
    public PlayerSelectScreen playerScreen = new PlayerSelectScreen(this); //Player Select Screen
    public SkinScreen skinScreen = new SkinScreen(this); //Skin Select Screen
    public LSInfoScreen lsInfoScreen = new LSInfoScreen(this); //Level System Info Screen
    
    float buttonTextHeight = 14;
    /**
     * Five buttons of width 100 (500 / 5) sit directly under the internal screen at y 570 (170 +
     * 400), covering x 290 to 790.
     */
    float buttonWidth = internalScreenWidth / 5;
    float buttonX = internalScreenX;
    float buttonY = internalScreenY + internalScreenHeight;
    float buttonHeight = 20;
    Button skinButton = new Button("Skin", buttonTextHeight, buttonX + (buttonWidth * 0), buttonY, buttonWidth, buttonHeight);
    Button playerButton = new Button("Player", buttonTextHeight, buttonX + (buttonWidth * 1), buttonY, buttonWidth, buttonHeight);
    Button scoreButton = new Button("Scores", buttonTextHeight, buttonX + (buttonWidth * 2), buttonY, buttonWidth, buttonHeight);
    Button recentButton = new Button("Recent", buttonTextHeight, buttonX + (buttonWidth * 3), buttonY, buttonWidth, buttonHeight);
    Button menuButton = new Button("Menu", buttonTextHeight, buttonX + (buttonWidth * 4), buttonY, buttonWidth, buttonHeight);

    /**
     * Stays null if creating the watch service fails; the watcher thread is the only code that
     * reads it.
     */
    WatchService directoryWatcher = null;
    
    /**
     * The order matters: updateLSButtons runs last because it casts getFocusPolicy() to
     * SimpleFocusPolicy and refills group 0, which needs the policy installed below.
     */
    public CustomScreen(Screen parent) {
        this.parent = parent;
        
        // The internal screen starts out on the logo view; its translucent black background lets
        // the menu background show through.
        internalScreen = new InternalScreen(logoScreen, internalScreenX, internalScreenY, internalScreenWidth, internalScreenHeight);
        internalScreen.setBackgroundColor(new Color(0, 0, 0, 150));
        internalScreen.setOutlineColor(new Color(150, 150, 150));
        addChild(internalScreen);
        
        playerScreen.setMenuButtonVisible(false); //We're already in a menu!
        
        addChild(lsPane);
        lsPane.setOutlineColor(new Color(150, 150, 150));
        
        setupFileWatcher();
        
        //Setup Summary Screen
        summaryScreen.showBackButton(false);
        summaryScreen.showNextButton(false);
        summaryScreen.showMenuButton(false);
        summaryScreen.setRetryText("Play Level");
        
        //Setup Control Buttons
        setupControlButton(playButton);
        setupControlButton(renameButton);
        setupControlButton(importButton);
        setupControlButton(exportButton);
        setupControlButton(deleteButton);
        setupControlButton(editButton);
        setupControlButton(infoButton);
        setupControlButton(newButton);
        
        //Setup Bottom Buttons
        setupControlButton(skinButton);
        setupControlButton(playerButton);
        setupControlButton(scoreButton);
        setupControlButton(recentButton);
        setupControlButton(menuButton);
        
        //Setup Focus Policy. It's a mess, but it works.
        SimpleFocusPolicy focusPolicy = new SimpleFocusPolicy();
        setFocusPolicy(focusPolicy);
        focusPolicy.addItem(1, playButton);
        focusPolicy.addItem(1, infoButton);
        focusPolicy.addItem(1, importButton);
        focusPolicy.addItem(1, exportButton);
        focusPolicy.addItem(1, newButton);
        focusPolicy.addItem(1, deleteButton);
        focusPolicy.addItem(1, renameButton);
        focusPolicy.addItem(1, editButton);
        focusPolicy.addItem(2, skinButton);
        focusPolicy.addItem(2, playerButton);
        focusPolicy.addItem(2, scoreButton);
        focusPolicy.addItem(2, recentButton);
        focusPolicy.addItem(2, menuButton);
        
        updateLSButtons();
    }
    
    /**
     * Creates a screen with no parent screen.
     */
    public CustomScreen() {
        this(null);
    }
    
    @Override
    public synchronized void render(Graphics g, float availableWidth, float availableHeight) {
        drawBackground(g, Core.mm_background, new Color(80, 80, 80), null, availableWidth, availableHeight, false, true);
        setupScreen(availableWidth, availableHeight);
        
        Renderer.drawCenteredString(g, "Custom Games", Core.coreFont, 48, (internalScreenX + internalScreenWidth / 2), 40, new Color(150, 150, 255), scale);
        
        Renderer.drawCenteredString(g, ConfigManager.getCurrentPlayer().name, Core.coreFont, 18, (internalScreenX + internalScreenWidth / 2), (internalScreenY - 25), new Color(150, 150, 255), scale);

        renderChildren(g);
        
        restoreScreen();
    }

    /**
     * Reads the directory listing and rebuilds only when the count changes or a name differs at
     * the same position; for example, the stored [a, b] against the new [a, c] triggers a rebuild,
     * while an identical listing returns early and keeps the selection.
     */
    private synchronized void updateLSButtons() {
        boolean needToLoad = false;
        String[] files = ConfigManager.getCustomLSList();
        if ((importChooser != null && importChooser.isVisible()) || (exportChooser != null && exportChooser.isVisible())) {
            needToLoad = false; //The user is still interacting. Don't reset the list yet.
        } else if (lsDisplayNames == null || lsDisplayNames.length != files.length) {
            needToLoad = true;
        } else {
            for (int k = 0; k < files.length; k++) {
                if (!files[k].equals(lsFileNames[k])) {
                    needToLoad = true;
                    break;
                }
            }
        }
        
        if (!needToLoad) { return; }
        
        // The display names drop a trailing ".jLevelSystem", so "Marathon.jLevelSystem" is listed
        // as "Marathon"; the match is case sensitive.
        lsFileNames = files;
        
        lsDisplayNames = new String[lsFileNames.length];
        for (int k = 0; k < lsFileNames.length; k++) {
            lsDisplayNames[k] = lsFileNames[k].replaceAll("\\.jLevelSystem$", "");
        }
        
        // Old list buttons are removed from both the pane and focus group 0 before new ones are
        // made, and the selection is cleared because indices may now point at different files.
        lsPane.removeAllChildren();
        ((SimpleFocusPolicy)getFocusPolicy()).removeAllAtIndex(0);
        lsButtons = new ActionButton[lsDisplayNames.length];
        selectedLS = NONE_SELECTED;
        
        for (int k = 0; k < lsDisplayNames.length; k++) {
            // Buttons are 20 tall and stacked at y = 20 * k inside the pane, so the third file (k
            // = 2) sits at y 40; the action value k lets buttonPressed map a click back to the
            // array index.
            lsButtons[k] = new ActionButton(lsDisplayNames[k], k, 12, 0, 20 * k, levelListWidth, 20);
            setupLSButton(lsButtons[k]);
            lsPane.addChild(lsButtons[k]);
            // Reselects the file that the info screen is currently showing, but only while the
            // info screen is the visible view, by comparing file names.
            if (lsInfoScreen.getCurrentLSFile() != null && lsInfoScreen.equals(internalScreen.getScreen()) && files[k].equals(lsInfoScreen.getCurrentLSFile().getName())) {
                selectedLS = k;
                setCurrentLSButton(lsButtons[selectedLS]);
            }
            ((SimpleFocusPolicy)getFocusPolicy()).addItem(0, lsButtons[k]);
        }
    }
    
    /**
     * Makes sure a "custom" directory exists relative to the working directory, then watches it on
     * a new thread. Any IOException on this path prints a message and skips the thread; the rest
     * of the screen still works, but it no longer sees directory changes.
     */
    private void setupFileWatcher() {
        try {
            directoryWatcher = FileSystems.getDefault().newWatchService();
            Path dir = new File("custom").toPath();
            if (!Files.exists(dir)) { //Try to make the directory, and allow the user to know if it fails.
                Files.createDirectory(dir);
            } else if (!Files.isDirectory(dir)) { //A regular file is in the way; try to move it aside and make the directory.
                // Tries the names custom-1 through custom-5 in turn and keeps the first move that
                // succeeds, then creates the real directory in its place.
                boolean movedSuccessfully = false;
                for (int k = 1; k <= 5; k++) { //Try to rename the file 5 times before giving up on it.
                    try {
                        Files.move(dir, (new File("custom-" + k)).toPath());
                        Files.createDirectory(dir);
                        movedSuccessfully = true;
                        break;
                    } catch (IOException e) {}
                }
                if (!movedSuccessfully) {
                    System.out.println("Custom Level System folder, custom, exists, but is not a directory. I tried moving it, but couldn't. Custom level systems will be unavailable for this instance. Please move the regular file out of my way.");
                    // Jumps to the outer catch so the directory is never registered and no watcher
                    // thread starts.
                    throw new IOException();
                }
            }
            dir.register(directoryWatcher, StandardWatchEventKinds.ENTRY_CREATE, StandardWatchEventKinds.ENTRY_DELETE, StandardWatchEventKinds.ENTRY_MODIFY);
            // Loop: block on take(), sort the events, wait 100 ms, reload the level system shown
            // on the info screen, rebuild the list on creates or deletes, reload any modified file
            // that is on display, re-arm the key, then wait again.
            Thread watcherThread = new Thread() {
                public void run() {
                    int interruptedExceptionCount = 0;
                    ArrayList<Path> filesModified = new ArrayList<Path>();
                    
                    for (;;) {
                        try {
                            // wait for key to be signaled
                            WatchKey key = directoryWatcher.take();
                            
                            boolean updateList = false;
                            
                            for (WatchEvent<?> event: key.pollEvents()) {
                                WatchEvent.Kind<?> kind = event.kind();
                                
                                @SuppressWarnings("unchecked")
                                WatchEvent<Path> ev = (WatchEvent<Path>)event;
                                // Resolved against the directory and made absolute so it can be
                                // compared with the absolute path of the info screen's file
                                // further down.
                                Path filename = dir.resolve(ev.context()).toAbsolutePath();

                                // Overflow events carry no usable file name, so they are skipped;
                                // creates and deletes only set a flag, while modified paths are
                                // recorded once each.
                                if (kind == StandardWatchEventKinds.OVERFLOW) {
                                    continue;
                                } else if (kind == StandardWatchEventKinds.ENTRY_MODIFY) {
                                    if (!filesModified.contains(filename)) {
                                        filesModified.add(filename);
                                    }
                                } else if (kind == StandardWatchEventKinds.ENTRY_CREATE || kind == StandardWatchEventKinds.ENTRY_DELETE) {
                                    updateList = true;
                                }
                            }
                            
                            //Wait until the file is potentially ready to be reloaded
                            Thread.sleep(100);
                            
                            //If there's a currently loaded level system on the LSInfoScreen, make sure its summary and options are up to date.
                            if (lsInfoScreen.getCurrentLSFile() != null) {
                                // This reload runs for each signalled key, whichever file
                                // triggered it; if the displayed file is gone, the internal view
                                // falls back to the logo screen.
                                File previousFile = lsInfoScreen.getCurrentLSFile();
                                if (previousFile.exists()) {
                                    lsInfoScreen.setLevelSystem(new LevelSystem(previousFile), previousFile);
                                } else { //File has been deleted
                                    internalScreen.setScreen(logoScreen);
                                    
                                }
                            }
                            
                            // Only creates and deletes can change the file names, so a
                            // modification alone never rebuilds the list.
                            if (updateList) {
                                updateLSButtons();
                            }
                            
                            //if there was a modification to a file, we may need to reload it.
                            if (lsInfoScreen.getCurrentLSFile() != null) {
                                // Reloads the displayed level system when one of the recorded
                                // modified paths matches it and still exists, stopping after the
                                // first match.
                                for (Path modifiedLS : filesModified) {
                                    Path currentlyDisplayedLS = lsInfoScreen.getCurrentLSFile().toPath().toAbsolutePath();
                                    if (modifiedLS != null && modifiedLS.equals(currentlyDisplayedLS) && modifiedLS.toFile().exists()) {
                                        lsInfoScreen.setLevelSystem(new LevelSystem(modifiedLS.toFile()), modifiedLS.toFile());
                                        break;
                                    }
                                }
                            }
                            
                            // reset() re-arms the key for further events; false means the
                            // directory can no longer be watched, so the thread ends.
                            boolean valid = key.reset();
                            if (!valid) {
                                return;
                            }
                            
                            Thread.sleep(100); //Hopefully this will prevent some minor overloading whenenever there's a bunch of files being updated at once.
                        } catch (InterruptedException x) {
                            // Interrupts are tolerated 19 times; the twentieth ends the thread
                            // with the same non-fatal message as a setup failure.
                            if (++interruptedExceptionCount < 20) {
                                continue;
                            }
                            System.out.println("Non-fatal: Unable to load custom screen's directory watcher. Custom Screen may not see changes to custom ls directory.");
                            return;
                        }
                    }
                }
            };
            watcherThread.start();
        } catch (IOException e) {
            System.out.println("Non-fatal: Unable to load custom screen's directory watcher. Custom Screen may not see changes to custom ls directory.");
        }
    }
    
    /**
     * Control buttons are added as direct children of this screen; their light-grey background is
     * the same colour setCurrentLSButton uses to mark a selection.
     */
    private void setupControlButton(Button b) {
        b.setBackgroundColor(Color.lightGray);
        b.setOutlineColor(Color.black);
        b.setHoverLook(Color.cyan, b.getTextHeight());
        addChild(b);
        b.addButtonListener(this);
    }
    
    /**
     * Unlike setupControlButton, this does not add the button as a child: the caller adds it to
     * the scroll pane instead.
     */
    private void setupLSButton(Button b) {
        b.setBackgroundColor(Color.darkGray);
        b.setOutlineColor(Color.black);
        b.setHoverLook(Color.cyan, b.getTextHeight());
        b.addButtonListener(this);
    }
    
    @Override
    public void keyPressed(KeyEvent e) {
        // The current player's key configuration turns the key into a menu action; SELECT presses
        // the focused button through the same buttonPressed path a mouse click uses.
        KeyConfig.MenuAction action = ConfigManager.getCurrentPlayer().keyConfig.getMenuAction(e);
        Component hoveredComponent = getFocusPolicy().getCurrentHoveredItem();
        switch (action) {
        case SELECT:
            if (hoveredComponent instanceof Button) {
                buttonPressed((Button)hoveredComponent, e);
            }
            break;
        case BACK:
            backSelected();
            break;
        default:
            break;
        }
    }
    
    /**
     * Light grey marks the selected list entry; restoreLSButton puts back the dark grey that
     * setupLSButton gives every entry.
     */
    private void setCurrentLSButton(Button b) {
        b.setBackgroundColor(Color.lightGray);
    }
    
    private void restoreLSButton(Button b) {
        b.setBackgroundColor(Color.darkGray);
    }
    
    private void backSelected() {
        // SHOW_MAIN_MENU is passed up to DisplayManager; its meaning is defined there.
        DisplayManager.customScreenRequestsAction(DisplayManager.SHOW_MAIN_MENU, null, null);
    }
    
    /**
     * Swaps the embedded screen and keeps dependent state in step: replaces focus group 4 with the
     * new screen's policy, shows the maximizer only for the replay view, ends a running replay
     * when leaving it, and lights the hover outline cyan for every view except the logo.
     */
    private void setInternalScreen(Screen screen) {
        if (internalScreen.getScreen() != null && internalScreen.getScreen().getFocusPolicy() != null) {
            ((SimpleFocusPolicy)getFocusPolicy()).removeAllAtIndex(4);
        }
        internalScreen.setScreen(screen);
        if (screen != null && screen.getFocusPolicy() != null) {
            ((SimpleFocusPolicy)getFocusPolicy()).addFocusPolicy(4, screen.getFocusPolicy());
        }
        
        // equals with a null screen is false, so a null screen hides the maximizer.
        if (replayScreen.equals(screen)) {
            internalScreen.showMaximizer(true);
        } else {
            internalScreen.showMaximizer(false);
        }
        
        //End the current replay, if there is one.
        if (!replayScreen.equals(screen) && replayScreen != null && replayScreen.gameRunning()) {
            replayScreen.endGameImmediately(Score.EndMessage.USER_REQUESTED);
        }
        
        // On the logo view the hover outline matches the normal outline, so hovering shows no
        // change there.
        if (internalScreen.getScreen() == logoScreen) {
            internalScreen.setHoverOutlineColor(internalScreen.getOutlineColor());
        } else {
            internalScreen.setHoverOutlineColor(Color.cyan);
        }
    }

    @Override
    public void buttonPressed(Button b, InputEvent inputEvent) {
        // Each file action builds the path "custom" + separator + file name from the selected
        // index and loads a fresh LevelSystem from it; Play sends that level system to
        // DisplayManager tagged with the CUSTOM score source.
        if (b.equals(playButton)) {
            if (selectedLS != NONE_SELECTED) {
                File lsFile = new File("custom" + File.separator + lsFileNames[selectedLS]);
                LevelSystem ls = new LevelSystem(lsFile);
                DisplayManager.customScreenRequestsAction(DisplayManager.PLAY_LEVEL, ls, Score.Source.CUSTOM);
            }
        } else if (b.equals(infoButton)) {
            if (selectedLS != NONE_SELECTED) {
                File lsFile = new File("custom" + File.separator + lsFileNames[selectedLS]);
                LevelSystem ls = new LevelSystem(lsFile);
                lsInfoScreen.setLevelSystem(ls, lsFile);
                setInternalScreen(lsInfoScreen);
            }
        } else if (b.equals(renameButton)) {
            if (selectedLS != NONE_SELECTED) {
                File lsFile = new File("custom" + File.separator + lsFileNames[selectedLS]);
                // The input dialog is pre-filled with the display name without extension, and the
                // extension is added back when moving, so typing "Sprint" renames the file to
                // custom/Sprint.jLevelSystem in the same directory.
                String newFileName = (String)JOptionPane.showInputDialog(Jester.mainWindow, "New Name:", "Rename File", JOptionPane.PLAIN_MESSAGE, null, null, lsFileNames[selectedLS].replaceAll("\\.jLevelSystem$", ""));
                if (newFileName == null) { //Dialog was cancelled
                    return;
                }
                try {
                    // Without a replace option, Files.move fails when the target name already
                    // exists, and the catch below shows the I/O error dialog.
                    Files.move(lsFile.toPath(), lsFile.toPath().resolveSibling(newFileName + ".jLevelSystem"));
                    // Read before updateLSButtons, because the rebuild clears the selection and
                    // may change which screen should be restored.
                    boolean setSummaryScreen = lsInfoScreen.equals(internalScreen.getScreen());
                    updateLSButtons();
                    if (setSummaryScreen) { //If summary screen was showing an LS, select the newly renamed file.
                        for (int k = 0; k < lsDisplayNames.length; k++) {
                            if (lsDisplayNames[k].equals(newFileName)) {
                                selectedLS = k;
                                setCurrentLSButton(lsButtons[k]);
                                File targetFile = new File("custom" + File.separator + lsFileNames[selectedLS]);
                                LevelSystem ls = new LevelSystem(targetFile);
                                lsInfoScreen.setLevelSystem(ls, targetFile);
                                internalScreen.setScreen(lsInfoScreen);
                            }
                        }
                    }
                } catch (IOException e) {
                    JOptionPane.showMessageDialog(Jester.mainWindow, "I/O error: Unable to rename file.");
                }
            }
        } else if (b.equals(editButton)) {
            if (selectedLS != NONE_SELECTED) {
                // The editor is created on the Swing event thread; selectedLS is read when the
                // runnable runs, not when the button is pressed.
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        LevelEditor editor = new LevelEditor(new File("custom" + File.separator + lsFileNames[selectedLS]), false);
                        editor.setVisible(true);
                    }
                });
            }
        } else if (b.equals(scoreButton)) {
            // Shows the scores of the selected file or, with nothing selected, of the first file;
            // with an empty list nothing happens.
            if (selectedLS != NONE_SELECTED) {
                setScoreScreenList(selectedLS);
            } else if (lsFileNames.length > 0) {
                setScoreScreenList(0);
            }
        } else if (b.equals(deleteButton)) {
            if (selectedLS != NONE_SELECTED) {
                File lsFile = new File("custom" + File.separator + lsFileNames[selectedLS]);
                // The returned index matches the options array, 0 to 2; closing the dialog returns
                // -1 and lands in default, like "Do Nothing".
                Object[] options = {"Delete Scores and File", "Delete File Only", "Do Nothing"};
                int n = JOptionPane.showOptionDialog(Jester.mainWindow,
                    "This LevelSystem has a file and some high scores. Do you want to delete both, or just the file?",
                    "Delete Custom Level System",
                    JOptionPane.YES_NO_CANCEL_OPTION,
                    JOptionPane.QUESTION_MESSAGE,
                    null,
                    options,
                    options[2]);
                switch (n) {
                // Case 0 deletes the scores by the level system ID read from the file, then falls
                // through into case 1 to delete the file as well; the list itself is refreshed
                // when the watcher sees the delete event.
                case 0:
                    LevelSystem ls = new LevelSystem(lsFile);
                    Database.deleteCustomScoresByLSID(ls.getID());
                case 1:
                    try {
                        Files.delete(lsFile.toPath());
                        if (lsInfoScreen.equals(internalScreen.getScreen())) {
                            setInternalScreen(logoScreen);
                        }
                    } catch (IOException e) {
                        JOptionPane.showMessageDialog(Jester.mainWindow, "I/O Error: Unable to delete file.");
                    }
                    break;
                default:
                    break;
                }
            }
        } else if (b.equals(importButton)) {
            // The dialog is application modal, so setVisible(true) blocks until the user closes
            // it; the filter accepts names ending in .jLevelSystem in any letter case.
            if (importChooser == null) {
                importChooser = new FileDialog(Jester.mainWindow, "Select jLevelSystem to import", FileDialog.LOAD);
                importChooser.setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
            }
            FilenameFilter filter = new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    if (name.matches("(?i).*\\.jLevelSystem$")) {
                        return true;
                    } else {
                        return false;
                    }
                }     
            };
            importChooser.setFilenameFilter(filter);
            importChooser.setFile("*.jLevelSystem");
            importChooser.setVisible(true);
            File[] selectedFiles = importChooser.getFiles();
            if (selectedFiles != null) {
                for (File selectedFile : selectedFiles) {
                    if (selectedFile.isFile()) {
                        File copyTo = new File("custom" + File.separator + selectedFile.getName());
                        String filename = selectedFile.getName().replaceAll("\\.jLevelSystem$", "");
                        // On a name clash, tries "name1" up to "name99": importing
                        // Foo.jLevelSystem when Foo exists copies it as Foo1.jLevelSystem. If all
                        // of them are taken, copyTo still exists, Files.copy throws, and the error
                        // dialog is shown.
                        for (int k = 1; copyTo.exists() && k < 100; k++) {
                            copyTo = new File("custom" + File.separator + filename + k + ".jLevelSystem");
                        }
                        try {
                            // The copied file shows up in the list through the watcher's create
                            // event, because the chooser is no longer visible by then.
                            Files.copy(selectedFile.toPath(), copyTo.toPath());
                        } catch (IOException e) {
                            JOptionPane.showMessageDialog(Jester.mainWindow, "I/O Error: Unable to import level system.");
                        }
                    } else {
                        JOptionPane.showMessageDialog(Jester.mainWindow, "Filesystem Error: Unable to import level system.");
                    }
                }
            }
        } else if (b.equals(exportButton)) {
            if (selectedLS != NONE_SELECTED) {
                if (exportChooser == null) {
                    exportChooser = new FileDialog(Jester.mainWindow, "Save as ...", FileDialog.SAVE);
                    exportChooser.setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
                }
                FilenameFilter filter = new FilenameFilter() {
                    @Override
                    public boolean accept(File dir, String name) {
                        if (name.matches("(?i).*\\.jLevelSystem$")) {
                            return true;
                        } else {
                            return false;
                        }
                    }     
                };
                exportChooser.setFilenameFilter(filter);
                // The save dialog is pre-filled with the selected file name, extension included.
                exportChooser.setFile(lsFileNames[selectedLS]);
                exportChooser.setVisible(true);
                File[] selectedFiles = exportChooser.getFiles();
                if (selectedFiles != null) {
                    for (File selectedFile : selectedFiles) {
                        // Only targets that are not existing regular files are written; choosing
                        // an existing file shows the filesystem error instead of overwriting it.
                        if (!selectedFile.isFile()) {
                            String selectedFileString = selectedFile.getAbsolutePath();
                            // The extension check ignores case, so "backup" becomes
                            // "backup.jLevelSystem" while "backup.JLEVELSYSTEM" is kept as typed.
                            if (!selectedFileString.matches("(?i).*\\.jLevelSystem$")) {
                                selectedFileString = selectedFileString + ".jLevelSystem";
                                selectedFile = new File(selectedFileString);
                            }
                            File highlightedFile = new File("custom" + File.separator + lsFileNames[selectedLS]);
                            try {
                                Files.copy(highlightedFile.toPath(), selectedFile.toPath());
                            } catch (IOException e) {
                                JOptionPane.showMessageDialog(Jester.mainWindow, "I/O Error: Unable to export Level System.");
                            }
                        } else {
                            JOptionPane.showMessageDialog(Jester.mainWindow, "Filesystem Error: Unable to export Level System.");
                        }
                    }
                }
            }
        } else if (b.equals(recentButton)) {
            // Recent games can come from different level systems, so this list turns on the
            // level-system name column, which setScoreScreenList does not set.
            ScoreList[] list = new ScoreList[1];
            list[0] = Database.getRecentCustomGames(20, "Recent Custom Games");
            scoreScreen.setScoreList(list);
            list[0].showPlayer = true;
            list[0].showScore = true;
            list[0].showDate = true;
            list[0].showSurvivalLevel = true;
            list[0].showNumber = true;
            list[0].showClearCounts = true;
            list[0].showLines = true;
            list[0].showTime = true;
            list[0].showLSName = true;
            scoreScreen.showBackButton(false);
            scoreScreen.showMenuButton(false);
            scoreScreen.showSummaryButton(true);
            scoreScreen.showNextScreenButton(false);
            scoreScreen.showReplayButton(true);
            scoreScreen.unselectAllButtons();
            setInternalScreen(scoreScreen);
        } else if (b.equals(menuButton)) {
            if (replayScreen.gameRunning()) {
                replayScreen.endGameImmediately(Score.EndMessage.USER_REQUESTED);
            }
            // Goes through the singleplayer entry point with SHOW_MAIN_MENU; a running replay is
            // stopped first so it does not continue after leaving.
            DisplayManager.singleplayerScreenRequestsAction(DisplayManager.SHOW_MAIN_MENU, null);
        } else if (b.equals(skinButton)) {
            // On 32-bit and 64-bit Linux, a skin notice from DisplayManager is shown instead of
            // the skin screen.
            Constants.OS os = UpdaterUtilities.getOperatingSystem();
            if (os == Constants.OS.LINUX_32 || os == Constants.OS.LINUX_64) {
                DisplayManager.showSkinBugMessage();
            } else {
                skinScreen.showOKButton(false);
                setInternalScreen(skinScreen);
            }
        } else if (b.equals(playerButton)) {
            // The player buttons are reloaded on each press before the view is shown.
            playerScreen.loadPlayerButtons();
            setInternalScreen(playerScreen);
        } else if (b.equals(newButton)) {
            // Opens the editor on a new, empty LevelSystem on the Swing event thread; a file it
            // saves into the directory reaches the list through the watcher.
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    LevelEditor editor = new LevelEditor(new LevelSystem(), false);
                    editor.setVisible(true);
                }
            });
        } else if (b instanceof ActionButton) {
            // A list button's action value is its index in the parallel arrays; the old highlight
            // is cleared before the new one is set.
            int selectedLevelSystem = ((ActionButton)b).getAction();
            if (selectedLS != NONE_SELECTED) {
                restoreLSButton(lsButtons[selectedLS]);
            }
            selectedLS = selectedLevelSystem;
            setCurrentLSButton(lsButtons[selectedLS]);
            Screen intScreen = internalScreen.getScreen();
            if (intScreen == null ||
                    intScreen.equals(logoScreen) ||
                    intScreen.equals(lsInfoScreen) ||
                    intScreen.equals(skinScreen) ||
                    intScreen.equals(playerScreen)) { //if the screen was just showing logo, or a player info screen, reset the internal screen to be about the newly selected level system
                File lsFile = new File("custom" + File.separator + lsFileNames[selectedLS]);
                LevelSystem ls = new LevelSystem(lsFile);
                lsInfoScreen.setLevelSystem(ls, lsFile);
                setInternalScreen(lsInfoScreen);
            } else if (intScreen.equals(scoreScreen)) { //otherwise, if the screen was showing a score screen, reset the score screen list to show the new level system's scores.
                setScoreScreenList(selectedLevelSystem);
            }
        }
    }
    
    /**
     * Loads the level system only to get its ID and name; the list is titled "<name> (Custom)",
     * and the score screen is re-parented to this screen so its requests come back to
     * actionRequested.
     */
    private void setScoreScreenList(int targetLS) {
        LevelSystem ls = new LevelSystem(new File("custom" + File.separator + lsFileNames[targetLS]));
        ScoreList list = Database.loadCustomHighScores(ls.getID(), 20, ls.getName() + " (Custom)");
        list.showNumber = true;
        list.showSurvivalLevel = true;
        list.showClearCounts = true;
        list.showGrade = true;
        list.showScore = true;
        list.showTime = true;
        list.showCategory = false;
        list.showLines = true;
        list.showPlayer = true;
        scoreScreen.setScoreList(new ScoreList[]{list});
        scoreScreen.setParent(this);
        scoreScreen.showBackButton(false);
        scoreScreen.showMenuButton(false);
        scoreScreen.showSummaryButton(true);
        scoreScreen.showNextScreenButton(false);
        scoreScreen.showReplayButton(true);
        scoreScreen.unselectAllButtons();
        setInternalScreen(scoreScreen);
    }
    
    /**
     * Change this screen to show the given array of ScoreLists immediately.
     * @param list the ScoreLists to show
     * @param recentScore the recently added score
     */
    public void showScoreScreen(ScoreList[] list, Score recentScore) {
        scoreScreen.setScoreList(list);
        scoreScreen.setRecentlyAddedScore(recentScore);
        showScoreScreen();
    }
    
    /**
     * If the score screen is already set up, use this method to show it.
     */
    public void showScoreScreen() {
        // Unlike setScoreScreenList, this keeps the lists already set on the score screen and
        // selects the NEXT_SCREEN button instead of clearing the selection.
        scoreScreen.showNextScreenButton(false);
        scoreScreen.showMenuButton(false);
        scoreScreen.showBackButton(false);
        scoreScreen.setSelectedButton(ScoreListScreen.NEXT_SCREEN);
        scoreScreen.showReplayButton(true);
        scoreScreen.showSummaryButton(true);
        //Change to score screen
        setInternalScreen(scoreScreen);
    }
    
    /**
     * This method is used to allow action to be requested from child screens
     * and passed up the hierarchy, eventually to DisplayManager.
     * @param action the desired action
     * @param requestor which Screen requested the action
     */
    @Override
    public void actionRequested(int action, Screen requestor) {
        // Score-list requests act on that screen's selected score: a summary or replay replaces
        // the internal view, and PLAY_LEVEL goes up to DisplayManager.
        if (requestor instanceof ScoreListScreen) {
            Score targetScore = ((ScoreListScreen)requestor).getSelectedScore();
            switch (action) {
            case DisplayManager.SHOW_SUMMARY:
                summaryScreen.setScore(targetScore);
                setInternalScreen(summaryScreen);
                break;
            case DisplayManager.SHOW_REPLAY:
                replayScreen.startNewReplay(targetScore);
                setInternalScreen(replayScreen);
                break;
            case DisplayManager.PLAY_LEVEL:
                // The score's own level system and source are passed on, so the source is whatever
                // the score records rather than always CUSTOM.
                DisplayManager.customScreenRequestsAction(DisplayManager.PLAY_LEVEL, targetScore.levelSystem, targetScore.getSource());
                break;
            default:
                break;
            }
        } else if (requestor instanceof SummaryScreen) {
            // The summary is opened from the score list, so High Scores goes back to that list.
            Score targetScore = summaryScreen.getScore();
            switch (action) {
            // Returns to the score screen with the lists it already holds; nothing is reloaded
            // from the database.
            case DisplayManager.SHOW_LEADERBOARD:
                showScoreScreen();
                break;
            case DisplayManager.PLAY_LEVEL:
                DisplayManager.customScreenRequestsAction(DisplayManager.PLAY_LEVEL, targetScore.levelSystem, targetScore.getSource());
                break;
            case DisplayManager.SHOW_REPLAY:
                replayScreen.startNewReplay(targetScore);
                setInternalScreen(replayScreen);
                break;
            default:
                break;
            }
        }
    }
}
