package jester.config;

import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jester.Sounds;
import jester.singleplayer.SPData;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

/**
 * Settings persist as XML built by reflection over this class's declared fields, so renaming or
 * adding a non-static, non-transient field changes the stored format.
 */
public class Player {
	public static final int NO_ID = -1;
	
	/**
	 * Written as the root's version attribute; being static it is never written as a field element
	 * itself.
	 */
	private static final transient long serialVersionUID = 1L;
	//ID of the player, not serialized
	public transient int ID;
	
	//Name of the player
	public String name = "New Player";

	//Sounds configuration for this player
	public SoundConfig soundConfig;
	
	//Key config for this player
	public KeyConfig keyConfig;

	//Singleplayer data for this player
	public SPData spData;

	//Sounds
	public transient Sounds sounds;

	//Backgrounds
	public transient Backgrounds backgrounds;

	//skin
	public transient Skin skin;
	
	//Should pre-moves be shown
	public boolean showPreMoves = true;
	
	//The name of the last skin this player used
	public String skinFile = "default";
	
	//The name of the last backgrounds this player used
	public String backgroundsFile = "planets";
	
	//Last sounds the player selected
	public String soundsFile = "default";
	
	//Has this player played their first game yet?
	public boolean playedFirstGame = false;

	//has the user figured out the right click?
	public boolean figuredOutRightClick = false;
	
	//Check for updates when the game starts?
	public boolean checkForUpdateAtStart = true;
	
	//If the window loses focus, should it be paused?
	public boolean pauseOnLostFocus = true;
	
	//prompt when quitting the game
	public boolean promptWhenQuittingGames = true;
	
	//show framerate ticker
	public boolean showFPS = true;
	
	//now for some transparency options
	
	//Opacity of the hidden graph during replays
	public float hiddenGraphOpacityDuringReplay = 0.56f;
	
	//The number of times the user has clicked the right mouse button, counted up to 5
	private int rightClickCount = 0;
	
	
	/**
	 * Loads the backgrounds, skin and sounds named by the default file fields.
	 */
	public Player(int ID, String name) {
		this.ID = ID;
		this.name = name;
		this.spData = new SPData();
		this.keyConfig = new KeyConfig();
		this.soundConfig = new SoundConfig();
		loadResourceConfigs();
	}
	
	//call this method once the user right clicks, it will update a counter and make note that they right clicked if we havent figured out yet
	public void rightClickUsed() {
		if(!figuredOutRightClick) {
			// The count stops at 5, so repeated right clicks can never overflow it.
			if(rightClickCount < 5) {
				rightClickCount++;
			}
			//no elses, we wanna increment the count to 5 the first time, then we wanna set figuredOutRightClick to true...
			//after that we will just ignore right clicks, we don't wanna overflow anything or constantly keep checking things.
			if(rightClickCount >= 5) {
				figuredOutRightClick = true;
			}
		}
	}
	
	//loads background, skins, and sounds configs based on current filenames
	private void loadResourceConfigs() {
		this.backgrounds = Backgrounds.loadBackgroundsConfig(backgroundsFile);
		// Takes the name back from the loaded backgrounds, so the stored file name follows
		// whatever was actually loaded.
		this.backgroundsFile = backgrounds.getName();
		this.skin = Skin.loadSkinConfig(skinFile);
		this.sounds = new Sounds(soundsFile);
	}

