/*
 * Holds one player's single-player progress and derives medals, unlocks and rank from it.
 * addNewScore files each finished single-player score by storing its ID in per-curve best,
 * challenge and progress slots and pushes its skill rates into the history arrays. It then calls
 * updatePlayerInfo, which recounts medals from those IDs through Database lookups and resets
 * previews, enabled keys and rank, before the player is saved. getSerializedVersion and the
 * Element constructor use reflection to turn the public, non-static, non-transient fields into an
 * XML tree and back, so each field's name is its element name. Both constructors fill
 * RANK_REQUIREMENTS, which updatePlayerInfo reads to set the rank.
 */
package jester.singleplayer;

import common.Utilities;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;

import jester.Database;
import jester.config.KeyConfig;
import jester.scoring.Score;

import org.jdom.Attribute;
import org.jdom.Element;
import org.newdawn.slick.Color;


/**
 * Score-derived slots hold score IDs rather than measured values, with NO_DATA marking an empty
 * slot. Reads go through Database to fetch the time, score or survival level of the stored ID.
 */
public class SPData {
	/**
	 * Version control number.
	 */
	public static final int serialVersionUID = 1;
	
	/**
	 * Medals - one is awarded per achievement (skill medals are one per
	 * rotations / shifts per block target).
	 *
	 */
	public enum Medal {
		/**
		 * Declaration order gives the ordinals that index medals and totalMedals. The skill loops
		 * in updatePlayerInfo use target indices 0 to 3 directly as ordinals, so BRONZE through
		 * DIAMOND must keep this order.
		 */
		BRONZE("Bronze", new Color(205, 127, 50)),
		SILVER("Silver", new Color(205, 205, 205)),
		GOLD("Gold",     new Color(255, 215,   0)),
		DIAMOND("Diamond", new Color(145, 218, 255));

		private String displayName;
		private Color displayColor;
		
		private Medal(String displayName, Color displayColor) {
			this.displayName = displayName;
			this.displayColor = displayColor;
		}
		
		/**
		 * Sizes the per-medal arrays; medalCount in updatePlayerInfo sums only the first four
		 * entries.
		 */
		public static int count() {
			return Medal.values().length;
		}
		
		public Color getColor() {
			return displayColor;
		}
		
		public String getDisplayName() { 
			return displayName;
		}
	}
	
	/**
	 * Zero marks an unfilled score-ID slot, and new int arrays start at zero, so every slot begins
	 * empty.
	 */
	public static final transient int NO_DATA = 0;
	public static final transient String GOD_ACCOUNT_NAME = "XKCD";
	
	// -- Serialized Data --
	/**
	 * Whether this player has access to all levels or not. 
	 */
	public boolean godAccount  = false;

	// Current selections	
    public int[] selectedDigVariation = new int[SPLevelSystem.Curve.values().length];
    public int[] selectedStrobeVariation = new int[SPLevelSystem.Curve.values().length];
    public int[] selectedPerfectVariation = new int[SPLevelSystem.Curve.values().length];
    
    /**
     * Indexed [tier][curve ordinal], where tiers 0 to 2 follow the columns of scoreTargets and
     * timeTargets. Each cell keeps the ID of the first score that met that tier.
     */
    public int[][] scoreChallenges = new int[3][SPLevelSystem.Curve.values().length];
    public int[][] timeChallenges = new int[3][SPLevelSystem.Curve.values().length]; 
	
	
	// Per-level awarded score entries - if there were no entries to represent
	// a value, they will be entered as 0.
    /** 
     * The best score entry, per curve. 
     * 
     */
	public int[] bestScores = new int[SPLevelSystem.Curve.values().length];
	/** 
	 * The fastest all-clear entry, per curve.
	 * 
	 */
	public int[] bestTimes = new int[SPLevelSystem.Curve.values().length];
	/**
	 * The number of enabled previews.
	 */
	public int previewsEnabled = 0;
	/**
	 * Enabled gameplay keys
	 */
	public boolean[] buttonEnabled = new boolean[KeyConfig.Key.values().length];
	/**
	 * The best survival entry, per curve.
	 */
	public int[] survivalLevel = new int[SPLevelSystem.Curve.values().length];
	
	// Progress entries, per difficulty per curve.
    public int[][] digLevel = new int[3][SPLevelSystem.Curve.values().length]; // Difficulty per curve
    /**
     * The first index is the variation reported by the level system (0 to 2) and the second is the
     * curve ordinal. Each cell keeps the ID of the score with the highest survival level for that
     * pair.
     */
    public int[][] blinkLevel = new int[3][SPLevelSystem.Curve.values().length];    
    public int[][] targetLevel = new int[3][SPLevelSystem.Curve.values().length];
    
