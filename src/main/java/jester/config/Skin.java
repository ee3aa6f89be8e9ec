/*
 * Skin holds the layout numbers, colors, image file names and font choices used to draw the game
 * area and replay controls, with built-in defaults in the field initializers. loadSkinConfig
 * builds one from skins/<name>/config.jSkin, where loadXMLData overwrites public fields by
 * reflection from XML elements named after them, then initializeImages wraps every image path in a
 * SmartImage without loading it. loadImageData must be called afterwards to load image and font
 * data, and releaseResources queues that data for release. saveToFile writes each non-static,
 * non-transient field under its own name, so a saved file reads back through loadXMLData.
 */
package jester.config;

import common.Utilities;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;

import jester.gui.components.DivineFont;
import jester.gui.components.SmartImage;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;
import org.newdawn.slick.Color;

public class Skin {
	/**
	 * Sentinel font index meaning "use Core.coreFont" instead of an entry in fonts; static fields
	 * are skipped by saveToFile, so it is never written to a config.
	 */
	public static final transient int CORE_FONT = -1;
	
	/**
	 * Font file names relative to the skin directory; loadImageData loads them into fonts in the
	 * same order, and scoreFontIndex and gameInfoFontIndex index into that array.
	 */
	public String[] fontNames = new String[0];
	public int scoreFontIndex = CORE_FONT;
	public int gameInfoFontIndex = CORE_FONT;
	/**
	 * Transient fields are skipped by saveToFile and are filled at runtime by initializeImages and
	 * loadImageData.
	 */
	public transient DivineFont scoreFont, gameInfoFont, fonts[];
	public transient SmartImage[] blockImage, ghostImage, replayControlsImage, buttonImage;
	public transient SmartImage frameImage, holdDisabledImage;
	/**
	 * Selects the directory skins/<name>/ that every file path below is resolved against; it comes
	 * from the constructor, not from the config file.
	 */
	public transient String name = "";

	//size of game area
	public float width = 330;
	public float height = 430;
	
	//size of replay skin area
	public float replayWidth = 330;
	public float replayHeight = 450;
	
	public int scoreFontHeight = 12;
	public int gameInfoFontHeight = 24;
	
	public int blockSize = 16;
	//positions of graph stuff
	public float graphX = -0.8f;
	public float graphY = -11f;
	
	//score info
	public float scoreAreaX = 195;
	public float scoreAreaY = 52;
	
	//level
	public float levelX = 144;
	public float levelY = 8;
	
	//message box text x, y
	public float messageX = 95;
	public float messageY = 409;

	//target
	public float targetHeight = 40;
	public float targetX = 290;
	public float targetY = 290;
	
	//Offset of survival level from standard level
	public float survivalLevelYOffset = 0;
	public float survivalLevelXOffset = 20;

	//padding between score elements
	public float scoreElementPadding = 5f;
	public Color scoreFontColor = Color.white;

	//line clear requirement colors
	public Color[] lineClearRequirementColor = new Color[]{scoreFontColor,Color.green,Color.yellow,Color.orange,Color.red};
	
	//frame position
	public float frameX = 0f;
	public float frameY = 5f;

	//next block's positions
	public float nextBlockX[] = {63.2f,136f,170f,204f,221f,238f,255f,272f};
	public float nextBlockY[] = {3f,27f,27f,37f,37f,37f,37f,37f};
	public float nextBlockScale[] = {1.0f,0.5f,0.5f,0.25f,0.25f,0.25f,0.25f,0.25f};
	//opacity from 0 to 1
	public float nextBlockOpacity[] = {1.0f,0.7f,0.7f,0.4f,0.4f,0.4f,0.25f,0.25f};
	
	//held block position, scale, etc
	public float heldBlockX = 14f;
	public float heldBlockY = 16f;
	public float heldBlockScale = 0.5f;
	
	//holds disabled image
	public float holdBlockDisabledX = 10f;
	public float holdBlockDisabledY = 18f;;
	public float holdBlockDisabledScale = 1.0f;
	public float holdBlockDisabledOpacity = 1f;
	
