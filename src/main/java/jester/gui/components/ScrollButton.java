/*
 * A button that, after the base button has drawn itself, paints a filled triangle pointing up or
 * down inside its own bounds. The triangle is white normally and cyan while hovered. LEFT and
 * RIGHT are accepted but draw no arrow. The points are built in local coordinates from width and
 * height, multiplied by scale, after translating to the scaled button position.
 */
package jester.gui.components;

import org.lwjgl.opengl.GL11;
import org.newdawn.slick.Color;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.geom.Polygon;

public class ScrollButton extends Button {
  public static enum Direction {
    UP, DOWN, LEFT, RIGHT
  }

  Direction direction;
  Color directionColor = Color.white;
  Color directionHoverColor = Color.cyan;

  public ScrollButton(Direction direction, float x, float y, float width, float height) {
    super(x, y, width, height);
    this.direction = direction;
  }

  @Override
  public void render(Graphics g, float scale) {
    super.render(g, scale);

    if (isVisible()) {
      GL11.glPushMatrix();
      // Translating first lets the polygon points below start from the button's own top-left
      // corner.
      GL11.glTranslatef(x * scale, y * scale, 0);
      Color previousColor = g.getColor();
      if (hasHover()) {
        g.setColor(directionHoverColor);
      } else {
        g.setColor(directionColor);
      }

      Polygon indicator;
      switch (direction) {
        case UP:
          // The base sits at height minus a sixth, 2 units in from each side, with the tip at a
          // quarter height in the middle; a 20x20 button gives a base at about y 16.67 and a tip
          // at (10, 5).
          indicator = new Polygon(new float[] { 2 * scale, (height - (height / 6)) * scale,
              (width - 2) * scale, (height - (height / 6)) * scale, width / 2 * scale,
              (height / 4) * scale });
          g.fill(indicator);
          break;
        case DOWN:
          indicator = new Polygon(new float[] { 2 * scale, (height / 4) * scale,
              (width - 2) * scale, (height / 4) * scale, width / 2 * scale,
              (height - (height / 6)) * scale });
          g.fill(indicator);
          break;
        // LEFT and RIGHT land here and draw nothing.
        default:
          break;
      }

      g.setColor(previousColor);
      GL11.glPopMatrix();
    }
  }
}
