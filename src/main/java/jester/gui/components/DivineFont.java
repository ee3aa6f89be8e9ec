package jester.gui.components;

import common.Utilities;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import jester.gui.swing.GameCanvas;

import org.lwjgl.opengl.GL11;
import org.newdawn.slick.Color;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.Image;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.opengl.PNGImageData;

/**
 * A font stored at several point sizes; text is drawn with the size nearest the request and scaled
 * to fit.
 */
public class DivineFont
{	
	private ArrayList<SizedAngelCodeFont> fonts;
	private ArrayList<PNGImageData> pngData; 
	private ArrayList<String> fntData;
	private ArrayList<Integer> numberData;
	
	boolean glLoaded = false;
	/**
	 * Create an empty font.
	 */
	public DivineFont()
	{
		fonts = new ArrayList<SizedAngelCodeFont>(50);
	}
	/**
	 * Each font image is swapped for a 1x1 placeholder, and the real image is passed to the canvas
	 * destroy queue rather than destroyed here.
	 */
	public void releaseFontData() {
		for(SizedAngelCodeFont sizedFont : fonts)
		{
			try {
				Image destroyMe = sizedFont.font.fontImage;
				sizedFont.font.fontImage = new Image(1,1);
				GameCanvas.addToDestroyQueue(destroyMe);
			} catch (SlickException e) {
				System.out.println("Unable to create blank dummy image while destroying font data, no big deal, but definitely strange. Continuing.");
			}

		}
	}
	/**
	 * Create a Font using the given jar file.  Files inside the jar must be named 
	 * (INT).fnt and (INT).png where INT is an integer being the number of pt high the
	 * font is. Subsequently all of the fonts in a single JAR file are assumed to 
	 * imply the same font with just the resolution being different.  The .fnt should 
	 * include info about the image size being generated.  It must conform to slick's 
	 * specifications of a font file.
	 *  
	 * @param jarFileName the file path to the jar
	 * @throws Exception if there is an issue opening the jar file
	 */
	public DivineFont(String jarFileName) throws Exception
	{
		JarFile jarfile = new JarFile(jarFileName);
		
		ArrayList<Integer> fontHeights = new ArrayList<Integer>(100);
		
		Enumeration<JarEntry> em1 = jarfile.entries();
		String fileName;
		while (em1.hasMoreElements()) 
		{
			fileName = em1.nextElement().toString();
			if(fileName.endsWith(".fnt"))
				fontHeights.add(Integer.parseInt(fileName.split("\\.")[0]));
		}
		
		fonts = new ArrayList<SizedAngelCodeFont>(100);
		pngData = new ArrayList<PNGImageData>(100);
		fntData = new ArrayList<String>(100);
		numberData = new ArrayList<Integer>(100);
		 
		InputStream fntFileStream, pngFileStream;
		Integer number;
		PNGImageData imageData;
		int n = fontHeights.size();
		for (int k = 0;k < n; k++ )
		{
			number = fontHeights.get(k);
			fntFileStream = jarfile.getInputStream(jarfile.getEntry(number+".fnt"));
			pngFileStream = jarfile.getInputStream(jarfile.getEntry(number+".png"));
			
			imageData = new PNGImageData();
			imageData.loadImage(pngFileStream);
			
			
			fntData.add(Utilities.convertStreamToString(fntFileStream));
			pngData.add(imageData);
			
			numberData.add(number);
		}
		jarfile.close();
		
		// The list is still empty here; fonts are only built in bindData.
		Collections.sort(fonts);
	}
	
	public boolean didGLBind() {
		return glLoaded;
	}
	
	/**
	 * Creates the GL images and fonts from the loaded data, so it must run where Image creation is
	 * allowed. A font that fails to load is skipped silently, and the raw data is dropped
	 * afterwards, so this works only once.
	 */
	public void bindData() {
		Image image;
		AngelCodeFont font;
		SizedAngelCodeFont sizedFont;
		int k = 0;
		int n = pngData.size();
		for (int x = 0; x < n; x++) {
			try {
			image = new Image(pngData.get(k));
			font = new AngelCodeFont(image, fntData.get(k));
			sizedFont = new SizedAngelCodeFont(font, numberData.get(k));
			
			fonts.add(sizedFont);
			} catch(Exception e) {}
			k++;
			
		}
		Collections.sort(fonts);
		pngData = null;
		fntData = null;
		glLoaded = true;
		
	}
	/**
	 * Manually add a font to the font.
	 * 
	 * @param font The font to add
	 * @param height The height of the font in points
	 */
	public void addFont(AngelCodeFont font, int height)
	{
		SizedAngelCodeFont insertMe = new SizedAngelCodeFont(font, height);
		
		int fontCount = fonts.size();
		if (fontCount <= 0)
			fonts.add(insertMe);
		else
		{
			for (int k=0; k < fontCount; k++)
				if (fonts.get(k).height >= height)
				{	
					fonts.add(k, insertMe);
					return;
				}
			// taller than every existing font
			fonts.add(insertMe);
		}
	}
	
