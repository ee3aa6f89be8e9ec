package jester.gui.swing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import jester.Graph;
import jester.config.Level;
import jester.config.LevelSystem;

import org.junit.Test;

/**
 * Opens a level system file in the editor as Custom Games' Edit does, and saves it through the
 * File menu's Save.
 */
public class LevelEditorTest {

	private static File write(Level... levels) throws Exception {
		File file = new File(Files.createTempDirectory("jester-editor").toFile(), "Test.jLevelSystem");
		file.getParentFile().deleteOnExit();
		file.deleteOnExit();
		LevelSystem ls = new LevelSystem(levels);
		ls.setScoring("HeritageTwo");
		ls.setRandomInitialHoldBlock(true);
		ls.saveAs(file);
		return file;
	}

	@Test
	public void editorShowsAndSavesGoalsModesAndScoring() throws Exception {
		Level level = new Level();
		level.lineClears = 12;
		level.colorMode = Level.Colors.CRAZY;
		level.sizeMode = Graph.Size.BIG;
		File file = write(level);

		LevelEditor editor = new LevelEditor(file, false);
		LevelEditorPanel panel = editor.levelPanels.get(0);
		assertEquals(12, panel.lineClears.getValue());
		assertEquals("Crazy", panel.colorMode.getSelectedItem());
		assertEquals("Big", panel.sizeMode.getSelectedItem());
		assertEquals("HeritageTwo", editor.lsPanel.scoring.getSelectedItem());
		assertTrue(editor.lsPanel.randomInitialHoldBlock.isSelected());
		editor.save.doClick();
		editor.dispose();

		LevelSystem saved = new LevelSystem(file);
		assertEquals(12, saved.lineClears(0));
		assertEquals(Level.Colors.CRAZY, saved.colorMode(0));
		assertEquals(Graph.Size.BIG, saved.sizeMode(0));
		assertEquals("HeritageTwo", saved.scoring());
		assertTrue(saved.randomInitialHoldBlock());
	}

	@Test
	public void allFutureLevelsScopeReachesLaterLevelsOnly() throws Exception {
		File file = write(new Level(), new Level(), new Level());
		LevelEditor editor = new LevelEditor(file, false);
		editor.allFutureLevels.setSelected(true);
		editor.levelPanels.get(1).holdToNext.doClick(0);
		editor.save.doClick();
		editor.dispose();

		LevelSystem saved = new LevelSystem(file);
		assertFalse(saved.holdToNext(0));
		assertTrue(saved.holdToNext(1));
		assertTrue(saved.holdToNext(2));
	}
}
