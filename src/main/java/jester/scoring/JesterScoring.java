/*
 * Turns game events into points, an internal grade and level progress, all kept in the shared
 * Score. linesCleared updates the combo, grade points, the survival-level bar and the score, and
 * records the clear size that updateLevel checks. pieceLocked and pieceSpawned advance counters.
 * framePassed copies the clock and decays grade points between clears.
 */
package jester.scoring;

import jester.GameState;
import jester.config.Level;
import jester.config.LevelSystem;
import jester.logic.PlayLogic;

public class JesterScoring extends Scoring
{
	/**
	 * Active frames per one-point decay, indexed by internal grade. It has 32 entries, matching
	 * the 32 grade rows, so the capped grade (at most 31) stays in range.
	 */
	private int[] decayRates = new int[] {125,80,80,50,45,45,45,40,40,40,40,40,30,30,30,20,20,20,20,20,15,15,15,15,15,15,15,15,15,15,10,10};
	private int[][] internalGradeClearValues = new int[][]	{{10, 20, 40, 50},
															{10, 20, 30, 40},
															{10, 20, 30, 40},
															{10, 15, 30, 40},
															{10, 15, 20, 40},
															{5, 15, 20, 30},
															{5, 10, 20, 30},
															{5, 10, 15, 30},
															{5, 10, 15, 30},
															{5, 10, 15, 30},
															{2, 12, 13, 30},
															{2, 12, 13, 30},
															{2, 12, 13, 30},
															{2, 12, 13, 30},
															{2, 12, 13, 30},
															{2, 12, 13, 30},
															{2, 12, 13, 30},
															{2, 12, 13, 30},
															{2, 12, 13, 30},
															{2, 12, 13, 30},
															{2, 12, 13, 30},
															{2, 12, 13, 30},
															{2, 12, 13, 30},
															{2, 12, 13, 30},
															{2, 12, 13, 30},
															{2, 12, 13, 30},
															{2, 12, 13, 30},
															{2, 12, 13, 30},
															{2, 12, 13, 30},
															{2, 12, 13, 30},
															{2, 12, 13, 30},
															{2, 12, 13, 30}};
	
	
	/**
	 * Grade multiplier, with rows by combo count and columns by clear size. The 4-line column is
	 * all 1.0, so 4-line clears get no combo bonus here.
	 */
	private double[][] comboMultiplier = new double[][] 		{ {1.0, 1.0, 1.0, 1.0},
																{1.2, 1.4, 1.5, 1.0},
																{1.2, 1.5, 1.8, 1.0},
																{1.4, 1.6, 2.0, 1.0},
																{1.4, 1.7, 2.2, 1.0},
																{1.4, 1.8, 2.3, 1.0},
																{1.4, 1.9, 2.4, 1.0},
																{1.5, 2.0, 2.5, 1.0},
																{1.5, 2.1, 2.6, 1.0},
																{2.0, 2.5, 3.0, 1.0}};
	
	// current score point update since promotion (hundredth = promotion point)
	private	int internalGradePoints = 0;			// up to 99 to promote
	private int decayCounter = 0;
	private int comboValue = 1;
	/**
	 * comboCount is 1 after a lock that cleared nothing, and decay in framePassed only runs while
	 * it is 1.
	 */
	private int comboCount = 0;
	private int activeFrameCount = 0;
	private int linesClearedLastFall = 0;
	
	public JesterScoring(PlayLogic gameLogic, Score.Source source)
	{
		score = new Score(gameLogic.getLevelSystem(), source);
		this.gameLogic = gameLogic;
		score.grade = "";
	}