	//frame counter position
	public float frameCountX = 202;
	public float frameCountY = 20;

	//Graph positions
	public float graphCenterX = 95;
	public float graphCenterY = 216;
	
	public String frameFile = "frame.svg";
	public String holdDisabledFile = "hold_disabled.svg";
	//block images
	public String[] blockFiles = {
		"blocks/block_O.svg"
		, "blocks/block_Z.svg"
		, "blocks/block_S.svg"
		, "blocks/block_T.svg"
		, "blocks/block_J.svg"
		, "blocks/block_L.svg"
		, "blocks/block_I.svg"
		, "blocks/block_Grey.svg"
		, "blocks/block_Monochrome.svg"
		, "blocks/block_Punishment.svg"};
	//ghost block images
	public String[] ghostFiles = {
		"blocks/ghost_O.svg"
		, "blocks/ghost_Z.svg"
		, "blocks/ghost_S.svg"
		, "blocks/ghost_T.svg"
		, "blocks/ghost_J.svg"
		, "blocks/ghost_L.svg"
		, "blocks/ghost_I.svg"
		, "blocks/ghost_Grey.svg"
		, "blocks/ghost_Monochrome.svg"
		, "blocks/block_Punishment.svg"};
	//button images (ordinal of key entry corresponds to button)
	public String[] buttonFile = {
			"buttons/shift_left.svg"
			, "buttons/shift_right.svg"
			, "buttons/jump_left.svg"
			, "buttons/jump_right.svg"
			, "buttons/soft_drop.svg"
			, "buttons/firm_drop.svg"
			, "buttons/hard_drop.svg"
			, "buttons/rotate_CW.svg"
			, "buttons/rotate_CCW.svg"
			, "buttons/flip.svg"
			, "buttons/rotate_CCW_alt.svg"
			, "buttons/hold.svg"
			, "buttons/pause.svg"
		};
	
	//button positions, this is the positions x, and y properties of the different button images
	//this assumes that the ordinals of these match KeyConfig.Key
	public float buttonX[] = {226f,264f,216f,284f,246f,246f,239f,264f,221f,243.5f,222f,215f,256f};
	/**
	 * Thirteen entries each, parallel to buttonFile; initializeImages reads buttonFile for every
	 * KeyConfig.Key ordinal, so buttonFile needs at least as many entries as there are keys.
	 */
	public float buttonY[] = {374f,374f,374f,374f,367f,384f,395f,350f,350f,350f,349f,401f,401f};
	public float buttonScale[] = {.5f,.5f,.5f,.5f,.5f,.5f,.5f,.5f,.5f,.5f,.5f,.5f,.5f};
	
	public float buttonPressedOpacity[] = {1f,1f,1f,1f,1f,1f,1f,1f,1f,1f,1f,1f,1f};
	public float buttonNotPressedOpacity[] = {.7f,.7f,.7f,.7f,.7f,.7f,.7f,.7f,.7f,.7f,.7f,.7f,.7f};
	public float buttonDisabledOpacity[] = {.4f,.4f,.4f,.4f,.4f,.4f,.4f,.4f,.4f,.4f,.4f,.4f,.4f};
	
	//rect representing the player's delayed automatic shift
	public float dasX = 215f;
	public float dasY = 414f;
	public float dasWidth = 80f;
	public float dasHeight = 5f;

	//replay control images and positions
	public String replayControlsFile[] = {
		"replaycontrols/play.svg",
		"replaycontrols/pause.svg",
		"replaycontrols/slower.svg",
		"replaycontrols/faster.svg",
		"replaycontrols/slider.svg"
		};
	/**
	 * initializeImages and loadImageData use indices 0 through 4 directly, so a config that
	 * shortens replayControlsFile below five entries throws ArrayIndexOutOfBoundsException.
	 */
	public float[] replayControlsX = {212f,212f,195f,229f,5f};
	public float[] replayControlsY = {430f,430f,430f,430f,430f};
	public float[] replayControlsScale = {0.4f,0.4f,0.4f,0.4f,0.4f};
	public float[] replayControlsOpacity = {1f,1f,1f,1f,1f};
	
