package jester.rotationSystems;

import jester.config.LevelSystem;
import jester.logic.PlayLogic;

/**
 * RotationSystem is the abstract parent class of the various rotation systems implemented in Jester.
 * 
 */
public abstract class RotationSystem {
	// Rotation system names to give to getRotationSystem.
	
	/** Heritage TGM's original rotation system. **/
	public final static String HERITAGE_ONE_ROTATION = "HeritageOne";
	
	/** The basic rotation system. **/
	public final static String GUIDELINES_ROTATION = "Basic";
	
	/** Selects HeritageTwoRotation. **/
	public final static String HERITAGE_THREE_ROTATION = "HeritageThree";
	
	/** The Jester rotation system. **/
	public final static String JESTER_ROTATION = "Jester";

	/** Used when describing clockwise rotations **/
	public final static int CLOCKWISE = 0;
	
	/** Used when describing counter-clockwise rotations **/
	public final static int COUNTER_CLOCKWISE = 1;
	
	/** Used when describing 180 degree rotations **/
	public final static int FLIP = 2;

	/**
	 * Gets the proper rotation offsets based on which rotationSystem is being used.
	 * @param testOrient The desired orientation to test rotation for. 
	 */
	public abstract RotationData getRotationOffsets(int testOrient);

	/**
	 * Returns a RotationSystem object with the following type. Used to easily switch between rotation systems
	 * - nothing else is different. Unknown types fall back to the Jester rotation system.
	 * @param type Which RotationSystem to use
	 * @param logic The PlayLogic that will interact with this RotationSystem.
	 * @param levelSystem The level system in use.
	 * @return The matching RotationSystem.
	 */
	public static RotationSystem getRotationSystem(String type, PlayLogic logic, LevelSystem levelSystem) {
		// String.matches treats the constant as a regular expression and needs a full match; these
		// names have no special characters, so this acts like equals.
		if (type.matches(HERITAGE_ONE_ROTATION)) {
			return new HeritageOneRotation(logic);
		} else if (type.matches(GUIDELINES_ROTATION)) {
			return new GuidelinesRotation(logic);
		} else if (type.matches(HERITAGE_THREE_ROTATION)) {
			// The "HeritageThree" name selects HeritageTwoRotation.
			return new HeritageTwoRotation(logic);
		} else if (type.matches(JESTER_ROTATION)) {
			// This branch and the fallback both give JesterRotation, so unknown names get the
			// Jester system.
			return new JesterRotation(logic);
		} else
			return new JesterRotation(logic);
	}
}
