/*
 * Static drawing helpers that take positions and sizes in unscaled layout units and multiply them
 * by a display scale before calling Slick's Graphics, SmartImage or DivineFont. The shape helpers
 * save the graphics color, and drawLine also the line width, then restore them, so callers' state
 * is unchanged. Shapes that would be thinner than one pixel after scaling are drawn one pixel wide
 * with their alpha lowered instead.
 */
package jester.gui;

import jester.gui.components.DivineFont;
import jester.gui.components.SmartImage;

import org.newdawn.slick.Color;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.geom.Circle;
import org.newdawn.slick.geom.Rectangle;

public class Renderer {

    public enum Decoration {
        UNDERLINE, STRIKETHROUGH
    }

    /**
     * The image's own scale is multiplied by the display scale, while only the display scale moves
     * the position.
     */
    public static Rectangle drawScaledImage(Graphics g, SmartImage image, float x, float y, float imageScale, float displayScale) {
        return image.drawAt(g, x * displayScale, y * displayScale, imageScale * displayScale);
    }

    public static Rectangle drawScaledImage(Graphics g, SmartImage image, float x, float y, float imageScale, Color filter, float displayScale) {
        return image.drawAt(g, x * displayScale, y * displayScale, imageScale * displayScale, filter);
    }

    public static Rectangle drawImage(Graphics g, SmartImage image, float x, float y, float scale) {
        // One scale serves for both position and size.
        return image.drawAt(g, x * scale, y * scale, scale);
    }

    public static Rectangle drawImage(Graphics g, SmartImage image, float x, float y, float imageScale, float scale) {
        return image.drawAt(g, x * scale, y * scale, scale * imageScale);
    }

    public static Rectangle drawImage(Graphics g, SmartImage image, float x, float y, Color color, float scale) {
        return image.drawAt(g, x * scale, y * scale, scale, color);
    }

    public static Rectangle drawImage(Graphics g, SmartImage image, float x, float y, float imageScale, Color color, float scale) {
        return image.drawAt(g, x * scale, y * scale, scale * imageScale, color);
    }

    public static void drawString(Graphics g, String string, DivineFont font, float height, float x, float y, float scale, Decoration... decorations) {
        // Defaults the color to white.
        drawString(g, string, font, height, x, y, Color.white, scale, decorations);
    }

    public static void drawString(Graphics g, String string, DivineFont font, float height, float x, float y, Color color, float scale, Decoration... decorations) {
        font.drawString(g, string, height * scale, x * scale, y * scale, color);
        // The font measures in scaled pixels, so the width is divided back by scale; drawLine
        // scales it again, so decorations span exactly the text.
        float width = font.getWidth(string, height * scale) / scale;
        for (Decoration d : decorations) {
            switch (d) {
                case STRIKETHROUGH:
                    // Lines sit relative to the top y: for height 24 at y 100, the strikethrough
                    // is at 115 and the underline at 126, in unscaled units.
                    drawLine(g, x, y + height / 2 + 3, x + width, y + height / 2 + 3, color, 1, scale);
                    break;
                case UNDERLINE:
                    drawLine(g, x, y + height + 2, x + width, y + height + 2, color, 1, scale);
                    break;
            }
        }
    }

    public static void drawCenteredString(Graphics g, String string, DivineFont font, float height, float x, float y, float scale) {
        drawCenteredString(g, string, font, height, x, y, Color.white, scale);
    }

    public static void drawCenteredString(Graphics g, String string, DivineFont font, float height, float x, float y, Color color, float scale) {
        // Alignment is left to the font; only the height and anchor point are scaled here.
        font.drawCenteredString(g, string, height * scale, x * scale, y * scale, color);
    }

    public static void drawRightJustifiedString(Graphics g, String string, DivineFont font, float height, float x, float y, float scale) {
        drawRightJustifiedString(g, string, font, height, x, y, Color.white, scale);
    }

    public static void drawRightJustifiedString(Graphics g, String string, DivineFont font, float height, float x, float y, Color color, float scale) {
        font.drawRightJustifiedString(g, string, height * scale, x * scale, y * scale, color);
    }

