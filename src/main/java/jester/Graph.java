/*
 * Keeps a game board as a byte grid framed by wall squares (11), with empty squares as 10,
 * punishment rows as 9 and other values as block types. New rows enter at the bottom through
 * addlLinesAtBottom, which pushes content upward above any stack of punishment rows, while
 * collapse squeezes out empty rows lying under content so everything settles downward. Inverting,
 * mirroring and resizing each build a new Graph, resizing by merging or splitting 2x2 groups of
 * squares. Garbage rows come from generateRow, whose random-blocks mode keeps a cut-out shape in
 * static fields shared by every Graph and hands it out one row per call.
 */
package jester;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Random;

import jester.blockGenerators.BlockGenerator;

public class Graph implements Cloneable, Serializable
{
	/**
	 * Selects the row-building branch in generateRow; getName gives the label listed with each
	 * constant.
	 */
	public static enum Garbage
	{
		RANDOM("Random"), RANDOM_BLOCKS("Random Blocks"), PATTERN_ONE("Pattern One"), ;

		private String name;

		Garbage(String name)
		{
			this.name = name;
		}

		public String getName()
		{
			return name;
		}
	}

	/**
	 * Scale of the board's squares: increaseSize merges 2x2 squares going SMALL to NORMAL to BIG,
	 * and decreaseSize splits each square into 2x2 going the other way.
	 */
	public static enum Size
	{
		NORMAL("Normal"), BIG("Big"), SMALL("Small");

		private String name;

		Size(String name)
		{
			this.name = name;
		}

		public String getName()
		{
			return name;
		}
	}

	private static final long serialVersionUID = 1L;
	/**
	 * Indexed [row][column] with row 0 at the top; the outer ring of rows and columns holds the
	 * wall value 11, so visible squares run from 1 to length minus 2 in each direction.
	 */
	private byte graph[][];
	boolean isInverted = false;
	boolean isMirrored = false;
	Size sizeMode = Size.NORMAL;

	public static transient byte[][] patternOne =
		{
				{ 11, 10, 8, 8, 8, 8, 8, 8, 8, 8, 8, 11 },
				{ 11, 10, 8, 8, 8, 8, 8, 8, 8, 8, 8, 11 },
				{ 11, 10, 8, 8, 8, 8, 8, 8, 8, 8, 8, 11 },
				{ 11, 10, 8, 8, 8, 8, 8, 8, 8, 8, 8, 11 },
				{ 11, 8, 8, 8, 8, 8, 8, 8, 8, 8, 10, 11 },
				{ 11, 8, 8, 8, 8, 8, 8, 8, 8, 8, 10, 11 },
				{ 11, 8, 8, 8, 8, 8, 8, 8, 8, 8, 10, 11 },
				{ 11, 8, 8, 8, 8, 8, 8, 8, 8, 8, 10, 11 },
				{ 11, 10, 10, 8, 8, 8, 8, 8, 8, 8, 8, 11 },
				{ 11, 10, 8, 8, 8, 8, 8, 8, 8, 8, 8, 11 },
				{ 11, 10, 8, 8, 8, 8, 8, 8, 8, 8, 8, 11 },
				{ 11, 8, 8, 8, 8, 8, 8, 8, 8, 10, 10, 11 },
				{ 11, 8, 8, 8, 8, 8, 8, 8, 8, 8, 10, 11 },
				{ 11, 8, 8, 8, 8, 8, 8, 8, 8, 8, 10, 11 },
				{ 11, 8, 8, 10, 8, 8, 8, 8, 8, 8, 8, 11 },
				{ 11, 8, 10, 10, 8, 8, 8, 8, 8, 8, 8, 11 },
				{ 11, 8, 10, 8, 8, 8, 8, 8, 8, 8, 8, 11 },
				{ 11, 8, 8, 8, 8, 8, 8, 8, 10, 8, 8, 11 },
				{ 11, 8, 8, 8, 8, 8, 8, 8, 10, 10, 8, 11 },
				{ 11, 8, 8, 8, 8, 8, 8, 8, 8, 10, 8, 11 },
				{ 11, 8, 8, 8, 8, 10, 10, 8, 8, 8, 8, 11 },
				{ 11, 8, 8, 8, 8, 10, 10, 8, 8, 8, 8, 11 },
				{ 11, 8, 8, 8, 8, 10, 8, 8, 8, 8, 8, 11 },
				{ 11, 8, 8, 8, 10, 10, 10, 8, 8, 8, 8, 11 }, };

