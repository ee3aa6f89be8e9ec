package jester.gui;

import java.awt.event.KeyEvent;
import java.io.File;
import java.util.Stack;

import jester.Database;
import jester.Jester;
import jester.config.ConfigManager;
import jester.config.Core;
import jester.config.KeyConfig;
import jester.gui.components.ActionButton;
import jester.gui.components.Button;
import jester.gui.components.Component;
import jester.gui.components.ComponentListener;
import jester.gui.components.FileSelectButton;
import jester.gui.components.InternalScreen;
import jester.gui.components.Label;
import jester.gui.components.Screen;
import jester.scoring.ScoreList;
import jester.singleplayer.SPScreen;

import org.lwjgl.opengl.GL11;
import org.newdawn.slick.Color;
import org.newdawn.slick.Graphics;

/************************************************************************************************/
/**Jester mainscreen. The mainscreen provides a link for all the major features of Jester, and
 * allows the user to access all of these conveniently. The actual function of the components
 * in the mainscreen is implemented by other components of JesterGUI; this component just keeps
 * track of which is supposed to be active and passes on any messages.
 * 
 * The following features of the GUI should be obvious in this class:
 * <UL>
 * <LI>Rendering system: No forms for this screen, but the {@link Screen#render(Graphics, float, float)}
 *     method could be extracted into a base class for all Components. There is an actual
 *     {@link #renderChildren(Graphics)} method that would have to be modified, though.
 * <LI>The menuStack is a special feature for this class. Not all screens need to use
 *     a menu structure, but for our purposes, making the Stack available in the base
 *     {@link Screen} class could be useful.
 * </UL>
 */
public class MenuScreen extends Screen implements ComponentListener {
    /***********************************************************************************************/
    //CONSTANTS

    /**Represents the singleplayer button's action code */
    private static final int SINGLEPLAYER   = 0;

    /**Represents the leaderboard button's action code */
    private static final int LEADERBOARD    = 1;

    /**Represents the watch replay button's action code */
    private static final int REPLAYS        = 2;

    /**Represents the custom button's action code */
    private static final int CUSTOM         = 3;

    /**Represents the options button's action code */
    private static final int OPTIONS        = 4;

    /**Represents the help button's action code */
    private static final int HELP           = 5;

    /**Represents the about button's action code */
    private static final int ABOUT          = 6;

    /**Represents the quit button's action code */
    private static final int QUIT           = 7;

    /**Represents the buttons button's action code */
    private static final int BUTTONS        = 8;

    /**Represents the sounds button's action code */
    private static final int SOUNDS         = 9;

    /**Represents the skin button's action code */
    private static final int SKIN           = 10;

    /**Represents the back button's action code */
    private static final int BACK           = 11;

    /**Represents the preferences button's action code */
    private static final int PREFERENCES    = 12;

    /**Represents the check for updates button's action code */
    private static final int UPDATE         = 13;

    /**Represents the player button's action code */
    private static final int PLAYER         = 14;



    /***********************************************************************************************/
    //GRAPHICAL ELEMENTS VARIABLES
    /*
     * Most of the variables below are used in rendering and depend both on
     * artistic choice and on the actual size of the images used.
     */
    /**The X-position of the background image */
    float backgroundX   = 0;

    /**The Y-position of the background image */
    float backgroundY   = 0;

    /**The X-position of the logo image */
    float logoX         = 156;

    /**The Y-position of the logo image */
    float logoY         = 58;

    /**The x-position of the control panel image */
    float panelX        = 0;

    /**The y-position of the control panel image */
    float panelY        = 245;

    /**The x-position of the menu buttons */
    float menuX         = 520;

    /**The y-position of the menu buttons, including spacing */
    float menuY         = 295;

    /**The height of the menu buttons, including spacing */
    float buttonHeight  = 26;

    /**The width of the buttons */
    float buttonWidth   = 180;

    /**How big to render the button text */
    float buttonTextHeight = 18;

    /**How big to render the button text when hovered */
    float buttonHoverHeight   = 18;
    






    /***********************************************************************************************/
    //JESTER ADDED VARIABLES
    /*
     * The actual MenuScreen is composed of buttons and an internal
     * screen - the internal screen displays a preview of whatever the
     * hovered button leads to.
     */


