/*
 * Draws the end-of-game summary for one Score and turns its menu buttons into navigation requests.
 * The constructor builds six ActionButtons whose array positions equal the action constants, so
 * the show methods can index by constant, and registers each with a SimpleFocusPolicy. Callers
 * must give a score through setScore before render runs. Each frame, render tints the background
 * by the end message and lays out the visible buttons, then draws whichever statistics the score's
 * LevelSystem enables, followed by the rotation and shift skill bars. keyPressed and buttonPressed
 * pass choices either to the parent screen or to DisplayManager's static request method.
 */
package jester.gui;

import common.Utilities;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import jester.Database;
import jester.config.ConfigManager;
import jester.config.Core;
import jester.config.KeyConfig;
import jester.config.LevelSystem;
import jester.config.Skin;
import jester.gui.components.ActionButton;
import jester.gui.components.Button;
import jester.gui.components.ButtonListener;
import jester.gui.components.Component;
import jester.gui.components.Screen;
import jester.gui.components.SmartImage;
import jester.gui.components.focus.SimpleFocusPolicy;
import jester.scoring.Score;
import jester.singleplayer.SPData;

import org.newdawn.slick.Color;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.geom.Rectangle;

/**
 * This Screen shows the summary of a player's play. It includes all of the various scoring statistics,
 * and lists options like "Retry" and "Watch Replay."
 *
 */
public class SummaryScreen extends Screen implements ButtonListener {

    /**
     * The score to be displayed.
     */
    Score score;

    /**
     * The maximum number of menu items.
     */
    private static final int MAX_BUTTONS = 4;

    /**
     * Each constant is both the button's action code and its index in menuButtons, because the
     * constructor fills the array in this order.
     */
    public static final int NEXT_SCREEN=0;
    public static final int HIGH_SCORES=1;
    public static final int RETRY=2;
    public static final int WATCH_REPLAY=3;
    public static final int MAIN_MENU=4;
    public static final int BACK=5;


    /**
     * The menu buttons, in the order they appear on the screen, from top to bottom.
     */
    ActionButton[] menuButtons;

    /**
     * The height of the font for this Screen's elements.
     */
    public static int fontHeight = 16;

    /**
     * Font height for the menu buttons; it also sets the control line spacing used in render, 12 *
     * 5 / 4 = 15.
     */
    public static int controlFontHeight = 12;


    /**
     * The color to use for the font.
     */
    public static Color fontColor = Color.white;

    /**
     * The color to use for the selected item.
     */
    Color selectedItemFontColor = Color.cyan;

    /**
     * The color to use for unselected menu items.
     */
    Color menuItemFontColor = Color.white;

    /**
     * Default constructor
     */
    public SummaryScreen() {
        // Buttons are built with zero position and size; render sets both each frame from which
        // buttons are visible.
        width = 320;
        height = 420;
        // MAX_BUTTONS + 2 gives six slots, one per constant from NEXT_SCREEN (0) to BACK (5).
        menuButtons = new ActionButton[MAX_BUTTONS + 2];
        menuButtons[0] = new ActionButton("Next",NEXT_SCREEN,controlFontHeight,0,0,0,0);
        menuButtons[1] = new ActionButton("High Scores",HIGH_SCORES,controlFontHeight,0,0,0,0);
        menuButtons[2] = new ActionButton("Retry",RETRY,controlFontHeight,0,0,0,0);
        menuButtons[3] = new ActionButton("Watch Replay",WATCH_REPLAY,controlFontHeight,0,0,0,0);
        menuButtons[4] = new ActionButton("Main Menu",MAIN_MENU,controlFontHeight,0,0,0,0);
        menuButtons[5] = new ActionButton("Back",BACK,controlFontHeight,0,0,0,0);
        // The focus policy must be set before the loop, which casts getFocusPolicy() to
        // SimpleFocusPolicy.
        setFocusPolicy(new SimpleFocusPolicy());
        for (ActionButton b : menuButtons) {
            // Each button is styled, made a child for drawing, wired back to buttonPressed and
            // added to keyboard focus, all with the same first argument 0.
            b.setHoverLook(Color.cyan, b.getTextHeight());
            addChild(b);
            b.addButtonListener(this);
            ((SimpleFocusPolicy) getFocusPolicy()).addItem(0, b);
        }

    }