    public int[] crazyLevel = new int[SPLevelSystem.Curve.values().length];
    
	/**
	 * The current amount of medals, per type.
	 */
	public int[] medals = new int[Medal.count()];
	/**
	 * The maximum amount of medals available, per type.
	 */
	public int[] totalMedals = new int[Medal.count()];
        
        public boolean[] rotationAwards = new boolean[Medal.count()];
        
	// All time internal rank values.
	/**
	 * Internal rank value, value is from 0 to ranks.length - 1 for rank display
	 */
	public int internalRank = 0;
	/**
	 * Raw medal count associated with this player, compared against RANK_REQUIREMENTS.
	 */
	public int internalRankRawValue = 0;
	
	// Skill history, most recent first.
	public static float NO_SKILL_DATA = -1.0f;
	/**
	 * Fixed 15-slot rolling windows with the newest entry at index 0. The constructors fill them
	 * with NO_SKILL_DATA so the averages skip unused slots.
	 */
	public float[] rotationsPerBlockHistory = new float[15];
	public float[] shiftsPerBlockHistory = new float[15];
	
	// Story
	public boolean sawFirstStory;
	public boolean sawHoldUnlocked;
	/**
	 * Both constructors size these at 5 and 3 entries; when loaded, a serialized boolean array
	 * replaces them whole.
	 */
	public boolean[] sawIntroVictoryStory;
	public boolean[] sawPreviewUnlocked;

	/**
	 * The number of medals needed to unlock a progressive feature.
	 */
	public static final transient int holdTarget = 20;
	/**
	 * Medal-count thresholds for one, two and three previews, which updatePlayerInfo checks from
	 * the highest down.
	 */
	public static final transient int[] previewTargets  = { 3, 28, 40 };
	/**
	 * Indexed by curve ordinal: the medal awarded for reaching the curve's level count in
	 * survival.
	 */
	public final static transient Medal[] survivalMedalType =
	{
		Medal.BRONZE,
		Medal.BRONZE,
		Medal.BRONZE,

		Medal.SILVER,
		Medal.SILVER,

		Medal.GOLD,
		Medal.GOLD
	};
	
	/**
	 * Indexed [variation][curve ordinal], matching digLevel; later variations of the same curve
	 * carry higher medals.
	 */
	public static final transient Medal[][] digMedalType =
	{{
		Medal.BRONZE,
		Medal.BRONZE,
		Medal.BRONZE,

		Medal.SILVER,
		Medal.SILVER,

		Medal.GOLD,
		Medal.GOLD
	},
	
	{
		Medal.BRONZE,
		Medal.BRONZE,

		Medal.SILVER,
		Medal.SILVER,

		Medal.GOLD,
		Medal.GOLD,
		
		Medal.DIAMOND
	},
	
	{
		Medal.BRONZE,
		
		Medal.SILVER,
		Medal.SILVER,
				
		Medal.GOLD,
		Medal.GOLD,
		
		Medal.DIAMOND,
		Medal.DIAMOND
	}};
	
	public static final transient Medal[][] targetMedalType =
	{{
		Medal.BRONZE,
		Medal.BRONZE,
		Medal.BRONZE,

		Medal.SILVER,
		Medal.SILVER,

		Medal.GOLD,
		Medal.GOLD
	},
	
	{
		Medal.BRONZE,
		Medal.BRONZE,

		Medal.SILVER,
		Medal.SILVER,

		Medal.GOLD,
		Medal.GOLD,
		
		Medal.DIAMOND
	},
	
	{
		Medal.BRONZE,
		
		Medal.SILVER,
		Medal.SILVER,
				
		Medal.GOLD,
		Medal.GOLD,
		
		Medal.DIAMOND,
		Medal.DIAMOND
	}};

	public static final transient Medal[][] blinkMedalType =
	{{
		Medal.BRONZE,
		Medal.SILVER,
		Medal.SILVER,

		Medal.GOLD,
		Medal.GOLD,

		Medal.DIAMOND,
		Medal.DIAMOND
	},
	{
		Medal.BRONZE,
		Medal.SILVER,
		Medal.SILVER,

		Medal.GOLD,
		Medal.GOLD,

		Medal.DIAMOND,
		Medal.DIAMOND
	},
	{
		Medal.BRONZE,
		Medal.SILVER,
		Medal.SILVER,

		Medal.GOLD,
		Medal.GOLD,

		Medal.DIAMOND,
		Medal.DIAMOND
	}};
	
