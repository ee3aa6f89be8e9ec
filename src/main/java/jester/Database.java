package jester;

import common.Constants;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

import jester.config.ConfigManager;
import jester.config.LevelSystem;
import jester.config.Player;
import jester.gui.ScoreListScreen;
import jester.replays.Replay;
import jester.scoring.Score;
import jester.scoring.ScoreList;
import jester.singleplayer.SPLevelSystem;
import jester.singleplayer.SPLevelSystem.Category;
import jester.singleplayer.SPLevelSystem.Curve;
import jester.singleplayer.SPSystems;

import org.jdom.output.XMLOutputter;

/**
 * The embedded Derby database in the folder "database" under derby.system.home, which is the
 * working folder unless that property is set. Players are kept as their serialized XML, scores as
 * their XML plus the columns the lists filter and sort on, with the replay frames beside them.
 * Every member reports SQL errors on the console and returns an empty result instead of throwing.
 */
public class Database {
	/**
	 * Derby's error stream (derby.stream.error.field), so no derby.log is written.
	 */
	public static final OutputStream DEV_NULL = OutputStream.nullOutputStream();

	private static final String URL = "jdbc:derby:database";

	/**
	 * There is one shared connection, null before open and after close. While it is null, prepare
	 * throws NullPointerException, which no member catches.
	 */
	private static Connection connection;

	/**
	 * TABLES[k] is created by CREATE_TABLES[k]. PLAYERS must come first because both score tables
	 * reference it.
	 */
	private static final String[] TABLES = {"PLAYERS", "SP_SCORES", "CUSTOM_SCORES"};
	private static final String[] CREATE_TABLES = {
		"CREATE TABLE PLAYERS (ID INT GENERATED ALWAYS AS IDENTITY PRIMARY KEY, DATA CLOB)",
		"CREATE TABLE SP_SCORES (ID INT PRIMARY KEY, PLAYER_ID INT NOT NULL REFERENCES PLAYERS(ID) ON DELETE CASCADE, "
			+ "CURVE VARCHAR(16), CATEGORY VARCHAR(16), VARIATION INT, SCORE INT, SURVIVAL_LEVEL INT, GAME_TIME BIGINT, "
			+ "TIME_STAMP BIGINT, DATA CLOB, REPLAY BLOB)",
		"CREATE TABLE CUSTOM_SCORES (ID INT PRIMARY KEY, PLAYER_ID INT NOT NULL REFERENCES PLAYERS(ID) ON DELETE CASCADE, "
			+ "LS_ID BIGINT, LS_NAME VARCHAR(1024), LS_DATA CLOB, SCORE INT, SURVIVAL_LEVEL INT, GAME_TIME BIGINT, "
			+ "TIME_STAMP BIGINT, DATA CLOB, REPLAY BLOB)"};
	/**
	 * Score IDs come from one sequence for both tables, starting at 1 because SPData takes 0 as
	 * "no score".
	 */
	private static final String CREATE_SEQUENCE = "CREATE SEQUENCE SCORE_IDS AS INT START WITH 1";

	private static final String SP_SELECT = "SELECT ID, PLAYER_ID, CURVE, CATEGORY, VARIATION, DATA FROM SP_SCORES";
	private static final String CUSTOM_SELECT = "SELECT ID, PLAYER_ID, LS_ID, LS_NAME, LS_DATA, DATA FROM CUSTOM_SCORES";
	/**
	 * Equal scores are ranked by shorter game time, then by lower ID, which is the earlier
	 * reserved game.
	 */
	private static final String HIGH_SCORE_ORDER = " ORDER BY SCORE DESC, GAME_TIME, ID";
	/**
	 * ID DESC orders games that share a time stamp.
	 */
	private static final String RECENT_ORDER = " ORDER BY TIME_STAMP DESC, ID DESC";

	/**
	 * A list's SQL action is its statement, then this comment, then the values for its ? marks,
	 * separated by spaces. The values are numbers and enum names, so a curve's list holds the
	 * curve's name (ScoreListScreen.setSelectedScoreList looks for it).
	 */
	private static final String VALUES = "\n-- values:";