	@SuppressWarnings("unused")
	private void addFont(String fntFile, String pngFile, int height)
		throws SlickException
	{
		addFont(new AngelCodeFont(fntFile, pngFile), height);
	}
	
	public void drawString(Graphics g, String string, float height, float x, float y, Color col)
	{
		renderString(g, string, height, x, y, col);
	}
	public void drawCenteredString(Graphics g, String string, float height, float x, float y, Color col)
	{

		float width = getWidth(string, height);
		renderString(g, string, height, x - width/2, y, col);
	}
	public void drawRightJustifiedString(Graphics g, String string, float height, float x, float y, Color col)
	{
		float width = getWidth(string, height);
		renderString(g, string, height, x - width, y, col);
	}
	
	private void renderString(Graphics g, String string, float size, float x, float y, Color color)
	{
		SizedAngelCodeFont closestMatch = getClosestMatch(size);
		
		if(closestMatch == null)
			return;
		
		// The font was built at another size, so it is drawn at the origin under a scaled matrix.
		// Example: a request of 18 with a 12pt font scales by 1.5.
		if (size != closestMatch.height)
		{
			float fontScale = size/(float)closestMatch.height;
			GL11.glPushMatrix();
			
				GL11.glTranslatef(x, y, 0);
				GL11.glScalef(fontScale, fontScale, 0);
					closestMatch.font.drawString(0, 0, string, color);
				GL11.glPopMatrix();
		}else
			closestMatch.font.drawString(x, y, string,color);
	}

	/**
	 * Rounds the target, finds the first font at least that tall, and steps back one if the
	 * shorter font is strictly closer. Example: with fonts 10 and 16, 12 gives 10 and 13 gives 16.
	 * Above every size it gives the tallest, and with no fonts it gives null.
	 */
	private SizedAngelCodeFont getClosestMatch(float targetHeight)
	{
		int target = Math.round(targetHeight);
		if(fonts.isEmpty())
			return null;
		int n = fonts.size();
		for (int i = 0; i < n; i++) {
			int fontHeight = fonts.get(i).height;
			if (fontHeight >= target) {
				if ((i > 0)
						&& (Math.abs(target - fonts.get(i - 1).height) < Math
								.abs(target - fontHeight))) {
					i--;
				}
				return fonts.get(i);
			}
		}

		return fonts.get(fonts.size() - 1);
	}
	
	/**
	 * Return the height of a string at a given height
	 * 
	 * @param string the string to size
	 * @param height the desired height to render the string
	 * @return the height in pixels of the string rendered at the requested height. 0 if this 
	 * 	font has no fonts loaded.
	 */
	public float getHeight(String string, float height)
	{
		SizedAngelCodeFont closestMatch = getClosestMatch(height);
		if(closestMatch == null)
			return 0;
		float fontScale = height/((float)closestMatch.height);
		return closestMatch.font.getHeight(string)*fontScale;
	}
	
	/**
	 * Return the width of a string at a given height
	 * 
	 * @param string the string to size
	 * @param height the desired height to render the string
	 * @return the width in pixels of the string rendered at the requested height. 0 if this 
	 * 	font has no fonts loaded.
	 */
	public float getWidth(String string, float height)
	{
		SizedAngelCodeFont closestMatch = getClosestMatch(height);
		if(closestMatch == null)
			return 0;

		float fontScale = height/((float)closestMatch.height);
		return closestMatch.font.getWidth(string)*fontScale;
	}
	
	/**
	 * No null check here, so calling this with no fonts loaded throws NullPointerException.
	 */
	public float getLineHeight(float fontHeight)
	{
		SizedAngelCodeFont closestMatch = getClosestMatch(Math.round(fontHeight));
		float fontScale = fontHeight/((float)closestMatch.height);
		return closestMatch.font.getLineHeight()*fontScale;
	}

	public float getYOffset(String string, float fontHeight)
	{
		SizedAngelCodeFont closestMatch = getClosestMatch(Math.round(fontHeight));
		float fontScale = fontHeight/((float)closestMatch.height);
		return closestMatch.font.getYOffset(string)*fontScale;
	}

}