    /**
     * Constructor specifying the parent
     * @param parent
     */
    public SummaryScreen(Screen parent)
    {
        // Runs the default constructor first so the buttons exist, then stores the parent that
        // buttonPressed sends High Scores, Retry and Watch Replay requests to.
        this();
        this.parent = parent;
    }

    /**
     * Set the score to be summarized.
     *
     * @param s The score to be summarized.
     */
    public void setScore(Score s) {
        // The score is kept by reference and read on every render call.
        score = s;
    }

    /**
     * Set the score to be summarized.
     * @param scoreID
     */
    public void setScore(int scoreID)
    {
        // Loads the single-player score with this ID from the Database and summarizes it.
        setScore(Database.loadSPScore(scoreID));
    }

    /**
     * Get the score being summarized
     * @return
     */
    public Score getScore() {
        // Null until one of the setScore methods has been called.
        return score;
    }

    /**
     * Showing Next also makes it the only hovered button, so a SELECT key press activates it by
     * default; hiding it leaves hover states as they are.
     */
    public void showNextButton(boolean b)
    {
        menuButtons[0].setVisible(b);
        if (b) 
        {
            for (ActionButton button : menuButtons)
                button.setHover(false);
            menuButtons[0].setHover(true);
        }
    }

    public void setRetryText(String text)
    {
        // Index 2 is the RETRY slot, so only that button's label changes; its action code stays
        // RETRY.
        menuButtons[2].setText(text);
    }

    /**
     * The show methods index menuButtons by action constant, which works because slot and constant
     * match.
     */
    public void showBackButton(boolean b)
    {
        menuButtons[BACK].setVisible(b);
    }

    public void showMenuButton(boolean b)
    {
        menuButtons[MAIN_MENU].setVisible(b);
    }
    public void showScoresButton(boolean b)
    {
        menuButtons[HIGH_SCORES].setVisible(b);
    }
    public void showRetryButton(boolean b)
    {
        menuButtons[RETRY].setVisible(b);
    }
    public void showReplayButton(boolean b)
    {
        menuButtons[WATCH_REPLAY].setVisible(b);
    }


