package jester.rotationSystems;

import jester.logic.PlayLogic;

/**
 * The original heritage rotation. Its rules are those of HeritageTwoRotation: JesterRotation's
 * rules without the ceiling kicks and the I piece's wall kick.
 */
public class HeritageOneRotation extends HeritageTwoRotation {

	/**
	 * Adds nothing to HeritageTwoRotation; every turn follows its rules.
	 */
	public HeritageOneRotation(PlayLogic logic) {
		super(logic);
	}
}
