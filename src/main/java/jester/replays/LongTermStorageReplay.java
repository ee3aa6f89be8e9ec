package jester.replays;

import common.Utilities;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import jester.Database;
import jester.config.Level;
import jester.config.LevelSystem;
import jester.config.Player;
import jester.scoring.Score;
import jester.singleplayer.SPLevelSystem;

import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * Used for saving replays long term
 *
 * This code handles converting a regular score and replay object to be ready to
 * be saved. It also handles the reverse, converting a saved replay file back
 * into a score and replay object.
 *
 * Saved replay files are in .zip format and contain the following entries: -
 * score file (.jScore) containing the score info regarding the saved replay -
 * levelSystem file (.jLevelSystem) containing the levelsystem information for
 * the replay - player data (playerData.xml) - frameData, containing the
 * serialized list of compressed frames representing the data for the replay -
 * block files containing the block formations used for the replay
 *
 */
public class LongTermStorageReplay {

	LevelSystem ls;
	ArrayList<CompressedFrame> frames;
	Score score;
	String playerName;

	TreeMap<String, String> blockData;

	private static final String PLAYER_DATA_FILE = "playerData.xml";
	private static final String SCORE_DATA_FILE = "score.jScore";
	private static final String FRAME_DATA_FILE = "frameData";
	/**
	 * Deserialization of frameData accepts only classes from the jester and common packages and
	 * java.lang and java.util; any other class is rejected while reading.
	 */
	private static final ObjectInputFilter FRAME_FILTER = ObjectInputFilter.Config
			.createFilter("jester.**;common.**;java.lang.*;java.util.*;!*");

	/**
	 * Loads the replay from the database when the score has none yet. Sources other than
	 * singleplayer and custom load nothing, so score.replay must already be set for them.
	 */
	public LongTermStorageReplay(Score score) {
		if (score.replay == null) {
			if (score.getSource() == Score.Source.SINGLEPLAYER) {
				Database.loadSPReplay(score);
			} else if (score.getSource() == Score.Source.CUSTOM) {
				Database.loadCustomReplay(score);
			}
		}
		this.ls = score.replay.levelSystem;
		this.frames = score.replay.frames;
		// Later changes here must go to the clone; the caller's score keeps its replay reference.
		this.score = score.clone(); // Don't wanna mess up the original score
		playerName = this.score.player.name;
		// The frames are stored in their own entry, so the score entry is written without them.
		this.score.replay = null;

		// A LinkedHashSet keeps each block file once even when several levels share it, in
		// first-use order.
		LinkedHashSet<String> blocksUsed = new LinkedHashSet<String>();
		for (Level level : ls.getLevels()) {
			blocksUsed.add(level.blocks);
		}

		this.blockData = new TreeMap<String, String>();

		for (String blockFilename : blocksUsed) {
			File blockFile = new File("blocks" + File.separator + blockFilename + "." + "jBlocks");
			try {
				blockData.put(blockFilename, Utilities.convertStreamToString(new FileInputStream(blockFile)));
			} catch (FileNotFoundException e) {
				System.out.println("File Not Found Error: Unable to save blocks file: " + blockFilename
						+ " to replay. Not fatal, continuing.");
			}
		}
	}

	/**
	 * Save the replay to a file
	 *
	 * @param target
	 *            The file in which to save the data
	 * @throws IOException
	 */

