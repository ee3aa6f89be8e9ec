package common;

import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;

public class Constants {
	private Constants() {} //Prevent instantiation of this class.
	
	/**
	 * A constant representing the newest version of Jester
	 */
	public static final String CURRENT_JESTER_VERSION = "beta2";
	/**
	 * String representation of the current version of Jester
	 */
	public static final String JESTER_VERSION_DISPLAY = "BETA 2";
	
	/**
	 * The directory where the program will save log files to in relation to its own location.
	 */
	public static final String LOG_DIRECTORY = "logs";
	/**
	 * The file that the Jester program should output debug information to.
	 */
	public static final Path JESTER_LOG = Paths.get(LOG_DIRECTORY + File.separator + "jester.log");
	/**
	 * The file that the Updater program should output debug information to.
	 */
	public static final Path UPDATER_LOG = Paths.get(LOG_DIRECTORY + File.separator + "updater.log");

	/**The filename of the main game program including the .jar file extension.*/
	public static final String JESTER_JAR = "Jester.jar";
	/**The filename of the Level Editor program including the .jar file extension.*/
	public static final String LEVEL_EDITOR_JAR = "Level-Editor.jar";
	/**The filename of the Updater program including the .jar file extension.*/
	public static final String UPDATER_JAR = "Updater.jar";

	public enum OS {
		WIN("winURL"),
		OSX("osxURL"),
		LINUX_32("linux32URL"),
		LINUX_64("linux64URL"),
		/**
		 * UNKNOWN has an empty key, so a lookup with it in the update table finds no URL.
		 */
		UNKNOWN(""); //Keys that point to URLs in the update file that represent URLs for specific operating systems.
		String key;
		private OS(String s) {
			key = s;
		}
		public String getURLKey() {
			return key;
		}
	}

	//Custom-numbered enum that represents the various return codes that the Jester program can return upon exiting.
	public enum ExitCode {
		NORMAL_EXIT(0),
		VERSION_EXIT(0),
		UNKNOWN_ERROR(64),
		RENDER_ERROR(65),
		IMAGE_LOAD_ERROR(66),
		ALREADY_RUNNING(67),
		SYSTEM_INIT_FAILURE(68),
		UPDATER_UNKNOWN_OS(100);

		int value;
		private ExitCode(int i) {
			value = i;
		}

		public int getValue() {
			return value;
		}
	}
}