	/**
	 * Position in patternOne for the PATTERN_ONE branch, kept per board; it is transient and not
	 * set by clone, so a copy or a deserialized board starts again at the first pattern row.
	 */
	private transient int patternOneIndex = 0;
	/**
	 * Cut-out shape and the next row to hand out for RANDOM_BLOCKS, static so one shape is spread
	 * over successive calls, even from different boards.
	 */
	private static transient byte[][] randomBlockRows = null;
	private static transient int randomBlockRow;
	private static final Random garbageRandom = new Random();
	/**
	 * Indexes 0 to 6 give block values and index 7 gives the empty value, so drawing modulo 7
	 * never yields an empty square while modulo 8 yields one about one time in eight.
	 */
	private static transient byte byteLookup[] = { 0, 1, 2, 3, 4, 5, 6, 10 };

	private Graph()
	{
	}

	public Graph(int rows, int columns, Size sizeMode, boolean inverted, boolean mirrored)
	{
		this(rows, columns);
		this.sizeMode = sizeMode;
		this.isInverted = inverted;
		this.isMirrored = mirrored;
	}

	/**
	 * Interior squares start empty; for 20 visible rows and 10 columns the array is 22 by 12.
	 */
	public Graph(int rows, int columns)
	{
		graph = new byte[rows + 2][columns + 2]; // extra wall rows and columns need to be built in.

		// ----------------------------------------------------------------------------
		// set the border walls.
		for (int r = 0; r < graph.length; r++)
		{
			for (int c = 0; c < graph[r].length; c++)
			{
				if (r == 0 || r == rows + 1 || c == 0 || c == columns + 1)
				{
					graph[r][c] = 11;
				}
				else
				{
					graph[r][c] = 10;
				}

			}
		}
	}

	/**
	 * Uses data as its grid without copying; the mode fields keep their defaults until the caller
	 * sets them.
	 */
	private Graph(byte[][] data)
	{
		graph = data;
	}

	/**
	 * Copies a board into a new size with bottom rows aligned and columns aligned on the left, so
	 * surplus rows are dropped from the top and surplus columns from the right. From 22x12 into
	 * 12x10 arrays, new rows 11 down to 0 take source rows 21 down to 10, and source interior
	 * columns 1 to 8 are kept.
	 */
	public Graph(Graph copyTarget, int rows, int columns)
	{
		this(rows, columns, copyTarget.getSizeMode(), copyTarget.isInverted(), copyTarget.isMirrored());
		for (int rCount = 0; rCount < rowCount() && rCount < copyTarget.rowCount(); rCount++)
		{
			int r1 = copyTarget.rowCount() - rCount - 1;
			int r2 = this.rowCount() - rCount - 1;
			// A row whose first interior square is 9 is rebuilt as a full punishment row across
			// the new width rather than copied square by square.
			if (copyTarget.getSquare(r1, 1) == 9)
			{
				for (int c2 = 1; c2 < colCount() - 1; c2++)
				{
					this.setSquare(r2, c2, 9);
				}
			}
			else
			{
				for (int cCount = 0; cCount < colCount() && cCount < copyTarget.colCount(); cCount++)
				{
					int c1 = cCount;
					int c2 = cCount;
					// Leaves the new board's own walls alone; source wall squares landing inside a
					// wider board are skipped, so those squares stay empty.
					if (r2 != 0 && r2 != rows + 1 && cCount != 0 && cCount != columns + 1)
					{
						if (copyTarget.getSquare(r1, c1) != 11)
						{
							setSquare(r2, c2, copyTarget.getSquare(r1, c1));
						}
					}
				}
			}
		}
		// Pulls content down over empty rows left under it by the copy.
		collapse();
	}

