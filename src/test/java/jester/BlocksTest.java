package jester;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import jester.config.ConfigManager;
import jester.config.LevelSystem;
import jester.logic.PlayLogic;
import jester.rotationSystems.RotationData;

import org.junit.BeforeClass;
import org.junit.Test;

public class BlocksTest {
	private static PlayLogic logic;
	private static final Blocks DEFAULT = Blocks.defaultJesterBlocks;

	@BeforeClass
	public static void startLogic() throws InterruptedException {
		// One stopped logic is shared by all tests; play hands it a new game state each time.
		logic = TemporaryStart.stoppedLogic(new LevelSystem());
	}

	/**
	 * Spawns the block at column 4, row 4 as the demo does, turns it to each orientation through
	 * the logic's rotation system, shifts it, drops it as far as the logic lets it and writes its
	 * bricks to the board.
	 * @return the row it stopped at
	 */
	private static int play(Graph board, Block block, int[] turns, int shift) {
		GameState state = new GameState();
		state.graph = board;
		state.currentBlock = block;
		state.blockX = 4;
		// Positions use 256 units per row, so row 4 is 1024.
		state.blockY = 4 * 256;
		logic.setGameState(state);
		for (int orientation : turns) {
			RotationData data = logic.rotationSystem.getRotationOffsets(orientation);
			// Every turn in these tests must fit in place; a kick fails the assert, and a refused
			// turn throws on the null.
			assertEquals(0, data.xOffset);
			assertEquals(0, data.yOffset);
			// getRotationOffsets does not change the state, so the test applies the orientation
			// itself and hands the state over again.
			state.orientation = orientation;
			logic.setGameState(state);
		}
		// The step is -1, 0 or 1; a shift of 0 skips the loop. Every single column on the way must
		// fit.
		for (int step = Integer.signum(shift); state.blockX != 4 + shift; state.blockX += step) {
			assertTrue(logic.canShiftTo(block, state.orientation, state.blockX + step, state.blockY));
		}
		// Drops one row (256 units) at a time until the next row down would not fit.
		while (logic.canShiftTo(block, state.orientation, state.blockX, state.blockY + 256)) {
			state.blockY += 256;
		}
		int[][] shape = block.getShape(state.orientation);
		for (int r = 0; r < shape.length; r++)
			for (int c = 0; c < shape[r].length; c++)
				if (shape[r][c] == 1)
					board.setSquare(state.blockY / 256 + r, state.blockX + c, block.getType());
		return state.blockY / 256;
	}

	/** The "Basics" demo: L turned clockwise twice, J and T flipped, S turned counter-clockwise. */
	@Test
	public void basicsDemoEndsWithTheBoardItsScriptSets() {
		Graph board = new Graph(24, 10);
		assertEquals(22, play(board, DEFAULT.L_SHAPE, new int[] {1, 2}, 0));
		assertEquals(22, play(board, DEFAULT.J_SHAPE, new int[] {2}, 3));
		assertEquals(22, play(board, DEFAULT.T_SHAPE, new int[] {2}, -3));
		assertEquals(22, play(board, DEFAULT.S_SHAPE, new int[] {1}, 5));

		// Each entry is {row, column, type}, written with setSquare just as play writes it.
		int[][] script = {
			{24, 4, 5}, {24, 5, 5}, {24, 6, 5}, {23, 6, 5},
			{24, 7, 4}, {23, 7, 4}, {24, 8, 4}, {24, 9, 4},
			{24, 1, 3}, {23, 2, 3}, {24, 2, 3}, {24, 3, 3},
			{24, 10, 2}, {23, 10, 2}, {23, 9, 2}, {22, 9, 2},
		};
		Graph expected = new Graph(24, 10);
		for (int[] square : script)
			expected.setSquare(square[0], square[1], square[2]);
		assertTrue(expected.equals(board));
	}

	private static void assertDefaultShapes(Block[] actual) {
		// Checks types 0 to 6, and the shape of every orientation of each.
		for (int type = 0; type < 7; type++) {
			Block expected = DEFAULT.getBlock(type);
			assertEquals(type, actual[type].getType());
			assertEquals(expected.orientCount(), actual[type].orientCount());
			for (int o = 0; o < expected.orientCount(); o++)
				assertArrayEquals(expected.getShape(o), actual[type].getShape(o));
		}
	}

	@Test
	public void missingFileGivesTheDefaultSet() {
		// An unknown set name must give the default shapes for all seven types.
		assertDefaultShapes(new Blocks("NoSuchBlockSet").createBlockArray(new int[] {0, 1, 2, 3, 4, 5, 6}));
	}

	@Test
	public void shippedFileHoldsTheDefaultShapes() {
		Blocks shipped = new Blocks(ConfigManager.defaultBlocks);
		// Read from the file, not handed the default set's blocks.
		assertNotSame(DEFAULT.O_SHAPE, shipped.O_SHAPE);
		assertDefaultShapes(shipped.createBlockArray(new int[] {0, 1, 2, 3, 4, 5, 6}));
	}
}
