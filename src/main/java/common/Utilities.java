package common;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.io.InputStream;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Scanner;

import jester.singleplayer.SPLevelSystem;

import org.jdom.Element;
import org.newdawn.slick.Color;

public class Utilities {
	private Utilities() {} //Prevent instantiation of this class
	/**
	 * Converts the entire contents of a specified InputStream into a plain character string.
	 * @param is The InputStream to read the data from.
	 * @return The text data from the given InputStream.
	 */
	public static String convertStreamToString(InputStream is) {
	    // The "\A" delimiter matches only at the start of input, so a single next() returns the
	    // whole stream. An empty stream yields "".
	    Scanner s = new Scanner(is).useDelimiter("\\A");
	    return s.hasNext() ? s.next() : "";
	}
	
	/**
	 * Removes any duplicate entries of a string within another string.
	 * For example, if the given delimiter is ; and the given string to have duplicate removals performed on it is
	 * abc;def;abc;ghi;      then the resulting string will be abc;def;ghi with the second instance of abc removed.
	 * @param s The String to remove duplicate substrings from.
	 * @param delimiter The string that separates each substring. For example, if you have String ABCDEF and
	 * 			your delimiter as string is |, then you have ABC|DEF.
	 * @return A string that has duplicate substrings of string s removed. Note that there will not be a trailing
	 * 			delimiter entry if there was one value with multiple entries. For example, abc;abc;abc will become
	 * 			only abc, not abc;, with delimiter string ";".
	 */
	public static String removeDuplicateEntries(String s, String delimiter) {
		// The delimiter is passed to split() as a regex, so "|" or "." must be escaped by the
		// caller. LinkedHashSet keeps first-seen order. The toString brackets are stripped, then
		// ", " is turned back into the delimiter, which also rewrites any ", " inside an entry. A
		// trailing delimiter gives no empty last entry because split drops trailing empties.
		return new LinkedHashSet<String>(
				Arrays.asList(s.split(delimiter))).toString().replaceAll("(^\\[|\\]$)", "").replace(", ", delimiter);
	}
	
	/**
	 * Formats a time stamp (in epoch time) for the score list. If the timestamp is not from the current day, the format
	 * is set to "Month day, year". Otherwise, the format is set to "hour:minute[AM/PM]" on a 12-hour clock.
	 * @param timestamp The time to format.
	 * @return A formatted representation of the given timestamp.
	 */
	public static String formatTimeStampForScoreList(long timestamp) {
		Calendar today = Calendar.getInstance();
		today.setTimeInMillis(System.currentTimeMillis());
		Calendar tsDay = Calendar.getInstance();
		tsDay.setTimeInMillis(timestamp);
		SimpleDateFormat formatter;
		// The day match uses the default time zone, so "today" depends on the machine's local
		// zone.
		if(today.get(Calendar.YEAR) == tsDay.get(Calendar.YEAR)
				&& today.get(Calendar.MONTH) == tsDay.get(Calendar.MONTH)
				&& today.get(Calendar.DAY_OF_MONTH) == tsDay.get(Calendar.DAY_OF_MONTH)) {
			formatter = new SimpleDateFormat("h:mma");
		} else {
			formatter = new SimpleDateFormat("MMM d, yyyy");
		}
		return formatter.format(new Date(timestamp));
	}
	
	public static String formatTimeStampForFilename(long timestamp) {
		// There is no separator between the hour and the minutes here. 3:07 PM gives "...-307PM",
		// and 12-hour time with no leading zero means names do not sort by time.
		SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd-hmma");
    	return dateFormatter.format(new Date(timestamp));
	}
	