    public static void fillRectangle(Graphics g, float x, float y, float width, float height, Color color, float scale) {
        Color previousColor = g.getColor();
        //Sub-pixel sizes are drawn one pixel wide with reduced alpha
        if (width * scale < 1) {
            // Example: width 10 at scale 0.05 is 0.5 px, so the rectangle is filled 1 px wide with
            // alpha 0.5. The alpha replaces the color's own alpha, and width is checked before
            // height.
            Color newColor = new Color(color);
            newColor.a = width * scale;
            g.setColor(newColor);
        } else if (height * scale < 1) {
            Color newColor = new Color(color);
            newColor.a = height * scale;
            g.setColor(newColor);
        } else {
            g.setColor(color);
        }
        // Sizes below one pixel are clamped to 1 to match the faded color chosen above.
        g.fillRect(x * scale, y * scale, (width * scale) < 1 ? 1 : width * scale, (height * scale) < 1 ? 1 : height * scale);
        g.setColor(previousColor);
    }

    public static void fillRectangle(Graphics g, Rectangle rectangle, Color color, float scale) {
        fillRectangle(g, rectangle.getX(), rectangle.getY(), rectangle.getWidth(), rectangle.getHeight(), color, scale);
    }

    public static void drawLine(Graphics g, float x1, float y1, float x2, float y2, Color color, float lineWidth, float scale) {
        Color previousColor = g.getColor();
        float previousWidth = g.getLineWidth();
        // When the scaled width is under a pixel, the line is drawn 1 wide with its alpha set to
        // the scale itself, not to lineWidth * scale.
        if (lineWidth * scale < 1) {
            Color newColor = new Color(color);
            newColor.a = scale;
            g.setColor(newColor);
            g.setLineWidth(1);
        } else {
            g.setColor(color);
            g.setLineWidth(lineWidth * scale);
        }
        g.drawLine(x1 * scale, y1 * scale, x2 * scale, y2 * scale);
        // Line width and color are restored in the reverse order of saving.
        g.setLineWidth(previousWidth);
        g.setColor(previousColor);
    }

    public static void drawRectangle(Graphics g, float x, float y, float width, float height, Color color, float scale) {
        Color previousColor = g.getColor();
        // Unlike fillRectangle, the fade depends only on the scale being below 1, not on the
        // rectangle's size; the outline is drawn 1 pixel wide either way.
        if (scale < 1) {
            Color newColor = new Color(color);
            newColor.a = scale;
            g.setColor(newColor);
        } else {
            g.setColor(color);
        }
        g.drawRect(x * scale, y * scale, (width * scale) < 1 ? 1 : width * scale, (height * scale) < 1 ? 1 : height * scale);
        g.setColor(previousColor);
    }

    public static void drawRectangle(Graphics g, Rectangle rectangle, Color color, float scale) {
        drawRectangle(g, rectangle.getX(), rectangle.getY(), rectangle.getWidth(), rectangle.getHeight(), color, scale);
    }

    public static void fillCircle(Graphics g, Circle circle, Color color, float scale) {
        // A new circle is built from the scaled center and radius, so the caller's circle is not
        // changed. Filled circles are never faded.
        Circle scaledCircle = new Circle(circle.getCenterX() * scale, circle.getCenterY() * scale, circle.radius * scale);
        Color previousColor = g.getColor();
        g.setColor(color);
        g.fill(scaledCircle);
        g.setColor(previousColor);
    }

    public static void drawCircle(Graphics g, Circle circle, Color color, float scale) {
        Circle scaledCircle = new Circle(circle.getCenterX() * scale, circle.getCenterY() * scale, circle.radius * scale);
        Color previousColor = g.getColor();
        // Outlines fade with alpha equal to the scale when drawn below scale 1, as in
        // drawRectangle.
        if (scale < 1) {
            Color newColor = new Color(color);
            newColor.a = scale;
            g.setColor(newColor);
        } else {
            g.setColor(color);
        }
        g.draw(scaledCircle);
        g.setColor(previousColor);
    }
}