	//the little speed indicator in the replay controls
	public float speedIndicatorX = 265f;
	public float speedIndicatorY = 430f;
	public float speedIndicatorHeight = 12f;
	public Color speedIndicatorColor = Color.white;
	
	//Width of bar the slider slides across in the replay controls bar
	public float replayBarWidth = 182;
	//How tall is the line
	public float replayBarThickness = 3f;
	public Color replaySliderBarColor = Color.blue;
	
	//should the walls be visible in the grid
	public boolean wallsVisible = false;
	
	//fade of blocks on lock
	public float lockFade = 0.6f;
	//fade of the graph
	public float graphFade = 0.6f;
	//fade of blocks
	public float blockFade = 0.0f;
	
	//should we give a border to the graph's background
	public boolean outlineGraph = true;
	
	/**
	 * Built-in defaults with no file read; loadSkinConfig uses it as the last fallback when even
	 * the default skin's config cannot be read.
	 */
	public Skin() {
		this.name = "default";
		initializeImages();
	}
	
	public Skin(String name) throws IOException, JDOMException {
		this.name = name;
		// For name "neon" this is skins/neon/config.jSkin with the platform's separator; the same
		// path is what saveConfig writes.
		String file = "skins" + File.separator + name + File.separator + "config.jSkin";
		// The config is read before initializeImages so image file names overridden in the XML are
		// the ones turned into paths; read or parse failures propagate to the caller.
		this.loadXMLData(file);
		initializeImages();
	}
	
	//Loads the named skin, falling back to the default skin and then to the built-in config
	public static Skin loadSkinConfig(String skinName) {
		// Tries the requested skin, then the skin named "default", then the built-in values, so it
		// always returns a Skin rather than throwing.
		Skin loadedSkin;
		try {
			loadedSkin = new Skin(skinName);
		} catch (IOException | JDOMException e) {
			// FileNotFoundException is an IOException, so it must be tested first or the more
			// specific message would never print.
			if(e instanceof FileNotFoundException) System.out.println("Skin config file not found for skin: " + skinName + ", using default skin.");
			else if(e instanceof IOException) System.out.println("IO Error reading skin config: " + skinName + ", using default skin.");
			else if(e instanceof JDOMException) System.out.println("XML Malformed in: " + skinName + ", using default skin.");
			try {
				loadedSkin = new Skin("default");
			} catch (IOException | JDOMException e2) {
				System.out.println("Skin config file not found for default skin, using default config.");
				// Images are wrapped against skins/default/, the directory the next call writes
				// the config into.
				loadedSkin = new Skin();
				//write the built-in config out as the default skin's config file
				loadedSkin.saveConfig();
			}
		}
		return loadedSkin;
	}
	
	/**
	 * Only creates SmartImage wrappers around paths; no image data is read until loadImageData,
	 * and both font fields start as the core font.
	 */
	private void initializeImages() {
		//baseLocation of skin
		String prefix = "skins" + File.separator + this.name + File.separator;
		frameImage = new SmartImage(prefix + frameFile);
		holdDisabledImage = new SmartImage(prefix + holdDisabledFile);
		blockImage = new SmartImage[blockFiles.length];
		for(int k = 0; k < blockImage.length; k++) {
			blockImage[k] = new SmartImage(prefix + blockFiles[k]);
		}
		ghostImage = new SmartImage[ghostFiles.length];
		for(int k = 0; k < ghostImage.length; k++) {
			ghostImage[k] = new SmartImage(prefix + ghostFiles[k]);
		}
		// Sized by the number of key entries rather than by buttonFile, so button images line up
		// with key ordinals.
		buttonImage = new SmartImage[KeyConfig.Key.values().length];
		for (int k = 0; k < KeyConfig.Key.values().length; k++) {
			buttonImage[k] = new SmartImage(prefix + buttonFile[k]);
		}
		replayControlsImage = new SmartImage[5];
		for(int k = 0; k <= 4; k++) {
			replayControlsImage[k] = new SmartImage(prefix + replayControlsFile[k]);
		}
		scoreFont = Core.coreFont;
		gameInfoFont = Core.coreFont;
	}
	
