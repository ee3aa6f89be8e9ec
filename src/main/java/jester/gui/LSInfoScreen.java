/*
 * Draws a details page for one level system file. The page lists its name, author, level count,
 * fastest speed, block sets, rotation types, ID, keys disabled from the first level, description,
 * and the file's absolute path. setLevelSystem must be called before render, because render reads
 * ls and lsFile without null checks. Most values are derived each frame by scanning every level of
 * the system.
 */
package jester.gui;

import common.Utilities;

import java.io.File;

import jester.config.Core;
import jester.config.KeyConfig;
import jester.config.KeyConfig.Key;
import jester.config.LevelSystem;
import jester.gui.components.Screen;

import org.newdawn.slick.Graphics;

public class LSInfoScreen extends Screen {
	/**
	 * Set together with lsFile by setLevelSystem and read on every render.
	 */
	private LevelSystem ls;
	private File lsFile;
	
	public LSInfoScreen(Screen parent) {
		this.parent = parent;
	}
	
	public void setLevelSystem(LevelSystem ls, File lsFile) {
		this.ls = ls;
		this.lsFile = lsFile;
	}
	
	public File getCurrentLSFile() {
		return lsFile;
	}
	
	public void reloadLevelSystem() {
		
	}
	
	/**
	 * Row layout: labels are right-justified to end at x=190, values start at x=210, and rows are
	 * 36 pixels apart beginning at y=90.
	 */
	float lineSpacing = 36;
	float lineStart = 90;
	float textHeight = 20;
	float leftColumnX = 190;
	float rightColumnX = 210;
	public void render(Graphics g, float availableWidth,
			float availableHeight) {
		setupScreen(availableWidth,availableHeight);
		
		Renderer.drawCenteredString(g, ls.getName(), Core.coreFont, 32, width/2, 0, scale);
		
		float y = lineStart;
		Renderer.drawRightJustifiedString(g, "Author:", Core.coreFont, textHeight, leftColumnX, y, scale);
		// The author is cut to at most 30 characters so it fits the value column.
		Renderer.drawString(g, ls.getAuthor().substring(0,Math.min(ls.getAuthor().length(), 30)), Core.coreFont, textHeight, rightColumnX, y, scale);
		
		y += lineSpacing;
		Renderer.drawRightJustifiedString(g, "Levels:", Core.coreFont, textHeight, leftColumnX, y, scale);
		Renderer.drawString(g, String.valueOf(ls.getLevels().length), Core.coreFont, textHeight, rightColumnX, y, scale);
		
		y += lineSpacing;
		int topSpeed = 0;
		// The top speed is the largest increment across all levels. It starts from 0, so an empty
		// level array shows "0 G".
		for (int k = 0; k < ls.getLevels().length; ++k) {
			if (ls.getLevels()[k].increment > topSpeed) {
				topSpeed = ls.getLevels()[k].increment;
			}
		}
		
		// increment is split into whole units of 256 and a remainder fraction over 256, reduced by
		// their GCD. For example, 640 gives 2 and 128/256, and GCD 128 turns that into "2 1/2 G".
		int wholeNumber = topSpeed/256;
		int numerator = topSpeed % 256;
		int denominator = 256;
		int gcd = Utilities.GCD(numerator, denominator);
		numerator /= gcd;
		denominator /= gcd;
		
		String topSpeedString;
		// These branches omit the parts that are zero. The denominator is only printed when
		// numerator > 0.
		if (wholeNumber > 0 && numerator > 0) {
			topSpeedString = wholeNumber + " " + numerator + "/" + denominator + " G";
		} else if (wholeNumber == 0 && numerator > 0) {
			topSpeedString = numerator +  "/" + denominator + " G";
		} else if (wholeNumber > 0 && numerator == 0) {
			topSpeedString = wholeNumber  + " G";
		} else {
			topSpeedString = "0 G";
		}
		
		Renderer.drawRightJustifiedString(g, "Top Speed:", Core.coreFont, textHeight, leftColumnX, y, scale);
		Renderer.drawString(g, topSpeedString, Core.coreFont, textHeight, rightColumnX, y, scale);

		y += lineSpacing;
		// A block file name is added only when it differs from the previous level's, with the
		// .jBlocks suffix stripped. Non-adjacent repeats such as A, B, A are then collapsed by
		// removeDuplicateEntries.
		String blocksString = ls.blockFile(0).replaceAll("\\.jBlocks$","");
		
		for (int k = 1; k < ls.getLevels().length; ++k) {
			if (!ls.blockFile(k).equals(ls.blockFile(k-1))) {
				blocksString += ", "+ls.blockFile(k).replaceAll("\\.jBlocks$","");
			}
		}
		
		blocksString = Utilities.removeDuplicateEntries(blocksString,", ");
		
		Renderer.drawRightJustifiedString(g, "Blocks:", Core.coreFont, textHeight, leftColumnX, y, scale);
		Renderer.drawString(g, blocksString, Core.coreFont, textHeight, rightColumnX, y, scale);

		y += lineSpacing;
		// Built the same way as the block list: consecutive changes are appended, then duplicates
		// are removed.
		String rotationString = ls.rotationType(0);
		
		for (int k = 1; k < ls.getLevels().length; ++k) {
			if (!ls.rotationType(k).equals(ls.rotationType(k-1))) {
				rotationString += ", "+ls.rotationType(k);
			}
		}
		rotationString = Utilities.removeDuplicateEntries(rotationString,", ");
		
		Renderer.drawRightJustifiedString(g, "Rotation:", Core.coreFont, textHeight, leftColumnX, y, scale);
		Renderer.drawString(g, rotationString, Core.coreFont, textHeight, rightColumnX, y, scale);
		
		y += lineSpacing;
	    Renderer.drawRightJustifiedString(g, "ID:", Core.coreFont, textHeight, leftColumnX, y, scale);
	    Renderer.drawString(g, String.valueOf(ls.getID()), Core.coreFont, textHeight, rightColumnX, y, scale);
	    
	    y += lineSpacing;
	    // For each key, this counts how many times its disabled state flips between consecutive
	    // levels.
	    int[] keysChanges = new int[KeyConfig.Key.values().length];
	    	    
	    for (int level = 1; level < ls.getLevels().length; ++level) {
	        for (Key key : Key.values()) {
	            if (ls.buttonDisabled(level,key) != ls.buttonDisabled(level-1,key)) {
	                ++keysChanges[key.ordinal()];
	            }
	        }
	    }
	    
	    String disabledKeysString = "";
	    
	    // Only keys disabled on level 0 are listed. A key with no flips is disabled throughout;
	    // one with flips is marked "(Partial)". A key that is enabled on level 0 but disabled
	    // later is not listed.
	    for (Key key : Key.values()) {
	        if (ls.buttonDisabled(0,key) && keysChanges[key.ordinal()] == 0) {
	            disabledKeysString += key.getDisplayName() + ", ";
	        } else if (ls.buttonDisabled(0,key) && keysChanges[key.ordinal()] > 0) {
	            disabledKeysString += key.getDisplayName() + " (Partial), ";
	        }
	    }
	    
	    if (disabledKeysString.length() > 0) {
	    	// Drops the trailing ", " left by the loop above.
	    	disabledKeysString = disabledKeysString.substring(0,disabledKeysString.length()-2);
	    
	    	Renderer.drawRightJustifiedString(g, "Disabled Keys:", Core.coreFont, textHeight, leftColumnX, y, scale);
	    	
	    	for (String line : Utilities.wordWrap(disabledKeysString, 40).split("\n")) {
	    		Renderer.drawString(g, line, Core.coreFont, textHeight, rightColumnX, y, scale);
	    		// Each wrapped line advances 30 pixels. The adjustment after the loop makes the
	    		// gap below the last line total lineSpacing.
	    		y += 30;	
	    	}
	    	
	    	y += lineSpacing-30;
	    }
	    
	    Renderer.drawRightJustifiedString(g, "Description:", Core.coreFont, textHeight, leftColumnX, y, scale);
	    // The whole wrapped description goes in one draw call, so y advances only one row
	    // afterward.
	    Renderer.drawString(g, Utilities.wordWrap(ls.getDescription(), 50), Core.coreFont, textHeight, rightColumnX, y, scale);
	    
	    y += lineSpacing;
	    
	    String[] location = Utilities.wordWrap(lsFile.getAbsolutePath(), 60).split("\n");
	    for (int k = 0; k < location.length; ++k) {
	    	// The file path is wrapped and stacked downward from 48 pixels above the bottom edge, 18
	    	// pixels per line.
	    	Renderer.drawCenteredString(g, location[k], Core.coreFont, 16, width/2, height - 48 + 18*k, scale);
	    }
	    
	    renderChildren(g);
	    
		restoreScreen();
	}
}
