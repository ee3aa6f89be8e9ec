package jester;

import java.io.Serializable;

import jester.config.Level;

public class Block implements Cloneable, Serializable {
	private static final long serialVersionUID = 1L;
	
	private int[][][] blockData;
	private int type;
	
	
	public Block() {
		blockData = new int[1][4][4];
	}
	
	/**
	 * The array is kept as given, not copied; the outer index is the orientation, each entry a
	 * grid of brick values.
	 */
	public Block(int[][][] data, int type) {
		this.blockData = data;
		this.type = type;
	}
	
	public int getType() {
		return type;
	}
	
	//Get initial Y offset after spawning
	public int getInitialYOffset() {
		int[][] data = blockData[0];
		int initialOffset = 0;
		
		//Offset is the negative index of the first row of the base orientation that holds a brick
		for(int r = 0; r < data.length; r++) {
			for(int c = 0; c < data[r].length; c++) {
				if(data[r][c] > 0) {
					// The result is r negated, so a shape whose first filled row is 2 gives -2; an
					// all-empty base orientation leaves 0.
					initialOffset =- r;
					return initialOffset;
				}
			}
		}
		
		return initialOffset;
	}
	
	//Get translation for a brick number based on given color mode
	public int getColorModeTranslation(Level.Colors colorMode) {
		//Monochrome mode; ignore the block type, just return 8
		if(colorMode == Level.Colors.MONOCHROME) {
			return 8;
		}
		//Crazy mode; swaps types 4 and 5, and types 1 and 2
		else if(colorMode == Level.Colors.CRAZY) {
			if(type == 4) {
				return 5;
			}
			else if(type == 5) {
				return 4;
			}
			else if(type == 1) {
				return 2;
			}
			else if(type == 2) {
				return 1;
			}
		}
		//Tricky mode; maps types 6 to 3, 3 to 2, 2 to 1 and 1 to 6
		else if(colorMode == Level.Colors.TRICKY) {
			if(type == 6) {
				return 3;
			}
			else if(type == 3) {
				return 2;
			}
			else if(type == 2) {
				return 1;
			}
			else if(type == 1) {
				return 6;
			}
		}
		return type;
	}
	
	/**
	 * Orientation must lie in 0 to orientCount()-1 or the array access throws.
	 */
	public int[][] getShape(int orientation) {
		return blockData[orientation];
	}
	
	public int orientCount() {
		return blockData.length;
	}
	
	public Object clone() {
		// Only the outer array is copied, so the clone shares its shape grids with this block.
		return new Block(blockData.clone(), type);
	}
	
}