	/**Retrieves any String data found on the clipboard.*/
	public static String getClipboardData() {
		Transferable trans = Toolkit.getDefaultToolkit().getSystemClipboard().getContents(null);
		try {
			if(trans != null) {
				if(trans.isDataFlavorSupported(DataFlavor.stringFlavor)) {
					return (String)trans.getTransferData(DataFlavor.stringFlavor);
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Converts a raw number of nanoseconds into a formatted time string in the format
	 * H:MM:SS:MS, where MS are 2 digits representing the hundredths of a second (2 digits after decimal)
	 * MM are 2 digits representing minutes, and SS are 2
	 * digits representing seconds. The H part is left out when there are no full hours.
	 * If the value is negative, the string will have a - in front of it.
	 * @param rawNano The raw number of nanoseconds measured according to System.nanoTime().
	 * @return A formatted time string.
	 */
	public static String getTimeString(long rawNano) {
		String sign = "";
		if(rawNano < 0) { //The value is negative. Trim off the sign here.
			sign = "-";
			// Long.MIN_VALUE stays negative after Math.abs, so that input is not turned positive.
			rawNano = Math.abs(rawNano);
		}
		// Example: 3,725,430,000,000 ns gives 3,725,430 ms, which is 1 h, 2 min, 5 s, 4 tenths, 3
		// hundredths, shown as "1:02:05:43". Milliseconds below 10 are truncated, not rounded.
		long rawMilli = rawNano / 1000000;
		long hours = rawMilli / 3600000;
		long minutes = (rawMilli % 3600000) / (60000);
		long seconds = (rawMilli % 60000) / (1000);
		long tenths = (rawMilli % 1000) / 100;
		long hundreths = (rawMilli % 100) / 10;
		String hoursS = Long.toString(hours);
		String minutesS = Long.toString(minutes);
		String secondsS = Long.toString(seconds);
		String tenthsS = Long.toString(tenths);
		String hundrethsS = Long.toString(hundreths);
		if(secondsS.length() == 1) secondsS = "0" + secondsS;
		if(minutesS.length() == 1) minutesS = "0" + minutesS;
		if(hoursS.matches("0")) return sign + minutesS + ":" + secondsS + ":" + tenthsS + hundrethsS;
		else return sign + hoursS + ":" + minutesS + ":" + secondsS + ":" + tenthsS + hundrethsS;
	}
	
	/*
	 * Below are functions that are used for serialization and deserialization of arrays to and
	 * from portable data formats.
	 */
	
	/**
	 * This version acts like the turnArrayIntoElement(name, arrayObject, null) version of this method.
	 */
	public static Element turnArrayIntoElement(String name, Object arrayObject) {
		return turnArrayIntoElement(name, arrayObject, null);
	}
	
	/**
	 * Converts an array into an Element so that it can be put into a XML document.
	 * Supported types are int[], float[], boolean[], int[][], String[] and Color[]; any other object
	 * results in an empty element.
	 * Each child is named indexN, where N is its array index. For int[] and int[][] arrays, if an enum
	 * is given, a child whose index matches the ordinal of one of the enum's constants is named after
	 * that constant instead. The inner arrays of an int[][] always use indexN names.
	 * 
	 * An int array written this way can be read back by calling deserializeIntArray(element, indexNames).
	 * 
	 * @param name The name identifier in the XML document.
	 * @param arrayObject The array to write out to XML. Must be of one of the supported types.
	 * @param indexNames An enum whose field order proceeds according to each array index beginning at 0,
	 * 					 or null to use indexN names only. Only the order of the fields is important.
	 * @return An Element of the given name containing the data 
	 * 			from the given array.
	 */
	public static <E extends Enum<E>> Element turnArrayIntoElement(String name, Object arrayObject, Class<E> indexNames) {
		Element element =  new Element(name);
		//Check the array type and build the element tree.
		if(arrayObject instanceof int[]) {
			int[] value = (int[])arrayObject;
			for(int k = 0; k < value.length; k++) {
				String elementName = ("index" + k);
				if(indexNames != null) {
					// Every constant is scanned for each index, so cost is length times constant
					// count. An index past the last ordinal keeps its indexN name.
					for(E enumConstant : indexNames.getEnumConstants()) {
						if(enumConstant.ordinal() == k) {
							elementName = enumConstant.name();
						}
					}
				}
				Element thisElement = new Element(elementName);
				thisElement.setText(Integer.toString(value[k]));
				element.addContent(thisElement);
			}
		} else if(arrayObject instanceof float[]) {
			float[] value = (float[])arrayObject;
			for(int k = 0; k < value.length; k++) {
				Element thisElement = new Element("index" + k);
				thisElement.setText(Float.toString(value[k]));
				element.addContent(thisElement);
			}
		} else if(arrayObject instanceof boolean[]) {
			boolean[] value = (boolean[])arrayObject;
			for(int k = 0; k < value.length; k++) {
				Element thisElement = new Element("index" + k);
				thisElement.setText(Boolean.toString(value[k]));
				element.addContent(thisElement);
			}
		} else if(arrayObject instanceof int[][]) {
			int[][] value = (int[][])arrayObject;
			for(int k = 0; k < value.length; k++) {
				String elementName = "index" + k;
				if(indexNames != null) {
					for(E enumConstant : indexNames.getEnumConstants()) {
						if(enumConstant.ordinal() == k) {
							elementName = enumConstant.name();
						}
					}
				}
				// The two-argument call passes no enum, so inner arrays always use indexN child
				// names.
				element.addContent(turnArrayIntoElement(elementName, value[k]));
			}
		} else if(arrayObject instanceof String[]) {
			String[] value = (String[])arrayObject;
			for(int k = 0; k < value.length; k++) {
				Element thisElement = new Element("index" + k);
				thisElement.setText(value[k]);
				element.addContent(thisElement);
			}
		} else if(arrayObject instanceof Color[]) {
			Color[] value = (Color[])arrayObject;
			for(int k = 0; k < value.length; k++) {
				Element thisElement = new Element("index" + k);
				thisElement.setText(encodeColor(value[k]));
				element.addContent(thisElement);
			}
		}
	
		return element;
	}
	
	public static <E extends Enum<E>> int[] deserializeIntArray(Element element, Class<E> indexNames) {
		List<Element> children = element.getChildren();
		// The array is sized by the enum's constant count, not the number of children. An extra
		// child whose index is at or past that count throws ArrayIndexOutOfBoundsException.
		int[] retMe = new int[indexNames.getEnumConstants().length];
		int k = 0, index;
		for(Element child : children) {
			if(child.getName().matches("index.*")) { //If this is simply an indexed entry, its name will be indexN, where N is the array index being accessed.
				// Removing every "index" and parsing the remainder gives N, so "index12" maps to
				// 12.
				index = Integer.parseInt(child.getName().replaceAll("index", ""));
			} else {
				// Named children are resolved only for SPLevelSystem.Curve. For other enums a
				// named child falls back to its position among the children.
				if(indexNames.equals(SPLevelSystem.Curve.class)) {
					index = SPLevelSystem.Curve.valueOf(child.getName()).ordinal();
				} else {
					index = k;
				}
			}
			// A duplicate index overwrites the earlier value. Slots with no child stay 0.
			retMe[index] = Integer.parseInt(child.getText());
			k++;
		}
		return retMe;
	}
	
	/**
	 * Returns an int array constructed from the given Element's children. Each element is assumed to be a value
	 * corresponding exactly to its index; that is, for example, if element.getChildren() returns a list of length N,
	 * then retMe = new int[N]. For example, abc.get(0) will store its value in retMe[0], abc.get(1)
	 * will store its value in retMe[1], etc. This is intended for one-dimensional arrays only.
	 */
	public static int[] deserializeIntArray(Element element) {
		List<Element> children = element.getChildren();
		int[] retMe = new int[children.size()];
		int k = 0;
		for(Element child : children) {
			retMe[k] = Integer.parseInt(child.getText());
			k++;
		}
		return retMe;
	}
	
	/**
	 * Returns an float array constructed from the given Element's children. Each element is assumed to be a value
	 * corresponding exactly to its index; that is, for example, if element.getChildren() returns a list of length N,
	 * then retMe = new float[N]. For example, abc.get(0) will store its value in retMe[0], abc.get(1)
	 * will store its value in retMe[1], etc. This is intended for one-dimensional arrays only.
	 */
	public static float[] deserializeFloatArray(Element element) {
		List<Element> children = element.getChildren();
		float[] retMe = new float[children.size()];
		int k = 0;
		for(Element child : children) {
			retMe[k] = Float.parseFloat(child.getText());
			k++;
		}
		return retMe;
	}
	
	/**
	 * Returns a boolean array constructed from the given Element's children. Each element is assumed to be a value
	 * corresponding exactly to its index; that is, for example, if element.getChildren() returns a list of length N,
	 * then retMe = new boolean[N]. For example, abc.get(0) will store its value in retMe[0], abc.get(1)
	 * will store its value in retMe[1], etc. This is intended for one-dimensional arrays only.
	 */
	public static boolean[] deserializeBooleanArray(Element element) {
		List<Element> children = element.getChildren();
		boolean[] retMe = new boolean[children.size()];
		int k = 0;
		for(Element child : children) {
			retMe[k] = Boolean.parseBoolean(child.getText());
			k++;
		}
		return retMe;
	}
	
	/**
	 * Returns a Color array constructed from the given Element's children. Each element is assumed to be a value
	 * corresponding exactly to its index; that is, for example, if element.getChildren() returns a list of length N,
	 * then retMe = new Color[N]. For example, abc.get(0) will store its value in retMe[0], abc.get(1)
	 * will store its value in retMe[1], etc. This is intended for one-dimensional arrays only.
	 */
	public static Color[] deserializeColorArray(Element element) {
		List<Element> children = element.getChildren();
		Color[] retMe = new Color[children.size()];
		int k = 0;
		for(Element child : children) {
			retMe[k] = decodeColor(child.getText());
			k++;
		}
		return retMe;
	}
	
	public static String[] deserializeStringArray(Element element) {
		List<Element> children = element.getChildren();
		String[] retMe = new String[children.size()];
		int k = 0;
		for(Element child : children) {
			retMe[k] = child.getText();
			k++;
		}
		return retMe;
	}
	
	public static String encodeColor(Color color) {
		// The colour is written as four space-separated byte values in red, green, blue, alpha
		// order. decodeColor reads that order back.
		return 	color.getRedByte() + " " + color.getGreenByte() + " " + 
				color.getBlueByte() + " " + color.getAlphaByte();
	}
	
	public static Color decodeColor(String code) {
		int red = 0, green = 0, blue = 0, alpha = 0;
		String[] parts = code.split(" ");
		// Fewer than three parts falls back to white. Non-numeric parts still throw
		// NumberFormatException from parseInt.
		if(parts.length < 3) {
			System.out.println("Color code: '" + code + "'not properly formed, using the default color (white)");
			return Color.white;
		}
		red = Integer.parseInt(parts[0]);
		green = Integer.parseInt(parts[1]);
		blue = Integer.parseInt(parts[2]);
		// With no fourth part the alpha defaults to 255, so a three-part code decodes as opaque.
		alpha = (parts.length >= 4) ? Integer.parseInt(parts[3]) : 255;
		return new Color(red, green, blue, alpha);
	}
	
	/**
	 * Returns a string with newlines inserted at the appropriate points so that no line exceeds the given length.
	 * @param in The input string to wrap.
	 * @param length The maximum number of characters to show on each line.
	 * @return A string that is the input string except with newlines inserted between "words"
	 * to make each line not exceed the specified length.
	 */
	public static String wordWrap(String in, int length) {
		String newline = "\n";
		// Leading spaces and tabs are stripped on every recursion, so wrapped lines never start
		// with whitespace.
		while(in.length() > 0 && (in.charAt(0) == '\t' || in.charAt(0) == ' ')) {
			in = in.substring(1);
		}
		// A line exactly as long as the limit does not return here. It goes on to the break
		// search.
		if(in.length() < length) {
			return in;
		}
		if(in.substring(0, length).contains(newline)) {
			//The wrap already had a newline, so don't go ahead with spaces, just split it up.
			return in.substring(0, in.indexOf(newline)).trim() + newline
					+ wordWrap(in.substring(in.indexOf("\n") + 1), length);
		} else {
			//If there is no usable break point, just wrap forcefully at the correct character count.
			int spaceIndex = Math.max(Math.max(in.lastIndexOf(" ", length), in.lastIndexOf("\t", length)), in.lastIndexOf("-", length)); //Find most recent tab, space, or dash.
			// A break found at index 0, or none at all, would make no progress and recurse
			// forever. Cutting at length always shortens the input.
			if(spaceIndex <= 0) spaceIndex = length;
			// The break character starts the remaining text. A dash therefore moves to the start
			// of the next line, where only spaces and tabs are stripped.
			return in.substring(0, spaceIndex).trim() + newline + wordWrap(in.substring(spaceIndex), length);
		}
	}
	
	public static int GCD(int a, int b) {
	   // This is Euclid's algorithm. For example, GCD(12, 18) calls GCD(18, 12), then GCD(12, 6),
	   // then GCD(6, 0), giving 6. A negative input can give a negative result.
	   if (b == 0) return a;
	   return GCD(b, a % b);
	}
}
