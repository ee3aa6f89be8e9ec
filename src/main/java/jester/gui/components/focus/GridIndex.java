package jester.gui.components.focus;

/**
 * Position of a component in a GridFocusPolicy's grid.
 */
class GridIndex {
	/**
	 * A plain holder. equals is not overridden, so two indexes compare by reference.
	 */
	GridIndex(int row, int col) {
		this.row = row;
		this.col = col;
	}
	public int row;
	public int col;
}
