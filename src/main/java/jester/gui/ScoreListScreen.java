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
import jester.gui.components.DivineFont;
import jester.gui.components.Screen;
import jester.gui.components.focus.ScoreListFocusPolicy;
import jester.replays.LongTermStorageReplay;
import jester.scoring.Score;
import jester.scoring.ScoreList;
import jester.singleplayer.SPLevelSystem;
import jester.singleplayer.SPSystems;

import org.newdawn.slick.Color;
import org.newdawn.slick.Graphics;

/**
 * A screen that lists the top scores. Can be the High Scores, or the Single Player Replays. Utilizes the <pre>scoreList</pre> to get the list that the user wishes to view.
 * @see ScoreList
 */
public class ScoreListScreen extends Screen implements ButtonListener{
	private static final int CONTROLS_HEIGHT = 6; //rows
	public static final int SCORE_COUNT = 20;
	FileDialog exportChooser;
	ScoreList[] scoreList;
	/**
	 * The index of the score in the score list that is selected.
	 */
	private int[] selectedScore;
	int selectedList = 0;
	Color selectedColor = new Color(0,150,255);
	Color hoveredColor = Color.cyan;
	Color basicTextColor = Color.white;
	private final static int PADDING = 2;
	private static final int NONE = -1;
	private Button scoreButtons[]; //lets the user select scores
	private Score recentlyAddedScore = null;
	private String recentlyAddedScoreFile = null;
	
	//actions
	public static final int NEXT_SCREEN = 0;
	public static final int VIEW_REPLAY = 1;
	public static final int SAVE_REPLAY = 2;
	public static final int EXPORT_REPLAY = 3;
	public static final int PLAY_LEVEL = 4;
	public static final int VIEW_SUMMARY = 5;
	public static final int MAIN_MENU = 6;
	public static final int BACK = 7;
	
	//list navigation actions
	private static final int PREVIOUS_LIST = 100;
	private static final int NEXT_LIST = 101;
	
	ActionButton[] menuButtons; // indexed by each button's action
	ActionButton[] menuRequiresSelection; // buttons in this array disable if a valid score is not chosen.
	ActionButton[] previousNextButtons;

	Button deleteButton = new Button("X", 14,0,0,0,0);
	Color pinstripeAlt = new Color(80,80,80,130);
	Color lastGameLine = new Color(140,140,250,130);

	DivineFont font = Core.coreFont;
	float fontHeight = 12f;
	float titleHeight = 18;
	Color fontColor = Color.white;
	/**
	 * Creates a Score List Screen and initializes all of the GUI components.
	 */
	public ScoreListScreen(){
		menuButtons = new ActionButton[8];
		
		menuButtons[VIEW_REPLAY] 	= new ActionButton("Watch Replay", 	VIEW_REPLAY, 	fontHeight, 0,0,0,0);
		menuButtons[SAVE_REPLAY] 	= new ActionButton("Save to Replays",SAVE_REPLAY, 	fontHeight, 0,0,0,0);
		menuButtons[EXPORT_REPLAY] 	= new ActionButton("Export", 		EXPORT_REPLAY, 	fontHeight, 0,0,0,0);
		menuButtons[PLAY_LEVEL] 	= new ActionButton("Play Level", 	PLAY_LEVEL, 	fontHeight, 0,0,0,0);
		menuButtons[VIEW_SUMMARY] 	= new ActionButton("View Summary", 	VIEW_SUMMARY, 	fontHeight, 0,0,0,0);
		menuButtons[MAIN_MENU] 		= new ActionButton("Main Menu", 	MAIN_MENU, 		fontHeight, 0,0,0,0);
		menuButtons[BACK] 			= new ActionButton("Back", 			BACK, 			fontHeight, 0,0,0,0);
		menuButtons[NEXT_SCREEN] 	= new ActionButton("Next", 			NEXT_SCREEN, 	fontHeight, 0,0,0,0);
		
		deleteButton.setBackgroundColor(Color.gray);
		deleteButton.setOutlineColor(Color.white);
		deleteButton.setTextColor(Color.white);
		deleteButton.setHoverColor(Color.red);
		deleteButton.setHoverOutlineColor(Color.red);
		deleteButton.addButtonListener(this);
		addChild(deleteButton);
		for(Button b: menuButtons){
			b.setHoverLook(Color.cyan, b.getTextHeight());
			b.addButtonListener(this);
			addChild(b);
		}
		//Validate score selection for these specific buttons.
		ArrayList<Button> tempList = new ArrayList<Button>();
		tempList.add(menuButtons[VIEW_REPLAY]);
		tempList.add(menuButtons[SAVE_REPLAY]);
		tempList.add(menuButtons[EXPORT_REPLAY]);
		tempList.add(menuButtons[PLAY_LEVEL]);
		tempList.add(menuButtons[VIEW_SUMMARY]);

		menuRequiresSelection = tempList.toArray(new ActionButton[0]);
		
		previousNextButtons = new ActionButton[2];
		previousNextButtons[0] = new ActionButton("<",PREVIOUS_LIST,64f,0,0,0,0);
		previousNextButtons[1] = new ActionButton(">",NEXT_LIST,64f,0,0,0,0);
		for(Button b: previousNextButtons){
			b.setHoverLook(Color.cyan, b.getTextHeight());
			b.addButtonListener(this);
			addChild(b);
		}
		
		setFocusPolicy(new ScoreListFocusPolicy(this));
		for(Button b: menuButtons){
			((ScoreListFocusPolicy)getFocusPolicy()).addItem(0, b);
		}
	}
	
