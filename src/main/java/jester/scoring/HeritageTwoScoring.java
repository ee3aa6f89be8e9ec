package jester.scoring;

import jester.GameState;
import jester.config.LevelSystem;
import jester.logic.PlayLogic;

/**
 * Implementation of Heritage TGM scoring, version 2.
 * 
 *
 */
public class HeritageTwoScoring extends Scoring {
	
	// The names of all the grades.
	private static String[] gradeNames = 
		{
			"9", "8", "7", "6", 
			"5", "4", "4", "3", "2", "2", "2", "1", "1", "1",
			"S1", "S1", "S1", "S2",
			"S3", "S4", "S4","S4", "S5", "S5", "S6", 
			"S6", "S7", "S7", "S8", "S8", "S9"
		};
		
	// The active frame amount before decay after each grade.
	private int[] decayRates = 
		{125, 80, 80, 50, 45, 45, 45, 40, 40, 40, 40, 40, 30,
		30, 30, 20, 20, 20, 20, 20, 15, 15, 15, 15, 15, 15,
		15, 15, 15, 15, 10, 10};
	
	//The grade advancement for clearing certain lines, per internal grade.
	private int[][] internalGradeClearValues = 
		{//1s	 2s	  3s   4s	 
		{10,	 20,  40,   50},
		{10,     20,  30,   40},
		{10,     20,  30,   40},
		{10,     15,  30,   40},
		{10,     15,  20,   40},
		{5, 	 15,  20,   30},
		{5, 	 10,  20,   30},
		{5, 	 10,  15,   30},
		{5, 	 10,  15,   30},
		{5, 	 10,  15,   30},
		{2, 	 12,  13,   30},
		{2,		 12,  13,   30},
		{2,		 12,  13,   30},
		{2, 	 12,  13,   30},
		{2,		 12,  13,   30},
		{2,		 12,  13,   30},
		{2,		 12,  13,   30},
		{2, 	 12,  13,   30},
		{2, 	 12,  13,   30},
		{2, 	 12,  13,   30},
		{2, 	 12,  13,   30},
		{2, 	 12,  13,   30},
		{2, 	 12,  13,   30},
		{2, 	 12,  13,   30},
		{2, 	 12,  13,   30},
		{2, 	 12,  13,   30},
		{2, 	 12,  13,   30},
		{2, 	 12,  13,   30},
		{2, 	 12,  13,   30},
		{2, 	 12,  13,   30},
		{2, 	 12,  13,   30},
		{2, 	 12,  13,   30},
		};

	// The grade point multiplier for each combo count.
	private double[][] comboMultiplier =
		//1s 2s 3s 4s
		{
		{1.0, 1.0, 1.0, 1.0},
		{1.2, 1.4, 1.5, 1.0},
		{1.2, 1.5, 1.8, 1.0},
		{1.4, 1.6, 2.0, 1.0},
		{1.4, 1.7, 2.2, 1.0},
		{1.4, 1.8, 2.3, 1.0},
		{1.4, 1.9, 2.4, 1.0},
		{1.5, 2.0, 2.5, 1.0},
		{1.5, 2.1, 2.6, 1.0},
		{2.0, 2.5, 3.0, 1.0}
		};
	
	private int comboValue;					//The current combo multiplier applied to scoring.
	private int comboCount;
	private int internalGradePoints = 0;	//Internal grade points
	
	private int decayCounter = 0;			//used for decay
	
	private int activeFrameCount = 0;		//Counts active frames since the piece spawned. Used for speed bonuses.
	
	public HeritageTwoScoring(PlayLogic gameLogic, Score.Source source) {
		this.gameLogic = gameLogic;
		score = new Score(gameLogic.getLevelSystem(), source);
		score.score = 0;
		comboValue = 1;
		comboCount = 0;
		score.internalGrade = 0;
		internalGradePoints = 0;
		decayCounter = 0;
		activeFrameCount = 0;
	}
	
	@Override
	public void newLevel(GameState state) {}

	@Override
	public void gameEnded(GameState gameState) {}

