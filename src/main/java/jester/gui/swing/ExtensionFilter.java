package jester.gui.swing;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Shows folders and the files whose names end with one extension.
 */
public class ExtensionFilter extends FileFilter
{
	private String description;
	private String extension;

	public ExtensionFilter(String description, String extension)
	{
		this.description = description;
		this.extension = extension;
	}

	@Override
	public boolean accept(File f)
	{
		// endsWith is case-sensitive, so "a.XML" fails an ".xml" filter. Folders always pass so
		// the user can move between them.
		return f.isDirectory() || f.getName().endsWith(extension);
	}

	@Override
	public String getDescription()
	{
		return description;
	}
}