	private void loadXMLData(String file) throws JDOMException, IOException {
		// Disabling external entities and external DTD loading keeps the parser from fetching
		// resources outside the config file itself.
		SAXBuilder builder = new SAXBuilder();
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		Document doc = builder.build(new File(file));
		Element root = doc.getRootElement();
		// The root element's name is not checked; only its direct children are read.
		List<Element> children = root.getChildren();
		for(Element child : children) {
			try {
				String setting = child.getName();
				String valueString = child.getText();
				// getField sees public fields only, and the field's declared type decides how the
				// element is parsed: scalars from the element text, arrays from the element's own
				// children through the Utilities helpers.
				Class<?> type = Skin.class.getField(setting).getType();
				if(type.equals(int.class)) {
					Skin.class.getField(setting).set(this, Integer.parseInt(valueString));
				}
				else if(type.equals(boolean.class)) {
					Skin.class.getField(setting).set(this, Boolean.parseBoolean(valueString));
				}
				else if(type.equals(String.class)) {
					Skin.class.getField(setting).set(this, valueString);
				} else if(type.equals(float.class)) {
					Skin.class.getField(setting).set(this, Float.parseFloat(valueString));
				} else if(type.equals(Color.class)) {
					Skin.class.getField(setting).set(this, Utilities.decodeColor(valueString));
				} else if(type.equals(String[].class)) {
					Skin.class.getField(setting).set(this, Utilities.deserializeStringArray(child));
				} else if(type.equals(float[].class)) {
					Skin.class.getField(setting).set(this, Utilities.deserializeFloatArray(child));
				} else if(type.equals(Color[].class)) {
					Skin.class.getField(setting).set(this, Utilities.deserializeColorArray(child));
				} else {
					System.out.println("In Skin load: " + setting + " doesn't correspond to any field.");
				}
			} catch (NoSuchFieldException e) {
				System.out.println("Field: " + child.getName() + " was found in the Skin data, but does not exist for Skin class.  Ignoring.");
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			}
		}
	}

