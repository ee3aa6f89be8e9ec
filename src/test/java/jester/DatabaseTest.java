/*
 * Tests Database against a real Derby database in a temporary folder: players are created, saved,
 * reloaded and deleted; single-player and custom scores with their replays are stored and read
 * back; and score lists are checked for filtering, ordering, reloading and deletion. The helpers
 * spScore and customScore take each ID from the database's own counter and store the score with a
 * chosen timestamp and points, so the tests can tell the order by points from the order by time.
 * assertScores compares a list slot by slot, and every slot past the expected scores must be null.
 */
package jester;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.TreeMap;

import jester.config.ConfigManager;
import jester.config.LevelSystem;
import jester.config.Player;
import jester.replays.CompressedFrame;
import jester.replays.Replay;
import jester.replays.State;
import jester.scoring.Score;
import jester.scoring.ScoreList;
import jester.singleplayer.SPLevelSystem;
import jester.singleplayer.SPLevelSystem.Category;
import jester.singleplayer.SPLevelSystem.Curve;
import jester.singleplayer.SPSystems;

import org.apache.commons.io.FileUtils;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class DatabaseTest {

    static File home;

    // Derby keeps its database under derby.system.home, here a temporary folder; each test starts
    // with a new database.
    @BeforeClass
    public static void setUpClass() throws Exception {
        // The property is set before the first Database.open of the class.
        home = Files.createTempDirectory("database-test").toFile();
        System.setProperty("derby.system.home", home.getPath());
        Jester.suppressDerbyLog();
        // ConfigManager's player map, which loadEssentialConfigs would make at start
        Field players = ConfigManager.class.getDeclaredField("players");
        // The field is private and static, hence setAccessible and the null target passed to set.
        players.setAccessible(true);
        players.set(null, new TreeMap<Integer, Player>());
    }

    @Before
    public void setUp() throws Exception {
        // Closes the previous test's database so its folder under home can be deleted, then opens
        // a new one and brings it to the newest version.
        Database.close();
        FileUtils.deleteDirectory(new File(home, "database"));
        Database.open();
        Database.updateToNewestVersion();
    }

    @AfterClass
    public static void tearDownClass() throws Exception {
        // Closes before the whole temporary folder is deleted.
        Database.close();
        FileUtils.deleteDirectory(home);
    }

    @Test
    public void playerIsCreatedSavedReadBackAndDeleted() {
        Player player = Database.createNewPlayer("New Player");
        // createNewPlayer also puts the player into ConfigManager's map, as the same object.
        assertSame(player, ConfigManager.getPlayer(player.ID));
        player.name = "Ann";
        player.showFPS = false;
        Database.savePlayer(player);

        // The same close, open and upgrade sequence as setUp, done before the players are read
        // back.
        Database.close();
        Database.open();
        Database.updateToNewestVersion();
        Player[] players = Database.getPlayers();
        assertEquals(1, players.length);
        assertEquals(player.ID, players[0].ID);
        assertEquals("Ann", players[0].name);
        assertFalse(players[0].showFPS);

        // Deleting a player also deletes the player's scores
        Score score = spScore(players[0], Category.SURVIVE, Curve.INTRO, 0, 100, 1L);
        Database.deletePlayer(player.ID);
        assertEquals(0, Database.getPlayers().length);
        assertNull(ConfigManager.getPlayer(player.ID));
        // loadSPScore gives null once the score's row is gone.
        assertNull(Database.loadSPScore(score.ID));
    }

    @Test
    public void scoreAndReplayAreStoredAndReadBackEqual() {
        Player player = Database.createNewPlayer("Ann");
        // 1500 points make newScore set survival level 150 and time 1500000, the values checked
        // below.
        Score score = newScore(player, SPSystems.get(Category.DIG, Curve.EASY, 1), Score.Source.SINGLEPLAYER, 1500);
        score.lineClearCounts = new int[] {4, 3, 2, 1};
        score.message = Score.EndMessage.TIMES_UP;
        score.ID = Database.getNextSPScoreID();
        // 1234 is the timestamp handed to addSPScore and read back as timeStamp.
        Database.addSPScore(score, 1234L);

        Score back = Database.loadSPScore(score.ID);
        assertEquals(1500, back.score);
        assertEquals(150, back.survivalLevel);
        assertEquals(1500000L, back.time);
        assertEquals(1234L, back.timeStamp);
        assertArrayEquals(new int[] {4, 3, 2, 1}, back.lineClearCounts);
        assertEquals(Score.EndMessage.TIMES_UP, back.message);
        // The player comes back as the very object ConfigManager holds.
        assertSame(player, back.player);
        SPLevelSystem ls = (SPLevelSystem) back.levelSystem;
        assertEquals(Category.DIG, ls.getCategory());
        assertEquals(Curve.EASY, ls.getCurve());
        assertEquals(1, ls.getVariation());
        // A loaded score has no replay until loadSPReplay fills it in on that score.
        assertNull(back.replay);
        Database.loadSPReplay(back);
        assertReplayEquals(score.replay, back.replay);

        assertEquals(150, Database.getSPSurvivalLevel(score.ID));
        // getSPSurvivalLevel gives -1 both for ID 0 and for an ID with no stored score.
        assertEquals(-1, Database.getSPSurvivalLevel(0));
        assertEquals(-1, Database.getSPSurvivalLevel(score.ID + 100));
        assertEquals(1500000L, Database.getTime(score.ID));
        assertEquals(1500, Database.getSPScoreValue(score.ID));
        // The maximum is per curve and player: 150 on EASY, and 0 on a curve where the player has
        // no score.
        assertEquals(150, Database.getSPMaxSurvivalLevel(Curve.EASY, player.ID));
        assertEquals(0, Database.getSPMaxSurvivalLevel(Curve.HARD, player.ID));

        Score custom = customScore(player, 7, 80, 5L);
        // The custom score is the only one stored, so it is first in the recent list, with the
        // name and ID that customScore gave its level system.
        Score customBack = Database.getRecentCustomGames(20, "Recent").getScore(0);
        assertEquals(custom.ID, customBack.ID);
        assertEquals("Race 7", customBack.levelSystem.getName());
        assertEquals(7, customBack.levelSystem.getID());
        Database.loadCustomReplay(customBack);
        assertReplayEquals(custom.replay, customBack.replay);
    }

    @Test
    public void singlePlayerListsAreFilteredAndOrdered() {
        Player ann = Database.createNewPlayer("Ann");
        Player bob = Database.createNewPlayer("Bob");
        // Points and timestamps are chosen so that the two orders differ: annHard is Ann's newest
        // score, but annEasyDig has the most points on EASY.
        Score annEasy = spScore(ann, Category.SURVIVE, Curve.EASY, 0, 100, 1L);
        Score annEasyDig = spScore(ann, Category.DIG, Curve.EASY, 1, 300, 2L);
        Score annHard = spScore(ann, Category.SURVIVE, Curve.HARD, 0, 200, 3L);
        Score bobEasy = spScore(bob, Category.SURVIVE, Curve.EASY, 0, 500, 4L);

        ScoreList[] annLists = Database.getBasicCurveScores(ann.ID, ann.name);
        assertEquals(Curve.values().length, annLists.length);
        // A player's curve list mixes categories and variations of that curve, highest points
        // first: 300 before 100.
        assertScores(annLists[Curve.EASY.ordinal()], 20, annEasyDig, annEasy);
        assertScores(annLists[Curve.HARD.ordinal()], 20, annHard);
        assertScores(annLists[Curve.INTRO.ordinal()], 20);
        ScoreList[] allLists = Database.getBasicCurveScores("All Players");
        // Without a player ID every player's EASY scores are listed: 500, 300, 100.
        assertScores(allLists[Curve.EASY.ordinal()], 20, bobEasy, annEasyDig, annEasy);
        // ScoreListScreen.setSelectedScoreList(Curve) picks the list whose SQL action names the curve
        for (Curve curve : Curve.values()) {
            for (ScoreList list : allLists) {
                // Each curve's name appears in the SQL action of the list at that curve's ordinal
                // and in no other list's.
                assertEquals(list == allLists[curve.ordinal()], list.getSQLAction().contains(curve.toString()));
            }
        }

        // Recent lists are newest first; the count 2 cuts the all-player list down to bobEasy (4)
        // and annHard (3).
        assertScores(Database.getRecentSPGames(ann.ID, 20, "Recent"), 20, annHard, annEasyDig, annEasy);
        assertScores(Database.getRecentSPGames(2, "Recent"), 2, bobEasy, annHard);
        // High score lists are filtered by player, category, curve and variation; Player.NO_ID
        // lists every player.
        assertScores(Database.loadSPHighScores(ann.ID, Category.DIG, Curve.EASY, 1, 20, "Dig"), 20, annEasyDig);
        ScoreList survive = Database.loadSPHighScores(Player.NO_ID, Category.SURVIVE, Curve.EASY, 0, 20, "Survive");
        assertScores(survive, 20, bobEasy, annEasy);

        // A list re-runs its own statement
        Score annEasyAgain = spScore(ann, Category.SURVIVE, Curve.EASY, 0, 300, 5L);
        // After the reload, annEasyAgain's 300 points place it between bobEasy's 500 and annEasy's
        // 100.
        survive.reloadScores();
        assertScores(survive, 20, bobEasy, annEasyAgain, annEasy);
        Database.deleteScore(annEasy);
        // Reloading Ann's EASY list after deleteScore drops annEasy and leaves the two 300-point
        // scores.
        annLists[Curve.EASY.ordinal()].reloadScores();
        assertScores(annLists[Curve.EASY.ordinal()], 20, annEasyDig, annEasyAgain);
        assertNull(Database.loadSPScore(annEasy.ID));
    }

    @Test
    public void customListsAreFilteredOrderedAndDeletedByLevelSystem() {
        Player ann = Database.createNewPlayer("Ann");
        Player bob = Database.createNewPlayer("Bob");
        Score annSeven = customScore(ann, 7, 50, 1L);
        Score bobSeven = customScore(bob, 7, 80, 2L);
        Score annEight = customScore(ann, 8, 70, 3L);

        // Custom high scores are filtered by level system ID, and optionally by player, then
        // ordered by points: Bob's 80 before Ann's 50.
        assertScores(Database.loadCustomHighScores(7, 20, "Seven"), 20, bobSeven, annSeven);
        assertScores(Database.loadCustomHighScores(7, ann.ID, 20, "Seven"), 20, annSeven);
        ScoreList recent = Database.getRecentCustomGames(20, "Recent");
        assertScores(recent, 20, annEight, bobSeven, annSeven);

        // Removes both players' scores of level system 7 and leaves the one of level system 8.
        Database.deleteCustomScoresByLSID(7);
        recent.reloadScores();
        assertScores(recent, 20, annEight);
        Database.deleteScore(annEight);
        // With no custom score left, every slot of a 20-slot list is null.
        assertScores(Database.getRecentCustomGames(20, "Recent"), 20);
    }

    /**
     * Stores a single-player score under the level system that SPSystems gives for the category,
     * curve and variation; the ID is taken from the database before the score is added.
     */
    private static Score spScore(Player player, Category category, Curve curve, int variation, int points, long timeStamp) {
        Score score = newScore(player, SPSystems.get(category, curve, variation), Score.Source.SINGLEPLAYER, points);
        score.ID = Database.getNextSPScoreID();
        Database.addSPScore(score, timeStamp);
        return score;
    }

    /**
     * Each custom score gets a new LevelSystem carrying only the given name and ID, so level
     * systems are told apart by ID.
     */
    private static Score customScore(Player player, long lsID, int points, long timeStamp) {
        LevelSystem ls = new LevelSystem();
        ls.setName("Race " + lsID);
        ls.setID(lsID);
        Score score = newScore(player, ls, Score.Source.CUSTOM, points);
        score.ID = Database.getNextCustomScoreID();
        Database.addCustomScore(score, timeStamp);
        return score;
    }

    /**
     * Derives survival level and time from the points (80 gives 8 and 80000) and attaches a
     * two-frame replay: a score and grade frame, then a frame with one key state.
     */
    private static Score newScore(Player player, LevelSystem ls, Score.Source source, int points) {
        Score score = new Score(ls, source);
        score.player = player;
        score.score = points;
        score.survivalLevel = points / 10;
        score.time = points * 1000L;
        ArrayList<CompressedFrame> frames = new ArrayList<CompressedFrame>();
        frames.add(new CompressedFrame(new State[] {new State(Replay.SCORE, points), new State(Replay.GRADE, "S4")}));
        frames.add(new CompressedFrame(new State[] {new State((short) (Replay.KEY + 2), true)}));
        score.replay = new Replay(ls, frames);
        return score;
    }

    /**
     * count is the number of slots the list reports; expected fills the first slots in order, and
     * every later slot must be null.
     */
    private static void assertScores(ScoreList list, int count, Score... expected) {
        assertEquals(count, list.scoreCount());
        for (int k = 0; k < count; k++) {
            if (k < expected.length) {
                assertEquals(expected[k].ID, list.getScore(k).ID);
            } else {
                assertNull(list.getScore(k));
            }
        }
    }

    /**
     * Replays are equal here when their frame counts match and each frame's changed states agree
     * in order, by ID and by value.
     */
    public static void assertReplayEquals(Replay expected, Replay actual) {
        assertEquals(expected.getFrameCount(), actual.getFrameCount());
        for (int k = 0; k < expected.getFrameCount(); k++) {
            State[] expectedStates = expected.getFrame(k).getChangedStates();
            State[] actualStates = actual.getFrame(k).getChangedStates();
            assertEquals(expectedStates.length, actualStates.length);
            for (int s = 0; s < expectedStates.length; s++) {
                assertEquals(expectedStates[s].ID, actualStates[s].ID);
                assertEquals(expectedStates[s].value, actualStates[s].value);
            }
        }
    }
}
