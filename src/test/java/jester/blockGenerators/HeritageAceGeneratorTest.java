package jester.blockGenerators;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class HeritageAceGeneratorTest {

	/** The first pieces a game asks for start with neither type 0, 1 nor 2, and still fill a whole bag. */
	@Test
	public void firstBlocksNeverStartWithTheFirstThreeTypes() throws Exception {
		for (int game = 0; game < 200; game++) {
			// Eight pieces are asked for, so the first seven can be checked as one bag.
			int[] firstBlocks = new HeritageAceGenerator(null).getFirstBlocks(8);
			assertTrue(Arrays.toString(firstBlocks), firstBlocks[0] > 2);
			// The first seven must hold each type from 0 to 6 exactly once.
			int[] bag = Arrays.copyOf(firstBlocks, 7);
			Arrays.sort(bag);
			assertEquals("[0, 1, 2, 3, 4, 5, 6]", Arrays.toString(bag));
			// a new seed for the next generator
			Thread.sleep(1);
		}
	}
}