	public static final transient Medal[] crazyMedalType =
	{
		Medal.BRONZE,
		Medal.SILVER,
		Medal.SILVER,

		Medal.GOLD,
		Medal.GOLD,

		Medal.DIAMOND,
		Medal.DIAMOND
	};
	
	/**
	 * Rows are challenge tiers rather than variations, so the row alone fixes the medal: tier 0 of
	 * any curve gives bronze, tier 1 silver and tier 2 gold.
	 */
	public static final transient Medal[][] scoreMedalType =
	{{
		Medal.BRONZE,
		Medal.BRONZE,
		Medal.BRONZE,

		Medal.BRONZE,
		Medal.BRONZE,

		Medal.BRONZE,
		Medal.BRONZE,
	},
	{
		Medal.SILVER,
		Medal.SILVER,
		Medal.SILVER,

		Medal.SILVER,
		Medal.SILVER,

		Medal.SILVER,
		Medal.SILVER,
	},
	{
		Medal.GOLD,
		Medal.GOLD,
		Medal.GOLD,

		Medal.GOLD,
		Medal.GOLD,

		Medal.GOLD,
		Medal.GOLD,
	}};
	
	public static final transient Medal[][] timeMedalType =
	{{
		Medal.BRONZE,
		Medal.BRONZE,
		Medal.BRONZE,
		Medal.BRONZE,

		Medal.BRONZE,
		Medal.BRONZE,
		Medal.BRONZE,
	},
	{
		Medal.SILVER,
		Medal.SILVER,
		Medal.SILVER,
		Medal.SILVER,

		Medal.SILVER,
		Medal.SILVER,
		Medal.SILVER,
	},
	{
		Medal.GOLD,
		Medal.GOLD,
		Medal.GOLD,
		Medal.GOLD,

		Medal.GOLD,
		Medal.GOLD,
		Medal.GOLD,
	}};
	
	/**
	 * The target values in rotations per block required to achieve the associated reward,
	 * starting with bronze.
	 */
	public static final transient float[] rotationTargets = { 1.3f, 1.15f, 1.00f, 0.85f };
	/**
	 * Index k is also the medal ordinal awarded, and an average at or below a target earns it. For
	 * example, an average of 1.9 shifts meets 2.2 and 2, which gives bronze and silver.
	 */
	public static final transient float[] shiftTargets    = { 2.2f,    2f, 1.80f, 1.60f };

	/**
	 * Represents the attainable scores (Bronze, Silver, Gold) per curve.
	 */
	public static final transient int[][] scoreTargets = 
	{{    6000,  10000,  15000 },
	 {   20000,  30000,  40000 },
	 {   40000,  60000,  80000 },
	 {   60000,  90000, 120000 },
	 {   80000, 120000, 160000 },
	 {  100000, 150000, 200000 },
	 {  120000, 180000, 240000 }};
	
	/**
	 * Per-curve bronze, silver and gold limits, compared directly with score.time in addNewScore;
	 * the limits shrink left to right, so the better tiers need faster clears.
	 */
	public static final transient long[][] timeTargets = 
	{{ 150000000000l, 102000000000l, 65000000040l },
	 { 300000000000l, 210000000000l, 135000000000l },
	 { 600000000000l, 420000000000l, 255000000000l },
	 { 900000000000l, 630000000000l, 375000000000l },
	 {1080000000000l, 840000000000l, 495000000000l },
	 {1320000000000l, 960000000000l, 615000000000l },
	 {1560000000000l, 1200000000000l, 735000000000l }};
	
	/**
	 * String representation of the ranks.  Can have at least one entry.
	 * The number of rank requirements must equal the number of ranks then.
	 */
	public static final transient String[] ranks = 
    {"Newbie",
	"Beginner",
	"Novice",
	"Amateur",
	"Student",
	"Rookie",
	"Apprentice",
	"Adept",
	"Talented",
	"Pro",
	"Expert",
	"Ace",
	"Gifted",
	"Champion",
	"Virtuoso",
	"Master",
	"Grandmaster",
	"Paragon"};
	
	/**
	 * What an ideal rank count would be.
	 */
	public transient int totalRankValue;
	
	/**
	 * Medal count needed for each rank, spread linearly from 0 up to totalRankValue.
	 */
	public static final int[] RANK_REQUIREMENTS = new int[ranks.length];
	
