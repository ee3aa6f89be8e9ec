/*
 * Builds the level tables for single-player play and wraps them in an SPLevelSystem. get picks one
 * of fourteen curve builders, seven for the crazy category and seven basic ones. For non-crazy
 * categories it then overwrites per-level fields from the static variation tables. Each builder
 * makes a new Level for its first entry and every later entry by cloning the one before and
 * changing a few fields, so a field that a step leaves alone carries forward. Two helpers turn a
 * category, curve and variation into display titles using text arrays held on SPLevelSystem.
 */
package jester.singleplayer;

import jester.Graph.Size;
import jester.config.KeyConfig.Key;
import jester.config.Level;
import jester.config.Level.Colors;
import jester.singleplayer.SPLevelSystem.Category;
import jester.singleplayer.SPLevelSystem.Curve;

/**
 * 
 * Contains all values for single player curves and categories
 * @see SPLevelSystem
 */
public class SPSystems
/**
 * Contains some methods for generating level arrays.
 */
{
	/**
	 * DIG speeds indexed by variation, so DIG accepts variations 0 to 2; variation 1 writes 10
	 * into every level's garbageSpeed. These tables are static and not final, so changing an entry
	 * at run time alters every level system built after the change.
	 */
	static int[] garbageSpeeds = {14,10,6};
	/**
	 * BLINK values indexed by variation 0 to 2; for example variation 2 writes 4 into blinkGraph
	 * on every level of the chosen curve.
	 */
	static int[] blinkSpeeds = {1,2,4};
	/**
	 * Only two entries, one for each non-perfect TARGET variation (0 and 1). Variation 2 takes the
	 * perfect-mode branch and never reads this array or the two below it, which is why they stop
	 * at index 1.
	 */
	static float[] targetFrequencies = {0.2F,0.33F};
	/**
	 * Paired by index with targetFrequencies; both TARGET variations 0 and 1 get the same value
	 * here.
	 */
	static int[] targetReward = {-1,-1};
	/**
	 * Paired by index with targetFrequencies; both entries are equal, so the two non-perfect
	 * TARGET variations differ only in frequency.
	 */
	static int[] targetPenalty = {2, 2};
	/**
	 * Five values copied into perfectPenalties for TARGET variation 2. Each level gets its own
	 * copy through clone in applyCategoryAndVariation, so no Level keeps a reference to this
	 * static array.
	 */
	static int[] perfectRates = {0, 3, 2, 1, -2};
	
	/* get */
	public static SPLevelSystem get(Category category, Curve curve, int variation){
		// Filled by one of the two branches below, then handed to the SPLevelSystem constructor
		// together with the selection that produced it.
		Level[] levels;
		// The crazy curves already contain their visual and control changes inside the builders,
		// so CRAZY skips applyCategoryAndVariation. Its variation argument only reaches the
		// SPLevelSystem constructor and changes no level.
		if (category == Category.CRAZY){
			levels = getCrazyLevels(curve);
		}else{
			// Order matters here: the basic table must exist before the category overrides are
			// written into it. Each builder call creates fresh Level objects, so overrides made
			// for one system never reach another.
			levels = getBasicLevels(curve);
			// Mutates the array in place; for SURVIVE the call falls through to the default case
			// and the basic curve is used unchanged.
			applyCategoryAndVariation(category, variation, levels);
		}
		// Keeps the selection alongside the levels; the same category and variation are later
		// passed to getCategoryTitle for display.
		return new SPLevelSystem(levels, category, curve, variation);
	}
	
	
	/* basic curve levels */
	public static Level[] getBasicLevels(Curve curve){ 
		// A null curve makes this switch throw NullPointerException, since Java switches on an
		// enum call ordinal on the value.
		switch (curve){
		// Each curve has a fixed-size builder: INTRO returns 10 levels, BEGINNER 18, EASY 31,
		// MEDIUM 42, HARD 38, MASTER 37 and DEATH 12.
		case INTRO:
			return introLevels();
		case BEGINNER:
			return beginnerLevels();
		case EASY:
			return easyLevels();
		case MEDIUM:
			return mediumLevels();
		case HARD:
			return hardLevels();
		case MASTER:
			return masterLevels();
		case DEATH:
			return deathLevels();
		// All seven Curve constants shown above have their own case, so this branch runs only for
		// a constant not listed here. With assertions on it throws AssertionError; with them off
		// the beginner curve is returned instead.
		default: 
			assert false;
			return beginnerLevels();
		}	
	}
	
	/* crazy curve levels */
	public static Level[] getCrazyLevels(Curve curve){
		// Mirrors getBasicLevels but with the crazy builders. Lengths differ from the basic ones
		// for some curves: crazy HARD returns 51 levels against 38, and crazy DEATH 38 against 12.
		switch (curve){
		case INTRO:
			return crazyIntroLevels();
		case BEGINNER:
			return crazyBeginnerLevels();
		case EASY:
			return crazyEasyLevels();
		case MEDIUM:
			return crazyMediumLevels();
		case HARD:
			return crazyHardLevels();
		case MASTER:
			return crazyMasterLevels();
		case DEATH:
			return crazyDeathLevels();
		// Same fallback pattern as the basic switch: AssertionError when assertions are enabled,
		// the crazy beginner curve otherwise.
		default:
			assert false;
			return crazyBeginnerLevels();
		}
	}
	
	/* basic variations */
	public static void applyCategoryAndVariation(Category category, int variation, Level[] levels){
		// Every branch loops over all levels and writes the same value into each, so the overrides
		// are uniform across the curve. DIG and BLINK need variation 0 to 2 and TARGET needs 0 to
		// 2 with 2 special; a larger index throws ArrayIndexOutOfBoundsException from the table
		// lookup. Categories without a case leave the array untouched.
		switch (category){
			case DIG:
				for (Level level : levels) {
					// Replaces whatever garbageSpeed the builder left; for variation 0 every level
					// gets 14, for variation 2 every level gets 6.
					level.garbageSpeed = garbageSpeeds[variation];
				}
				break;
			case TARGET:
				// Variation 2 switches the curve to perfect mode instead of tuning target fields;
				// in that branch targetFrequency, targetReward and targetPenalty keep the
				// builder's values.
				if (variation == 2){
					for (Level level : levels) {
						level.perfectMode = true;
						// A separate array copy per level, made by Java's array clone, so changing
						// one level's penalties cannot affect another level or the static table.
						level.perfectPenalties = perfectRates.clone();
					}
				}else{
					for (Level level : levels) {
						// Variation 0 writes 0.2F, -1 and 2 into each level; variation 1 writes
						// 0.33F, -1 and 2.
						level.targetFrequency = targetFrequencies[variation];
						level.targetReward = targetReward[variation];
						level.targetPenalty = targetPenalty[variation];
					}
				}
				break;
			case BLINK:
				for (Level level : levels){
					// Overwrites blinkGraph on all levels, so any blink setting from the builder
					// is lost for this category.
					level.blinkGraph = blinkSpeeds[variation]; 
				}
				break;
			default:
				break;
		}
	}

	/* get text for named curves and categories */
	
	public static String getCurveTitle(Category category, Curve curve){
		// Starts empty so that categories without a case return an empty string rather than null.
		String retMe = "";
		// All five listed categories give the same answer, the curve's own name, so the category
		// only decides between that name and an empty string.
		switch(category){
			case DIG:
			case TARGET:
			case BLINK:
			case SURVIVE:
			case CRAZY:
				// Dereferences curve, so a null curve with a listed category throws
				// NullPointerException.
				retMe = curve.getName();
				break;
			default: 
				break;
		}
		return retMe;
	}
	
	public static String getCategoryTitle(Category type, int variation){
		// Stays empty for any category not handled below.
		String retMe = "";
		switch(type){
		case DIG:
			// Composed as display name plus the digText entry for the variation in brackets; the
			// variation must be a valid index into SPLevelSystem.digText.
			retMe = type.getDisplayName() + " (" + SPLevelSystem.digText[variation] + ")";
			break;
		case TARGET:
			// Unlike DIG and BLINK, TARGET shows only the perfectText entry for the variation,
			// without the category's display name.
			retMe = SPLevelSystem.perfectText[variation];
			break;
		case BLINK:
			// Same pattern as DIG, with the bracketed part taken from SPLevelSystem.strobeText at
			// the variation index.
			retMe = type.getDisplayName() + " (" + SPLevelSystem.strobeText[variation] + ")";
			break;
		case SURVIVE:
			// SURVIVE has no variation text, so the variation argument is ignored here.
			retMe = type.getDisplayName();
			break;
		case CRAZY:
			// A fixed literal rather than getDisplayName, and it ignores the variation.
			retMe = "Crazy";
			break;
		default:
			break;
		}
		return retMe;
	}
	
	/*
	 * begin level curves
	 */
	
	private static Level[] introLevels(){
		// Ten levels. Increment climbs 1, 2, 3, 4, then in steps of 2 from 6 to 16, while
		// survivalLevels rises by 10 from 10 to 100. Only level 1 starts from a new Level; every
		// later one clones its predecessor, so fields not set here keep the Level defaults
		// throughout.
		Level[] levels = new Level[10];
		
		/* 1 */
		levels[0] = new Level();
		// Only increment and survivalLevels are set on level 1, unlike the medium and harder
		// curves, which also set the delay fields here.
		levels[0].increment = 1;
		levels[0].survivalLevels = 10;
		
		/* 2 */
		levels[1] = (Level)levels[0].clone();
		levels[1].increment = 2;
		levels[1].survivalLevels = 20;
		
		/* 3 */
		levels[2] = (Level)levels[1].clone();
		levels[2].increment = 3;
		levels[2].survivalLevels = 30;
		
		/* 4 */
		levels[3] = (Level)levels[2].clone();
		levels[3].increment = 4;
		levels[3].survivalLevels = 40;
		
		/* 5 */
		levels[4] = (Level)levels[3].clone();
		// From here the increment step grows from 1 to 2 per level (4 to 6 to 8 and so on) while
		// survivalLevels keeps rising by 10.
		levels[4].increment = 6;
		levels[4].survivalLevels = 50;
		
		/* 6 */
		levels[5] = (Level)levels[4].clone();
		levels[5].increment = 8;
		levels[5].survivalLevels = 60;
		
		/* 7 */
		levels[6] = (Level)levels[5].clone();
		levels[6].increment = 10;
		levels[6].survivalLevels = 70;
		
		/* 8 */
		levels[7] = (Level)levels[6].clone();
		levels[7].increment = 12;
		levels[7].survivalLevels = 80;
		
		/* 9 */
		levels[8] = (Level)levels[7].clone();
		levels[8].increment = 14;
		levels[8].survivalLevels = 90;
		
		/* 10 */
		levels[9] = (Level)levels[8].clone();
		levels[9].increment = 16;
		levels[9].survivalLevels = 100;	
		// Set only on the final level; nothing after it clones this entry, so no reset is needed
		// in this curve.
		levels[9].lineClearRequirement = 1; 
		
		return levels;
	}
	
	private static Level[] beginnerLevels(){
		// Eighteen levels. Levels 1 to 10 repeat the intro curve value for value; levels 11 to 18
		// form a second stage that restarts the increment low and adds a collapse delay.
		Level[] levels = new Level[18];
		
		/* 1 */
		levels[0] = new Level();
		levels[0].increment = 1;
		levels[0].survivalLevels = 10;
		
		/* 2 */
		levels[1] = (Level)levels[0].clone();
		levels[1].increment = 2;
		levels[1].survivalLevels = 20;
		
		/* 3 */
		levels[2] = (Level)levels[1].clone();
		levels[2].increment = 3;
		levels[2].survivalLevels = 30;
		
		/* 4 */
		levels[3] = (Level)levels[2].clone();
		levels[3].increment = 4;
		levels[3].survivalLevels = 40;
		
		/* 5 */
		levels[4] = (Level)levels[3].clone();
		levels[4].increment = 6;
		levels[4].survivalLevels = 50;
		
		/* 6 */
		levels[5] = (Level)levels[4].clone();
		levels[5].increment = 8;
		levels[5].survivalLevels = 60;
		
		/* 7 */
		levels[6] = (Level)levels[5].clone();
		levels[6].increment = 10;
		levels[6].survivalLevels = 70;
		
		/* 8 */
		levels[7] = (Level)levels[6].clone();
		levels[7].increment = 12;
		levels[7].survivalLevels = 80;
		
		/* 9 */
		levels[8] = (Level)levels[7].clone();
		levels[8].increment = 14;
		levels[8].survivalLevels = 90;
		
		/* 10 */
		levels[9] = (Level)levels[8].clone();
		levels[9].increment = 16;
		levels[9].survivalLevels = 100;	
		// This 1 would be inherited by level 11 through the clone, which is why level 11
		// explicitly sets it back to 0.
		levels[9].lineClearRequirement = 1; 
		
		/* 11 */
		levels[10] = (Level)levels[9].clone();
		// Level 11 restarts increment at 2 after level 10's 16; the following levels then climb by
		// 4 each (6, 10, 14, up to 30 at level 18).
		levels[10].increment = 2;
		// collapseDelay 30 is set once here and inherited unchanged by levels 12 to 18, since none
		// of them sets it again.
		levels[10].collapseDelay = 30;
		levels[10].survivalLevels = 108;
		// Clears the 1 cloned from level 10 so the requirement applies only at stage ends, levels
		// 10 and 18.
		levels[10].lineClearRequirement = 0;
		
		/* 12 */
		levels[11] = (Level)levels[10].clone();
		levels[11].increment = 6;
		levels[11].survivalLevels = 114;
		
		/* 13 */
		levels[12] = (Level)levels[11].clone();
		levels[12].increment = 10; 
		levels[12].survivalLevels = 120;
		
		/* 14 */
		levels[13] = (Level)levels[12].clone();
		levels[13].increment = 14;
		// survivalLevels gaps shrink and grow irregularly in this stage: 108, 114, 120, 127, 134,
		// 142, 150, then a jump of 50 to 200 at level 18.
		levels[13].survivalLevels = 127;
		/* 15 */
		levels[14] = (Level)levels[13].clone();
		levels[14].increment = 18;
		levels[14].survivalLevels = 134;
		/* 16 */
		levels[15] = (Level)levels[14].clone();
		levels[15].increment = 22;
		levels[15].survivalLevels = 142;
		
		/* 17 */
		levels[16] = (Level)levels[15].clone();
		levels[16].increment = 26;
		levels[16].survivalLevels = 150;
		
		
		/* 18 */
		levels[17] = (Level)levels[16].clone();
		levels[17].increment = 30;
		levels[17].survivalLevels = 200;	
		// Last entry of the beginner curve, so this requirement is not carried into any later
		// level.
		levels[17].lineClearRequirement = 1; 
		
		return levels;
	}
	
	private static Level[] easyLevels(){
		// Thirty-one levels in four stages: levels 1 to 9 end at 100 with a line-clear
		// requirement, 10 to 16 end at 200, 17 to 27 end at 300, and 28 to 31 keep the increment
		// and only tighten delays, ending at 400.
		Level[] levels = new Level[31];
		
		/* 1 */
		levels[0] = new Level();
		levels[0].increment = 1;
		levels[0].survivalLevels = 10;
		
		/* 2 */
		levels[1] = (Level)levels[0].clone();
		levels[1].increment = 2;
		levels[1].survivalLevels = 20;
		
		/* 3 */
		levels[2] = (Level)levels[1].clone();
		// Easy climbs faster than intro: the step is 2 per level from here, reaching 16 at level 9
		// instead of at level 10.
		levels[2].increment = 4;
		levels[2].survivalLevels = 30;
		
		/* 4 */
		levels[3] = (Level)levels[2].clone();
		levels[3].increment = 6;
		levels[3].survivalLevels = 40;
		
		/* 5 */
		levels[4] = (Level)levels[3].clone();
		levels[4].increment = 8;
		levels[4].survivalLevels = 50;
		
		/* 6 */
		levels[5] = (Level)levels[4].clone();
		levels[5].increment = 10;
		levels[5].survivalLevels = 60;
		
		/* 7 */
		levels[6] = (Level)levels[5].clone();
		levels[6].increment = 12;
		levels[6].survivalLevels = 70;
		
		/* 8 */
		levels[7] = (Level)levels[6].clone();
		levels[7].increment = 14;
		levels[7].survivalLevels = 80;
		
		/* 9 */
		levels[8] = (Level)levels[7].clone();
		levels[8].increment = 16;
		levels[8].survivalLevels = 100;	
		// Stage end at survivalLevels 100; level 10 clears this requirement again, so only levels
		// 9, 16, 27 and 31 carry it.
		levels[8].lineClearRequirement = 1; 
		
		/* 10 */
		levels[9] = (Level)levels[8].clone();
		levels[9].increment = 18;
		levels[9].survivalLevels = 108;	
		// Must be reset because the clone from level 9 copied the 1.
		levels[9].lineClearRequirement = 0; 
		
		/* 11 */
		levels[10] = (Level)levels[9].clone();
		levels[10].increment = 20;
		levels[10].survivalLevels = 119;
		
		/* 12 */
		levels[11] = (Level)levels[10].clone();
		levels[11].increment = 22;
		levels[11].survivalLevels = 125;
		
		/* 13 */
		levels[12] = (Level)levels[11].clone();
		levels[12].increment = 24; 
		levels[12].survivalLevels = 131;
		
		/* 14 */
		levels[13] = (Level)levels[12].clone();
		levels[13].increment = 26;
		levels[13].survivalLevels = 139;
		/* 15 */
		levels[14] = (Level)levels[13].clone();
		levels[14].increment = 28;
		levels[14].survivalLevels = 150;
		/* 16 */
		levels[15] = (Level)levels[14].clone();
		// The step jumps from 2 to 4 here (28 to 32) on the stage-end level.
		levels[15].increment = 32;
		levels[15].survivalLevels = 200;	
		levels[15].lineClearRequirement = 1; 
		
		/* 17 */
		levels[16] = (Level)levels[15].clone();
		// New stage: increment drops from 32 to 4, and spawn, post-collapse spawn and collapse
		// delays are set for the first time in this curve; levels 18 to 31 inherit them until
		// changed. Increment then climbs by 4 up to 40 at level 26 and 48 at level 27.
		levels[16].increment = 4;
		levels[16].survivalLevels = 206;
		levels[16].spawnDelay = 20;
		levels[16].spawnDelayAfterCollapse = 20;
		levels[16].collapseDelay = 30;
		// Clears the requirement copied from level 16.
		levels[16].lineClearRequirement = 0;
		
		/* 18 */
		levels[17] = (Level)levels[16].clone();
		levels[17].increment = 8;
		levels[17].survivalLevels = 212;
		
		/* 19 */
		levels[18] = (Level)levels[17].clone();
		levels[18].increment = 12;
		levels[18].survivalLevels = 218;
		
		/* 20 */
		levels[19] = (Level)levels[18].clone();
		levels[19].increment = 16;
		levels[19].survivalLevels = 224;
		
		/* 21 */
		levels[20] = (Level)levels[19].clone();
		levels[20].increment = 20;
		levels[20].survivalLevels = 230;
		
		/* 22 */
		levels[21] = (Level)levels[20].clone();
		levels[21].increment = 24;
		levels[21].survivalLevels = 236;
		
		/* 23 */
		levels[22] = (Level)levels[21].clone();
		levels[22].increment = 28;
		levels[22].survivalLevels = 242;
		
		/* 24 */
		levels[23] = (Level)levels[22].clone();
		levels[23].increment = 32;
		levels[23].survivalLevels = 248;
		
		/* 25 */
		levels[24] = (Level)levels[23].clone();
		levels[24].increment = 36;
		levels[24].survivalLevels = 254;
		
		/* 26 */
		levels[25] = (Level)levels[24].clone();
		levels[25].increment = 40;
		levels[25].survivalLevels = 260;
		
		/* 27 */
		levels[26] = (Level)levels[25].clone();
		levels[26].increment = 48;
		levels[26].survivalLevels = 300;	
		// The 48 set here stays in place for levels 28 to 31, since none of them assigns increment
		// again.
		levels[26].lineClearRequirement = 1; 
		
		/* 28 */
		levels[27] = (Level)levels[26].clone();
		// From here only delays change. Level 28 sets lockDelay 25 and collapseDelay 25; level 29
		// lowers collapse to 20; level 30 lowers both spawn delays to 15; level 31 lowers collapse
		// to 15. Each value carries forward through the later clones.
		levels[27].lockDelay = 25;
		levels[27].collapseDelay = 25;
		levels[27].survivalLevels = 325;	
		levels[27].lineClearRequirement = 0; 
		
		/* 29 */
		levels[28] = (Level)levels[27].clone();
		levels[28].collapseDelay = 20;
		levels[28].survivalLevels = 350;	
		
		/* 30 */
		levels[29] = (Level)levels[28].clone();
		levels[29].spawnDelay = 15;
		levels[29].spawnDelayAfterCollapse = 15;
		levels[29].survivalLevels = 375;	
		
		/* 31 */
		levels[30] = (Level)levels[29].clone();
		levels[30].collapseDelay = 15;
		levels[30].survivalLevels = 400;	
		// Final requirement of the curve; levels 27 and 31 are the last two stage ends.
		levels[30].lineClearRequirement = 1; 
		
		
		return levels;
	}
	
	private static Level[] mediumLevels(){
		// Forty-two levels. Unlike the three easier curves, level 1 already sets all four delay
		// fields, and every later level inherits them until a stage lowers one. Stage ends with a
		// line-clear requirement fall at levels 9, 14, 22, 30, 38 and 42.
		Level[] levels = new Level[42];
		
		/* 1 */
		levels[0] = new Level();
		levels[0].increment = 1;
		levels[0].survivalLevels = 10;
		// These four delays are inherited unchanged by levels 2 to 14; level 15 is the first to
		// change collapseDelay.
		levels[0].spawnDelay = 25;
		levels[0].spawnDelayAfterCollapse = 25;
		levels[0].lockDelay = 30;
		levels[0].collapseDelay = 30;
		/* 2 */
		levels[1] = (Level)levels[0].clone();
		// Increment climbs in steps of 4 from here (4, 8, ..., 32 at level 9, then 36 to 48),
		// against steps of 2 in the easy curve.
		levels[1].increment = 4;
		levels[1].survivalLevels = 20;
		
		/* 3 */
		levels[2] = (Level)levels[1].clone();
		levels[2].increment = 8;
		levels[2].survivalLevels = 30;
		
		/* 4 */
		levels[3] = (Level)levels[2].clone();
		levels[3].increment = 12;
		levels[3].survivalLevels = 40;
		
		/* 5 */
		levels[4] = (Level)levels[3].clone();
		levels[4].increment = 16;
		levels[4].survivalLevels = 50;
		
		/* 6 */
		levels[5] = (Level)levels[4].clone();
		levels[5].increment = 20;
		levels[5].survivalLevels = 60;
		
		/* 7 */
		levels[6] = (Level)levels[5].clone();
		levels[6].increment = 24;
		levels[6].survivalLevels = 70;
		
		/* 8 */
		levels[7] = (Level)levels[6].clone();
		levels[7].increment = 28;
		levels[7].survivalLevels = 80;
		
		/* 9 */
		levels[8] = (Level)levels[7].clone();
		levels[8].increment = 32; 
		levels[8].survivalLevels = 100;	
		levels[8].lineClearRequirement = 1; 
		
		/* 10 */
		levels[9] = (Level)levels[8].clone();
		levels[9].increment = 36;
		levels[9].survivalLevels = 116;	
		// Clearing this is required after every stage-end level because each clone copies the 1.
		levels[9].lineClearRequirement = 0; 
		
		/* 11 */
		levels[10] = (Level)levels[9].clone();
		levels[10].increment = 40;
		levels[10].survivalLevels = 128;
		
		/* 12 */
		levels[11] = (Level)levels[10].clone();
		levels[11].increment = 44;
		levels[11].survivalLevels = 134;
		
		/* 13 */
		levels[12] = (Level)levels[11].clone();
		levels[12].increment = 48; 
		levels[12].survivalLevels = 150;
		
		/* 14 */
		levels[13] = (Level)levels[12].clone();
		// Step jumps from 4 to 16 on this stage-end level (48 to 64).
		levels[13].increment = 64;
		levels[13].survivalLevels = 200;
		levels[13].lineClearRequirement = 1;
		/* 15 */
		levels[14] = (Level)levels[13].clone();
		// New stage: increment falls back to 8 and climbs by 8 per level; collapseDelay drops to
		// 25 and stays there until level 40 lowers it.
		levels[14].increment = 8;
		levels[14].survivalLevels = 208;
		levels[14].collapseDelay = 25;
		levels[14].lineClearRequirement = 0;
		/* 16 */
		levels[15] = (Level)levels[14].clone();
		levels[15].increment = 16;
		levels[15].survivalLevels = 216;
		
		/* 17 */
		levels[16] = (Level)levels[15].clone();
		levels[16].increment = 24;
		levels[16].survivalLevels = 224;
		
		
		/* 18 */
		levels[17] = (Level)levels[16].clone();
		levels[17].increment = 32;
		levels[17].survivalLevels = 238;	
		
		/* 19 */
		levels[18] = (Level)levels[17].clone();
		levels[18].increment = 40;
		levels[18].survivalLevels = 250; 
		
		/* 20 */
		levels[19] = (Level)levels[18].clone();
		levels[19].increment = 48;
		levels[19].survivalLevels = 258;
		
		// Applied on level 20 after its other fields and inherited by every later medium level,
		// since none sets nextBlockCount again.
		levels[19].nextBlockCount = 3;
		/* 21 */
		levels[20] = (Level)levels[19].clone();
		levels[20].increment = 56;
		levels[20].survivalLevels = 270;
		
		/* 22 */
		levels[21] = (Level)levels[20].clone();
		levels[21].increment = 64;
		levels[21].survivalLevels = 300;
		levels[21].lineClearRequirement = 1;
		/* 23 */
		levels[22] = (Level)levels[21].clone();
		// Increment keeps rising by 8 from 64 at level 22 to 128 at level 30, while survivalLevels
		// moves in steps of about 12 to 16.
		levels[22].increment = 72;
		levels[22].survivalLevels = 316;
		levels[22].lineClearRequirement = 0;
		/* 24 */
		levels[23] = (Level)levels[22].clone();
		levels[23].increment = 80;
		levels[23].survivalLevels = 330;
		
		
		/* 25 */
		levels[24] = (Level)levels[23].clone();
		levels[24].increment = 88;
		levels[24].survivalLevels = 342;	
		
		/* 26 */
		levels[25] = (Level)levels[24].clone();
		levels[25].increment = 96;
		levels[25].survivalLevels = 354; 
		
		/* 27 */
		levels[26] = (Level)levels[25].clone();
		levels[26].increment = 104;
		levels[26].survivalLevels = 366;
		
		
		/* 28 */
		levels[27] = (Level)levels[26].clone();
		levels[27].increment = 112;
		levels[27].survivalLevels = 378;
		
		
		/* 29 */
		levels[28] = (Level)levels[27].clone();
		levels[28].increment = 120;
		levels[28].survivalLevels = 390;
		
		/* 30 */
		levels[29] = (Level)levels[28].clone();
		levels[29].increment = 128;
		levels[29].survivalLevels = 400;
		levels[29].lineClearRequirement = 1;
		
		/* 31 */
		levels[30] = (Level)levels[29].clone();
		// New stage: increment drops to 16 and both spawn delays to 20; then increment rises to
		// 32, 48, 64, 85, 96, 112 and 128 over levels 32 to 38.
		levels[30].increment = 16;
		levels[30].survivalLevels = 410;
		levels[30].spawnDelay = 20;
		levels[30].spawnDelayAfterCollapse = 20;
		levels[30].lineClearRequirement = 0;
		
		/* 32 */
		levels[31] = (Level)levels[30].clone();
		levels[31].increment = 32;
		levels[31].survivalLevels = 420;
		
		/* 33 */
		levels[32] = (Level)levels[31].clone();
		levels[32].increment = 48;
		levels[32].survivalLevels = 430;
		
		/* 34 */
		levels[33] = (Level)levels[32].clone();
		levels[33].increment = 64;
		levels[33].survivalLevels = 440;
		
		/* 35 */
		levels[34] = (Level)levels[33].clone();
		levels[34].increment = 85;
		levels[34].survivalLevels = 450;
		
		/* 36 */
		levels[35] = (Level)levels[34].clone();
		levels[35].increment = 96;
		levels[35].survivalLevels = 472;
		
		
		/* 37 */
		levels[36] = (Level)levels[35].clone();
		levels[36].increment = 112;
		levels[36].survivalLevels = 484;
		
		/* 38 */
		levels[37] = (Level)levels[36].clone();
		levels[37].increment = 128;
		levels[37].survivalLevels = 500;
		levels[37].lineClearRequirement = 1;
		
		/* 39 */
		levels[38] = (Level)levels[37].clone();
		// Levels 39 to 42 set no increment, so all four keep 128 from level 38; this stage only
		// shortens delays.
		levels[38].survivalLevels = 525;
		levels[38].lockDelay = 25;
		levels[38].lineClearRequirement = 0;
		
		/* 40 */
		levels[39] = (Level)levels[38].clone();
		levels[39].survivalLevels = 550;
		levels[39].spawnDelay = 15;
		levels[39].spawnDelayAfterCollapse = 15;
		// Collapse delay goes 20 here, 15 at level 41 and 10 at level 42, each step inherited by
		// the next clone.
		levels[39].collapseDelay = 20;
		
		/* 41 */
		levels[40] = (Level)levels[39].clone();
		levels[40].survivalLevels = 575;
		levels[40].collapseDelay = 15;
		
		/* 42 */
		levels[41] = (Level)levels[40].clone();
		levels[41].survivalLevels = 600;
		levels[41].spawnDelay = 10;
		levels[41].spawnDelayAfterCollapse = 10;
		levels[41].collapseDelay = 10;
		// Level 42 lowers spawn, post-collapse spawn and collapse delays to 10 and sets the final
		// requirement.
		levels[41].lineClearRequirement = 1;
		
		return levels;
	}

	public static Level[] hardLevels() {
		// Thirty-eight levels. Increment climbs by 8 from 8 to 128, by 32 to 160, restarts at 16
		// on level 20 and climbs by 16 to 256, then jumps to 512, 768 and 5120 on the last three
		// levels. Level 1's four delays carry forward until level 19 shortens them.
		Level[] levels = new Level[38];
		/* 1 */
		levels[0] = new Level();
		levels[0].increment = 1;
		levels[0].survivalLevels = 10;
		levels[0].spawnDelay = 25;
		levels[0].spawnDelayAfterCollapse = 25;
		levels[0].lockDelay = 30;
		levels[0].collapseDelay = 30;
		/* 2 */
		levels[1] = (Level)levels[0].clone();
		// Hard starts its step at 8 per level right after level 1, so level 9 reaches 64 where
		// medium reaches 32.
		levels[1].increment = 8;
		levels[1].survivalLevels = 20;
		
		/* 3 */
		levels[2] = (Level)levels[1].clone();
		levels[2].increment = 16;
		levels[2].survivalLevels = 30;
		
		/* 4 */
		levels[3] = (Level)levels[2].clone();
		levels[3].increment = 24;
		levels[3].survivalLevels = 40;
		
		/* 5 */
		levels[4] = (Level)levels[3].clone();
		levels[4].increment = 32;
		levels[4].survivalLevels = 50;
		
		/* 6 */
		levels[5] = (Level)levels[4].clone();
		levels[5].increment = 40;
		levels[5].survivalLevels = 60;
		
		/* 7 */
		levels[6] = (Level)levels[5].clone();
		levels[6].increment = 48;
		levels[6].survivalLevels = 70;
		
		/* 8 */
		levels[7] = (Level)levels[6].clone();
		levels[7].increment = 56;
		levels[7].survivalLevels = 80;
		
		/* 9 */
		levels[8] = (Level)levels[7].clone();
		levels[8].increment = 64; 
		levels[8].survivalLevels = 100;	
		levels[8].lineClearRequirement = 1;
		
		/* 10 */
		levels[9] = (Level)levels[8].clone();
		levels[9].increment = 72;
		levels[9].survivalLevels = 116;
		levels[9].lineClearRequirement = 0;
		
		/* 11 */
		levels[10] = (Level)levels[9].clone();
		levels[10].increment = 80;
		levels[10].survivalLevels = 132;
		
		/* 12 */
		levels[11] = (Level)levels[10].clone();
		levels[11].increment = 88;
		levels[11].survivalLevels = 150;
		
		/* 13 */
		levels[12] = (Level)levels[11].clone();
		levels[12].increment = 96; 
		levels[12].survivalLevels = 168;
		
		/* 14 */
		levels[13] = (Level)levels[12].clone();
		levels[13].increment = 104;
		levels[13].survivalLevels = 186;
		/* 15 */
		levels[14] = (Level)levels[13].clone();
		levels[14].increment = 112;
		levels[14].survivalLevels = 200;
		// Stage end at 200; level 16 clears it again.
		levels[14].lineClearRequirement = 1;
		/* 16 */
		levels[15] = (Level)levels[14].clone();
		levels[15].increment = 120;
		levels[15].survivalLevels = 226;
		levels[15].lineClearRequirement = 0;
		
		/* 17 */
		levels[16] = (Level)levels[15].clone();
		levels[16].increment = 128;
		levels[16].survivalLevels = 250;	
		
		/* 18 */
		levels[17] = (Level)levels[16].clone();
		// Step grows from 8 to 32 here (128 to 160) on the 300 stage end.
		levels[17].increment = 160;
		levels[17].survivalLevels = 300;	
		levels[17].lineClearRequirement = 1; 
		
		/* 19 */
		levels[18] = (Level)levels[17].clone();
		// Keeps increment 160 from level 18 but shortens spawn, post-collapse spawn and collapse
		// delays to 20, so levels 18 and 19 differ only in survivalLevels and those delays. Both
		// carry a line-clear requirement of 1.
		levels[18].increment = 160;
		levels[18].survivalLevels = 400;	
		levels[18].spawnDelay = 20;
		levels[18].spawnDelayAfterCollapse = 20;
		levels[18].collapseDelay = 20;
		levels[18].lineClearRequirement = 1; 
		
		/* 20 */
		levels[19] = (Level)levels[18].clone();
		// New stage: increment restarts at 16 and the requirement copied from level 19 is cleared.
		levels[19].increment = 16;
		levels[19].survivalLevels = 420;	
		levels[19].lineClearRequirement = 0; 
		
		/* 21 */
		levels[20] = (Level)levels[19].clone();
		levels[20].increment = 32;
		levels[20].survivalLevels = 440;
		
		/* 22 */
		levels[21] = (Level)levels[20].clone();
		levels[21].increment = 48;
		levels[21].survivalLevels = 452; 
		
		/* 23 */
		levels[22] = (Level)levels[21].clone();
		levels[22].increment = 64;
		levels[22].survivalLevels = 466; 
		
		/* 24 */
		levels[23] = (Level)levels[22].clone();
		levels[23].increment = 80;
		levels[23].survivalLevels = 474;
		
		/* 25 */
		levels[24] = (Level)levels[23].clone();
		levels[24].increment = 96;
		levels[24].survivalLevels = 484; 
		
		/* 26 */
		levels[25] = (Level)levels[24].clone();
		levels[25].increment = 112;
		levels[25].survivalLevels = 492;
		
		/* 27 */
		levels[26] = (Level)levels[25].clone();
		levels[26].increment = 128;
		levels[26].survivalLevels = 500;	
		levels[26].lineClearRequirement = 1;
		
		/* 28 */
		levels[27] = (Level)levels[26].clone();
		// Step of 16 from 144 here to 256 at level 35, with survivalLevels rising about 6 to 12
		// per level until 550, then 600.
		levels[27].increment = 144;
		levels[27].survivalLevels = 506;	
		levels[27].lineClearRequirement = 0; 
		
		/* 29 */
		levels[28] = (Level)levels[27].clone();
		levels[28].increment = 160;
		levels[28].survivalLevels = 512;
		
		/* 30 */
		levels[29] = (Level)levels[28].clone();
		levels[29].increment = 176;
		levels[29].survivalLevels = 518; 
		
		/* 31 */
		levels[30] = (Level)levels[29].clone();
		levels[30].increment = 192;
		levels[30].survivalLevels = 524; 
		
		/* 32 */
		levels[31] = (Level)levels[30].clone();
		levels[31].increment = 208;
		levels[31].survivalLevels = 530;
		
		/* 33 */
		levels[32] = (Level)levels[31].clone();
		levels[32].increment = 224;
		levels[32].survivalLevels = 538;
		
		/* 34 */
		levels[33] = (Level)levels[32].clone();
		levels[33].increment = 240;
		levels[33].survivalLevels = 550; 
		
		/* 35 */
		levels[34] = (Level)levels[33].clone();
		levels[34].increment = 256;
		levels[34].survivalLevels = 600;
		levels[34].lineClearRequirement = 1; 
		
		/* 36 */
		levels[35] = (Level)levels[34].clone();
		// Level 36 assigns no lineClearRequirement, so it inherits the 1 from level 35; level 37
		// then clears it and level 38 sets it again.
		levels[35].survivalLevels = 700;	
		levels[35].increment = 512; 
		
		/* 37 */
		levels[36] = (Level)levels[35].clone();
		levels[36].survivalLevels = 750;	
		levels[36].increment = 768; 
		levels[36].lineClearRequirement = 0;
		
		/* 38 */
		levels[37] = (Level)levels[36].clone();
		levels[37].survivalLevels = 800;	
		// Final increment 5120, the same value the death curves use on every level.
		levels[37].increment = 5120; 
		levels[37].lineClearRequirement = 1;
		return levels;
	}
	
	public static Level[] masterLevels(){
		// Thirty-seven levels. Increment starts at 8 rather than 1 and climbs by 8 to 144 at level
		// 18, restarts at 4 on level 19, doubles up to 512, rises to 1280, then falls back to 256
		// by level 32 before jumping to 5120. Levels 33 to 37 keep 5120 and tighten the delays
		// instead.
		Level[] levels = new Level[37];
		/* 1 */
		levels[0] = new Level();
		levels[0].increment = 8;
		levels[0].survivalLevels = 10;
		levels[0].spawnDelay = 25;
		levels[0].spawnDelayAfterCollapse = 25;
		levels[0].lockDelay = 30;
		levels[0].collapseDelay = 30;
		
		/* 2 */
		levels[1] = (Level)levels[0].clone();
		levels[1].increment = 16;
		levels[1].survivalLevels = 20;
		
		/* 3 */
		levels[2] = (Level)levels[1].clone();
		levels[2].increment = 24;
		levels[2].survivalLevels = 30;
		
		/* 4 */
		levels[3] = (Level)levels[2].clone();
		levels[3].increment = 32;
		levels[3].survivalLevels = 40;
		
		/* 5 */
		levels[4] = (Level)levels[3].clone();
		levels[4].increment = 40;
		levels[4].survivalLevels = 50;
		
		/* 6 */
		levels[5] = (Level)levels[4].clone();
		levels[5].increment = 48;
		levels[5].survivalLevels = 60;
		
		/* 7 */
		levels[6] = (Level)levels[5].clone();
		levels[6].increment = 56;
		levels[6].survivalLevels = 70;
		
		/* 8 */
		levels[7] = (Level)levels[6].clone();
		levels[7].increment = 64;
		levels[7].survivalLevels = 80;
		
		/* 9 */
		levels[8] = (Level)levels[7].clone();
		levels[8].increment = 72; 
		levels[8].survivalLevels = 100;	
		levels[8].lineClearRequirement = 1;
		
		/* 10 */
		levels[9] = (Level)levels[8].clone();
		levels[9].increment = 80;
		levels[9].survivalLevels = 110;
		levels[9].lineClearRequirement = 0;
		
		/* 11 */
		levels[10] = (Level)levels[9].clone();
		levels[10].increment = 88; 
		levels[10].survivalLevels = 120;
		
		/* 12 */
		levels[11] = (Level)levels[10].clone();
		levels[11].increment = 96;
		levels[11].survivalLevels = 130;
		
		/* 13 */
		levels[12] = (Level)levels[11].clone();
		levels[12].increment = 104; 
		levels[12].survivalLevels = 140;
		
		/* 14 */
		levels[13] = (Level)levels[12].clone();
		levels[13].increment = 112;
		levels[13].survivalLevels = 150;
		/* 15 */
		levels[14] = (Level)levels[13].clone();
		levels[14].increment = 120;
		levels[14].survivalLevels = 160;
		/* 16 */
		levels[15] = (Level)levels[14].clone();
		levels[15].increment = 128;
		levels[15].survivalLevels = 170;
		
		/* 17 */
		levels[16] = (Level)levels[15].clone();
		levels[16].increment = 136;
		levels[16].survivalLevels = 180;	
		
		/* 18 */
		levels[17] = (Level)levels[16].clone();
		levels[17].increment = 144;
		levels[17].survivalLevels = 200;	
		levels[17].lineClearRequirement = 1; 
		
		/* 19 */
		levels[18] = (Level)levels[17].clone();
		// New stage: increment drops from 144 to 4, then goes 32, 64, 128, 256 and 512 over levels
		// 20 to 24, roughly doubling each time.
		levels[18].increment = 4;
		levels[18].survivalLevels = 210;
		levels[18].lineClearRequirement = 0;
		
		/* 20 */
		levels[19] = (Level)levels[18].clone();
		levels[19].increment = 32;
		levels[19].survivalLevels = 220;
		
		/* 21 */
		levels[20] = (Level)levels[19].clone();
		levels[20].increment = 64;
		levels[20].survivalLevels = 235; 
		
		/* 22 */
		levels[21] = (Level)levels[20].clone();
		levels[21].increment = 128;
		levels[21].survivalLevels = 250;	 
		
		/* 23 */
		levels[22] = (Level)levels[21].clone();
		levels[22].increment = 256;
		levels[22].survivalLevels = 275;
		
		/* 24 */
		levels[23] = (Level)levels[22].clone();
		levels[23].increment = 512;
		levels[23].survivalLevels = 300; 
		levels[23].lineClearRequirement = 1;
		/* 25 */
		levels[24] = (Level)levels[23].clone();
		levels[24].increment = 768;
		levels[24].survivalLevels = 325;
		levels[24].lineClearRequirement = 0;
		/* 26 */
		levels[25] = (Level)levels[24].clone();
		levels[25].increment = 1024;
		levels[25].survivalLevels = 350; 
		
		/* 27 */
		levels[26] = (Level)levels[25].clone();
		levels[26].increment = 1280;
		levels[26].survivalLevels = 400;
		levels[26].lineClearRequirement = 1;
		
		/* 28 */
		levels[27] = (Level)levels[26].clone();
		// Same increment as level 27; from here the values descend, 1280 to 1024, 768, 512 and 256
		// at level 32, while survivalLevels keeps rising by 16 and then 36.
		levels[27].increment = 1280;
		levels[27].survivalLevels = 416;	
		levels[27].lineClearRequirement = 0; 
		
		/* 29 */
		levels[28] = (Level)levels[27].clone();
		levels[28].increment = 1024;
		levels[28].survivalLevels = 432; 
		
		/* 30 */
		levels[29] = (Level)levels[28].clone();
		levels[29].increment = 768;
		levels[29].survivalLevels = 448; 
		
		/* 31 */
		levels[30] = (Level)levels[29].clone();
		levels[30].increment = 512;
		levels[30].survivalLevels = 464; 
		
		/* 32 */
		levels[31] = (Level)levels[30].clone();
		levels[31].increment = 256;
		levels[31].survivalLevels = 500; 
		levels[31].lineClearRequirement = 1;
		
		/* 33 */
		levels[32] = (Level)levels[31].clone();
		// Level 33 resets spawn, lock and collapse delays to the values level 1 used (25, 25, 30,
		// 30) and adds flashDelay 1 and shiftInitRepeatDelay 10. It inherits lineClearRequirement
		// 1 from level 32 and nothing clears it, so levels 33 to 37 all carry it.
		levels[32].increment = 5120; 
		levels[32].survivalLevels = 600;	 
		levels[32].flashDelay = 1;
		levels[32].spawnDelay = 25;
		levels[32].spawnDelayAfterCollapse = 25;
		levels[32].shiftInitRepeatDelay = 10;
		levels[32].lockDelay = 30;
		levels[32].collapseDelay = 30;
		
		/* 34 */
		levels[33] = (Level)levels[32].clone();
		// From here survivalLevels climbs by 100 per level to 1000 while each delay shrinks; for
		// example collapseDelay goes 26, 20, 14 and 8 over levels 34 to 37.
		levels[33].survivalLevels = 700; 
		levels[33].spawnDelay = 22;
		levels[33].spawnDelayAfterCollapse = 20;
		levels[33].shiftInitRepeatDelay = 10;
		levels[33].lockDelay = 26;
		levels[33].collapseDelay = 26;
		
		/* 35 */
		levels[34] = (Level)levels[33].clone();
		levels[34].survivalLevels = 800;
		levels[34].spawnDelay = 20;
		// Post-collapse spawn delay falls faster than the plain spawn delay: 16 against 20 here,
		// and 6 against 12 by level 37.
		levels[34].spawnDelayAfterCollapse = 16;
		levels[34].shiftInitRepeatDelay = 8;
		levels[34].lockDelay = 24;
		levels[34].collapseDelay = 20;
		
		/* 36 */
		levels[35] = (Level)levels[34].clone();
		levels[35].survivalLevels = 900; 
		levels[35].spawnDelay = 16;
		levels[35].spawnDelayAfterCollapse = 12;
		levels[35].shiftInitRepeatDelay = 8;
		levels[35].lockDelay = 22;
		levels[35].collapseDelay = 14;
		
		/* 37 */
		levels[36] = (Level)levels[35].clone();
		levels[36].survivalLevels = 1000;	 
		levels[36].spawnDelay = 12;
		levels[36].spawnDelayAfterCollapse = 6;
		levels[36].shiftInitRepeatDelay = 8;
		levels[36].lockDelay = 18;
		levels[36].collapseDelay = 8;
		
		return levels;
	}
	
	public static Level[] deathLevels(){
		// Twelve levels. Level 1 sets increment 5120, flashDelay 1 and lineClearRequirement 1, and
		// no later level assigns them, so all twelve share those values. survivalLevels rises by
		// 100 from 100 to 1200 while the delays shrink level by level.
		Level[] levels = new Level[12];
		/* 1 */
		levels[0] = new Level();
		levels[0].increment = 5120;
		levels[0].survivalLevels = 100;
		levels[0].flashDelay = 1;
		levels[0].lineClearRequirement = 1;
		levels[0].spawnDelay = 25;
		levels[0].spawnDelayAfterCollapse = 22;
		levels[0].shiftInitRepeatDelay = 10;
		levels[0].lockDelay = 30;
		levels[0].collapseDelay = 30;
		
		/* 2 */
		levels[1] = (Level)levels[0].clone();
		// Each level from here lowers the delays further; spawnDelay for example runs 22, 20, 18,
		// 16, 14, 12, 10, 8, 6, 4 and stays 4 on level 12.
		levels[1].survivalLevels = 200;
		levels[1].spawnDelay = 22;
		levels[1].spawnDelayAfterCollapse = 20;
		levels[1].shiftInitRepeatDelay = 10;
		levels[1].lockDelay = 28;
		levels[1].collapseDelay = 24;
		
		/* 3 */
		levels[2] = (Level)levels[1].clone();
		levels[2].survivalLevels = 300;
		levels[2].spawnDelay = 20;
		levels[2].spawnDelayAfterCollapse = 16;
		// shiftInitRepeatDelay set to 8 here is not assigned on levels 4 to 8, so they all inherit
		// 8 until level 9 lowers it to 6.
		levels[2].shiftInitRepeatDelay = 8;
		levels[2].lockDelay = 26;
		levels[2].collapseDelay = 20;
		
		/* 4 */
		levels[3] = (Level)levels[2].clone();
		// Levels 4 to 8 leave shiftInitRepeatDelay alone, so the 8 from level 3 carries through
		// them.
		levels[3].survivalLevels = 400;
		levels[3].spawnDelay = 18;
		levels[3].spawnDelayAfterCollapse = 14;
		levels[3].lockDelay = 24;
		levels[3].collapseDelay = 16;
		
		/* 5 */
		levels[4] = (Level)levels[3].clone();
		levels[4].survivalLevels = 500;
		levels[4].spawnDelay = 16;
		levels[4].spawnDelayAfterCollapse = 12;
		levels[4].lockDelay = 22;
		levels[4].collapseDelay = 12;
		
		/* 6 */
		levels[5] = (Level)levels[4].clone();
		levels[5].survivalLevels = 600; 
		levels[5].spawnDelay = 14;
		levels[5].spawnDelayAfterCollapse = 8;
		levels[5].lockDelay = 20;
		levels[5].collapseDelay = 10;
		
		/* 7 */
		levels[6] = (Level)levels[5].clone();
		levels[6].survivalLevels = 700;
		levels[6].spawnDelay = 12;
		levels[6].spawnDelayAfterCollapse = 6;
		levels[6].lockDelay = 18;
		levels[6].collapseDelay = 8;
		
		/* 8 */
		levels[7] = (Level)levels[6].clone();
		levels[7].survivalLevels = 800;	
		levels[7].spawnDelay = 10;
		levels[7].spawnDelayAfterCollapse = 6;
		levels[7].lockDelay = 16;
		levels[7].collapseDelay = 6;
		
		/* 9 */
		levels[8] = (Level)levels[7].clone();
		levels[8].survivalLevels = 900;	 
		levels[8].spawnDelay = 8;
		levels[8].spawnDelayAfterCollapse = 5;
		levels[8].shiftInitRepeatDelay = 6;
		levels[8].lockDelay = 14;
		levels[8].collapseDelay = 4;
		
		/* 10 */
		levels[9] = (Level)levels[8].clone();
		levels[9].survivalLevels = 1000;	 
		levels[9].spawnDelay = 6;
		levels[9].spawnDelayAfterCollapse = 4;
		levels[9].shiftInitRepeatDelay = 6;
		levels[9].lockDelay = 12;
		levels[9].collapseDelay = 4;
		
		/* 11 */
		levels[10] = (Level)levels[9].clone();
		levels[10].survivalLevels = 1100;
		levels[10].spawnDelay = 4;
		levels[10].spawnDelayAfterCollapse = 3;
		levels[10].shiftInitRepeatDelay = 4;
		levels[10].lockDelay = 10;
		levels[10].collapseDelay = 3;
		
		/* 12 */
		levels[11] = (Level)levels[10].clone();
		// Level 12 repeats level 11's spawn, post-collapse spawn, repeat and collapse values; only
		// lockDelay (10 to 8) and survivalLevels change.
		levels[11].survivalLevels = 1200;
		levels[11].spawnDelay = 4;
		levels[11].spawnDelayAfterCollapse = 3;
		levels[11].shiftInitRepeatDelay = 4;
		levels[11].lockDelay = 8;
		levels[11].collapseDelay = 3;
		return levels;
	}
	
	////////////CRAZY LEVELS ////////////////////////////////////////////
	
	
	public static Level[] crazyIntroLevels() {
		// Same ten increment and survivalLevels values as the basic intro curve, with display
		// changes layered on through the clone chain. Because a toggle negates the inherited flag,
		// the mirror state of a level depends on how many flips came before it.
		Level[] levels = new Level[10];
		
		/* 1 */
		levels[0] = new Level();
		levels[0].increment = 1;
		levels[0].survivalLevels = 10;
		
		/* 2 */
		levels[1] = (Level)levels[0].clone();
		levels[1].increment = 2;
		levels[1].survivalLevels = 20;
		// Toggles rather than assigns, relative to whatever level 1 had. Flips on levels 2, 3, 4
		// and 5 make levels 2 and 4 differ from level 1 while 3 and 5 match it; flips on 8 and 10
		// then make level 8 and 9 differ and level 10 match again.
		levels[1].mirrorGraph = !levels[1].mirrorGraph;
		
		/* 3 */
		levels[2] = (Level)levels[1].clone();
		levels[2].increment = 3;
		levels[2].survivalLevels = 30;
		levels[2].mirrorGraph = !levels[2].mirrorGraph;
		
		/* 4 */
		levels[3] = (Level)levels[2].clone();
		levels[3].increment = 4;
		levels[3].survivalLevels = 40;
		levels[3].mirrorGraph = !levels[3].mirrorGraph;
		
		/* 5 */
		levels[4] = (Level)levels[3].clone();
		levels[4].increment = 6;
		levels[4].survivalLevels = 50;
		levels[4].mirrorGraph = !levels[4].mirrorGraph;
		
		/* 6 */
		levels[5] = (Level)levels[4].clone();
		levels[5].increment = 8;
		levels[5].survivalLevels = 60;
		// Monochrome set here carries into levels 7 and 8 through the clones until level 9 sets
		// colors back to normal.
		levels[5].colorMode = Colors.MONOCHROME;
		
		/* 7 */
		levels[6] = (Level)levels[5].clone();
		levels[6].increment = 10;
		levels[6].survivalLevels = 70;
		// Ghost is hidden only on levels 7 and 8; level 9 turns it back on.
		levels[6].showGhost = false;
		
		/* 8 */
		levels[7] = (Level)levels[6].clone();
		levels[7].increment = 12;
		levels[7].survivalLevels = 80;
		levels[7].mirrorGraph = !levels[7].mirrorGraph;
		
		/* 9 */
		levels[8] = (Level)levels[7].clone();
		levels[8].increment = 14;
		levels[8].survivalLevels = 90;
		// Level 9 changes three fields at once: small size (inherited by level 10), normal colors
		// and ghost shown again.
		levels[8].sizeMode = Size.SMALL;
		levels[8].colorMode = Colors.NORMAL;
		levels[8].showGhost = true;
		
		/* 10 */
		levels[9] = (Level)levels[8].clone();
		levels[9].increment = 16;
		levels[9].survivalLevels = 100;	
		levels[9].lineClearRequirement = 1; 
		// Fifth mirror flip after levels 2, 3, 4 and 8 with none in between on levels 5 to 7;
		// tracing from level 1, levels 8 and 9 differ, and this flip makes level 10 match level 1.
		levels[9].mirrorGraph = !levels[9].mirrorGraph;
		
		return levels;
	}
	
	public static Level[] crazyBeginnerLevels() {
		// Same eighteen increment and survivalLevels values as the basic beginner curve, including
		// collapseDelay 30 and the requirement reset at level 11, with display changes added.
		// Mirror flips on levels 2, 4, 13 and 18: levels 2 to 3 and 13 to 17 differ from level 1,
		// while levels 4 to 12 and 18 match it.
		Level[] levels = new Level[18];
		
		/* 1 */
		levels[0] = new Level();
		levels[0].increment = 1;
		levels[0].survivalLevels = 10;
		
		/* 2 */
		levels[1] = (Level)levels[0].clone();
		levels[1].increment = 2;
		levels[1].survivalLevels = 20;
		levels[1].mirrorGraph = !levels[1].mirrorGraph;
		
		/* 3 */
		levels[2] = (Level)levels[1].clone();
		levels[2].increment = 3;
		levels[2].survivalLevels = 30;
		
		/* 4 */
		levels[3] = (Level)levels[2].clone();
		levels[3].increment = 4;
		levels[3].survivalLevels = 40;
		levels[3].mirrorGraph = !levels[3].mirrorGraph;
		
		/* 5 */
		levels[4] = (Level)levels[3].clone();
		levels[4].increment = 6;
		levels[4].survivalLevels = 50;
		
		/* 6 */
		levels[5] = (Level)levels[4].clone();
		levels[5].increment = 8;
		levels[5].survivalLevels = 60;
		// The only invertGraph toggle in this curve, so levels 6 to 18 all keep the flipped value.
		levels[5].invertGraph = !levels[5].invertGraph;
		
		/* 7 */
		levels[6] = (Level)levels[5].clone();
		levels[6].increment = 10;
		levels[6].survivalLevels = 70;
		
		/* 8 */
		levels[7] = (Level)levels[6].clone();
		levels[7].increment = 12;
		levels[7].survivalLevels = 80;
		// Size runs small from level 8 to 10, normal from 11 to 15, and big from 16 to 18.
		levels[7].sizeMode = Size.SMALL;
		
		/* 9 */
		levels[8] = (Level)levels[7].clone();
		levels[8].increment = 14;
		levels[8].survivalLevels = 90;
		
		/* 10 */
		levels[9] = (Level)levels[8].clone();
		levels[9].increment = 16;
		levels[9].survivalLevels = 100;	
		levels[9].lineClearRequirement = 1; 
		
		/* 11 */
		levels[10] = (Level)levels[9].clone();
		levels[10].increment = 2;
		levels[10].collapseDelay = 30;
		levels[10].survivalLevels = 108;
		levels[10].lineClearRequirement = 0;
		// Restores normal size in the same step that starts the second stage and clears the
		// requirement.
		levels[10].sizeMode = Size.NORMAL;
		
		/* 12 */
		levels[11] = (Level)levels[10].clone();
		levels[11].increment = 6;
		levels[11].survivalLevels = 114;
		
		/* 13 */
		levels[12] = (Level)levels[11].clone();
		levels[12].increment = 10; 
		levels[12].survivalLevels = 120;
		levels[12].mirrorGraph = !levels[12].mirrorGraph;
		
		/* 14 */
		levels[13] = (Level)levels[12].clone();
		levels[13].increment = 14;
		levels[13].survivalLevels = 127;
		// Monochrome holds for levels 14 to 17; level 18 switches to crazy colors.
		levels[13].colorMode = Colors.MONOCHROME;
		/* 15 */
		levels[14] = (Level)levels[13].clone();
		levels[14].increment = 18;
		levels[14].survivalLevels = 134;
		/* 16 */
		levels[15] = (Level)levels[14].clone();
		levels[15].increment = 22;
		levels[15].survivalLevels = 142;
		
		// Set after the level's increment and survivalLevels; inherited by levels 17 and 18.
		levels[15].sizeMode = Size.BIG;
		
		/* 17 */
		levels[16] = (Level)levels[15].clone();
		levels[16].increment = 26;
		levels[16].survivalLevels = 150;
		
		
		/* 18 */
		levels[17] = (Level)levels[16].clone();
		// The last level combines crazy colors with a fourth mirror flip and the final line-clear
		// requirement.
		levels[17].colorMode = Colors.CRAZY;
		levels[17].increment = 30;
		levels[17].survivalLevels = 200;	
		levels[17].lineClearRequirement = 1; 
		levels[17].mirrorGraph = !levels[17].mirrorGraph;
		
		return levels;
	}
	
	public static Level[] crazyEasyLevels() {
		// Same thirty-one increment and survivalLevels values as the basic easy curve with display
		// and control changes added. invertGraph flips on levels 4, 9, 25, 26 and 29, so levels 4
		// to 8, 25 and 29 to 31 differ from level 1 while 9 to 24 and 26 to 28 match it.
		Level[] levels = new Level[31];

		/* 1 */
		levels[0] = new Level();
		levels[0].increment = 1;
		levels[0].survivalLevels = 10;
		
		/* 2 */
		levels[1] = (Level)levels[0].clone();
		levels[1].increment = 2;
		levels[1].survivalLevels = 20;
		// Mirror flips on levels 2, 6 and 9: levels 2 to 5 and 9 to 31 differ from level 1, levels
		// 6 to 8 match it.
		levels[1].mirrorGraph = !levels[1].mirrorGraph;
		
		/* 3 */
		levels[2] = (Level)levels[1].clone();
		levels[2].increment = 4;
		levels[2].survivalLevels = 30;
		
		/* 4 */
		levels[3] = (Level)levels[2].clone();
		levels[3].increment = 6;
		levels[3].survivalLevels = 40;
		levels[3].invertGraph = !levels[3].invertGraph;
		
		/* 5 */
		levels[4] = (Level)levels[3].clone();
		levels[4].increment = 8;
		levels[4].survivalLevels = 50;
		
		/* 6 */
		levels[5] = (Level)levels[4].clone();
		levels[5].increment = 10;
		levels[5].survivalLevels = 60;
		levels[5].mirrorGraph = !levels[5].mirrorGraph;
		
		/* 7 */
		levels[6] = (Level)levels[5].clone();
		levels[6].increment = 12;
		levels[6].survivalLevels = 70;
		// Crazy colors for levels 7 to 9; level 10 returns to normal.
		levels[6].colorMode = Colors.CRAZY;
		
		/* 8 */
		levels[7] = (Level)levels[6].clone();
		levels[7].increment = 14;
		levels[7].survivalLevels = 80;
		
		/* 9 */
		levels[8] = (Level)levels[7].clone();
		levels[8].increment = 16;
		levels[8].survivalLevels = 100;	
		levels[8].lineClearRequirement = 1;
		// Level 9 flips mirror and invert together, so after this step both flags differ from
		// their values on level 8.
		levels[8].mirrorGraph = !levels[8].mirrorGraph;
		levels[8].invertGraph = !levels[8].invertGraph;
		
		/* 10 */
		levels[9] = (Level)levels[8].clone();
		levels[9].increment = 18;
		levels[9].survivalLevels = 108;	
		levels[9].lineClearRequirement = 0; 
		// Size goes big on levels 10 to 13, small on 14 to 16, normal from 17 to 27, big on 28 to
		// 30 and normal on 31.
		levels[9].sizeMode = Size.BIG;
		levels[9].colorMode = Colors.NORMAL;
		
		/* 11 */
		levels[10] = (Level)levels[9].clone();
		levels[10].increment = 20;
		levels[10].survivalLevels = 119;
		
		/* 12 */
		levels[11] = (Level)levels[10].clone();
		levels[11].increment = 22;
		levels[11].survivalLevels = 125;
		
		/* 13 */
		levels[12] = (Level)levels[11].clone();
		levels[12].increment = 24; 
		levels[12].survivalLevels = 131;
		
		/* 14 */
		levels[13] = (Level)levels[12].clone();
		levels[13].increment = 26;
		levels[13].survivalLevels = 139;
		levels[13].sizeMode = Size.SMALL;
		/* 15 */
		levels[14] = (Level)levels[13].clone();
		levels[14].increment = 28;
		levels[14].survivalLevels = 150;
		/* 16 */
		levels[15] = (Level)levels[14].clone();
		levels[15].increment = 32;
		levels[15].survivalLevels = 200;	
		levels[15].lineClearRequirement = 1; 
		
		/* 17 */
		levels[16] = (Level)levels[15].clone();
		levels[16].increment = 4;
		levels[16].survivalLevels = 206;
		// Only spawnDelay is set in this step, so spawnDelayAfterCollapse keeps whatever value new
		// Level() gave it, unlike the basic easy curve which sets both.
		levels[16].spawnDelay = 20;
		levels[16].collapseDelay = 30;
		levels[16].lineClearRequirement = 0;
		levels[16].sizeMode = Size.NORMAL;
		levels[16].colorMode = Colors.NORMAL;
		// Setting the next-block count to 0, disabling the hold button and hiding the ghost take
		// effect together. All three are restored together at level 24.
		levels[16].nextBlockCount = 0;
		levels[16].buttonDisabled[Key.HOLD.ordinal()] = true;
		levels[16].showGhost = false;
		
		/* 18 */
		levels[17] = (Level)levels[16].clone();
		levels[17].increment = 8;
		levels[17].survivalLevels = 212;
		
		/* 19 */
		levels[18] = (Level)levels[17].clone();
		levels[18].increment = 12;
		levels[18].survivalLevels = 218;
		
		/* 20 */
		levels[19] = (Level)levels[18].clone();
		levels[19].increment = 16;
		levels[19].survivalLevels = 224;
		
		/* 21 */
		levels[20] = (Level)levels[19].clone();
		levels[20].increment = 20;
		levels[20].survivalLevels = 230;
		// Crazy colors on levels 21 to 23, during the stretch where the preview, hold and ghost
		// are already removed; level 24 restores normal colors together with those three.
		levels[20].colorMode = Colors.CRAZY;
		
		/* 22 */
		levels[21] = (Level)levels[20].clone();
		levels[21].increment = 24;
		levels[21].survivalLevels = 236;
		
		/* 23 */
		levels[22] = (Level)levels[21].clone();
		levels[22].increment = 28;
		levels[22].survivalLevels = 242;
		
		/* 24 */
		levels[23] = (Level)levels[22].clone();
		levels[23].increment = 32;
		levels[23].survivalLevels = 248;
		levels[23].nextBlockCount = 3;
		// This re-enables the hold button, which was disabled at level 17 and carried through the clones
		// until now.
		levels[23].buttonDisabled[Key.HOLD.ordinal()] = false;
		levels[23].showGhost = true;
		levels[23].colorMode = Colors.NORMAL;
		
		/* 25 */
		levels[24] = (Level)levels[23].clone();
		levels[24].increment = 36;
		levels[24].survivalLevels = 254;
		// Levels 25 and 26 flip invertGraph on consecutive levels, so only level 25 differs from
		// the levels around it.
		levels[24].invertGraph = !levels[24].invertGraph;
		
		/* 26 */
		levels[25] = (Level)levels[24].clone();
		levels[25].increment = 40;
		levels[25].survivalLevels = 260;
		levels[25].invertGraph = !levels[25].invertGraph;
		
		/* 27 */
		levels[26] = (Level)levels[25].clone();
		levels[26].increment = 48;
		levels[26].survivalLevels = 300;	
		levels[26].lineClearRequirement = 1; 
		
		/* 28 */
		levels[27] = (Level)levels[26].clone();
		levels[27].lockDelay = 25;
		levels[27].collapseDelay = 25;
		levels[27].survivalLevels = 325;	
		levels[27].lineClearRequirement = 0; 
		// Size big for levels 28 to 30, then normal on the final level.
		levels[27].sizeMode = Size.BIG;
		
		/* 29 */
		levels[28] = (Level)levels[27].clone();
		levels[28].collapseDelay = 20;
		levels[28].survivalLevels = 350;
		levels[28].invertGraph = !levels[28].invertGraph;	
		
		/* 30 */
		levels[29] = (Level)levels[28].clone();
		levels[29].spawnDelay = 15;
		levels[29].survivalLevels = 375;
		// Monochrome here is inherited by level 31, since the final step sets no colorMode.
		levels[29].colorMode = Colors.MONOCHROME;
		
		/* 31 */
		levels[30] = (Level)levels[29].clone();
		levels[30].collapseDelay = 15;
		levels[30].survivalLevels = 400;	
		levels[30].lineClearRequirement = 1;
		levels[30].sizeMode = Size.NORMAL;
		
		
		return levels;
	}
	
	public static Level[] crazyMediumLevels() {
		// Forty-two levels with the basic medium increments and survivalLevels, but level 1 sets
		// only spawnDelay, lockDelay and collapseDelay, plus crazy colors. Preview, hold and ghost
		// are removed from level 15 to 22 and restored on level 23; invertGame is on for levels 31
		// to 35.
		Level[] levels = new Level[42];
		
		/* 1 */
		levels[0] = new Level();
		levels[0].increment = 1;
		levels[0].survivalLevels = 10;
		levels[0].spawnDelay = 25;
		levels[0].lockDelay = 30;
		levels[0].collapseDelay = 30;
		// Crazy colors from level 1 carry through the clones until level 10 switches to
		// monochrome.
		levels[0].colorMode = Colors.CRAZY;
		/* 2 */
		levels[1] = (Level)levels[0].clone();
		levels[1].increment = 4;
		levels[1].survivalLevels = 20;
		// Mirror flips on levels 2, 5 and 7: levels 2 to 4 and 7 onward differ from level 1,
		// levels 5 and 6 match it, until level 38 assigns the flag outright.
		levels[1].mirrorGraph = !levels[1].mirrorGraph;
		
		/* 3 */
		levels[2] = (Level)levels[1].clone();
		levels[2].increment = 8;
		levels[2].survivalLevels = 30;
		
		/* 4 */
		levels[3] = (Level)levels[2].clone();
		levels[3].increment = 12;
		levels[3].survivalLevels = 40;
		// Big size for levels 4 to 9; level 10 returns to normal.
		levels[3].sizeMode = Size.BIG;
		
		/* 5 */
		levels[4] = (Level)levels[3].clone();
		levels[4].increment = 16;
		levels[4].survivalLevels = 50;
		levels[4].mirrorGraph = !levels[4].mirrorGraph;
		
		/* 6 */
		levels[5] = (Level)levels[4].clone();
		levels[5].increment = 20;
		levels[5].survivalLevels = 60;
		
		/* 7 */
		levels[6] = (Level)levels[5].clone();
		levels[6].increment = 24;
		levels[6].survivalLevels = 70;
		levels[6].mirrorGraph = !levels[6].mirrorGraph;
		
		/* 8 */
		levels[7] = (Level)levels[6].clone();
		levels[7].increment = 28;
		levels[7].survivalLevels = 80;
		
		/* 9 */
		levels[8] = (Level)levels[7].clone();
		levels[8].increment = 32; 
		levels[8].survivalLevels = 100;	
		levels[8].lineClearRequirement = 1; 
		// invertGraph flips on levels 9, 10, 12, 26, 39 and 41: levels 9, 12 to 25 and 39 to 40
		// differ from level 1, while 10 to 11, 26 to 38 and 41 to 42 match it.
		levels[8].invertGraph = !levels[8].invertGraph;
		
		/* 10 */
		levels[9] = (Level)levels[8].clone();
		levels[9].increment = 36;
		levels[9].survivalLevels = 116;	
		levels[9].lineClearRequirement = 0; 
		levels[9].colorMode = Colors.MONOCHROME;
		levels[9].sizeMode = Size.NORMAL;
		levels[9].invertGraph = !levels[9].invertGraph;
		
		/* 11 */
		levels[10] = (Level)levels[9].clone();
		levels[10].increment = 40;
		levels[10].survivalLevels = 128;
		
		/* 12 */
		levels[11] = (Level)levels[10].clone();
		levels[11].increment = 44;
		levels[11].survivalLevels = 134;
		levels[11].invertGraph = !levels[11].invertGraph;
		
		/* 13 */
		levels[12] = (Level)levels[11].clone();
		levels[12].increment = 48; 
		levels[12].survivalLevels = 150;
		
		/* 14 */
		levels[13] = (Level)levels[12].clone();
		levels[13].increment = 64;
		levels[13].survivalLevels = 200;
		// Crazy colors and small size apply only to level 14; level 15 resets both to normal.
		levels[13].colorMode = Colors.CRAZY;
		levels[13].sizeMode = Size.SMALL;
		levels[13].lineClearRequirement = 1;
		/* 15 */
		levels[14] = (Level)levels[13].clone();
		levels[14].increment = 8;
		levels[14].survivalLevels = 208;
		levels[14].collapseDelay = 25;
		levels[14].lineClearRequirement = 0;
		// Level 15 removes the preview, disables hold and hides the ghost; levels 16 to 22 inherit
		// all three until level 23 restores them.
		levels[14].nextBlockCount = 0;
		levels[14].buttonDisabled[Key.HOLD.ordinal()] = true;
		levels[14].showGhost = false;
		levels[14].sizeMode = Size.NORMAL;
		levels[14].colorMode = Colors.NORMAL;
		/* 16 */
		levels[15] = (Level)levels[14].clone();
		levels[15].increment = 16;
		levels[15].survivalLevels = 216;
		
		/* 17 */
		levels[16] = (Level)levels[15].clone();
		levels[16].increment = 24;
		levels[16].survivalLevels = 224;
		
		
		/* 18 */
		levels[17] = (Level)levels[16].clone();
		levels[17].increment = 32;
		levels[17].survivalLevels = 238;
		// Colors go monochrome for levels 18 to 20 and crazy for levels 21 and 22 before level 23
		// sets normal.
		levels[17].colorMode = Colors.MONOCHROME;
		
		/* 19 */
		levels[18] = (Level)levels[17].clone();
		levels[18].increment = 40;
		levels[18].survivalLevels = 250; 
		
		/* 20 */
		levels[19] = (Level)levels[18].clone();
		levels[19].increment = 48;
		levels[19].survivalLevels = 258;
		
		/* 21 */
		levels[20] = (Level)levels[19].clone();
		levels[20].increment = 56;
		levels[20].survivalLevels = 270;
		levels[20].colorMode = Colors.CRAZY;
		
		/* 22 */
		levels[21] = (Level)levels[20].clone();
		levels[21].increment = 64;
		levels[21].survivalLevels = 300;
		levels[21].lineClearRequirement = 1;
		/* 23 */
		levels[22] = (Level)levels[21].clone();
		levels[22].increment = 72;
		levels[22].survivalLevels = 316;
		levels[22].lineClearRequirement = 0;
		// Level 23 restores preview count 3, hold and ghost, undoing the three changes made on
		// level 15.
		levels[22].nextBlockCount = 3;
		levels[22].buttonDisabled[Key.HOLD.ordinal()] = false;
		levels[22].showGhost = true;
		levels[22].nextBlockCount = 3;
		levels[22].colorMode = Colors.NORMAL;
		/* 24 */
		levels[23] = (Level)levels[22].clone();
		levels[23].increment = 80;
		levels[23].survivalLevels = 330;
		
		
		/* 25 */
		levels[24] = (Level)levels[23].clone();
		levels[24].increment = 88;
		levels[24].survivalLevels = 342;	
		// Size goes big on levels 25 and 26, normal on 27 and 28, small on 29 and 30, and normal
		// again from 31.
		levels[24].sizeMode = Size.BIG;
		/* 26 */
		levels[25] = (Level)levels[24].clone();
		levels[25].increment = 96;
		levels[25].survivalLevels = 354;
		levels[25].invertGraph = !levels[25].invertGraph;
		
		/* 27 */
		levels[26] = (Level)levels[25].clone();
		levels[26].increment = 104;
		levels[26].survivalLevels = 366;
		levels[26].sizeMode = Size.NORMAL;
		
		/* 28 */
		levels[27] = (Level)levels[26].clone();
		levels[27].increment = 112;
		levels[27].survivalLevels = 378;
		
		
		/* 29 */
		levels[28] = (Level)levels[27].clone();
		levels[28].increment = 120;
		levels[28].survivalLevels = 390;
		levels[28].sizeMode = Size.SMALL;
		/* 30 */
		levels[29] = (Level)levels[28].clone();
		levels[29].increment = 128;
		levels[29].survivalLevels = 400;
		levels[29].lineClearRequirement = 1;
		
		/* 31 */
		levels[30] = (Level)levels[29].clone();
		levels[30].increment = 16;
		levels[30].survivalLevels = 410;
		levels[30].spawnDelay = 20;
		levels[30].lineClearRequirement = 0;
		levels[30].sizeMode = Size.NORMAL;
		// invertGame stays on for levels 31 to 35; level 36 turns it off, and level 42 toggles it
		// back on.
		levels[30].invertGame = true;
		
		/* 32 */
		levels[31] = (Level)levels[30].clone();
		levels[31].increment = 32;
		levels[31].survivalLevels = 420;
		
		/* 33 */
		levels[32] = (Level)levels[31].clone();
		levels[32].increment = 48;
		levels[32].survivalLevels = 430;
		
		/* 34 */
		levels[33] = (Level)levels[32].clone();
		levels[33].increment = 64;
		levels[33].survivalLevels = 440;
		
		/* 35 */
		levels[34] = (Level)levels[33].clone();
		levels[34].increment = 85;
		levels[34].survivalLevels = 450;
		
		/* 36 */
		levels[35] = (Level)levels[34].clone();
		levels[35].increment = 96;
		levels[35].survivalLevels = 472;
		levels[35].invertGame = false;
		
		/* 37 */
		levels[36] = (Level)levels[35].clone();
		levels[36].increment = 112;
		levels[36].survivalLevels = 484;
		
		/* 38 */
		levels[37] = (Level)levels[36].clone();
		levels[37].increment = 128;
		levels[37].survivalLevels = 500;
		// Assigns true instead of toggling, so from here the mirror flag no longer depends on the
		// earlier flips on levels 2, 5 and 7.
		levels[37].mirrorGraph = true;
		levels[37].lineClearRequirement = 1; 
		
		/* 39 */
		levels[38] = (Level)levels[37].clone();
		levels[38].survivalLevels = 525;
		levels[38].lockDelay = 25;
		levels[38].invertGraph = !levels[38].invertGraph;
		levels[38].lineClearRequirement = 0;
		
		/* 40 */
		levels[39] = (Level)levels[38].clone();
		levels[39].survivalLevels = 550;
		levels[39].spawnDelay = 15;
		// As elsewhere in the crazy curves only spawnDelay changes, leaving
		// spawnDelayAfterCollapse at the inherited value.
		levels[39].collapseDelay = 20;
		
		/* 41 */
		levels[40] = (Level)levels[39].clone();
		levels[40].survivalLevels = 575;
		levels[40].collapseDelay = 15;
		levels[40].invertGraph = !levels[40].invertGraph;
		levels[40].colorMode = Colors.CRAZY;
		
		/* 42 */
		levels[41] = (Level)levels[40].clone();
		levels[41].survivalLevels = 600;
		levels[41].spawnDelay = 10;
		levels[41].collapseDelay = 10;
		levels[41].lineClearRequirement = 1;
		// Toggled from the false inherited from level 36 through level 41, so the final level runs
		// with invertGame on.
		levels[41].invertGame = !levels[41].invertGame;
		
		return levels;
	}
	
	public static Level[] crazyHardLevels() {
		// Fifty-one levels, thirteen more than the basic hard curve, with increments that pause
		// for several levels while survivalLevels keeps rising. invertGame switches on and off in
		// short bursts, for example on for levels 6 to 9, 27 to 28 and 39 to 40, and hold is
		// disabled from level 29 to 36.
		Level[] levels = new Level[51];
		/* 1 */
		levels[0] = new Level();
		levels[0].increment = 1;
		levels[0].survivalLevels = 10;
		levels[0].spawnDelay = 25;
		levels[0].lockDelay = 30;
		levels[0].collapseDelay = 30;
		
		/* 2 */
		levels[1] = (Level)levels[0].clone();
		levels[1].increment = 8;
		levels[1].survivalLevels = 20;
		// invertGraph flips on levels 2, 4, 8, 12, 14, then every level from 17 to 26 except 19,
		// then 47 and 48. Traced from level 1, levels 17 to 26 alternate almost every level, and
		// level 26 ends matching level 1.
		levels[1].invertGraph = !levels[1].invertGraph;
		
		/* 3 */
		levels[2] = (Level)levels[1].clone();
		levels[2].increment = 16;
		levels[2].survivalLevels = 30;
		// Mirror flips only here and on level 13, so levels 3 to 12 differ from level 1 and levels
		// 13 to 51 match it.
		levels[2].mirrorGraph = !levels[2].mirrorGraph;
		
		/* 4 */
		levels[3] = (Level)levels[2].clone();
		levels[3].increment = 24;
		levels[3].survivalLevels = 40;
		levels[3].invertGraph = !levels[3].invertGraph;
		
		/* 5 */
		levels[4] = (Level)levels[3].clone();
		levels[4].increment = 32;
		levels[4].survivalLevels = 50;
		
		/* 6 */
		levels[5] = (Level)levels[4].clone();
		levels[5].increment = 40;
		levels[5].survivalLevels = 60;
		// invertGame on for levels 6 to 9; level 10 turns it off.
		levels[5].invertGame = true;
		
		/* 7 */
		levels[6] = (Level)levels[5].clone();
		levels[6].increment = 48;
		levels[6].survivalLevels = 70;
		
		/* 8 */
		levels[7] = (Level)levels[6].clone();
		levels[7].increment = 56;
		levels[7].survivalLevels = 80;
		levels[7].invertGraph = !levels[7].invertGraph;
		
		/* 9 */
		levels[8] = (Level)levels[7].clone();
		levels[8].increment = 64; 
		levels[8].survivalLevels = 100;	
		levels[8].lineClearRequirement = 1;
		
		/* 10 */
		levels[9] = (Level)levels[8].clone();
		levels[9].increment = 72;
		levels[9].survivalLevels = 116;
		levels[9].lineClearRequirement = 0;
		// Big size for levels 10 to 15, normal from 16; the field changes again at 28, 29, 45, 46
		// and 51.
		levels[9].sizeMode = Size.BIG;
		levels[9].invertGame = false;
		
		/* 11 */
		levels[10] = (Level)levels[9].clone();
		levels[10].increment = 80;
		levels[10].survivalLevels = 132;
		
		/* 12 */
		levels[11] = (Level)levels[10].clone();
		levels[11].increment = 88;
		levels[11].survivalLevels = 150;
		levels[11].invertGraph = !levels[11].invertGraph;
		
		/* 13 */
		levels[12] = (Level)levels[11].clone();
		levels[12].increment = 96; 
		levels[12].survivalLevels = 168;
		levels[12].mirrorGraph = !levels[12].mirrorGraph;
		
		/* 14 */
		levels[13] = (Level)levels[12].clone();
		levels[13].increment = 104;
		levels[13].survivalLevels = 186;
		levels[13].invertGraph = !levels[13].invertGraph;
		
		/* 15 */
		levels[14] = (Level)levels[13].clone();
		levels[14].survivalLevels = 200;
		// Levels 15 to 21 raise increment slowly: 112, 120 on 16, then 128 on 19, then 160 on 22,
		// which stays through level 28 while only survivalLevels and the invert flag move.
		levels[14].increment = 112;
		levels[14].lineClearRequirement = 1;
		
		/* 16 */
		levels[15] = (Level)levels[14].clone();
		levels[15].survivalLevels = 210;
		levels[15].increment = 120;
		levels[15].lineClearRequirement = 0;
		levels[15].sizeMode = Size.NORMAL;
		// Monochrome from level 16 until level 22 switches to crazy colors; level 27 sets normal.
		levels[15].colorMode = Colors.MONOCHROME;
		
		/* 17 */
		levels[16] = (Level)levels[15].clone();
		// No increment here, so level 17 keeps 120 from level 16, as does level 18.
		levels[16].survivalLevels = 220;
		levels[16].invertGraph = !levels[16].invertGraph;
		
		/* 18 */
		levels[17] = (Level)levels[16].clone();
		levels[17].survivalLevels = 226;
		levels[17].invertGraph = !levels[17].invertGraph;
		
		/* 19 */
		levels[18] = (Level)levels[17].clone();
		levels[18].survivalLevels = 230;
		levels[18].increment = 128;
		
		/* 20 */
		levels[19] = (Level)levels[18].clone();
		levels[19].survivalLevels = 240;
		levels[19].invertGraph = !levels[19].invertGraph;
		
		/* 21 */
		levels[20] = (Level)levels[19].clone();
		levels[20].survivalLevels = 250;
		levels[20].invertGraph = !levels[20].invertGraph;
		
		/* 22 */
		levels[21] = (Level)levels[20].clone();
		levels[21].survivalLevels = 260;
		levels[21].increment = 160;
		levels[21].colorMode = Colors.CRAZY;
		levels[21].invertGraph = !levels[21].invertGraph;
		
		/* 23 */
		levels[22] = (Level)levels[21].clone();
		levels[22].survivalLevels = 270;
		levels[22].invertGraph = !levels[22].invertGraph;
		
		/* 24 */
		levels[23] = (Level)levels[22].clone();
		levels[23].survivalLevels = 280;
		levels[23].invertGraph = !levels[23].invertGraph;
		
		/* 25 */
		levels[24] = (Level)levels[23].clone();
		levels[24].survivalLevels = 290;
		levels[24].invertGraph = !levels[24].invertGraph;
		
		/* 26 */
		levels[25] = (Level)levels[24].clone();
		levels[25].survivalLevels = 300;
		// Level 26 is a stage end at 300; level 27 does not clear the requirement, and level 28
		// sets it again, so levels 26 to 28 all carry 1.
		levels[25].lineClearRequirement = 1;
		levels[25].invertGraph = !levels[25].invertGraph;
		
		/* 27 */
		levels[26] = (Level)levels[25].clone();
		levels[26].survivalLevels = 350;
		// Level 27 shortens spawn and collapse delays to 20 and turns invertGame on for levels 27
		// and 28.
		levels[26].spawnDelay = 20;
		levels[26].collapseDelay = 20;
		levels[26].invertGame = true;
		levels[26].colorMode = Colors.NORMAL;
		
		/* 28 */
		levels[27] = (Level)levels[26].clone();
		levels[27].survivalLevels = 400;
		levels[27].lineClearRequirement = 1;
		levels[27].sizeMode = Size.BIG;
		
		/* 29 */
		levels[28] = (Level)levels[27].clone();
		// New stage: increment drops from 160 to 16 and climbs by 16 to 144 at level 37, then on
		// to 256 at level 44; the requirement, big size and invertGame are all cleared.
		levels[28].increment = 16;
		levels[28].survivalLevels = 420;
		levels[28].lineClearRequirement = 0;
		levels[28].sizeMode = Size.NORMAL;
		// Preview count 0 and the hidden ghost persist through level 36 alongside the disabled
		// hold; level 37 restores all three.
		levels[28].nextBlockCount = 0;
		// The hold button stays disabled from level 29 until level 37 clears it.
		levels[28].buttonDisabled[Key.HOLD.ordinal()] = true;
		levels[28].showGhost = false;
		levels[28].invertGame = false;
		/* 30 */
		levels[29] = (Level)levels[28].clone();
		levels[29].increment = 32;
		levels[29].survivalLevels = 440;
		levels[29].colorMode = Colors.MONOCHROME;
		
		/* 31 */
		levels[30] = (Level)levels[29].clone();
		levels[30].increment = 48;
		levels[30].survivalLevels = 452;
		
		/* 32 */
		levels[31] = (Level)levels[30].clone();
		levels[31].increment = 64;
		levels[31].survivalLevels = 466;
		
		/* 33 */
		levels[32] = (Level)levels[31].clone();
		levels[32].increment = 80;
		levels[32].survivalLevels = 474;
		// Colors are already monochrome from level 30, so this assignment leaves level 33 the same
		// in that respect as level 32.
		levels[32].colorMode = Colors.MONOCHROME;
		
		/* 34 */
		levels[33] = (Level)levels[32].clone();
		levels[33].survivalLevels = 484;
		levels[33].increment = 96;
		// Crazy colors on levels 34 to 36, normal again on level 37.
		levels[33].colorMode = Colors.CRAZY;
		
		/* 35 */
		levels[34] = (Level)levels[33].clone();
		levels[34].increment = 112;
		levels[34].survivalLevels = 492;
		
		/* 36 */
		levels[35] = (Level)levels[34].clone();
		levels[35].increment = 128;
		levels[35].survivalLevels = 500;
		levels[35].lineClearRequirement = 1;
		
		/* 37 */
		levels[36] = (Level)levels[35].clone();
		levels[36].increment = 144;
		levels[36].survivalLevels = 506;
		levels[36].lineClearRequirement = 0;
		levels[36].colorMode = Colors.NORMAL;
		levels[36].nextBlockCount = 3;
		levels[36].buttonDisabled[Key.HOLD.ordinal()] = false;
		levels[36].showGhost = true;
		
		/* 38 */
		levels[37] = (Level)levels[36].clone();
		levels[37].increment = 160;
		levels[37].survivalLevels = 512;
		
		/* 39 */
		levels[38] = (Level)levels[37].clone();
		levels[38].increment = 176;
		levels[38].survivalLevels = 518;
		// invertGame runs on for levels 39 and 40, off for 41 and 42, on for 43, off from 44 to
		// 48, on for 49 and off from 50.
		levels[38].invertGame = true;
		
		/* 40 */
		levels[39] = (Level)levels[38].clone();
		levels[39].increment = 192;
		levels[39].survivalLevels = 524;
		
		/* 41 */
		levels[40] = (Level)levels[39].clone();
		levels[40].increment = 208;
		levels[40].survivalLevels = 530;
		levels[40].invertGame = false;
		
		/* 42 */
		levels[41] = (Level)levels[40].clone();
		levels[41].increment = 224;
		levels[41].survivalLevels = 538;
		
		/* 43 */
		levels[42] = (Level)levels[41].clone();
		levels[42].increment = 240;
		levels[42].survivalLevels = 550; 
		levels[42].invertGame = true;
		
		/* 44 */
		levels[43] = (Level)levels[42].clone();
		levels[43].increment = 256;
		levels[43].survivalLevels = 600;
		levels[43].lineClearRequirement = 1; 
		levels[43].invertGame = false;
		
		/* 45 */
		levels[44] = (Level)levels[43].clone();
		levels[44].survivalLevels = 650;	
		// Levels 45 to 49 keep increment 512 and only change size, graph inversion and
		// survivalLevels; level 50 raises it to 768 and level 51 to 5120.
		levels[44].increment = 512; 
		levels[44].lineClearRequirement = 0;
		levels[44].sizeMode = Size.BIG;
		
		/* 46 */
		levels[45] = (Level)levels[44].clone();
		levels[45].survivalLevels = 661;	
		levels[45].sizeMode = Size.NORMAL;
		
		/* 47 */
		levels[46] = (Level)levels[45].clone();
		levels[46].survivalLevels = 674;	
		// Consecutive flips on levels 47 and 48, so only level 47 differs in invertGraph from the
		// levels around it.
		levels[46].invertGraph = !levels[46].invertGraph;
		
		/* 48 */
		levels[47] = (Level)levels[46].clone();
		levels[47].survivalLevels = 687;	
		levels[47].invertGraph = !levels[47].invertGraph;
		
		/* 49 */
		levels[48] = (Level)levels[47].clone();
		levels[48].survivalLevels = 700;
		levels[48].invertGame = true;
		
		/* 50 */
		levels[49] = (Level)levels[48].clone();
		levels[49].survivalLevels = 750;	
		levels[49].increment = 768;
		// Level 50 sets 0 explicitly, although level 45 already cleared the requirement and
		// nothing set it since.
		levels[49].lineClearRequirement = 0;
		levels[49].invertGame = false;
		levels[49].colorMode = Colors.MONOCHROME;
		
		/* 51 */
		levels[50] = (Level)levels[49].clone();
		levels[50].survivalLevels = 800;
		levels[50].increment = 5120;
		levels[50].lineClearRequirement = 1;
		levels[50].colorMode = Colors.NORMAL;
		// The last level switches to big size and normal colors together with increment 5120 and
		// the final requirement.
		levels[50].sizeMode = Size.BIG;
		return levels;
	}
	public static Level[] crazyMasterLevels() {
		// Thirty-seven levels with the basic master increments and survivalLevels, but level 1
		// leaves spawnDelayAfterCollapse unset. invertGame alternates on every level from 2 to 8
		// and is switched often afterwards; levels 33 to 37 reset and then tighten the delays like
		// the basic master ending.
		Level[] levels = new Level[37];
		/* 1 */
		levels[0] = new Level();
		levels[0].increment = 8;
		levels[0].survivalLevels = 10;
		levels[0].spawnDelay = 25;
		levels[0].lockDelay = 30;
		levels[0].collapseDelay = 30;
		
		/* 2 */
		levels[1] = (Level)levels[0].clone();
		levels[1].increment = 16;
		levels[1].survivalLevels = 20;
		// invertGame is on for levels 2, 4, 6 and 8 and off for 3, 5 and 7; level 9 sets nothing,
		// so it inherits on from level 8 until level 10 switches it off.
		levels[1].invertGame = true;
		
		/* 3 */
		levels[2] = (Level)levels[1].clone();
		levels[2].increment = 24;
		levels[2].survivalLevels = 30;
		levels[2].invertGame = false;
		
		/* 4 */
		levels[3] = (Level)levels[2].clone();
		levels[3].increment = 32;
		levels[3].survivalLevels = 40;
		levels[3].invertGame = true;
		
		/* 5 */
		levels[4] = (Level)levels[3].clone();
		levels[4].increment = 40;
		levels[4].survivalLevels = 50;
		levels[4].invertGame = false;
		
		/* 6 */
		levels[5] = (Level)levels[4].clone();
		levels[5].increment = 48;
		levels[5].survivalLevels = 60;
		levels[5].invertGame = true;
		
		/* 7 */
		levels[6] = (Level)levels[5].clone();
		levels[6].increment = 56;
		levels[6].survivalLevels = 70;
		levels[6].invertGame = false;
		
		/* 8 */
		levels[7] = (Level)levels[6].clone();
		levels[7].increment = 64;
		levels[7].survivalLevels = 80;
		levels[7].invertGame = true;
		
		/* 9 */
		levels[8] = (Level)levels[7].clone();
		levels[8].increment = 72; 
		levels[8].survivalLevels = 100;	
		// invertGraph flips on levels 9, 11, 12, 13, 14, 16, 17, 20, 21, 26, 28, 29 and 30. Traced
		// from level 1: levels 9 to 10, 12, 14 to 15, 17 to 19, 21 to 25, 28 and 30 to 37 differ,
		// the rest match.
		levels[8].invertGraph = !levels[8].invertGraph;
		levels[8].lineClearRequirement = 1;
		
		/* 10 */
		levels[9] = (Level)levels[8].clone();
		levels[9].increment = 80;
		levels[9].survivalLevels = 110;
		levels[9].lineClearRequirement = 0;
		levels[9].invertGame = false;
		
		/* 11 */
		levels[10] = (Level)levels[9].clone();
		levels[10].increment = 88; 
		levels[10].survivalLevels = 120;
		levels[10].invertGraph = !levels[10].invertGraph;
		
		/* 12 */
		levels[11] = (Level)levels[10].clone();
		levels[11].increment = 96;
		levels[11].survivalLevels = 130;
		levels[11].invertGraph = !levels[11].invertGraph;
		
		/* 13 */
		levels[12] = (Level)levels[11].clone();
		levels[12].increment = 104; 
		levels[12].survivalLevels = 140;
		levels[12].invertGraph = !levels[12].invertGraph;
		
		/* 14 */
		levels[13] = (Level)levels[12].clone();
		levels[13].increment = 112;
		levels[13].survivalLevels = 150;
		levels[13].invertGraph = !levels[13].invertGraph;
		
		/* 15 */
		levels[14] = (Level)levels[13].clone();
		levels[14].increment = 120;
		levels[14].survivalLevels = 160;
		// Big size for levels 15 to 18; level 19 returns to normal in the same step that starts
		// the new stage.
		levels[14].sizeMode = Size.BIG;
		
		/* 16 */
		levels[15] = (Level)levels[14].clone();
		levels[15].increment = 128;
		levels[15].survivalLevels = 170;
		levels[15].invertGraph = !levels[15].invertGraph;
		
		/* 17 */
		levels[16] = (Level)levels[15].clone();
		levels[16].increment = 136;
		levels[16].survivalLevels = 180;	
		levels[16].invertGraph = !levels[16].invertGraph;
		
		/* 18 */
		levels[17] = (Level)levels[16].clone();
		levels[17].increment = 144;
		levels[17].survivalLevels = 200;	
		levels[17].lineClearRequirement = 1; 
		levels[17].invertGame = true;
		
		/* 19 */
		levels[18] = (Level)levels[17].clone();
		levels[18].increment = 4;
		levels[18].survivalLevels = 210;
		levels[18].lineClearRequirement = 0;
		levels[18].sizeMode = Size.NORMAL;
		levels[18].invertGame = false;
		// Level 19 removes the preview, disables hold and hides the ghost; levels 20 to 23 inherit
		// this and level 24 restores all three.
		levels[18].nextBlockCount = 0;
		levels[18].buttonDisabled[Key.HOLD.ordinal()] = true;
		levels[18].showGhost = false;
		levels[18].invertGame = false;
		
		/* 20 */
		levels[19] = (Level)levels[18].clone();
		levels[19].increment = 32;
		levels[19].survivalLevels = 220;
		levels[19].invertGraph = !levels[19].invertGraph;
		
		/* 21 */
		levels[20] = (Level)levels[19].clone();
		levels[20].increment = 64;
		levels[20].survivalLevels = 235; 
		levels[20].invertGraph = !levels[20].invertGraph;
		
		/* 22 */
		levels[21] = (Level)levels[20].clone();
		levels[21].increment = 128;
		levels[21].survivalLevels = 250;	 
		
		/* 23 */
		levels[22] = (Level)levels[21].clone();
		levels[22].increment = 256;
		levels[22].survivalLevels = 275;
		
		/* 24 */
		levels[23] = (Level)levels[22].clone();
		levels[23].increment = 512;
		levels[23].survivalLevels = 300; 
		levels[23].lineClearRequirement = 1;
		levels[23].nextBlockCount = 3;
		levels[23].buttonDisabled[Key.HOLD.ordinal()] = false;
		levels[23].showGhost = true;
		// Monochrome from level 24 to 27; level 28 switches to crazy colors, which last until
		// level 33 sets normal.
		levels[23].colorMode = Colors.MONOCHROME;
		/* 25 */
		levels[24] = (Level)levels[23].clone();
		levels[24].increment = 768;
		levels[24].survivalLevels = 325;
		levels[24].lineClearRequirement = 0;
		// invertGame on for levels 25 and 26, off for 27 and 28, on for 29, then off from 30 until
		// level 33.
		levels[24].invertGame = true;
		/* 26 */
		levels[25] = (Level)levels[24].clone();
		levels[25].increment = 1024;
		levels[25].survivalLevels = 350; 
		levels[25].invertGraph = !levels[25].invertGraph;
		
		/* 27 */
		levels[26] = (Level)levels[25].clone();
		levels[26].increment = 1280;
		levels[26].survivalLevels = 400;
		// Big size applies on levels 27, 31 and 33; each is followed by a level that sets normal
		// or, after 33, small.
		levels[26].sizeMode = Size.BIG;
		levels[26].invertGame = false;
		levels[26].lineClearRequirement = 1;
		
		/* 28 */
		levels[27] = (Level)levels[26].clone();
		levels[27].increment = 1280;
		levels[27].survivalLevels = 416;	
		levels[27].lineClearRequirement = 0; 
		levels[27].sizeMode = Size.NORMAL;
		levels[27].invertGraph = !levels[27].invertGraph;
		levels[27].colorMode = Colors.CRAZY;
		
		/* 29 */
		levels[28] = (Level)levels[27].clone();
		levels[28].increment = 1024;
		levels[28].survivalLevels = 432;
		levels[28].invertGraph = !levels[28].invertGraph;
		levels[28].invertGame = true;
		
		/* 30 */
		levels[29] = (Level)levels[28].clone();
		levels[29].increment = 768;
		levels[29].survivalLevels = 448;
		levels[29].invertGame = false;
		levels[29].invertGraph = !levels[29].invertGraph;
		
		/* 31 */
		levels[30] = (Level)levels[29].clone();
		levels[30].increment = 512;
		levels[30].survivalLevels = 464;
		levels[30].sizeMode = Size.BIG;
		
		/* 32 */
		levels[31] = (Level)levels[30].clone();
		levels[31].increment = 256;
		levels[31].survivalLevels = 500; 
		levels[31].lineClearRequirement = 1;
		levels[31].sizeMode = Size.NORMAL;
		
		/* 33 */
		levels[32] = (Level)levels[31].clone();
		// Level 33 resets spawn, post-collapse spawn, repeat, lock and collapse delays to the
		// basic master level 33 values and also sets invertGame, big size, the requirement and
		// normal colors. The requirement is never cleared afterwards, so levels 33 to 37 all carry
		// it.
		levels[32].increment = 5120; 
		levels[32].survivalLevels = 600;	 
		levels[32].flashDelay = 1;
		levels[32].spawnDelay = 25;
		levels[32].spawnDelayAfterCollapse = 25;
		levels[32].shiftInitRepeatDelay = 10;
		levels[32].lockDelay = 30;
		levels[32].collapseDelay = 30;
		levels[32].invertGame = true;
		levels[32].sizeMode = Size.BIG;
		levels[32].lineClearRequirement = 1;
		levels[32].colorMode = Colors.NORMAL;
		
		/* 34 */
		levels[33] = (Level)levels[32].clone();
		levels[33].survivalLevels = 700; 
		levels[33].spawnDelay = 22;
		levels[33].spawnDelayAfterCollapse = 20;
		levels[33].shiftInitRepeatDelay = 10;
		levels[33].lockDelay = 26;
		levels[33].collapseDelay = 26;
		levels[33].sizeMode = Size.SMALL;
		levels[33].invertGame = false;
		
		/* 35 */
		levels[34] = (Level)levels[33].clone();
		levels[34].survivalLevels = 800;
		levels[34].spawnDelay = 20;
		levels[34].spawnDelayAfterCollapse = 16;
		levels[34].shiftInitRepeatDelay = 8;
		levels[34].lockDelay = 24;
		levels[34].collapseDelay = 20;
		// Set to 10 on level 35 only; level 36 assigns 0 so the next clone does not inherit the
		// 10.
		levels[34].invertGraphEveryNBlocks = 10;
		levels[34].sizeMode = Size.NORMAL;
		/* 36 */
		levels[35] = (Level)levels[34].clone();
		levels[35].survivalLevels = 900; 
		levels[35].spawnDelay = 16;
		levels[35].spawnDelayAfterCollapse = 12;
		levels[35].shiftInitRepeatDelay = 8;
		levels[35].lockDelay = 22;
		levels[35].collapseDelay = 14;
		levels[35].invertGraphEveryNBlocks = 0;
		// invertGame, turned off on level 34, comes back on here and is inherited by level 37.
		levels[35].invertGame = true;
		/* 37 */
		levels[36] = (Level)levels[35].clone();
		levels[36].survivalLevels = 1000;	 
		levels[36].spawnDelay = 12;
		levels[36].spawnDelayAfterCollapse = 6;
		levels[36].shiftInitRepeatDelay = 8;
		levels[36].lockDelay = 18;
		levels[36].collapseDelay = 8;
		levels[36].nextBlockCount = 1;
		// On the final level the preview drops to one block and the hold button is disabled.
		levels[36].buttonDisabled[Key.HOLD.ordinal()] = true;
		return levels;
	}
	
	public static Level[] crazyDeathLevels(){
		// Thirty-eight levels. Level 1 sets increment 5120 and flashDelay 1, and no later level
		// assigns either, so every level shares them. survivalLevels rises by 10 from 10 to 300
		// over levels 1 to 29, then by 100 to 1200, and delays tighten at levels 10, 20, 30 and on
		// every level after that.
		Level[] levels = new Level[38];
		/* 1 */
		levels[0] = new Level();
		levels[0].increment = 5120;
		levels[0].survivalLevels = 10;
		levels[0].flashDelay = 1;
		levels[0].spawnDelay = 25;
		levels[0].spawnDelayAfterCollapse = 22;
		levels[0].shiftInitRepeatDelay = 10;
		levels[0].lockDelay = 30;
		levels[0].collapseDelay = 30;
		
		/* 2 */
		levels[1] = (Level)levels[0].clone();
		levels[1].survivalLevels = 20;
		// invertGraph flips on every level from 2 to 29, so even-numbered levels in that range
		// differ from level 1 and odd ones match. Level 29 is the 28th flip and matches level 1,
		// and levels 30 to 38 inherit that state.
		levels[1].invertGraph = !levels[1].invertGraph;
		// invertGame switches every two levels up to level 30: on at 2, off at 4, on at 6 and so
		// on, each value carried by the clone in between.
		levels[1].invertGame = true;
		
		/* 3 */
		levels[2] = (Level)levels[1].clone();
		levels[2].survivalLevels = 30;
		levels[2].invertGraph = !levels[2].invertGraph;
		// Size alternates in blocks: big from level 3, normal from 6, big from 9, normal from 12,
		// and so on through the curve.
		levels[2].sizeMode = Size.BIG;
		
		/* 4 */
		levels[3] = (Level)levels[2].clone();
		levels[3].survivalLevels = 40;
		levels[3].invertGraph = !levels[3].invertGraph;
		levels[3].invertGame = false;
		
		/* 5 */
		levels[4] = (Level)levels[3].clone();
		levels[4].survivalLevels = 50;
		levels[4].invertGraph = !levels[4].invertGraph;
		
		/* 6 */
		levels[5] = (Level)levels[4].clone();
		levels[5].survivalLevels = 60;
		levels[5].invertGraph = !levels[5].invertGraph;
		levels[5].invertGame = true;
		levels[5].sizeMode = Size.NORMAL;
		
		/* 7 */
		levels[6] = (Level)levels[5].clone();
		levels[6].survivalLevels = 70;
		levels[6].invertGraph = !levels[6].invertGraph;
		
		/* 8 */
		levels[7] = (Level)levels[6].clone();
		levels[7].survivalLevels = 80;
		levels[7].invertGraph = !levels[7].invertGraph;
		levels[7].invertGame = false;
		
		/* 9 */
		levels[8] = (Level)levels[7].clone();
		levels[8].survivalLevels = 100;
		levels[8].invertGraph = !levels[8].invertGraph;
		levels[8].sizeMode = Size.BIG;
		// Stage ends with a requirement fall at levels 9 and 19, each cleared on the next level;
		// from level 29 the requirement is not cleared again, so levels 29 to 38 all carry 1.
		levels[8].lineClearRequirement = 1;
		
		/* 10 */
		levels[9] = (Level)levels[8].clone();
		levels[9].survivalLevels = 110;
		// Levels 1 to 9 share level 1's delays; level 10 is the first to shorten them, and levels
		// 11 to 19 inherit these values unchanged.
		levels[9].spawnDelay = 22;
		levels[9].spawnDelayAfterCollapse = 20;
		levels[9].shiftInitRepeatDelay = 10;
		levels[9].lockDelay = 28;
		levels[9].collapseDelay = 24;
		levels[9].invertGraph = !levels[9].invertGraph;
		levels[9].invertGame = true;
		levels[9].lineClearRequirement = 0;
		
		/* 11 */
		levels[10] = (Level)levels[9].clone();
		levels[10].survivalLevels = 120;
		levels[10].invertGraph = !levels[10].invertGraph;
		
		/* 12 */
		levels[11] = (Level)levels[10].clone();
		levels[11].survivalLevels = 130;
		levels[11].invertGraph = !levels[11].invertGraph;
		levels[11].invertGame = false;
		levels[11].sizeMode = Size.NORMAL;
		
		/* 13 */
		levels[12] = (Level)levels[11].clone();
		levels[12].survivalLevels = 140;
		levels[12].invertGraph = !levels[12].invertGraph;
		
		/* 14 */
		levels[13] = (Level)levels[12].clone();
		levels[13].survivalLevels = 150;
		levels[13].invertGraph = !levels[13].invertGraph;
		levels[13].invertGame = true;
		
		/* 15 */
		levels[14] = (Level)levels[13].clone();
		levels[14].survivalLevels = 160;
		levels[14].invertGraph = !levels[14].invertGraph;
		levels[14].sizeMode = Size.BIG;
		
		/* 16 */
		levels[15] = (Level)levels[14].clone();
		levels[15].survivalLevels = 170;
		levels[15].invertGraph = !levels[15].invertGraph;
		levels[15].invertGame = false;
		
		/* 17 */
		levels[16] = (Level)levels[15].clone();
		levels[16].survivalLevels = 180;
		levels[16].invertGraph = !levels[16].invertGraph;
		
		/* 18 */
		levels[17] = (Level)levels[16].clone();
		levels[17].survivalLevels = 190;	
		levels[17].invertGraph = !levels[17].invertGraph;
		levels[17].invertGame = true;
		levels[17].sizeMode = Size.NORMAL;
		
		/* 19 */
		levels[18] = (Level)levels[17].clone();
		levels[18].survivalLevels = 200;	
		levels[18].invertGraph = !levels[18].invertGraph;
		levels[18].lineClearRequirement = 1;
		
		/* 20 */
		levels[19] = (Level)levels[18].clone();
		levels[19].survivalLevels = 210;
		// Second delay step: levels 20 to 29 inherit these values, including shiftInitRepeatDelay
		// 8, until level 30 shortens them again.
		levels[19].spawnDelay = 20;
		levels[19].spawnDelayAfterCollapse = 16;
		levels[19].shiftInitRepeatDelay = 8;
		levels[19].lockDelay = 26;
		levels[19].collapseDelay = 20;
		levels[19].invertGraph = !levels[19].invertGraph;
		levels[19].invertGame = false;
		levels[19].lineClearRequirement = 0;;
		
		/* 21 */
		levels[20] = (Level)levels[19].clone();
		levels[20].survivalLevels = 220;
		levels[20].invertGraph = !levels[20].invertGraph;
		levels[20].sizeMode = Size.BIG;
		
		/* 22 */
		levels[21] = (Level)levels[20].clone();
		levels[21].survivalLevels = 230;
		levels[21].invertGraph = !levels[21].invertGraph;
		levels[21].invertGame = true;
		
		/* 23 */
		levels[22] = (Level)levels[21].clone();
		levels[22].survivalLevels = 240;
		levels[22].invertGraph = !levels[22].invertGraph;
		
		/* 24 */
		levels[23] = (Level)levels[22].clone();
		levels[23].survivalLevels = 250;
		levels[23].invertGraph = !levels[23].invertGraph;
		levels[23].invertGame = false;
		levels[23].sizeMode = Size.NORMAL;
		
		/* 25 */
		levels[24] = (Level)levels[23].clone();
		levels[24].survivalLevels = 260;
		levels[24].invertGraph = !levels[24].invertGraph;
		
		/* 26 */
		levels[25] = (Level)levels[24].clone();
		levels[25].survivalLevels = 270;
		levels[25].invertGraph = !levels[25].invertGraph;
		levels[25].invertGame = true;
		
		/* 27 */
		levels[26] = (Level)levels[25].clone();
		levels[26].survivalLevels = 280;
		levels[26].invertGraph = !levels[26].invertGraph;
		levels[26].sizeMode = Size.BIG;
		
		/* 28 */
		levels[27] = (Level)levels[26].clone();
		levels[27].survivalLevels = 290;
		levels[27].invertGraph = !levels[27].invertGraph;
		levels[27].invertGame = false;
		
		/* 29 */
		levels[28] = (Level)levels[27].clone();
		levels[28].survivalLevels = 300;
		levels[28].lineClearRequirement = 1;
		levels[28].invertGraph = !levels[28].invertGraph;
		
		/* 30 */
		levels[29] = (Level)levels[28].clone();
		levels[29].survivalLevels = 400;
		// Level 30 leaves shiftInitRepeatDelay at 8, which carries through to level 34 until level
		// 35 lowers it to 6.
		levels[29].spawnDelay = 18;
		levels[29].spawnDelayAfterCollapse = 14;
		levels[29].lockDelay = 24;
		levels[29].collapseDelay = 16;
		levels[29].lineClearRequirement = 1;
		levels[29].invertGame = true;
		levels[29].sizeMode = Size.NORMAL;
		levels[29].nextBlockCount = 1;
		// The next-block count of 1 and the disabled hold button apply only to level 30. Level 31
		// restores a count of 3 and enables the slot.
		levels[29].buttonDisabled[Key.HOLD.ordinal()] = true;
		levels[29].colorMode = Colors.NORMAL;
		
		/* 31 */
		levels[30] = (Level)levels[29].clone();
		levels[30].survivalLevels = 500;
		levels[30].spawnDelay = 16;
		levels[30].spawnDelayAfterCollapse = 12;
		levels[30].lockDelay = 22;
		levels[30].collapseDelay = 12;
		// Set to 4 on level 31 only; level 32 assigns 0 so the next clone does not inherit it.
		levels[30].invertGraphEveryNBlocks=4;
		levels[30].invertGame = false;
		levels[30].nextBlockCount = 3;
		levels[30].buttonDisabled[Key.HOLD.ordinal()] = false;
		// Colors go monochrome on level 31, crazy on 32, normal from 33 to 37, and crazy on the
		// last level.
		levels[30].colorMode = Colors.MONOCHROME;
		
		/* 32 */
		levels[31] = (Level)levels[30].clone();
		levels[31].survivalLevels = 600;
		levels[31].spawnDelay = 14;
		levels[31].spawnDelayAfterCollapse = 8;
		levels[31].lockDelay = 20;
		levels[31].collapseDelay = 10;
		levels[31].invertGame = true;
		levels[31].invertGraphEveryNBlocks = 0;
		levels[31].sizeMode = Size.BIG;
		levels[31].colorMode = Colors.CRAZY;
		
		/* 33 */
		levels[32] = (Level)levels[31].clone();
		levels[32].survivalLevels = 700;
		levels[32].spawnDelay = 12;
		levels[32].spawnDelayAfterCollapse = 6;
		levels[32].lockDelay = 18;
		levels[32].collapseDelay = 8;
		levels[32].sizeMode = Size.SMALL;
		levels[32].colorMode = Colors.NORMAL;
		// Assigns 1 again although level 30 already set it and levels 31 and 32 inherited it.
		levels[32].lineClearRequirement = 1;
		levels[32].invertGame = false;
		
		/* 34 */
		levels[33] = (Level)levels[32].clone();
		levels[33].survivalLevels = 800;
		levels[33].spawnDelay = 10;
		levels[33].spawnDelayAfterCollapse = 6;
		levels[33].lockDelay = 16;
		levels[33].collapseDelay = 6;
		levels[33].sizeMode = Size.NORMAL;
		// Set to 10 on level 34 only; level 35 assigns 0, mirroring how invertGraphEveryNBlocks is
		// handled on levels 31 and 32.
		levels[33].mirrorGraphEveryNBlocks = 10;
		
		/* 35 */
		levels[34] = (Level)levels[33].clone();
		levels[34].survivalLevels = 900;
		levels[34].spawnDelay = 8;
		levels[34].spawnDelayAfterCollapse = 5;
		levels[34].shiftInitRepeatDelay = 6;
		levels[34].lockDelay = 14;
		levels[34].collapseDelay = 4;
		levels[34].mirrorGraphEveryNBlocks = 0;
		levels[34].invertGame = true;
		levels[34].sizeMode = Size.BIG;
		
		/* 36 */
		levels[35] = (Level)levels[34].clone();
		levels[35].survivalLevels = 1000;
		levels[35].spawnDelay = 6;
		levels[35].spawnDelayAfterCollapse = 4;
		levels[35].shiftInitRepeatDelay = 6;
		levels[35].lockDelay = 12;
		levels[35].collapseDelay = 4;
		levels[35].sizeMode = Size.NORMAL;
		// Level 36 again drops the preview to one block and disables hold; level 37 restores count
		// 3 and the hold button.
		levels[35].nextBlockCount = 1;
		levels[35].buttonDisabled[Key.HOLD.ordinal()] = true;
		
		/* 37 */
		levels[36] = (Level)levels[35].clone();
		levels[36].survivalLevels = 1100;
		levels[36].spawnDelay = 4;
		levels[36].spawnDelayAfterCollapse = 3;
		levels[36].shiftInitRepeatDelay = 4;
		levels[36].lockDelay = 10;
		levels[36].collapseDelay = 3;
		levels[36].nextBlockCount = 3;
		levels[36].buttonDisabled[Key.HOLD.ordinal()] = false;
		levels[36].invertGame = false;
		levels[36].sizeMode = Size.BIG;
		/* 38 */
		levels[37] = (Level)levels[36].clone();
		levels[37].survivalLevels = 1200;
		// The last level reuses level 37's spawn, post-collapse spawn and repeat delays and lowers
		// lockDelay from 10 to 8, adding normal size, invertGame and crazy colors.
		levels[37].spawnDelay = 4;
		levels[37].spawnDelayAfterCollapse = 3;
		levels[37].shiftInitRepeatDelay = 4;
		levels[37].lockDelay = 8;
		levels[37].collapseDelay = 3;
		levels[37].sizeMode = Size.NORMAL;
		levels[37].invertGame = true;
		levels[37].colorMode = Colors.CRAZY;
		return levels;
	}
}
