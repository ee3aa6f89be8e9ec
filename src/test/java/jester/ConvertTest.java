/*
 * Writes a two-level system into the one file the converter reads, runs Convert.main with
 * System.out captured, and checks the printed Java against those levels. The second level is a
 * clone of the first with only its size changed, so the output is expected to clone levels[0] and
 * then set just sizeMode on levels[1].
 */
package jester;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import jester.config.Level;
import jester.config.LevelSystem;

import org.junit.After;
import org.junit.Test;

/** Runs the converter on the file it reads, rules/crazy/1~Beginner.jLevelSystem in the working folder. */
public class ConvertTest {
	private final File rules = new File("rules");

	/**
	 * Deletes the file, then its folder, then rules, because File.delete removes a folder only
	 * when it is empty; it runs after the test even if the test fails.
	 */
	@After
	public void removeRules() {
		new File(rules, "crazy/1~Beginner.jLevelSystem").delete();
		new File(rules, "crazy").delete();
		rules.delete();
	}

	@Test
	public void printsTheLevelsOfTheFileAsJava() throws Exception {
		Level first = new Level();
		first.colorMode = Level.Colors.CRAZY;
		Level second = (Level) first.clone();
		second.sizeMode = Graph.Size.BIG;
		new File(rules, "crazy").mkdirs();
		new LevelSystem(new Level[] {first, second}).saveAs(new File(rules, "crazy/1~Beginner.jLevelSystem"));

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream console = System.out;
		System.setOut(new PrintStream(out, true));
		try {
			Convert.main(new String[0]);
		} finally {
			System.setOut(console);
		}
		String source = out.toString();
		assertTrue(source, source.contains("Level[] levels = new Level[2];"));
		assertTrue(source, source.contains("levels[0].colorMode = Level.Colors.CRAZY;"));
		assertTrue(source, source.contains("levels[1] = (Level)levels[0].clone();"));
		assertTrue(source, source.contains("levels[1].sizeMode = Graph.Size.BIG;"));
	}
}