	/**
	 * Overrides the medal thresholds in updatePlayerInfo, granting three previews and the hold
	 * key; the flag is serialized like any other public field.
	 */
	public boolean isGodAccount() { return godAccount; }
	
	/**
	 * Average rotations per block over the recorded history.
	 * @return the average, or NO_SKILL_DATA with fewer than five entries
	 */
	public float getAvgRotationPB()
	{
		// Slots equal to NO_SKILL_DATA are skipped, so only recorded games count. For example,
		// entries 1.0, 1.2, 1.1, 0.9 and 1.3 sum to 5.5, and 5.5 over 5 gives 1.1.
		float totalRPB = 0.0f;
		int dataCount = 0;
		for(float rotationPerBlock : rotationsPerBlockHistory)
		{
			if(rotationPerBlock != NO_SKILL_DATA)
			{
				totalRPB += rotationPerBlock;
				dataCount++;
			}
		}
		
		float avgRPB = NO_SKILL_DATA;
		// With fewer than five recorded games this returns NO_SKILL_DATA, which updatePlayerInfo
		// treats as no skill medals.
		if(dataCount >= 5)
			avgRPB = totalRPB / dataCount;
		return avgRPB;
	}
	
	/**
	 * Average shifts per block over the recorded history.
	 * @return the average, or NO_SKILL_DATA with fewer than five entries
	 */
	public float getAvgShiftPB()
	{
		// Mirrors getAvgRotationPB over the shift history, with the same five-entry minimum.
		float totalSPB = 0.0f;
		int dataCount = 0;
		for(float shiftPerBlock : shiftsPerBlockHistory)
		{
			if(shiftPerBlock != NO_SKILL_DATA)
			{
				totalSPB += shiftPerBlock;
				dataCount++;
			}
		}
		
		float avgSPB = NO_SKILL_DATA;
		if(dataCount >= 5)
			avgSPB = totalSPB / dataCount;
		return avgSPB;
	}
		
