/*
 * Identifies each single-player level set by category, difficulty curve and variation, packing the
 * three into one number: hundreds for the curve, tens for the category and ones for the variation.
 * The constructors load levels from a file, a data string or an array, then set the ID and the
 * display name from the same triple; the static decoders split an ID back into its parts. For
 * example HARD, BLINK, variation 2 gives 400 + 30 + 2 = 432, which decodes as 432 < 500, 432 % 100
 * = 32 and 432 % 10 = 2.
 */
package jester.singleplayer;

import java.io.File;

import jester.config.Level;
import jester.config.LevelSystem;

public class SPLevelSystem extends LevelSystem {
	private static final long serialVersionUID = 1L;
	
	
	/**
	 * displayOrder lists BLINK before TARGET, while the ID's tens digit puts TARGET at 20 and
	 * BLINK at 30.
	 */
	public static enum Category {
		SURVIVE	("Survive" , 0),
		DIG		("Dig"     , 1),
		BLINK	("Blink"   , 2),
		TARGET	("Target"  , 3),
		CRAZY	("Crazy"   , 4);
		
		String displayName;
		int displayOrder;
		Category(String displayName, int displayOrder) {
			this.displayName = displayName;
			this.displayOrder = displayOrder;
		}
		
		public String getDisplayName() { return displayName; }		
		public int getDisplayOrder() { return displayOrder; }
	}
	
	
	
	/**
	 * levelCount and displayOrder play no part in the ID; the curve's digit comes from the switch
	 * in getLevelSystemID.
	 */
	public static enum Curve {
		INTRO		("Intro"	 , 100  ,0),
		BEGINNER	("Beginner"	 , 200  ,1),
		EASY		("Easy"		 , 400  ,2),
		MEDIUM		("Medium"	 , 600  ,3),
		HARD		("Hard"		 , 800  ,4),
		MASTER		("Master"    , 1000  ,5),
		DEATH		("Death"	 , 1200 ,6);
		
		private String displayName;
		private int displayOrder;
		private int levelCount;
		Curve(String displayName, int levelCount, int displayOrder) {
			this.displayName = displayName;
			this.levelCount = levelCount;
			this.displayOrder = displayOrder;
		}
		public String getName() { return displayName; }
		public int getDisplayOrder() { return displayOrder; }
		public int getLevelCount() { return levelCount; }
		
	}
	
	
	/**
	 * Indexed by variation in getLevelSystemName for TARGET, BLINK and DIG, so those categories
	 * need a variation of 0 to 2.
	 */
	public static final String perfectText[] = {"Target 1", "Target 2", "Perfect"};
	public static final String strobeText[] = {"Short", "Medium", "Long"};
	public static final String digText[] = {"Slow", "Medium", "Fast"};
	
	//variation starts zero based
	//category and curve are the level system category and curve
	private transient Category category; 
	private transient Curve curve; 
	private transient int variation; 

		

	public SPLevelSystem(File file, Category category, Curve curve, int variation) {
		super(file);
		this.category = category;
		this.curve = curve;
		this.variation = variation;
		
		setID(getLevelSystemID(category, curve, variation));
		setName(getLevelSystemName(category, curve, variation));
	}
	
	/**
	 * Unlike the other constructors, this one passes the name to the superclass constructor and
	 * sets only the ID afterwards.
	 */
	public SPLevelSystem(String lsData , Category category, Curve curve, int variation) {
		super(lsData, getLevelSystemName(category, curve, variation));
		setID(getLevelSystemID(category, curve, variation));
		this.category = category;
		this.curve = curve;
		this.variation = variation;
	}

	public SPLevelSystem(Level[] levels,  Category category, Curve curve, int variation) {
		super(levels);
		this.category = category;
		this.curve = curve;
		this.variation = variation;
		setID(getLevelSystemID(category, curve, variation));
		setName(getLevelSystemName(category, curve, variation));
	}
	
	public Curve getCurve() {
		return curve;
	}
	
	public int getVariation() {
		return variation;
	}
	
	public Category getCategory() {
		return category;
	}
	
	/**
	 * SURVIVE and CRAZY ignore difficulty; for example HARD, BLINK, 2 gives "Hard: Long Blink".
	 */
	public static String getLevelSystemName(Category category, Curve curve, int difficulty) {
		String retMe = "";
		
		switch (category) {
			case SURVIVE:	retMe = curve.getName() + ": Survive"; break;
			case DIG:	retMe = curve.getName() + ": " + digText[difficulty] + " Dig"; break;
			case CRAZY:	retMe = curve.getName() + ": Crazy"; break;
			case BLINK:	retMe = curve.getName() + ": " + strobeText[difficulty] + " Blink"; break;
			case TARGET: retMe = curve.getName() + ": " + perfectText[difficulty]; break;
						
		}		
		
		return retMe;
	}
	
	public static Curve getCurveByID(long ID) {
		
		// The curve is chosen by the hundreds range; IDs of 700 and above, and negative IDs, fall
		// back to INTRO.
		if (ID < 100) {
			return Curve.INTRO; 
		} else if (ID < 200) { 
			return Curve.BEGINNER; 
		} else if (ID < 300) { 
			return Curve.EASY; 
		} else if (ID < 400) { 
			return Curve.MEDIUM; 
		} else if (ID < 500) { 
			return Curve.HARD; 
		} else if (ID < 600) { 	
			return Curve.MASTER;	
		} else if (ID < 700) { 
			return Curve.DEATH; 
		}
		return Curve.INTRO;
	}
	
	public static Category getCategoryByID(long ID) {
		// Uses the tens digit left after removing the curve; values 50 to 99 fall back to SURVIVE.
		ID %= 100; // strip curve
		if (ID < 10) { 
			return Category.SURVIVE; 
		} else if (ID <  20) { 
			return Category.DIG; 
		} else if (ID <  30) { 
			return Category.TARGET; 
		} else if (ID  < 40) { 
			return Category.BLINK; 
		} else if (ID < 50) { 
			return Category.CRAZY; 
		} 
		return Category.SURVIVE;
	}
	
	
	public static int getVariationByID(long ID) {
		ID %= 10; // strip category and curve
		return (int)ID;
	}
		
	public static long getLevelSystemID(Category category, Curve curve, int variation) {
		int base = 0;
		
		switch (curve) {
			case BEGINNER: base += 100; break;
			case DEATH: base += 600; break;
			case EASY: base += 200; break;
			case HARD: base += 400; break;
			case INTRO: base += 0; break;
			case MASTER: base += 500; break;
			case MEDIUM: base += 300; break;
		}
		
		switch (category) {
			case SURVIVE: base += 0; break;
			case DIG: base += 10; break;
			case CRAZY: base += 40; break;
			case BLINK: base += 30; break;
			case TARGET: base += 20; break;
		}
		
		// Variation is added only when positive, and only values 0 to 9 decode back correctly,
		// since 10 or more carries into the category digit.
		if (variation > 0) base += variation;

		return base;
	}
}
