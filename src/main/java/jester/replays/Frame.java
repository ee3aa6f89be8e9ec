package jester.replays;

import jester.GameState;
import jester.KeyState;
import jester.scoring.Score;

/**
 * Contains the information required to be saved from a gamestate for replaying
 * purposes.
 */

public class Frame {
	/**
	 * Holds the three objects as given; nothing is copied, so later changes to them show through
	 * this frame.
	 */
	GameState gameState;
	Score score;
	KeyState keyState;

	public Frame(GameState gameState, Score score, KeyState keyState) {
		this.gameState = gameState;
		this.score = score;
		this.keyState = keyState;
	}

	public GameState getGameState() {
		return gameState;
	}

	public Score getScore() {
		return score;
	}

	public KeyState getKeyState() {
		return keyState;
	}

}