	/**
	 * Scores from any other source change nothing. Each check stores score.ID rather than the
	 * measured value, so later comparisons read the stored record back through Database.
	 */
	public void addNewScore(Score score)
	{
		// only score new singleplayer scores, please.
		if(score.getSource() != Score.Source.SINGLEPLAYER)
			return;

		// Used for conversion / access
		SPLevelSystem ls = (SPLevelSystem)score.levelSystem;
		// The category picks the progress array in step 5, the curve picks the column of every
		// per-curve array, and the variation picks the row of the dig, blink and target arrays.
		SPLevelSystem.Category type = ls.getCategory();
		SPLevelSystem.Curve curve = ls.getCurve();
		int variation = ls.getVariation();
		
		// 1.  Place in best time
		if(score.message == Score.EndMessage.ALL_CLEAR &&
		  (bestTimes[curve.ordinal()] == NO_DATA||
		   score.time < Database.getTime(bestTimes[curve.ordinal()])))
		{
			// Only all-clear runs compete for best time, and a strictly lower time is needed, so
			// on a tie the older record stays.
			bestTimes[curve.ordinal()] = score.ID;
		}
		
		// 2.  Place in highest score
		if(bestScores[curve.ordinal()] == NO_DATA||
		   score.score > Database.getSPScoreValue(bestScores[curve.ordinal()]))
		{
			// A strictly higher score replaces the record, while an empty slot accepts any score,
			// even zero.
			bestScores[curve.ordinal()] = score.ID;
		}
		
		// 3.  Score challenges (this score was higher than an associated first-time challenge)
		for(int scoreChallenge = 0; scoreChallenge < scoreTargets[curve.ordinal()].length; scoreChallenge++)
		{
			// Not already filled in && the score was satisfied
			if(scoreChallenges[scoreChallenge][curve.ordinal()] == NO_DATA&&
			   score.score >= scoreTargets[curve.ordinal()][scoreChallenge])
				scoreChallenges[scoreChallenge][curve.ordinal()] = score.ID;
		}
		
		// 4.  Time challenges (this score was lower than an associated first-time challenge)
		for(int timeChallenge = 0; timeChallenge < timeTargets[curve.ordinal()].length; timeChallenge++)
		{
			// Reached the end && not already filled in && fast enough
			if(score.survivalLevel == score.levelSystem.maxSurvivalLevel() &&
			   timeChallenges[timeChallenge][curve.ordinal()] == NO_DATA   &&
			   score.time <= timeTargets[curve.ordinal()][timeChallenge])
			{
				// Like the score tiers above, a tier is set only once and keeps the first
				// qualifying ID. On curve ordinal 1, for example, a score of 35000 fills score
				// tiers 0 and 1 but not 2. A time tier also requires that the run reached the
				// level system's maximum survival level.
				timeChallenges[timeChallenge][curve.ordinal()] = score.ID;
			}
		}
		
		// 5.  Game type categorization
		int[] progressTarget         = null;
		int[] selectionTarget        = null;
		// SURVIVE and CRAZY have one progress array per curve, while DIG, BLINK and TARGET use
		// this variation's row. Any other category leaves progressTarget null, so no progress is
		// recorded.
		switch(type)
		{
			case SURVIVE:
				progressTarget = survivalLevel;
				break;
			case CRAZY:
				progressTarget = crazyLevel;
				break;
			case DIG:
				progressTarget = digLevel[variation];
				selectionTarget = selectedDigVariation;
				break;
			case BLINK:
				progressTarget = blinkLevel[variation];
				selectionTarget = selectedStrobeVariation;
				break;
			case TARGET:
				progressTarget = targetLevel[variation];
				selectionTarget = selectedPerfectVariation;
				break;
			default:
				break;
		}
		
		// -- The end: Update bests and send to Database, please.
		if(progressTarget != null &&
		   (progressTarget[curve.ordinal()] == NO_DATA ||
		    score.survivalLevel > Database.getSPSurvivalLevel(progressTarget[curve.ordinal()])))
		{
			// The run with the highest survival level is kept, and a tie keeps the earlier ID.
			// progressTarget aliases a field or one of its rows, so this write updates the
			// player's arrays directly.
			progressTarget[curve.ordinal()] = score.ID;
		}
		
		// 6.  Skill values
		if(score.blocksFallen > 20)
		{
			// Games of 20 or fewer blocks are not recorded. Each array shifts right by one,
			// dropping index 14, so the newest rate lands at index 0.
			for(int k = rotationsPerBlockHistory.length - 1; k >= 1; k--)
				rotationsPerBlockHistory[k] = rotationsPerBlockHistory[k-1];
			rotationsPerBlockHistory[0] = score.getRotationsPerBlock();
			for(int k = shiftsPerBlockHistory.length - 1; k >= 1; k--)
				shiftsPerBlockHistory[k] = shiftsPerBlockHistory[k-1];
			shiftsPerBlockHistory[0] = score.getShiftsPerBlock();
		}
		
		// Runs before saving so that the stored medals, unlocks and rank reflect this score.
		updatePlayerInfo();
		Database.savePlayer(score.player);
	}
	