	public ScoreListScreen(Screen parent){
		this();
		this.parent = parent;
	}
	
	
	@Override
	public synchronized void render(Graphics g, float availableWidth, float availableHeight) {
		drawBackground(g,Core.score_background,null,new Color(40,40,40,100),availableWidth, availableHeight, true, true);
		if(scoreList==null){
			System.out.println("No Score list specified.");
			return;
		}
		width = 800;
		height = 600;
		float labelsScale = 0.75f;
		//find how wide all the columns have to be to hold everything necessary
		float numbersWidth = font.getWidth(" 99", fontHeight*labelsScale);
		float dateWidth = font.getWidth(" Date ", fontHeight*labelsScale);
		float playerWidth = font.getWidth(" Player ", fontHeight*labelsScale);
		float levelWidth = font.getWidth(" Level ", fontHeight*labelsScale);
		float tgmLevelWidth = font.getWidth(" Level ", fontHeight*labelsScale);
		float linesWidth = font.getWidth(" Lines ", fontHeight*labelsScale);
		float blocksWidth = font.getWidth(" Blocks ", fontHeight*labelsScale);
		float gradeWidth = font.getWidth(" Grade ", fontHeight*labelsScale);
		float scoreWidth = font.getWidth(" Score ", fontHeight*labelsScale);
		float timeWidth = font.getWidth(" Time ", fontHeight*labelsScale);
		float typeWidth = font.getWidth(" Type ", fontHeight*labelsScale);
		float curveWidth = font.getWidth(" Curve ", fontHeight*labelsScale);
		float oneWidth =  font.getWidth(" 1", fontHeight*labelsScale);
		float twoWidth = font.getWidth(" 2", fontHeight*labelsScale);
		float threeWidth = font.getWidth(" 3", fontHeight*labelsScale);
		float fourWidth = font.getWidth(" 4", fontHeight*labelsScale);
		float lsNameWidth = font.getWidth(" LevelSystem", fontHeight*labelsScale);
		
		if(selectedList>=scoreList.length||selectedList<0){
			selectedList = 0;
		}
		// Pass 1: widen each column to fit its longest value, starting from its header width; null
		// rows are skipped here but still take a numbered line below.
		for(int k = 0; k<scoreList[selectedList].scoreCount(); k++){
			if(scoreList[selectedList].getScore(k)!=null){
				SPLevelSystem.Category lsCategory = null;
				SPLevelSystem.Curve lsCurve = null;
				int lsVariation=-1;
				//level system details are only available for single player level systems.
				if(scoreList[selectedList].getScore(k).levelSystem instanceof SPLevelSystem){
					lsCategory = ((SPLevelSystem) scoreList[selectedList].getScore(k).levelSystem).getCategory();
					lsCurve = ((SPLevelSystem) scoreList[selectedList].getScore(k).levelSystem).getCurve();
					lsVariation = ((SPLevelSystem) scoreList[selectedList].getScore(k).levelSystem).getVariation();
				}
				float temp;
				// Values get three leading spaces and the full font height, while headers get one
				// space at 0.75 scale, so a value usually decides the width once the list holds
				// any scores.
				if((temp=font.getWidth("   "+(k+1),fontHeight))>				numbersWidth)	numbersWidth = temp;
				if((temp=font.getWidth("   "+Utilities.formatTimeStampForScoreList(scoreList[selectedList].getScore(k).timeStamp),fontHeight))>dateWidth) dateWidth = temp;
				if((temp=font.getWidth("   "+scoreList[selectedList].getScore(k).player.name,fontHeight))>	playerWidth) playerWidth = temp;
				if((temp=font.getWidth("   "+scoreList[selectedList].getScore(k).level,fontHeight))>			levelWidth) levelWidth = temp;
				if((temp=font.getWidth("   "+scoreList[selectedList].getScore(k).survivalLevel,fontHeight))>			tgmLevelWidth) tgmLevelWidth= temp;
				if((temp=font.getWidth("   "+scoreList[selectedList].getScore(k).linesCleared,fontHeight))>	linesWidth) linesWidth=temp;
				if((temp=font.getWidth("   "+scoreList[selectedList].getScore(k).blocksFallen,fontHeight))>	blocksWidth) blocksWidth=temp;
				if((temp=font.getWidth("   "+scoreList[selectedList].getScore(k).grade,fontHeight))>			gradeWidth) gradeWidth=temp;
				if((temp=font.getWidth("   "+scoreList[selectedList].getScore(k).score,fontHeight))>			scoreWidth) scoreWidth=temp;
				if((temp=font.getWidth("   "+Utilities.getTimeString(scoreList[selectedList].getScore(k).time),fontHeight))>timeWidth) timeWidth=temp;
				if(scoreList[selectedList].getScore(k).levelSystem instanceof SPLevelSystem){
					if((temp=font.getWidth("   "+SPSystems.getCurveTitle(lsCategory,lsCurve),fontHeight))>curveWidth) curveWidth = temp;
					if((temp=font.getWidth("   "+SPSystems.getCategoryTitle(lsCategory,lsVariation),fontHeight))>typeWidth) typeWidth = temp;
				}
				if((temp=font.getWidth("   "+scoreList[selectedList].getScore(k).levelSystem.getName(),fontHeight))>lsNameWidth)lsNameWidth=temp;
				if((temp=font.getWidth(" "+scoreList[selectedList].getScore(k).lineClearCounts[0],fontHeight))> oneWidth)oneWidth=temp;
				if((temp=font.getWidth(" "+scoreList[selectedList].getScore(k).lineClearCounts[1],fontHeight))> oneWidth)oneWidth=temp;
				if((temp=font.getWidth(" "+scoreList[selectedList].getScore(k).lineClearCounts[2],fontHeight))> oneWidth)oneWidth=temp;
				if((temp=font.getWidth(" "+scoreList[selectedList].getScore(k).lineClearCounts[3],fontHeight))> oneWidth)oneWidth=temp;
			}
		}
		// All four clear-count columns take the widest of the four counts, since the loop above
		// folds every count into oneWidth. A count of 1234 widens all four columns alike.
		fourWidth = threeWidth = twoWidth = oneWidth;
		
		//used to align everything. Initialized to 0
		float levelX = 0;
		float survivalX = 0;
		float linesX = 0;
		float blocksX = 0;
		float gradeX = 0;
		float scoreX = 0;
		float timeX = 0;
		float typeX = 0;
		float numbersX = 0;
		float nameX = 0;
		float curveX = 0;
		float dateX = 0;
		float oneX = 0;
		float twoX = 0;
		float threeX = 0;
		float fourX = 0;
		float lsNameX = 0;
		float totalWidth = 0;
		
		//if a column is used, give it the necessary space and center it to all the stuff inside of it.
		if(scoreList[selectedList].showNumber){ // #
			numbersX = numbersWidth/2f;
			totalWidth+=numbersWidth;
		}if(scoreList[selectedList].showDate){
			dateX = totalWidth + dateWidth/2f;
			totalWidth+=dateWidth;
		}if(scoreList[selectedList].showPlayer){
			nameX = totalWidth + playerWidth/2f;
			totalWidth+=playerWidth;
		}
		if(scoreList[selectedList].showLevel){
			levelX = totalWidth+levelWidth/2f;
			totalWidth+=levelWidth;
		}if(scoreList[selectedList].showSurvivalLevel){
			survivalX = totalWidth+tgmLevelWidth/2f;
			totalWidth+=tgmLevelWidth;
		}if(scoreList[selectedList].showLines){
			linesX = totalWidth+linesWidth/2f;
			totalWidth+=linesWidth;
		}if(scoreList[selectedList].showClearCounts){
			oneX = totalWidth+oneWidth/2f;
			totalWidth+=oneWidth;
			twoX = totalWidth+twoWidth/2f;
			totalWidth+=twoWidth;
			threeX = totalWidth+threeWidth/2f;
			totalWidth+=threeWidth;
			fourX = totalWidth+fourWidth/2f;
			totalWidth+=fourWidth;
		}if(scoreList[selectedList].showBlocks){
			blocksX = totalWidth+blocksWidth/2f;
			totalWidth+=blocksWidth;
		}if(scoreList[selectedList].showGrade){
			gradeX= totalWidth+gradeWidth/2f;
			totalWidth+=gradeWidth;
		}if(scoreList[selectedList].showScore){
			scoreX= totalWidth+scoreWidth/2f;
			totalWidth+=scoreWidth;
		}if(scoreList[selectedList].showTime){
			timeX= totalWidth+timeWidth/2f;
			totalWidth+=timeWidth;
		}if(scoreList[selectedList].showCurve){
			curveX= totalWidth+curveWidth/2f;
			totalWidth+=curveWidth;
		}if(scoreList[selectedList].showCategory){
			typeX= totalWidth+typeWidth/2f;
			totalWidth+=typeWidth;
		}if(scoreList[selectedList].showLSName){
			lsNameX = totalWidth+lsNameWidth/2f;
			totalWidth += lsNameWidth;
		}
		
		
		
		
		totalWidth+=PADDING*2;
		// Spare space is shared as gaps between columns, capped at 20 each; anything beyond the
		// cap splits evenly into left and right margins. With 300 spare and 6 columns, 300/5 = 60
		// per gap, so gaps become 20 and leftPadding is (60-20)/2 = 20.
		if(totalWidth<width){
			//if there's a lot of extra horizontal space left, divide the space up evenly into padding between each of the columns.
			float excessWidth = width - totalWidth;
			int colCount = 0;
			if(scoreList[selectedList].showNumber) 										colCount++;
			if(scoreList[selectedList].showDate) 										colCount++;
			if(scoreList[selectedList].showPlayer) 										colCount++;
			if(scoreList[selectedList].showLevel) 										colCount++;
			if(scoreList[selectedList].showSurvivalLevel) 										colCount++;
			if(scoreList[selectedList].showLines) 										colCount++;
			if(scoreList[selectedList].showClearCounts) 										colCount++;
			if(scoreList[selectedList].showBlocks) 										colCount++;
			if(scoreList[selectedList].showGrade) 										colCount++;
			if(scoreList[selectedList].showScore) 										colCount++;
			if(scoreList[selectedList].showTime) 										colCount++;
			if(scoreList[selectedList].showCurve)							colCount++;
			if(scoreList[selectedList].showCategory)							colCount++;
			if(scoreList[selectedList].showLSName)											colCount++;
			// With only one enabled column this divides by zero. Float division gives Infinity
			// here, not an exception.
			float excessPaddingEach = excessWidth/(colCount-1);
			float leftPadding = 0;
			if(excessPaddingEach>20){
				leftPadding = (excessPaddingEach-20f)/2f;
				excessPaddingEach = 20f;
			}
			// Column n (counting from 0) shifts right by leftPadding plus n gaps, so the last
			// column moves furthest.
			float columns = 0;
			//this part moves each column over a bit more as each column through them gets a bit more padding added to it.
			if(scoreList[selectedList].showNumber)		numbersX += leftPadding+excessPaddingEach*columns++;
			if(scoreList[selectedList].showDate)		dateX 	+= leftPadding+excessPaddingEach*columns++;
			if(scoreList[selectedList].showPlayer) 		nameX += leftPadding+excessPaddingEach*columns++;
			if(scoreList[selectedList].showLevel) 		levelX 	+= leftPadding+excessPaddingEach*columns++;
			if(scoreList[selectedList].showSurvivalLevel) 		survivalX 	+= leftPadding+excessPaddingEach*columns++;
			if(scoreList[selectedList].showLines)		linesX 	+= leftPadding+excessPaddingEach*columns++;
			//since we're using 4 columns to do one thing, we need to adjust the columns at once instead of using the same offset.
			//example: in order to display 1,2,3,4, we need 4 separate columns, each be printed one after the other.
			if(scoreList[selectedList].showClearCounts){
				oneX 	+= leftPadding+excessPaddingEach*columns; 
				twoX 	+= leftPadding+excessPaddingEach*columns; 
				threeX 	+= leftPadding+excessPaddingEach*columns; 
				fourX 	+= leftPadding+excessPaddingEach*columns;
				columns++;
			}
			if(scoreList[selectedList].showBlocks)		blocksX += leftPadding+excessPaddingEach*columns++;
			if(scoreList[selectedList].showGrade)		gradeX 	+= leftPadding+excessPaddingEach*columns++;
			if(scoreList[selectedList].showScore)		scoreX	+= leftPadding+excessPaddingEach*columns++;
			if(scoreList[selectedList].showTime)		timeX	+= leftPadding+excessPaddingEach*columns++;
			if(scoreList[selectedList].showCurve)		curveX	+= leftPadding+excessPaddingEach*columns++;
			if(scoreList[selectedList].showCategory)		typeX	+= leftPadding+excessPaddingEach*columns++;
			if(scoreList[selectedList].showLSName)			lsNameX	+= leftPadding+excessPaddingEach*columns++;
			
			// After this, totalWidth takes in both margins and every gap, so the box below is
			// drawn at the padded width.
			totalWidth += 2*leftPadding+excessPaddingEach*columns;
			
		}
		//title size adjustment...
		String title = scoreList[selectedList].name;
		float titleWidth = font.getWidth(title,titleHeight)+4;
		// A title wider than the table shrinks its font height by the same ratio. titleHeight is a
		// field, so the shrink carries into the next frame and is never undone.
		if(titleWidth>totalWidth){
			titleHeight *= totalWidth/titleWidth;	
		}
		
		//"name, date, level ..."
		float labelsY = font.getHeight(title, titleHeight)+8;
		
		//used to position the buttons at the bottom
		float controlsFontHeight = 12f;
		float controlsPaddingThickness = 1;
		//space between is the height of the text, scaled by a line spacing ratio
		double controlsLineSpacing = 4d/3d;
		float controlsSpaceBetweenLines = controlsFontHeight*(float)controlsLineSpacing;
		float controlsHeight = controlsSpaceBetweenLines*CONTROLS_HEIGHT;
		
		// Height is the label row plus one extra row's worth of lines (scoreCount()+1 at 1.25 line
		// spacing), a 4 pixel gap, the fixed controls block, and a 10 pixel margin.
		float totalHeight = labelsY+fontHeight*(1.25f*(scoreList[selectedList].scoreCount()+1))+4+controlsHeight+10;
		
		width = totalWidth;
		height = totalHeight;
		
		// width and height must be final before setupScreen, because the layout below is relative
		// to that screen area.
		setupScreen(availableWidth, availableHeight);
		
		//box it all up. It's a "box score," haha...
		Renderer.fillRectangle(g, 0, 0,width, totalHeight, new Color(0,0,0,50),scale);
		
		Renderer.fillRectangle(g, 0, 0, width, titleHeight*1.4f, new Color(150,150,150,150),scale);
		Renderer.drawCenteredString(g, title, font, titleHeight, width/2f, 0, fontColor,scale);
		//if a column is being used, print it out. (see above for more comments in certain columns)
		if(scoreList[selectedList].showPlayer) 								Renderer.drawCenteredString(g, "Player", 	font, fontHeight*labelsScale, nameX, labelsY,fontColor,scale);
		if(scoreList[selectedList].showDate) 								Renderer.drawCenteredString(g, "Date", 		font, fontHeight*labelsScale, dateX, labelsY,fontColor,scale);
		if(scoreList[selectedList].showLevel) 								Renderer.drawCenteredString(g, "Level", 	font, fontHeight*labelsScale, levelX, labelsY,fontColor,scale);
		if(scoreList[selectedList].showSurvivalLevel)								Renderer.drawCenteredString(g, "Level",		font, fontHeight*labelsScale, survivalX,labelsY,fontColor,scale);
		if(scoreList[selectedList].showLines)								Renderer.drawCenteredString(g, "Lines", 	font, fontHeight*labelsScale, linesX,labelsY,fontColor,scale);
		if(scoreList[selectedList].showClearCounts)							{
			Renderer.drawCenteredString(g, "1", 		font, fontHeight*labelsScale, oneX,labelsY,fontColor,scale);
			Renderer.drawCenteredString(g, "2", 		font, fontHeight*labelsScale, twoX,labelsY,fontColor,scale);
			Renderer.drawCenteredString(g, "3", 		font, fontHeight*labelsScale, threeX,labelsY,fontColor,scale);
			Renderer.drawCenteredString(g, "4", 		font, fontHeight*labelsScale, fourX,labelsY,fontColor,scale);
		}
		if(scoreList[selectedList].showBlocks)								Renderer.drawCenteredString(g, "Blocks", 	font, fontHeight*labelsScale, blocksX,labelsY,fontColor,scale);
		if(scoreList[selectedList].showGrade)								Renderer.drawCenteredString(g, "Grade", 	font, fontHeight*labelsScale, gradeX,labelsY,fontColor,scale);
		if(scoreList[selectedList].showScore)								Renderer.drawCenteredString(g, "Score", 	font, fontHeight*labelsScale, scoreX,labelsY,fontColor,scale);
		if(scoreList[selectedList].showTime)								Renderer.drawCenteredString(g, "Time", 		font, fontHeight*labelsScale, timeX,labelsY,fontColor,scale);
		if(scoreList[selectedList].showCurve)								Renderer.drawCenteredString(g, "Curve", 	font, fontHeight*labelsScale, curveX,labelsY,fontColor,scale);
		if(scoreList[selectedList].showCategory)								Renderer.drawCenteredString(g, "Type", 		font, fontHeight*labelsScale, typeX,labelsY,fontColor,scale);
		if(scoreList[selectedList].showLSName)									Renderer.drawCenteredString(g, "LevelSystem", 		font, fontHeight*labelsScale, lsNameX,labelsY,fontColor,scale);
		
		// The header row height is read from a fixed sample string so it does not depend on which
		// labels are showing.
		float scoresY = labelsY+font.getHeight("NameLvl1234BlocksGradeScoreTime", fontHeight*labelsScale)+1;
		scoresY+=2;
		
		float spaceBetweenLines = fontHeight*5f/4f;
		
		// Rebuild the score buttons only when the row count changes. Their focus entries at index
		// 1 are cleared first so that stale rows cannot be reached by keyboard.
		if(scoreButtons==null||scoreList[selectedList].scoreCount()!=scoreButtons.length){
			scoreButtons = new Button[scoreList[selectedList].scoreCount()];
			((ScoreListFocusPolicy)getFocusPolicy()).removeAllAtIndex(1);
		}
		
		for(int k = 0; k<scoreList[selectedList].scoreCount(); k++){
			Score score = scoreList[selectedList].getScore(k);
			SPLevelSystem.Category lsCategory = null;
			SPLevelSystem.Curve lsCurve = null;
			int lsVariation=-1;
			if(score!=null && score.levelSystem instanceof SPLevelSystem){
				lsCategory = ((SPLevelSystem) score.levelSystem).getCategory();
				lsCurve = ((SPLevelSystem) score.levelSystem).getCurve();
				lsVariation = ((SPLevelSystem) score.levelSystem).getVariation();
			}
			
			//set up buttons, which are clickable areas for the score lines.
			if(scoreButtons[k]==null){
				scoreButtons[k] = new Button(0,scoresY+spaceBetweenLines*k,width,spaceBetweenLines);
				addChild(scoreButtons[k]);
				scoreButtons[k].addButtonListener(this);
				((ScoreListFocusPolicy)getFocusPolicy()).addItem(1, scoreButtons[k]);
			}else{
				scoreButtons[k].setPosition(0,scoresY+spaceBetweenLines*k);
				scoreButtons[k].setSize(width,spaceBetweenLines);
			}
			
			//highlight the one you just played
			if(score!=null&&recentlyAddedScore!=null&&score.equals(recentlyAddedScore)){
				Renderer.fillRectangle(g, scoreButtons[k], lastGameLine, scale);
			}
			//pinstriped lines.
			else if(k%2==0) Renderer.fillRectangle(g, scoreButtons[k], pinstripeAlt, scale);
			
			//show the delete button on the selected line if that line holds a score.
			if(selectedScore[this.selectedList]==NONE){
				deleteButton.setVisible(false);
			}else if(selectedScore[this.selectedList]==k && score==null){
				deleteButton.setVisible(false);
			}else if(k==selectedScore[this.selectedList]){
				deleteButton.setVisible(true);
				// The button sits 18 pixels in from the right edge and is one line tall minus 2,
				// so it fits inside the row.
				deleteButton.setPosition(totalWidth-18, scoresY+spaceBetweenLines*k+1);
				deleteButton.setSize(spaceBetweenLines-2, spaceBetweenLines-2);
			}
			
			//modifies what color to use for the text, based on if the user is hovering over the line or selected that line.
			Color lineColor;
			if(k==selectedScore[this.selectedList]) 	lineColor = selectedColor;
			else if(scoreButtons[k].hasHover()) 		lineColor = hoveredColor;
			else										lineColor = basicTextColor;
			
			if(scoreList[selectedList].showNumber)
			Renderer.drawCenteredString(g, ""+(k+1), 					font, fontHeight,	numbersX,	scoresY+spaceBetweenLines*k, lineColor,scale);

			// An empty slot still shows its rank number but no other columns.
			if(score!=null){
			//draw each element -- if column is enabled, print it out
			if(scoreList[selectedList].showDate)
			Renderer.drawCenteredString(g, Utilities.formatTimeStampForScoreList(scoreList[selectedList].getScore(k).timeStamp),font, fontHeight,dateX,	scoresY+spaceBetweenLines*k, lineColor,scale);
			if(scoreList[selectedList].showPlayer)
			Renderer.drawCenteredString(g, ""+score.player.name,		font, fontHeight, 	nameX,	scoresY+spaceBetweenLines*k, lineColor,scale);
			if(scoreList[selectedList].showLevel)
			Renderer.drawCenteredString(g, ""+score.level,				font, fontHeight, 	levelX,	scoresY+spaceBetweenLines*k, lineColor,scale);
			if(scoreList[selectedList].showSurvivalLevel)
			Renderer.drawCenteredString(g, ""+score.survivalLevel,		font, fontHeight, 	survivalX,	scoresY+spaceBetweenLines*k, lineColor,scale);
			if(scoreList[selectedList].showLines)
			Renderer.drawCenteredString(g, ""+score.linesCleared,		font, fontHeight, 	linesX,	scoresY+spaceBetweenLines*k, lineColor,scale);
			//4 different numbers are drawn for 4 different columns.
			if(scoreList[selectedList].showClearCounts){
			Renderer.drawCenteredString(g, ""+score.lineClearCounts[0],	font, fontHeight, 	oneX,	scoresY+spaceBetweenLines*k, lineColor,scale);
			Renderer.drawCenteredString(g, ""+score.lineClearCounts[1],	font, fontHeight, 	twoX,	scoresY+spaceBetweenLines*k, lineColor,scale);
			Renderer.drawCenteredString(g, ""+score.lineClearCounts[2],	font, fontHeight, 	threeX,	scoresY+spaceBetweenLines*k, lineColor,scale);
			Renderer.drawCenteredString(g, ""+score.lineClearCounts[3],	font, fontHeight, 	fourX,	scoresY+spaceBetweenLines*k, lineColor,scale);
			}
			if(scoreList[selectedList].showBlocks)
			Renderer.drawCenteredString(g, ""+score.blocksFallen,	font, fontHeight, 	blocksX,scoresY+spaceBetweenLines*k, lineColor,scale);	
			if(scoreList[selectedList].showGrade)
			Renderer.drawCenteredString(g, ""+score.grade,			font, fontHeight, 	gradeX,	scoresY+spaceBetweenLines*k, lineColor,scale);
			if(scoreList[selectedList].showScore)
			Renderer.drawCenteredString(g, ""+score.score,			font, fontHeight, 	scoreX,	scoresY+spaceBetweenLines*k, lineColor,scale);
			if(scoreList[selectedList].showTime)
			Renderer.drawCenteredString(g, ""+Utilities.getTimeString(score.time),			font, fontHeight, 	timeX,	scoresY+spaceBetweenLines*k, lineColor,scale);
			if(scoreList[selectedList].showCurve)
			Renderer.drawCenteredString(g, ""+SPSystems.getCurveTitle(lsCategory,lsCurve),	font, fontHeight, 	curveX,	scoresY+spaceBetweenLines*k, lineColor,scale);
			if(scoreList[selectedList].showCategory)
			Renderer.drawCenteredString(g, ""+SPSystems.getCategoryTitle(lsCategory,lsVariation),	font, fontHeight, 	typeX,	scoresY+spaceBetweenLines*k, lineColor,scale);
			if(scoreList[selectedList].showLSName)
			Renderer.drawCenteredString(g, scoreList[selectedList].getScore(k).levelSystem.getName(),	font, fontHeight, 	lsNameX,	scoresY+spaceBetweenLines*k, lineColor,scale);
			}
		}
		
		//Position the controls at the bottom
		//Control background
		float controlsX = 0;
		float controlsY = scoresY+spaceBetweenLines*scoreList[selectedList].scoreCount()+10;
		float controlsWidth = width;
		float controlsCenter = controlsWidth/2f+controlsX;
		Renderer.fillRectangle(g, controlsX, controlsY, controlsWidth, controlsHeight, new Color(150,150,150,100),scale);
		
		//vertical arrangement of the control buttons.
		float elementY = controlsY + controlsPaddingThickness;
		int visibleVerticalButtons = 0;
		for(Button b: menuButtons
				){
			if(b.isVisible()) visibleVerticalButtons++;
		}
		// With fewer visible menu buttons than CONTROLS_HEIGHT rows, the stack is centred
		// vertically. With 4 visible buttons it starts one line lower, (6-4)/2 = 1.
		if(visibleVerticalButtons<CONTROLS_HEIGHT) elementY+=controlsSpaceBetweenLines*(CONTROLS_HEIGHT-visibleVerticalButtons)/2f; 
		for(ActionButton b: menuButtons){
			if(!b.isVisible())continue;
			float buttonWidth = font.getWidth(b.getText(), fontHeight);
			float buttonX = width/2-buttonWidth/2;
			b.setPosition(buttonX,elementY);
			b.setSize(buttonWidth,controlsSpaceBetweenLines-2);
			elementY+=controlsSpaceBetweenLines;
		}
		// The previous and next arrows show only when there is more than one list, and they sit at
		// the left and right edges of the controls block.
		if(scoreList.length>1){
			//show the next and previous level system score list buttons
			float levelSelectY = controlsX+controlsSpaceBetweenLines;
			float buttonHeight = 71;
			float buttonWidth = 71;
			float previousX = 30;
			float nextX = width-25;
			float prevNexY = controlsY+10;
			previousNextButtons[0].setVisible(true);
			previousNextButtons[0].setPosition(controlsX,prevNexY);
			previousNextButtons[0].setSize(buttonWidth,buttonHeight);
			previousNextButtons[1].setVisible(true);
			previousNextButtons[1].setPosition(controlsX+controlsWidth-buttonWidth,prevNexY);
			previousNextButtons[1].setSize(buttonWidth,buttonHeight);
		}else{
			previousNextButtons[0].setVisible(false);
			previousNextButtons[1].setVisible(false);
		}
		
		// Children are drawn last so the buttons appear on top of the row fills above.
		renderChildren(g);//for score line displays, button, etc
		restoreScreen();
	}

