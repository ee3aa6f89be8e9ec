package jester;

import java.io.File;
import java.io.Serializable;
import java.util.List;

import jester.config.ConfigManager;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * A set of the seven block shapes, indexed by type: 0 O, 1 Z, 2 S, 3 T, 4 J, 5 L, 6 I. The set
 * holds one Block per type and always hands out that same instance, so blocks of one set can be
 * compared by reference.
 */
public class Blocks implements Cloneable, Serializable {
	private static final long serialVersionUID = 1L;

	/** The piece letter of each type. */
	private static final char[] NAMES = { 'O', 'Z', 'S', 'T', 'J', 'L', 'I' };

	/** The built-in set; a block file that cannot be read gives these shapes. */
	public static Blocks defaultJesterBlocks = new Blocks(createDefaultBlocks());

	public final Block O_SHAPE;
	public final Block Z_SHAPE;
	public final Block S_SHAPE;
	public final Block T_SHAPE;
	public final Block J_SHAPE;
	public final Block L_SHAPE;
	public final Block I_SHAPE;

	/**
	 * Entry k is the block of type k. Every accessor hands out these instances and never copies
	 * them.
	 */
	private Block[] blocks;

	/**
	 * Loads blocks/[name].jBlocks from the working folder; when the file is missing or unreadable
	 * the default shapes are used.
	 */
	public Blocks(String name) {
		// For example, the name "standard" is read from ConfigManager.blocksDirectory as
		// "standard." followed by ConfigManager.blocksExtension.
		this(readBlocksOrDefault(new File(ConfigManager.blocksDirectory, name + "." + ConfigManager.blocksExtension)));
	}

	/**
	 * The array is kept as given; entry k must be the block of type k.
	 */
	private Blocks(Block[] blocks) {
		this.blocks = blocks;
		O_SHAPE = blocks[0];
		Z_SHAPE = blocks[1];
		S_SHAPE = blocks[2];
		T_SHAPE = blocks[3];
		J_SHAPE = blocks[4];
		L_SHAPE = blocks[5];
		I_SHAPE = blocks[6];
	}

	/**
	 * The type must be 0 to 6. Any other value throws ArrayIndexOutOfBoundsException.
	 */
	public Block getBlock(int type) {
		return blocks[type];
	}

	/**
	 * Repeated types give the same Block instance in several slots. A type outside 0 to 6 throws.
	 */
	public Block[] createBlockArray(int[] types) {
		Block[] result = new Block[types.length];
		for(int k = 0; k < types.length; k++) {
			result[k] = blocks[types[k]];
		}
		return result;
	}

	public static char getName(int type) {
		return NAMES[type];
	}

	public static char getName(Block block) {
		return NAMES[block.getType()];
	}

	public Object clone() {
		// Only the array is copied; the clone hands out the same Block instances as this set.
		return new Blocks(blocks.clone());
	}

	private static Block[] readBlocksOrDefault(File file) {
		try {
			return readBlocks(file);
		} catch(Exception e) {
			System.out.println("Unable to read blocks file " + file.getPath() + ", using the default blocks.");
			// This is the default set's own array, not a copy, so a set built here shares its
			// Block instances with defaultJesterBlocks.
			return defaultJesterBlocks.blocks;
		}
	}

	/**
	 * Reads a block file: a root element holding one "block" element per type in type order, each
	 * holding one "orientation" element per orientation, each holding its "row" elements as strings
	 * of 0 (empty) and 1 (brick), top row first. Throws when the file is missing, is no XML, or
	 * holds fewer than seven blocks.
	 */
	private static Block[] readBlocks(File file) throws Exception {
		List<Element> blockElements = new SAXBuilder().build(file).getRootElement().getChildren("block");
		// Only the first seven "block" elements are read and later ones are ignored. With fewer
		// than seven, get(type) throws and the defaults are used.
		Block[] result = new Block[NAMES.length];
		for(int type = 0; type < result.length; type++) {
			List<Element> orientations = blockElements.get(type).getChildren("orientation");
			// The orientation count and the row lengths come from the file as they stand, so
			// orientations may differ in size.
			int[][][] data = new int[orientations.size()][][];
			for(int o = 0; o < data.length; o++) {
				List<Element> rows = orientations.get(o).getChildren("row");
				data[o] = new int[rows.size()][];
				for(int r = 0; r < data[o].length; r++) {
					String row = rows.get(r).getTextTrim();
					data[o][r] = new int[row.length()];
					for(int c = 0; c < row.length(); c++) {
						// Subtracting '0' turns the character '1' into 1 and '0' into 0.
						data[o][r][c] = row.charAt(c) - '0';
					}
				}
			}
			result[type] = new Block(data, type);
		}
		return result;
	}

	/**
	 * The default shapes. Z, S, T, J and L sit in 3x3 grids, O and I in 4x4 grids. Orientation 0
	 * is the spawn orientation with its first brick row at row 1, and each next orientation is a
	 * quarter turn clockwise; every flat orientation rests on the bottom row of its grid, and the
	 * upright I stands in column 2.
	 */
	private static Block[] createDefaultBlocks() {
		int[][][][] shapes = {
			// O
			{
				{ {0,0,0,0}, {0,1,1,0}, {0,1,1,0}, {0,0,0,0} },
			},
			// Z
			{
				{ {0,0,0}, {1,1,0}, {0,1,1} },
				{ {0,0,1}, {0,1,1}, {0,1,0} },
			},
			// S
			{
				{ {0,0,0}, {0,1,1}, {1,1,0} },
				{ {1,0,0}, {1,1,0}, {0,1,0} },
			},
			// T
			{
				{ {0,0,0}, {1,1,1}, {0,1,0} },
				{ {0,1,0}, {1,1,0}, {0,1,0} },
				{ {0,0,0}, {0,1,0}, {1,1,1} },
				{ {0,1,0}, {0,1,1}, {0,1,0} },
			},
			// J
			{
				{ {0,0,0}, {1,1,1}, {0,0,1} },
				{ {0,1,0}, {0,1,0}, {1,1,0} },
				{ {0,0,0}, {1,0,0}, {1,1,1} },
				{ {0,1,1}, {0,1,0}, {0,1,0} },
			},
			// L
			{
				{ {0,0,0}, {1,1,1}, {1,0,0} },
				{ {1,1,0}, {0,1,0}, {0,1,0} },
				{ {0,0,0}, {0,0,1}, {1,1,1} },
				{ {0,1,0}, {0,1,0}, {0,1,1} },
			},
			// I
			{
				{ {0,0,0,0}, {1,1,1,1}, {0,0,0,0}, {0,0,0,0} },
				{ {0,0,1,0}, {0,0,1,0}, {0,0,1,0}, {0,0,1,0} },
			},
		};
		Block[] result = new Block[shapes.length];
		for(int type = 0; type < shapes.length; type++) {
			// The position in shapes becomes the block's type, so the order of shapes must match
			// NAMES.
			result[type] = new Block(shapes[type], type);
		}
		return result;
	}
}
