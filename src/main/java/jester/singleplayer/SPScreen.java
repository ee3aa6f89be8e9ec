/*
 * Builds and runs the single-player menu: a grid with one column per level category plus
 * best-score and best-time columns, one row per curve, two off-grid buttons, a player panel, two
 * rows of menu buttons, and an embedded panel that swaps between logo, info, summary, score list,
 * replay, skin and player screens. The constructor lays out every component, registers this object
 * as their listener, builds the keyboard focus order, then calls updateDisplay and shows the logo.
 * updateDisplay reads the current player's saved data to fill texts, progress bars, medal switches
 * and the unlocking of cells, and to pick where the tutorial arrow points. Presses arrive through
 * buttonPressed, variationSwitchChanged, actionRequested or keyPressed, and each either asks
 * DisplayManager to change the whole screen or swaps the panel through setInternalScreen.
 * setInternalScreen also keeps focus block 5 and the replay return stack in step with the panel.
 */
package jester.singleplayer;

import common.Constants;
import common.UpdaterUtilities;
import common.Utilities;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import jester.Database;
import jester.config.ConfigManager;
import jester.config.Core;
import jester.config.KeyConfig;
import jester.config.Player;
import jester.gui.DisplayManager;
import jester.gui.InfoScreen;
import jester.gui.LogoScreen;
import jester.gui.PlayerSelectScreen;
import jester.gui.Renderer;
import jester.gui.ReplayGameScreen;
import jester.gui.ScoreListScreen;
import jester.gui.SkinScreen;
import jester.gui.SummaryScreen;
import jester.gui.components.ActionButton;
import jester.gui.components.Button;
import jester.gui.components.ButtonListener;
import jester.gui.components.Component;
import jester.gui.components.GridButton;
import jester.gui.components.InternalScreen;
import jester.gui.components.OffGridButton;
import jester.gui.components.ProgressIndicator;
import jester.gui.components.Screen;
import jester.gui.components.TargetIndicator;
import jester.gui.components.VariationSwitch;
import jester.gui.components.focus.GridFocusPolicy;
import jester.gui.components.focus.SimpleFocusPolicy;
import jester.scoring.Score;
import jester.scoring.ScoreList;
import jester.singleplayer.SPLevelSystem.Category;
import jester.singleplayer.SPLevelSystem.Curve;

import org.newdawn.slick.Color;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.geom.Polygon;
import org.newdawn.slick.geom.Rectangle;

/**
 * Acts as the ButtonListener for every button it creates, so each click or keyboard select on this
 * screen ends up in buttonPressed or variationSwitchChanged below.
 */
public class SPScreen extends Screen implements ButtonListener{

  /**
   * Action codes given to the ActionButtons and compared in actionButtonPressed; each value must
   * stay distinct, because a shared value would run the first matching branch there.
   */
  public static final int MAIN_MENU = 0, SCORES = 1, PLAYER = 2, SKIN = 3, RECENT = 4, CUSTOM = 5, SHOW_CONTROLS = 6,
    SHOW_SOUNDS = 7, SHOW_PREFERENCES = 8;

  /**
   * Kinds of button that sit outside the curve grid; gridButtonPressed switches on the action of
   * an OffGridButton, and the display name is its label.
   */
  public enum OffGridAction{
    SANDBOX("Sandbox"), PRACTICE("Practice");

    String name;
    OffGridAction(String s){
      name = s;
    }

    public String getDisplayName(){
      return name;
    }
  }

  /**
   * Category the tutorial arrow points at, or null for no arrow; set at the end of updateDisplay
   * and read by renderIntroArrow and setSPSummaryScreenToMatchArrow.
   */
  SPLevelSystem.Category currentIntro = null;

  /**
   * Set just before a left-click on a grid cell asks DisplayManager to play it, so
   * getSelectedLevelSystem returns the level being launched; it stays null until the first such
   * click.
   */
  private SPLevelSystem selectedLevelSystem = null;

  /**
   * Each grid array has one entry per Curve value; a cell is placed on row curve.getDisplayOrder()
   * when built.
   */
  GridButton[] surviveButtons;
  GridButton[] digButtons;
  GridButton[] strobeButtons;
  GridButton[] perfectButtons;
  GridButton[] crazyButtons;

  OffGridButton practiceButton;
  OffGridButton sandboxButton;

  /**
   * Thin progress bars drawn just above each grid button, showing the fraction of the curve's
   * levels reached.
   */
  ProgressIndicator[] surviveIndicators;
  ProgressIndicator[] digIndicators;
  ProgressIndicator[] strobeIndicators;
  ProgressIndicator[] perfectIndicators;
  ProgressIndicator[] crazyIndicators;

  /**
   * Only the dig, target (perfect) and blink (strobe) columns have variation switches; each switch
   * gets three colours, one per variation, and the selection picks the variation that is played
   * and shown.
   */
  VariationSwitch[] digSwitches;
  VariationSwitch[] strobeSwitches;
  VariationSwitch[] perfectSwitches;

  /**
   * Medal rows under the best-time and best-score cells; updateDisplay lights slot j when
   * challenge j for that curve has a record.
   */
  TargetIndicator[] timeIndicators;
  TargetIndicator[] scoreIndicators;

  float labelY = 4;
  float labelX = 4;
  float numLabels = 7;
  /**
   * Seven equal label columns span the width less a margin of labelX on each side; with a width of
   * 800 that gives (800 - 8) / 7, about 113.1 per column.
   */
  float labelWidth = (width - labelX * 2) / numLabels;
  float labelHeight = 18;
  float labelTextHeight = 14;

  float gridTopPadding = 8;
  float gridHPadding = 10;
  float gridVPadding = 12;
  /**
   * A grid button is gridHPadding narrower than its label and starts half a padding to the right,
   * so it sits centred under it; the column pitch gridWidth + gridHPadding equals labelWidth,
   * which keeps every column under its label.
   */
  float gridX = labelX + gridHPadding / 2.0f;
  /**
   * The first grid row starts below the label row: 8 + 4 + 18 = 30.
   */
  float gridY = gridTopPadding + labelY + labelHeight;
  float gridWidth = labelWidth - gridHPadding;
  float gridHeight = 18;
  float gridTextHeight = 12;
  float rowTwoLabelY = 228;
  float gridRowTwoY = 250;
  /**
   * The progress bar is a quarter of the button height (18 / 4 = 4.5) and sits that far above the
   * button; a switch is 22.5 high so it spans bar and button together.
   */
  float indicatorHeight = gridHeight/4f;
  float indicatorYOffset = -indicatorHeight;
  float switchWidth = 9;
  float switchHeight = gridHeight + indicatorHeight;
  float switchYOffset = indicatorYOffset;
  float targetHeight = 8;

  /**
   * The panel spans x 350 to 796 and y 240 to 574; the menu button row is laid out directly under
   * its bottom edge at 574.
   */
  float internalScreenX = 350;
  float internalScreenY = 240;
  float internalScreenWidth = 446;
  float internalScreenHeight = 334;

  /**
   * Centres the player panel inside the first label column, shifted left by 5.
   */
  float playerInfoX = (labelWidth + 5) / 2f - 5;
  float playerInfoY = 290;
  float playerInfoWidth = 240;
  float playerInfoHeight = 284;

  Button[] timeButtons;
  Button[] scoreButtons;

  Button[] categoryLabels;
  Button scoreLabel;
  Button timeLabel;

  /**
   * The player panel always shows spInfoScreen, while the main panel starts empty and gets the
   * logo at the end of the constructor.
   */
  public SPInfoScreen spInfoScreen = new SPInfoScreen(playerInfoWidth, playerInfoHeight);
  private InternalScreen internalScreen = new InternalScreen(null, internalScreenX, internalScreenY, internalScreenWidth, internalScreenHeight);
  public InternalScreen playerInfoScreen = new InternalScreen(spInfoScreen, playerInfoX, playerInfoY, playerInfoWidth, playerInfoHeight);

  /**
   * Child screens built with this screen; actionRequested answers requests whose source is the
   * score list or the summary, and backSelected returns to the logo from any of them.
   */
  public SkinScreen skinScreen = new SkinScreen(this);
  public PlayerSelectScreen playerScreen = new PlayerSelectScreen(this);
  public ScoreListScreen highScoreScreen = new ScoreListScreen(this);
  public LogoScreen logoScreen = new LogoScreen(this);
  public SummaryScreen summaryScreen = new SummaryScreen(this);
  public ReplayGameScreen replayScreen = new ReplayGameScreen(this);
  public InfoScreen infoScreen = new InfoScreen(this);