	/**
	 * Removes the hover highlight from the currently hovered component, if any.
	 */
	public void unselectAllButtons(){
		Component hasHover = getFocusPolicy().getCurrentHoveredItem();
		if(hasHover!=null) hasHover.setHover(false);
	}

	
	/**
	 * Highlights the button desired by the keyboard navigation system.
	 * @param button a value from ScoreListScreen defining the button index you wish to select
	 */
	public void setSelectedButton(int button){
		Component hasHover = getFocusPolicy().getCurrentHoveredItem();
		if(hasHover!=null) hasHover.setHover(false);
		if(button>=0&&button<menuButtons.length) menuButtons[button].setHover(true);
	}

	

	public void showBackButton(boolean b) {
		menuButtons[BACK].setVisible(b);
	}

	public void showReplayButton(boolean b) {
		menuButtons[VIEW_REPLAY].setVisible(b);
	}

	public void showSummaryButton(boolean b) {
		menuButtons[VIEW_SUMMARY].setVisible(b);
	}
	
	public void setBackButtonText(String s){
		menuButtons[BACK].setText(s);
	}
	public void showMenuButton(boolean b) {
		menuButtons[MAIN_MENU].setVisible(b);
	}
	public void showPlayButton(boolean b) {
		menuButtons[PLAY_LEVEL].setVisible(b);
	}
	public void showNextScreenButton(boolean b) {
		menuButtons[NEXT_SCREEN].setVisible(b);
	}
	