	public void saveToFile(String filename) {
		Element root = new Element("JesterSkin");
		Document doc = new Document(root);
		// Fields are listed with getDeclaredFields but read with getField, and element order
		// follows whatever order reflection returns.
		Field[] fields = Skin.class.getDeclaredFields();
		for(Field field : fields) {
			//Skip 'static' or 'transient' fields so we don't save anything we wouldn't want to serialize
			if(Modifier.isTransient(field.getModifiers()) || Modifier.isStatic(field.getModifiers())) continue; //no transient or statics
			try {
				if(field.getType().isArray()) {
					Object value = Skin.class.getField(field.getName()).get(this);
					root.addContent(Utilities.turnArrayIntoElement(field.getName(), value));
				} else if(field.getType() == Color.class){
					Element thisFieldElement = new Element(field.getName());
					// Colors are written with encodeColor so that loadXMLData can read them back
					// with decodeColor.
					thisFieldElement.setText(Utilities.encodeColor((Color)Skin.class.getField(field.getName()).get(this)));
					root.addContent(thisFieldElement);
				} else {
					Element thisFieldElement = new Element(field.getName());
					Object currentValue = Skin.class.getField(field.getName()).get(this);
					thisFieldElement.setText(currentValue.toString());
					root.addContent(thisFieldElement);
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
		XMLOutputter out = new XMLOutputter();
		// Pretty format keeps the saved config readable and hand-editable; whitespace is not
		// significant to loadXMLData because values come from element text and child elements.
		out.setFormat(Format.getPrettyFormat());
		try {
			FileWriter writer = new FileWriter(filename);
			out.output(doc, writer);
			writer.flush();
			writer.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each image that fails to load is replaced by an empty SmartImage, so every index of every
	 * image array still holds a non-null object after this call.
	 */
	public void loadImageData() {
		//get skin directory prefix
		String prefix = "skins" + File.separator + this.name + File.separator;

		try {
			frameImage.loadData();
		} catch (IOException e1) {
			System.out.println("Unable to load skin frame image, not fatal, continuing.");
			frameImage = new SmartImage();
		}
		try {
			holdDisabledImage.loadData();
		} catch (IOException e1) {
			System.out.println("Unable to load skin hold disabled image, not fatal, continuing.");
			holdDisabledImage = new SmartImage();
		}
		for(int k = 0; k < blockImage.length; k++) {
			try {
				blockImage[k].loadData();
			} catch (IOException e) {
				System.out.println("Unable to load skin block image " + k + ", really sad but not fatal, continuing.");
				blockImage[k] = new SmartImage();
			}
		}
		for(int k = 0; k < ghostImage.length; k++) {
			try {
				ghostImage[k].loadData();
			} catch (IOException e) {
				System.out.println("Unable to load skin ghost image " + k + ", really sad but not fatal, continuing.");
				ghostImage[k] = new SmartImage();
			}
		}
		for (int k = 0; k < KeyConfig.Key.values().length; k++) {
			try {
				buttonImage[k].loadData();
			} catch (IOException e) {
				System.out.println("Unable to load skin button image " + k + ", really sad but not fatal, continuing.");
				buttonImage[k] = new SmartImage();
			}
		}
		for(int k = 0; k <= 4; k++) {
			try {
				replayControlsImage[k].loadData();
			} catch (IOException e) {
				System.out.println("Unable to load replay control image " + k + ", really sad but not fatal, continuing.");
				replayControlsImage[k] = new SmartImage();
			}
		}
		try {
			// Any exception from loading a font, or an index that is negative but not CORE_FONT,
			// lands in the catch below and falls back to the core font for both.
			this.fonts = new DivineFont[this.fontNames.length];
			for(int k = 0; k < this.fontNames.length; k++) {
				System.out.println("loading skin font: " + prefix + this.fontNames[k]);
				fonts[k] = new DivineFont(prefix + this.fontNames[k]);
			}
			this.scoreFont = Core.coreFont;
			// Example: fontNames {"a.ttf"} with scoreFontIndex 0 picks fonts[0]; scoreFontIndex 3
			// fails 3 < 1 and keeps the core font.
			if(this.scoreFontIndex != CORE_FONT && this.scoreFontIndex < this.fonts.length) {
				this.scoreFont = this.fonts[this.scoreFontIndex];
			}
			// Reset first so an index that is CORE_FONT or out of range leaves the core font
			// instead of a font from an earlier call.
			this.gameInfoFont = Core.coreFont;
			if(this.gameInfoFontIndex != CORE_FONT && this.gameInfoFontIndex < this.fonts.length) {
				this.gameInfoFont = this.fonts[this.gameInfoFontIndex];
			}
		} catch(Exception e) {
			System.out.println("Unable to load skin's fonts, using default font.");
			scoreFont = Core.coreFont;
			gameInfoFont = Core.coreFont;
		}
	}

	public void saveConfig() {
		//file config.jSkin
		String filename = "skins" + File.separator + this.name + File.separator + "config.jSkin";
		this.saveToFile(filename);
	}
	
	//called by the game client when the current skin isn't being used anymore
	public void releaseResources() {
		// Each null check lets this run on a skin whose images or fonts were never created; fonts
		// stays null until loadImageData runs.
		if(this.frameImage != null) this.frameImage.enqueueReleaseData();
		if(this.holdDisabledImage != null) this.holdDisabledImage.enqueueReleaseData();
		if(this.blockImage != null) for(SmartImage image : this.blockImage) if(image != null) image.enqueueReleaseData();
		if(this.ghostImage != null) for(SmartImage image : this.ghostImage) if(image != null) image.enqueueReleaseData();
		if(this.buttonImage != null) for(SmartImage image : this.buttonImage) if(image != null) image.enqueueReleaseData();
		if(this.replayControlsImage != null) for(SmartImage image : this.replayControlsImage) if(image != null) image.enqueueReleaseData();
		if(this.fonts != null) for(DivineFont font : this.fonts) if(font != null) font.releaseFontData();
	}
}