	public Graph clone()
	{
		// Each row array is copied, so the clone and this board share no rows.
		byte[][] data = new byte[rowCount()][colCount()];
		for (int rCount = 0; rCount < data.length; rCount++)
		{
			System.arraycopy(this.graph[rCount], 0, data[rCount], 0, graph[rCount].length);
		}
		Graph newGraph = new Graph(data);
		newGraph.sizeMode = this.sizeMode;
		newGraph.isInverted = this.isInverted;
		newGraph.isMirrored = this.isMirrored;
		return newGraph;
	}

	/**
	 * True when every square is empty or wall; a punishment square counts as content.
	 */
	public boolean isEmpty()
	{
		for (int rCount = 0; rCount < graph.length; rCount++)
		{
			for (int cCount = 1; cCount < graph[rCount].length; cCount++)
			{
				if (graph[rCount][cCount] != 10 && graph[rCount][cCount] != 11)
					return false;
			}
		}
		return true;
	}

	public int visibleRowCount()
	{
		return graph.length - 2;
	}

	public int visibleColCount()
	{
		return graph[0].length - 2;
	}

	public int rowCount()
	{
		return graph.length;
	}

	public int colCount()
	{
		return graph[0].length;
	}

	/**
	 * Removes each all-empty interior row lying below a row with content, shifting rows above it
	 * down one and adding a fresh empty row at the top, and returns how many were removed. Empty
	 * rows above the highest content are kept. Example: interior rows empty, content, empty,
	 * content become empty, empty, content, content, returning 1.
	 */
	public int collapse()
	{
		int linesCollapsed = 0;
		boolean toRemove;
		boolean sawNonEmpty = false;
		for (int rCount = 1; rCount < rowCount() - 1; rCount++)
		{
			toRemove = true;
			for (int cCount = 1; cCount < colCount() - 1; cCount++)
			{
				if (graph[rCount][cCount] != 10)
				{
					toRemove = false;
					sawNonEmpty = true;
				}
			}
			// Shifting moves row references; the row now at rCount was already checked, so the
			// scan simply continues.
			if (toRemove && sawNonEmpty)
			{
				linesCollapsed++;
				for (int k = rCount; k > 1; k--)
				{
					graph[k] = graph[k - 1];
				}
				// A new array is needed because row 2 now refers to the old row 1 array.
				graph[1] = newRow();
			}
		}
		return linesCollapsed;
	}

	/**
	 * Builds count rows with generateRow and inserts them at the bottom, newRows[0] lowest.
	 * Returns true when content in the top count interior rows was pushed off the board.
	 */
	public boolean addGarbageLines(Garbage type, int count, BlockGenerator blockGen, Blocks garbageBlocks)
	{
		byte[][] newRows = new byte[count][colCount()];
		for (int k = 0; k < count; k++)
		{
			newRows[k] = generateRow(type, blockGen, garbageBlocks);
		}
		return addlLinesAtBottom(newRows);
	}

	/**
	 * The given array itself becomes a board row.
	 */
	public boolean addGarbageLine(byte[] row)
	{
		return addlLinesAtBottom(new byte[][]
			{ row });
	}

	/**
	 * Inserts rows just above the punishment stack: everything above it moves up by rows.length,
	 * the top rows.length interior rows are lost, and rows[0] goes lowest. Returns whether any
	 * lost row held a non-empty square.
	 */
	private boolean addlLinesAtBottom(byte[][] rows)
	{
		boolean collision = false;
		for (int rCount = 1; rCount <= rows.length && rCount < graph.length - 1; rCount++)
		{
			for (int cCount = 1; cCount < graph[1].length - 1; cCount++)
			{
				if (graph[rCount][cCount] != 10)
					collision = true;
			}
		}

		int punishmentCount = punishmentLineCount();

		// Example with 22 rows, 2 punishment rows and 3 new rows: rows 1 to 15 take rows 4 to 18,
		// rows 16 to 18 receive the new rows with rows[0] at 18, and rows 19 and 20 stay
		// punishment rows.
		for (int rCount = 1; rCount < rowCount() - punishmentCount - rows.length - 1; rCount++)
		{
			graph[rCount] = graph[rCount + rows.length];
		}

		for (int rCount = rowCount() - punishmentCount - rows.length - 1; rCount < rowCount() - punishmentCount - 1; rCount++)
		{
			if (rCount > 1)
			{
				graph[rCount] = newRow();
			}
		}

		// Targets of 1 or less are skipped, so the top interior row and the wall above it are
		// never replaced by new rows.
		for (int k = 0; k < rows.length; k++)
		{
			if (graph.length - 2 - k - punishmentCount > 1)
				graph[graph.length - 2 - k - punishmentCount] = rows[k];
		}

		return collision;

	}

