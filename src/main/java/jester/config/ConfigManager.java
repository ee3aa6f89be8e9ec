/*
 * Holds the game's global configuration state in static fields: the main GameConfig, every player
 * keyed by ID, and the active player. Startup must call loadMainConfig first, because
 * loadEssentialConfigs reads gameConfig.lastPlayerID. Then loadEssentialResources runs, and
 * loadNonEssentialResources runs once a current player exists, since it loads that player's skin
 * and backgrounds. Switching player or skin releases the old images and loads the new ones on a
 * background thread. The list methods scan the folders named by the constants, relative to the
 * working directory, and return entry names for the option screens.
 */
package jester.config;

import common.Constants;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.TreeMap;

import javax.swing.filechooser.FileFilter;

import jester.Database;
import jester.Jester;
import jester.Sounds;
import jester.gui.DisplayManager;
import jester.gui.components.DivineFont;
import jester.gui.components.SmartImage;

public class ConfigManager {
	/**
	 * This field is not final, but mainConfigFile and the Core image paths are built from it when
	 * their classes initialize, so changing it later does not move them.
	 */
	public static String coreDirectory = "core";
	public static final String blocksDirectory = "blocks";
	public static final String customDirectory = "custom";
	public static final String replayDirectory = "replays";
	public static final String skinDirectory = "skins";
	public static final String soundDirectory = "sfx";
	public static final String backgroundsDirectory = "backgrounds";

	public static final String skinConfigName = "config.jSkin";
	public static final String mainConfigFile = coreDirectory + File.separator
			+ "mainConfig.jConfig";
	public static final String backgroundsConfigName = "config.jBackgrounds";
	public static final String blocksExtension = "jBlocks";
	public static final String rulesExtension = "jLevelSystem";
	public static final String replayExtension = "jReplay";
	public static final String defaultBlocks = "JesterBlocks";
	public static final String defaultSkin = "default";
	public static final String defaultSoundsName = "default";
	public static final String defaultBackgrounds = "planets";
	public static final String libraryPath = "lib";

	public static GameConfig gameConfig;
	/**
	 * The map is sorted by ID, so firstEntry is the lowest ID and getPlayerList returns players in
	 * ascending ID order.
	 */
	private static TreeMap<Integer, Player> players;
	private static Player currentPlayer;

	/**
	 * Fills players from the database and picks the current player. If no players are stored, it
	 * creates one, asks the display for a name, and records that player's ID as lastPlayerID.
	 * Otherwise it uses lastPlayerID and falls back to the lowest ID when that player is gone. For
	 * example, lastPlayerID 7 with stored IDs 2 and 5 selects 2.
	 */
	public static void loadEssentialConfigs() {
		Player[] playerArray = Database.getPlayers();

		players = new TreeMap<Integer, Player>();
		if (playerArray.length == 0) {
			Player newPlayer = Database.createNewPlayer("New Player");
			ConfigManager.players.put(newPlayer.ID, newPlayer);
			DisplayManager.configManagerRequestsAction(DisplayManager.SHOW_NAME_INPUT_PROMPT);
			ConfigManager.gameConfig.lastPlayerID = newPlayer.ID;
			ConfigManager.currentPlayer = newPlayer;
		} else {
			for (int k = 0; k < playerArray.length; k++) {
				ConfigManager.players.put(playerArray[k].ID, playerArray[k]);
			}
			ConfigManager.currentPlayer = ConfigManager.players
					.get(ConfigManager.gameConfig.lastPlayerID);
			if (ConfigManager.currentPlayer == null) {
				ConfigManager.currentPlayer = ConfigManager.players
						.firstEntry().getValue();
			}
		}
	}

	public static void loadEssentialResources() {
		// Holds the file currently being loaded so that the error message can name it.
		String trying = "";
		try {

			trying = Core.mm_background.getFilename();
			Core.mm_background.loadData();

			trying = Core.mm_panel.getFilename();
			Core.mm_panel.loadData();

			trying = Core.mm_logo.getFilename();
			Core.mm_logo.loadData();

			Core.coreFont = new DivineFont(coreDirectory + File.separator
					+ Core.coreFontFile);
		} catch (Exception e) {
			// On any failure the load status counts down from 5 to 1, one second per step, before
			// the program exits. An interrupt cuts the countdown short, but the exit still
			// happens.
			try {
				for (int k = 0; k < 5; k++) {
					Jester.setLoadStatus("Error loading " + trying
							+ ", exiting (" + (5 - k) + ")");
					Thread.sleep(1000);
				}
			} catch (InterruptedException e1) {
			}
			e.printStackTrace();
			Jester.exit(Constants.ExitCode.IMAGE_LOAD_ERROR);
		}
	}

