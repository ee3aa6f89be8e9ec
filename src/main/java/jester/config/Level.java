/*
 * Holds one level's gameplay settings as public fields with defaults: timing delays, board size,
 * end conditions, visual effects, garbage and penalty options. clone copies every public instance
 * field that is not transient by reflection, so a newly added public field is copied without any
 * change to clone.
 */
package jester.config;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import jester.Graph;

public class Level implements Cloneable, Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * A sentinel that fields such as lineClears, milliseconds and targetReward hold by default.
	 */
	public static final transient int IRRELEVANT = -1;
	public static final transient String IRRELEVANT_NAME = "irrelevant";
	public static final transient long INFINITE = Long.MAX_VALUE;
	public static final transient String INFINITE_NAME = "infinite";

	public enum Colors {
		NORMAL("Normal"), MONOCHROME("Monochrome"), CRAZY("Crazy"), TRICKY(
				"Tricky");
		String name;

		Colors(String name) {
			this.name = name;
		}

		public String getName() {
			return this.name;
		}
	}

	/**
	 * Names of the perfect penalty entries, by index.
	 */
	public static final transient String SERIALIZED_PERFECT_PENALTY_NAMES[] = {
			null, "oneLine", "twoLines", "threeLines", "reward" };

	public int increment = 1;
	public int lockDelay = 30;
	public int spawnDelay = 25;
	public int spawnDelayAfterCollapse = 25;
	public int collapseDelay = 40;
	public int flashDelay = 2;
	public int shiftRepeatDelay = 1;
	public int shiftInitRepeatDelay = 12;
	public int softDropInc = 128;
	public int rows = 24;
	public int columns = 10;
	public int startDropRow = 5;
	public int startDropCol = 4;
	public int vanishZoneSize = 4;
	public boolean resetLockOnRotate = false;
	public boolean resetLockOnShift = false;
	public boolean truncateGraphOverflow = false;
	public int lineClears = IRRELEVANT;
	public int blockFalls = IRRELEVANT;
	public int survivalLevels = IRRELEVANT;
	public int milliseconds = IRRELEVANT;
	public int lineClearRequirement = 0;
	public int floorKickCount = 3;
	public String blocks = ConfigManager.defaultBlocks;
	public String generator = "Jester";
	public String rotation = "Jester";
	/**
	 * Holds one flag per KeyConfig.Key, so its length follows the number of keys.
	 */
	public boolean[] buttonDisabled = new boolean[KeyConfig.Key.values().length];
	public Colors colorMode = Colors.NORMAL;
	public Graph.Size sizeMode = Graph.Size.NORMAL;
	public boolean graphVisible = true;
	public boolean blockVisible = true;
	public int blinkGraph = 0;
	public int blinkBlock = 0;
	public boolean invertGame = false;
	public boolean invertGraph = false;
	public boolean mirrorGraph = false;
	public int invertGraphEveryNBlocks = 0;
	public int mirrorGraphEveryNBlocks = 0;
	public int invertGameEveryNBlocks = 0;
	public boolean perfectMode = false;
	/**
	 * Indexed like SERIALIZED_PERFECT_PENALTY_NAMES: oneLine at index 1 is 3, twoLines is 2,
	 * threeLines is 1 and reward at index 4 is -2. Index 0 has no name.
	 */
	public int[] perfectPenalties = new int[] { 0, 3, 2, 1, -2 };
	public float targetFrequency = 0;
	public int targetPenalty = 2;
	public int targetReward = IRRELEVANT;
	public int garbageSpeed = 0;
	public Graph.Garbage garbageType = Graph.Garbage.RANDOM_BLOCKS;
	public boolean holdToNext = false;
	public int nextBlockCount = 3;
	public boolean showGhost = true;
	public boolean lockOnSoftLand = false;
	public boolean stopSoftDropEachFall = false;
	public boolean realisticShiftCollision = false;
	public boolean showPreMoves = true;
	public boolean showGameDuringPause = false;
	// for displaying messages...
	public String message = "";

	/**
	 * Starts from a default Level and overwrites each copied field, so static and transient fields
	 * are never copied. The two arrays get their own copies, so editing the clone's penalties or
	 * disabled buttons leaves this level unchanged. All other fields are assigned as they are, so
	 * object-valued fields share the same instance.
	 */
	@Override
	public Object clone() {
		Level newLevel = new Level();
		for (Field field : Level.class.getFields()) {
			if (!Modifier.isTransient(field.getModifiers())
					&& !Modifier.isStatic(field.getModifiers())) {
				try {

					if (field.getName().equals("perfectPenalties")) {
						// perfectPenalties array needs to be deep cloned
						newLevel.perfectPenalties = this.perfectPenalties
								.clone();
					} else if (field.getName().equals("buttonDisabled")) {
						newLevel.buttonDisabled = this.buttonDisabled.clone();
					} else {
						Object thisValue = Level.class.getField(
								field.getName()).get(this);
						Level.class.getField(field.getName())
								.set(newLevel, thisValue);

					}
				} catch (IllegalArgumentException e) {
					// A reflection failure is printed, and that field keeps its default value in
					// the clone.
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (NoSuchFieldException e) {
					e.printStackTrace();
				} catch (SecurityException e) {
					e.printStackTrace();
				}
			}
		}
		return newLevel;
	}
}