	/**
	 * Returns a copy of shape with all-zero rows trimmed from top and bottom and all-zero columns
	 * from left and right; shape needs at least one row and rows of equal length. A 4x4 shape with
	 * nonzero cells only in rows 1-2 and columns 0-2 gives 2x3; an all-zero shape gives a 0 by 0
	 * array.
	 */
	public int[][] cropShape(int[][] shape)
	{
		int topRow = 0, bottomRow = shape.length - 1;
		int leftCol = 0, rightCol = shape[0].length - 1;
		boolean allEmpty = true;
		for (int r = 0; r < shape.length; r++)
		{
			allEmpty = true;
			for (int c = 0; c < shape[r].length; c++)
			{
				if (shape[r][c] != 0)
				{
					allEmpty = false;
					break;
				}
			}
			if (allEmpty)
				topRow++;
			else
				break;
		}

		for (int r = bottomRow; r > topRow; r--)
		{
			allEmpty = true;
			for (int c = 0; c < shape[r].length; c++)
			{
				if (shape[r][c] != 0)
				{
					allEmpty = false;
					break;
				}
			}
			if (allEmpty)
				bottomRow--;
			else
				break;
		}

		for (int c = 0; c < shape[0].length; c++)
		{
			allEmpty = true;
			for (int r = 0; r < shape.length; r++)
			{
				if (shape[r][c] != 0)
				{
					allEmpty = false;
					break;
				}
			}
			if (allEmpty)
				leftCol++;
			else
				break;
		}

		for (int c = rightCol; c > leftCol; c--)
		{
			allEmpty = true;
			for (int r = 0; r < shape.length; r++)
			{
				if (shape[r][c] != 0)
				{
					allEmpty = false;
					break;
				}
			}
			if (allEmpty)
				rightCol--;
			else
				break;
		}

		int columns = rightCol - leftCol + 1;
		int rows = bottomRow - topRow + 1;
		int[][] newShape = new int[rows][columns];

		for (int r = 0; r < newShape.length; r++)
		{
			for (int c = 0; c < newShape[r].length; c++)
			{
				newShape[r][c] = shape[r + topRow][c + leftCol];
			}
		}

		return newShape;
	}

	/**
	 * Empties every interior row, punishment rows included; walls stay.
	 */
	public void clear()
	{
		for (int rowCount = 1; rowCount < graph.length - 1; rowCount++)
		{
			clearRow(rowCount);
		}
	}

	/**
	 * Replaces the whole row array, walls included, with a fresh empty row.
	 */
	public void clearRow(int r)
	{
		graph[r] = newRow();
	}

	public int getSquare(int r, int c)
	{
		return graph[r][c];
	}

	/**
	 * blockType is narrowed to a byte, so values outside -128 to 127 wrap.
	 */
	public void setSquare(int r, int c, int blockType)
	{
		graph[r][c] = (byte) blockType;
	}

	private byte[] newRow()
	{
		byte[] newRow = new byte[graph[0].length];

		for (int k = 1; k < graph[0].length - 1; k++)
		{
			newRow[k] = 10;
		}
		newRow[0] = 11;
		newRow[graph[0].length - 1] = 11;

		return newRow;
	}

	/**
	 * Compares dimensions and every square, walls included, but not the size mode or the inverted
	 * and mirrored flags. Its parameter is Graph, so it overloads rather than overrides
	 * Object.equals.
	 */
	public boolean equals(Graph g)
	{
		if (g == null)
			return false;

		if (rowCount() != g.rowCount())
			return false;

		if (colCount() != g.colCount())
			return false;

		for (int r = 0; r < rowCount(); r++)
		{
			for (int c = 0; c < colCount(); c++)
			{
				if (getSquare(r, c) != g.getSquare(r, c))
					return false;
			}
		}

		return true;
	}

