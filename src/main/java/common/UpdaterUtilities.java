package common;

import java.awt.Desktop;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.swing.JOptionPane;

public class UpdaterUtilities {

	//Downloads the newest version information from the web and returns it in a hashtable in the format
	//[name of attribute (version, winURL, etc.)] -> [value of that attribute]
	public static Hashtable<String, String> getNewestVersionInformationFromWeb() throws MalformedURLException, IOException {
		// Each line of the fetched file is expected as "key: value". Lines that split on ": " into
		// anything other than exactly two parts are dropped, so a value containing ": " is lost. A
		// repeated key keeps the last value read.
		URL url = new URL(System.getProperty("updater.site", "https://game-updates.example") + "/current-version/current-version.txt");
		Hashtable<String, String> info = new Hashtable<String, String>();
		URLConnection con = url.openConnection();
		try (InputStream is = con.getInputStream();
				BufferedReader br = new BufferedReader(new InputStreamReader(is))) {
			ArrayList<String> lines =  new ArrayList<String>();
			String line = null;
			while ((line = br.readLine()) != null) {
				lines.add(line);
			}
			br.close();
			is.close();
			for(String data : lines) {
				String[] tokens = data.split(": ");
				if(tokens != null && tokens.length == 2) {
					info.put(tokens[0], tokens[1]);
				}
			}
		}
		return info;
	}
	
	/**
	 * Opens a web browser to Jester's download page.
	 */
	public static void openWebsite() {
		try {
			Desktop.getDesktop().browse(new URI(System.getProperty("updater.site", "https://game-updates.example") + "/download/"));
		} catch(IOException | URISyntaxException e) {
			JOptionPane.showMessageDialog(null, "Unable to open a browser, you'll have to manually go to\nhttps://game-updates.example, sorry!");
		}
		
	}
	
	/**
	 * Checks if the current version of the game is the newest version available to download.
	 * @return True if the current version is the newest version available to download, false
	 * 			if a newer version is available.
	 */
	public static boolean isNewestVersion() throws MalformedURLException, IOException {
		Hashtable<String, String> newVersionInfo = getNewestVersionInformationFromWeb();
		final String newVersion = newVersionInfo.get("version");
		if(newVersion != null) {
			// matches() treats the local version as a regular expression, so the remote string
			// must match it in full; "beta2" equals only "beta2". A missing "version" key counts
			// as not newest.
			if(newVersion.matches(Constants.CURRENT_JESTER_VERSION)) {
				return true;
			} else return false;
		} else return false;
	}
	
	/**
	 * Compares the given newest version string to the local version and returns if they are the same.
	 * @return True if the current version is the newest version available to download, false
	 * 			if a newer version is available.
	 */
	public static boolean isNewestVersion(String newestVersion) throws MalformedURLException, IOException {
		if(newestVersion != null) {
			// A null argument counts as not newest, the same as a missing key in the fetched file.
			if(newestVersion.matches(Constants.CURRENT_JESTER_VERSION)) {
				return true;
			} else return false;
		} else return false;
	}
	
	public static Constants.OS getOperatingSystem() {
		String os = System.getProperty("os.name").toLowerCase();

		// "win" is tested first, so any name that contains it is taken for Windows.
		if(os.contains("win")) return Constants.OS.WIN;
		else if(os.contains("nix") || os.contains("linux")) {
			// The data-model property is parsed as an int, so a missing or non-numeric value
			// throws here rather than falling through to UNKNOWN.
			int bits = Integer.parseInt(System.getProperty("sun.arch.data.model"));
			if(bits == 32) return Constants.OS.LINUX_32;
			else if(bits == 64) return Constants.OS.LINUX_64;
			else return Constants.OS.UNKNOWN;
		}
		else if(os.contains("mac")) return Constants.OS.OSX;
		else return Constants.OS.UNKNOWN;
	}

	public static String getOperatingSystemName() {
		switch (getOperatingSystem()) {
			case LINUX_32:
				return "GNU/Linux, 32-bit";
			case LINUX_64:
				return "GNU/Linux, 64-bit";
			case OSX:
				return "OSX";
			case WIN:
				return "Windows";
			default:
				return "Unknown";
		}

	}
}