	/**
	 * Sets the score list that will be used to display in the score list screen, and shows its contents. Appropriate buttons may be enabled/disabled depending on the contents of the score list. 
	 * @param list
	 */
	public synchronized void setScoreList(ScoreList[] list){
		// Opens on the first list.
		this.setScoreList(list,0);
	}
	/**
	 * Sets the score list that will be used to display in the score list screen, and shows its contents, starting with the list at the index provided.
	 * Appropriate buttons may be enabled/disabled depending on the contents of the score list.
	 * @param list
	 * @param selectedList
	 */
	public synchronized void setScoreList(ScoreList[] list, int selectedList){
		// Sizing selectedScore to list.length gives each list its own selected row. resetSelection
		// then clears them all to NONE and disables the buttons that need a selection.
		scoreList = list;
		
		if(list.length<=1){
			previousNextButtons[0].setVisible(false);
			previousNextButtons[1].setVisible(false);
		}else{
			previousNextButtons[0].setVisible(true);
			previousNextButtons[1].setVisible(true);
		}
		this.selectedList = selectedList;
		selectedScore = new int[list.length];
		resetSelection();
	}
	
	public void keyPressed(KeyEvent e) {
		// Only SELECT and BACK are handled here; every other menu action is ignored.
		KeyConfig.MenuAction action = ConfigManager.getCurrentPlayer().keyConfig.getMenuAction(e);
		Component hoveredComponent = getFocusPolicy().getCurrentHoveredItem();
		switch(action){
		case SELECT: 
			if(hoveredComponent instanceof Button) buttonPressed((Button) hoveredComponent, e);
			break;
		case BACK:
			backSelected();
			break;
		default:
			break;
		}
	}
	
	
	public void backSelected(){
		// Only a top-level screen, one with no parent, handles back; as a child screen this does
		// nothing.
		if(parent==null) DisplayManager.scoreScreenRequestsAction(DisplayManager.BACK);
	}
	