    //BUTTONS
    ActionButton[] mainMenu;
    /**
     * Titles and mainMenuActions are paired by index; both arrays must keep the same length and
     * order, or a button gets the wrong action code.
     */
    String[] mainMenuTitles = {
            "Singleplayer",
            "Leaderboard",
            "Watch Replay",
            "Custom Game",
            "Options",
            "Update",
            "About",
            "Quit"
    };
    /**
     * Holds UPDATE in the slot where HELP might sit, so HELP never reaches a button from this
     * table.
     */
    int[] mainMenuActions = {
            SINGLEPLAYER,
            LEADERBOARD,
            REPLAYS,
            CUSTOM,
            OPTIONS,
            UPDATE,
            ABOUT,
            QUIT
    };

    /**
     * Options buttons use the same positions as the main menu; only one set is visible at a time.
     */
    ActionButton[] optionsMenu;
    /**
     * Paired by index with optionsMenuActions; keep lengths and order equal.
     */
    String[] optionsMenuTitles = {
            "Preferences",
            "Buttons",
            "Sounds",
            "Skin",
            "Player",
            "Back"
    };
    int[] optionsMenuActions = {
            PREFERENCES,
            BUTTONS,
            SOUNDS,
            SKIN,
            PLAYER,
            BACK
    };

    //CURRENT MENU - the previously shown menus are kept on menuStack so the back button can go back one level
    ActionButton[] currentMenu;
    // Used to keep track of component that was pressed down on, must be clicked before other screens work
    Component pressedComponent;

    /**
     * Each setCurrentMenu call pushes the menu it replaces, and backSelected pops one level.
     */
    Stack<ActionButton[]> menuStack = new Stack<ActionButton[]>();

    //INTERNAL SCREEN
    //position and size of the preview screen we display
    float internalScreenX       = 175;
    float internalScreenY       = 295;
    /**
     * Keeps the 4:3 ratio of the previewed screens, 285.7143 / 214.28572 = 1.3333.
     */
    float internalScreenWidth   = 285.7143f;
    float internalScreenHeight  = 214.28572f;

    //The internal screen may show no screen at all, in which case an icon is drawn over it.
    InternalScreen internalScreen;

    SPScreen spScreen;
    CustomScreen customScreen;
    ReplayMenuScreen replayMenuScreen;
    ScoreListScreen scoreScreen = new ScoreListScreen();

    /**
     * Taken from {@link DisplayManager#skinScreen} while rendering.
     */
    SkinScreen skinScreen;

    /**
     * Taken from {@link DisplayManager#playerSelectScreen} while rendering.
     */
    PlayerSelectScreen playerScreen;    
    AboutScreen aboutScreen;

    /***********************************************************************************************/
    //CONSTRUCTORS
    /**Initializes the interface graphical elements: the internal preview screen
     * and the main and options menu buttons.
     */
    public MenuScreen() {
        //Initialize the internal screen with no screen so nothing is drawn in it
        //at the beginning.

        internalScreen = new InternalScreen(
                null,
                internalScreenX,
                internalScreenY,
                internalScreenWidth,
                internalScreenHeight);
        // The preview only displays a screen; input goes to the menu buttons, not to the previewed
        // screen.
        internalScreen.setUserInputEnabled(false);

        addChild(internalScreen);

        //Now initialize all our Slick graphical components that form
        //the meat of our GUI interface. XXX Encapsulate.
        mainMenu = new ActionButton[mainMenuTitles.length];

        //Keep track of our positions. A table might be a nice way to save both positions
        //and menu action codes - but we do it this hacky way while it lasts.
        for(int k = 0; k < mainMenuTitles.length; k++) {
            // Buttons stack downward by buttonHeight, e.g. the fourth one (k = 3) sits at 295 + 3
            // * 26 = 373.
            mainMenu[k] = new ActionButton(
                    mainMenuTitles[k],
                    mainMenuActions[k],
                    buttonTextHeight,
                    menuX,
                    menuY + k * buttonHeight,
                    buttonWidth, buttonHeight);


            mainMenu[k].setJustification(Label.LEFT);
            mainMenu[k].setHoverLook(Color.cyan, buttonHoverHeight);
            mainMenu[k].addListener(this);
            // setCurrentMenu shows only the active set, so every set starts hidden.
            mainMenu[k].setVisible(false);  //main menu is hidden by default, then activated in setCurrentMenu()
            addChild(mainMenu[k]);
        }

        optionsMenu = new ActionButton[optionsMenuTitles.length];

        //Keep track of our positions. A table might be a nice way to save both positions
        //and menu action codes - but we do it this hacky way while it lasts.
        for(int k = 0; k < optionsMenuTitles.length; k++) {
            optionsMenu[k] = new ActionButton(
                    optionsMenuTitles[k],
                    optionsMenuActions[k],
                    buttonTextHeight,
                    menuX,
                    menuY + k * buttonHeight,
                    180, buttonHeight);

            optionsMenu[k].setJustification(Label.LEFT);
            optionsMenu[k].setHoverLook(Color.cyan, buttonHoverHeight);
            optionsMenu[k].addListener(this);
            optionsMenu[k].setVisible(false);  //options menu is hidden by default, then activated in setCurrentMenu()
            addChild(optionsMenu[k]);
        }

        //Initialize it to the main menu button set.
        setCurrentMenu(mainMenu);

    }

