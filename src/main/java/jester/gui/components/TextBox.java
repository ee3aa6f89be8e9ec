/*
 * Single-line editable text field drawn with OpenGL. It registers itself as its own listener, so
 * key events arriving through keyPressed edit text and move cursorPosition. render paints the
 * background, outline, text and caret in the colors chosen for the focused or unfocused state.
 * Insertion goes through canAddCharacter, which measures the font so the text must fit the box
 * width. cursorPosition is shared by editing and caret drawing, and it is clamped to the text
 * length before each edit and in setText.
 */
package jester.gui.components;

import common.Utilities;

import java.awt.event.KeyEvent;

import jester.config.Core;
import jester.gui.Renderer;

import org.lwjgl.opengl.GL11;
import org.newdawn.slick.Color;
import org.newdawn.slick.Graphics;

public class TextBox extends Component implements ComponentListener {
	private static final long serialVersionUID = 330698456269645191L;
	
	/**
	 * Index between characters, from 0 (before the first) to text.length() (after the last);
	 * insertions and deletions happen at this point.
	 */
	private int                   cursorPosition   = 0;
	private int                   maxCharacters    = 30;
	private float                 fontHeight;
	private String                text             = "";
	
	private Color                 backgroundColor;
	private Color                 textColor        = Color.white;
	private Color                 outlineColor;
	private Color                 focusBackgroundColor;
	private Color                 focusTextColor;
	
	/**
	 * Horizontal inset, in unscaled units, from the box's left edge to where text and caret start;
	 * it also reduces the width available in canAddCharacter.
	 */
	private float                 textOffset = 3;
	
	DivineFont font;
	
	public TextBox(DivineFont font, float x, float y, float w, float h, String text) {
		super(x,y,w,h);
		
		this.font = font;
		this.text = text;
		// Text is drawn two units shorter than the box height.
		fontHeight = h-2;
		// Registers the box as its own listener so keyPressed receives its key events.
		addListener(this);
	}
	public TextBox(float x, float y, float w, float h) {
		this(Core.coreFont, x, y, w, h, "");
	}
	
	@Override
	public void setBackgroundColor(Color c) {
		backgroundColor = c;
	}
	
	public void setFocusBackgroundColor(Color c) {
		focusBackgroundColor = c;
	}
	
	public void setFocusTextColor(Color c) {
		focusTextColor = c;
	}
	
	public void setTextColor(Color c) {
		textColor = c;
	}
	
	@Override
	public void setOutlineColor(Color c) {
		outlineColor = c;
	}
	
	public String getText() {
		return text;
	}
	
	public int getCursorPosition() {
		return cursorPosition;
	}
	
	@Override
	public void keyPressed(Component component, KeyEvent e) {
		float key = e.getKeyCode();
		char c = e.getKeyChar();
		
		if (key == KeyEvent.VK_V && e.isControlDown()) {
			Utilities.getClipboardData();
			return;
		}
		
		if (key == KeyEvent.VK_Z && e.isControlDown()) {
		}
		if (key == KeyEvent.VK_CONTROL || key == KeyEvent.VK_ALT) {
			return;
		}
		// Clamping here, before the substring calls below, keeps every index used by the edits
		// within the current text.
		if (cursorPosition >= text.length()) {
			cursorPosition = text.length();
		}
		
		// Enter ends editing by giving up keyboard input; no character is added.
		if (key == KeyEvent.VK_ENTER) {
			setHasKeyboard(false);
			return;
		}
		if (key == KeyEvent.VK_LEFT) {
			if (cursorPosition > 0) {
				cursorPosition--;
			}
		} else if (key == KeyEvent.VK_RIGHT) {
			if (cursorPosition < text.length()) {
				cursorPosition++;
			}
		} 
		else if (key == KeyEvent.VK_BACK_SPACE) {
			// Removes the character before the cursor: text "abc" with cursor 2 becomes "ac" with
			// cursor 1. At cursor 0 nothing changes.
			if (cursorPosition > 0 && text.length() > 0) {
				if (cursorPosition < text.length()) {
					text = text.substring(0, cursorPosition-1) + text.substring(cursorPosition);
				} else {
					text = text.substring(0, cursorPosition-1);
				}
				cursorPosition--;
			}
		}
		else if (key == KeyEvent.VK_DELETE) {
			// Removes the character after the cursor and leaves the cursor in place: "abc" with
			// cursor 1 becomes "ac".
			if (text.length() > cursorPosition) {
				text = text.substring(0, cursorPosition) + text.substring(cursorPosition+1);
			}
		} else if (c < 127 && c > 31 && canAddCharacter(c)) {
			if (cursorPosition < text.length()) {
				text = text.substring(0, cursorPosition) + c + text.substring(cursorPosition);
			} else {
				text = text.substring(0, cursorPosition) + c;
			}
			cursorPosition++;
		}
	}

	
	@Override
	public void keyReleased(Component c, KeyEvent e) {
	}
	