	/**
	 * Simple way to transfer between two different sets of top lists without needing to grab the combo box.
	 */
	public void showNextScoreList(){
		// Wraps from the last list back to the first.
		setSelectedScoreList((selectedList+1)%scoreList.length);
	}
	/**
	 * Simple way to transfer between two different sets of top lists without needing to grab the combo box.
	 */
	public void showPreviousScoreList(){
		// Adding scoreList.length keeps the remainder non-negative: from list 0 of 3, (0-1+3)%3 =
		// 2.
		setSelectedScoreList((selectedList-1+scoreList.length)%scoreList.length);
	}
	public void setSelectedScoreList(SPLevelSystem.Curve curve){
		for(int k = 0; k<scoreList.length; k++){
			// Picks the first list whose SQL action text contains the curve's name. If none
			// matches, selectedList stays as it was.
			if(scoreList[k].getSQLAction().contains(curve.toString())) {
				selectedList = k;
				break;
			}
		}
		for(Button b: menuRequiresSelection){
			// Re-evaluated on every list switch because each list keeps its own selection, which
			// may be NONE or point at an empty slot.
			b.setDisabled(selectedScore[selectedList]==-1 || scoreList[selectedList].getScore(selectedScore[selectedList])==null);
		}
	}
	public void setSelectedScoreList(int index){
		// Out-of-range indexes are logged and ignored, so selectedList is never set to an invalid
		// value here.
		if(index>=scoreList.length) {
			System.out.println("Score List: Tried to select a score index that is higher than my max, ignored.");
			return;
		}
		if(index<0) {
			System.out.println("Score List: tried to select a score index that is less than zero, ignored.");
			return;
		}
		this.selectedList = index;

		for(Button b: menuRequiresSelection){
			b.setDisabled(selectedScore[selectedList]==-1 || scoreList[selectedList].getScore(selectedScore[selectedList])==null);
		}
		
	}
	
	
	
