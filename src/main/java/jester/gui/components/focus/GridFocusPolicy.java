/*
 * Keyboard focus over components laid out in a fixed rows-by-cols array that addItem fills; empty
 * cells stay null. keyPressed finds the hovered component, then steps from its cell in the pressed
 * direction, wrapping around the row or column. It stops at the nearest cell holding a visible,
 * enabled component and moves hover there. Hover state lives on the components themselves, so
 * getCurrentHoveredItem and clearAllHover scan every cell.
 */
package jester.gui.components.focus;

import java.awt.event.KeyEvent;

import jester.config.KeyConfig;
import jester.gui.components.Component;

public class GridFocusPolicy extends FocusPolicy {
	Component[][] grid;
	
	public GridFocusPolicy(int rows, int cols) {
		grid = new Component[rows][cols];
	}
	
	/**
	 * Indices must lie within the sizes given to the constructor; a later call for the same cell
	 * replaces the earlier component.
	 */
	public void addItem(int row, int col, Component component) {
		grid[row][col] = component;
	}
	
	@Override
	public Component keyPressed(KeyEvent e, KeyConfig keyConfig) {
		KeyConfig.MenuAction button = keyConfig.getMenuAction(e);
		Component currentComponent = getCurrentHoveredItem();
		
		GridIndex currentIndex = getItemIndex(currentComponent);
		
		Component hoverCandidate = null;
		
		// In each arrow case, if nothing is hovered, hover starts at getFirstItem instead of
		// stepping.
		switch (button) {
		case UP:
			if (currentComponent == null) {
				hoverCandidate = getFirstItem();
				break;
			}
			// Checks every other row of the same column once, nearest first, with wrapping: with 3
			// rows and the current item in row 0, UP tries row 2 and then row 1. Adding
			// grid.length keeps the modulo operand non-negative.
			for (int offset=1; offset<grid.length; offset++) {
				Component test = grid[(currentIndex.row+grid.length - offset)%grid.length][currentIndex.col];
				if (test != null && test.isVisible() && !test.isDisabled()) {
					hoverCandidate = test;
					break;
				}
			}
			break;
		case DOWN:
			if (currentComponent == null) {
				hoverCandidate = getFirstItem();
				break;
			}
			for (int offset=1; offset<grid.length; offset++) {
				Component test = grid[(currentIndex.row+offset)%grid.length][currentIndex.col];
				if (test != null && test.isVisible() && !test.isDisabled()) {
					hoverCandidate = test;
					break;
				}
			}
			break;
		case LEFT:
			if (currentComponent == null) {
				hoverCandidate = getFirstItem();
				break;
			}
			// Same wrapping scan along the current row, using that row's length.
			for (int offset=1; offset<grid[currentIndex.row].length; offset++) {
				Component test = grid[currentIndex.row][(currentIndex.col+grid[currentIndex.row].length-offset)%grid[currentIndex.row].length];
				if (test != null && test.isVisible() && !test.isDisabled()) {
					hoverCandidate = test;
					break;
				}
			}
			break;
		case RIGHT:
			if (currentComponent == null) {
				hoverCandidate = getFirstItem();
				break;
			}
			for (int offset=1; offset<grid[currentIndex.row].length; offset++) {
				Component test = grid[currentIndex.row][(currentIndex.col+offset)%grid[currentIndex.row].length];
				if (test != null && test.isVisible() && !test.isDisabled()) {
					hoverCandidate = test;
					break;
				}
			}
			break;
		// Keys that are not arrows leave hover untouched and return the current item.
		default:
			return currentComponent;
		}
		
		// If no candidate was found, hover stays where it was and null is returned.
		if (hoverCandidate != null) {
			if (currentComponent != null) {
				currentComponent.setHover(false);
			}
			hoverCandidate.setHover(true);
		}
		return hoverCandidate;
	}
	
	/**
	 * Returns the row and column of the first cell equal to findMe in row-major order, or null if
	 * there is none.
	 */
	private GridIndex getItemIndex(Component findMe) {
		
		for (int row=0; row<grid.length; row++) {
			for (int col=0; col<grid[row].length; col++) {
				if (grid[row][col] != null && grid[row][col].equals(findMe)) {
					return new GridIndex(row, col);
				}
			}
		}
		return null;
	}
	
	@Override
	public Component getCurrentHoveredItem() {
		for (int row=0; row<grid.length; row++) {
			for (int col=0; col<grid[row].length; col++) {
				// Returns the first visible hovered component in row-major order; a hovered but
				// hidden component is skipped.
				if (grid[row][col] != null && grid[row][col].hasHover() && grid[row][col].isVisible()) {
					return grid[row][col];
				}
			}
		}
		return null;
	}

	@Override
	public Component getFirstItem() {
		// Prefers row 1, column 0, so the grid needs at least two rows; otherwise it returns the
		// first non-null cell in row-major order. Visibility and disabled state are not checked
		// here.
		if (grid[1][0] != null) {
			return grid[1][0];
		}
		for (int row=0; row<grid.length; row++) {
			for (int col=0; col<grid[row].length; col++) {
				if (grid[row][col] != null) {
					return grid[row][col];
				}
			}
		}
		return null;
	}

	@Override
	public Component getFirstShiftTabItem() {
		return getFirstItem();
	}

	@Override
	public void clearAllHover() {
		for (int row=0; row<grid.length; row++) {
			for (int col=0; col<grid[row].length; col++) {
				if (grid[row][col] != null) {
					grid[row][col].setHover(false);
				}
			}
		}	
	}

	@Override
	public boolean contains(Component component) {
		if (component == null) {
			return false;
		}
		
		for (int row=0; row<grid.length; row++) {
			for (int col=0; col<grid[row].length; col++) {
				if (component.equals(grid[row][col])) {
					return true;
				}
			}
		}
		return false;	
	}

	@Override
	public boolean wrappedDuringLastTab() {
		// Always reports a wrap, whatever the last move was.
		return true;
	}
}
