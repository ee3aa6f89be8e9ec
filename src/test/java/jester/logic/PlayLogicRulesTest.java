/*
 * Builds stopped game logic from level system XML written to a temporary file, so that only its
 * state and rules run. Checks which rotation, generator and scoring classes it picks, a
 * HeritageOne grade, and garbage rows built from block shapes on boards of two widths.
 */
package jester.logic;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import jester.Blocks;
import jester.Graph;
import jester.TemporaryStart;
import jester.blockGenerators.BlockGenerator;
import jester.blockGenerators.GuidelineGenerator;
import jester.config.LevelSystem;
import jester.rotationSystems.GuidelinesRotation;
import jester.scoring.HeritageTwoScoring;
import jester.scoring.Score;

import org.junit.Test;

public class PlayLogicRulesTest {

	/**
	 * The XML is written as UTF-8 to a file marked for deletion at exit, because LevelSystem is
	 * read from that file.
	 */
	private static PlayLogic logicFor(String levelSystem) throws Exception {
		File file = File.createTempFile("rules", ".jLevelSystem");
		file.deleteOnExit();
		Files.write(file.toPath(), levelSystem.getBytes("UTF-8"));
		return TemporaryStart.stoppedLogic(new LevelSystem(file));
	}

	@Test
	public void levelSystemFileChoosesRotationGeneratorAndScoring() throws Exception {
		// The names in the file differ from the class names it picks: rotation Basic gives
		// GuidelinesRotation, and generator Bag gives GuidelineGenerator.
		PlayLogic logic = logicFor("<LevelSystem><scoring>HeritageTwo</scoring>"
				+ "<level><rotation>Basic</rotation><generator>Bag</generator></level></LevelSystem>");

		assertEquals(GuidelinesRotation.class, logic.rotationSystem.getClass());
		assertEquals(GuidelineGenerator.class, logic.blockGenerator.getClass());
		assertEquals(HeritageTwoScoring.class, logic.scoreSystem.getClass());
	}

	@Test
	public void heritageOneShowsTheGradeItsScoreReached() throws Exception {
		PlayLogic logic = logicFor("<LevelSystem><scoring>HeritageOne</scoring><level></level></LevelSystem>");
		Score score = logic.scoreSystem.getScoreData();
		// With the score set to 399, a single cleared line makes the scoring set the grade on this
		// same Score object.
		score.score = 399;
		logic.scoreSystem.linesCleared(logic.getGameState(), 1, false);
		assertEquals("Grade 8", score.grade);
	}

	@Test
	public void blockShapedGarbageFitsABoardOfAnotherWidth() {
		// Every method returns block 0, the O, so each garbage row is cut from the same two-row
		// shape.
		BlockGenerator onlyO = new BlockGenerator() {
			public int getNextBlock() { return 0; }
			public int getRandomBlock() { return 0; }
			public int[] getFirstBlocks(int count) { return new int[count]; }
		};
		// The O shape is two rows high, so the narrow board is handed only its first row.
		new Graph(20, 4).generateRow(Graph.Garbage.RANDOM_BLOCKS, onlyO, Blocks.defaultJesterBlocks);
		Graph wide = new Graph(20, 10);
		// The row built for the wider board must hold one entry per column.
		assertEquals(wide.colCount(), wide.generateRow(Graph.Garbage.RANDOM_BLOCKS, onlyO, Blocks.defaultJesterBlocks).length);
	}
}