  ActionButton skinButton, statsButton, highScoreButton, recentButton, returnButton;
  ActionButton controlsButton, soundsButton, preferencesButton;

  /**
   * Screens to return to from a replay: setInternalScreen inserts the current panel at index 0
   * whenever the replay is shown, and backSelected removes index 0 when leaving the replay, so
   * nested replays unwind in reverse order.
   */
  ArrayList<Screen> screenStack = new ArrayList<Screen>();

  /**
   * The order of steps matters: all arrays must exist before updateDisplay reads them, and the
   * SimpleFocusPolicy must be installed before setInternalScreen, which casts the focus policy to
   * that type.
   */
  public SPScreen(){
    skinScreen.showOKButton(false);

    // Inside the panel the summary offers only scores, retry and replay; navigation back is done
    // by this screen's own BACK handling.
    summaryScreen.showNextButton(false);
    summaryScreen.showBackButton(false);
    summaryScreen.showMenuButton(false);
    summaryScreen.showScoresButton(true);
    summaryScreen.showRetryButton(true);
    summaryScreen.showReplayButton(true);

    highScoreScreen.showBackButton(false);
    highScoreScreen.showMenuButton(false);
    highScoreScreen.showNextScreenButton(false);
    highScoreScreen.showReplayButton(true);
    highScoreScreen.showPlayButton(true);
    highScoreScreen.showSummaryButton(true);

    addChild(internalScreen);
    addChild(playerInfoScreen);

    internalScreen.setOutlineColor(new Color(150, 150, 150));
    internalScreen.setHoverOutlineColor(Color.cyan);
    playerInfoScreen.setOutlineColor(new Color(150, 150, 150));

    // The minimize buttons of the screens that can appear in the panel report their presses to
    // this listener as well.
    highScoreScreen.minimizeButton.addButtonListener(this);
    summaryScreen.minimizeButton.addButtonListener(this);
    replayScreen.minimizeButton.addButtonListener(this);
    skinScreen.minimizeButton.addButtonListener(this);

    playerScreen.setMenuButtonVisible(false);

    // Column slots for each part of the grid; labels are placed by Category order, so each
    // category's buttons must use the column that matches its label (target in 2, blink in 3).
    int surviveCol = 0, digCol = 1, timeCol = 6, crazyCol = 4, strobeCol = 3, scoreCol = 5, perfectCol = 2;
    int specialCol = 0;

    // One label per Category, placed by ordinal; buttonPressed relies on the same index to map a
    // clicked label back to Category.values()[k].
    categoryLabels = new Button[Category.values().length];
    for (int k = 0; k < Category.values().length; k++){ // category labels
      categoryLabels[k] = new Button(Category.values()[k].getDisplayName().toUpperCase(), labelTextHeight, labelX + labelWidth * k, labelY, labelWidth, labelHeight);
      setupCategoryButton(categoryLabels[k]);
    }
    // The score and time labels sit in scoreCol and timeCol after the category labels and get
    // their styling near the end of the constructor.
    scoreLabel = new Button("BEST SCORE", labelTextHeight, labelX + labelWidth * scoreCol, labelY, labelWidth, labelHeight);
    timeLabel = new Button("BEST TIME", labelTextHeight, labelX + labelWidth * timeCol, labelY, labelWidth, labelHeight);

    surviveButtons = new GridButton[Curve.values().length];
    surviveIndicators = new ProgressIndicator[Curve.values().length];

    // Row y is gridY + (gridHeight + gridVPadding) * k; for display order 2 that is 30 + 30 * 2 =
    // 90, and the bar sits 4.5 above it at 85.5.
    for (Curve curve : Curve.values()) {
      int k = curve.getDisplayOrder();
      surviveIndicators[k] = new ProgressIndicator(curve.getLevelCount()/100, gridX + (gridWidth + gridHPadding) * surviveCol, gridY + (gridHeight + gridVPadding) * k + indicatorYOffset, gridWidth, indicatorHeight);
      setupIndicator(surviveIndicators[k]);
      // The survive button takes its colour from the survival medal type of row k.
      surviveButtons[k] = new GridButton(curve.getName(), curve, Category.SURVIVE, gridTextHeight, gridX + (gridWidth + gridHPadding) * surviveCol, gridY + (gridHeight + gridVPadding) * k, gridWidth, gridHeight, SPData.survivalMedalType[k].getColor());

      setupGridButton(surviveButtons[k]);
    }

    digButtons = new GridButton[Curve.values().length];
    digIndicators = new ProgressIndicator[Curve.values().length];
    digSwitches = new VariationSwitch[Curve.values().length];

    for (Curve curve : Curve.values()) {
      int k = curve.getDisplayOrder();
      // Dig bar and button are narrowed by switchWidth (9) so the switch fits at the right edge of
      // the column, at column x + gridWidth - 9.
      digIndicators[k] = new ProgressIndicator(curve.getLevelCount()/100, gridX + (gridWidth + gridHPadding) * digCol, gridY + (gridHeight + gridVPadding) * k + indicatorYOffset, gridWidth - switchWidth, indicatorHeight);
      setupIndicator(digIndicators[k]);
      // Starts with empty text; updateDisplay fills it from digText for the selected variation.
      digButtons[k] = new GridButton("", curve, Category.DIG, gridTextHeight, gridX + (gridWidth + gridHPadding) * digCol, gridY + (gridHeight + gridVPadding) * k, gridWidth - switchWidth, gridHeight);
      setupGridButton(digButtons[k]);
      // Three colours, one per dig variation, taken from the medal types at row k.
      Color[] digColors = new Color[]{SPData.digMedalType[0][k].getColor(), SPData.digMedalType[1][k].getColor(), SPData.digMedalType[2][k].getColor()};
      digSwitches[k] = new VariationSwitch(gridX + (gridWidth + gridHPadding) * digCol + gridWidth - switchWidth, gridY + (gridHeight + gridVPadding) * k + switchYOffset, switchWidth, switchHeight, digColors);
      addChild(digSwitches[k]);
      // Linking the button to its switch lets gridButtonPressed read the selected variation when
      // the button is clicked.
      digButtons[k].setVariationSwitch(digSwitches[k]);
    }

    crazyButtons = new GridButton[Curve.values().length];
    crazyIndicators = new ProgressIndicator[Curve.values().length];

    for (Curve curve : Curve.values()) {
      int k = curve.getDisplayOrder();
      crazyIndicators[k] = new ProgressIndicator(curve.getLevelCount()/100, gridX + (gridWidth + gridHPadding) * crazyCol, gridY + (gridHeight + gridVPadding) * k + indicatorYOffset, gridWidth, indicatorHeight);
      setupIndicator(crazyIndicators[k]);
      crazyButtons[k] = new GridButton(curve.getName(), curve, Category.CRAZY, gridTextHeight, gridX + (gridWidth + gridHPadding) * crazyCol, gridY + (gridHeight + gridVPadding) * k, gridWidth, gridHeight, SPData.crazyMedalType[k].getColor());

      setupGridButton(crazyButtons[k]);
    }

    strobeButtons = new GridButton[Curve.values().length];
    strobeIndicators = new ProgressIndicator[Curve.values().length];
    strobeSwitches = new VariationSwitch[Curve.values().length];

    for (Curve curve : Curve.values()) {
      int k = curve.getDisplayOrder();
      strobeIndicators[k] = new ProgressIndicator(curve.getLevelCount()/100, gridX + (gridWidth + gridHPadding) * strobeCol, gridY + (gridHeight + gridVPadding) * k + indicatorYOffset, gridWidth - switchWidth, indicatorHeight);
      setupIndicator(strobeIndicators[k]);
      strobeButtons[k] = new GridButton("", curve, Category.BLINK, gridTextHeight, gridX + (gridWidth + gridHPadding) * strobeCol, gridY + (gridHeight + gridVPadding) * k, gridWidth - switchWidth, gridHeight);
      setupGridButton(strobeButtons[k]);
      Color[] strobeColors = new Color[]{SPData.blinkMedalType[0][k].getColor(), SPData.blinkMedalType[1][k].getColor(), SPData.blinkMedalType[2][k].getColor()};
      strobeSwitches[k] = new VariationSwitch(gridX + (gridWidth + gridHPadding) * strobeCol + gridWidth - switchWidth, gridY + (gridHeight + gridVPadding) * k + switchYOffset, switchWidth, switchHeight, strobeColors);
      addChild(strobeSwitches[k]);
      strobeButtons[k].setVariationSwitch(strobeSwitches[k]);
    }

    perfectButtons = new GridButton[Curve.values().length];
    perfectIndicators = new ProgressIndicator[Curve.values().length];
    perfectSwitches = new VariationSwitch[Curve.values().length];

    for (Curve curve : Curve.values()) {
      int k = curve.getDisplayOrder();
      perfectIndicators[k] = new ProgressIndicator(curve.getLevelCount()/100, gridX + (gridWidth + gridHPadding) * perfectCol, gridY + (gridHeight + gridVPadding) * k + indicatorYOffset, gridWidth - switchWidth, indicatorHeight);
      setupIndicator(perfectIndicators[k]);
      perfectButtons[k] = new GridButton("", curve, Category.TARGET, gridTextHeight, gridX + (gridWidth + gridHPadding) * perfectCol, gridY + (gridHeight + gridVPadding) * k, gridWidth - switchWidth, gridHeight);
      setupGridButton(perfectButtons[k]);
      Color[] perfectColors = new Color[]{SPData.targetMedalType[0][k].getColor(), SPData.targetMedalType[1][k].getColor(), SPData.targetMedalType[2][k].getColor()};
      perfectSwitches[k] = new VariationSwitch(gridX + (gridWidth + gridHPadding) * perfectCol + gridWidth - switchWidth, gridY + (gridHeight + gridVPadding) * k + switchYOffset, switchWidth, switchHeight, perfectColors);
      addChild(perfectSwitches[k]);
      perfectButtons[k].setVariationSwitch(perfectSwitches[k]);
    }

    // Time cells are built by array index rather than display order; they start at the bar's y so
    // the cell and its medal row below (at y + gridHeight) fill the same height as a bar plus
    // button.
    timeButtons = new Button[Curve.values().length];
    timeIndicators = new TargetIndicator[Curve.values().length];
    for (int k = 0; k < timeButtons.length; k++){
      timeButtons[k] = new Button("", gridTextHeight, gridX + (gridWidth + gridHPadding) * timeCol, gridY + (gridHeight + gridVPadding) * k + indicatorYOffset, gridWidth, gridHeight);
      setupScoreButton(timeButtons[k]);
      Color[] timeColors = new Color[]{SPData.timeMedalType[0][k].getColor(), SPData.timeMedalType[1][k].getColor(), SPData.timeMedalType[2][k].getColor()};
      timeIndicators[k] = new TargetIndicator(gridX + (gridWidth + gridHPadding) * timeCol, gridY + (gridHeight + gridVPadding) * k + indicatorYOffset + gridHeight, gridWidth, targetHeight, timeColors);
      addChild(timeIndicators[k]);
    }

    scoreButtons = new Button[Curve.values().length];
    scoreIndicators = new TargetIndicator[Curve.values().length];
    for (int k = 0; k < scoreButtons.length; k++){
      // The score text starts as 0 and is replaced by updateDisplay before the screen is shown.
      scoreButtons[k] = new Button("0", gridTextHeight, gridX + (gridWidth + gridHPadding) * scoreCol, gridY + (gridHeight + gridVPadding) * k + indicatorYOffset, gridWidth, gridHeight);
      setupScoreButton(scoreButtons[k]);
      Color[] scoreColors = new Color[]{SPData.scoreMedalType[0][k].getColor(), SPData.scoreMedalType[1][k].getColor(), SPData.scoreMedalType[2][k].getColor()};
      scoreIndicators[k] = new TargetIndicator(gridX + (gridWidth + gridHPadding) * scoreCol, gridY + (gridHeight + gridVPadding) * k + indicatorYOffset + gridHeight, gridWidth, targetHeight, scoreColors);
      addChild(scoreIndicators[k]);
    }

    // off grid
    practiceButton = new OffGridButton(OffGridAction.PRACTICE, gridTextHeight, gridX + (gridWidth + gridHPadding) * 0.5f, gridRowTwoY + gridVPadding + indicatorYOffset, gridWidth, gridHeight + indicatorHeight);
    practiceButton.showIndicator = false;
    setupGridButton(practiceButton);

    sandboxButton = new OffGridButton(OffGridAction.SANDBOX, gridTextHeight, gridX + (gridWidth + gridHPadding) * 1.5f, gridRowTwoY + gridVPadding + indicatorYOffset, gridWidth, gridHeight + indicatorHeight);
    sandboxButton.showIndicator = false;
    setupGridButton(sandboxButton);

    // The bottom menu row runs under the panel from x 350 to 796: 446 wide, split into five
    // buttons of 89.2 each.
    float controlsX = internalScreenX;
    float controlY = internalScreenY + internalScreenHeight;
    float controlsWidth = 800 - controlsX - 4;
    float controlCount = 5;
    float buttonWidth = controlsWidth / controlCount;
    float  buttonHeight = 20;
    float buttonTextHeight = 13;
    // Each ActionButton carries one of the action codes above, which actionButtonPressed switches
    // on.
    skinButton = new ActionButton("Skin", SKIN, buttonTextHeight, controlsX + buttonWidth * 0, controlY, buttonWidth, buttonHeight);
    statsButton = new ActionButton("Player", PLAYER, buttonTextHeight, controlsX + buttonWidth * 1, controlY, buttonWidth, buttonHeight);
    highScoreButton = new ActionButton("Scores", SCORES, buttonTextHeight, controlsX + buttonWidth * 2, controlY, buttonWidth, buttonHeight);
    recentButton = new ActionButton("Recent", RECENT, buttonTextHeight, controlsX + buttonWidth * 3, controlY, buttonWidth, buttonHeight);
    returnButton = new ActionButton("Menu", MAIN_MENU, buttonTextHeight, controlsX + buttonWidth * 4, controlY, buttonWidth, buttonHeight);

    // These values are unused.
    float configButtonSize = 30;
    float configButtonsX = playerInfoX + playerInfoWidth / 2.0f - configButtonSize * 1.5f;
    float configButtonY = 570;

    // The three player-settings buttons split the 240-wide player panel into thirds of 80 and sit
    // right under it at y 574.
    controlsButton = new ActionButton("Buttons", SHOW_CONTROLS, buttonTextHeight, playerInfoX + playerInfoWidth / 3.0f * 0, playerInfoY + playerInfoHeight, playerInfoWidth / 3.0f, buttonHeight);
    soundsButton = new ActionButton("Sounds", SHOW_SOUNDS, buttonTextHeight, playerInfoX + playerInfoWidth / 3.0f * 1, playerInfoY + playerInfoHeight, playerInfoWidth / 3.0f, buttonHeight);
    preferencesButton = new ActionButton("Options", SHOW_PREFERENCES, buttonTextHeight, playerInfoX + playerInfoWidth / 3.0f * 2, playerInfoY + playerInfoHeight, playerInfoWidth / 3.0f, buttonHeight);

    // The score and time labels get the same look and listener as the category labels, so clicking
    // them opens their info.
    setupCategoryButton(timeLabel);
    setupCategoryButton(scoreLabel);

    setupMenuButton(skinButton);
    setupMenuButton(statsButton);
    setupMenuButton(highScoreButton);
    setupMenuButton(recentButton);
    setupMenuButton(returnButton);

    setupMenuButton(controlsButton);
    setupMenuButton(soundsButton);
    setupMenuButton(preferencesButton);
    // Fills texts, bars and visibility from the current player now that all components exist.
    updateDisplay();

    // create focus policy
    GridFocusPolicy gridFocus = new GridFocusPolicy(8, 7);

    // first row
    for(int col = 0; col < categoryLabels.length; col++){
      // Focus row 0 holds the labels in their column order, with the score and time labels at
      // columns 5 and 6.
      gridFocus.addItem(0, col, categoryLabels[col]);
    }
    gridFocus.addItem(0, 5, scoreLabel);
    gridFocus.addItem(0, 6, timeLabel);

    // rest of the rows
    for (int row = 1; row <= 7; row++){
      // Focus rows 1 to 7 read array indices 0 to 6 of each column, in the same column order as
      // the labels.
      gridFocus.addItem(row, 0, surviveButtons[row -1]);
      gridFocus.addItem(row, 1, digButtons[row -1]);
      gridFocus.addItem(row, 2, perfectButtons[row -1]);
      gridFocus.addItem(row, 3, strobeButtons[row -1]);
      gridFocus.addItem(row, 4, crazyButtons[row -1]);
      gridFocus.addItem(row, 5, scoreButtons[row -1]);
      gridFocus.addItem(row, 6, timeButtons[row -1]);
    }

    // block stuff
    SimpleFocusPolicy focusOrder = new SimpleFocusPolicy();
    // Installed before any call to setInternalScreen, which casts this policy to
    // SimpleFocusPolicy.
    this.setFocusPolicy(focusOrder);

    // Focus blocks: 0 is the grid, 1 the off-grid buttons, 2 the player settings, 3 the menu row,
    // and block 5 is kept for the focus policy of whatever screen is in the panel.
    focusOrder.addFocusPolicy(0, gridFocus);
    focusOrder.addItem(1, practiceButton);
    focusOrder.addItem(1, sandboxButton);
    focusOrder.addItem(2, controlsButton);
    focusOrder.addItem(2, soundsButton);
    focusOrder.addItem(2, preferencesButton);
    focusOrder.addItem(3, skinButton);
    focusOrder.addItem(3, statsButton);
    focusOrder.addItem(3, highScoreButton);
    focusOrder.addItem(3, recentButton);
    focusOrder.addItem(3, returnButton);

    // Shows the current player in the side panel, then puts the logo in the main panel, which also
    // sets up focus block 5 and the hover colour.
    spInfoScreen.setPlayer(ConfigManager.getCurrentPlayer());
    setInternalScreen(logoScreen);
  }