	//Builds a player from its serialized XML form
	public Player(String data, int ID) {
		this.ID = ID;
		Document doc;
		try {
			SAXBuilder builder = new SAXBuilder();
			// External entities and external DTDs are turned off, so parsing stored data never
			// reads other files.
			builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
			builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			doc = builder.build(new StringReader(data));
			Element root = doc.getRootElement();
			@SuppressWarnings("unchecked")
			List<Element> children = root.getChildren();
			for(Element child : children) {
				try {
					String setting = child.getName();
					String valueString = child.getText();
					// getDeclaredField also matches private fields such as rightClickCount, so
					// those are restored too.
					Class<?> type = Player.class.getDeclaredField(setting).getType();
					// Only int, float, boolean, String and the three config types are restored; an
					// element for a field of any other type is read but ignored.
					if(type.equals(int.class)) {
						// A bad number throws NumberFormatException, which neither catch handles,
						// so it escapes the constructor.
						Player.class.getDeclaredField(setting).set(this, Integer.parseInt(valueString));
					}
					else if(type.equals(float.class)) {
						Player.class.getDeclaredField(setting).set(this, Float.parseFloat(valueString));
					}
					else if(type.equals(boolean.class)) {
						Player.class.getDeclaredField(setting).set(this, Boolean.parseBoolean(valueString));
					}
					else if(type.equals(String.class)) {
						Player.class.getDeclaredField(setting).set(this, valueString);
					} else if(type.equals(SoundConfig.class)) {
						// Config objects parse their own subtree from the child element.
						this.soundConfig = new SoundConfig(child);
					} else if(type.equals(SPData.class)) {
						this.spData = new SPData(child);
					} else if(type.equals(KeyConfig.class)) {
						this.keyConfig = new KeyConfig(child);
					}
				} catch (NoSuchFieldException e) {
					System.out.println("Field: " + child.getName() + " was found in the player's data, but does not exist for player class.  Ignoring.");
				}	
			}
		} catch (IOException | JDOMException | SecurityException | IllegalArgumentException | IllegalAccessException ioe) {
			//Happens if the input to this is wrong
			ioe.printStackTrace();
		}
		//If that failed to provide any of these, construct a default one
		if(spData == null) {
			spData = new SPData();
		}
		if(keyConfig == null) {
			keyConfig = new KeyConfig();
		}
		if(soundConfig == null) {
			soundConfig = new SoundConfig();
		}
		// Runs after parsing so the resource file names read from the data pick the assets loaded.
		loadResourceConfigs();
	}
	
	
	//Returns the player serialized as XML, stripped down to the root, name, spData and the previewsEnabled and buttonEnabled settings, for storing with replays
	public String getReplayStorageSerializedVersion() {
		Document doc = this.getDocument();
		//Collect every other element, then detach them after iterating
		Iterator<Element> iterator = doc.getDescendants();
		ArrayList<Element> removeMe = new ArrayList<Element>();
		while(iterator.hasNext()) {
			Object nextItem = iterator.next();
			if(nextItem instanceof Element) {
				Element element = (Element)nextItem;
				// Keeps only the root, name, spData and the two named elements, plus direct
				// children of buttonEnabled; everything under spData other than those names is
				// removed.
				if(!element.getName().equals("Player") && !element.getName().equals("name") && !element.getName().equals("spData") && !element.getName().equals("previewsEnabled") && !element.getName().equals("buttonEnabled") && !element.getParentElement().getName().equals("buttonEnabled")) {
					removeMe.add(element);
				}
			}
		}
		// Detaching happens after the walk because removing elements while iterating descendants
		// would break the iterator.
		for(Element e : removeMe) e.detach();
		return new XMLOutputter().outputString(doc);
	}
	
	public String getSerializedVersion() {
		return new XMLOutputter().outputString(this.getDocument());
	}
	
	private Document getDocument() {
		//Building the document object with reflection
		Element root = new Element("Player");
		//Version for future backwards compatibility
		root.setAttribute(new Attribute("version", Long.toString(serialVersionUID)));
		Document doc = new Document(root);
		Field[] fields = Player.class.getDeclaredFields();
		for(Field field : fields) {
			//Skip 'static' or 'transient' fields so we don't save anything we wouldn't want to serialize
			if(Modifier.isTransient(field.getModifiers()) || Modifier.isStatic(field.getModifiers())) continue; //no transient or statics
			//Config objects serialize themselves, everything else is written as text
			if(field.getType() == KeyConfig.class) {
				root.addContent(keyConfig.getSerializedVersion("keyConfig"));
			} else if(field.getType() == SPData.class){
				root.addContent(spData.getSerializedVersion("spData"));
			} else if(field.getType() == SoundConfig.class) {
				root.addContent(this.soundConfig.getSerializedVersion("soundConfig"));
			} else {
				try {
					Element thisFieldElement = new Element(field.getName());
					Object currentValue = Player.class.getDeclaredField(field.getName()).get(this);
					// A null value, for example a name passed as null, throws NullPointerException
					// here, which none of the catches below handle.
					thisFieldElement.setText(currentValue.toString());
					doc.getRootElement().addContent(thisFieldElement);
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
		}
		return doc;
	}
}
