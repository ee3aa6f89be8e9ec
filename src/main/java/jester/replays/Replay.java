package jester.replays;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import jester.GameState;
import jester.KeyState;
import jester.config.KeyConfig;
import jester.config.LevelSystem;
import jester.scoring.Score;

/**
 * Used for recording and playing back replays
 *
 * This replay code uses a compression scheme that only saves deltas between
 * game states. Unchanged values between frames will not be represented. This
 * was to minimise overhead.
 *
 * The replay code has constants for representing individual potential changed
 * values between frames. A list of these values is in
 * getChangedStates(...)
 */
public class Replay implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Same class filter as the file loader: jester, common, java.lang and java.util only.
	 */
	private static final transient ObjectInputFilter FRAME_FILTER = ObjectInputFilter.Config
			.createFilter("jester.**;common.**;java.lang.*;java.util.*;!*");
	ArrayList<CompressedFrame> frames;
	public LevelSystem levelSystem;

	// These constants are used to replace the class instance variable names when
	// serializing Replays
	public static final transient byte GRAPH = 0;
	/**
	 * Each code is one more than the one before, so inserting or reordering codes changes the
	 * meaning of every saved replay after that point.
	 */
	public static final transient byte SCORE = GRAPH + 1;
	public static final transient byte LEVEL = SCORE + 1;
	public static final transient byte SURVIVAL_LEVEL = LEVEL + 1;
	public static final transient byte ORIENTATION = SURVIVAL_LEVEL + 1;
	public static final transient byte CURRENT_BLOCK = ORIENTATION + 1;
	public static final transient byte HELD_BLOCK = CURRENT_BLOCK + 1;
	public static final transient byte BLOCK_X = HELD_BLOCK + 1;
	public static final transient byte BLOCK_Y = BLOCK_X + 1;
	public static final transient byte GRADE = BLOCK_Y + 1;
	public static final transient byte BLOCK_STATE = GRADE + 1;
	public static final transient byte NEXT_BLOCKS = BLOCK_STATE + 1;
	public static final transient byte HELD_BLOCK_THIS_DROP = NEXT_BLOCKS + 1;
	public static final transient byte LINES_CLEARED = HELD_BLOCK_THIS_DROP + 1;
	public static final transient byte LINE_CLEAR_COUNTS = LINES_CLEARED + 1;
	public static final transient byte BLOCKS_FALLEN = LINE_CLEAR_COUNTS + 1;
	public static final transient byte TIMER = BLOCKS_FALLEN + 1;
	public static final transient byte CLOCK = TIMER + 1;
	public static final transient byte TARGET_CLEAR = CLOCK + 1;
	public static final transient byte SHIFT_DELAY_TIMER = TARGET_CLEAR + 1;
	public static final transient byte END_MESSAGE = SHIFT_DELAY_TIMER + 1;
	public static final transient byte IN_GAME_MESSAGE = END_MESSAGE + 1;
	public static final transient byte IN_GAME_MESSAGE_TIMER = IN_GAME_MESSAGE + 1;
	public static final transient byte BLOCKS = IN_GAME_MESSAGE_TIMER + 1;
	/**
	 * Key codes start at 100, leaving 0 to 99 for the state codes above; key k is recorded as 100
	 * + k.
	 */
	public static final transient byte KEY = 100;

	/**
	 * Constructor for an empty replay
	 *
	 * @param levelSystem
	 *            The level system the replay is played on
	 */
	public Replay(LevelSystem levelSystem) {
		frames = new ArrayList<CompressedFrame>();
		this.levelSystem = levelSystem;
	}

	/**
	 * Constructor for a replay containing pre-existing data (used for loading a
	 * replay)
	 *
	 * @param levelSystem
	 *            The level system the replay is played on
	 * @param frames
	 *            The frame data for the replay
	 */
	public Replay(LevelSystem levelSystem, ArrayList<CompressedFrame> frames) {
		this.frames = frames;
		this.levelSystem = levelSystem;
	}

	/**
	 * Alternate Constructor used for loading an already serialized version of the
	 * replay data
	 *
	 * @param bytes
	 *            The byte array containing the zip archive of the serialized frame
	 *            data
	 * @param ls
	 *            The level system the replay is played on
	 */
	public Replay(byte[] bytes, LevelSystem ls) throws IOException {

		// If reading fails the error is only printed and frames stays null, so later calls on this
		// replay will fail.
		try {
			ZipInputStream zipin = new ZipInputStream(new ByteArrayInputStream(bytes));
			// Only the first zip entry is read, which matches the single entry written by
			// getSerializedFrames.
			zipin.getNextEntry();
			ObjectInputStream in = new ObjectInputStream(zipin);
			in.setObjectInputFilter(FRAME_FILTER);
			this.frames = (ArrayList<CompressedFrame>) in.readObject();
			in.close();
		} catch (IOException ioe) {
			System.out.println("I/O Exception");
			ioe.printStackTrace();
		} catch (ClassNotFoundException cnfe) {
			System.out.println("Class not found Exception");
			cnfe.printStackTrace();
		}

		this.levelSystem = ls;

	}

	// Needed for next statement
	public static final transient byte LAST_KEY_INDEX = (byte) (KEY + KeyConfig.Key.values().length);

	/**
	 * Convert from the replay code to a specific keyState index
	 *
	 * @param replayCode
	 *            The replay code to convert
	 * @return null if the given replayCode is invalid, or the KeyState Key index if
	 *         it is valid
	 */
	public static KeyConfig.Key getKey(int replayCode) {
		// For example, with 10 keys code 100 maps to key 0 and code 109 to key 9, while 110
		// returns null.
		if (replayCode >= KEY && replayCode < LAST_KEY_INDEX) {
			return KeyConfig.Key.values()[replayCode - KEY];
		}
		return null;
	}

	// Placeholders used to look for differences between frames to compress the
	// frame data
	transient KeyState prevKeyState = null;
	transient GameState prevGameState = null;
	transient Score prevScore = null;

	/**
	 * Add a frame to the replay given the current game state, score and keyState.
	 * We clone the score so that our prev object cannot be modified elsewhere
	 *
	 * @param gs
	 *            The GameState to add
	 * @param ks
	 *            The KeyState to add
	 * @param sc
	 *            The Score to add
	 * @param forcedValues
	 *            The values to force to be recorded
	 */
	public void addFrame(GameState gs, KeyState ks, Score sc, Byte... forcedValues) {
		// The previous score used for comparison must be a snapshot. GameState and KeyState are
		// kept by reference, so if the caller mutates them in place the next comparison may find
		// no change.
		Score clonedScore = sc.clone();
		frames.add(new CompressedFrame(getChangedStates(gs, ks, clonedScore, forcedValues)));
		prevGameState = gs;
		prevKeyState = ks;
		prevScore = clonedScore;

	}

	/**
	 * Get the total number of frames in the replay
	 *
	 * @return The number of frames in the ArrayList frames
	 */
	public int getFrameCount() {
		return frames.size();
	}

	/**
	 * Get the frame at the desired index.
	 *
	 * @param index
	 *            The index to get
	 * @return The desired frame, or null if the given index is out of range
	 */
	public CompressedFrame getFrame(int index) {
		if (index >= frames.size()) {
			return null;
		}
		return frames.get(index);
	}

	/**
	 * Compare the differences between the states of this frame and the previous
	 * frame and save their differences to an array
	 *
	 * @return A State array containing the differences in state from this frame to
	 *         the previous one
	 */
	public State[] getChangedStates(GameState gs, KeyState ks, Score sc, Byte... forcedValues) {
		// The first frame, with no previous state, records every value. After that a value is
		// recorded only when it changed or when its code is in forcedValues.
		ArrayList<State> changedStates = new ArrayList<State>();
		List<Byte> forced = Arrays.asList(forcedValues);

		if (Arrays.asList(forcedValues).contains(GRAPH) || (prevGameState == null || !prevGameState.graph.equals(gs.graph))) {
			changedStates.add(new State(GRAPH, gs.graph));
		}
		if (forced.contains(SCORE) || (prevGameState == null || prevScore.score != sc.score)) {
			changedStates.add(new State(SCORE, sc.score));
		}
		if (forced.contains(LEVEL) || (prevGameState == null || prevScore.level != sc.level)) {
			changedStates.add(new State(LEVEL, sc.level));
			// The clock is recorded together with every level change, not only when CLOCK is
			// forced.
			changedStates.add(new State(CLOCK, gs.gameClock));
		}
		if (forced.contains(SURVIVAL_LEVEL) || (prevScore == null || prevScore.survivalLevel != sc.survivalLevel)) {
			changedStates.add(new State(SURVIVAL_LEVEL, sc.survivalLevel));
		}
		if (forced.contains(ORIENTATION) || (prevGameState == null || prevGameState.orientation != gs.orientation)) {
			changedStates.add(new State(ORIENTATION, gs.orientation));
		}
		if (forced.contains(CURRENT_BLOCK) || (prevGameState == null || prevGameState.currentBlock != gs.currentBlock)) {
			changedStates.add(new State(CURRENT_BLOCK, gs.currentBlock));
		}
		if (forced.contains(HELD_BLOCK) || (prevGameState == null || prevGameState.heldBlock != gs.heldBlock)) {
			changedStates.add(new State(HELD_BLOCK, gs.heldBlock));
		}
		if (forced.contains(BLOCK_X) || (prevGameState == null || prevGameState.blockX != gs.blockX)) {
			changedStates.add(new State(BLOCK_X, gs.blockX));
		}
		if (forced.contains(BLOCK_Y) || (prevGameState == null || prevGameState.blockY != gs.blockY)) {
			changedStates.add(new State(BLOCK_Y, gs.blockY));
		}
		if (forced.contains(GRADE) || (prevGameState == null || !prevScore.grade.equals(sc.grade))) {
			changedStates.add(new State(GRADE, sc.grade));
		}
		if (forced.contains(BLOCK_STATE) || (prevGameState == null || prevGameState.blockState != gs.blockState)) {
			changedStates.add(new State(BLOCK_STATE, gs.blockState));
		}
		boolean nextBlocksMatch = true;
		if (prevGameState != null) {
			// A length change or a forced NEXT_BLOCKS counts as a mismatch, so the whole array is
			// written again.
			if ((!forced.contains(NEXT_BLOCKS)) && prevGameState.nextBlocks.length == gs.nextBlocks.length) {
				for (int k = 0; k < prevGameState.nextBlocks.length; k++) {
					if (prevGameState.nextBlocks[k] != gs.nextBlocks[k]) {
						nextBlocksMatch = false;
					}
				}
			} else {
				nextBlocksMatch = false;
			}
		}
		if (prevGameState == null || !nextBlocksMatch) {
			changedStates.add(new State(NEXT_BLOCKS, gs.nextBlocks));
		}
		if (forced.contains(HELD_BLOCK_THIS_DROP) || (prevGameState == null || prevGameState.blockHeldThisDrop != gs.blockHeldThisDrop)) {
			changedStates.add(new State(HELD_BLOCK_THIS_DROP, gs.blockHeldThisDrop));
		}
		if (forced.contains(LINES_CLEARED) || (prevScore == null || prevScore.linesCleared != sc.linesCleared)) {
			changedStates.add(new State(LINES_CLEARED, sc.linesCleared));
		}
		boolean lineClearCountsMatch = true;
		if (prevScore != null) {
			// Same rule as for nextBlocks: a forced code or a different length records the whole
			// array.
			if ((!forced.contains(LINE_CLEAR_COUNTS)) && prevScore.lineClearCounts.length == sc.lineClearCounts.length) {
				for (int k = 0; k < prevScore.lineClearCounts.length; k++) {
					if (prevScore.lineClearCounts[k] != sc.lineClearCounts[k]) {
						lineClearCountsMatch = false;
					}
				}
			} else {
				lineClearCountsMatch = false;
			}
		}
		if (prevScore == null || !lineClearCountsMatch) {
			changedStates.add(new State(LINE_CLEAR_COUNTS, sc.lineClearCounts));
		}
		if (forced.contains(BLOCKS_FALLEN) || (prevScore == null || prevScore.blocksFallen != sc.blocksFallen)) {
			changedStates.add(new State(BLOCKS_FALLEN, sc.blocksFallen));
		}
		if (forced.contains(TIMER) || (prevGameState == null || prevGameState.timer != gs.timer)) {
			changedStates.add(new State(TIMER, gs.timer));
		}
		// Unlike the other values, the clock is never recorded just because it changed; it appears
		// only when forced or beside a level change.
		if (forced.contains(CLOCK)) {
			changedStates.add(new State(CLOCK, gs.gameClock));
		}
		if (forced.contains(TARGET_CLEAR) || (prevGameState == null || prevGameState.currentTargetClear != gs.currentTargetClear)) {
			changedStates.add(new State(TARGET_CLEAR, gs.currentTargetClear));
		}
		if (forced.contains(SHIFT_DELAY_TIMER) || (prevGameState == null || prevGameState.shiftDelayTimer != gs.shiftDelayTimer)) {
			changedStates.add(new State(SHIFT_DELAY_TIMER, gs.shiftDelayTimer));
		}
		if (forced.contains(END_MESSAGE) || (prevGameState == null || !Objects.equals(prevScore.message, sc.message))) {
			changedStates.add(new State(END_MESSAGE, sc.message));
		}
		if (forced.contains(IN_GAME_MESSAGE) || (prevGameState == null || prevGameState.message != gs.message)) {
			changedStates.add(new State(IN_GAME_MESSAGE, gs.message));
		}
		if (forced.contains(IN_GAME_MESSAGE_TIMER) || (prevGameState == null || prevGameState.messageTimer != gs.messageTimer)) {
			changedStates.add(new State(IN_GAME_MESSAGE_TIMER, gs.messageTimer));
		}
		// Blocks are compared by reference, so an array that changes in place is not recorded.
		if (forced.contains(BLOCKS) || (prevGameState == null || prevGameState.blocks != gs.blocks)) {
			changedStates.add(new State(BLOCKS, gs.blocks));
		}
		for (int k = 0; k < ks.held.length; k++) {
			// Compares ks.held against prevKeyState.held index by index, so both must be the same
			// length.
			if (forced.contains((byte) (KEY + k)) || prevKeyState == null || ks.held[k] != prevKeyState.held[k]) {
				changedStates.add(new State((byte) (KEY + k), ks.held[k]));
			}
		}
		return changedStates.toArray(new State[0]);
	}

	/**
	 * Utility function for saving a replay to a byte array
	 *
	 * @return Byte array of serialized replay data
	 */
	public byte[] getSerializedFrames() {

		ByteArrayOutputStream bos = null;
		ZipOutputStream zos = null;
		ObjectOutputStream oos = null;

		byte[] retMe = null;

		try {

			// Zip up and then serialize the frame lists
			bos = new ByteArrayOutputStream();
			zos = new ZipOutputStream(bos);
			zos.putNextEntry(new ZipEntry("replayFrames"));
			oos = new ObjectOutputStream(zos);
			oos.writeObject(frames);
			oos.flush();
			oos.close();
			zos.close();
			bos.close();

			// Returns null if saving failed, after only printing the error.
			retMe = bos.toByteArray();

		} catch (Exception e) {
			System.out.println("Unable to save Replay");
			e.printStackTrace();
		} finally {
			try {
				if (oos != null) {
					oos.close();
				}
				if (zos != null) {
					zos.close();
				}
				if (bos != null) {
					bos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return retMe;

	}
}
