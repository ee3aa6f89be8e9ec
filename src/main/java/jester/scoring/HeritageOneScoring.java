package jester.scoring;

import jester.GameState;
import jester.config.LevelSystem;
import jester.logic.PlayLogic;

/**
 * This is meant to implement the original TGM scoring.
 */
public class HeritageOneScoring extends Scoring {
    // The point values for each grade, starting at 9.
    private static int[] gradeScores = {0, 400, 800, 1400, 2000, 3500, 5500, 8000, 12000, 16000, 22000, 30000, 40000, 52000, 66000, 82000, 100000, 120000};

    // The grade names.
    private static String[] gradeNames = {"Grade 9", "Grade 8", "Grade 7", "Grade 6",
            "Grade 5", "Grade 4", "Grade 3", "Grade 2", "Grade 1", "Grade S1", "Grade S2",
            "Grade S3", "Grade S4", "Grade S5", "Grade S6", "Grade S7", "Grade S8", "Grade S9"};

    /**
     * A sentinel grade that getGrade maps to gmName instead of an index into gradeNames.
     */
    private static final int GM_GRADE = -1; // a constant for the symbolic GM grade.

    private long gmScore = 126000;
    private String gmName = "GM";
    /**
     * 810 seconds in nanoseconds; the long literal keeps the product from overflowing int.
     */
    private long gmTime = 810*1000000000L; //The GM time to beat (13:30).

    // gmTriggers[0]: 12000 points reached by survival level 300.
    // gmTriggers[1]: 40000 points reached by survival level 500.

    private boolean[] gmTriggers = {false, false};

    private int grade = 0;//Points to the grade in gradeNames that the player is on.

    private int comboValue;				//The current combo multiplier applied to scoring.
    private int tgmLevelsThisDifficulty;

    public HeritageOneScoring(PlayLogic gameLogic, Score.Source scoreSource) {
    	this.gameLogic = gameLogic;
        score = new Score(gameLogic.getLevelSystem(), scoreSource);
        tgmLevelsThisDifficulty = 0;
        comboValue = 1;
        gmTriggers = new boolean[] {false, false};
        grade = 0;
    }

    /**
     * Adds proper points for the number of lines cleared and level.
     */
    public void linesCleared(GameState state, int count, boolean isSpin) {
        // Combo grows by 2 per extra line: a triple after a double gives 1 + 2 + 4 = 7.
        if (count == 0)//If no lines were cleared, set the multiplier to 1
            comboValue = 1;
        else//Otherwise, increase the multiplier by 2*linesCleared-2 (so 0 for singles, 2 for doubles, 4 for triples etc.)
            comboValue += (2*count - 2);

        //Bravo award
        int bravo = 1;
        if (state.graph.isEmpty()) bravo = 4;

        // Example: level 10, double, no soft drop, combo 3, field not cleared: 1 * 2 * (ceil(12/4)
        // + 0) * 3 = 18 points.
        score.score += (int)(bravo*(count*(Math.ceil(((double)score.survivalLevel+count)/4) + (double)gameLogic.softDropFrameCount)* comboValue)); //add score

        //Check for grade point advancement
        while (grade + 1< gradeScores.length && score.score >= gradeScores[grade+1]) {
            grade++;
        }

        //Check for GM trigger conditions:

        if (score.score >= 12000 && score.survivalLevel<=300) {
            gmTriggers[0] = true;
        }
        if (score.score >= 40000 && score.survivalLevel<=500) {
            gmTriggers[1] = true;
        }

        //Increase the level and tgmLevelsThisDifficulty by the lines cleared:

        score.survivalLevel += count;
        tgmLevelsThisDifficulty += count;

        //Record line clear statistics and the grade.

        if (count > 0) {
            score.lineClearCounts[count-1]++;
            score.linesCleared++;
            // The displayed grade comes from the local grade found above.
            score.grade = gradeNames[grade];
        }
        
        updateLevel();
    }
    
    /**
     * Increase the level on piece lock.
     * Note that the level increase on piece lock is done after checking for lines but before falling.
     */
    public void pieceLocked(GameState state) {
    	score.blocksFallen++;
    	LevelSystem ls = gameLogic.getLevelSystem();
    	int maxTGMLevels = ls.getLevel(ls.maxLevel()).survivalLevels;
    	// The level stops at each xx99 and at the final level, so only a line clear moves past
    	// those points.
    	if (score.survivalLevel % 100 != 99 && score.survivalLevel != maxTGMLevels)//As long as we're not at the end of a 100-level interval...
    	{
    		score.survivalLevel++;
    		updateLevel();
    	}
    }

    //Handles the logic of ticking up the level.
    public void updateLevel() {
        LevelSystem ls = gameLogic.getLevelSystem();
        // The loop can cross more than one level boundary when several lines clear at once.
        while (score.survivalLevel >= ls.survivalLevels(score.level)) {

            score.level++;//Increase the level

            // Check for all clear

            if (score.level > ls.maxLevel()) {
                // Past the last level, the level goes back and is clamped to its final survival
                // level before the game ends.
                score.level--;
                score.survivalLevel = ls.getLevel(score.level).survivalLevels;
                gameLogic.requestImmediateEndGame(Score.EndMessage.ALL_CLEAR);
                break;
            }
            gameLogic.newLevel();
        }
    }
    public void newLevel(GameState state) {}
	
	/**
	 * Do nothing when a block lands.
	 */
	public void pieceLanded(GameState state) {
		
	}

    /**
     * Do nothing when a block rotates.
     */
    public void pieceRotated(GameState state) {}

    /**
     * Do nothing when a block shifts.
     */
    public void pieceShifted(GameState state) {
    	
    }

    /**
     * Do nothing when a piece spawns.
     */
    public void pieceSpawned(GameState gameState) {

    }

    /**
     * Do nothing when held.
     */
    public void pieceHeld(GameState gameState) {

    }

    /**
     * Pretty much pointless, but here to comply with the interface.
     */
    public void gameEnded(GameState gameState) {}

    /**
     * Do nothing when countdown value changes.
     */
    public void countdownValueChanged(int value) {

    }

    /**
     * Do nothing when game is paused.
     */
    public void gamePaused(GameState gameState) {

    }

    /**
     * Do nothing when game is unpaused.
     */
    public void gameUnpaused(GameState gameState) {

    }

    /**
     * Do nothing when a new frame is passed.
     */
    public void framePassed(GameState state, boolean activeFrame) {

    }
    /**
     * Pointless, but here to comply with the interface.
     */
    @Override
    public void gameEnding(GameState state) {

    }

    /**
	 * Returns the grade string corresponding to the grade number.
	 */
	public String getGrade() {

        // grade is only raised from 0 in this class, so this branch needs grade to be set to
        // GM_GRADE elsewhere.
        if (grade == GM_GRADE) return gmName;
		return gradeNames[grade];
	}
}
