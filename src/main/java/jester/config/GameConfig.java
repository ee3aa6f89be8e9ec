package jester.config;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * Settings of the program itself rather than of a player: the main window's geometry and the last
 * player. Written to and read from XML by reflecting over the public fields, like SoundConfig.
 */
public class GameConfig {

	/**
	 * Stays Player.NO_ID until a player has been chosen.
	 */
	public int lastPlayerID = Player.NO_ID;

	public int windowX = 0;
	public int windowY = 0;
	public int windowWidth = 1024;
	public int windowHeight = 768;
	public boolean screenMaximized = false;

	public GameConfig() { }

	/**
	 * Unlike the player settings, a missing file or a bad value is thrown to the caller, which
	 * falls back to the defaults.
	 */
	public GameConfig(String file) throws Exception {
		Element root = new SAXBuilder().build(new File(file)).getRootElement();
		for (Object child : root.getChildren()) {
			Element element = (Element) child;
			// An element with no public field of that name throws NoSuchFieldException, which
			// aborts the whole load.
			Field field = GameConfig.class.getField(element.getName());
			if (field.getType().equals(int.class)) {
				// Integer.parseInt throws on bad text. Boolean.parseBoolean gives false for
				// anything other than "true" in any case.
				field.setInt(this, Integer.parseInt(element.getText()));
			} else if (field.getType().equals(boolean.class)) {
				field.setBoolean(this, Boolean.parseBoolean(element.getText()));
			}
		}
	}

	public void saveToFile(String file) {
		Element root = new Element("JesterConfig");
		for (Field field : GameConfig.class.getDeclaredFields()) {
			// Element names are the field names, so the constructor can find them again through
			// getField.
			if (Modifier.isTransient(field.getModifiers()) || Modifier.isStatic(field.getModifiers())) continue;
			try {
				root.addContent(new Element(field.getName()).setText(field.get(this).toString()));
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		XMLOutputter out = new XMLOutputter(Format.getPrettyFormat());
		try (FileWriter writer = new FileWriter(file)) {
			out.output(new Document(root), writer);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
