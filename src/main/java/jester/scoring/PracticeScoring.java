/*
 * Tracks only progress counters for practice play. survivalLevel grows with each lock and each
 * cleared line, blocksFallen counts spawns, and the grade is a fixed label. No points, combo or
 * level changes are computed, since updateLevel keeps the base no-op.
 */
package jester.scoring;

import jester.GameState;
import jester.logic.PlayLogic;

public class PracticeScoring extends Scoring
{
	public PracticeScoring(PlayLogic gameLogic)
	{
		score = new Score(gameLogic.getLevelSystem(), Score.Source.PRACTICE);
		this.gameLogic = gameLogic;
	}

	@Override
	public void linesCleared(GameState state, int count, boolean isSpin)
	{
		// Not clamped to a maximum or to a section end.
		score.survivalLevel += count;
	}

	@Override
	public void pieceLocked(GameState state)
	{
		score.survivalLevel++;
	}

	@Override
	public void pieceSpawned(GameState gameState)
	{
		score.blocksFallen++;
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

	@Override
	public void framePassed(GameState state, boolean activeFrame) { }
	
	@Override
	public String getGrade()
	{
		// Ignores score.grade entirely.
		return "Practicing";
	}
}