	/**
	 * Rebuilds all derived state from scratch in fresh arrays, so repeated calls on the same
	 * records give the same result.
	 */
	public void updatePlayerInfo() {
		medals = new int[Medal.count()];
		totalMedals = new int[Medal.count()];
		int curveIndex;
		int bestLevel;
		boolean medalWon;
		for(SPLevelSystem.Curve curve : SPLevelSystem.Curve.values())
		{
			curveIndex = curve.ordinal();
			// Survive
			totalMedals[survivalMedalType[curveIndex].ordinal()]++;
			// A survival medal needs the stored run's survival level to be at least the curve's
			// level count.
			bestLevel = Database.getSPSurvivalLevel(survivalLevel[curveIndex]);
			
			// if you've achieved higher than the levels, etc, you should get the medal if it's higher.
			if(bestLevel >= curve.getLevelCount())
				medals[survivalMedalType[curveIndex].ordinal()]++;
			// Crazy
			totalMedals[crazyMedalType[curveIndex].ordinal()]++;
			// Unlike survival, crazy skips the Database lookup when no run is stored.
			if(crazyLevel[curveIndex] != NO_DATA)
			{
				bestLevel = Database.getSPSurvivalLevel(crazyLevel[curveIndex]);
				if(bestLevel >= curve.getLevelCount()) // Finished this level OR levels ahead
					medals[crazyMedalType[curveIndex].ordinal()]++;
			}
			// Dig, Blink, Target
			int difficulty;
			// difficulty is the variation row for dig, blink and target and the tier row for score
			// and time. Each pass therefore adds five possible medals to the curve.
			for(difficulty = 0; difficulty < 3; difficulty++ )
			{
				// -- dig
				totalMedals[digMedalType[difficulty][curveIndex].ordinal()]++;
				medalWon = Database.getSPSurvivalLevel(digLevel[difficulty][curveIndex]) >= curve.getLevelCount();
				
				if(medalWon)
					medals[digMedalType[difficulty][curveIndex].ordinal()]++;
				// -- blink
				totalMedals[blinkMedalType[difficulty][curveIndex].ordinal()]++;
				medalWon = Database.getSPSurvivalLevel(blinkLevel[difficulty][curveIndex]) >= curve.getLevelCount();
				
				if(medalWon)
					medals[blinkMedalType[difficulty][curveIndex].ordinal()]++;
				// -- target
				totalMedals[targetMedalType[difficulty][curveIndex].ordinal()]++;
				medalWon = Database.getSPSurvivalLevel(targetLevel[difficulty][curveIndex]) >= curve.getLevelCount();
				
				if(medalWon)
					medals[targetMedalType[difficulty][curveIndex].ordinal()]++;
				// -- score
				totalMedals[scoreMedalType[difficulty][curveIndex].ordinal()]++;
				// Score and time medals only need a filled tier slot, because addNewScore checked
				// the threshold when it filed the score.
				medalWon = scoreChallenges[difficulty][curveIndex] != NO_DATA;
				
				if(medalWon)
					medals[scoreMedalType[difficulty][curveIndex].ordinal()]++;
				// -- time
				totalMedals[timeMedalType[difficulty][curveIndex].ordinal()]++;
				medalWon = timeChallenges[difficulty][curveIndex] != NO_DATA;
				
				if(medalWon)
					medals[timeMedalType[difficulty][curveIndex].ordinal()]++;
			}
		}
		int k;
		// Index k is both the target index and the medal ordinal, so each of the four targets adds
		// one possible medal of its own type. An average rotation of 1.1, for example, meets 1.3
		// and 1.15 and earns bronze and silver.
		for(k = 0; k < rotationTargets.length; k++ )
		{
			totalMedals[k]++;
			if(getAvgRotationPB() != NO_SKILL_DATA && getAvgRotationPB() <= rotationTargets[k])
				medals[k]++;
		}
		for(k = 0; k < shiftTargets.length; k++ )
		{
			totalMedals[k]++;
			if(getAvgShiftPB() != NO_SKILL_DATA && getAvgShiftPB() <= shiftTargets[k])
				medals[k]++;
		}
		
		// Only the first four medal types count toward previews and hold; with Medal's four
		// constants, this is every medal.
		int medalCount = medals[0] + medals[1] + medals[2] + medals[3];
		// A fresh array clears any earlier HOLD unlock before the standard keys are set, so hold
		// must be earned again on each recount.
		buttonEnabled = new boolean[KeyConfig.Key.values().length];
		buttonEnabled[KeyConfig.Key.SHIFT_LEFT.ordinal()] = true;
		buttonEnabled[KeyConfig.Key.SHIFT_RIGHT.ordinal()] = true;
		buttonEnabled[KeyConfig.Key.ROTATE_CW.ordinal()] = true;
		buttonEnabled[KeyConfig.Key.SOFT_DROP.ordinal()] = true;
		buttonEnabled[KeyConfig.Key.PAUSE.ordinal()] = true;
		buttonEnabled[KeyConfig.Key.ROTATE_CCW.ordinal()] = true;
		buttonEnabled[KeyConfig.Key.FLIP.ordinal()] = true;
		buttonEnabled[KeyConfig.Key.ROTATE_CCW_ALT.ordinal()] = true;
		buttonEnabled[KeyConfig.Key.HARD_DROP.ordinal()] = true;
		buttonEnabled[KeyConfig.Key.FIRM_DROP.ordinal()] = true;
		buttonEnabled[KeyConfig.Key.JUMP_RIGHT.ordinal()] = true;
		buttonEnabled[KeyConfig.Key.JUMP_LEFT.ordinal()] = true;
		
		// Preview count check
		if(medalCount >= previewTargets[2] || 
		   isGodAccount())
		{
			// God accounts get three previews whatever their medals. Otherwise, for example, 30
			// medals passes 28 but not 40, which gives two previews.
			previewsEnabled = 3;
		}
		else if(medalCount >= previewTargets[1] )
			previewsEnabled = 2;
		else if(medalCount >= previewTargets[0] )
			previewsEnabled = 1;
		else
			previewsEnabled = 0;
		
		// Hold check
		if(medalCount >= holdTarget || isGodAccount())
			buttonEnabled[KeyConfig.Key.HOLD.ordinal()] = true;
		
		// The rank sums every medal type, separately from medalCount.
		internalRankRawValue = 0;
		for(k = 0; k < medals.length; k++)
			internalRankRawValue += medals[k];
		
		// Walks up RANK_REQUIREMENTS while the raw count meets each threshold and keeps the last
		// rank met. With 18 ranks and 127, thresholds are k*127/17 in integer division, so rank 2
		// needs 14 and rank 3 needs 22; a raw count of 20 yields rank 2.
		internalRank = 0;
		k = 0;
		while( k < RANK_REQUIREMENTS.length &&
			  internalRankRawValue >= RANK_REQUIREMENTS[k])
		{
			internalRank = k;
			k++;
		}
	}
	