    /**
     * Loads the score lists for all players into the leaderboard preview, with the player name
     * shown on each entry.
     */
    public void loadDummyScores(){
    	ScoreList [] scoreLists = Database.getBasicCurveScores("All Players");
    	for(ScoreList s : scoreLists){
    		s.showPlayer = true;
    	}
    	scoreScreen.setScoreList(scoreLists);
    	scoreScreen.showMenuButton(true);
    	scoreScreen.showBackButton(false);
    	scoreScreen.showNextScreenButton(false);
    	scoreScreen.showReplayButton(true);
    	scoreScreen.showSummaryButton(true);
    	scoreScreen.unselectAllButtons();

    }




    /**
     * Maps our action constants to the actions requested from the DisplayManager.
     * XXX This really should be delegated to another class.
     */
    private synchronized void actionPerformed(ActionButton button) {

        //First we ask the button what its action command is.
        int action = button.getAction();

        // Action codes here are DisplayManager's own numbering, not the MenuScreen constants; each
        // branch converts one to the other.
        if(action == SINGLEPLAYER) {
            DisplayManager.mainMenuRequestsAction(DisplayManager.SHOW_SINGLEPLAYER_SCREEN);
        } else if(action == CUSTOM) {
            DisplayManager.mainMenuRequestsAction(DisplayManager.SHOW_CUSTOM_SCREEN);
        } else if(action == HELP) {
            DisplayManager.mainMenuRequestsAction(DisplayManager.SHOW_HELP_SCREEN);
        } else if(action == ABOUT) {
            DisplayManager.mainMenuRequestsAction(DisplayManager.SHOW_ABOUT_SCREEN);
        } else if(action == OPTIONS) {
            // Options is switched locally, pushing the main menu so Back returns to it.
            setCurrentMenu(optionsMenu);
        } else if(action == QUIT) {
            DisplayManager.mainMenuRequestsAction(DisplayManager.QUIT_PROGRAM);
        } else if(action == BUTTONS) {
            DisplayManager.mainMenuRequestsAction(DisplayManager.SHOW_KEY_CONFIG);
        } else if(action == SOUNDS) {
            DisplayManager.mainMenuRequestsAction(DisplayManager.SHOW_SOUND_CONFIG);
        } else if(action == SKIN) {
            DisplayManager.mainMenuRequestsAction(DisplayManager.SHOW_SKIN_SCREEN);
        } else if(action == BACK){
            backSelected();
        } else if(action == LEADERBOARD) {
            DisplayManager.mainMenuRequestsAction(DisplayManager.SHOW_LEADERBOARD);
        } else if(action == REPLAYS) {
            DisplayManager.mainMenuRequestsAction(DisplayManager.SHOW_REPLAY_MENU);
        } else if(action == PREFERENCES) {
            DisplayManager.mainMenuRequestsAction(DisplayManager.SHOW_PREFERENCES);
        } else if(action == PLAYER) {
            DisplayManager.mainMenuRequestsAction(DisplayManager.SHOW_PLAYER_SELECT);
        } else if(action == UPDATE){
            // Update is handled directly and leaves the current menu in place.
            Jester.checkForUpdatesWithPopup(false);
        }
    }

