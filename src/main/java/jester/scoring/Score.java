/*
 * Holds one game's results and converts them to and from XML by reflection over its public fields.
 * getDocumentCopy writes each non-static, non-transient field, except ID, replay and levelSystem,
 * as a child named after the field. The String constructor reads each child back by name and sets
 * int, long, String, enum and int[] fields. Player has no parsing branch, so a round trip leaves
 * player null, ID at -1 and levelSystem null.
 */
package jester.scoring;

import common.Utilities;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;

import jester.config.KeyConfig;
import jester.config.LevelSystem;
import jester.config.Player;
import jester.replays.Replay;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class Score implements Cloneable
{
	/**
	 * Each end reason carries the text shown for it.
	 */
	public enum EndMessage
	{
		GAME_RUNNING("Error"), TOPPED_OUT("Topped Out!"), ALL_CLEAR("All Clear!"), TIMES_UP("Out of Time!"), USER_REQUESTED("Player Quit!");
		
		public String string;

		private EndMessage(String message)
		{
			string = message;
		}
	}
	
	public enum Source
	{
		SINGLEPLAYER, CUSTOM, PRACTICE
	}
	
	public Source source = Source.CUSTOM;
	
	public LevelSystem levelSystem;
	public int ID = -1;
	public int score = 0;
	public int level = 0;
	public int survivalLevel = 0;
	public String grade = "";
	public int linesCleared = 0;
	public int blocksFallen = 0;
	public long time = 0;
	public int[] lineClearCounts = new int[4];
	/**
	 * One counter per key, indexed by KeyConfig.Key ordinal and sized from that enum.
	 */
	public int[] keysPressed = new int[KeyConfig.Key.values().length];
	public int internalGrade = 0;
	public Player player = null;
	public EndMessage message = EndMessage.GAME_RUNNING;
	public Replay replay;
	public long timeStamp;
	
	@Override
	public Score clone()
	{
		// The copy gets its own lineClearCounts but shares keysPressed and player with this Score.
		// ID stays -1 and replay stays unset, from the field defaults.
		Score clone = new Score(levelSystem, this.source);
		clone.score = this.score;
		clone.level = this.level;
		clone.survivalLevel = this.survivalLevel;
		clone.grade = this.grade;
		clone.linesCleared = this.linesCleared;
		clone.blocksFallen = this.blocksFallen;
		clone.time = this.time;
		clone.lineClearCounts = lineClearCounts.clone();
		clone.keysPressed = this.keysPressed;
		clone.internalGrade = this.internalGrade;
		clone.player = this.player;
		clone.message = this.message;
		clone.timeStamp = this.timeStamp;
		return clone;
	}
	
	public Score(LevelSystem ls, Source source)
	{
		this.levelSystem = ls;
		this.source = source;
	}
	
	public Source getSource()
	{
		return source;
	}
	
	public float getRotationsPerBlock()
	{
		// Sums the four rotation keys' counts. With no blocks fallen, the float division yields
		// NaN or Infinity instead of throwing.
		float numerator = keysPressed[KeyConfig.Key.FLIP.ordinal()] + keysPressed[KeyConfig.Key.ROTATE_CW.ordinal()]
				+ keysPressed[KeyConfig.Key.ROTATE_CCW.ordinal()] + keysPressed[KeyConfig.Key.ROTATE_CCW_ALT.ordinal()];
		float denominator = blocksFallen;
		
		return numerator / denominator;
	}
	
	public float getShiftsPerBlock()
	{
		// Same pattern for the shift and jump keys.
		float numerator = keysPressed[KeyConfig.Key.SHIFT_LEFT.ordinal()] + keysPressed[KeyConfig.Key.SHIFT_RIGHT.ordinal()]
				+ keysPressed[KeyConfig.Key.JUMP_LEFT.ordinal()] + keysPressed[KeyConfig.Key.JUMP_RIGHT.ordinal()];
		float denominator = blocksFallen;
		
		return numerator / denominator;
	}
	
	/**
	 * Used by the parsing constructor, so every field starts at its declared default.
	 */
	public Score() { }
	
	public Score(String scoreData) throws FileNotFoundException
	{
		this();
		
		try
		{
			SAXBuilder builder = new SAXBuilder();
			// Never load external entities
			builder.setEntityResolver(new EntityResolver()
			{
				public InputSource resolveEntity(String publicId, String systemId)
				{
					return new InputSource(new StringReader(""));
				}
			});
			Document doc = builder.build(new StringReader(scoreData));
			Element root = doc.getRootElement();
			List<Element> children = root.getChildren();
			
			for (Element child : children)
			{
				try
				{
					String setting = child.getName();
					String valueString = child.getText();
					// The element name must be a public field of Score. Otherwise getField throws
					// NoSuchFieldException, which is logged below and the field is skipped.
					@SuppressWarnings("rawtypes")
					Class type = Score.class.getField(setting).getType();
					
					if (type.equals(int.class))
					{
						Score.class.getField(setting).set(this, Integer.parseInt(valueString));
					}
					else if (type.equals(String.class))
					{
						Score.class.getField(setting).set(this, valueString);
					}
					else if (type.equals(long.class))
					{
						Score.class.getField(setting).set(this, Long.parseLong(valueString));
					}
					else if (type.equals(EndMessage.class))
					{
						Score.class.getField(setting).set(this, EndMessage.valueOf(valueString));
					}
					else if (type.equals(Source.class))
					{
						Score.class.getField(setting).set(this, Source.valueOf(valueString));
					}
					else if(type.equals(int[].class))
					{
						// int[] fields, lineClearCounts and keysPressed among them, are rebuilt
						// from the element's children.
						Score.class.getField(setting).set(this, Utilities.deserializeIntArray(child));
					}
				}
				catch (NoSuchFieldException e)
				{
					// A per-field failure skips only that field, so the remaining children still
					// load and a bad value keeps its default.
					System.out.println("Field: " + child.getName() + " was found in the Score data, but does not exist for Score class.  Ignoring.");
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
		catch (JDOMException e)
		{
			// Malformed XML is only logged and leaves every field at its default.
			// FileNotFoundException alone propagates.
			e.printStackTrace();
		}
		catch (FileNotFoundException e)
		{
			throw e;
		} catch (IOException e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Overloads rather than overrides Object.equals and compares only ID. Two unsaved scores, both
	 * at -1, are equal, and a null argument gives false.
	 */
	public boolean equals(Score s)
	{
		return (s != null && this.ID == s.ID);
	}

	public String getKeysPressedString()
	{
		Element e = Utilities.turnArrayIntoElement("keysPressed", keysPressed, KeyConfig.Key.class);
		XMLOutputter serializer = new XMLOutputter();
		serializer.setFormat(Format.getCompactFormat());
		
		return serializer.outputString(e);
	}
	
	public Document getDocumentCopy()
	{
		Element root = new Element("Score");
		Document doc = new Document(root);
		Field[] scoreFields = Score.class.getDeclaredFields();
		
		for (Field field : scoreFields)
		{
			// matches() is a whole-string regex, which here works as an exact name test for ID,
			// replay and levelSystem.
			if (!Modifier.isTransient(field.getModifiers())
					&& !Modifier.isStatic(field.getModifiers())
					&& !field.getName().matches("ID")
					&& !field.getName().matches("replay") 
					&& !field.getName().matches("levelSystem"))
			{
				if (field.getType().isArray())
				{
					try
					{
						// keysPressed is written with key names from KeyConfig.Key, while other
						// arrays use the plain form.
						if (field.getName().matches("keysPressed"))
						{
							Object value = Score.class.getField(field.getName()).get(this);
							Element element = Utilities.turnArrayIntoElement(field.getName(), value, KeyConfig.Key.class);
							root.addContent(element);
						}
						else
						{
							Object value = Score.class.getField(field.getName()).get(this);
							root.addContent(Utilities.turnArrayIntoElement(field.getName(), value));
						}
					}
					catch (IllegalArgumentException e) { e.printStackTrace(); }
					catch (IllegalAccessException e) { e.printStackTrace(); }
					catch (NoSuchFieldException e) { e.printStackTrace(); }
					catch (SecurityException e) { e.printStackTrace(); }
				}
				else
				{
					Element thisField = new Element(field.getName());
					
					try
					{
						Object currentValue = Score.class.getField(field.getName()).get(this);
						// A null field, such as an unset player, throws here and is caught below,
						// so it gets no element.
						thisField.setText(currentValue.toString());
						doc.getRootElement().addContent(thisField);
					}
					catch (IllegalArgumentException e) { e.printStackTrace(); }
					catch (IllegalAccessException e) { e.printStackTrace(); }
					catch (NoSuchFieldException e) { e.printStackTrace(); }
					catch (SecurityException e) { e.printStackTrace(); }
					catch (NullPointerException e) { System.out.println("Null Pointer Exception on: " + field.getName()); }
				}
			}
		}
		
		return doc;
	}
}
