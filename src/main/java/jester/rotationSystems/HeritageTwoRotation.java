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
	 * Tries to perform a rotation to the given orientation on the current block. Only the T and I
	 * pieces differ from JesterRotation: the T piece gets no ceiling kick and the I piece no kick.
	 * @param testOrient The orientation to test for (0-3)
	 * @return A RotationData object describing how much to shift the block after rotation.
	 * null if no such rotation is possible.
	 */
	public RotationData getRotationOffsets(int testOrient) {
		GameState state = logic.getGameState();
		int type = state.currentBlock.getType();
		// Every type but 3 and 6 goes to JesterRotation unchanged, spin check included.
		if (type != 3 && type != 6) {
			return super.getRotationOffsets(testOrient);
		}

		RotationData retMe;
		if (type == 6) {
			// No kick is tried: a blocked in-place position refuses the turn.
			retMe = logic.canShiftTo(state.currentBlock, testOrient, state.blockX, state.blockY) ? new RotationData(0,0,false) : null;
		} else {
			// The same check as JesterRotation's T piece: a filled top-right square refuses a
			// quarter turn away from a flat orientation.
			int[] currentSquare = PlayLogic.positionToGraph(state.blockX, state.blockY);
			// Half turns skip the check, and so do quarter turns out of orientations 1 and 3.
			if (testOrient != (state.orientation+2) % 4 && (state.orientation == 0 || state.orientation == 2)) {
				// Any value but 10 counts as filled and refuses before tryRotation is reached.
				if (state.graph.getSquare(currentSquare[0], currentSquare[1]+2) != 10) return null;
			}
			retMe = tryRotation(testOrient);
		}

		// A spin means the rotated piece cannot move one column either way, nor one row up or down.
		if (retMe != null)
			retMe.isSpin = (!logic.canShiftTo(state.currentBlock, testOrient, state.blockX + retMe.xOffset+1, state.blockY + retMe.yOffset) &&
					!logic.canShiftTo(state.currentBlock, testOrient, state.blockX + retMe.xOffset-1, state.blockY + retMe.yOffset) &&
					!logic.canShiftTo(state.currentBlock, testOrient, state.blockX + retMe.xOffset  , state.blockY + retMe.yOffset+256) &&
					!logic.canShiftTo(state.currentBlock, testOrient, state.blockX + retMe.xOffset  , state.blockY + retMe.yOffset-256));

		// Null when refused; isSpin is only set on a result.
		return retMe;
	}
}