    /**
     * Creates hidden file select buttons for the level system files in a directory,
     * followed by a back button.
     * @param directory the directory whose files get a button each
     * @param action    the action code given to the file buttons
     * @return the created buttons, the back button last
     */
    private Button[] setupDirectoryContentButtons(File directory, int action) {
        // One file button is made per matching level system file, and the back button is added
        // after them, so the result always holds at least one element.
        File[] files = directory.listFiles(ConfigManager.levelSystemFilter);
        Button[] buttons = new Button[files.length + 1];

        for(int k = 0; k < buttons.length-1; k++) {
            buttons[k] = new FileSelectButton(
                    files[k],
                    action,
                    buttonTextHeight,
                    menuX,
                    menuY + k * buttonHeight,
                    180, buttonHeight);
            buttons[k].setJustification(Label.LEFT);
            buttons[k].setHoverLook(Color.cyan, buttonHoverHeight);
            buttons[k].addListener(this);
            buttons[k].setVisible(false);  //FileLoad menu is hidden by default
            addChild(buttons[k]);
        }

        // The back button sits one row below the last file button and carries BACK, so it uses
        // backSelected like the other menus.
        buttons[buttons.length-1] = new ActionButton(
                "Back",
                BACK,
                buttonTextHeight,
                menuX,
                menuY + (buttons.length-1) * buttonHeight,
                180, buttonHeight);

        buttons[buttons.length-1].setJustification(Label.LEFT);
        buttons[buttons.length-1].setHoverLook(Color.cyan, buttonHoverHeight);
        buttons[buttons.length-1].addListener(this);
        buttons[buttons.length-1].setVisible(false);  //FileLoad menu is hidden by default
        addChild(buttons[buttons.length-1]);

        return buttons;
    }


    /**
     * Clears the back history first so that the main menu is pushed onto an empty stack and
     * becomes the only level left.
     */
    public synchronized void reset(){
        menuStack.clear();
        setCurrentMenu(mainMenu);
    }


    private synchronized void backSelected() {

        // The main menu is the root, so Back does nothing there and the stack is left as it is.
        if(!currentMenu.equals(mainMenu)) {
            //swap in the last set of actively used buttons
            if(currentMenu != null) {
                for(Button button : currentMenu) {
                    button.setVisible(false);
                }
            }

            // Relies on the stack holding the menu shown before; every non-main menu was reached
            // through setCurrentMenu, which pushes it.
            currentMenu = menuStack.pop();

            if(currentMenu != null) {
                for(Button button : currentMenu) {
                    button.setVisible(true);
                }
            }

        }
    }





    /**
     * Allows us to change what buttons are being rendered; the menu shown
     * before is pushed on the menu stack so it can be returned to.
     */
    private synchronized void setCurrentMenu(ActionButton[] menu) {
        if(currentMenu != null) {
            for(Button button : currentMenu) {
                button.setVisible(false);
            }

            // Only a non-null previous menu is pushed, so the first call from the constructor
            // leaves the stack empty.
            menuStack.push(currentMenu);
        }

        currentMenu = menu;

        if(currentMenu != null) {
            for(Button button : currentMenu) {
                button.setVisible(true);
            }
        }


    }

    /***********************************************************************************************/
    //RENDERING ROUTINES




