package jester.gui.components;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Vector;

import jester.config.ConfigManager;
import jester.config.Core;
import jester.gui.Renderer;
import jester.gui.components.focus.FocusPolicy;

import org.lwjgl.opengl.GL11;
import org.newdawn.slick.Color;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.geom.Rectangle;

/**
 * Represents a screen in the game, and provides utility functions for
 * rendering within scaled bounds.
 *
 */
public abstract class Screen implements ComponentParent {
  // Constants
  private static final long serialVersionUID = 1L;
  public static final int MINIMIZE_INTERNAL = 10;

  // Screen dimensions and scaling
  protected float width = 800;
  protected float height = 600;
  protected float scale = 1.0f;
  protected float xOffset;
  protected float yOffset;


  // Used to control how the player interacts with this screen.
  private FocusPolicy focusPolicy;

  // Sub-screen support
  protected Screen parent = null;
  /**
   * Iteration order here is both render order and input order, so later children draw on top.
   */
  protected Vector<Component> children = new Vector<>();

  // Special buttons
  public ActionButton minimizeButton = new ActionButton(Core.maximize, MINIMIZE_INTERNAL, 5, 5, 16, 16);

  /** Constructs a new screen. */
  public Screen() {
    // Hidden by default; subclasses choose whether to show it.
    minimizeButton.setVisible(false);
    addChild(minimizeButton);
  }

  /**
   * Render the screen, calling the necessary scaling functions and drawing
   * to the screen's indicated size.
   * 
   * @param g
   *            The Graphics object to render to.
   * @param width
   *            The known width of rendering the displayed object.
   * @param height
   *            The known height of rendering the displayed object.
   */
  public abstract void render(Graphics g, float width, float height);

  public FocusPolicy getFocusPolicy() {
    return this.focusPolicy;
  }

  public void setFocusPolicy(FocusPolicy policy) {
    this.focusPolicy = policy;
  }

  /**
   * Utility function to draw a background image in screens.
   * 
   * @param g
   *            The Graphics object to draw on.
   * @param image
   *            The image to draw.
   * @param baseFilter
   *            A color filter applied when drawing the image, or null.
   * @param colorOverlay
   *            An overlay used to tint the image.
   * @param screenWidth
   *            The width of the screen.
   * @param screenHeight
   *            The height of the screen.
   * @param bgLogo
   *            Whether the image should fill the whole available area.
   * @param clip
   *            Whether we should restrict rendering to scaled areas.
   */
  public void drawBackground(Graphics g, SmartImage image, Color baseFilter, Color colorOverlay, float screenWidth, float screenHeight,
      boolean bgLogo, boolean clip) {
    float bgScale = 1.0f, xoffset = 0.0f, yoffset = 0.0f;
    float backdropWidth = image.getWidth();
    float backdropHeight = image.getHeight();

    // Only the fill path skips setupScreen, so it draws in raw screen pixels with a rendering
    // scale of 1.
    if (bgLogo) {
      // Scale the background to fill the whole available area.
      if (backdropWidth > 0 && backdropHeight > 0) {
        // If the screen is a broader ratio, we need to fit width.
        if (screenWidth / backdropWidth > screenHeight / backdropHeight) {
          bgScale = screenWidth / backdropWidth;
          yoffset = (screenHeight - backdropHeight * bgScale) / 2;
        } else {
          bgScale = screenHeight / backdropHeight;
          xoffset = (screenWidth - backdropWidth * bgScale) / 2;
        }

        if (baseFilter == null) {
          Rectangle imageSpace = Renderer.drawScaledImage(g, image, xoffset, yoffset, bgScale, 1.0f);
          if (colorOverlay != null)
            Renderer.fillRectangle(g, imageSpace, colorOverlay, 1.0f);
        } else {
          Rectangle imageSpace = Renderer.drawScaledImage(g, image, xoffset, yoffset, bgScale, baseFilter, 1.0f);
          if (colorOverlay != null)
            Renderer.fillRectangle(g, imageSpace, colorOverlay, 1.0f);
        }

      }
    } else {
      // This branch draws in base coordinates under the letterbox translation, so it has to be
      // balanced by the restoreScreen() call below.
      setupScreen(screenWidth, screenHeight);
      if (backdropWidth > 0 && backdropHeight > 0) {
        // If the screen is a broader ratio, we need to fit width.
        if (width / backdropWidth > height / backdropHeight) {
          bgScale = width / backdropWidth;
          yoffset = (height - backdropHeight * bgScale) / 2;
        } else {
          bgScale = height / backdropHeight;
          xoffset = (width - backdropWidth * bgScale) / 2;
        }
        Rectangle previousWorldClip = g.getWorldClip();
        // Do clipping to avoid leaking outside of the clip region.
        if (clip)
          g.setWorldClip(0, 0, width * scale, height * scale);
        if (baseFilter == null) {
          Rectangle imageSpace = Renderer.drawScaledImage(g, image, xoffset, yoffset, bgScale, scale);
          if (colorOverlay != null)
            Renderer.fillRectangle(g, imageSpace, colorOverlay, 1.0f);
        } else {
          Rectangle imageSpace = Renderer.drawScaledImage(g, image, xoffset, yoffset, bgScale, baseFilter, scale);
          if (colorOverlay != null)
            Renderer.fillRectangle(g, imageSpace, colorOverlay, 1.0f);
        }
        // Put the caller's clip back so later drawing is not cut to this screen.
        if (clip)
          g.setWorldClip(previousWorldClip);
      }
      restoreScreen();
    }
  }

