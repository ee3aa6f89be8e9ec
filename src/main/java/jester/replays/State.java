package jester.replays;

import java.io.Serializable;

/**
 * Provide the delta representation of a single value from the previous frame to
 * this one (or a forced value to be recorded)
 *
 * Different instances of the value for ID will be differently typed
 */
public class State implements Serializable {

	/**
	 * Holds a Replay code: a state code from GRAPH up, or a key code from 100 up.
	 */
	public short ID;
	/**
	 * The value's type depends on the ID, such as an int, a String or an array.
	 */
	public Object value;

	public State(short ID, Object value) {
		this.ID = ID;
		this.value = value;
	}

}
