/*
 * Writes level systems to temporary files and opens each one in a LevelEditor. It changes fields
 * through the editor's own components and saves with its Save item, then reads the file back as a
 * new LevelSystem to check what was stored. The last test drives the save file chooser instead: a
 * helper thread waits for the overwrite question and answers No, while the approval runs on the
 * event thread. findButton searches a window's component tree for that button.
 */
package jester.gui.swing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import jester.Graph;
import jester.config.Level;
import jester.config.LevelSystem;

import org.junit.Test;

/**
 * Opens a level system file in the editor as Custom Games' Edit does, and saves it through the
 * File menu's Save.
 */
public class LevelEditorTest {

	/**
	 * Each call makes its own temporary folder, so the fixed name Test.jLevelSystem never clashes.
	 * Files marked deleteOnExit are removed in reverse order of marking, so the file goes before
	 * its folder.
	 */
	private static File write(Level... levels) throws Exception {
		File file = new File(Files.createTempDirectory("jester-editor").toFile(), "Test.jLevelSystem");
		file.getParentFile().deleteOnExit();
		file.deleteOnExit();
		LevelSystem ls = new LevelSystem(levels);
		// A non-default scoring and random initial hold block are set so the tests can see that
		// both survive the editor.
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
		// doClick(0) presses level 1's box without the usual press delay. With All future levels
		// selected, the saved file should show it on levels 1 and 2 but not on level 0.
		editor.levelPanels.get(1).holdToNext.doClick(0);
		editor.save.doClick();
		editor.dispose();

		LevelSystem saved = new LevelSystem(file);
		assertFalse(saved.holdToNext(0));
		assertTrue(saved.holdToNext(1));
		assertTrue(saved.holdToNext(2));
	}

	@Test
	public void typedGlobalFieldsOutliveAddingALevel() throws Exception {
		File file = write(new Level());
		LevelEditor editor = new LevelEditor(file, false);
		// Text is typed into the global fields before a level is added and checked after, so
		// adding a level must not reset what the panel holds.
		editor.lsPanel.ID.setText("4242");
		editor.lsPanel.author.setText("Ada");
		editor.lsPanel.description.setText("Two levels");
		editor.addLevelAtEnd.doClick();
		assertEquals("Ada", editor.lsPanel.author.getText());
		editor.save.doClick();
		editor.dispose();

		LevelSystem saved = new LevelSystem(file);
		assertEquals(2, saved.getLevels().length);
		assertEquals(4242, saved.getID());
		assertEquals("Ada", saved.getAuthor());
		assertEquals("Two levels", saved.getDescription());
	}

	/** Save As of a name without the extension asks before it overwrites the file with it; No approves nothing. */
	@Test
	public void saveAsAsksBeforeOverwritingTheFileWithTheExtension() throws Exception {
		File file = write(new Level());
		LevelEditor editor = new LevelEditor(file, false);
		boolean[] approved = {false};
		// approved records whether the chooser ever fired APPROVE_SELECTION. It is an array so the
		// lambda can change it.
		editor.saveFC.addActionListener(e -> approved[0] |= e.getActionCommand().equals(JFileChooser.APPROVE_SELECTION));
		editor.saveFC.setDialogType(JFileChooser.SAVE_DIALOG);
		// A name without the extension, in the folder where Test.jLevelSystem already exists, so
		// approving it raises the Existing file question.
		editor.saveFC.setSelectedFile(new File(file.getParentFile(), "Test"));
		// Runs off the event thread, which stays inside approveSelection while the question is
		// open. It polls the open windows until the dialog shows, then clicks No on the event
		// thread.
		Thread answerNo = new Thread(() -> {
			JButton no = null;
			while (no == null)
				for (Window window : Window.getWindows())
					if (window.isShowing() && window instanceof JDialog && "Existing file".equals(((JDialog) window).getTitle()))
						no = findButton((JDialog) window, "No");
			SwingUtilities.invokeLater(no::doClick);
		});
		// Daemon, so a dialog that never appears cannot keep the JVM alive. join waits at most 5
		// seconds, and the isAlive assert catches that case.
		answerNo.setDaemon(true);
		answerNo.start();
		SwingUtilities.invokeAndWait(editor.saveFC::approveSelection);
		answerNo.join(5000);
		editor.dispose();
		assertFalse(answerNo.isAlive());
		assertFalse(approved[0]);
	}

	/**
	 * Searches nested containers depth first and returns the first JButton whose text matches
	 * exactly, or null if there is none.
	 */
	private static JButton findButton(Container container, String text) {
		for (Component component : container.getComponents()) {
			if (component instanceof JButton && text.equals(((JButton) component).getText()))
				return (JButton) component;
			if (component instanceof Container) {
				JButton found = findButton((Container) component, text);
				if (found != null)
					return found;
			}
		}
		return null;
	}
}