  /**
   * Sets the internal screen to the given screen.
   * @param screen
   */
  private void setInternalScreen(Screen screen){
    // Only the replay records the screen it was opened from, so BACK from a replay returns to the
    // summary or score list that started it.
    if (screen.equals(replayScreen)){
      screenStack.add(0, internalScreen.getScreen());
    }

    // Drops the old screen's focus items from block 5 before the swap, so keyboard focus cannot
    // move into a screen that is no longer shown.
    if(internalScreen.getScreen() != null && internalScreen.getScreen().getFocusPolicy() != null){
      ((SimpleFocusPolicy)this.getFocusPolicy()).removeAllAtIndex(5);
    }

    internalScreen.setScreen(screen);

    // A screen without its own focus policy leaves block 5 empty.
    if (screen.getFocusPolicy() != null){
      ((SimpleFocusPolicy)this.getFocusPolicy()).addFocusPolicy(5, screen.getFocusPolicy());
    }

    // Moving the panel away from a running replay pauses it, so it does not keep playing unseen.
    if (screen != replayScreen && replayScreen != null && replayScreen.gameRunning()){
      replayScreen.pauseGame();
    }

    // Only the replay offers the maximize control.
    if (screen.equals(replayScreen)){
      internalScreen.showMaximizer(true);
    } else {
      internalScreen.showMaximizer(false);
    }

    // The logo gets no hover highlight: its hover colour is set equal to its outline colour; every
    // other screen is highlighted cyan.
    if (logoScreen.equals(internalScreen.getScreen())){
      internalScreen.setHoverOutlineColor(internalScreen.getOutlineColor());
    } else {
      internalScreen.setHoverOutlineColor(Color.cyan);
    }
  }