  /**
   * Utility function to scale down a graphics object in a given area.
   * 
   * @param newWidth
   *            The width of the scaled screen.
   * @param newHeight
   *            The height of the scaled screen.
   */
  public synchronized void setupScreen(float newWidth, float newHeight) {
    // The smaller ratio wins so the whole base area fits; for example 1600x900 against 800x600
    // gives ratios 2.0 and 1.5, so scale is 1.5 and xOffset is (1600 - 1200) / 2 = 200.
    float widthRatio = newWidth / width;
    float heightRatio = newHeight / height;

    if (widthRatio > heightRatio) {
      scale = heightRatio;
      // Offsets are truncated to whole pixels, and the mouse handlers subtract these same values.
      xOffset = (int) ((newWidth - (width * scale)) / 2);
      yOffset = 0;
    } else {
      scale = widthRatio;
      xOffset = 0;
      yOffset = (int) ((newHeight - (height * scale)) / 2);
    }
    // Always paired with restoreScreen(), which pops this matrix; a missing pop leaves the
    // translation on the shared GL stack for everything drawn after.
    GL11.glPushMatrix();
    GL11.glTranslatef(xOffset, yOffset, 0);
  }

  /**
   * Utility function to render any possible children the screen has, without
   * regard for safe space or proper scaling (should have just been done with
   * setupScreen).
   * 
   * @param g
   *            The graphics context to draw to.
   */
  public synchronized void renderChildren(Graphics g) {
    for (Component child : children)
      child.render(g, scale);
  }

  /**
   * Utility function to restore rendering context outside of the screen.
   */
  public synchronized void restoreScreen() {
    GL11.glPopMatrix();
    return;
  }

  /**
   * Set the screen that owns this one.
   * 
   * @param parent
   *            The Screen which launched us.
   */
  public void setParent(Screen parent) {
    this.parent = parent;
  }

  /**
   * Retrieve the screen that owns this one.
   * 
   * @return The parent screen.
   */
  public Screen getParent() {
    return parent;
  }

  /**
   * Recursively check all children for this component.
   * 
   * @param c
   *            The component to search for.
   * @return Whether this component has the specified child.
   */
  public boolean hasChild(Component c) {
    if (children.contains(c))
      return true;
    for (Component child : children)
      if (child.hasChild(c))
        return true;
    return false;
  }

  // Children support
  public void addChild(Component c) {
    // A component is never listed twice, but it is always reparented to this screen.
    if (!children.contains(c))
      children.add(c);
    c.setParent(this);
  }

  @Override
  public void removeChild(Component c) {
    // The null check matters only for the reparenting below.
    children.remove(c);
    if (c != null) {
      c.setParent(null);
    }
  }

  public void removeAllChildren() {
    // Cleared children keep their parent reference, and the minimize button is removed too.
    children.clear();
  }