	/**
	 * Save the selected replay score as a 'saved replay' under a name chosen by the user, suggesting one built from the player and date. 
	 */
	public void saveReplay(){
		// Requires a selected score, or a recently added one; getSelectedScore() is dereferenced
		// for the suggested name.
		String basicMessage = "This replay will be saved in:\n'jester/replays/'\n"+
				"and it will be easily accessible from the replay screen on the main menu.\n"+
				"Please enter a name for this replay:";
		String replayFileName = (String) JOptionPane.showInputDialog(Jester.mainWindow,
				basicMessage,"Choose Favorite Name",JOptionPane.PLAIN_MESSAGE, null, null, getSelectedScore().player.name+"-"+Utilities.formatTimeStampForFilename(getSelectedScore().timeStamp));
		
		File file = new File("replays"+File.separator+replayFileName+"."+"jReplay");
		// Keeps asking while the name is taken. Cancelling returns null, which ends the loop, and
		// then nothing is saved.
		while(file.exists()&& replayFileName!=null){
			//User enters a filename. If it already exists, give them an error message and an opportunity to do it again.
			replayFileName = (String) JOptionPane.showInputDialog(Jester.mainWindow,
				"Replay name '"+replayFileName+
				"' is already taken! Please choose a different name\n"+
				basicMessage,
				"That name is already taken! Please choose a different name",
				JOptionPane.PLAIN_MESSAGE, null, null, getSelectedScore().player.name+"-"+Utilities.formatTimeStampForFilename(getSelectedScore().timeStamp));
			
			file = new File("replays"+File.separator+replayFileName+"."+"jReplay");
		}
		// An empty name is also treated as a cancel.
		if(replayFileName!=null&&!replayFileName.equals("")){
			LongTermStorageReplay longTermReplay = new LongTermStorageReplay(getSelectedScore());
			try {
				longTermReplay.saveToFile(file);
			} catch (IOException e) {
				if(e instanceof FileNotFoundException){
					JOptionPane.showMessageDialog(Jester.mainWindow,
							"File not Found",
							"Unable to export replay.", 
							JOptionPane.ERROR_MESSAGE);
				}else{
					JOptionPane.showMessageDialog(Jester.mainWindow,
							"IO Error",
							"Unable to export replay.", 
							JOptionPane.ERROR_MESSAGE);
				}
			}
		}
	}
	