  /**
   * Shows the summary screen.
   * @param scoreID pull the given SPLevelScore from the database and show it
   */
  public void showSummaryScreen(int scoreID){
    // The score is loaded before the swap, so the summary has its data when it becomes the visible
    // panel.
    summaryScreen.setScore(scoreID);
    setInternalScreen(summaryScreen);
  }

  /**
     Shows the summary screen.
     @param s set the score
   */
  public void showSummaryScreen(Score s){
    summaryScreen.setScore(s);
    setInternalScreen(summaryScreen);
  }

  /**
     Shows a replay.
   * @param s load a score and play it
   */
  public void showReplay(Score s){
    // The replay is started before the swap; setInternalScreen then pushes the panel it replaces
    // onto screenStack.
    replayScreen.startNewReplay(s);
    setInternalScreen(replayScreen);
  }

  public void showLogo(){
    setInternalScreen(logoScreen);
  }

  /**
   * Shows the high score screen.
   */
  public void showHighScoreScreen(){
    setInternalScreen(highScoreScreen);
  }

  /**
   * Bars get the same shadow offsets as grid buttons and are added as children so renderChildren
   * draws them.
   */
  private void setupIndicator(ProgressIndicator i){
    i.setShadow(Color.black, 2, 3);
    addChild(i);
  }

  /**
   * Score and time cells have no shadow; they register this listener so a left click shows the
   * best run and a right click shows challenge info.
   */
  private void setupScoreButton(Button button){
    button.setBackgroundColor(Color.gray);
    button.setOutlineColor(Color.white);
    button.setTextColor(Color.white);
    button.setHoverLook(Color.cyan, gridTextHeight);
    button.addButtonListener(this);
    addChild(button);
  }

  /**
   * Used for grid and off-grid buttons alike; each is added as a child and registers this
   * listener.
   */
  private void setupGridButton(Button b){
    b.setBackgroundColor(Color.gray);
    b.setOutlineColor(Color.black);
    b.setTextColor(new Color(50,50,200));
    b.setShadow(Color.black, 2, 3);
    b.setFont(Core.coreFont);
    b.addButtonListener(this);
    b.setHoverLook(Color.cyan, gridTextHeight);
    addChild(b);
  }

  /**
   * Labels are buttons with this listener, so clicking one opens information about its column.
   */
  private void setupCategoryButton(Button label){
    label.setBackgroundColor(Color.darkGray);
    label.setOutlineColor(Color.lightGray);
    label.setHoverLook(Color.cyan, label.getTextHeight());
    addChild(label);
    label.addButtonListener(this);
  }

  /**
   * Look of the menu and player-settings buttons; the hover text size keeps each button's own text
   * height.
   */
  private void setupMenuButton(Button b){
    b.setBackgroundColor(Color.lightGray);
    b.setOutlineColor(Color.black);
    b.setHoverLook(Color.cyan, b.getTextHeight());
    addChild(b);
    b.addButtonListener(this);
  }

  /**
   * Unused.
   */
  private void setupConfigButton(ActionButton button){
    addChild(button);
    button.addButtonListener(this);
  }

  /**
   * Draws a flat fill and background image at full size, then applies the screen transform;
   * setupScreen and restoreScreen must stay paired around the drawing. It is synchronized with the
   * key handlers so input does not change components mid-frame.
   */
  public synchronized void render(Graphics g, float availableWidth, float availableHeight){
    Renderer.fillRectangle(g, new Rectangle(0, 0, availableWidth, availableHeight), new Color(40,40,40), 1);
    drawBackground(g, Core.spMenu_background, null, new Color(30, 30, 30, 150), availableWidth, availableHeight, true, false);
    this.setupScreen(availableWidth, availableHeight);

    // The hint shows while the player's flag is false; the handlers here call rightClickUsed on
    // each right-click info request.
    if (!ConfigManager.getCurrentPlayer().figuredOutRightClick){
      Renderer.drawCenteredString(g, "Right click on things for more info", Core.coreFont, 12, playerInfoWidth / 2f + playerInfoX, playerInfoY - 54 , scale);
    }
    renderChildren(g);
    // The arrow is drawn after the children so it lies on top of the grid.
    renderIntroArrow(g);
    restoreScreen();
  }