	/**
	 * Reports whether any block or punishment square lies above the bottom height rows, scanning
	 * rows 0 to length minus height minus 1; with 22 rows and height 20 only rows 0 and 1 are
	 * scanned. height is expected to be zero or more.
	 */
	public boolean atHeight(int height)
	{
		if (height >= graph.length)
			return false;

		for (int r = 0; r < graph.length - height; r++)
		{
			for (int c = 0; c < graph[r].length; c++)
			{
				if (r > graph.length - height)
					break;
				if (graph[r][c] != 10 && graph[r][c] != 11)
				{
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Positive counts add punishment rows, negative counts remove that many, zero does nothing.
	 */
	public void adjustPunishmentLines(int lines)
	{
		if (lines > 0)
		{
			addPunishmentLines(lines);
		}
		else if (lines < 0)
		{
			removePunishmentLines(-lines);
		}
	}

	/**
	 * The new rows go directly above the existing punishment rows, so the stack grows upward; the
	 * collision result is discarded.
	 */
	private void addPunishmentLines(int lines)
	{
		byte[][] newRows = new byte[lines][colCount()];
		for (int r = 0; r < newRows.length; r++)
		{
			newRows[r][0] = 11;
			newRows[r][colCount() - 1] = 11;
			for (int c = 1; c < colCount() - 1; c++)
			{
				newRows[r][c] = 9;
			}
		}
		addlLinesAtBottom(newRows);
	}

	private void removePunishmentLines(int lines)
	{
		int currentPunishmentCount = punishmentLineCount();
		int linesToClear = lines;
		if (lines > currentPunishmentCount)
			linesToClear = currentPunishmentCount;

		for (int r = rowCount() - 2; r > rowCount() - 2 - linesToClear; r--)
		{
			graph[r] = newRow();
		}
		collapse();
	}

	/**
	 * Counts upward from the row above the bottom wall while column 1 holds 9, stopping before row
	 * 1, so only column 1 decides and the top interior row is never counted.
	 */
	private int punishmentLineCount()
	{
		int currentPunishmentCount = 0;
		for (int r = rowCount() - 2; r > 1 && graph[r][1] == 9; r--)
		{
			currentPunishmentCount++;
		}
		return currentPunishmentCount;
	}

	public Size getSizeMode()
	{
		return sizeMode;
	}

	public boolean isInverted()
	{
		return isInverted;
	}

	public boolean isMirrored()
	{
		return isMirrored;
	}

	/**
	 * Flips the rows above the punishment rows upside down, keeps punishment rows in place, then
	 * collapses so content falls back to the bottom in reversed order. The new board reuses this
	 * board's row arrays, so a square changed through one shows in the other.
	 */
	public Graph getInvertedGraph()
	{
		Graph newGraph = new Graph(rowCount() - 2, colCount() - 2, this.sizeMode, !this.isInverted, this.isMirrored);

		// Find the edge of the punishment lines if any:
		int rowsToInvert = 0;
		// Counting stops at the first row whose column 1 holds 9; everything from there down is
		// treated as punishment.
		for (int r = 1; r < rowCount() - 1 && getSquare(r, 1) != 9; r++)
		{
			rowsToInvert++;
		}

		// Invert the rows above the punishment lines
		for (int r = 1; r <= rowsToInvert; r++)
		{
			// With 5 rows above the punishment rows, row 1 takes row 5 and row 5 takes row 1.
			newGraph.graph[r] = graph[rowsToInvert - r + 1];
		}

		// Copy punishment rows over
		for (int r = rowsToInvert + 1; r < rowCount() - 1; r++)
		{
			newGraph.graph[r] = graph[r];
		}

		newGraph.collapse();

		return newGraph;
	}

	public Graph getMirroredGraph()
	{
		// Copies values, reversing columns 1 to colCount-1 in every row including wall rows; with
		// 12 columns new column 1 takes column 10 and column 11 takes wall column 0, while column
		// 0 keeps the constructor's wall.
		Graph newGraph = new Graph(rowCount() - 2, colCount() - 2, this.sizeMode, this.isInverted, !this.isMirrored);
		for (int c = 1; c <= this.colCount() - 1; c++)
		{
			for (int r = 0; r < this.rowCount(); r++)
			{
				newGraph.graph[r][c] = this.graph[r][this.colCount() - c - 1];
			}

		}
		return newGraph;
	}

	/**
	 * rows and cols give the target visible size and are used only when shrinking; growing derives
	 * its size from this board. BIG to SMALL shrinks twice, first to half the target size, and an
	 * unchanged size returns a clone.
	 */
	public Graph getResizedGraph(Size target, int rows, int cols)
	{
		if (this.sizeMode == Size.NORMAL && target == Size.BIG)
		{
			return this.increaseSize();
		}
		else if (this.sizeMode == Size.NORMAL && target == Size.SMALL)
		{
			return this.decreaseSize(rows, cols);
		}
		else if (this.sizeMode == Size.SMALL && target == Size.BIG)
		{
			return this.increaseSize().increaseSize();
		}
		else if (this.sizeMode == Size.SMALL && target == Size.NORMAL)
		{
			return this.increaseSize();
		}
		else if (this.sizeMode == Size.BIG && target == Size.SMALL)
		{
			return this.decreaseSize(rows / 2, cols / 2).decreaseSize(rows, cols);
		}
		else if (this.sizeMode == Size.BIG && target == Size.NORMAL)
		{
			return this.decreaseSize(rows, cols);
		}
		return this.clone();

	}

	/**
	 * New square (r, c) covers old rows 2r-1 and 2r and columns 2c-1 and 2c; from 22 by 12 arrays
	 * the result has 10 visible rows and 5 columns. SMALL becomes NORMAL, NORMAL becomes BIG, any
	 * other mode gives NORMAL.
	 */
	private Graph increaseSize()
	{
		int newRows = (rowCount() - 1) / 2;
		int newCols = (colCount() - 2) / 2;
		Size newSize = Size.NORMAL;
		switch (this.sizeMode)
		{
		case NORMAL:
			newSize = Size.BIG;
			break;
		case SMALL:
			newSize = Size.NORMAL;
			break;
		default:
			break;
		}
		Graph newGraph = new Graph(newRows, newCols, newSize, this.isInverted, this.isMirrored);

		/**
		 * when upsizing, each new square combines four old squares and takes the most common
		 * value among them. Squares made of both empty and filled parts are marked as
		 * controversial; afterwards they are filled or emptied depending on how many of
		 * their four neighbours are empty.
		 **/

		boolean[][] isControversial = new boolean[newGraph.graph.length][newGraph.graph[0].length];
		int[][] fillSquareIfControversial = new int[newGraph.graph.length][newGraph.graph[0].length];

		for (int r = 1; r < newGraph.rowCount() - 1; r++)
		{
			for (int c = 1; c < newGraph.colCount() - 1; c++)
			{
				int typeCounts[] = new int[11];
				int squares[] = new int[4];

				// get the composite square values.
				squares[0] = this.getSquare(r * 2, c * 2);
				squares[1] = this.getSquare(r * 2 - 1, c * 2 - 1);
				squares[2] = this.getSquare(r * 2 - 1, c * 2);
				squares[3] = this.getSquare(r * 2, c * 2 - 1);

				// count each value.
				for (int k = 0; k < squares.length; k++)
				{
					// Walls are not counted, so typeCounts needs only indexes 0 to 10.
					if (squares[k] < 11)
						typeCounts[squares[k]]++;
				}

				int bestType = 10;
				int bestCount = 0;
				int bestNonEmptyType = 6;
				int bestNonEmptyCount = 0;
				// Scanning upward with a strict comparison lets the lower value win ties, so {3,
				// 3, 10, 10} gives 3. bestNonEmptyType ignores the empty value and stays 6 when
				// all four squares are empty.
				for (int k = 0; k < typeCounts.length; k++)
				{
					if (typeCounts[k] > bestCount)
					{
						bestCount = typeCounts[k];
						bestType = k;
					}
					if (k != 10 && typeCounts[k] > bestNonEmptyCount)
					{
						bestNonEmptyType = k;
						bestNonEmptyCount = typeCounts[k];
					}
				}

				fillSquareIfControversial[r][c] = bestNonEmptyType;

				int emptySquares = 0, fullSquares = 0;
				for (int k = 0; k < squares.length; k++)
				{
					if (squares[k] == 10)
						emptySquares++;
					else
						fullSquares++;

				}

				isControversial[r][c] = (emptySquares != 0 && fullSquares != 0);

				newGraph.setSquare(r, c, bestType);
			}
		}

		// The changes list is cleared after each row, so each row applies only its own changes.
		ArrayList<int[]> changes = new ArrayList<int[]>();
		for (int r = 1; r < isControversial.length - 1; r++)
		{
			for (int c = 1; c < isControversial[r].length - 1; c++)
			{
				if (isControversial[r][c])
				{

					// Walls count as non-empty neighbours. The row above already holds its
					// adjusted values, while neighbours in this row are read before this row's
					// changes.
					int emptyNeighborCount = 0;
					if (newGraph.getSquare(r - 1, c) == 10)
						emptyNeighborCount++;
					if (newGraph.getSquare(r + 1, c) == 10)
						emptyNeighborCount++;
					if (newGraph.getSquare(r, c - 1) == 10)
						emptyNeighborCount++;
					if (newGraph.getSquare(r, c + 1) == 10)
						emptyNeighborCount++;

					boolean thisIsEmpty = newGraph.getSquare(r, c) == 10;

					// An empty square with two or more empty neighbours takes the group's most
					// common block value; a filled one with fewer than two is emptied.
					if (thisIsEmpty && emptyNeighborCount >= 2)
					{
						changes.add(new int[]
							{ r, c, fillSquareIfControversial[r][c] });
					}
					else if (!thisIsEmpty && emptyNeighborCount < 2)
					{
						changes.add(new int[]
							{ r, c, 10 });
					}

				}
			}

			// Apply the changes
			for (int[] change : changes)
			{
				newGraph.setSquare(change[0], change[1], change[2]);
			}
			changes.clear();

			// Afterwards every interior row holds at least one empty square: an existing one, else
			// the first controversial square, else column 4, which needs at least 4 visible
			// columns.
			boolean hasHole = false;
			for (int c = 1; c < newGraph.graph[r].length - 1; c++)
			{
				if (newGraph.graph[r][c] == 10)
				{
					hasHole = true;
				}
			}

			if (!hasHole)
			{
				// no empty squares, find one that's controversial;
				out_if: for (int c = 1; c < newGraph.graph[r].length - 1; c++)
				{
					if (isControversial[r][c])
					{
						newGraph.graph[r][c] = 10;
						hasHole = true;
						break out_if;
					}
				}
			}

			if (!hasHole)
			{
				// just punch a hole in it, no controversial block found.
				newGraph.graph[r][4] = 10;
			}

		}

		newGraph.collapse();

		return newGraph;
	}

	/**
	 * Old square (r, c) fills new rows 2r-1 and 2r and columns 2c-1 and 2c, so rows and cols must
	 * be at least twice this board's visible counts; extra rows and columns at the bottom and
	 * right stay empty. NORMAL becomes SMALL, BIG becomes NORMAL, any other mode gives NORMAL.
	 */
	private Graph decreaseSize(int rows, int cols)
	{
		// each square is copied into a 2x2 block of the new graph.
		Size newSize = Size.NORMAL;
		switch (this.sizeMode)
		{
		case NORMAL:
			newSize = Size.SMALL;
			break;
		case BIG:
			newSize = Size.NORMAL;
			break;
		default:
			break;
		}
		Graph newGraph = new Graph(rows, cols, newSize, this.isInverted, this.isMirrored);
		for (int r = 1; r < rowCount() - 1; r++)
		{
			for (int c = 1; c < colCount() - 1; c++)
			{
				newGraph.setSquare(r * 2 + 0, c * 2 + 0, this.getSquare(r, c));
				newGraph.setSquare(r * 2 - 1, c * 2 + 0, this.getSquare(r, c));
				newGraph.setSquare(r * 2 + 0, c * 2 - 1, this.getSquare(r, c));
				newGraph.setSquare(r * 2 - 1, c * 2 - 1, this.getSquare(r, c));
			}
		}

		return newGraph;
	}

	/**
	 * Returns a row with walls at both ends whose interior depends on type; a null type leaves the
	 * interior at 0. For RANDOM_BLOCKS the returned array is the stored row of the shared shape.
	 */
	public byte[] generateRow(Garbage type, BlockGenerator blockGen, Blocks garbageBlocks)
	{
		// One shared random generator serves every call, so rows generated in a burst differ.
		Random rand = garbageRandom;

		byte[] newRow = new byte[colCount()];
		newRow[0] = 11; // so there's a wall on the left
		newRow[colCount() - 1] = 11; // there's a wall on the right.

		if (type == Garbage.RANDOM)
		{
			int emptyCount = 0;
			for (int k = 1; k < (newRow.length - 1); k++)
			{
				byte newBlock = byteLookup[Math.abs(rand.nextInt()) % 8];
				if (newBlock == 7)
					newBlock = 10;
				newRow[k] = newBlock;
			}
			// This branch is always taken, so every RANDOM row gets a hole at a random interior
			// index from 1 to length minus 2.
			if (emptyCount == 0)
			{
				int holeSpot = (((Math.abs(rand.nextInt())) % (newRow.length - 2)) + 1);
				newRow[holeSpot] = 10;
			}
		}
		else if (type == Garbage.RANDOM_BLOCKS)
		{

			// The rows of a cut-out block shape are static and shared by every Graph. A new shape
			// is built when the previous one has been handed out row by row, so consecutive
			// calls hand out one row each, or when it was cut for a board of another width.
			if ((randomBlockRows == null) || (randomBlockRow == randomBlockRows.length) || (randomBlockRows[0].length != colCount()))
			{
				Block nextBlock = garbageBlocks.getBlock(blockGen.getNextBlock());

				int orientation = Math.abs(rand.nextInt()) % garbageBlocks.getBlock(nextBlock.getType()).orientCount();

				int[][] shape = garbageBlocks.getBlock(nextBlock.getType()).getShape(orientation);
				int[][] croppedShape = this.cropShape(shape);
				// The shape's left column lands at 1 to validPositions: with 12 columns and a
				// shape 3 wide it starts between 1 and 7. A shape as wide as the interior gives
				// zero positions and the modulo throws.
				int validPositions = (newRow.length - 2 - croppedShape[0].length);
				int position = (Math.abs(rand.nextInt()) % validPositions) + 1;
				randomBlockRow = 0;
				randomBlockRows = new byte[croppedShape.length][colCount()];
				for (int r = 0; r < randomBlockRows.length; r++)
				{
					randomBlockRows[r][0] = 11; // so there's a wall on the left
					randomBlockRows[r][colCount() - 1] = 11; // there's a wall on the right.
					// Background squares use modulo 7, so they are never empty; only the shape's
					// cells become empty.
					for (int c = 1; c < colCount() - 1; c++)
					{
						randomBlockRows[r][c] = byteLookup[Math.abs(rand.nextInt()) % 7];
					}
				}

				for (int r = 0; r < croppedShape.length; r++)
				{
					for (int c = 0; c < croppedShape[r].length; c++)
					{
						if (croppedShape[r][c] != 0)
						{
							randomBlockRows[r][c + position] = 10;
						}
					}
				}
			}

			// Shape rows are handed out top row first; within one addGarbageLines call earlier
			// rows are placed lower, so the shape appears upside down.
			newRow = randomBlockRows[randomBlockRow];
			randomBlockRow++;
		}
		else if (type == Garbage.PATTERN_ONE)
		{
			// Uses pattern row patternOneIndex modulo the row count: 10 and 11 are copied, while
			// any other value and any column past the pattern's width get a random block value.
			// The index advances once per call on this board.
			for (int c = 1; c < newRow.length - 1; c++)
			{
				if (c < patternOne[patternOneIndex % patternOne.length].length)
				{
					if (patternOne[patternOneIndex % patternOne.length][c] == 10)
					{
						newRow[c] = 10;
					}
					else if (patternOne[patternOneIndex % patternOne.length][c] == 11)
					{
						newRow[c] = 11;
					}
					else
					{
						newRow[c] = byteLookup[Math.abs(rand.nextInt()) % 7];
					}
				}
				else
				{
					newRow[c] = byteLookup[Math.abs(rand.nextInt()) % 7];
				}
			}
			patternOneIndex++;
		}

		return newRow;

	}

}