    /**
     * Renders the menu, its buttons and the preview of the hovered button
     * into the Slick2D graphics context passed in from DisplayManager.
     * @param g          graphics context we render into
     * @param viewWidth  how wide we are
     * @param viewHeight ditto regarding how tall we are
     */
    @Override
    public synchronized void render(Graphics g, float viewWidth, float viewHeight) {
    	// The singleplayer screen is only taken from the DisplayManager once.
    	
    	if(spScreen == null){
    		// Later frames keep the first non-null reference, unlike the other screens, which are
    		// re-read from DisplayManager every frame.
    		spScreen = DisplayManager.spScreen;
    	}
    	
        customScreen = DisplayManager.customScreen;
        replayMenuScreen = DisplayManager.replayMenuScreen;
        skinScreen = DisplayManager.skinScreen;
        playerScreen = DisplayManager.playerSelectScreen;
        aboutScreen = DisplayManager.aboutScreen;

        //Draw the background into the specified viewport
        drawBackground(g, Core.mm_background, null, null, viewWidth, viewHeight,false,true);

        // Sets up the scaled coordinate system; everything up to restoreScreen draws in it using
        // scale.
        setupScreen(viewWidth, viewHeight);
        Renderer.drawImage(g, Core.mm_logo, logoX, logoY,scale);
        Renderer.drawImage(g, Core.mm_panel, panelX, panelY,scale);            //draw the master button panel

        // Add some beta info
        Renderer.drawString(g, "BETA 2", Core.coreFont, 20.f, 
        		logoX+460, logoY+115, Color.red, scale);

        //RENDERING
        //Render main
        for(int k = 0; k < currentMenu.length; k++) {
            currentMenu[k].render(g, scale);

            //Mark the update button with an icon right of its text when an update is available.
            if((currentMenu[k].getAction() == UPDATE) && Jester.updateKnownToBeAvailable()){
                // Places the icon 2 units right of the text's rendered width, so it follows the
                // length of the title.
                float x = currentMenu[k].getX() + currentMenu[k].getFont().getWidth(currentMenu[k].getText(), currentMenu[k].getTextHeight()) + 2;
                float y = currentMenu[k].getY() + 4;
                Renderer.drawImage(g, Core.icon_update, x, y,0.2f, currentMenu[k].hasHover() ? Color.cyan : Color.white ,scale);
            }
        }

        //Render the internal screen content
        //Buttons without a screen of their own get an icon drawn instead.

        int hoveredButton = -1;

        // Options is scanned first and main menu last, so when both report hover the main menu's
        // action wins.
        for(ActionButton testButton : optionsMenu){
            if(testButton.hasHover()) {
                hoveredButton = testButton.getAction();
            }
        }

        for(ActionButton testButton : mainMenu){
            if(testButton.hasHover()) {
                hoveredButton = testButton.getAction();
            }
        }

        // Buttons without a screen clear the preview and draw an icon through a GL translate, each
        // push balanced by a pop so the transform does not leak.
        if(hoveredButton == OPTIONS){
            internalScreen.setScreen(null);
            GL11.glPushMatrix();
            GL11.glTranslatef((internalScreenX+60)*scale, (internalScreenY+20)*scale, 0);
            Renderer.drawImage(g, Core.icon_preferences, 0, 0, scale*10);
            GL11.glPopMatrix();
        } else if(hoveredButton == BUTTONS){
            internalScreen.setScreen(null);
            GL11.glPushMatrix();
            GL11.glTranslatef((internalScreenX+70)*scale, (internalScreenY+20)*scale, 0);
            Renderer.drawImage(g, Core.icon_controls, 0, 0, scale*10);
            GL11.glPopMatrix();
        } else if(hoveredButton == SOUNDS){
            internalScreen.setScreen(null);
            GL11.glPushMatrix();
            GL11.glTranslatef((internalScreenX+70)*scale, (internalScreenY+20)*scale, 0);
            Renderer.drawImage(g, Core.icon_sound, 0, 0, scale*10);
            GL11.glPopMatrix();
        } else if(hoveredButton == UPDATE){
            // This icon is placed directly with Renderer coordinates instead of a GL translate, so
            // no matrix push is needed.
            internalScreen.setScreen(null);
            Renderer.drawImage(g, Core.icon_update,internalScreenX+40,internalScreenY-5, 2.0f,  Color.black ,scale);
        } else if (hoveredButton == SINGLEPLAYER) {
        	internalScreen.setScreen(spScreen);
        } else if (hoveredButton == CUSTOM) {
        	internalScreen.setScreen(customScreen);
        } else if (hoveredButton == REPLAYS) {
        	internalScreen.setScreen(replayMenuScreen);
        } else if(hoveredButton == LEADERBOARD) {
        	internalScreen.setScreen(scoreScreen);
        } else if(hoveredButton == PLAYER){
        	internalScreen.setScreen(playerScreen);
        } else if(hoveredButton == ABOUT){
        	internalScreen.setScreen(aboutScreen);
        } else if(hoveredButton == PREFERENCES){
            internalScreen.setScreen(null);
            GL11.glPushMatrix();
            GL11.glTranslatef((internalScreenX+60)*scale, (internalScreenY+20)*scale, 0);
            Renderer.drawImage(g, Core.icon_preferences, 0, 0, scale*10);
            GL11.glPopMatrix();
        } else if(hoveredButton == QUIT){
            internalScreen.setScreen(null);
            GL11.glPushMatrix();
            GL11.glTranslatef((internalScreenX+40)*scale, (internalScreenY)*scale, 0);
            Renderer.drawImage(g, Core.icon_exit, 0, 0, scale*7);
            GL11.glPopMatrix();
        } else if(hoveredButton == BACK){
            internalScreen.setScreen(null);
            GL11.glPushMatrix();
            GL11.glTranslatef((internalScreenX+60)*scale, (internalScreenY+20)*scale, 0);
            Renderer.drawImage(g, Core.icon_back, 0, 0, scale*1.3f);
            GL11.glPopMatrix();
        } else if(hoveredButton == SKIN){
            internalScreen.setScreen(skinScreen);
        } else {
            // no button hovered, remove whatever was on the internal screen.
            internalScreen.setScreen(null);
        }

        //The remaining components are in the component hierarchy and are drawn here.
        renderChildren(g);


        //Leave the screen's rendering state as we found it.
        restoreScreen();
    }