	public static void loadNonEssentialResources() {
		DisplayManager.menuScreen.loadDummyScores();
		ArrayList<SmartImage> imageList = new ArrayList<>();
		imageList.add(Core.icon_exit);
		imageList.add(Core.icon_sound);
		imageList.add(Core.icon_controls);
		imageList.add(Core.icon_preferences);
		imageList.add(Core.icon_update);
		imageList.add(Core.icon_back);
		imageList.add(Core.icon_godAccount);
		imageList.add(Core.spMenu_background);
		imageList.add(Core.score_background);
		imageList.add(Core.maximize);
		// Each image is tried on its own, so a failed image is only logged and the rest still
		// load.
		for (SmartImage loadMe : imageList) {
			try {
				loadMe.loadData();
			} catch (Exception e) {
				System.out.println("Error loading non-essential core image: "
						+ (loadMe == null ? "null" : loadMe.getFilename()));
			}
		}

		// Requires the current player chosen by loadEssentialConfigs.
		ConfigManager.getCurrentPlayer().skin.loadImageData();
		ConfigManager.getCurrentPlayer().backgrounds.loadBasicBackgrounds();

	}

	/**
	 * A player with the same ID is replaced. This method does not save the player.
	 */
	public static void addNewPlayer(Player p) {
		players.put(p.ID, p);
	}

	/**
	 * Removes only the in-memory entry. This method neither touches the database nor changes
	 * currentPlayer.
	 */
	public static void deletePlayer(int ID) {
		players.remove(ID);
	}

	public static void saveAllConfigs() {
		ConfigManager.saveGameConfig();
		// The option dialogs have a tab for every player, so every player is saved, not only the
		// current one.
		for (Player player : players.values())
			Database.savePlayer(player);
	}

	/**
	 * If the file is missing or unreadable, or a NoClassDefFoundError occurs, defaults are used.
	 * Those defaults are written straight back, so the next start finds a readable file.
	 */
	public static void loadMainConfig() {
		try {
			ConfigManager.gameConfig = new GameConfig(
					ConfigManager.mainConfigFile);
		} catch (Exception | NoClassDefFoundError e) {
			System.out.println("Unable to read configfile \""
					+ ConfigManager.mainConfigFile + "\", using defaults.");
			ConfigManager.gameConfig = new GameConfig();
			ConfigManager.saveGameConfig();
		}
	}

	public static void saveGameConfig() {
		ConfigManager.gameConfig.saveToFile(ConfigManager.mainConfigFile);
	}

	/**
	 * Saves the new skin name with the player at once. A separate thread then loads the new images
	 * and afterwards releases the old skin's, so the caller does not wait and the old skin stays
	 * loaded until the new one is ready.
	 */
	public static void setSkin(final Skin newSkin) {
		final Skin oldSkin = ConfigManager.getCurrentPlayer().skin;
		ConfigManager.getCurrentPlayer().skin = newSkin;
		currentPlayer.skinFile = newSkin.name;
		Database.savePlayer(currentPlayer);
		Thread t = new Thread() {
			@Override
			public void run() {
				ConfigManager.getCurrentPlayer().skin.loadImageData();
				oldSkin.releaseResources();
			}
		};
		t.start();

	};

	public static String[] getSkinList() {
		File skinD = new File(skinDirectory);
		// The child path is built from the directory's bare name, so it resolves against the
		// working directory. File.list returns null when the folder is absent, and that null is
		// returned as is.
		String[] directories = skinD.list(new FilenameFilter() {

			@Override
			public boolean accept(File test, String name) {
				if (new File(test.getName() + File.separator + name)
						.isDirectory()) {
					return true;
				}
				return false;
			}
		});

		return directories;
	}

	public static String[] getBackgroundsList() {
		File backgroundD = new File(backgroundsDirectory);
		String[] directories = backgroundD.list(new FilenameFilter() {

			@Override
			public boolean accept(File test, String name) {
				if (new File(test.getName() + File.separator + name)
						.isDirectory()) {
					return true;
				}
				return false;
			}
		});

		return directories;
	}

	/**
	 * playerID must be a key in players. A new Sounds object is built from the named theme on
	 * every call.
	 */
	public static void setSounds(String soundFile, int playerID) {
		ConfigManager.players.get(playerID).soundsFile = soundFile;
		ConfigManager.players.get(playerID).sounds = new Sounds(soundFile);
	}

