/*
 * Base for scoring schemes. It receives game events as a GameEventListener, keeps the PlayLogic
 * and Score that subclasses fill in, and gives read access to that Score. getNewScoringLogic picks
 * a subclass by name, and keyPressed counts inputs into keysPressed outside a set of excluded
 * block states.
 */
package jester.scoring;

import jester.GameEventListener;
import jester.GameState;
import jester.config.KeyConfig;
import jester.logic.Logic;
import jester.logic.PlayLogic;

public abstract class Scoring implements GameEventListener
{
	// Scoring identifiers for getNewScoringLogic
	public final static String HERITAGE_ONE_SCORING = "HeritageOne";
	public final static String HERITAGE_TWO_SCORING = "HeritageTwo";
	public final static String HERITAGE_TWO_DIG_SCORING = "HeritageTwoDig";
	public final static String JESTER_SCORING = "Jester";
	public final static String PRACTICE_SCORING = "Practice";
	
	/**
	 * Package-visible so that subclass constructors assign both. The getters dereference score
	 * without a null check.
	 */
	PlayLogic gameLogic;
	Score score;

	public static Scoring getNewScoringLogic(PlayLogic logic, String type, Score.Source source)
	{
		// Each test is a case-insensitive whole-string regex match, so jester or JESTER both
		// select JesterScoring. Any unknown name also falls through to JesterScoring.
		if (type.matches("(?i)" + HERITAGE_ONE_SCORING))
		{
			return new HeritageOneScoring(logic, source);
		}
		else if (type.matches("(?i)" + HERITAGE_TWO_SCORING))
		{
			return new HeritageTwoScoring(logic, source);
		}
		else if (type.matches("(?i)" + HERITAGE_TWO_DIG_SCORING))
		{
			return new HeritageTwoDigScoring(logic, source);
		}
		else if (type.matches("(?i)" + JESTER_SCORING))
		{
			return new JesterScoring(logic, source);
		}
		else if (type.matches("(?i)" + PRACTICE_SCORING))
		{
			return new PracticeScoring(logic);
		}
		
		// Default scoring scheme
		return new JesterScoring(logic, source);
	}
	
	/**
	 * JesterScoring counts only active frames for grade decay and its speed penalty.
	 */
	public abstract void framePassed(GameState state, boolean activeFrame);
	
	public int getScore()
	{
		return score.score;
	}
	
	public int getLinesCleared()
	{
		return score.linesCleared;
	}
	
	public int getBlocksFallen()
	{
		return score.blocksFallen;
	}
	
	/**
	 * Returns a copy, while getScoreData returns the live Score.
	 */
	public int[] getLineClearCounts()
	{
		return score.lineClearCounts.clone();
	}
	
	public int getLevel()
	{
		return score.level;
	}
	
	public int getTGMLevel()
	{
		return score.survivalLevel;
	}
	
	public String getGrade()
	{
		return score.grade;
	}
	
	public Score getScoreData()
	{
		return score;
	}
	
	/**
	 * You must tell the Scoring logic when a key is hit.
	 * 
	 * @param key
	 */
	public void keyPressed(KeyConfig.Key key)
	{
		// Filter out key presses during certain block states
		if (gameLogic.getBlockState() != Logic.COUNTDOWN && gameLogic.getBlockState() != 60 &&
				gameLogic.getBlockState() != Logic.EMPTY && gameLogic.getBlockState() != Logic.GAME_ENDING &&
				gameLogic.getBlockState() != Logic.GAME_OVER)
		{
			// Counted by key ordinal only when the block state is none of COUNTDOWN, 60, EMPTY,
			// GAME_ENDING or GAME_OVER.
			score.keysPressed[key.ordinal()]++;
		}
	}
	
	/**
	 * If needed, update the level
	 */
	public void updateLevel()
	{
		
	}
	
	@Override
	public abstract void linesCleared(GameState state, int count, boolean isSpin);

	@Override
	public abstract void pieceShifted(GameState state);

	@Override
	public abstract void pieceLocked(GameState state);

	@Override
	public abstract void pieceSpawned(GameState state);

	@Override
	public abstract void pieceRotated(GameState state);

	@Override
	public abstract void pieceLanded(GameState state);
	
	@Override
	public abstract void pieceHeld(GameState state);

	@Override
	public abstract void newLevel(GameState state);

	@Override
	public abstract void gameEnded(GameState state);
}