    /***********************************************************************************************/
    // ACTION LISTENER FUNCTIONS - implements ComponentListener
    /**Indicates that the mouse button was pressed on a component of this screen.
     */
    public void mousePressed(Component component) {
        // Remembered so that a release only triggers an action on the same component the press
        // started on.
        pressedComponent = component;
    }

    //Performs the button's action when it is released on the component it was pressed on.
    public void mouseReleased(Component component) {
        // Dragging off a button before releasing cancels the click, and only ActionButtons carry
        // actions.
        if(component == pressedComponent) {
            if(component instanceof ActionButton) {
                ActionButton button = (ActionButton) component;
                actionPerformed(button);
            }
        }
    }

    public void mouseMoved(Component component) {
    }

    public void mouseDragged(Component component) {
    }

    public void keyPressed(Component component, KeyEvent event) {

    }

    public void keyReleased(Component component, KeyEvent event) {
    }

    /**
     * Arrow navigation wraps around the current menu; with nothing hovered, UP picks the last
     * button and DOWN the first.
     */
    public void keyPressed(KeyEvent e){
        int keyLocation = e.getKeyLocation();
        int key = e.getKeyCode();
        KeyConfig myKeyConfig = ConfigManager.getCurrentPlayer().keyConfig;
        //Handles menu navigation
        switch (myKeyConfig.getMenuAction(e)){
            case UP:
            case LEFT:
                boolean foundHover = false;
                // Stops at the first hovered button so hover moves exactly one step even if
                // several report hover.
                for (int k = 0; k < currentMenu.length && !foundHover; k++) {
                    if (currentMenu[k].hasHover()){
                        currentMenu[k].setHover(false);
                        // Adding length before subtracting keeps the index non-negative, e.g. k =
                        // 0 in an 8-button menu gives (0 + 8 - 1) % 8 = 7.
                        currentMenu[(k + currentMenu.length - 1) % currentMenu.length].setHover(true);
                        foundHover = true;
                    }
                }
                if(!foundHover && ((currentMenu.length - 1) >= 0) && currentMenu[currentMenu.length - 1] != null){
                    currentMenu[currentMenu.length - 1].setHover(true);
                }
                break;

            case DOWN:
            case RIGHT:
                foundHover = false;
                for (int k = 0; k < currentMenu.length && !foundHover; k++) {
                    if (currentMenu[k].hasHover()){
                        currentMenu[k].setHover(false);
                        currentMenu[(k + 1) % currentMenu.length].setHover(true);
                        foundHover = true;
                    }
                }
                if(!foundHover && (currentMenu.length > 0) && currentMenu[0] != null){
                    currentMenu[0].setHover(true);
                }
                break;

            case SELECT:
                // If a button is hovered select it
                foundHover = false;
                // Runs the action of the first hovered button only; with nothing hovered SELECT
                // does nothing.
                for (int k = 0; k < currentMenu.length && !foundHover; k++) {
                    if (currentMenu[k].hasHover()){                  	
                        actionPerformed(currentMenu[k]);
                        foundHover = true;
                    }
                }
                break;
                
            case BACK:
                backSelected();
                break;
        }
    }
}