  /**
   * Draws a cyan line from the top edge of the panel to just below the first-row button of
   * currentIntro's column, then a filled triangle at the line's end turned to follow the line.
   */
  public synchronized void renderIntroArrow(Graphics g){
    if (currentIntro != null){
      int k = currentIntro.displayOrder;
      // Defaults to the first survive button so the target is never null if no case matches.
      GridButton pointAtMe = surviveButtons[0];
      float originXOffset = 0;
      float targetXOffset = 0;
      float targetYOffset = 0;
      switch (currentIntro){
        case SURVIVE:
          pointAtMe = surviveButtons[0];
          originXOffset = 0;
          targetXOffset = pointAtMe.getWidth() + 14;
          targetYOffset = 12;
          break;
        case DIG:
          pointAtMe = digButtons[0];
          originXOffset = 0;
          targetXOffset = 3 * pointAtMe.getWidth() / 4;
          targetYOffset = 14;
          break;
        case TARGET:
          pointAtMe = perfectButtons[0];
          originXOffset = 0;
          targetXOffset = 2 * pointAtMe.getWidth() / 3;
          targetYOffset = 18;
          break;
        case BLINK:
          pointAtMe = strobeButtons[0];
          // Blink and crazy arrows start a quarter of the panel width (446 / 4 = 111.5) to the
          // right, so their line starts further right along the panel's top edge.
          originXOffset = internalScreenWidth / 4;
          targetXOffset = 2 * pointAtMe.getWidth() / 3;
          targetYOffset = 18;
          break;
        case CRAZY:
          pointAtMe = crazyButtons[0];
          originXOffset = internalScreenWidth / 4;
          targetXOffset = pointAtMe.getWidth() / 2 - 5;
          targetYOffset = 18;
          break;
      }
      // The line takes unscaled coordinates plus the scale, while the arrow-head points are
      // multiplied by scale by hand because g.fill draws raw coordinates.
      float lineWidth = 10 * scale;
      float targetX = pointAtMe.getX() + targetXOffset;
      float targetY = pointAtMe.getY() + pointAtMe.getHeight() + targetYOffset;
      float originX = internalScreenX + originXOffset;
      float originY = internalScreenY;
      Renderer.drawLine(g, originX, originY, targetX, targetY, Color.cyan, lineWidth, scale);

      // draw arrow head
      float[] x = {-14, 0, 14};
      // Unrotated triangle with its tip at (0, 16), pointing along +y with its base 8 behind the
      // origin.
      float[] y = {-8, 16, -8};
      Polygon arrowHead = new Polygon();
      // The arguments to atan2 are swapped (dx, dy), so the angle is measured from the +y axis;
      // with the rotation below, the tip lands 16 along the line's direction. For a straight-down
      // line dx is 0 and the angle is 0, so the points stay as written.
      float angle = (float)Math.atan2( targetX - originX, targetY - originY );

      for (int index = 0; index < x.length; index++){
        double rotatedX = ((x[index]) * Math.cos(angle)) + (y[index] * Math.sin(angle));
        double rotatedY = (y[index] * Math.cos(angle)) - (x[index] * Math.sin(angle));
        arrowHead.addPoint((float)rotatedX * scale + targetX * scale, (float)rotatedY * scale + targetY * scale);
      }
      // Restores the graphics colour so drawing that follows is not turned cyan.
      Color oldColor = g.getColor();
      g.setColor(Color.cyan);
      g.fill(arrowHead);
      g.setColor(oldColor);
    }
  }

