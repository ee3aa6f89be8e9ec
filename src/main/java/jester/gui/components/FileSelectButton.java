/*
 * A button for one file or directory in a listing. Its label is derived from the file name and
 * coloured by whether the entry is a directory, and getFile returns the entry to whoever handles
 * the press.
 */
package jester.gui.components;

import java.io.File;

import org.newdawn.slick.Color;

public class FileSelectButton extends ActionButton
{
	private static final long serialVersionUID = 1L;

	File file;
	
	/**
	 * These colours are static, so the setters below change the colour for every button built
	 * later, not only this one; existing buttons keep the text colour set at construction.
	 */
	private static Color directoryColor = new Color(100, 200, 255);
	private static Color fileColor = Color.white;
	
	public FileSelectButton(File file, String displayName, int action,
		float textHeight, float x, float y, float w, float h)
	{
		super(displayName, action, textHeight, x, y, w, h);
		
		this.file = file;
		
		if (file.isDirectory())
			setTextColor(directoryColor);
		else
			setTextColor(fileColor);
	}
	
	public FileSelectButton(File file, int action,
		float textHeight, float x, float y, float w, float h)
	{
		this(file, getDisplayName(file), action, textHeight, x, y, w, h);
	}
	
	public FileSelectButton(File file, 
		float textHeight, float x, float y, float w, float h)
	{
		// Without an action the code is -1.
		this(file, getDisplayName(file), -1, textHeight, x, y, w, h);
	}
	
	static String getDisplayName(File file)
	{
		String name = file.getName();
		if (!file.isDirectory())
		{
			int index = name.lastIndexOf(".jLevelSystem");
			if (index >= 0)
				name = name.substring(0, index);
		}
		// For example, a file named "03~first steps.jLevelSystem" loses its suffix and then the
		// leading digits and tilde, giving "First Steps"; directories keep any suffix.
		name = toTitleCase(
			name.replaceFirst("^\\d+~", ""));
		return name;
	}
	
	public static String toTitleCase(String input)
	{
	    StringBuilder titleCase = new StringBuilder();
	    boolean nextTitleCase = true;

	    for (char c : input.toCharArray())
	    {
	        if (Character.isSpaceChar(c))
	            nextTitleCase = true;
	        else if (nextTitleCase)
	        {
	            // Only the first character after each space character is changed; all other
	            // characters are kept as they are.
	            c = Character.toTitleCase(c);
	            nextTitleCase = false;
	        }

	        titleCase.append(c);
	    }
	    
	    return titleCase.toString();
	}
	
	public File getFile()
	{
		return file;
	}
	
	public void setDirectoryColor(Color c)
	{
		directoryColor = c;
	}
	
	public void setFileColor(Color c)
	{
		fileColor = c;
	}
}
