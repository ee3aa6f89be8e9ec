/*
 * Draws a component that holds text, an image or both. render paints, in order, an optional
 * shadow, the background, the hover or normal outline and the keyboard-focus outline, then the
 * image and finally the text on top. Justification picks left or centered placement for both image
 * and text. The hover state switches the text to the hover color and hover height while keeping it
 * vertically centered.
 */
package jester.gui.components;

import jester.config.Core;
import jester.gui.Renderer;

import org.newdawn.slick.Color;
import org.newdawn.slick.Graphics;

/*
 * A label displays a bunch of text or an image, or both, either 
 * left-justified or centered in its bounding rectangle.
 */
public class Label extends Component {

    // Automatically generated serial version UID
    private static final long serialVersionUID = 1L;
    public static final int LEFT = 0;
    public static final int CENTER = 1;
    /**
     * render handles only LEFT and CENTER, and any other value draws neither image nor text.
     */
    int justification = CENTER;
    String text;
    Color textColor = Color.white;
    float textHeight;
    float hoverTextHeight;
    float textX;
    float textY;
    SmartImage image;
    /**
     * Every label starts with the core font until setFont replaces it.
     */
    DivineFont font = Core.coreFont;

    /*
     * Creates a text label drawn at the given text height; the hover 
     * height starts out the same.
     */
    public Label(String text, float textHeight, float x, float y,
            float w, float h) {
        super(x, y, w, h);
        this.text = text;
        this.textHeight = textHeight;
        this.hoverTextHeight = textHeight;
    }

    public Label(SmartImage image, float x, float y, float w, float h) {
        super(x, y, w, h);
        this.image = image;
    }

    public Label(String text, float x, float y, float w, float h) {
        // This constructor uses the label's full height h as the text height.
        this(text, h, x, y, w, h);
    }

    /**
     * This keeps the hover text size equal to the current textHeight. A later setTextHeight does
     * not update hoverTextHeight.
     */
    public void setHoverColor(Color color) {
        this.hoverColor = color;
        this.hoverTextHeight = this.textHeight;
    }

    public void setHoverLook(Color color, float hoverHeight) {
        this.hoverColor = color;
        this.hoverTextHeight = hoverHeight;
    }

    public Label(float x, float y, float w, float h) {
        super(x, y, w, h);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTextHeight(float textHeight) {
        this.textHeight = textHeight;
    }

    public void setFont(DivineFont font) {
        this.font = font;
    }

    public DivineFont getFont() {
        return font;
    }

    public float getTextHeight() {
        return textHeight;
    }

    /*
     * Offsets the text from its justified position
     */
    public void setTextOffsets(float x, float y) {
        this.textX = x;
        this.textY = y;
    }

    /*
     * Set the text color, defaults to white
     */
    public void setTextColor(Color color) {
        this.textColor = color;
    }

    public void setJustification(int justification) {
        this.justification = justification;
    }

    public void render(Graphics g, float scale) {
        if (isVisible()) {
            if (shadowColor != null) {
                Renderer.fillRectangle(g,
                        getX() + shadowXOffset, getY() + shadowYOffset,
                        getWidth(), getHeight(), shadowColor, scale);
            }
            // draw background
            if (backgroundColor != null) {
                Renderer.fillRectangle(g, this, backgroundColor, scale);
            }
            // draw the outline
            if (hasHover() && hoverOutlineColor != null) {
                Renderer.drawRectangle(g, this, hoverOutlineColor, scale);
            }
            if (!hasHover() && outlineColor != null) {
                Renderer.drawRectangle(g, this, outlineColor, scale);
            }
            // draw  focus outline, if necessary
            if (hasKeyboard() && focusOutlineColor != null) {
                Renderer.drawRectangle(g, this, focusOutlineColor,
                        scale);
            }
            // first, draw the image
            if (image != null) {
                if (justification == LEFT) {
                    Renderer.drawImage(g, image, getX(), getY(), scale);
                } else if (justification == CENTER) {
                    // Centering uses only the width: with width 100 and an image 40 wide, the
                    // image is drawn at getX() + 30 and stays at the top edge.
                    Renderer.drawImage(g, image, getX() + (getWidth() - image.getWidth()) / 2, getY(), scale);
                }
            }
            // then draw the text on top of it
            if (text != null) {
                Color renderColor;
                float renderHeight;
                float yOffset;
                if (hasHover() && hoverColor != null) {
                    renderColor = hoverColor;
                    renderHeight = hoverTextHeight;
                    // The hover term shifts the text by half the size difference, so a larger
                    // hover font grows around the same center.
                    yOffset = (this.textHeight - this.hoverTextHeight) / 2.0f;
                } else {
                    renderColor = textColor;
                    renderHeight = textHeight;
                    yOffset = 0;
                }
                // With height 30, textHeight 20 and hover height 22, hover gives (20 - 22) / 2 +
                // (30 - 22 - 5) / 2 = 0.5, and the normal state gives (30 - 20 - 5) / 2 = 2.5.
                yOffset += (this.height - renderHeight - 5) / 2.0f;
                if (justification == LEFT) {
                    Renderer.drawString(g, text, font, renderHeight, getX() + textX, getY() + textY + yOffset, renderColor, scale);
                } else if (justification == CENTER) {
                    // For CENTER, the x passed is the label's horizontal midpoint plus textX,
                    // around which drawCenteredString centers the text.
                    Renderer.drawCenteredString(g, text, font, renderHeight, getX() + textX + getWidth() / 2, getY() + textY + yOffset, renderColor, scale);
                }
            }
        }
    }
}
