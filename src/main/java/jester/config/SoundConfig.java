/*
 * Holds sound settings and converts them to and from a JDOM element by reflection.
 * getSerializedVersion writes a version attribute plus one child element per non-static,
 * non-transient field, named after the field and holding its toString text. The Element
 * constructor reads children back by name, parsing float and boolean fields; any field missing
 * from the XML keeps its declared default. Unknown element names and badly formatted numbers are
 * printed and skipped, so one bad entry does not stop the rest from loading.
 */
package jester.config;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;

import org.jdom.Attribute;
import org.jdom.Element;

/**
 * Sound settings, written to and read from XML by reflecting over the public fields.
 */
public class SoundConfig implements Serializable {
	
	/**
	 * Written out as the version attribute; the reading constructor never looks at that attribute,
	 * only at child elements.
	 */
	private static transient final long serialVersionUID = 1L;
	
	public float volume = 1;
	
	public boolean muteAllSounds = false;
	
	/**
	 * Boolean settings load through Boolean.parseBoolean, which yields false for any text other
	 * than "true" (case ignored), so a malformed flag turns that sound off rather than raising an
	 * error.
	 */
	public boolean playShift = true;
	public boolean playRotate = true;
	public boolean playClear = true;
	public boolean playLevel = false;
	public boolean playLand = true;
	public boolean playLock = true;
	public boolean playSpawn = false;
	public boolean playCountdown = true;
	public boolean playHold = true;
	
	
	public Element getSerializedVersion( String name ) {
		Element root = new Element( name );
		
		root.setAttribute( new Attribute( "version", Long.toString( serialVersionUID ) ) );
		
		// getDeclaredFields returns every field, so the static serialVersionUID is filtered out
		// here; the value is then read through getField, which finds public fields only.
		for ( Field field: SoundConfig.class.getDeclaredFields() ) {
			if ( !Modifier.isTransient( field.getModifiers() ) && !Modifier.isStatic( field.getModifiers() ) ) {
				try {
					Element thisFieldElement = new Element( field.getName() );
					Object currentValue = SoundConfig.class.getField( field.getName() ).get( this );
					// Example: volume at its default becomes a child named volume with the text
					// "1.0", and playLevel becomes a child with the text "false".
					thisFieldElement.setText( currentValue.toString() );
					root.addContent( thisFieldElement );
				} catch ( IllegalArgumentException e ) {
					e.printStackTrace();
				} catch ( IllegalAccessException e ) {
					e.printStackTrace();
				} catch ( NoSuchFieldException e ) {
					e.printStackTrace();
				} catch ( SecurityException e ) {
					e.printStackTrace();
				}
			}
		}		
		
		return root;	
	}
	
	public SoundConfig() { }
	
	public SoundConfig( Element root ) {
		try {
			
			List<Element> children = root.getChildren();

			for ( Element element : children ) {
				try {
					String setting = element.getName();
					String valueString = element.getText();
					// The element name must match a public field exactly, or getField throws and
					// the entry is reported and skipped; fields of types other than float and
					// boolean match neither branch and are left unchanged.
					Class<?> type = SoundConfig.class.getField( setting ).getType();

					if( type.equals( float.class ) ) {
						SoundConfig.class.getField( setting ).set( this, Float.parseFloat( valueString ) );
						
					} else if ( type.equals( boolean.class ) ) {
						SoundConfig.class.getField( setting ).set( this, Boolean.parseBoolean( valueString ) );
					}
				} catch ( NoSuchFieldException e ) {
					System.out.println( "Field " + element.getName() 
							+ " not found in Sound Config class, "
							+ "but was in sound config data, ignored.");
				} catch ( NumberFormatException e ) {
					System.out.println( "Soundconfig Field " + element.getName() + 
						" has a bad number format: " + 
						element.getText() +
						" cannot process this data." );
				}
			}
			
		} catch ( IllegalArgumentException e ) {
			e.printStackTrace();
		} catch ( IllegalAccessException e ) {
			e.printStackTrace();
		} catch ( SecurityException e ) {
			e.printStackTrace();
		}
	}
}