	public static String[] getSoundThemeList() {
		File directory = new File(soundDirectory);
		FilenameFilter filter = new FilenameFilter() {

			@Override
			public boolean accept(File dir, String name) {
				if ((new File(dir + File.separator + name)).isDirectory()) {
					return true;
				} else {
					return false;
				}
			}
		};
		return directory.list(filter);
	}

	public static String[] getBlockTypeList() {
		File directory = new File(blocksDirectory);
		FilenameFilter filter = new FilenameFilter() {

			@Override
			public boolean accept(File dir, String name) {
				// The (?i) flag makes the extension match case-insensitive, so both x.jBlocks and
				// x.JBLOCKS are listed.
				if (name.matches("(?i).*\\." + blocksExtension + "$")) {
					return true;
				} else {
					return false;
				}
			}
		};
		String[] result = directory.list(filter);
		// When the directory is missing, list returns null, so callers get an empty array instead.
		if (result == null)
			result = new String[0];
		return result;
	}

	public static String[] getCustomLSList() {
		File directory = new File(customDirectory);
		if (directory.exists() && directory.isDirectory()) {
			FilenameFilter filter = new FilenameFilter() {

				@Override
				public boolean accept(File dir, String name) {
					if (name.matches("(?i).*\\." + rulesExtension + "$")) {
						return true;
					} else {
						return false;
					}
				}
			};
			String[] retMe = directory.list(filter);
			// Sorts by name with the .jLevelSystem suffix removed. With the suffix,
			// A-2.jLevelSystem would sort before A.jLevelSystem because '-' is below '.'.
			// Stripped, "A" comes before "A-2" because it is a prefix.
			Comparator<String> sortRules = new Comparator<String>() {

				@Override
				public int compare(String s1, String s2) {
					String s1Clean = s1.replaceAll("\\.jLevelSystem$", "");
					String s2Clean = s2.replaceAll("\\.jLevelSystem$", "");
					return s1Clean.compareTo(s2Clean);
				}

			};
			if (retMe == null)
				retMe = new String[0];
			Arrays.sort(retMe, sortRules);
			return retMe;
		} else {
			return new String[0];
		}
	}

	public static String[] getReplayList() {
		File directory = new File(replayDirectory);
		if (directory.exists() && directory.isDirectory()) {
			FilenameFilter filter = new FilenameFilter() {

				@Override
				public boolean accept(File dir, String name) {
					if (name.matches("(?i).*\\." + replayExtension + "$")) {
						return true;
					} else {
						return false;
					}
				}
			};
			return directory.list(filter);
		} else {
			return new String[0];
		}
	}

	/**
	 * Accepts directories that contain at least one entry, or any name ending in the rules
	 * extension. The endsWith test is case-sensitive, unlike the regex in the list methods.
	 */
	public static FilenameFilter levelSystemFilter = new FilenameFilter() {
		@Override
		public boolean accept(File test, String name) {
			File testFile = new File(test.getName() + File.separator + name);
			if (testFile.isDirectory() && testFile.list().length > 0) {
				return true;
			}
			if (name.endsWith(rulesExtension)) {
				return true;
			}
			return false;
		}

	};

	/**
	 * A Swing file-chooser filter. Directories pass so the user can browse into folders, while
	 * only files whose names end in jReplay are shown.
	 */
	public static FileFilter replayFilter = new FileFilter() {

		@Override
		public boolean accept(File file) {
			if (file.getName().endsWith(replayExtension)) {
				return true;
			}
			return file.isDirectory();
		}

		@Override
		public String getDescription() {
			return "JReplays";
		}

	};

	/**
	 * A current player must already be set, because its skin and backgrounds are released first,
	 * synchronously. lastPlayerID changes only in memory until saveGameConfig writes it. The
	 * thread calls getCurrentPlayer when it runs, so a second switch before then makes it load the
	 * newer player's data.
	 */
	public static void setCurrentPlayer(Player player) {
		ConfigManager.getCurrentPlayer().skin.releaseResources();
		ConfigManager.getCurrentPlayer().backgrounds.releaseAllResources();
		currentPlayer = player;
		ConfigManager.gameConfig.lastPlayerID = player.ID;
		Thread t = new Thread() {
			@Override
			public void run() {
				ConfigManager.getCurrentPlayer().skin.loadImageData();
				ConfigManager.getCurrentPlayer().backgrounds
						.loadBasicBackgrounds();
			}
		};
		t.start();
	}

	public static Player getCurrentPlayer() {
		return currentPlayer;
	}

	public static Player[] getPlayerList() {
		// Returns a new array in ascending ID order.
		return players.values().toArray(new Player[0]);
	}

	public static Player getPlayer(int ID) {
		return players.get(ID);
	}
}