  /**
   * Rebuilds every data-driven part of the grid from the current player: cell texts, bar fill,
   * switch states, which cells are unlocked and visible, label titles and the intro arrow. Call it
   * after the player or their saved data changes; variationSwitchChanged does so after each switch
   * change.
   */
  public void updateDisplay(){
    // load display
    playerScreen.loadPlayerButtons();
    Player player = ConfigManager.getCurrentPlayer();
    spInfoScreen.setPlayer(player);

    // A value other than NO_DATA is a database id for the stored run and is resolved through
    // Database; otherwise a dashed placeholder is shown.
    for (int k = 0; k < player.spData.bestTimes.length; k++){ // time
      if (player.spData.bestTimes[k] != SPData.NO_DATA){
        timeButtons[k].setText(Utilities.getTimeString(Database.getTime(player.spData.bestTimes[k])));
      } else {
        timeButtons[k].setText("- -:- -:- -");
      }
    }

    for (int k = 0; k < player.spData.bestScores.length; k++){ // score
      if (player.spData.bestScores[k] != SPData.NO_DATA){
        scoreButtons[k].setText("" + Database.getSPScoreValue(player.spData.bestScores[k]));
      } else {
        scoreButtons[k].setText("- - - - - -");
      }
    }

    // survival
    for (Curve curve : Curve.values()) {
      int k = curve.ordinal();
      if (player.spData.survivalLevel[k] != SPData.NO_DATA){
        int survivalLevel = Database.getSPSurvivalLevel(player.spData.survivalLevel[k]);
        // Fill is reached level over level count, cast to float so it is not truncated to zero;
        // reaching 25 of 50 levels fills half the bar.
        surviveIndicators[k].setFillPercent((float) survivalLevel / curve.getLevelCount());
        // The button indicator marks a curve whose every level was reached.
        if (survivalLevel >= Curve.values()[k].getLevelCount()){
          surviveButtons[k].setIndicator(true);
        } else {
          surviveButtons[k].setIndicator(false);
        }
      } else {
        surviveIndicators[k].setFillPercent(0);
        surviveButtons[k].setIndicator(false);
      }
    }

    // crazy
    for (Curve curve : Curve.values()) {
      int k = curve.ordinal();
      if (player.spData.crazyLevel[k] != SPData.NO_DATA){
        // Crazy progress is read through the same survival-level lookup as survive.
        int crazyLevel = Database.getSPSurvivalLevel(player.spData.crazyLevel[k]);
        crazyIndicators[k].setFillPercent((float) crazyLevel / curve.getLevelCount());
        if (crazyLevel >= Curve.values()[k].getLevelCount()){
          crazyButtons[k].setIndicator(true);
        } else {
          crazyButtons[k].setIndicator(false);
        }
      } else {
        crazyIndicators[k].setFillPercent(0);
        crazyButtons[k].setIndicator(false);
      }
    }

    // dig
    for (Curve curve : Curve.values()) {
      int k = curve.ordinal();
      // Restores the saved variation; the bar shows progress for that variation only, while each
      // switch slot separately marks whether its variation reached the curve's level count.
      digSwitches[k].setSelection(player.spData.selectedDigVariation[k]);
      if (player.spData.digLevel[player.spData.selectedDigVariation[k]][k] != SPData.NO_DATA){
        digIndicators[k].setFillPercent((float) Database.getSPSurvivalLevel(player.spData.digLevel[player.spData.selectedDigVariation[k]][k])/ curve.getLevelCount());
      } else {
        digIndicators[k].setFillPercent(0);
      }
      for (int d = 0; d < digSwitches[k].getCount(); d++){
        if (Database.getSPSurvivalLevel(player.spData.digLevel[d][k]) >= Curve.values()[k].getLevelCount()){
          digSwitches[k].setSwitchStatus(d, true);
        } else {
          digSwitches[k].setSwitchStatus(d, false);
        }
      }
      // The button text comes from digText for the switch's current selection.
      digButtons[k].setText(SPLevelSystem.digText[digSwitches[k].getSelection()]);
    }

    // strobe
    for (Curve curve : Curve.values()) {
      int k = curve.ordinal();
      strobeSwitches[k].setSelection(player.spData.selectedStrobeVariation[k]);
      if (player.spData.blinkLevel[player.spData.selectedStrobeVariation[k]][k] != SPData.NO_DATA){
        strobeIndicators[k].setFillPercent((float)Database.getSPSurvivalLevel(player.spData.blinkLevel[player.spData.selectedStrobeVariation[k]][k])/ curve.getLevelCount());
      } else {
        strobeIndicators[k].setFillPercent(0);
      }
      for (int d = 0; d < strobeSwitches[k].getCount(); d++){
        if (Database.getSPSurvivalLevel(player.spData.blinkLevel[d][k]) >= Curve.values()[k].getLevelCount()){
          strobeSwitches[k].setSwitchStatus(d, true);
        } else {
          strobeSwitches[k].setSwitchStatus(d, false);
        }
      }
      strobeButtons[k].setText(SPLevelSystem.strobeText[strobeSwitches[k].getSelection()]);
    }

    for (int k = 0; k < digButtons.length; k++){
      digButtons[k].setText(SPLevelSystem.digText[digSwitches[k].getSelection()]);
    }

    // perfect
    for (Curve curve : Curve.values()) {
      int k = curve.ordinal();
      perfectSwitches[k].setSelection(player.spData.selectedPerfectVariation[k]);
      if (player.spData.targetLevel[player.spData.selectedPerfectVariation[k]][k] != SPData.NO_DATA){
        perfectIndicators[k].setFillPercent((float)Database.getSPSurvivalLevel(player.spData.targetLevel[player.spData.selectedPerfectVariation[k]][k])/ curve.getLevelCount());
      } else {
        perfectIndicators[k].setFillPercent(0);
      }
      for (int d = 0; d < perfectSwitches[k].getCount(); d++){
        if (Database.getSPSurvivalLevel(player.spData.targetLevel[d][k]) >= Curve.values()[k].getLevelCount()){
          perfectSwitches[k].setSwitchStatus(d, true);
        } else {
          perfectSwitches[k].setSwitchStatus(d, false);
        }
      }
      perfectButtons[k].setText(SPLevelSystem.perfectText[perfectSwitches[k].getSelection()]);
    }

    // Score medal j of curve k is lit when the player holds any record for challenge j on that
    // curve.
    for (int k = 0; k < scoreIndicators.length; k++){
      for (int j = 0; j < player.spData.scoreChallenges.length; j++){
        if (player.spData.scoreChallenges[j][k] != SPData.NO_DATA){
          scoreIndicators[k].setSwitchStatus(j, true);
        } else {
          scoreIndicators[k].setSwitchStatus(j, false);
        }
      }
    }

    for (int k = 0; k < timeIndicators.length; k++){
      for (int j = 0; j < player.spData.timeChallenges.length; j++){
        if (player.spData.timeChallenges[j][k] != SPData.NO_DATA){
          timeIndicators[k].setSwitchStatus(j, true);
        } else {
          timeIndicators[k].setSwitchStatus(j, false);
        }
      }
    }

    // what survive levels are available?
    boolean[] survivalEnabled = new boolean[Curve.values().length];

    // what dig levels are available?
    boolean[] digEnabled = new boolean[Curve.values().length];

    // what target levels are available?
    boolean[] targetEnabled = new boolean[Curve.values().length];

    // what blink curves are available?
    boolean[] blinkEnabled = new boolean[Curve.values().length];

    // what crazy curves are available?
    boolean[] crazyEnabled = new boolean[Curve.values().length];

    // Unlocking works per curve: each column cell is visible only when enabled here or when the
    // player is a god account, and any category unlock for a curve also opens that curve's score
    // and time cells.
    boolean[] scoreEnabled = new boolean[Curve.values().length];
    boolean[] timeEnabled = new boolean[Curve.values().length];

    // The first curve always offers survive, score and time; each later category on it opens once
    // the victory story of the category before it was seen (survive, dig, target, blink in turn).
    survivalEnabled[0] = true;
    scoreEnabled[0] = true;
    timeEnabled[0] = true;
    Curve firstCurve = Curve.values()[0];
    digEnabled[0] = player.spData.sawIntroVictoryStory[Category.SURVIVE.ordinal()];
    targetEnabled[0] = player.spData.sawIntroVictoryStory[Category.DIG.ordinal()];
    blinkEnabled[0] = player.spData.sawIntroVictoryStory[Category.TARGET.ordinal()];
    crazyEnabled[0] = player.spData.sawIntroVictoryStory[Category.BLINK.ordinal()];

    // The second curve is only checked when the first crazy record yields a level other than -1;
    // inside, each category opens its second curve when its own first-curve level equals the first
    // curve's level count.
    if (Database.getSPSurvivalLevel(player.spData.crazyLevel[0]) != -1){
      // check whether the first curve was completed
      if (Database.getSPSurvivalLevel(player.spData.survivalLevel[0]) == firstCurve.getLevelCount()){
        survivalEnabled[1] = true;
        scoreEnabled[1] = true;
        timeEnabled[1] = true;
      }
      // Any of the three variations reaching the full count opens the next curve for dig, target
      // and blink.
      for (int k = 0; k < 3; k++){
        if (Database.getSPSurvivalLevel(player.spData.digLevel[k][0]) == firstCurve.getLevelCount()){
          digEnabled[1] = true;
          scoreEnabled[1] = true;
          timeEnabled[1] = true;
        }
        if (Database.getSPSurvivalLevel(player.spData.targetLevel[k][0]) == firstCurve.getLevelCount()){
          targetEnabled[1] = true;
          scoreEnabled[1] = true;
          timeEnabled[1] = true;
        }
        if (Database.getSPSurvivalLevel(player.spData.blinkLevel[k][0]) == firstCurve.getLevelCount()){
          blinkEnabled[1] = true;
          scoreEnabled[1] = true;
          timeEnabled[1] = true;
        }
      }
      if (Database.getSPSurvivalLevel(player.spData.crazyLevel[0]) == firstCurve.getLevelCount()){
        crazyEnabled[1] = true;
        scoreEnabled[1] = true;
        timeEnabled[1] = true;
      }
    }

    // From the third curve on, a category's cell on curve i opens when the same category reached
    // exactly the level count of curve i - 1; for index 2 the code checks records at index 1.
    for (Curve curve : Curve.values()){
      int curveIndex = curve.ordinal();
      if (curveIndex == 0 || curveIndex == 1){
        continue;
      }
      Curve previousCurve = Curve.values()[curveIndex - 1];
      if (Database.getSPSurvivalLevel(player.spData.survivalLevel[curveIndex - 1]) == previousCurve.getLevelCount()){
        survivalEnabled[curveIndex] = true;
        scoreEnabled[curveIndex] = true;
        timeEnabled[curveIndex] = true;
      }
      // For variation categories the break stops at the first variation that qualifies, since one
      // is enough.
      for (int k = 0; k < player.spData.digLevel.length; k++){
        if (Database.getSPSurvivalLevel(player.spData.digLevel[k][curveIndex - 1]) == previousCurve.getLevelCount()){
          digEnabled[curveIndex] = true;
          scoreEnabled[curveIndex] = true;
          timeEnabled[curveIndex] = true;
          break;
        }
      }
      for (int k = 0; k < player.spData.targetLevel.length; k++){
        if (Database.getSPSurvivalLevel(player.spData.targetLevel[k][curveIndex - 1]) == previousCurve.getLevelCount()){
          targetEnabled[curveIndex] = true;
          scoreEnabled[curveIndex] = true;
          timeEnabled[curveIndex] = true;
          break;
        }
      }
      for (int k = 0; k < player.spData.blinkLevel.length; k++){
        if (Database.getSPSurvivalLevel(player.spData.blinkLevel[k][curveIndex - 1]) == previousCurve.getLevelCount()){
          blinkEnabled[curveIndex] = true;
          scoreEnabled[curveIndex] = true;
          timeEnabled[curveIndex] = true;
          break;
        }
      }
      if (Database.getSPSurvivalLevel(player.spData.crazyLevel[curveIndex - 1]) == previousCurve.getLevelCount()){
        crazyEnabled[curveIndex] = true;
        scoreEnabled[curveIndex] = true;
        timeEnabled[curveIndex] = true;
      }
    }

    // set what is enabled and disabled

    for (int curve = 0; curve < Curve.values().length; curve++){
      // survive
      surviveButtons[curve].setVisible(survivalEnabled[curve] || player.spData.isGodAccount());
      // Locked cells are hidden rather than greyed; a god account sees every cell regardless of
      // progress.
      surviveIndicators[curve].setVisible(survivalEnabled[curve] || player.spData.isGodAccount());
      // dig
      digButtons[curve].setVisible(digEnabled[curve]  || player.spData.isGodAccount());
      digIndicators[curve].setVisible(digEnabled[curve]  || player.spData.isGodAccount());
      digSwitches[curve].setVisible(digEnabled[curve]  || player.spData.isGodAccount());
      // perfect
      perfectButtons[curve].setVisible(targetEnabled[curve] || player.spData.isGodAccount());
      perfectIndicators[curve].setVisible(targetEnabled[curve] || player.spData.isGodAccount());
      perfectSwitches[curve].setVisible(targetEnabled[curve] || player.spData.isGodAccount());
      // strobe
      strobeButtons[curve].setVisible(blinkEnabled[curve]  || player.spData.isGodAccount());
      strobeIndicators[curve].setVisible(blinkEnabled[curve]  || player.spData.isGodAccount());
      strobeSwitches[curve].setVisible(blinkEnabled[curve]  || player.spData.isGodAccount());
      // crazy
      crazyButtons[curve].setVisible(crazyEnabled[curve]  || player.spData.isGodAccount());
      crazyIndicators[curve].setVisible(crazyEnabled[curve]  || player.spData.isGodAccount());
      // score
      scoreButtons[curve].setVisible(scoreEnabled[curve]  || player.spData.isGodAccount());
      scoreIndicators[curve].setVisible(scoreEnabled[curve]  || player.spData.isGodAccount());
      // time
      timeButtons[curve].setVisible(timeEnabled[curve] || player.spData.isGodAccount());
      timeIndicators[curve].setVisible(timeEnabled[curve] || player.spData.isGodAccount());
    }

    // category labels
    categoryLabels[1].setText((!digEnabled[0] && !player.spData.isGodAccount()) ? "???" : "DIG");
    // A category still locked on the first curve is titled ???; buttonPressed checks for that
    // exact text to show generic info instead of the category's.
    categoryLabels[2].setText((!targetEnabled[0] && !player.spData.isGodAccount()) ? "???" : "TARGET");
    categoryLabels[3].setText((!blinkEnabled[0] && !player.spData.isGodAccount()) ? "???" : "BLINK");
    categoryLabels[4].setText((!crazyEnabled[0] && !player.spData.isGodAccount()) ? "???" : "CRAZY");

    // determine new intro arrow
    if (player.spData.sawIntroVictoryStory[Category.CRAZY.ordinal()] || player.spData.isGodAccount()){
      // The arrow disappears once the crazy victory story was seen or for a god account; otherwise
      // it points at the newest category unlocked on the first curve, checked from crazy down to
      // survive. With dig and target unlocked but not blink, it points at TARGET.
      currentIntro = null;
    } else {
      currentIntro = Category.SURVIVE;
      if (crazyEnabled[0]){
        currentIntro = Category.CRAZY;
      } else if (blinkEnabled[0]){
        currentIntro = Category.BLINK;
      } else if (targetEnabled[0]){
        currentIntro = Category.TARGET;
      } else if (digEnabled[0]){
        currentIntro = Category.DIG;
      }
    }
  }