	/**
	 * Measures text plus c at scales k from 0.2 upward in steps of 0.2 while below 8, against the
	 * scaled inner width (box width minus textOffset minus 2). A 100-wide box allows 95 units at k
	 * = 1 and 19 at k = 0.2. An overflow at any one scale rejects the character, so the text fits
	 * at each tested rendering size.
	 */
	private boolean canAddCharacter(char c) {
		String testString = text + c;
		for (float k=.2f; k<8; k+=.2) {
			float testWidth = font.getWidth(testString, fontHeight * k);
			if (testWidth > (getWidth()-textOffset-2) * k) {
				return false;
			}
		}
		return true;
	}
	
	
	public void setText(String text) {
		this.text = text;
		// Keeps the cursor within the new text; a shorter text moves the cursor to its end.
		if (cursorPosition >= text.length()) {
			cursorPosition = text.length();
		}
	}
	
	public void setMaxCharacters(int chars) {
		maxCharacters = chars;
	}
	
	@Override
	public void render(Graphics g, float scale) {
		// Translates to the box's scaled position so the drawing below can use coordinates
		// relative to the box; glPopMatrix at the end undoes this.
		GL11.glPushMatrix();
		GL11.glTranslatef(getX()*scale, getY()*scale, 0);
		
		// Unfocused uses backgroundColor; focused uses focusBackgroundColor, falling back to
		// backgroundColor when no focus color is set.
		if (!hasKeyboard() && backgroundColor != null) {
			Renderer.fillRectangle(g, 0, 0, getWidth(), getHeight(), backgroundColor, scale);
		} else if (hasKeyboard() && focusBackgroundColor != null) {
			Renderer.fillRectangle(g, 0, 0, getWidth(), getHeight(), focusBackgroundColor, scale);
		} else if (hasKeyboard() && focusBackgroundColor == null) {
			Renderer.fillRectangle(g, 0, 0, getWidth(), getHeight(), backgroundColor, scale);
		}
		
		if (outlineColor != null) {
			Renderer.drawRectangle(g, 0, 0, getWidth(), getHeight(), outlineColor, scale);
		}
		
		// Text color follows the same focused or unfocused choice, with textColor as the fallback.
		if (!hasKeyboard() && textColor != null) {
			Renderer.drawString(g, getText(), font, fontHeight, textOffset, 0, textColor, scale);
			if (hasKeyboard()) {
				drawCaret(g, textColor, scale);
			}
		} else if (hasKeyboard() && focusTextColor != null) {
			Renderer.drawString(g, getText(), font, fontHeight, textOffset, 0, focusTextColor, scale);
			if (hasKeyboard()) {
				drawCaret(g, focusTextColor, scale);
			}
		} else if (hasKeyboard() && focusTextColor == null) {
			Renderer.drawString(g, getText(), font, fontHeight, textOffset, 0, textColor, scale);
			if (hasKeyboard()) {
				drawCaret(g, textColor, scale);
			}
		}
		
		GL11.glPopMatrix();
	}
	
	/**
	 * Draws a thin bar after the text that comes before the cursor. Its x is textOffset*scale plus
	 * the width of that prefix at fontHeight*scale. Width and height are at least 1 so the bar
	 * stays visible at small scales. The previous color and line width are restored afterwards.
	 */
	private void drawCaret(Graphics g, Color c, float scale) {
		float caretOffset = font.getWidth(getText().substring(0,getCursorPosition()), fontHeight*scale);
		Color previousColor = g.getColor();
		g.setColor(c);
		float previousWidth = g.getLineWidth();
		g.setLineWidth(scale<1?1:scale);
		g.drawRect(textOffset*scale+caretOffset, 0, scale<1?1:scale, fontHeight*scale<1?1:fontHeight*scale);
		g.setColor(previousColor);
		g.setLineWidth(previousWidth);
	}
	@Override
	public void mousePressed(Component c) {
	}
	@Override
	public void mouseReleased(Component c) {
	}
	@Override
	public void mouseMoved(Component c) {
	}
	@Override
	public void mouseDragged(Component c) {
	}
}
