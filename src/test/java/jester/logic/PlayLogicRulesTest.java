package jester.logic;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import jester.blockGenerators.GuidelineGenerator;
import jester.config.LevelSystem;
import jester.gui.Game;
import jester.rotationSystems.GuidelinesRotation;
import jester.scoring.HeritageTwoScoring;
import jester.scoring.Score;

import org.junit.Test;

public class PlayLogicRulesTest {

	@Test
	public void levelSystemFileChoosesRotationGeneratorAndScoring() throws Exception {
		File file = File.createTempFile("rules", ".jLevelSystem");
		file.deleteOnExit();
		Files.write(file.toPath(), ("<LevelSystem><scoring>HeritageTwo</scoring>"
				+ "<level><rotation>Basic</rotation><generator>Bag</generator></level></LevelSystem>").getBytes("UTF-8"));
		Game game = new Game(null) {
			@Override
			public void countdownValueChanged(int value) { }
		};
		PlayLogic logic = new PlayLogic(game, new LevelSystem(file), Score.Source.PRACTICE, System.nanoTime());
		logic.stopRunning();

		assertEquals(GuidelinesRotation.class, logic.rotationSystem.getClass());
		assertEquals(GuidelineGenerator.class, logic.blockGenerator.getClass());
		assertEquals(HeritageTwoScoring.class, logic.scoreSystem.getClass());
	}
}