    /**
     * Render this Screen.
     *
     * @param g The Graphics context with which to render.
     * @param availableWidth The width available for this Screen.
     * @param availableHeight The height available for this Screen.
     */
    @Override
    public void render(Graphics g, float availableWidth, float availableHeight) 
    {
        // The early return comes before setupScreen, so no restoreScreen call is needed on this
        // path.
        if (score == null) {
            System.out.println("The Score for the Summary Screen is null. That's really strange.");
            return;
        }
        // The tint is light blue when the score ended with ALL_CLEAR and light red for any other
        // message, both at alpha 20.
        SmartImage background = Core.score_background;
        Color backgroundTint = null;
        if (score.message == Score.EndMessage.ALL_CLEAR)
            backgroundTint = new Color(0, 0, 255, 20);
        else
            backgroundTint = new Color(255, 0, 0, 20);
        drawBackground(g, background, null, backgroundTint, availableWidth, availableHeight, true, false);

        // setupScreen is called after the background and paired with restoreScreen at the end of
        // this method; an early return between them would skip restoreScreen.
        setupScreen(availableWidth, availableHeight);

        LevelSystem ls = score.levelSystem;

        
        // The line step is the font height of a fixed sample string at fontHeight, plus one sixth,
        // to leave spacing between rows.
        float lineSpace = Core.coreFont.getHeight("|_)(WRLIRJ#LKR{}", fontHeight)*7f/6f;
        // Button block starts at y = 340; it is shifted below when fewer than four buttons are
        // visible.
        float elementY = 340;

        float buttonWidth = width-2,
                controlLineSpace = controlFontHeight * 5f / 4f,
                buttonHeight = controlLineSpace;


        // Controls are laid out only if at least one button is visible; the result also decides
        // where the summary text starts.
        boolean showControls = false;
        for (ActionButton b : menuButtons)
            if (b.isVisible()) {
                showControls = true;
                break;
            }
        
        // draw the dark transparent pane over the play window
        // that will display the statistics.
        Renderer.fillRectangle(g, new Rectangle(0, 0, width, height), new Color(0, 0, 0, 180), scale);

        if (showControls) {
            // The grey pane is four control lines tall, 4 * 15 = 60 at the default font, whatever
            // the number of visible buttons.
            Renderer.fillRectangle(g, 0, elementY, width, controlLineSpace * 4,
                    new Color(100, 100, 100, 80), scale);


            int buttonCount = 0;
            for (ActionButton b : menuButtons)
                if (b.isVisible())
                    buttonCount++;

            // Fewer than four visible buttons are centered in the pane. With two, y moves down by
            // (4 - 2) * 15 / 2 = 15, to 355.
            if (buttonCount < 4) {
                elementY += (4 - buttonCount) * controlLineSpace / 2f;
            }

            // Visible buttons are stacked in array order, one control line apart, spanning the
            // width less one unit on each side; hidden ones keep their old bounds.
            for (ActionButton b : menuButtons) {
                if (b.isVisible()) {
                    b.setLocation(1, elementY);
                    b.setSize(buttonWidth, buttonHeight);
                    elementY += controlLineSpace;
                }
            }
        }


        // draw the start of the summary box.
        if (showControls)
            elementY = 5*scale;
        else
            elementY = 5*scale+controlLineSpace*4;

        // The level system's name is drawn centered at 0.8 times the normal font height, above the
        // larger end message.
        Renderer.drawCenteredString(g, ls.getName(), Core.coreFont, (fontHeight * .8f), width / 2, elementY, fontColor, scale);

        // Labels are right-justified ending 10 units left of center and values start 10 units
        // right of center, giving a 20-unit gap.
        float leftColumnX = width / 2 - 10,
                rightColumnX = width / 2 + 10;

        elementY+=lineSpace*.4;

        Renderer.drawCenteredString(g, score.message.string, Core.coreFont, fontHeight*2, width / 2, elementY, fontColor, scale);

        elementY += lineSpace*1.7;

        // Each statistic row is drawn only when the LevelSystem enables it, and only drawn rows
        // move y down, so hidden rows leave no gap.
        if (ls.showScore()) {
            Renderer.drawRightJustifiedString(g, "Score:", Core.coreFont, fontHeight, leftColumnX, elementY, fontColor, scale);
            Renderer.drawString(g, "" + score.score, Core.coreFont, fontHeight, rightColumnX, elementY, fontColor, scale);
            elementY += lineSpace;
        }

        if (ls.showLevel()) {
            Renderer.drawRightJustifiedString(g, "Level:", Core.coreFont, fontHeight, leftColumnX, elementY, fontColor, scale);
            Renderer.drawString(g, "" + score.level, Core.coreFont, fontHeight, rightColumnX, elementY, fontColor, scale);
            elementY += lineSpace;
        }
        if (ls.showTime()) {
            Renderer.drawRightJustifiedString(g, "Time:", Core.coreFont, fontHeight, leftColumnX, elementY, fontColor, scale);
            Renderer.drawString(g, Utilities.getTimeString(score.time), Core.coreFont, fontHeight, rightColumnX, elementY, fontColor, scale);
            elementY += lineSpace;
        }
        // Survival level uses the same "Level:" label and shows progress as current / maximum from
        // the level system.
        if (ls.showSurvivalLevel()) {
            Renderer.drawRightJustifiedString(g, "Level:", Core.coreFont, fontHeight, leftColumnX, elementY, fontColor, scale);
            Renderer.drawString(g, "" + score.survivalLevel + " / " + score.levelSystem.maxSurvivalLevel(), Core.coreFont, fontHeight, rightColumnX, elementY, fontColor, scale);
            elementY += lineSpace;
        }
        if (ls.showGrade()) {
            Renderer.drawRightJustifiedString(g, "Grade:", Core.coreFont, fontHeight, leftColumnX, elementY, fontColor, scale);
            Renderer.drawString(g, "" + score.grade, Core.coreFont, fontHeight, rightColumnX, elementY, fontColor, scale);
            elementY += lineSpace;
        }
        if (ls.showBlocks()) {
            Renderer.drawRightJustifiedString(g, "Blocks:", Core.coreFont, fontHeight, leftColumnX, elementY, fontColor, scale);
            Renderer.drawString(g, "" + score.blocksFallen, Core.coreFont, fontHeight, rightColumnX, elementY, fontColor, scale);
            elementY += lineSpace;
        }


        if (ls.showLines()) {
            Renderer.drawRightJustifiedString(g, "Lines Cleared:", Core.coreFont, fontHeight, leftColumnX, elementY, fontColor, scale);
            Renderer.drawString(g, "" + score.linesCleared, Core.coreFont, fontHeight, rightColumnX, elementY, fontColor, scale);
            elementY += lineSpace;
        }
        //draw the line clear variation statistics
        Skin skin = ConfigManager.getCurrentPlayer().skin;
        // The sum of the four clear counts is the denominator for every clear bar, so the four bar
        // lengths together make up at most one full width.
        float clearIndicatorWidth = 80;
        int totalCount = score.lineClearCounts[0] + score.lineClearCounts[1]
                + score.lineClearCounts[2] + score.lineClearCounts[3];
        // Each row has a faint fill, an outline and a solid bar of count * 80 / total. For counts
        // 6, 2, 1, 1 the total is 10 and the Singles bar is 6 * 80 / 10 = 48 wide.
        if (ls.showClearCounts()) {
            //Singles
            Color thisColor = SPData.Medal.BRONZE.getColor(),
                    backColor = new Color(thisColor.getRed(),
                            thisColor.getGreen(), thisColor.getBlue(), 60);
            Renderer.drawRightJustifiedString(g, "Singles:", Core.coreFont, 12, leftColumnX, elementY, thisColor, scale);
            Renderer.fillRectangle(g, rightColumnX, elementY + 2, clearIndicatorWidth, 12, backColor, scale);
            Renderer.drawRectangle(g, rightColumnX, elementY + 2, clearIndicatorWidth, 12, thisColor, scale);
            Renderer.fillRectangle(g, rightColumnX, elementY + 2, 
                    (float) score.lineClearCounts[0] * clearIndicatorWidth / (float) totalCount, 
                    12, thisColor, scale);
            Renderer.drawString(g, score.lineClearCounts[0] + "", Core.coreFont, 12, rightColumnX + clearIndicatorWidth + 5, elementY, thisColor, scale);
            // Clear rows are 14 units apart, tighter than lineSpace; only the Quads row steps by a
            // full lineSpace before the skill bars.
            elementY += 14;

            //Doubles
            thisColor = SPData.Medal.SILVER.getColor();
            backColor = new Color(thisColor.getRed(),
                    thisColor.getGreen(), thisColor.getBlue(), 60);
            Renderer.drawRightJustifiedString(g, "Doubles:", Core.coreFont, 12, leftColumnX, elementY, thisColor, scale);
            Renderer.fillRectangle(g, rightColumnX, elementY + 2, clearIndicatorWidth, 12, backColor, scale);
            Renderer.drawRectangle(g, rightColumnX, elementY + 2, clearIndicatorWidth, 12, thisColor, scale);
            Renderer.fillRectangle(g, rightColumnX, elementY + 2, 
                    (float) score.lineClearCounts[1] * clearIndicatorWidth / (float) totalCount, 
                    12, thisColor, scale);
            Renderer.drawString(g, score.lineClearCounts[1] + "", Core.coreFont, 12, rightColumnX + clearIndicatorWidth + 5, elementY, thisColor, scale);
            elementY += 14;

            //Triples
            thisColor = SPData.Medal.GOLD.getColor();
            backColor = new Color(thisColor.getRed(),
                    thisColor.getGreen(), thisColor.getBlue(), 60);
            Renderer.drawRightJustifiedString(g, "Triples:", Core.coreFont, 12, leftColumnX, elementY, thisColor, scale);
            Renderer.fillRectangle(g, rightColumnX, elementY + 2, clearIndicatorWidth, 12, backColor, scale);
            Renderer.drawRectangle(g, rightColumnX, elementY + 2, clearIndicatorWidth, 12, thisColor, scale);
            Renderer.fillRectangle(g, rightColumnX, elementY + 2, 
                    (float) score.lineClearCounts[2] * clearIndicatorWidth / (float) totalCount,
                    12, thisColor, scale);
            Renderer.drawString(g, score.lineClearCounts[2] + "", Core.coreFont, 12, rightColumnX + clearIndicatorWidth + 5, elementY, thisColor, scale);
            elementY += 14;

            //Quads!
            thisColor = SPData.Medal.DIAMOND.getColor();
            backColor = new Color(thisColor.getRed(),
                    thisColor.getGreen(), thisColor.getBlue(), 60);
            Renderer.drawRightJustifiedString(g, "Quads:", Core.coreFont, 12, leftColumnX, elementY, thisColor, scale);
            Renderer.fillRectangle(g, rightColumnX, elementY + 2, clearIndicatorWidth, 12, backColor, scale);
            Renderer.drawRectangle(g, rightColumnX, elementY + 2, clearIndicatorWidth, 12, thisColor, scale);
            Renderer.fillRectangle(g, rightColumnX, elementY + 2, 
                    (float) score.lineClearCounts[3] * clearIndicatorWidth / (float) totalCount, 
                    12, thisColor, scale);
            Renderer.drawString(g, score.lineClearCounts[3] + "", Core.coreFont, 12, rightColumnX + clearIndicatorWidth + 5, elementY, thisColor, scale);
            elementY += lineSpace;
        }

        //Rotation rate display
        Renderer.drawRightJustifiedString(g, "Rotation Skill:", Core.coreFont, fontHeight, leftColumnX, elementY, fontColor, scale);
        Color fillColor = new Color(205, 205, 205);
        // The bar's empty end lies one third of the range beyond the first target. With targets 3
        // and 0 at index 0 and 3, worst is 3 + 3 / 3 = 4.
        float worst = SPData.rotationTargets[0] + ((SPData.rotationTargets[0] - SPData.rotationTargets[3]) / 3f);
        float best = SPData.rotationTargets[3];
        // Rates at or below the best target give 0 and rates at or beyond worst give 1. With best
        // 0, worst 4 and 1 rotation per block, the value is 0.25 and the bar fills 75%.
        float basicPercent = (score.getRotationsPerBlock() - best) / (worst - best);
        if (basicPercent > 1) {
            basicPercent = 1;
        }
        if (basicPercent < 0) {
            basicPercent = 0;
        }
        float rotSkillX = rightColumnX,
                rotSkillWidth = width - rightColumnX - 56,
                rotSkillHeight = 12,
                fillPercent = 1 - basicPercent;

        int k = 0;
        // The loop reads rotationTargets by each medal's position in enum order, so the array
        // needs at least as many entries as there are medals. Every medal whose target the rate
        // meets overwrites the color, so the last one in enum order wins; if none is met the bar
        // stays light grey.
        for (SPData.Medal medalType : SPData.Medal.values()) {
            if (score.getRotationsPerBlock() <= SPData.rotationTargets[k]) {
                fillColor = medalType.getColor();
            }
            k++;
        }
        // The dark grey track covers the full width, which leaves 56 units on the right, and the
        // colored fill is drawn over it from the left.
        Renderer.fillRectangle(g, rotSkillX, elementY + 5, rotSkillWidth, rotSkillHeight, Color.darkGray, scale);
        Renderer.fillRectangle(g, rotSkillX, elementY + 5, rotSkillWidth * (fillPercent), rotSkillHeight, fillColor, scale);
        elementY += lineSpace;

        //Shift rate display
        Renderer.drawRightJustifiedString(g, "Shift Skill:", Core.coreFont, fontHeight, leftColumnX, elementY, fontColor, scale);
        Color shiftFillColor = new Color(205, 205, 205);
        // The shift bar uses the same scale and medal coloring as the rotation bar, but with
        // shiftTargets and shifts per block.
        float worstShift = SPData.shiftTargets[0] + ((SPData.shiftTargets[0] - SPData.shiftTargets[3]) / 3f);
        float bestShift = SPData.shiftTargets[3];
        float basicShiftPercent = (score.getShiftsPerBlock() - bestShift) / (worstShift - bestShift);
        if (basicShiftPercent > 1) {
            basicShiftPercent = 1;
        }
        if (basicShiftPercent < 0) {
            basicShiftPercent = 0;
        }
        float shiftSkillX = rightColumnX,
                shiftSkillWidth = width - rightColumnX - 56,
                shiftSkillHeight = 12,
                shiftFillPercent = 1 - basicShiftPercent;

        int shiftK = 0;
        for (SPData.Medal medalType : SPData.Medal.values()) {
            if (score.getShiftsPerBlock() <= SPData.shiftTargets[shiftK]) {
                shiftFillColor = medalType.getColor();
            }
            shiftK++;
        }
        Renderer.fillRectangle(g, shiftSkillX, elementY + 5, shiftSkillWidth, shiftSkillHeight, Color.darkGray, scale);
        Renderer.fillRectangle(g, shiftSkillX, elementY + 5, shiftSkillWidth * (shiftFillPercent), shiftSkillHeight, shiftFillColor, scale);
        elementY += lineSpace;
       


        // Children are drawn after the overlay and text, so the buttons appear on top of the dark
        // pane.
        renderChildren(g);


        restoreScreen();
    }