	public int getInternalRank()
	{
		return internalRank;
	}
	
	public int[] getCurrentMedals()
	{
		// Returns a copy, so a caller's changes do not reach the stored counts.
		return medals.clone();
	}
	
	public int[] getTotalMedals()
	{
		return totalMedals.clone();
	}
	
	/**
	 * Builds the serialized form of this data.
	 * @param name name of the root element
	 */
	public Element getSerializedVersion(String name)
	{
		// Fields are found by reflection, so a new public, non-static, non-transient field is
		// serialized with no change here.
		Element root = new Element(name);
		root.setAttribute(new Attribute("version", Long.toString(serialVersionUID)));
		
		Field[] fields = SPData.class.getDeclaredFields();
		for(Field field : fields)
		{
			// Ignore non-serial data.
			if(Modifier.isTransient(field.getModifiers()) ||
			   Modifier.isStatic(field.getModifiers()))
				continue;
			
			// Figure out what to do with it based upon its type
			if(field.getType().isArray())
			{
				try {
					// getField finds only public fields. Any failure prints the stack trace and
					// leaves that field out of the tree.
					Object value = SPData.class.getField(field.getName()).get(this);
					
					// Special wrapping
					if(field.getName().matches("survivalLevel")  ||
					   field.getName().matches("crazyLevel")     ||
					   field.getName().matches("bestScores")     ||
					   field.getName().matches("bestTimes")      ||
					   field.getName().matches("selectedDigDifficulty")  ||
					   field.getName().matches("selectedStrobeDifficulty")  ||
					   field.getName().matches("selectedPerfectDifficulty"))
					{				
						// Chooses the wrapped enum
						root.addContent(Utilities.turnArrayIntoElement(field.getName(), value, SPLevelSystem.Curve.class));
					} else if(field.getName().matches("digLevel")          ||
							  field.getName().matches("blinkLevel")        ||
							  field.getName().matches("targetLevel")       ||
							  field.getName().matches("timeChallenges")    ||
							  field.getName().matches("scoreChallenges"))
					{
						// One element named after the field holds a child per row, named index0,
						// index1 and so on, each keyed by Curve; the loader reads the rows back in
						// document order.
						Element arrayRoot = new Element(field.getName());
						int[][] fieldData = (int[][])value;
						for(int k = 0; k < fieldData.length; k++)
							arrayRoot.addContent(Utilities.turnArrayIntoElement("index" + k, fieldData[k], SPLevelSystem.Curve.class));
						root.addContent(arrayRoot);
					} else // plain, unwrapped array
						root.addContent(Utilities.turnArrayIntoElement(field.getName(), value));
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (NoSuchFieldException e) {
					e.printStackTrace();
				} catch (SecurityException e) {
					e.printStackTrace();
				}
			} else {
				try {
					Element thisFieldElement = new Element(field.getName());
					Object currentValue = SPData.class.getField(field.getName()).get(this);
					// Scalars are written as toString text, which the loader parses back for int,
					// boolean and String fields.
					thisFieldElement.setText(currentValue.toString());
					root.addContent(thisFieldElement);
				} catch (IllegalArgumentException e) {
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
		
	 return root;
	}
	
	public SPData()
	{
		for(int k = 0; k < rotationsPerBlockHistory.length; k++)
			rotationsPerBlockHistory[k] = NO_SKILL_DATA;
		for(int k = 0; k < shiftsPerBlockHistory.length; k++)
			shiftsPerBlockHistory[k] = NO_SKILL_DATA;
		sawFirstStory = false;
		sawHoldUnlocked = false;
		sawIntroVictoryStory = new boolean[5];
		sawPreviewUnlocked = new boolean[3];
		// RANK_REQUIREMENTS is static, so every construction rewrites the shared table with the
		// same values. The ranks.length check avoids dividing by zero when only one rank exists,
		// and the last entry is set to totalRankValue directly.
		this.totalRankValue = 127;
		if(ranks.length > 1)
			for(int k = 0; k < ranks.length; k++)
				if(k != ranks.length - 1)
					RANK_REQUIREMENTS[k] = k * totalRankValue / (ranks.length - 1);
		RANK_REQUIREMENTS[ranks.length - 1] = totalRankValue;
	}
	/**
	 * Constructs the data from its serialized form.
	 * @param root
	 */
	public SPData(Element root)
	{
		// Defaults come first so that fields missing from the element keep fresh-player values.
		for(int k = 0; k < rotationsPerBlockHistory.length; k++)
			rotationsPerBlockHistory[k] = NO_SKILL_DATA;
		for(int k = 0; k < shiftsPerBlockHistory.length; k++)
			shiftsPerBlockHistory[k] = NO_SKILL_DATA;
		sawFirstStory = false;
		sawHoldUnlocked = false;
		sawIntroVictoryStory = new boolean[5];
		sawPreviewUnlocked = new boolean[3];
		this.totalRankValue = 127;
		if(ranks.length > 1)
			for(int k = 0; k < ranks.length; k++)
				if(k != ranks.length - 1)
					RANK_REQUIREMENTS[k] = k * totalRankValue / (ranks.length - 1);
		RANK_REQUIREMENTS[ranks.length - 1] = totalRankValue;
		
		try {
			String setting, valueString;
			Class<?> type;
			List<Element> children = root.getChildren();
			
			for(Element child : children)
			{
				try {
					setting     = child.getName();
					valueString = child.getText();
					// Each child's name must match a public field. An unknown name throws
					// NoSuchFieldException, which is reported, and loading moves on to the next
					// child.
					type = SPData.class.getField(setting).getType();
					
					if(type.equals(int.class))
						SPData.class.getField(setting).set(this, Integer.parseInt(valueString));
					else if(type.equals(boolean.class))
						SPData.class.getField(setting).set(this, Boolean.parseBoolean(valueString));
					else if(type.equals(String.class))
						SPData.class.getField(setting).set(this, valueString);
					else if(type.equals(float[].class))
						SPData.class.getField(setting).set(this, Utilities.deserializeFloatArray(child));
					else if(type.equals(boolean[].class))
						SPData.class.getField(setting).set(this, Utilities.deserializeBooleanArray(child));
					else if(type.equals(int[].class))
					{
						// Curve-keyed arrays use the enum-aware reader to match how
						// getSerializedVersion wrote them; other int arrays use the plain reader.
						if(setting.matches("survivalLevel")  ||
						   setting.matches("crazyLevel")     ||
						   setting.matches("bestScores")     ||
						   setting.matches("bestTimes")      ||
						   setting.matches("selectedDigDifficulty")  ||
						   setting.matches("selectedStrobeDifficulty")  ||
						   setting.matches("selectedPerfectDifficulty"))
						{
							SPData.class.getField(setting).set(this, 
								Utilities.deserializeIntArray(child, SPLevelSystem.Curve.class));
						}
						else
							SPData.class.getField(setting).set(this, 
								Utilities.deserializeIntArray(child));
					}
					else if(type.equals(int[][].class))
					{
						if(setting.matches("digLevel")     ||
							setting.matches("targetLevel") ||
							setting.matches("blinkLevel")  ||
							setting.matches("scoreChallenges")  ||
							setting.matches("timeChallenges"))
						{
							List<Element> arrayChildren = child.getChildren();
							int k = 0;
							// Rows are sized from the saved children rather than the field's
							// default, so the loaded array has as many rows as were written.
							int[][] values = new int[arrayChildren.size()][];
							for(Element arrayChild : arrayChildren)
							{
								values[k] = Utilities.deserializeIntArray(arrayChild, SPLevelSystem.Curve.class);
								k++;
							}
							SPData.class.getField(setting).set(this, values);
						}
					}
					// Item in it, but not on the system, ignore
				} catch (NoSuchFieldException e) {
					System.out.println("Field: " + child.getName() + 
							           " was found in the SPData's data, but does not exist for player class.  Ignoring.");
				}
			}
		} catch (SecurityException e1) {
			// These catches sit outside the loop, so an error such as non-numeric int text stops
			// reading the remaining children. Fields set before the error keep their loaded
			// values.
			e1.printStackTrace();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}
}