	public void saveToFile(File target) throws IOException {
		ZipOutputStream zos = null;
		XMLOutputter serializer = new XMLOutputter();
		serializer.setFormat(Format.getPrettyFormat());

		zos = new ZipOutputStream(new FileOutputStream(target));

		// Singleplayer level systems are named by numeric ID because loadScore parses the ID back
		// from this entry name.
		String lsFileName = null;
		if (score.getSource() == Score.Source.SINGLEPLAYER) {
			lsFileName = Long.toString(ls.getID());
		} else {
			lsFileName = ls.getName();
		}

		zos.putNextEntry(new ZipEntry(lsFileName + "." + "jLevelSystem"));
		serializer.output(ls.getDocumentCopy(), zos);
		zos.closeEntry();

		zos.putNextEntry(new ZipEntry(SCORE_DATA_FILE));
		serializer.output(score.getDocumentCopy(), zos);
		zos.closeEntry();

		zos.putNextEntry(new ZipEntry(PLAYER_DATA_FILE));
		zos.write(score.player.getReplayStorageSerializedVersion().getBytes(StandardCharsets.UTF_8));
		zos.closeEntry();

		zos.putNextEntry(new ZipEntry(FRAME_DATA_FILE));
		// The ObjectOutputStream is never closed, because closing it would close the zip stream
		// before the remaining entries are written.
		ObjectOutputStream oos = new ObjectOutputStream(zos);
		oos.writeObject(frames);
		zos.closeEntry();

		Set<String> keys = blockData.keySet();
		for (String filename : keys) {
			zos.putNextEntry(new ZipEntry(filename + "." + "jBlocks"));
			// The PrintStream is also left open for the same reason; each one wraps the same zip
			// stream.
			PrintStream out = new PrintStream(zos);
			out.print(blockData.get(filename));
			zos.closeEntry();
		}

		zos.close();

	}

	/**
	 * Load a replay from a saved replay file
	 *
	 * @param target
	 *            The file to get the data from
	 * @return The Score object
	 * @throws FileNotFoundException
	 * @throws IOException
	 * @throws ClassNotFoundException
	 */
	public static Score loadScore(File target) throws FileNotFoundException, IOException, ClassNotFoundException {

		String loadedLSData = null;
		String loadedLSName = null;
		Score loadedScore = null;

		ArrayList<CompressedFrame> loadedFrames = null;
		Player loadedPlayer = null;

		ZipInputStream zis = new ZipInputStream(new BufferedInputStream(new FileInputStream(target)));
		ZipEntry ze = null;

		// Entries are matched by name in any order. An entry with an unrecognised name is ignored,
		// and a later entry with the same name replaces an earlier one.
		while ((ze = zis.getNextEntry()) != null) {
			// Any name ending in ".jLevelSystem" matches; the name keeps its extension, and both
			// paths below strip it again.
			if (ze.getName().matches(".*\\." + "jLevelSystem")) {
				loadedLSData = Utilities.convertStreamToString(zis);
				loadedLSName = ze.getName();
			} else if (ze.getName().matches(SCORE_DATA_FILE)) {
				loadedScore = new Score(Utilities.convertStreamToString(zis));
			} else if (ze.getName().matches(FRAME_DATA_FILE)) {
				ObjectInputStream ois = new ObjectInputStream(zis);
				ois.setObjectInputFilter(FRAME_FILTER);
				loadedFrames = (ArrayList<CompressedFrame>) ois.readObject();
			} else if (ze.getName().matches(PLAYER_DATA_FILE)) {
				// Player.NO_ID is passed to Player unchanged.
				loadedPlayer = new Player(Utilities.convertStreamToString(zis), Player.NO_ID);
			}
		}
		zis.close();

		LevelSystem loadedLS = null;
		// Score, level system and player entries must all be present; a missing one leaves its
		// variable null and fails here or below.
		if (loadedScore.getSource() == Score.Source.SINGLEPLAYER) {
			// Reads the numeric ID from names like "123.jLevelSystem", the form saveToFile writes
			// for singleplayer.
			long ID = Long.parseLong(loadedLSName.split("\\.")[0]);
			SPLevelSystem.Curve curve = SPLevelSystem.getCurveByID(ID);
			SPLevelSystem.Category category = SPLevelSystem.getCategoryByID(ID);
			int variation = SPLevelSystem.getVariationByID(ID);

			loadedLS = new SPLevelSystem(loadedLSData, category, curve, variation);
		} else {
			loadedLS = new LevelSystem(loadedLSData, loadedLSName.replaceAll("\\." + "jLevelSystem" + "$", ""));
		}

		// Skin, backgrounds and sounds are cleared and not taken from the saved file.
		loadedPlayer.skin = null;
		loadedPlayer.backgrounds = null;
		loadedPlayer.sounds = null;

		loadedScore.levelSystem = loadedLS;

		loadedScore.player = loadedPlayer;
		loadedScore.replay = new Replay(loadedScore.levelSystem, loadedFrames);

		return loadedScore;
	}
}