	@Override
	public void linesCleared(GameState state, int linesCleared, boolean isSpin) 
	{
		// Compute combo and combo multiplier
		if (linesCleared == 0)
		{
			comboValue = 1;
			comboCount = 1;
		}
		else
		{
			// Each clear adds 2*lines-2, so singles keep the combo flat. From 1, a double makes 3
			// and a following triple makes 7.
			comboValue = comboValue + (2 * linesCleared) - 2;
			comboCount++;
		}

		int bravo = 1;
		
		if (state.graph.isEmpty())
		{
			bravo = 4;
		}
		
		if (linesCleared > 4)
		{
			System.out.println("Non-fatal: We thought we cleared " + linesCleared + " lines.  That can never be the case.");
			linesCleared = 4;
		}
		
		// Regular internal grade system
		if (linesCleared > 0)
		{
			// Clamp the combo count to the last multiplier row
			if (comboCount >= comboMultiplier.length)
			{
				comboCount = comboMultiplier.length - 1;
			}
			
			// Adds ceil(base * multiplier) times 1 + survivalLevel/250, using integer division.
			// Example: grade 0, a double at comboCount 2 and survivalLevel 300 give
			// ceil(20*1.5)=30, times 2, which is 60. The += narrows the double to int.
			internalGradePoints += Math.ceil(internalGradeClearValues[score.internalGrade][linesCleared-1] * comboMultiplier[comboCount][linesCleared-1])
					* (1 + (score.survivalLevel / 250));

			// Promotion discards any excess points. At the last grade, points keep growing and are
			// never reset.
			if (internalGradePoints >= 100 && score.internalGrade < internalGradeClearValues.length - 1)
			{
				internalGradePoints = 0;
				score.internalGrade++;
			}
		}
		
		// Progress bar system
		LevelSystem ls = gameLogic.getLevelSystem();
		
		if (score.survivalLevel + linesCleared < ls.survivalLevels(score.level))
		{
			score.survivalLevel = Math.min(score.survivalLevel + linesCleared, ls.maxSurvivalLevel());
		}
		else if (score.survivalLevel + linesCleared >= ls.survivalLevels(score.level))
		{
			// Reaching or passing the section end needs one of three things: an exact match with
			// the state's target clear when one is set, else a 4-line clear in perfect mode, else
			// at least lineClearRequirement lines.
			boolean metLineClearRequirement = false;
			
			if (state.currentTargetClear > 0)
			{
				if (linesCleared == state.currentTargetClear)
				{
					metLineClearRequirement = true;
				}
			}
			else if (ls.perfectMode(score.level))
			{
				if (linesCleared == 4)
				{
					metLineClearRequirement = true;
				}
			}
			else if (linesCleared >= ls.lineClearRequirement(score.level))
			{
				metLineClearRequirement = true;
			}
			
			if (metLineClearRequirement)
			{
				score.survivalLevel = Math.min(score.survivalLevel + linesCleared, ls.maxSurvivalLevel());
			}
			else
			{
				// Failing the requirement pins the bar one short of the section end, so the level
				// holds.
				score.survivalLevel = ls.survivalLevels(score.level) - 1;
			}
		}
		
		// Score
		if (linesCleared > 0)
		{
			score.lineClearCounts[linesCleared - 1]++;
			score.linesCleared += linesCleared;
			
			// Kept at or below 0. Each active frame beyond the lock delay costs one point, and
			// quicker pieces cost nothing.
			int speedPenalty = gameLogic.getLevelSystem().lockDelay(score.level) - activeFrameCount;
			
			if (speedPenalty > 0)
			{
				speedPenalty = 0;
			}
			
			int softFactor = gameLogic.softDropFrameCount;
			// Firm drops count only in whole steps of 256, each worth 2.
			int firmFactor = 2 * (gameLogic.largestFirmDrop / 256);
			
			// Uses the already updated bar. Example: survivalLevel 10 after a double, comboValue
			// 3, no drops, no bonus and no penalty give ceil(12/4)=3, then 3*2*3=18, plus 10/2=5,
			// for a total of 23.
			double lineClearValue = ((Math.ceil((score.survivalLevel + linesCleared)/4.0) 
					+ softFactor 
					+ firmFactor)
					* linesCleared * comboValue * bravo + (score.survivalLevel / 2) + speedPenalty);
			
			// A non-positive value adds nothing. The += narrows the double to int.
			if (lineClearValue > 0)
			{
				score.score += lineClearValue;
			}
		}
		
		linesClearedLastFall = linesCleared;
	}

