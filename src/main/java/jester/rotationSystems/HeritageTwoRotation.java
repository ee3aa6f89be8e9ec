package jester.rotationSystems;

import jester.GameState;
import jester.logic.PlayLogic;

/**
 * The heritage rotation that JesterRotation builds on: a blocked rotation may shift one column
 * right, then one column left. T, J and L pieces check squares around their center first and may
 * refuse before any kick is tried. The O piece always turns in place, the I piece only turns in
 * place, and nothing is ever kicked upwards.
 */
public class HeritageTwoRotation extends JesterRotation {

	public HeritageTwoRotation(PlayLogic logic) {
		super(logic);
	}

	/**
	 * Tries to perform a rotation to the given orientation on the current block.
	 * Performing the rotation might require shifting the block to the left or
	 * right to get out the way of another obstructing block.
	 * @param testOrient The orientation to test for (0-3)
	 * @return A RotationData object describing how much to shift the block after rotation.
	 * null if no such rotation is possible.
	 */
	public RotationData getRotationOffsets(int testOrient) {
		GameState state = logic.getGameState();
		// Board [row, column] of the top left square of the block's grid.
		int[] currentSquare = PlayLogic.positionToGraph(state.blockX, state.blockY);
		int type = state.currentBlock.getType();

		int rotationType = COUNTER_CLOCKWISE;
		if (testOrient == (state.orientation+1) % 4) { rotationType = CLOCKWISE; }
		if (testOrient == (state.orientation+2) % 4) { rotationType = FLIP; }

		// O block (type 0): always rotates in place.
		if (type == 0) {
			return new RotationData(0,0,false);
		}

		RotationData retMe;

		if (type == 6) {
			// I block: no kicks.
			retMe = logic.canShiftTo(state.currentBlock, testOrient, state.blockX, state.blockY) ? new RotationData(0,0,false) : null;
		} else {
			// The same center checks as JesterRotation; a filled square refuses the rotation.
			if (type == 3 && rotationType != FLIP && (state.orientation == 0 || state.orientation == 2)) {
				if (state.graph.getSquare(currentSquare[0], currentSquare[1]+2) != 10) return null;
			}
			if (type == 4 || type == 5) {
				if (state.orientation == 2) {
					if (rotationType != FLIP) {
						if (state.graph.getSquare(currentSquare[0], currentSquare[1]+1) != 10) return null;
					}
					if (state.graph.getSquare(currentSquare[0]+1, currentSquare[1]+1) != 10) return null;
				}
				else if (rotationType != FLIP && state.orientation == 0) {
					if (state.graph.getSquare(currentSquare[0], currentSquare[1]+1) != 10) return null;
					if (state.graph.getSquare(currentSquare[0]+2, currentSquare[1]+1) != 10) {
						// Then J refuses when the top right square of its grid is empty or the turn
						// is clockwise, L when the top left one is empty or the turn is
						// counter-clockwise.
						if (type == 4 && (state.graph.getSquare(currentSquare[0], currentSquare[1]+2) == 10 || rotationType == CLOCKWISE)) return null;
						if (type == 5 && (state.graph.getSquare(currentSquare[0], currentSquare[1]) == 10 || rotationType == COUNTER_CLOCKWISE)) return null;
					}
				}
			}
			retMe = tryRotation(testOrient);
		}

		// A spin means the rotated piece cannot move one column either way, nor one row up or down.
		if (retMe != null)
			retMe.isSpin = (!logic.canShiftTo(state.currentBlock, testOrient, state.blockX + retMe.xOffset+1, state.blockY + retMe.yOffset) &&
					!logic.canShiftTo(state.currentBlock, testOrient, state.blockX + retMe.xOffset-1, state.blockY + retMe.yOffset) &&
					!logic.canShiftTo(state.currentBlock, testOrient, state.blockX + retMe.xOffset  , state.blockY + retMe.yOffset+256) &&
					!logic.canShiftTo(state.currentBlock, testOrient, state.blockX + retMe.xOffset  , state.blockY + retMe.yOffset-256));

		return retMe;
	}
}
