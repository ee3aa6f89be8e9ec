/*
 * Pairs a focusOrder slot with a position in that slot's component list, as getIndex returns.
 */
package jester.gui.components.focus;

class SimplePolicyIndex {
	SimplePolicyIndex(int focusOrderIndex, int internalListIndex) {
		this.focusOrderIndex = focusOrderIndex;
		this.internalListIndex = internalListIndex;
	}
	public int focusOrderIndex;
	public int internalListIndex;
}