  public synchronized void processMousePressed(MouseEvent e) {
    // First, perform translation.
    float localX = (e.getX() - xOffset) / scale;
    float localY = (e.getY() - yOffset) / scale;
    // The shift is cast to int because translatePoint takes whole pixels, so the local point can
    // be up to one pixel off.
    int transDiffX = (int) (e.getX() - localX);
    int transDiffY = (int) (e.getY() - localY);

    e.translatePoint(-transDiffX, -transDiffY);

    // Process mouse pressed for each child.
    Object[] childs = children.toArray();
    for (Object child : childs) {
      ((Component) child).processMousePressed(e);
    }
    // Restore translation.
    e.translatePoint(transDiffX, transDiffY);

    // The screen handles the event only if no child consumed it.
    if (!e.isConsumed())
      mousePressed(e);
  }

  public synchronized void processMouseReleased(MouseEvent e) {
    // First, perform translation.
    float localX = (e.getX() - xOffset) / scale;
    float localY = (e.getY() - yOffset) / scale;
    int transDiffX = (int) (e.getX() - localX);
    int transDiffY = (int) (e.getY() - localY);

    e.translatePoint(-transDiffX, -transDiffY);

    // Process mouse released for each child.
    Object[] childs = children.toArray();
    for (Object child : childs)
      ((Component) child).processMouseReleased(e);

    // Restore translation.
    e.translatePoint(transDiffX, transDiffY);

    if (!e.isConsumed())
      mouseReleased(e);
  }

  public synchronized void processMouseDragged(MouseEvent e) {
    // First, perform translation.
    float localX = (e.getX() - xOffset) / scale;
    float localY = (e.getY() - yOffset) / scale;
    int transDiffX = (int) (e.getX() - localX);
    int transDiffY = (int) (e.getY() - localY);

    e.translatePoint(-transDiffX, -transDiffY);

    // Process mouse dragged for each child.
    Object[] childs = children.toArray();
    for (Object child : childs)
      ((Component) child).processMouseDragged(e);

    // Restore translation.
    e.translatePoint(transDiffX, transDiffY);

    if (!e.isConsumed())
      mouseDragged(e);
  }

  public synchronized void processMouseMoved(MouseEvent e) {
    // First, perform translation.
    float localX = (e.getX() - xOffset) / scale;
    float localY = (e.getY() - yOffset) / scale;
    int transDiffX = (int) (e.getX() - localX);
    int transDiffY = (int) (e.getY() - localY);

    e.translatePoint(-transDiffX, -transDiffY);

    // Process mouse moved for each child.
    Object[] childs = children.toArray();
    for (Object child : childs)
      ((Component) child).processMouseMoved(e);

    // Restore translation.
    e.translatePoint(transDiffX, transDiffY);

    if (!e.isConsumed())
      mouseMoved(e);
  }

  public synchronized void processKeyPressed(KeyEvent e) {
    // The focus policy sees the key before any child.
    if (getFocusPolicy() != null) {
      getFocusPolicy().keyPressed(e, ConfigManager.getCurrentPlayer().keyConfig);
    }

    // Key events are not translated, and the live list is walked here, so children must not change
    // it during dispatch.
    for (Component child : children)
      child.processKeyPressed(e);

    if (!e.isConsumed())
      keyPressed(e);
  }

  public synchronized void processKeyReleased(KeyEvent e) {
    for (Component child : children)
      child.processKeyReleased(e);

    if (!e.isConsumed())
      keyReleased(e);
  }

  /**
   * Empty hooks for subclasses; they run only for events no child consumed.
   */
  public synchronized void keyPressed(KeyEvent e) {
  }

  public synchronized void keyReleased(KeyEvent e) {
  }

  public synchronized void mousePressed(MouseEvent e) {
  }

  public synchronized void mouseReleased(MouseEvent e) {
  }

  public synchronized void mouseMoved(MouseEvent e) {
  }

  public synchronized void mouseDragged(MouseEvent e) {
  }

  public float getScale() {
    return scale;
  }

  public float getXOffset() {
    return xOffset;
  }

  public float getYOffset() {
    return yOffset;
  }

  public float getBaseWidth() {
    return width;
  }

  public float getBaseHeight() {
    return height;
  }

  public void actionRequested(int action, Screen source) {}
}