	/**
	 * Adds proper points for the number of lines cleared and level.
	 */
	public void linesCleared(GameState state, int count, boolean isSpin) {
		if (count == 0) { 
			comboValue = 1;
			// A no-clear piece sets comboCount to 1, not 0, so row 0 of comboMultiplier is never
			// used and decay only runs between combos.
			comboCount = 1;
		}
		else {
			comboValue += (2*count - 2);
			comboCount++;
		}
		
		//Bravo award
		int bravo = 1;
		if (state.graph.isEmpty()) bravo = 4;

		if (count > 0) {//If at least one line is cleared, increase the internal grade points

			// Long combos reuse the last multiplier row.
			if (comboCount >= comboMultiplier.length) { comboCount = comboMultiplier.length-1;}

			// Example: grade 0, double, comboCount 2: ceil(20 * 1.5) = 30, times 1 below level 250
			// and 2 from 250 on.
			internalGradePoints += Math.ceil(internalGradeClearValues[score.internalGrade][count-1] * comboMultiplier[comboCount][count-1])*(1 + score.survivalLevel/250);

			//Once the internal grade points reach 100, move up from the current grade.
			if (internalGradePoints >= 100 && score.internalGrade < gradeNames.length-1) {
				internalGradePoints = 0;
				score.internalGrade++;
				score.grade = gradeNames[score.internalGrade];
			}
		}
			
		score.survivalLevel += count;		//Add to level
		updateLevel();
			
		//Record line clear statistics.
		if (count > 0) {
			score.lineClearCounts[count-1]++;
			score.linesCleared+=count;
		}
		
		if (count > 0) {
			//Now add score
			int speedFactor = (gameLogic.getLevelSystem().lockDelay(score.level) - activeFrameCount);
			if (speedFactor > 0) speedFactor = 0;

			int softFactor = gameLogic.softDropFrameCount;
			// largestFirmDrop is in 256-per-row units; each row of firm drop adds 2.
			int firmFactor = 2*(gameLogic.largestFirmDrop/256);

			// Example: level 20, single, combo 1, no drops, no bravo: ceil(21/4) = 6, plus 20/2 =
			// 10, gives 16.
			double lineClearValue = (Math.ceil((score.survivalLevel + count)/4.0) +softFactor + firmFactor)* count * comboValue * bravo + (score.survivalLevel/2) + speedFactor ;
			// A large speed penalty can make the value negative; then no score is added instead of
			// subtracting.
			if (lineClearValue > 0) {score.score+= lineClearValue;} 
		}
	}
	
	
	/**
	 * Increase the level on piece lock.
	 * Note that the level increase on piece lock is done after checking for lines but before falling.
	 */
	public void pieceLocked(GameState state) {
		score.blocksFallen++;
		LevelSystem ls = gameLogic.getLevelSystem();
		int maxTGMLevels = ls.getLevel(ls.maxLevel()).survivalLevels;
		if (score.survivalLevel % 100 != 99 && score.survivalLevel != maxTGMLevels)	//As long as we're not at the end of a 100-level interval...
		{
			score.survivalLevel++;


			updateLevel();
		}
	}

	public void updateLevel() {
		LevelSystem ls = gameLogic.getLevelSystem();

		while (score.survivalLevel >= ls.survivalLevels(score.level)) {

			score.level++;//Increase the level

			// Check for all clear

			if (score.level > ls.maxLevel()) {
				score.level--;
				score.survivalLevel = ls.getLevel(score.level).survivalLevels;
				gameLogic.requestImmediateEndGame(Score.EndMessage.ALL_CLEAR);
				break;
			}
			 gameLogic.newLevel();
		} 
	}

	/**
	 * Counts active frames and decays internal grade points while no combo is running.
	 */
	public void framePassed(GameState state, boolean activeFrame) {
		if (activeFrame) {
			activeFrameCount++;
			//check for decay
			if(comboCount==1) {
				decayCounter++;
				// decayRates is indexed by internal grade and has one more entry than gradeNames,
				// so every grade has a rate.
				if (decayCounter >= decayRates[score.internalGrade]) {
					if (internalGradePoints > 0) {internalGradePoints--;}
					decayCounter = 0;
				}
			}
		}
	}

	/**
	 * Do nothing when held.
	 */
	public void pieceHeld(GameState gameState) {

	}

	/**
	 * Do nothing when countdown value changes.
	 */
	public void countdownValueChanged(int value) {

	}

	/**
	 * Do nothing when game is paused.
	 */
	public void gamePaused(GameState gameState) {

	}

	/**
	 * Do nothing when game is unpaused.
	 */
	public void gameUnpaused(GameState gameState) {

	}

	/**
	 * Do nothing when a block lands.
	 */
	public void pieceLanded(GameState state) {
		
	}

	/**
	 * Do nothing when a block rotates.
	 */
	public void pieceRotated(GameState state) {}

	/**
	 * Do nothing when a block shifts.
	 */
	public void pieceShifted(GameState state) {
		
	}

	/**
	 * Reset the activeFrameCount.
	 */
	public void pieceSpawned(GameState gameState) {
		// Resetting here makes the speed factor count frames from spawn to the line clear.
		activeFrameCount = 0;
	}

	/**
	 * Returns the grade the player is in as a string.
	 */
	public String getGrade() {
		return gradeNames[score.internalGrade];
	}
	/**
	 * Pointless, but here to comply with the interface.
	 */
	@Override
	public void gameEnding(GameState state) {

	}
}
