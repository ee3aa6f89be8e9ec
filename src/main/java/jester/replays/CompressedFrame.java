/*
 * One replay frame, holding only the State values that changed since the previous frame or were
 * forced.
 */
package jester.replays;

import java.io.Serializable;

public class CompressedFrame implements Serializable {
	State[] changedStates;

	public CompressedFrame(State[] changedStates) {
		this.changedStates = changedStates;
	}

	public State[] getChangedStates() {
		return changedStates;
	}
}
