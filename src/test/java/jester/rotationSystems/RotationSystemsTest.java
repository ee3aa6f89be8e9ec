package jester.rotationSystems;

import static org.junit.Assert.assertEquals;

import jester.Block;
import jester.Blocks;
import jester.GameState;
import jester.Graph;
import jester.TemporaryStart;
import jester.config.LevelSystem;
import jester.logic.PlayLogic;

import org.junit.BeforeClass;
import org.junit.Test;

public class RotationSystemsTest {
	private static PlayLogic logic;
	private static final Blocks BLOCKS = Blocks.defaultJesterBlocks;

	@BeforeClass
	public static void startLogic() throws InterruptedException {
		// A default level system is enough: the rotation systems only read the board and block
		// through this logic's state.
		logic = TemporaryStart.stoppedLogic(new LevelSystem());
	}

	/** A 24x10 board with rows fromRow to 24 filled in columns 1 to toCol, but for the {row, col} holes. */
	private static Graph board(int fromRow, int toCol, int... holes) {
		Graph graph = new Graph(24, 10);
		for (int r = fromRow; r <= 24; r++)
			for (int c = 1; c <= toCol; c++)
				graph.setSquare(r, c, 7);
		for (int k = 0; k < holes.length; k += 2)
			graph.setSquare(holes[k], holes[k+1], 10);
		return graph;
	}

	/** An empty board but for the square at row 10, column 5. */
	private static Graph blockedAt10x5() {
		Graph graph = new Graph(24, 10);
		graph.setSquare(10, 5, 7);
		return graph;
	}

	/** Puts the block on the board at the column and row and asks the system to turn it. */
	private static String turn(RotationSystem system, Graph graph, Block block, int from, int col, int row, int to) {
		GameState state = new GameState();
		state.graph = graph;
		state.currentBlock = block;
		state.orientation = from;
		state.blockX = col;
		// blockY counts 1/256 rows: row 22 is 5632, and a yOffset of -512 is two rows up.
		state.blockY = row * 256;
		// Each call replaces the logic's state, so each check sees only the board it builds.
		logic.setGameState(state);
		RotationData data = system.getRotationOffsets(to);
		// A null RotationData means the turn is refused.
		return data == null ? "refused" : data.xOffset + "," + data.yOffset;
	}

	// The J Spins demo: a J standing at the right wall turns flat into the two squares at its left.
	private static final Graph J_WALL = board(21, 8, 23, 8, 24, 8);

	@Test
	public void heritageSystemsKickOneColumnWithoutJesterAdditions() {
		// Both heritage systems must give the same answers.
		for (RotationSystem system : new RotationSystem[] {new HeritageOneRotation(logic), new HeritageTwoRotation(logic)}) {
			// Orientation 1 to 2 at column 9, row 22 kicks one column left into the two holes.
			assertEquals("-1,0", turn(system, J_WALL, BLOCKS.J_SHAPE, 1, 9, 22, 2));
			// Two columns are too far.
			assertEquals("refused", turn(system, board(21, 8, 23, 7, 24, 7, 24, 8), BLOCKS.J_SHAPE, 1, 9, 22, 2));
			// The center check refuses an L whose kick one column left would fit.
			assertEquals("refused", turn(system, blockedAt10x5(), BLOCKS.L_SHAPE, 0, 4, 10, 1));
			// No I wall kick, no ceiling kick: JesterRotation gives -1,0 and 0,-256 here.
			assertEquals("refused", turn(system, new Graph(24, 10), BLOCKS.I_SHAPE, 1, 8, 10, 0));
			assertEquals("refused", turn(system, board(24, 10, 24, 5), BLOCKS.T_SHAPE, 0, 4, 22, 2));
		}
	}

	@Test
	public void guidelinesFollowsItsKickTablesBothWays() {
		RotationSystem system = new GuidelinesRotation(logic);
		// Clockwise tries left before right, counter-clockwise right before left.
		assertEquals("-1,0", turn(system, blockedAt10x5(), BLOCKS.T_SHAPE, 0, 4, 10, 1));
		assertEquals("1,0", turn(system, blockedAt10x5(), BLOCKS.T_SHAPE, 0, 4, 10, 3));
		// An I lying on the floor stands up with its last kick: one right, two rows up.
		assertEquals("1,-512", turn(system, new Graph(24, 10), BLOCKS.I_SHAPE, 0, 3, 23, 1));
		// Guidelines does not give the J its kick into the two squares at the wall.
		assertEquals("refused", turn(system, J_WALL, BLOCKS.J_SHAPE, 1, 9, 22, 2));
	}

	@Test
	public void jesterKicksAnIAtTheLeftWallTwoRowsUp() {
		// A flat I at column 1 over squares that block it standing up in each column it may shift
		// to, and one row up.
		Graph graph = new Graph(24, 10);
		graph.setSquare(12, 3, 7);
		for (int col : new int[] {1, 2, 4, 5})
			graph.setSquare(13, col, 7);
		// The answer 0,-512 means two rows up with no column shift.
		assertEquals("0,-512", turn(new JesterRotation(logic), graph, BLOCKS.I_SHAPE, 0, 1, 10, 1));
	}

	@Test
	public void jesterTellsClockwiseFromCounterClockwise() {
		// A J or an L lying over a filled square below its center, with the top corner on its hook
		// side filled too: J refuses the clockwise turn, L the counter-clockwise one.
		Graph graph = new Graph(24, 10);
		graph.setSquare(12, 5, 7);
		graph.setSquare(10, 6, 7);
		assertEquals("refused", turn(new JesterRotation(logic), graph, BLOCKS.J_SHAPE, 0, 4, 10, 1));
		// The same J turned counter-clockwise is kicked one column left.
		assertEquals("-1,0", turn(new JesterRotation(logic), graph, BLOCKS.J_SHAPE, 0, 4, 10, 3));
		graph = new Graph(24, 10);
		graph.setSquare(12, 5, 7);
		graph.setSquare(10, 4, 7);
		// For the L the sides swap: clockwise kicks one column right, and counter-clockwise is
		// refused.
		assertEquals("1,0", turn(new JesterRotation(logic), graph, BLOCKS.L_SHAPE, 0, 4, 10, 1));
		assertEquals("refused", turn(new JesterRotation(logic), graph, BLOCKS.L_SHAPE, 0, 4, 10, 3));
	}
}