  /**
   * When an arrow is shown, puts the info for its category's intro curve in the panel; without an
   * arrow it only replaces a visible info screen with the logo and leaves any other screen alone.
   */
  public void setSPSummaryScreenToMatchArrow(){
    if (currentIntro != null){
      infoScreen.setInfo(currentIntro, Curve.INTRO, 0);
      setInternalScreen(infoScreen);
    } else {
      if (infoScreen.equals(internalScreen.getScreen())){
        setInternalScreen(logoScreen);
      }
    }
  }

  /**
   * Keyboard selects count as a left click (BUTTON1). Grid buttons are checked first, then action
   * buttons; any other button is matched by equality against the score cells, time cells and
   * labels.
   */
  public void buttonPressed(Button b, InputEvent ie){
    int mouseButton;
    if (ie instanceof MouseEvent){
      mouseButton = ((MouseEvent)ie).getButton();
    } else {
      mouseButton = MouseEvent.BUTTON1;
    }
    if (b instanceof GridButton){
      gridButtonPressed((GridButton)b, mouseButton);
    } else if (b instanceof ActionButton) {
      actionButtonPressed((ActionButton)b);
    } else if (b instanceof Button){
      // score
      int k = 0;
      // -1 means no summary to open; the summary is opened only after all loops, so a matched cell
      // has no further checks run after it.
      int scoreIDToShow = -1;
      for (Button test : scoreButtons){
        if (b.equals(test)){
          // A left click on a score cell with a record opens that run's summary, a left click
          // without one does nothing, and any other mouse button opens the score-challenge info
          // for that curve.
          if (mouseButton == MouseEvent.BUTTON1 && ConfigManager.getCurrentPlayer().spData.bestScores[k] != SPData.NO_DATA){
            scoreIDToShow = ConfigManager.getCurrentPlayer().spData.bestScores[k];
          } else if (mouseButton != MouseEvent.BUTTON1){
            infoScreen.setInfoScoreChallenge(Curve.values()[k]);
            ConfigManager.getCurrentPlayer().rightClickUsed();
            setInternalScreen(infoScreen);
          }
        }
        k++;
      }

      // time
      k = 0;
      for (Button test : timeButtons){
        if (b.equals(test)){
          // A left click on a time cell opens the best-time summary only when the first time
          // challenge for that curve has a record; the loop then stops.
          if (mouseButton == MouseEvent.BUTTON1 && ConfigManager.getCurrentPlayer().spData.timeChallenges[0][k] != SPData.NO_DATA){
            scoreIDToShow = ConfigManager.getCurrentPlayer().spData.bestTimes[k];
            break;
          } else if (mouseButton != MouseEvent.BUTTON1){
            infoScreen.setInfoTimeChallenge(Curve.values()[k]);
            ConfigManager.getCurrentPlayer().rightClickUsed();
            setInternalScreen(infoScreen);
          }
        }
        k++;
      }

      // categories
      k = 0;
      // Labels react the same way to any mouse button: a locked ??? label opens info with a null
      // category, others open their category's info.
      for (Button test : categoryLabels){
        if (b.equals(test)){
          if (test.getText().equals("???")){
            infoScreen.setCategory(null);
            ConfigManager.getCurrentPlayer().rightClickUsed();
            setInternalScreen(infoScreen);
          } else {
            infoScreen.setCategory(Category.values()[k]);
            ConfigManager.getCurrentPlayer().rightClickUsed();
            setInternalScreen(infoScreen);
          }
        }
        k++;
      }

      if (b.equals(scoreLabel)){
        infoScreen.setInfoScoreSummary();
        ConfigManager.getCurrentPlayer().rightClickUsed();
        setInternalScreen(infoScreen);
      }

      if (b.equals(timeLabel)){
        infoScreen.setInfoTimeSummary();
        ConfigManager.getCurrentPlayer().rightClickUsed();
        setInternalScreen(infoScreen);
      }

      // Opens the summary of the chosen score id, loaded from the database.
      if (scoreIDToShow != -1){
        showSummaryScreen(scoreIDToShow);
      }
    }
  }

  /**
   * Left clicks start play through DisplayManager and pause any replay first; other mouse buttons
   * show the matching info in the panel and record that right-click was used.
   */
  private void gridButtonPressed(GridButton button, int mouseButton){
    Category category = button.getCategory();
    Curve curve = button.getCurve();
    int variation = 0;
    // Off-grid buttons carry an action instead of a category and curve, so they are handled before
    // the grid lookup.
    if (button instanceof OffGridButton){
      OffGridAction action = ((OffGridButton)button).getAction();
      switch (action){
        case PRACTICE:
          if (mouseButton == MouseEvent.BUTTON1){
            replayScreen.pauseGame();
            DisplayManager.singleplayerScreenRequestsAction(DisplayManager.PRACTICE_LEVEL, null);
          } else {
            infoScreen.setPracticeInfo();
            ConfigManager.getCurrentPlayer().rightClickUsed();
            setInternalScreen(infoScreen);
          }
          break;
        case SANDBOX:
          if (mouseButton == MouseEvent.BUTTON1){
            replayScreen.pauseGame();
            DisplayManager.singleplayerScreenRequestsAction(DisplayManager.SANDBOX_LEVEL, null);
          } else {
            infoScreen.setSandboxInfo();
            ConfigManager.getCurrentPlayer().rightClickUsed();
            setInternalScreen(infoScreen);
          }
          break;
      }
    } else {
      // Buttons without a switch play variation 0.
      if (button.getVariationSwitch() != null){
        variation = button.getVariationSwitch().getSelection();
      }
      if (mouseButton == MouseEvent.BUTTON1){
        // Stored before the request so getSelectedLevelSystem returns the level being launched.
        selectedLevelSystem = SPSystems.get(category, curve, variation);
        replayScreen.pauseGame();
        DisplayManager.singleplayerScreenRequestsAction(DisplayManager.PLAY_LEVEL, selectedLevelSystem);
      } else {
        infoScreen.setInfo(category, curve, variation);
        ConfigManager.getCurrentPlayer().rightClickUsed();
        setInternalScreen(infoScreen);
      }
    }
  }

  public SPLevelSystem getSelectedLevelSystem(){
    return selectedLevelSystem;
  }

