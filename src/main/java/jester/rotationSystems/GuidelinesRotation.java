package jester.rotationSystems;

import jester.GameState;
import jester.logic.PlayLogic;

/**
 * The basic rotation: a rotation tries the offsets of a kick table in order and takes the first
 * that fits. The I piece has its own table, the J, L, S, T and Z pieces share one. Half turns, and
 * turns that keep the orientation (the O piece), are only tried in place.
 */
public class GuidelinesRotation extends RotationSystem {
	PlayLogic logic;

	/**
	 * Offsets {x, y} tried for the clockwise turn out of each orientation, x to the right and y
	 * upwards in rows. A counter-clockwise turn tries the negated offsets of the clockwise turn it
	 * undoes.
	 */
	private static final int[][][] KICKS = {
		{ {0,0}, {-1,0}, {-1, 1}, {0,-2}, {-1,-2} },	// 0 -> 1
		{ {0,0}, { 1,0}, { 1,-1}, {0, 2}, { 1, 2} },	// 1 -> 2
		{ {0,0}, { 1,0}, { 1, 1}, {0,-2}, { 1,-2} },	// 2 -> 3
		{ {0,0}, {-1,0}, {-1,-1}, {0, 2}, {-1, 2} },	// 3 -> 0
	};

	/** The same for the I piece. **/
	private static final int[][][] I_KICKS = {
		{ {0,0}, {-2,0}, { 1,0}, {-2,-1}, { 1, 2} },	// 0 -> 1
		{ {0,0}, {-1,0}, { 2,0}, {-1, 2}, { 2,-1} },	// 1 -> 2
		{ {0,0}, { 2,0}, {-1,0}, { 2, 1}, {-1,-2} },	// 2 -> 3
		{ {0,0}, { 1,0}, {-2,0}, { 1,-2}, {-2, 1} },	// 3 -> 0
	};

	public GuidelinesRotation(PlayLogic logic) {
		this.logic = logic;
	}

	/**
	 * Tries to perform a rotation to the given orientation on the current block, with the kicks of
	 * the table for this turn. Pieces with two orientations turn from 0 to 1 as a clockwise turn
	 * and from 1 to 0 as a counter-clockwise one.
	 * @param testOrient The orientation to test for (0-3)
	 * @return A RotationData object describing how much to shift the block after rotation.
	 * null if no such rotation is possible.
	 */
	public RotationData getRotationOffsets(int testOrient) {
		GameState state = logic.getGameState();
		int[][][] table = (state.currentBlock.getType() == 6) ? I_KICKS : KICKS;

		int[][] kicks = { {0,0} };
		int sign = 1;
		// Adding 4 keeps the difference non-negative before the modulo: 0 to 3 gives (3 - 0 + 4) %
		// 4 = 3, a counter-clockwise turn. A result of 0 or 2 leaves only the in-place kick {0,0}.
		int quarterTurns = (testOrient - state.orientation + 4) % 4;
		if (quarterTurns == 1) {
			kicks = table[state.orientation];
		} else if (quarterTurns == 3) {
			// The turn from o to o-1 undoes the clockwise turn from testOrient to o, so it takes
			// that row negated. For example, 1 to 0 tries {0,0}, {1,0}, {1,-1}, {0,2}, {1,2}.
			kicks = table[testOrient];
			sign = -1;
		}

		for (int[] kick : kicks) {
			int x = state.blockX + sign*kick[0];
			// Rows grow downwards, 256 position units each.
			int y = state.blockY - sign*kick[1]*256;
			if (logic.canShiftTo(state.currentBlock, testOrient, x, y)) {
				// Kicks are tried in table order and the first that fits wins, so reordering a row
				// changes which position a turn lands in.
				RotationData retMe = new RotationData(x - state.blockX, y - state.blockY, false);
				// A spin means the rotated piece cannot move one column either way, nor one row up
				// or down.
				retMe.isSpin = (!logic.canShiftTo(state.currentBlock, testOrient, x+1, y) &&
						!logic.canShiftTo(state.currentBlock, testOrient, x-1, y) &&
						!logic.canShiftTo(state.currentBlock, testOrient, x  , y+256) &&
						!logic.canShiftTo(state.currentBlock, testOrient, x  , y-256));
				return retMe;
			}
		}
		// Null only when no kick fits, the in-place one included.
		return null;
	}
}