	/**
	 * Opens (creating it if needed) the database. Exits with ALREADY_RUNNING when another process
	 * holds it.
	 */
	public static void open() {
		try {
			connection = DriverManager.getConnection(URL + ";create=true");
		} catch (SQLException e) {
			// The top exception may carry a general state, so the whole chain is searched for
			// XSDB6.
			for (SQLException next = e; next != null; next = next.getNextException()) {
				// XSDB6: another process has booted this database
				if ("XSDB6".equals(next.getSQLState())) Jester.exit(Constants.ExitCode.ALREADY_RUNNING);
			}
			e.printStackTrace();
			Jester.exit(Constants.ExitCode.SYSTEM_INIT_FAILURE);
		}
	}

	/**
	 * Creates the tables and the score ID sequence that are missing.
	 */
	public static void updateToNewestVersion() {
		try (Statement statement = connection.createStatement()) {
			DatabaseMetaData metaData = connection.getMetaData();
			for (int k = 0; k < TABLES.length; k++) {
				// Derby stores unquoted names in upper case, so the names in TABLES must be upper
				// case to be found.
				try (ResultSet rs = metaData.getTables(null, null, TABLES[k], null)) {
					if (!rs.next()) statement.executeUpdate(CREATE_TABLES[k]);
				}
			}
			// The sequence is created only when missing. Running CREATE SEQUENCE twice would fail.
			try (ResultSet rs = statement.executeQuery("SELECT 1 FROM SYS.SYSSEQUENCES WHERE SEQUENCENAME = 'SCORE_IDS'")) {
				if (rs.next()) return;
			}
			statement.executeUpdate(CREATE_SEQUENCE);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shuts the database down; does nothing when it is not open.
	 */
	public static void close() {
		if (connection == null) return;
		try {
			connection.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// The field is cleared even when close failed, so a second call returns at once.
		connection = null;
		try {
			// A shutdown request always ends in an SQLException. Only states other than 08006 are
			// real errors.
			DriverManager.getConnection(URL + ";shutdown=true");
		} catch (SQLException e) {
			// Derby reports a clean shutdown as SQLState 08006
			if (!"08006".equals(e.getSQLState())) e.printStackTrace();
		}
	}

	//===============================
	// Players
	//===============================

	public static Player[] getPlayers() {
		ArrayList<Player> players = new ArrayList<Player>();
		try (PreparedStatement ps = prepare("SELECT ID, DATA FROM PLAYERS ORDER BY ID"); ResultSet rs = ps.executeQuery()) {
			while (rs.next()) players.add(new Player(rs.getString("DATA"), rs.getInt("ID")));
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return players.toArray(new Player[0]);
	}

	/**
	 * Stores a new player with default settings and adds it to ConfigManager's players.
	 */
	public static Player createNewPlayer(String name) {
		Player player = new Player(Player.NO_ID, name);
		// RETURN_GENERATED_KEYS is needed to read back the identity ID that Derby assigns.
		try (PreparedStatement ps = connection.prepareStatement("INSERT INTO PLAYERS (DATA) VALUES (?)", Statement.RETURN_GENERATED_KEYS)) {
			ps.setString(1, player.getSerializedVersion());
			ps.executeUpdate();
			try (ResultSet keys = ps.getGeneratedKeys()) {
				keys.next();
				// If the insert fails, the player keeps Player.NO_ID but is still added to
				// ConfigManager.
				player.ID = keys.getInt(1);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		ConfigManager.addNewPlayer(player);
		return player;
	}

	public static void savePlayer(Player player) {
		update("UPDATE PLAYERS SET DATA = ? WHERE ID = ?", player.getSerializedVersion(), player.ID);
	}

	/**
	 * Deletes the player with its scores, and removes it from ConfigManager's players.
	 */
	public static void deletePlayer(int ID) {
		// ON DELETE CASCADE removes the player's rows in both score tables as well.
		update("DELETE FROM PLAYERS WHERE ID = ?", ID);
		ConfigManager.deletePlayer(ID);
	}

	//===============================
	// Scores
	//===============================

	/**
	 * Reserves the ID of a single player game that is starting; the row is added when it ends.
	 */
	public static int getNextSPScoreID() {
		return nextScoreID();
	}

	public static int getNextCustomScoreID() {
		return nextScoreID();
	}

	private static int nextScoreID() {
		try (PreparedStatement ps = prepare("VALUES NEXT VALUE FOR SCORE_IDS"); ResultSet rs = ps.executeQuery()) {
			rs.next();
			return rs.getInt(1);
		} catch (SQLException e) {
			e.printStackTrace();
			// On failure the caller gets -1 as the game's ID.
			return -1;
		}
	}

	/**
	 * Stores a finished single player game under its reserved ID, with its replay.
	 */
	public static void addSPScore(Score score, long timeStamp) {
		// The time stamp is also set on the object, so the in-memory score matches the stored row.
		score.timeStamp = timeStamp;
		SPLevelSystem ls = (SPLevelSystem) score.levelSystem;
		// score.ID must be one reserved through getNextSPScoreID. A reused ID breaks the primary
		// key, and the failure is only printed.
		update("INSERT INTO SP_SCORES (ID, PLAYER_ID, CURVE, CATEGORY, VARIATION, SCORE, SURVIVAL_LEVEL, GAME_TIME, TIME_STAMP, DATA, REPLAY) "
				+ "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
				score.ID, score.player.ID, ls.getCurve().name(), ls.getCategory().name(), ls.getVariation(), score.score,
				score.survivalLevel, score.time, timeStamp, scoreData(score), score.replay.getSerializedFrames());
	}

	/**
	 * Stores a finished custom game with its replay and a copy of its level system.
	 */
	public static void addCustomScore(Score score, long timeStamp) {
		score.timeStamp = timeStamp;
		LevelSystem ls = score.levelSystem;
		update("INSERT INTO CUSTOM_SCORES (ID, PLAYER_ID, LS_ID, LS_NAME, LS_DATA, SCORE, SURVIVAL_LEVEL, GAME_TIME, TIME_STAMP, DATA, REPLAY) "
				+ "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
				score.ID, score.player.ID, ls.getID(), ls.getName(), ls.getSerializedString(), score.score,
				score.survivalLevel, score.time, timeStamp, scoreData(score), score.replay.getSerializedFrames());
	}

	private static String scoreData(Score score) {
		return new XMLOutputter().outputString(score.getDocumentCopy());
	}

	/**
	 * @return the survival level of a single player score, or -1 for 0 (no score) or an unknown ID
	 */
	public static int getSPSurvivalLevel(int ID) {
		// ID 0 means "no score" and is answered without a query.
		if (ID == 0) return -1;
		return (int) lookUp("SELECT SURVIVAL_LEVEL FROM SP_SCORES WHERE ID = ?", ID, -1);
	}

	/**
	 * An unknown ID gives 0.
	 */
	public static long getTime(int ID) {
		return lookUp("SELECT GAME_TIME FROM SP_SCORES WHERE ID = ?", ID, 0);
	}

	public static int getSPScoreValue(int ID) {
		return (int) lookUp("SELECT SCORE FROM SP_SCORES WHERE ID = ?", ID, 0);
	}

	/**
	 * @return the highest survival level the player reached on the curve, 0 if none
	 */
	public static int getSPMaxSurvivalLevel(Curve curve, int playerID) {
		try (PreparedStatement ps = prepare("SELECT MAX(SURVIVAL_LEVEL) FROM SP_SCORES WHERE CURVE = ? AND PLAYER_ID = ?", curve.name(), playerID);
				ResultSet rs = ps.executeQuery()) {
			rs.next();
			// MAX over no rows is SQL NULL, which getInt reads as 0.
			return rs.getInt(1);
		} catch (SQLException e) {
			e.printStackTrace();
			return 0;
		}
	}

	private static long lookUp(String sql, int ID, long missing) {
		try (PreparedStatement ps = prepare(sql, ID); ResultSet rs = ps.executeQuery()) {
			// An unknown ID gives missing, but a NULL column in an existing row is read as 0.
			return rs.next() ? rs.getLong(1) : missing;
		} catch (SQLException e) {
			e.printStackTrace();
			return missing;
		}
	}

	/**
	 * @return the single player score without its replay, or null for an unknown ID
	 */
	public static Score loadSPScore(int ID) {
		// The one-slot array makes readScores take at most one row.
		Score[] score = new Score[1];
		try (PreparedStatement ps = prepare(SP_SELECT + " WHERE ID = ?", ID)) {
			readScores(ps, score, Score.Source.SINGLEPLAYER);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return score[0];
	}

	public static void loadSPReplay(Score score) {
		loadReplay(score, "SELECT REPLAY FROM SP_SCORES WHERE ID = ?");
	}

	public static void loadCustomReplay(Score score) {
		loadReplay(score, "SELECT REPLAY FROM CUSTOM_SCORES WHERE ID = ?");
	}

	private static void loadReplay(Score score, String sql) {
		try (PreparedStatement ps = prepare(sql, score.ID); ResultSet rs = ps.executeQuery()) {
			// If there is no row, score.replay is left as it was.
			if (rs.next()) score.replay = new Replay(rs.getBytes(1), score.levelSystem);
		} catch (SQLException | IOException e) {
			e.printStackTrace();
		}
	}

	public static void deleteScore(Score score) {
		// Every source other than SINGLEPLAYER is deleted from CUSTOM_SCORES.
		if (score.getSource() == Score.Source.SINGLEPLAYER) {
			update("DELETE FROM SP_SCORES WHERE ID = ?", score.ID);
		} else {
			update("DELETE FROM CUSTOM_SCORES WHERE ID = ?", score.ID);
		}
	}

	public static void deleteCustomScoresByLSID(long lsID) {
		update("DELETE FROM CUSTOM_SCORES WHERE LS_ID = ?", lsID);
	}

	//===============================
	// Score lists
	//===============================

	/**
	 * One list of high scores per curve, indexed by the curve's ordinal, of every category.
	 */
	public static ScoreList[] getBasicCurveScores(int playerID, String name) {
		ScoreList[] lists = new ScoreList[Curve.values().length];
		for (Curve curve : Curve.values()) {
			// A null category and variation -1 select every category and variation.
			ScoreList list = loadSPHighScores(playerID, null, curve, -1, ScoreListScreen.SCORE_COUNT, "High Scores: " + curve.getName() + " - " + name);
			list.showNumber = true;
			list.showSurvivalLevel = true;
			list.showClearCounts = true;
			list.showLines = true;
			list.showScore = true;
			list.showTime = true;
			list.showCategory = true;
			lists[curve.ordinal()] = list;
		}
		return lists;
	}

	/**
	 * The curve lists of all players.
	 */
	public static ScoreList[] getBasicCurveScores(String name) {
		return getBasicCurveScores(Player.NO_ID, name);
	}

	/**
	 * The player's most recent single player games, newest first.
	 */
	public static ScoreList getRecentSPGames(int playerID, int count, String name) {
		return loadScoreList(action(SP_SELECT + " WHERE PLAYER_ID = ?" + RECENT_ORDER, playerID), count, name, Score.Source.SINGLEPLAYER);
	}

	public static ScoreList getRecentSPGames(int count, String name) {
		return loadScoreList(action(SP_SELECT + RECENT_ORDER), count, name, Score.Source.SINGLEPLAYER);
	}

	public static ScoreList getRecentCustomGames(int count, String name) {
		return loadScoreList(action(CUSTOM_SELECT + RECENT_ORDER), count, name, Score.Source.CUSTOM);
	}

	/**
	 * High scores of a curve, best first.
	 * @param playerID Player.NO_ID for all players
	 * @param category null for all categories
	 * @param variation -1 for all variations
	 */
	public static ScoreList loadSPHighScores(int playerID, Category category, Curve curve, int variation, int count, String name) {
		String sql = SP_SELECT + " WHERE CURVE = ?";
		ArrayList<Object> values = new ArrayList<Object>();
		values.add(curve.name());
		if (playerID != Player.NO_ID) {
			sql += " AND PLAYER_ID = ?";
			values.add(playerID);
		}
		if (category != null) {
			sql += " AND CATEGORY = ?";
			values.add(category.name());
		}
		// Because -1 means "all", a stored variation of -1 cannot be selected on its own.
		if (variation != -1) {
			sql += " AND VARIATION = ?";
			values.add(variation);
		}
		// The values are added in the same order as the ? marks appended to sql, and must stay so.
		return loadScoreList(action(sql + HIGH_SCORE_ORDER, values.toArray()), count, name, Score.Source.SINGLEPLAYER);
	}

	/**
	 * High scores of a custom level system, best first.
	 */
	public static ScoreList loadCustomHighScores(long lsID, int count, String name) {
		return loadScoreList(action(CUSTOM_SELECT + " WHERE LS_ID = ?" + HIGH_SCORE_ORDER, lsID), count, name, Score.Source.CUSTOM);
	}

	public static ScoreList loadCustomHighScores(long lsID, int playerID, int count, String name) {
		return loadScoreList(action(CUSTOM_SELECT + " WHERE LS_ID = ? AND PLAYER_ID = ?" + HIGH_SCORE_ORDER, lsID, playerID), count, name,
				Score.Source.CUSTOM);
	}

	/**
	 * Runs a list's SQL action. The list is count long; slots past the last row are null.
	 */
	public static ScoreList loadScoreList(String sqlAction, int count, String name, Score.Source lsSource) {
		int split = sqlAction.lastIndexOf(VALUES);
		// An empty values part must give no parameters. Splitting "" would give one empty string.
		String values = sqlAction.substring(split + VALUES.length()).trim();
		Score[] scores = new Score[count];
		// The values come back as strings. The driver converts them for the INT and BIGINT
		// columns, for example "42" for LS_ID.
		try (PreparedStatement ps = prepare(sqlAction.substring(0, split), (Object[]) (values.isEmpty() ? new String[0] : values.split(" ")))) {
			// At most count rows are fetched, matching the length of the array.
			ps.setMaxRows(count);
			readScores(ps, scores, lsSource);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return new ScoreList(scores, name, sqlAction, lsSource);
	}

	private static String action(String sql, Object... values) {
		// For example, action(CUSTOM_SELECT + " WHERE LS_ID = ?", 42L) ends in "\n-- values: 42".
		// A value containing a space would split into two parameters.
		StringBuilder action = new StringBuilder(sql).append(VALUES);
		for (Object value : values) action.append(' ').append(value);
		return action.toString();
	}

	/**
	 * Fills scores from the rows of SP_SELECT or CUSTOM_SELECT; the players come from ConfigManager.
	 */
	private static void readScores(PreparedStatement ps, Score[] scores, Score.Source source) throws SQLException {
		try (ResultSet rs = ps.executeQuery()) {
			// This stops at the last row or the array's end, and the slots left over stay null.
			for (int k = 0; k < scores.length && rs.next(); k++) {
				Score score;
				try {
					score = new Score(rs.getString("DATA"));
				} catch (FileNotFoundException e) {
					// not thrown when reading from a string
					score = new Score();
				}
				score.ID = rs.getInt("ID");
				score.player = ConfigManager.getPlayer(rs.getInt("PLAYER_ID"));
				if (source == Score.Source.SINGLEPLAYER) {
					// A stored name that is no longer in Category or Curve makes valueOf throw
					// IllegalArgumentException, which is not caught here.
					score.levelSystem = SPSystems.get(Category.valueOf(rs.getString("CATEGORY")), Curve.valueOf(rs.getString("CURVE")), rs.getInt("VARIATION"));
				} else {
					score.levelSystem = new LevelSystem(rs.getString("LS_DATA"), rs.getString("LS_NAME"));
					score.levelSystem.setID(rs.getLong("LS_ID"));
				}
				scores[k] = score;
			}
		}
	}

	private static PreparedStatement prepare(String sql, Object... values) throws SQLException {
		PreparedStatement ps = connection.prepareStatement(sql);
		// JDBC parameters are numbered from 1.
		for (int k = 0; k < values.length; k++) ps.setObject(k + 1, values[k]);
		return ps;
	}

	/**
	 * Errors are printed and the row count is dropped, so callers cannot tell whether a row was
	 * touched.
	 */
	private static void update(String sql, Object... values) {
		try (PreparedStatement ps = prepare(sql, values)) {
			ps.executeUpdate();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