  /**
   * Each menu action either hands control to DisplayManager or loads data and swaps the panel.
   */
  private void actionButtonPressed(ActionButton button){
    int action = button.getAction();
    // Pauses a running replay before going to the main menu so it does not keep playing in the
    // background.
    if (action == MAIN_MENU) {
      if (replayScreen.gameRunning()) {
        replayScreen.pauseGame();
      }
      DisplayManager.singleplayerScreenRequestsAction(DisplayManager.SHOW_MAIN_MENU, null);
    } else if (action == SCORES){
      // Loads the current player's curve score lists and clears any previous selection before
      // showing them.
      ScoreList[] basicList = Database.getBasicCurveScores(ConfigManager.getCurrentPlayer().ID, ConfigManager.getCurrentPlayer().name);
      highScoreScreen.setScoreList(basicList);
      highScoreScreen.setParent(this);
      highScoreScreen.unselectAllButtons();
      setInternalScreen(highScoreScreen);
    } else if (action == RECENT) {
      // A single list titled with the player's name; its display flags switch on the curve, score,
      // category, date, level and number columns.
      ScoreList[] list = new ScoreList[1];
      list[0] = Database.getRecentSPGames(ConfigManager.getCurrentPlayer().ID, 20, "Recent Games - " + ConfigManager.getCurrentPlayer().name);
      highScoreScreen.setScoreList(list);
      list[0].showCurve = true;
      list[0].showScore = true;
      list[0].showCategory = true;
      list[0].showDate = true;
      list[0].showSurvivalLevel = true;
      list[0].showNumber = true;
      highScoreScreen.setSelectedButton(-1);
      setInternalScreen(highScoreScreen);
    } else if (action == SKIN) {
      Constants.OS os = UpdaterUtilities.getOperatingSystem();
      // On 32- and 64-bit Linux the skin screen is not shown; DisplayManager.showSkinBugMessage is
      // called instead.
      if (os == Constants.OS.LINUX_32 || os == Constants.OS.LINUX_64){
        DisplayManager.showSkinBugMessage();
      } else {
        setInternalScreen(skinScreen);
      }
    } else if (action == PLAYER) {
      // Reloads the player buttons so the list reflects players added or removed since the last
      // showing.
      playerScreen.loadPlayerButtons();
      setInternalScreen(playerScreen);
    } else if (action == SHOW_CONTROLS){
      DisplayManager.singleplayerScreenRequestsAction(DisplayManager.SHOW_KEY_CONFIG, null);
    } else if (action == SHOW_SOUNDS){
      DisplayManager.singleplayerScreenRequestsAction(DisplayManager.SHOW_SOUND_CONFIG, null);
    } else if (action == SHOW_PREFERENCES) {
      DisplayManager.singleplayerScreenRequestsAction(DisplayManager.SHOW_PREFERENCES, null);
    }
  }

  /**
   * Finds the changed switch by identity among the three switch arrays, stores the new selection
   * in the player's data and refreshes the grid. A left click then updates the info only if info
   * is already in the panel; any other mouse button opens it. Keyboard-driven changes update the
   * display but not the info screen.
   */
  public void variationSwitchChanged(VariationSwitch variationSwitch, int value, InputEvent ie){
    Player player = ConfigManager.getCurrentPlayer();
    Category category = null;
    Curve curve = null;
    // Every array is scanned and updateDisplay runs on a match; a switch found in more than one
    // array would leave the last match's category and curve.
    for (int k = 0; k < digSwitches.length; k++){
      if (digSwitches[k] == variationSwitch){
        player.spData.selectedDigVariation[k] = value;
        updateDisplay();
        category = Category.DIG;
        curve = Curve.values()[k];
      }
    }

    for (int k = 0; k < strobeSwitches.length; k++){
      if (strobeSwitches[k] == variationSwitch){
        player.spData.selectedStrobeVariation[k] = value;
        updateDisplay();
        category = Category.BLINK;
        curve = Curve.values()[k];
      }
    }

    for (int k = 0; k < perfectSwitches.length; k++){
      if (perfectSwitches[k] == variationSwitch){
        player.spData.selectedPerfectVariation[k] = value;
        updateDisplay();
        category = Category.TARGET;
        curve = Curve.values()[k];
      }
    }

    // Left clicks only refresh the info panel when it is already visible, so switching variations
    // does not take over another screen.
    if (category != null && curve != null && ie instanceof MouseEvent && ((MouseEvent)ie).getButton() == MouseEvent.BUTTON1 && internalScreen.getScreen().equals(infoScreen)){
      infoScreen.setInfo(category, curve, value);
    }

    // Right or middle clicks always bring the info screen forward for the chosen variation.
    if (category != null && curve != null && ie instanceof MouseEvent && ((MouseEvent)ie).getButton() != MouseEvent.BUTTON1){
      infoScreen.setInfo(category, curve, value);
      ConfigManager.getCurrentPlayer().rightClickUsed();
      setInternalScreen(infoScreen);
    }
  }

  /**
   * Passes the key to this screen's own focus handling first, then to the panel and the player
   * panel; synchronized with render.
   */
  public synchronized void processKeyPressed(KeyEvent e){
    super.processKeyPressed(e);
    if (internalScreen != null){
      internalScreen.processKeyPressed(e);
    }
    playerInfoScreen.processKeyPressed(e);
  }

  public synchronized void processKeyReleased(KeyEvent e){
    super.processKeyReleased(e);
    if (internalScreen != null){
      internalScreen.processKeyReleased(e);
    }
    playerInfoScreen.processKeyReleased(e);
  }

  /**
   * Handles requests coming from the score list and the summary, matched by action and by which of
   * the two screens sent them; any other pair is ignored.
   */
  public void actionRequested(int action, Screen source){
    if (action == DisplayManager.SHOW_SUMMARY && source.equals(highScoreScreen)){
      summaryScreen.setScore(highScoreScreen.getSelectedScore());
      setInternalScreen(summaryScreen);
    } else if (action == DisplayManager.SHOW_REPLAY && source.equals(summaryScreen)){
      replayScreen.startNewReplay(summaryScreen.getScore());
      setInternalScreen(replayScreen);
    } else if (action == DisplayManager.SHOW_REPLAY && source.equals(highScoreScreen)){
      replayScreen.startNewReplay(highScoreScreen.getSelectedScore());
      setInternalScreen(replayScreen);
    } else if (action == DisplayManager.SHOW_LEADERBOARD && source.equals(summaryScreen)){
      // The leaderboard opens at the tab matching the summary curve's display order; the cast
      // needs the score's level system to be an SPLevelSystem.
      highScoreScreen.setScoreList(Database.getBasicCurveScores(ConfigManager.getCurrentPlayer().ID, ConfigManager.getCurrentPlayer().name),
          ((SPLevelSystem)summaryScreen.getScore().levelSystem).getCurve().getDisplayOrder());
      highScoreScreen.unselectAllButtons();
      setInternalScreen(highScoreScreen);
    } else if (action == DisplayManager.PLAY_LEVEL && source.equals(highScoreScreen)){
      DisplayManager.singleplayerScreenRequestsAction(DisplayManager.PLAY_LEVEL, highScoreScreen.getSelectedScore().levelSystem);
    } else if (action == DisplayManager.PLAY_LEVEL && source.equals(summaryScreen)){
      DisplayManager.singleplayerScreenRequestsAction(DisplayManager.PLAY_LEVEL, summaryScreen.getScore().levelSystem);
    }
  }

  /**
   * Maps the key through the current player's key config; SELECT presses the hovered focus item as
   * a left click and BACK steps back, while other menu actions are ignored.
   */
  public void keyPressed(KeyEvent e){
    KeyConfig.MenuAction action = ConfigManager.getCurrentPlayer().keyConfig.getMenuAction(e);
    Component hoveredComponent = this.getFocusPolicy().getCurrentHoveredItem();
    switch (action){
      case SELECT:
        if (hoveredComponent instanceof Button){
          buttonPressed((Button)hoveredComponent, e);
        }
        break;
      case BACK:
        backSelected();
        break;
    }
  }

  /**
   * Back steps out one level: from a replay to the screen it came from, from any other panel
   * screen to the logo, and from the logo or an empty panel out of this screen through
   * DisplayManager.
   */
  private void backSelected(){
    if (internalScreen.getScreen() != null && !internalScreen.getScreen().equals(logoScreen)){
      if (internalScreen.getScreen().equals(replayScreen)){
        // Removes the screen saved when the replay was shown; it is there because
        // setInternalScreen pushes an entry every time the replay is shown.
        setInternalScreen(screenStack.remove(0));
      } else {
        setInternalScreen(logoScreen);
      }
    } else {
      DisplayManager.singleplayerScreenRequestsAction(DisplayManager.BACK, null);
    }
  }
}
