/*
 * Callback contract for game events such as piece moves, line clears, new levels, pausing and the
 * game's end, each handed the current GameState except the countdown notice, which gets only the
 * new value.
 */
package jester;

public interface GameEventListener {
	public void linesCleared(final GameState gameState, final int numCleared, final boolean bonus);
	
	public void pieceShifted(final GameState gameState);
	
	public void pieceLocked(final GameState gameState);
	
	public void pieceSpawned(final GameState gameState);
	
	public void pieceRotated(final GameState gameState);
	
	public void pieceLanded(final GameState gameState);
	
	public void pieceHeld(final GameState gameState);
	
	public void countdownValueChanged(final int countdownValue);
	
	public void newLevel(final GameState gameState);
	
	public void gamePaused(final GameState gameState);
	
	public void gameEnding(final GameState gameState);
	
	public void gameEnded(final GameState gameState);
	
	public void gameUnpaused(final GameState gameState);
}