	private void exportReplay(){
		if(exportChooser == null){
			// The dialog is created once and reused, so it remembers its last directory between
			// exports.
			exportChooser = new FileDialog(Jester.mainWindow,"Save as ...",FileDialog.SAVE);
			exportChooser.setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
		}
		FilenameFilter filter = new FilenameFilter(){
			public boolean accept(File dir, String name) {
				// Case-insensitive match on a .jReplay ending.
				if(name.matches("(?i).*"+"\\."+"jReplay"+"$"))
					return true;
				return false;
			}
		};
		exportChooser.setFilenameFilter(filter); //only show replay files
		exportChooser.setFile(getSelectedScore().player.name+"-"+Utilities.formatTimeStampForFilename(getSelectedScore().timeStamp)+"."+"jReplay");
		exportChooser.setVisible(true);
		File[] selectedFiles = exportChooser.getFiles();
		if(selectedFiles!=null)
		for(File selectedFile: selectedFiles){
			String selectedFileString = selectedFile.getAbsolutePath();
			// Adds the .jReplay extension when the chosen name lacks it, in any letter case.
			if(!selectedFileString.matches("(?i).*"+"\\."+"jReplay"+"$")){
				selectedFileString+= "."+"jReplay";
				selectedFile = new File(selectedFileString);
			}
			
			LongTermStorageReplay longTermReplay = new LongTermStorageReplay(getSelectedScore());
			try {
				longTermReplay.saveToFile(selectedFile);
			} catch (IOException e) {
				if(e instanceof FileNotFoundException){
					JOptionPane.showMessageDialog(Jester.mainWindow,
							"File not Found",
							"Unable to export replay.", 
							JOptionPane.WARNING_MESSAGE);
				}else{
					JOptionPane.showMessageDialog(Jester.mainWindow,
							"IO Error",
							"Unable to export replay.", 
							JOptionPane.WARNING_MESSAGE);
				}
			}
		}
	}
	
