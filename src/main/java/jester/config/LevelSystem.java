/*
 * Holds a game's rules: a list of per-level settings plus system-wide display and timing options,
 * read from and written to XML with JDOM. Loading goes through createBuilder and then
 * loadLevelSystem(Document), which copies non-level elements onto this object's fields by
 * reflection. It then builds each level by copying the level before it and applying that level
 * element's children through setLevelValue. getDocumentCopy does the reverse: it writes only
 * system fields that differ from a default instance and only level fields that differ from the
 * previous level, so saving and loading follow the same delta rule. Most getters take a level
 * index and read straight from the levels array.
 */
package jester.config;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.io.Serializable;
import java.io.StringReader;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Iterator;
import java.util.List;

import jester.Graph;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * Besides Java serialization, saveAs and getSerializedString produce the XML that the File and
 * String constructors read back.
 */
public class LevelSystem implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Marks a per-level count or time that does not apply; getDocumentCopy writes it as
	 * Level.IRRELEVANT_NAME and setLevelValue maps that word back to this value.
	 */
	public static final int UNDEFINED = -1;

	/**
	 * The index is the level number passed to every per-level getter; no getter checks the range,
	 * so an index outside 0..maxLevel() throws ArrayIndexOutOfBoundsException.
	 */
	private Level[] levels;
	
	/**
	 * Never written by getDocumentCopy; it comes from the file name or the constructor argument
	 * instead.
	 */
	private String name = "No Name";
	private String author = "";
	private String description = "";
	private long id = -1;
	
	// these can only be shown at the levelSystem level (not individual levels)
	private boolean showScore = true;
	private boolean showTime = true;
	private boolean showLevel = false;
	private boolean showSurvivalLevel = true;
	private boolean showLines = true;
	private boolean showBlocks = true;
	private boolean showGrade = false;
	private boolean showClearCounts = true;

	private boolean showShiftSkill = true;
	private boolean showRotationSkill = true;
	private boolean showPlayer = true;
	private boolean randomInitialHoldBlock = false;
	private String scoring = "Jester";
	private int countdownTimerLength = 3;
	
	private double frameLength = 16.666667;	// = 60Hz (1000 ms/sec * 1 sec/60 frames = 16.666 ms/frame)
			
	public LevelSystem(File file)
	{
		// Strips a trailing .jLevelSystem, e.g. "classic.jLevelSystem" becomes "classic".
		name = file.getName().replaceAll("\\.jLevelSystem$", "");
		try {
			loadLevelSystem(file);
		} catch (Exception e) {
			System.out.println("Unable to load " + file.getName() + ", using default rules.");
			e.printStackTrace();
			// The fallback replaces the name with "Skin Preview" and leaves one default level; any
			// system fields already set from the file before the failure keep those values.
			loadDefaultLevelSystem();
		}
	}
	
	/**
	 * lsData is XML text, such as the output of getSerializedString.
	 */
	public LevelSystem(String lsData, String name) {
		this.name = name;
		try {
			loadLevelSystem(lsData);
		} catch (Exception e) {
			System.out.println("Unable to load levelSystem, using default rules.");
			e.printStackTrace();
			loadDefaultLevelSystem();
		}
	}
		
	public LevelSystem(Level[] levels)
	{
		// The array is stored as given and every other field keeps its initializer; an empty array
		// makes maxLevel() return -1.
		this.levels = levels;
	}
	
	public LevelSystem() {
		loadDefaultLevelSystem();
	}

	/************************
	 * getters
	 ***********************/

	// getters for level infrastructure
	public String getAuthor() {
		return author;
	}

	public String getDescription() {
		return description;
	}
	
	public String getName() {
		return name;
	}

	public Level[] getLevels()
	{
		return levels;
	}
	
	public void setLevels(Level[] levels) {
		this.levels = levels;
	}

	public boolean showScore() {
		return showScore;
	}
	
	public boolean showTime() {
		return showTime;
	}
	
	public boolean showSurvivalLevel() {
		return showSurvivalLevel;
	}
	
	public boolean showLines() {
		return showLines;
	}
	
	public boolean showBlocks() {
		return showBlocks;
	}
	
	public boolean showLevel() {
		return showLevel;
	}
	
	public boolean showGrade() {
		return showGrade;
	}
	
	public boolean showClearCounts() {
		return showClearCounts;
	}
	
	public boolean showShiftSkill() {
		return showShiftSkill;
	}
	
	public boolean showRotationSkill() {
		return showRotationSkill;
	}
	
	public boolean showPlayer() {
		return showPlayer;
	}
	
	public long getID() {
		return id;
	}
	public void setID(long id) {
		this.id = id;
	}
	public void setShowScore(boolean b) {
		showScore = b;
	}
	
	public void setScoring(String scoring) {
		this.scoring = scoring;
	}
	
	public void setShowTime(boolean b) {
		showTime = b;
	}
	
	public void setShowLevel(boolean b) {
		showLevel = b;
	}
	
	public void setShowGrade(boolean b) {
		showGrade = b;
	}
	
	public void setRandomInitialHoldBlock(boolean b) {
		randomInitialHoldBlock = b;
	}
	
	public void setDescription(String description) {
		this.description = description;
	}
	
	public void setAuthor(String author) {
		this.author = author;
	}

	public void setShowBlocks(boolean b) {
		showBlocks = b;
	}
	

	public void setShowClearCounts(boolean b) {
		showClearCounts = b;
	}
	
	public void setShowSurvivalLevel(boolean b) {
		showSurvivalLevel = b;
	}
	
	public void setShowLines(boolean b) {
		showLines = b;
	}
	
	public void setShowShiftSkill(boolean b) {
		showShiftSkill = b;
	}
	
	public void setShowRotationSkill(boolean b) {
		showRotationSkill = b;
	}
	
	public void setShowPlayer(boolean b) {
		showPlayer = b;
	}
	
	public boolean randomInitialHoldBlock() {
		return randomInitialHoldBlock;
	}
	
	public String scoring() {
		return scoring;
	}
	
	public int countdownTimerLength() {
		return countdownTimerLength;
	}

	public double frameLength() {
		return frameLength;
	}
	

	// getters for level properties read in from jLevelSystem files 
	public boolean graphVisible(int level) {
		// Each per-level getter below reads one field of levels[level] with no fallback, so the
		// Level values built by loadLevelSystem are what the game sees.
		return levels[level].graphVisible;		
	}
	
	public boolean blockVisible(int level) {
		return levels[level].blockVisible;
	}
	
	public boolean invertGame(int level) {
		return levels[level].invertGame;
	}
	
	public boolean invertGraph(int level) {
		return levels[level].invertGraph;
	}
	
	public boolean mirrorGraph(int level) {
		return levels[level].mirrorGraph;
	}

	public int invertGraphEveryNBlocks(int level) {
		return levels[level].invertGraphEveryNBlocks;
	}

	public int mirrorGraphEveryNBlocks(int level) {
		return levels[level].mirrorGraphEveryNBlocks;
	}

	public int invertGameEveryNBlocks(int level) {
		return levels[level].invertGameEveryNBlocks;
	}

	public int nextBlockCount(int level) {
		return levels[level].nextBlockCount;
	}
	
	public int blinkGraph(int level) {
		return levels[level].blinkGraph;
	}
	
	public int blinkBlock(int level) {
		return levels[level].blinkBlock;
	}
	
	public boolean resetSoftDropEachFall(int level) {
		return levels[level].stopSoftDropEachFall;
	}
	
	public Graph.Size sizeMode(int level) {
		return levels[level].sizeMode;
	}

	public float targetFrequency(int level) {
		return levels[level].targetFrequency;
	}

	public int targetPenalty(int level) {
		return levels[level].targetPenalty;
	}

	public int targetReward(int level) {
		return levels[level].targetReward;
	}

	public boolean lockOnSoftLand(int level) {
		return levels[level].lockOnSoftLand;
	}

	public boolean truncateGraphOverflow(int level) {
		return levels[level].truncateGraphOverflow;
	}

	public String message(int level) {
		return levels[level].message;
	}

	public int vanishZoneSize(int level, Graph.Size sizeMode) {
		// BIG halves with integer division and SMALL doubles, e.g. a stored 5 gives 2 in BIG and
		// 10 in SMALL.
		switch (sizeMode) {
		case BIG:
			return levels[level].vanishZoneSize/2;
		case SMALL:
			return levels[level].vanishZoneSize*2;
		default:
			return levels[level].vanishZoneSize;
		}
	}

	// User interface getters
	public boolean resetLockOnRotate(int level) {
		return levels[level].resetLockOnRotate;
	}
	
	public boolean resetLockOnShift(int level) {
		return levels[level].resetLockOnShift;
	}
	
	public String generatorType(int level) {
		return levels[level].generator;
	}
	
	public String rotationType(int level) {
		return levels[level].rotation;
	}
	
	public String blockFile(int level) {
		return levels[level].blocks;
	}


	// Gameplay getters
	public boolean showGhost(int level) {
		return levels[level].showGhost;
	}
	
	public int lineClears(int level) {
		return levels[level].lineClears;
	}
	
	public int survivalLevels(int level) {
		return levels[level].survivalLevels;
	}
	
	public int blockFalls(int level) {
		return levels[level].blockFalls;
	}
	
	public boolean buttonDisabled(int level, KeyConfig.Key button) {
		// Indexed by the key's ordinal, so the array order follows the declaration order of
		// KeyConfig.Key.
		return levels[level].buttonDisabled[button.ordinal()];
	}
	
	public int inc(int level) {
		return levels[level].increment;
	}

	public boolean holdToNext(int level) {
		return levels[level].holdToNext;
	}

	public int floorKickCount(int level) {
		return levels[level].floorKickCount;
	}
	
	public boolean randomInitialHoldBlock(int level) {
		// The level argument is not used; this returns the system-wide flag.
		return randomInitialHoldBlock;
	}

	
	// Physics getters
	public boolean realisticCollisions(int level) {
		return levels[level].realisticShiftCollision;
	}

	public int lockDelay(int level) {
		return levels[level].lockDelay;
	}

	public int flashDelay(int level) {
		return levels[level].flashDelay;
	}
	
	public int softDropInc(int level) {
		return levels[level].softDropInc;
	}
	
	public int shiftDelay(int level) {
		return levels[level].shiftRepeatDelay;
	}
	
	public int initShiftDelay(int level) {
		return levels[level].shiftInitRepeatDelay;
	}

	public int collapseDelay(int level) {
		return levels[level].collapseDelay;
	}

	public int spawnDelay(int level) {
		return levels[level].spawnDelay;
	}

	public int spawnDelayAfterCollapse(int level) {
		return levels[level].spawnDelayAfterCollapse;
	}

	
	// Initial conditions getters
	public int rows(int level, Graph.Size sizeMode) {
		// Same scaling as vanishZoneSize, e.g. 21 rows give 10 in BIG and 42 in SMALL.
		switch(sizeMode) {
		case BIG:
			return levels[level].rows/2;
		case SMALL:
			return levels[level].rows*2;
		default:
			return levels[level].rows;
		}
	}
	
	public int columns(int level, Graph.Size sizeMode) {
		switch(sizeMode) {
		case BIG:
			return levels[level].columns/2;
		case SMALL:
			return levels[level].columns*2;
		default:
			return levels[level].columns;
		}
	}
	
	public long milliseconds(int level) {
		return levels[level].milliseconds;
	}
	
	public int startDropRow(int level, Graph.Size sizeMode) {
		switch (sizeMode) {
		case BIG:
			return levels[level].startDropRow/2;
		case SMALL:
			// SMALL maps row r to 2*r-1 instead of plain doubling, e.g. 3 becomes 5.
			return levels[level].startDropRow*2 - 1;
		default:
			return levels[level].startDropRow;
		}
	}
	
	public int startDropCol(int level, Graph.Size sizeMode) {
		switch (sizeMode) {
		case BIG:
			return levels[level].startDropCol/2;
		case SMALL:
			// SMALL maps column c to 2*c+1, e.g. 4 becomes 9.
			return levels[level].startDropCol*2 + 1;
		default:
			return levels[level].startDropCol;
		}
	}
	
	
	// Visual / display getters
	public Level.Colors colorMode(int level) {
		return levels[level].colorMode;
	}


	// Garbage line getters
	public int garbageSpeed(int level) {
		return levels[level].garbageSpeed;
	}
	
	public boolean perfectMode(int level) {
		return levels[level].perfectMode;
	}
	
	public int[] perfectPenalties(int level) {
		return levels[level].perfectPenalties;
	}

	public Graph.Garbage garbageType(int level) {
		return levels[level].garbageType;
	}

	
	// special getters
	public Level getLevel(int k) {
		return levels[k];
	}
	
	public int maxLevel()
	{
		// Highest valid index, one less than the level count; a single-level system gives 0.
		return levels.length-1;
	}
	
	public int maxSurvivalLevel() {
		return levels[levels.length-1].survivalLevels;
	}
	
	public int getCountdownTimerLength() {
		return countdownTimerLength;
	}
	
	public int lineClearRequirement(int level) {
		return levels[level].lineClearRequirement;
	}
	
	/**
	 * Returns survivalLevels from the first level at or after the given one whose
	 * lineClearRequirement is positive, and otherwise from the last level. For example, with
	 * requirements [0, 0, 10], asking for level 0 gives level 2's survivalLevels.
	 */
	public int getSurvivalLevel(int level) {
		for(int k=level;k<levels.length;k++) {
			if(levels[k].lineClearRequirement>0) {
				return levels[k].survivalLevels;
			}
		}
		return levels[levels.length-1].survivalLevels;
	}

	public boolean showPreMoves(int level) {
		return levels[level].showPreMoves;
	}
	
	public boolean showGameContentDuringPause(int level) {
		return levels[level].showGameDuringPause;
	}
	
	///////////////////
	// Serialization 
	///////////////////
	void loadDefaultLevelSystem() {
		// Rebuilt from scratch as one Level holding its own field defaults.
		levels = new Level[1];
		showLevel = false;
		levels[0] = new Level();	
		setName("Skin Preview");
	}

	public void saveAs(File file) {
		Document doc = getDocumentCopy();
		PrintStream ps = null;

		try {
			// display nice output
			ps = new PrintStream(file);
			XMLOutputter serializer = new XMLOutputter();
			serializer.setFormat(Format.getPrettyFormat());
			serializer.output(doc, ps);
		}
		catch (IOException e) {
			// Errors are only printed; the caller gets no signal that nothing was saved.
			System.err.println(e);
		} finally {
			// ps stays null if the PrintStream constructor failed, e.g. because the file cannot be
			// created, so there is nothing to close.
			if (ps != null) {
				ps.close();
			}
		}
	}
	
	public String getSerializedString() {
		Document doc = getDocumentCopy();
		XMLOutputter serializer = new XMLOutputter();
		// Compact output puts the whole document on one line; the String constructor parses it
		// back.
		serializer.setFormat(Format.getCompactFormat());
		return serializer.outputString(doc);
	}
	
	public Document getDocumentCopy() {
		// XML Output routines
		Element root = new Element("LevelSystem");
		Document doc = new Document(root);
		// System fields are written only when they differ from this fresh default, so a loader
		// that starts from the same defaults ends at this object's values.
		LevelSystem defaultLS = new LevelSystem();

		// Add generally level independent stuff
		Field[] lsFields = LevelSystem.class.getDeclaredFields();	
		
		for (Field field : lsFields) {
			// Skips serialVersionUID and UNDEFINED (static), levels (written per level below) and
			// name (taken from the file name on load).
			if (Modifier.isTransient(field.getModifiers())
					|| Modifier.isStatic(field.getModifiers())
					|| field.getName().equalsIgnoreCase("levels")
					|| field.getName().matches("name")) {
				continue;
			}

			Element thisField = new Element(field.getName());
						
			try {
				Object defaultValue =  LevelSystem.class.getDeclaredField(field.getName()).get(defaultLS);
				Object currentValue =  LevelSystem.class.getDeclaredField(field.getName()).get(this);
				
				// Compares boxed values, e.g. a showLevel of false equals the default false and
				// produces no element.
				if(!currentValue.equals(defaultValue)) {
					thisField.setText(currentValue.toString());
					doc.getRootElement().addContent(thisField);
				}
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			}
		}

		// Dump out the level data
		Level previousLevel = new Level();
		
		for(Level currentLevel : levels)
		{
			Element level = new Element("level");
			// getDeclaredFields also returns non-public fields, but getField below finds only
			// public ones, so a non-public Level field raises NoSuchFieldException, which is
			// printed, and the field is not written.
			Field[] fields = Level.class.getDeclaredFields();	
			
			for (Field field : fields)
			{
				if (Modifier.isTransient(field.getModifiers())
						|| Modifier.isStatic(field.getModifiers())) {
					continue;
				}

				Element thisField = new Element(field.getName());
							
				try {
					Object previousValue = Level.class.getField(field.getName()).get(previousLevel);
					Object currentValue =  Level.class.getField(field.getName()).get(currentLevel);
					
					// Writes one child per key whose flag changed, named by the Key constant, and
					// omits the whole element when no key changed.
					if(field.getName().equals("buttonDisabled")) {
						boolean[] previousLevelButtons = (boolean[]) previousValue;
						boolean[] thisLevelButtons = (boolean[]) currentValue;
						for(KeyConfig.Key key: KeyConfig.Key.values()) {
							if(thisLevelButtons[key.ordinal()] != previousLevelButtons[key.ordinal()]) {
								Element thisButton = new Element(key.name());
								thisButton.setText("" + thisLevelButtons[key.ordinal()]);
								thisField.addContent(thisButton);
							}
						}
						if(thisField.getContentSize() > 0) {
							level.addContent(thisField);
						}
					} else if (field.getName().equals("perfectPenalties")) {
						int[] previousLevelPenalties = (int[]) previousValue;
						int[] thisLevelPenalties = (int[]) currentValue;
						// Starts at index 1, as setLevelValue does when reading these names back.
						for(int k=1;k<thisLevelPenalties.length;k++) {
							if(thisLevelPenalties[k] != previousLevelPenalties[k]) {
								Element thisPenalty = new Element(Level.SERIALIZED_PERFECT_PENALTY_NAMES[k]);
								thisPenalty.setText("" + thisLevelPenalties[k]);
								thisField.addContent(thisPenalty);
							}
						}
						if(thisField.getContentSize() > 0) {
							level.addContent(thisField);
						}
					} else if (!previousValue.equals(currentValue)){
						boolean writeTextValue = true;
						Object outputValue = currentValue;
						// UNDEFINED becomes the word Level.IRRELEVANT_NAME, which setLevelValue
						// turns back into UNDEFINED.
						if(field.getName().equals("lineClears") || field.getName().equals("blockFalls") || 
								field.getName().equals("survivalLevels") || field.getName().equals("milliseconds")) {
							if(((Integer) currentValue) == UNDEFINED) {
								outputValue = Level.IRRELEVANT_NAME;
							}
						} else if (field.getName().equals("colorMode")) {
							outputValue = ((Level.Colors) currentValue).toString();
						} else if (field.getName().equals("sizeMode")) {
							outputValue = ((Graph.Size) currentValue).toString();
						} else if (field.getName().equals("garbageType")) {
							outputValue = ((Graph.Garbage) currentValue).toString();
						} else if (field.getName().equals("floorKicks")) {
							if(((Integer) currentValue) == Level.INFINITE) {
								outputValue = Level.INFINITE_NAME;
							}
						}
						thisField.setText(outputValue.toString());
						level.addContent(thisField);
					}
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (NoSuchFieldException e) {
					e.printStackTrace();
				} catch (SecurityException e) {
					e.printStackTrace();
				}
			}
			doc.getRootElement().addContent(level);
			// The next level is diffed against this one, not against the defaults.
			previousLevel = currentLevel;
		}
		
		return doc;
	}

	// external entities and DTDs resolve to nothing
	private static SAXBuilder createBuilder() {
		SAXBuilder builder = new SAXBuilder();
		builder.setEntityResolver(new EntityResolver() {
			public InputSource resolveEntity(String publicId, String systemId) {
				// An empty source for every public or system ID means a DOCTYPE that names a DTD
				// or external entity is parsed as empty, and nothing outside the given file or
				// string is read.
				return new InputSource(new StringReader(""));
			}
		});
		return builder;
	}

	void loadLevelSystem(File levelFile) throws Exception {
		// Set here too, so callers that load a file into an existing object also get the file's
		// name.
		name = levelFile.getName().replaceAll("\\.jLevelSystem$", "");
		Document doc = createBuilder().build(levelFile);
		loadLevelSystem(doc);
	}

	private void loadLevelSystem(String levelData) throws Exception {
		Document doc = createBuilder().build(new StringReader(levelData));
		loadLevelSystem(doc);
	}
	
	/**
	 * Works in two passes: first every non-level child of the root sets a system field, then the
	 * level elements are turned into the levels array. The old array is replaced even if it was
	 * set before.
	 */
	void loadLevelSystem(Document doc) throws Exception {
		Element root = doc.getRootElement();

		List<Element> children = root.getChildren();
		for(int k=0;k<children.size();k++) {
			String setting = children.get(k).getName();
			String valueString = children.get(k).getText();
			
			// matches with a plain word is an exact, case-sensitive comparison, so only elements
			// named exactly "level" are skipped here.
			if(!setting.matches("level")) {
				setSystemValue(children.get(k));
			}
		}
		
		// Level elements may sit anywhere among the system elements; their document order alone
		// sets each level's index.
		List<Element> levelList = root.getChildren("level");
		int levelCount = levelList.size();
		
		// No level elements gives an empty array, and maxLevel() then returns -1.
		levels = new Level[levelCount];

		for(int lev=0;lev<levels.length;lev++) {
			Element level = levelList.get(lev); 
			if(lev == 0) {
				levels[lev] = new Level();
			} else {
				// Later levels start as a copy of the one before, so an element lists only
				// changes; a lockDelay set on level 0 carries to every later level until one
				// overrides it.
				levels[lev] = (Level) levels[lev-1].clone();
			}
						
			List<Element> settings = level.getChildren();
			for(int j=0;j<settings.size();j++) {
				setLevelValue(settings.get(j), levels[lev], lev);
			}
		}
	}
		
	/**
	 * The element name must equal a declared field name exactly. Only int, boolean, long, float
	 * and String fields are set; a field of any other type is left unchanged. A bad number throws
	 * NumberFormatException, which is an IllegalArgumentException, so it is printed and the field
	 * keeps its value. Boolean.parseBoolean gives false for anything but "true", ignoring case.
	 */
	private void setSystemValue(Element element) {
		try {
			String setting = element.getName();
			String valueString = element.getText();
		  
			Class<?> type = LevelSystem.class.getDeclaredField(setting).getType();
			  
			if(type.equals(int.class)) {
				LevelSystem.class.getDeclaredField(setting).set(this, Integer.parseInt(valueString));
			} else if (type.equals(boolean.class)) {
				LevelSystem.class.getDeclaredField(setting).set(this, Boolean.parseBoolean(valueString));
			} else if (type.equals(long.class)) {
				LevelSystem.class.getDeclaredField(setting).set(this, Long.parseLong(valueString));
			} else if (type.equals(float.class)) {
				LevelSystem.class.getDeclaredField(setting).set(this, Float.parseFloat(valueString));
			} else if (type.equals(String.class)) {
				LevelSystem.class.getDeclaredField(setting).set(this, valueString);
			}
		} catch (NoSuchFieldException e) {
			System.out.println("Unable to set \"" +  element.getName() + "\" to \"" + element.getText() + "\", " + element.getName() + " is not a valid field.");
	    } catch (SecurityException e) {
	      e.printStackTrace();
	    } catch (IllegalArgumentException e) {
	      e.printStackTrace();
	    } catch (IllegalAccessException e) {
	      e.printStackTrace();
	    }
	}
	
	/**
	 * The name is first resolved with getField, so it must match a public Level field exactly; the
	 * later equalsIgnoreCase checks only pick the branch. invertGraph is flipped rather than
	 * parsed. This works because getDocumentCopy writes it only when it differs from the previous
	 * level, and the level being filled is a clone of that level: false before, true now is
	 * written, and loading flips false to true.
	 */
	public void setLevelValue(Element element, Level level, int levelNum) {	    
		try {
			String setting = element.getName();
			String valueString = element.getText();
		  
			Class<?> type = Level.class.getField(setting).getType();
			
			if(setting.equalsIgnoreCase("buttonDisabled")) {
				@SuppressWarnings("rawtypes")
						Iterator itr = element.getChildren().iterator();
				while(itr.hasNext()) {
					Element e = (Element) itr.next();
					String eSetting = e.getName();
					String eValueString = e.getText();
					try {
						// valueOf needs the exact constant name; an unknown key is reported and
						// skipped, and the remaining children are still read.
						KeyConfig.Key key = KeyConfig.Key.valueOf(eSetting);
						level.buttonDisabled[key.ordinal()] = Boolean.parseBoolean(eValueString);
					} catch (IllegalArgumentException error) {
						System.out.println("Unable to assign key value for " + eSetting + ", not fatal, continuing.");
					}
				}
			} else if (setting.equalsIgnoreCase("perfectPenalties")) {
				@SuppressWarnings("rawtypes")
				Iterator itr = element.getChildren().iterator();
				while(itr.hasNext()) {
					Element e = (Element) itr.next();
					String eSetting = e.getName();
					String eValueString = e.getText();
					// A child whose name matches no entry is ignored; penalties not listed keep
					// the inherited values.
					for(int k=1;k<Level.SERIALIZED_PERFECT_PENALTY_NAMES.length;k++) { // first one's not used
						if(eSetting.equalsIgnoreCase(Level.SERIALIZED_PERFECT_PENALTY_NAMES[k])) {
							level.perfectPenalties[k] = Integer.parseInt(eValueString);
							break;
						}
					}
				}
			} else if (setting.equalsIgnoreCase("colorMode")) {
				// In the three enum branches a failed valueOf leaves the value inherited from the
				// previous level or the Level default.
				try {
			    	level.colorMode = Level.Colors.valueOf(valueString);
				} catch (IllegalArgumentException e) {
					System.out.println("Error reading colorMode '" + setting +"', using default: " + Graph.Size.NORMAL);
				}
			} else if (setting.equalsIgnoreCase("sizeMode")) {
				try {
					level.sizeMode = Graph.Size.valueOf(valueString);
				} catch (IllegalArgumentException e) {
					System.out.println("Error reading sizeMode '" + setting +"', using default: " + Graph.Size.NORMAL);
				}
			} else if (setting.equalsIgnoreCase("garbageType")) {
				try {
					level.garbageType = Graph.Garbage.valueOf(valueString);
				} catch (IllegalArgumentException e) {
					System.out.println("Error reading garbageType '" + setting +"', using default: " + Graph.Garbage.RANDOM_BLOCKS);
				}
			} else if (setting.equalsIgnoreCase("invertGraph")) {
				// each occurrence toggles the inverted state, whatever its value
				level.invertGraph = !level.invertGraph;
			}
			else if(valueString.equalsIgnoreCase(Level.IRRELEVANT_NAME)) {
				// Checked before the type dispatch and ignoring case. The value is stored as an
				// Integer, so the set succeeds only on int fields; on other fields the
				// IllegalArgumentException is printed below.
				Level.class.getField(setting).set(level, UNDEFINED);
			}
			else if(valueString.equalsIgnoreCase(Level.INFINITE_NAME)) {
				Level.class.getField(setting).set(level, Level.INFINITE);
			}
			else if(type.equals(int.class)) {
				// A non-numeric value throws NumberFormatException, caught below as
				// IllegalArgumentException, and the level keeps its inherited value.
				Level.class.getField(setting).set(level, Integer.parseInt(valueString));
			} else if (type.equals(boolean.class)) {
				Level.class.getField(setting).set(level, Boolean.parseBoolean(valueString));
			} else if (type.equals(float.class)) {
				Level.class.getField(setting).set(level, Float.parseFloat(valueString));
			} else if (type.equals(String.class)) {
				Level.class.getField(setting).set(level, valueString);
			}
		} catch (NoSuchFieldException e) {
			// An unknown setting is not fatal; the remaining settings of the level are still
			// applied.
			System.out.println("Unable to set \"" +  element.getName() + "\" to \"" + element.getText() + "\", \"" + element.getName() + "\" not a valid setting.");
	    } catch (SecurityException e) {
	      e.printStackTrace();
	    } catch (IllegalArgumentException e) {
	      e.printStackTrace();
	    } catch (IllegalAccessException e) {
	      e.printStackTrace();
	    }
	}

	public void setName(String name) 
	{
		this.name = name;
	}
}
