package jester.gui.components;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;

import common.Utilities;

import org.newdawn.slick.Color;
import org.newdawn.slick.Image;
import org.newdawn.slick.SlickException;

/**
 * A bitmap font in the text format of AngelCode's BMFont: its glyphs are cut from one image, which
 * the owner may swap through fontImage.
 */
public class AngelCodeFont
{
	public Image fontImage;

	private HashMap<Character, Glyph> glyphs = new HashMap<Character, Glyph>();
	private HashMap<Integer, Integer> kernings = new HashMap<Integer, Integer>();
	private int lineHeight;

	private static class Glyph
	{
		int x, y, width, height, xOffset, yOffset, xAdvance;
	}

	public AngelCodeFont(String fntFile, String imgFile) throws SlickException
	{
		this(new Image(imgFile), readFile(fntFile));
	}

	/**
	 * @param fntText the whole .fnt file: "common" gives the line height, "char" a glyph and
	 * 	"kerning" the spacing between a pair of characters
	 */
	public AngelCodeFont(Image fontImage, String fntText)
	{
		this.fontImage = fontImage;
		// The line split accepts both \n and \r\n line ends.
		for (String line : fntText.split("\r?\n")) {
			String[] words = line.trim().split("\\s+");
			HashMap<String, Integer> values = new HashMap<String, Integer>();
			for (String word : words) {
				String[] pair = word.split("=", 2);
				// Only integer values are kept. Quoted values such as a face name are skipped.
				if (pair.length == 2 && pair[1].matches("-?\\d+"))
					values.put(pair[0], Integer.parseInt(pair[1]));
			}
			// A blank line yields the word "", which matches no tag.
			if (words[0].equals("common")) {
				// A tagged line must carry every key read here. A missing one unboxes null and
				// throws NullPointerException.
				lineHeight = values.get("lineHeight");
			} else if (words[0].equals("char")) {
				Glyph glyph = new Glyph();
				glyph.x = values.get("x");
				glyph.y = values.get("y");
				glyph.width = values.get("width");
				glyph.height = values.get("height");
				glyph.xOffset = values.get("xoffset");
				glyph.yOffset = values.get("yoffset");
				glyph.xAdvance = values.get("xadvance");
				// The id is cast to char, so ids above 0xFFFF wrap.
				glyphs.put((char) values.get("id").intValue(), glyph);
			} else if (words[0].equals("kerning")) {
				// The first character goes in the high 16 bits and the second in the low 16. For
				// example, 65 and 86 give 65 << 16 | 86 = 4259926.
				kernings.put((values.get("first") << 16) | values.get("second"), values.get("amount"));
			}
		}
	}

	private static String readFile(String fntFile) throws SlickException
	{
		try (FileInputStream in = new FileInputStream(fntFile)) {
			return Utilities.convertStreamToString(in);
		} catch (IOException e) {
			throw new SlickException("Unable to read font file " + fntFile, e);
		}
	}

	private int getKerning(char first, char second)
	{
		Integer amount = kernings.get((first << 16) | second);
		return amount == null ? 0 : amount;
	}

	/**
	 * Draws the string with its top left corner at x, y; a newline starts a new line.
	 */
	public void drawString(float x, float y, String text, Color color)
	{
		float penX = 0, penY = 0;
		// 0 stands for "no previous character" at the start of each line.
		char last = 0;
		for (char c : text.toCharArray()) {
			if (c == '\n') {
				penX = 0;
				penY += lineHeight;
				last = 0;
				continue;
			}
			Glyph glyph = glyphs.get(c);
			// A character without a glyph is skipped. The pen does not move, and the kerning pair
			// is taken from the glyph before it.
			if (glyph == null) continue;
			penX += getKerning(last, c);
			float left = x + penX + glyph.xOffset;
			float top = y + penY + glyph.yOffset;
			fontImage.draw(left, top, left + glyph.width, top + glyph.height,
					glyph.x, glyph.y, glyph.x + glyph.width, glyph.y + glyph.height, color);
			penX += glyph.xAdvance;
			last = c;
		}
	}

	/**
	 * The width of the widest line.
	 */
	public int getWidth(String text)
	{
		int width = 0, lineWidth = 0;
		char last = 0;
		for (char c : text.toCharArray()) {
			if (c == '\n') {
				lineWidth = 0;
				last = 0;
				continue;
			}
			Glyph glyph = glyphs.get(c);
			if (glyph == null) continue;
			// Only advances and kerning are counted, not glyph widths or offsets.
			lineWidth += getKerning(last, c) + glyph.xAdvance;
			width = Math.max(width, lineWidth);
			last = c;
		}
		return width;
	}

	/**
	 * From the top of the first line to the lowest glyph bottom of the last.
	 */
	public int getHeight(String text)
	{
		int lines = 0, height = 0;
		for (char c : text.toCharArray()) {
			if (c == '\n') {
				lines++;
				continue;
			}
			Glyph glyph = glyphs.get(c);
			if (glyph != null)
				height = Math.max(height, lines * lineHeight + glyph.yOffset + glyph.height);
		}
		return height;
	}

	/**
	 * The smallest glyph offset from the top of the first line, so the space above the text.
	 */
	public int getYOffset(String text)
	{
		int yOffset = Integer.MAX_VALUE;
		for (char c : text.toCharArray()) {
			if (c == '\n') break;
			Glyph glyph = glyphs.get(c);
			if (glyph != null)
				yOffset = Math.min(yOffset, glyph.yOffset);
		}
		// Empty text, or a first line with no known glyph, gives 0.
		return yOffset == Integer.MAX_VALUE ? 0 : yOffset;
	}

	public int getLineHeight()
	{
		return lineHeight;
	}
}