    @Override
    public void keyPressed(KeyEvent e) {
        // SELECT presses the hovered button. The BACK key requests DisplayManager.BACK, which goes
        // back to the running game or to the screen the summary was opened from.
        KeyConfig.MenuAction action = ConfigManager.getCurrentPlayer().keyConfig.getMenuAction(e);
        
        // Only a Button under hover can be pressed by SELECT; any other hovered component, and any
        // menu action other than SELECT or BACK, is ignored.
        Component hoveredComponent = getFocusPolicy().getCurrentHoveredItem();
        switch (action) {
            case SELECT:
                if (hoveredComponent instanceof Button)
                    buttonPressed((ActionButton)hoveredComponent,e);
                break;
            case BACK:
                DisplayManager.summaryScreenRequestsAction(DisplayManager.BACK);
                break;
        }
    }

    @Override
    public void buttonPressed(Button button, InputEvent ie) 
    {
    	// High Scores, Retry and Watch Replay go to the parent screen when one is set, and to
    	// DisplayManager otherwise. Main Menu and Next always go to DisplayManager. The codes are
    	// DisplayManager's, distinct from this class's constants.
    	int action = ((ActionButton)button).getAction();
    	// The Back button's code matches none of these branches, so clicking it causes no request
    	// here; the BACK key is handled in keyPressed instead.
    	if (action == HIGH_SCORES) 
    	{
            if (parent == null)
    		DisplayManager.summaryScreenRequestsAction(DisplayManager.SHOW_LEADERBOARD);
            else
                parent.actionRequested(DisplayManager.SHOW_LEADERBOARD, this);
    	} 
    	else if (action  == RETRY) 
    	{
            if (parent == null)
                DisplayManager.summaryScreenRequestsAction(DisplayManager.PLAY_LEVEL);
            else
                parent.actionRequested(DisplayManager.PLAY_LEVEL, this);
    	} 
    	else if (action == WATCH_REPLAY) 
    	{
            if (parent == null)
                DisplayManager.summaryScreenRequestsAction(DisplayManager.SHOW_REPLAY);
            else
                parent.actionRequested(DisplayManager.SHOW_REPLAY, this);
    	} 
    	else if (action == MAIN_MENU) 
    	{
            // Main Menu is always sent to DisplayManager, even when a parent is set.
            DisplayManager.summaryScreenRequestsAction(DisplayManager.SHOW_MAIN_MENU);
    	} 
    	else if (action== NEXT_SCREEN) 
    	{
    		// Next maps to DisplayManager's single-game-end action and, like Main Menu, ignores
    		// parent.
    		DisplayManager.summaryScreenRequestsAction(DisplayManager.SHOW_SINGLE_GAME_END);
    	}
    }
}
