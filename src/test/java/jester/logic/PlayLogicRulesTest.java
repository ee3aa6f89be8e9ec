package jester.logic;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import jester.TemporaryStart;
import jester.blockGenerators.GuidelineGenerator;
import jester.config.LevelSystem;
import jester.rotationSystems.GuidelinesRotation;
import jester.scoring.HeritageTwoScoring;

import org.junit.Test;

public class PlayLogicRulesTest {

	@Test
	public void levelSystemFileChoosesRotationGeneratorAndScoring() throws Exception {
		File file = File.createTempFile("rules", ".jLevelSystem");
		file.deleteOnExit();
		Files.write(file.toPath(), ("<LevelSystem><scoring>HeritageTwo</scoring>"
				+ "<level><rotation>Basic</rotation><generator>Bag</generator></level></LevelSystem>").getBytes("UTF-8"));
		PlayLogic logic = TemporaryStart.stoppedLogic(new LevelSystem(file));

		assertEquals(GuidelinesRotation.class, logic.rotationSystem.getClass());
		assertEquals(GuidelineGenerator.class, logic.blockGenerator.getClass());
		assertEquals(HeritageTwoScoring.class, logic.scoreSystem.getClass());
	}
}
