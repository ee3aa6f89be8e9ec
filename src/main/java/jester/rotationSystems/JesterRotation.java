package jester.rotationSystems;

import jester.GameState;
import jester.logic.PlayLogic;

/**
 * Just like HeritageTwoRotation, but uses ceiling kicks where necessary, and has an asymmetric wall kick
 * for I pieces. This rotation system allows the use of all spins without being a complete "anything goes"
 * rotation system.
 */
public class JesterRotation extends RotationSystem {
	PlayLogic logic;

	public JesterRotation(PlayLogic logic) {
		this.logic = logic;
	}


	/**
	 * Tries to perform a rotation to the given orientation on the current block.
	 * Uses HeritageTwoRotation rotation rules with an additional special rotation for the I piece
	 * and using ceiling wall kicks.
	 * Performing the rotation might require shifting the block to the left or
	 * right to get out the way of another obstructing block.
	 * @param testOrient The orientation to test for (0-3)
	 * @return A RotationData object describing how much to shift the block after rotation.
	 * null if no such rotation is possible.
	 */
	public RotationData getRotationOffsets(int testOrient) {
		GameState state = logic.getGameState();
		// Board coordinates from the block's fixed-point position; the center checks below index
		// the field through this square.
		int[] currentSquare = PlayLogic.positionToGraph(state.blockX, state.blockY);

		// A quarter turn to the next orientation is clockwise, to the previous one counter-clockwise.
		int rotationType = COUNTER_CLOCKWISE;
		if (testOrient == (state.orientation+1) % 4) { rotationType = CLOCKWISE; }
		if (testOrient == (state.orientation+2) % 4) { rotationType = FLIP; }

		RotationData retMe;

		// O block (type 0): always rotates in place.
		if (state.currentBlock.getType() == 0) {
			return new RotationData(0,0,false);
		}

		// I block (type 6): wall kicks up to two columns, then ceiling kicks.
		if (state.currentBlock.getType() == 6) {
			retMe = null;
			// Candidates are tried in order and the first that fits wins: in place, then one and
			// two columns each way, then one and two rows up (256 units per row).
			int[] attemptX = {0  ,  1 , -1 ,  2 , -2 ,  0 ,  0 };
			int[] attemptY = {0  ,  0 ,  0 ,  0 ,  0 , -256, -512};
			int[] leftWallAttemptX = {0,    -1,   -2,    1,    2,    0,    0};
			// This Y table lines up entry for entry with its X table; the loop runs on attemptX.length.
			int[] leftWallAttemptY = {0,    0,    0,    0,    0, -256, -512};

			// Near the left wall the kicks favour moving left first, so the piece does not jump
			// right when both sides fit.
			if (state.blockX <= 1) {
				attemptX = leftWallAttemptX;
				attemptY = leftWallAttemptY;
			}

			for (int attempt = 0; attempt < attemptX.length; attempt++) {
				if (logic.canShiftTo(state.currentBlock, testOrient, state.blockX + attemptX[attempt], state.blockY + attemptY[attempt])) {
					retMe = new RotationData(attemptX[attempt], attemptY[attempt],false);
					break;
				}
			}

			// A spin means the rotated piece cannot move one column either way, nor one row up or
			// down, from where it landed.
			if (retMe != null)
				retMe.isSpin = (!logic.canShiftTo(state.currentBlock, testOrient, state.blockX + retMe.xOffset+1, state.blockY + retMe.yOffset) &&
						!logic.canShiftTo(state.currentBlock, testOrient, state.blockX + retMe.xOffset-1, state.blockY + retMe.yOffset) &&
						!logic.canShiftTo(state.currentBlock, testOrient, state.blockX + retMe.xOffset  , state.blockY + retMe.yOffset+256) &&
						!logic.canShiftTo(state.currentBlock, testOrient, state.blockX + retMe.xOffset  , state.blockY + retMe.yOffset-256));

			return retMe;
		}

		// Type 3 blocks: only rotate if the top-right square of the box is clear, with a ceiling kick when flipping to orientation 2.
		if (state.currentBlock.getType() == 3) {
			retMe = null;
			if (rotationType != FLIP && (state.orientation == 0 || state.orientation == 2)) {
				// Rotating away from a flat orientation needs this square to be empty (10);
				// otherwise the rotation is refused before any kick is tried.
				if (state.graph.getSquare(currentSquare[0], currentSquare[1]+2) != 10) return null;
			}
			RotationData rotation = tryRotation(testOrient);
			if (rotation != null)
				retMe = rotation;
			else if (testOrient == 2 && logic.canShiftTo(state.currentBlock, testOrient, state.blockX, state.blockY-256)) {
				retMe = new RotationData(0, -256, false);
			} else { retMe = null; }

			// This spin test leaves out the one-row-down check that the other pieces use.
			if (retMe != null)
				retMe.isSpin = (!logic.canShiftTo(state.currentBlock, testOrient, state.blockX + retMe.xOffset+1, state.blockY + retMe.yOffset) &&
						!logic.canShiftTo(state.currentBlock, testOrient, state.blockX + retMe.xOffset-1, state.blockY + retMe.yOffset) &&
						!logic.canShiftTo(state.currentBlock, testOrient, state.blockX + retMe.xOffset  , state.blockY + retMe.yOffset-256));

			return retMe;
		}

		// Type 4 and type 5 blocks check the squares around their center before rotating.
		if (state.currentBlock.getType() == 4) {
			if (state.orientation == 2) {
				if (rotationType != FLIP) {
					// From orientation 2 the top-center square must be empty for a quarter turn,
					// and the center square for any turn.
					if (state.graph.getSquare(currentSquare[0], currentSquare[1]+1) != 10) return null;
				}
				if (state.graph.getSquare(currentSquare[0]+1, currentSquare[1]+1) != 10) return null;
			}
			else if (rotationType != FLIP && state.orientation == 0) {
				if (state.graph.getSquare(currentSquare[0], currentSquare[1]+1) != 10) return null;
				// With the square below the center filled, the rotation is refused when the
				// top-right square is empty or the turn is clockwise.
				if ((state.graph.getSquare(currentSquare[0]+2, currentSquare[1]+1) != 10)) {
					if (state.graph.getSquare(currentSquare[0], currentSquare[1]+2) == 10) return null;
					if (rotationType == RotationSystem.CLOCKWISE) return null;
				}
			}

			retMe = tryRotation(testOrient);

			if (retMe != null)
				retMe.isSpin = (!logic.canShiftTo(state.currentBlock, testOrient, state.blockX + retMe.xOffset+1, state.blockY + retMe.yOffset) &&
						!logic.canShiftTo(state.currentBlock, testOrient, state.blockX + retMe.xOffset-1, state.blockY + retMe.yOffset) &&
						!logic.canShiftTo(state.currentBlock, testOrient, state.blockX + retMe.xOffset  , state.blockY + retMe.yOffset+256) &&
						!logic.canShiftTo(state.currentBlock, testOrient, state.blockX + retMe.xOffset  , state.blockY + retMe.yOffset-256));

			return retMe;
		}

		if (state.currentBlock.getType() == 5) {
			if (state.orientation == 2) {
				if (rotationType != FLIP) {
					if (state.graph.getSquare(currentSquare[0], currentSquare[1]+1) != 10) return null;
				}
				if (state.graph.getSquare(currentSquare[0]+1, currentSquare[1]+1) != 10) return null;
			}
			else if (rotationType != FLIP && state.orientation == 0) {
				if (state.graph.getSquare(currentSquare[0], currentSquare[1]+1) != 10) return null;
				if ((state.graph.getSquare(currentSquare[0]+2, currentSquare[1]+1) != 10)) {
					// Mirror of the type 4 rule: this checks the top-left square instead of the
					// top-right one, and refuses counter-clockwise turns.
					if (state.graph.getSquare(currentSquare[0], currentSquare[1]) == 10) return null;
					if (rotationType == RotationSystem.COUNTER_CLOCKWISE) return null;
				}
			}

			retMe = tryRotation(testOrient);

			if (retMe != null)
				retMe.isSpin = (!logic.canShiftTo(state.currentBlock, testOrient, state.blockX + retMe.xOffset+1, state.blockY + retMe.yOffset) &&
						!logic.canShiftTo(state.currentBlock, testOrient, state.blockX + retMe.xOffset-1, state.blockY + retMe.yOffset) &&
						!logic.canShiftTo(state.currentBlock, testOrient, state.blockX + retMe.xOffset  , state.blockY + retMe.yOffset+256) &&
						!logic.canShiftTo(state.currentBlock, testOrient, state.blockX + retMe.xOffset  , state.blockY + retMe.yOffset-256));

			return retMe;
		}

		// All remaining pieces use the plain in place, right, left order with no ceiling kick.
		retMe = tryRotation(testOrient);
		if (retMe != null)
			retMe.isSpin = (!logic.canShiftTo(state.currentBlock, testOrient, state.blockX + retMe.xOffset+1, state.blockY + retMe.yOffset) &&
					!logic.canShiftTo(state.currentBlock, testOrient, state.blockX + retMe.xOffset-1, state.blockY + retMe.yOffset) &&
					!logic.canShiftTo(state.currentBlock, testOrient, state.blockX + retMe.xOffset  , state.blockY + retMe.yOffset+256) &&
					!logic.canShiftTo(state.currentBlock, testOrient, state.blockX + retMe.xOffset  , state.blockY + retMe.yOffset-256));
		return retMe;
	}


	/**
	 * Tries the rotation in place, then shifted one column right, then one column left.
	 * @param testOrient The orientation to test for.
	 * @return A RotationData object describing how much to shift the block after rotation.
	 * null if the rotation is not possible.
	 */

	public RotationData tryRotation (int testOrient) {
		GameState state = logic.getGameState();
		// Order matters: right is tried before left, so when both fit the piece moves right.
		if (logic.canShiftTo(state.currentBlock, testOrient, state.blockX, state.blockY)) {
			return new RotationData(0,0, false);
		}
		else if (logic.canShiftTo(state.currentBlock, testOrient, state.blockX+1, state.blockY)) {
			return new RotationData(1,0, false);
		}
		else if (logic.canShiftTo(state.currentBlock, testOrient, state.blockX-1, state.blockY)) {
			return new RotationData(-1,0, false);
		}
		return null;
	}
}