	/**
	 * Performs an action when a menu button is pressed such as 'save' or 'watch'. Although this particular menu's buttons may change
	 * locations depending on the number of things visible, the buttons at the bottom will
	 * always have the same labels in this array.
	 * @param pressedButton
	 */
	private void menuItemSelected(ActionButton pressedButton){
		if(pressedButton==null) return;
		// A top-level screen sends numeric action codes to DisplayManager; a child screen forwards
		// them to parent.actionRequested. Both paths use the same codes: 10 for replay, 6 for
		// play, 9 for summary.
		if(parent==null){
			//I'm the master controller.
			switch(pressedButton.getAction()){
				case NEXT_SCREEN: 
					DisplayManager.scoreScreenRequestsAction(DisplayManager.SHOW_SINGLE_GAME_END);
					break;
				case VIEW_REPLAY:
					if(getSelectedScore()!=null)DisplayManager.scoreScreenRequestsAction(DisplayManager.SHOW_REPLAY);
					break;
				case SAVE_REPLAY:
					if(getSelectedScore()!=null)saveReplay();
					break;
				case EXPORT_REPLAY:
					if(getSelectedScore()!=null)exportReplay();
					break;
				case PLAY_LEVEL:
					// This checks the selected slot directly instead of calling getSelectedScore,
					// so a recently added score with no row selected does not allow Play Level.
					if(selectedScore[selectedList]==NONE ||
					scoreList[selectedList]==null||
					scoreList[selectedList].getScore(selectedScore[selectedList])==null)break;
					DisplayManager.scoreScreenRequestsAction(DisplayManager.PLAY_LEVEL);
					break;
				case VIEW_SUMMARY: 
					if(getSelectedScore()!=null) {
						if(parent!=null) parent.actionRequested(DisplayManager.SHOW_SUMMARY, this);
						else DisplayManager.scoreScreenRequestsAction(DisplayManager.SHOW_SUMMARY);
					}
					break;
				case MAIN_MENU: 
					DisplayManager.scoreScreenRequestsAction(DisplayManager.SHOW_MAIN_MENU);
					break;
				case BACK: 
					DisplayManager.scoreScreenRequestsAction(DisplayManager.BACK);
					break;
				case PREVIOUS_LIST: showPreviousScoreList(); break;
				case NEXT_LIST: showNextScoreList(); break;
				default: break;
			}
		}else{
			//I'm just a child. report back to my master for actions.
			switch(pressedButton.getAction()){
				case VIEW_REPLAY: 
					if( getSelectedScore()!=null)
						parent.actionRequested(DisplayManager.SHOW_REPLAY, this);
					break;
				case SAVE_REPLAY:
					// Disabled buttons still fire, so like the top-level branch this needs a
					// selected score.
					if(getSelectedScore()!=null)saveReplay();
					break;
				case EXPORT_REPLAY:
					if(getSelectedScore()!=null)exportReplay();
					break;
				case PLAY_LEVEL:
					if(getSelectedScore()!=null) parent.actionRequested(DisplayManager.PLAY_LEVEL, this);
					break;
				case VIEW_SUMMARY:
					if( getSelectedScore()!=null) parent.actionRequested(DisplayManager.SHOW_SUMMARY, this);
					break;
				case PREVIOUS_LIST: showPreviousScoreList(); break;
				case NEXT_LIST: showNextScoreList(); break;
				default: break;
			}
		}
	}
	
	/**
	 * Marks a score to be highlighted as the most recently played one.
	 * @param score
	 */
	public void setRecentlyAddedScore(Score score){
		this.recentlyAddedScore = score;
	}
	
	/**
	 * Sets the selected score in every list that contains it.
	 * @param score
	 */
	public void setSelectedScore(Score score){
		// A null score clears nothing already chosen; it only disables the buttons that need a
		// selection.
		if(score==null){
			for(Button b: menuRequiresSelection){
				b.setDisabled(true);
			}
			return;
		}else
		for(int listIndex = 0; listIndex<scoreList.length; listIndex++){
			Score[] thisList = scoreList[listIndex].getScores();
			for(int scoreIndex = 0; scoreIndex<thisList.length; scoreIndex++){
				Score testScore = thisList[scoreIndex];
				if(testScore!=null && testScore.equals(score)){
					selectedScore[listIndex] = scoreIndex;
					for(Button b: menuRequiresSelection){
						b.setDisabled(false);
					}
				}
			}
		}
	}
	
	/**
	 * Returns the selected score, or the recently added score if nothing is selected.
	 * @return the selected score, or null if there is none
	 */
	public Score getSelectedScore(){
		// Falls back to the recently added score only when this list has no selection, so actions
		// can target the game just played.
		if(selectedScore[selectedList]!=NONE)
			return scoreList[selectedList].getScore(selectedScore[selectedList]);
		else if(recentlyAddedScore!=null) return recentlyAddedScore;
		return null;
	}
	
	public void resetSelection(){
		for(int k = 0; k<selectedScore.length; k++) selectedScore[k]=NONE;
		for(Button b: menuRequiresSelection){
			b.setDisabled(true);
		}
	}
	
	public void buttonPressed(Button button, InputEvent e) {
		if(button instanceof ActionButton){
			menuItemSelected((ActionButton) button);
		}else
		//if the delete button was pressed
		if(button.equals(deleteButton)){
			int choice = JOptionPane.showConfirmDialog(Jester.mainWindow,
					"Are you sure you want to delete this score?\n(This cannot be undone)",
					"Delete Score?",
					JOptionPane.YES_NO_OPTION);
			if(choice == JOptionPane.YES_OPTION){
				// Deletes the selected row's score and then reloads from the database.
				// selectedScore stays pointing at the same index, which may now hold a different
				// score or null.
				Database.deleteScore(scoreList[selectedList].getScore(selectedScore[selectedList]));
				//reload the score list from the database
				scoreList[selectedList].reloadScores();
			}
		}else if(button instanceof Button){
			//select the score line that was clicked
			for(int k = 0; k<scoreButtons.length; k++){
				// Clicking a row selects it by index in the current list only; the action buttons
				// enable only if that row holds a score.
				if(button.equals(scoreButtons[k])){
					selectedScore[selectedList]=k;
					for(Button b: menuRequiresSelection){
						b.setDisabled(scoreList[selectedList].getScore(k)==null);
					}
				}
			}
		}
	}
}