	@Override
	public void pieceLocked(GameState state) {
		// The progress bar advances by 1 unless it would reach the level's end without a required line clear
		LevelSystem ls = gameLogic.getLevelSystem();
		
		// While a line-clear requirement is set, a lock that would bring the bar to the section
		// end is skipped. With an end of 100, a bar at 99 stays at 99.
		if (ls.lineClearRequirement(score.level) == 0 || score.survivalLevel + 1 < ls.survivalLevels(score.level))
			score.survivalLevel++;
	}

	@Override
	public void updateLevel()
	{
		LevelSystem ls = gameLogic.getLevelSystem();
		boolean levelChanged = false;
		
		// We don't update the level until the line clear requirement is met
		if (linesClearedLastFall < ls.lineClearRequirement(score.level))
			return;
		
		int previousLevel;
		
		// Each pass may raise the level once each for the survival, block, line and time targets.
		// Repeating while the level rose lets one call cross several sections.
		do
		{
			previousLevel = score.level;
			
			if (ls.survivalLevels(score.level) != Level.IRRELEVANT && score.survivalLevel >= ls.survivalLevels(score.level))
			{
				score.level++;
				
				if (score.level > ls.maxLevel())
				{
					// Past the last level, this steps back, fills the bar to that level's end and
					// requests ALL_CLEAR. After the break, newLevel still runs if an earlier pass
					// advanced the level.
					score.level--;
					score.survivalLevel = ls.getLevel(score.level).survivalLevels;
					gameLogic.requestFormalEndGame(Score.EndMessage.ALL_CLEAR);
					break;
				}
				
				levelChanged = true;
			}
			
			if (ls.blockFalls(score.level) != Level.IRRELEVANT && score.blocksFallen >= ls.blockFalls(score.level))
			{
				score.level++;
				
				if (score.level > ls.maxLevel())
				{
					score.level--;
					gameLogic.requestFormalEndGame(Score.EndMessage.ALL_CLEAR);
					break;
				}
				
				levelChanged = true;
			}
			
			if (ls.lineClears(score.level) != Level.IRRELEVANT && score.linesCleared >= ls.lineClears(score.level))
			{
				score.level++;
				
				if (score.level > ls.maxLevel())
				{
					score.level--;
					gameLogic.requestFormalEndGame(Score.EndMessage.ALL_CLEAR);
					break;
				}
				
				levelChanged = true;
			}
			
			// score.time divided by 1,000,000 is compared with the level's milliseconds value.
			// Running out of levels on this path ends with TIMES_UP.
			if (ls.milliseconds(score.level) != Level.IRRELEVANT && (score.time / 1000000) >= ls.milliseconds(score.level))
			{
				score.level++;
				
				if (score.level > ls.maxLevel())
				{
					score.level--;
					gameLogic.requestFormalEndGame(Score.EndMessage.TIMES_UP);
					break;
				}
				
				levelChanged = true;
			}
		} while (previousLevel < score.level);
		
		if (levelChanged)
		{
			gameLogic.newLevel();
		}
	}

	@Override
	public void framePassed(GameState state, boolean activeFrame)
	{
		score.time = state.gameClock;
		
		if (activeFrame)
		{
			activeFrameCount++;
			
			if (comboCount == 1)
			{
				// Decay from regular internal grade system
				decayCounter++;
				// Points drop by one per period, but never below 0.
				if (decayCounter >= decayRates[score.internalGrade])
				{
					// Decay by 0.01
					if (internalGradePoints > 0)
					{
						internalGradePoints--;
					}
					decayCounter = 0;
				}
			}
		}
	}
	
	public void newGame(GameState state) {}

	@Override
	public void newLevel(GameState state) {}

	@Override
	public void pieceLanded(GameState state) {}

	@Override
	public void pieceRotated(GameState state) {}

	@Override
	public void pieceShifted(GameState state) {}

	@Override
	public void pieceSpawned(GameState gameState)
	{
		score.blocksFallen++;
		activeFrameCount = 0;
	}

	@Override
	public void countdownValueChanged(int value) {}

	@Override
	public void gameEnded(GameState gameState) {}

	@Override
	public void gamePaused(GameState gameState) {}

	@Override
	public void gameUnpaused(GameState gameState) {}

	@Override
	public void gameEnding(GameState state) {}

	@Override
	public void pieceHeld(GameState gameState) {}
}
