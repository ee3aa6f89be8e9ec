package jester.scoring;

import jester.Blocks;
import jester.GameState;
import jester.blockGenerators.BagGenerator;
import jester.logic.PlayLogic;

/**
 * Same as HeritageTwoScoring but now you can dig!
 */

public class HeritageTwoDigScoring extends HeritageTwoScoring {

	int garbageCounter = 0;		   // Pieces placed without a line clear since the last garbage row.
	int patternIndex   = 0;
	private transient Blocks garbageBlocks;    // The Blocks object used to make random garbage columns.
	private transient BagGenerator blockGen;   // The BagGenerator used for making random garbage columns.
	PlayLogic gameLogic;

	public HeritageTwoDigScoring(PlayLogic gameLogic, Score.Source source) {
		super(gameLogic, source);

		garbageBlocks = gameLogic.blocks;
		blockGen = new BagGenerator(garbageBlocks, 7);
		
		this.gameLogic = gameLogic;
	}

	/**
	 * Adds proper points for the number of lines cleared and level.
	 */
	public void linesCleared(GameState state, int count, boolean isSpin) {
		super.linesCleared(state,count,isSpin);

		if (count == 0) {
			garbageCounter++;
			// The threshold drops by one every 100 levels: 13 pieces without a clear at level 0, 8
			// at level 500.
			if (garbageCounter >= 13 - (Math.floor(score.survivalLevel/100))) {
				// Generate a garbage row and push it onto the field.
				gameLogic.addGarbageLines(state.graph.generateRow(gameLogic.getLevelSystem().garbageType(score.level), blockGen, gameLogic.blocks));
				// patternIndex is only incremented in this class.
				patternIndex++;
				garbageCounter = 0;
			}

		}

	}

}
