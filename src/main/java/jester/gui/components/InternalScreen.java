/*
 * Embeds an inner Screen inside a component: render draws the inner screen into this component's
 * area under a GL translation and world clip, and the mouse handlers shift each event into the
 * inner screen's coordinates, forward it, then shift it back. Key events reach the inner screen
 * only when they map to the SELECT menu action, and the inner screen's focus policy then sets this
 * component's hover state. The maximize button is a child of this component, while the restore
 * button is attached to the inner screen and follows it through setScreen. Both buttons report to
 * buttonPressed, which hands off to DisplayManager.
 */
package jester.gui.components;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import jester.config.ConfigManager;
import jester.config.Core;
import jester.config.KeyConfig;
import jester.gui.DisplayManager;
import jester.gui.Renderer;

import org.lwjgl.opengl.GL11;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.geom.Rectangle;

/**
 * A screen within a screen.
 */
public class InternalScreen extends Component implements ButtonListener {

    /**
     * The inner screen. It may be null, in which case rendering and input forwarding skip it.
     */
    Screen screen;
    /**
     * Scale from the latest render(g, scale) call, reused by the mouse handlers to map event
     * coordinates. It is 1 until the first render.
     */
    float lastScale = 1f;
    Button maximizeButton;
    float maximizerScale;
    Button restoreButton;
    /**
     * When false, every mouse and key handler returns at once, without calling the superclass
     * handlers either.
     */
    private boolean userInputEnabled = true;

    public InternalScreen(Screen screen, float x, float y, float w, float h) {
        super(x, y, w, h);
        this.screen = screen;

        maximizeButton = new Button(Core.maximize, 5, 5, 16, 16);
        maximizeButton.setVisible(false);
        addChild(maximizeButton);
        maximizeButton.addButtonListener(this);

        // The restore button is added to the inner screen's children rather than this component's,
        // so it is drawn and clicked in the inner screen's space. It stays hidden until
        // setFullScreen(true).
        restoreButton = new Button(Core.maximize, 5, 5, 16, 16);
        restoreButton.addButtonListener(this);
        if (screen != null) {
            screen.addChild(restoreButton);
        }
        restoreButton.setVisible(false);
    }

    public void render(Graphics g, float scale) {
        lastScale = scale;
        if (backgroundColor != null) {
            Renderer.fillRectangle(g, this, backgroundColor, scale);
        }
        if (screen != null) {
            // The previous world clip is saved and put back after the matrix pop, so clipping to
            // this component's area does not leak into later drawing.
            Rectangle previousWorldClipping = g.getWorldClip();
            GL11.glPushMatrix();
            GL11.glTranslatef(x * scale, y * scale, 0);
            g.setWorldClip(0, 0, width * scale, height * scale);

            // The inner screen gets width and height times scale as its available area, and it
            // draws relative to the translated origin.
            screen.render(g, (width * scale), (height * scale));
            maximizeButton.render(g, scale);
            GL11.glPopMatrix();
            g.setWorldClip(previousWorldClipping);
        }
        // draw the outline if visible, else don't
        if (hasHover() && hoverOutlineColor != null && isVisible()) {
            Renderer.drawRectangle(g, this, hoverOutlineColor, scale);
        } else if (outlineColor != null && isVisible()) {
            Renderer.drawRectangle(g, this, outlineColor, scale);
        }
    }

    public void setUserInputEnabled(boolean enabled) {
        userInputEnabled = enabled;
    }

    public void setFullScreen(boolean fullScreen) {
        restoreButton.setVisible(fullScreen);
    }

    /**
     * Renders the inner screen into the given area, then the maximize button
     * if it is shown.
     */
    public void render(Graphics g, float availableWidth, float availableHeight) {
        // Unlike render(g, scale), this draws without any translation or clipping. The maximize
        // button is moved to the inner screen's offsets on each call so it tracks the screen's
        // placement, and it is drawn at the screen's own scale.
        screen.render(g, availableWidth, availableHeight);
        maximizeButton.setPosition(screen.xOffset,
                screen.yOffset);
        if (maximizeButton.isVisible()) {
            maximizeButton.render(g, screen.getScale());
        }
    }

    public void showMaximizer(boolean show) {
        maximizeButton.setVisible(show);
    }

    /**
     * Moves the restore button from the old screen to the new one so it stays with whichever
     * screen is shown. A null screen on either side is allowed.
     */
    public void setScreen(Screen newScreen) {
        if (this.screen != null) {
            this.screen.removeChild(this.restoreButton);
        }
        this.screen = newScreen;
        if (newScreen != null) {
            newScreen.addChild(this.restoreButton);
        }
    }

    public Screen getScreen() {
        return screen;
    }

    // passes events through to the inner screen
    public void processMousePressed(MouseEvent e) {
        if (!userInputEnabled) {
            return;
        }
        super.processMousePressed(e);
        if (screen != null) {
            //translate the event
            float newX = (e.getX() - getX()) * lastScale;
            float newY = (e.getY() - getY()) * lastScale;
            int diffX = (int) (newX - e.getX());
            int diffY = (int) (newY - e.getY());
            e.translatePoint(diffX, diffY);
            screen.processMousePressed(e);
            //re-translate event
            e.translatePoint(-diffX, -diffY);
        }
    }

    // passes events through to the inner screen
    public void processMouseReleased(MouseEvent e) {
        if (!userInputEnabled) {
            return;
        }
        super.processMouseReleased(e);
        if (screen != null) {
            //translate the event
            float newX = (e.getX() - getX()) * lastScale;
            float newY = (e.getY() - getY()) * lastScale;
            int diffX = (int) (newX - e.getX());
            int diffY = (int) (newY - e.getY());
            e.translatePoint(diffX, diffY);
            screen.processMouseReleased(e);
            //re-translate event
            e.translatePoint(-diffX, -diffY);
        }
    }

    // passes events through to the inner screen
    public void processMouseMoved(MouseEvent e) {
        if (!userInputEnabled) {
            return;
        }
        super.processMouseMoved(e);
        if (screen != null) {
            //translate the event
            float newX = (e.getX() - getX()) * lastScale;
            float newY = (e.getY() - getY()) * lastScale;
            int diffX = (int) (newX - e.getX());
            int diffY = (int) (newY - e.getY());
            e.translatePoint(diffX, diffY);
            screen.processMouseMoved(e);
            //re-translate event
            e.translatePoint(-diffX, -diffY);
        }
    }

    // passes events through to the inner screen
    public void processMouseDragged(MouseEvent e) {
        if (!userInputEnabled) {
            return;
        }
        super.processMouseDragged(e);
        if (screen != null) {
            //translate the event
            float newX = (e.getX() - getX()) * lastScale;
            float newY = (e.getY() - getY()) * lastScale;
            int diffX = (int) (newX - e.getX());
            int diffY = (int) (newY - e.getY());
            e.translatePoint(diffX, diffY);
            screen.processMouseDragged(e);
            //re-translate event
            e.translatePoint(-diffX, -diffY);
        }
    }

    // passes events through to the inner screen
    public void processKeyPressed(KeyEvent e) {
        if (!userInputEnabled) {
            return;
        }
        if (screen != null) {
            // Only SELECT key actions reach the inner screen and other keys are dropped here. The
            // hover update below still runs for every key that gets this far.
            if (ConfigManager.getCurrentPlayer().keyConfig.getMenuAction(e) == KeyConfig.MenuAction.SELECT) {
                screen.processKeyPressed(e);
            }
            // Hover is on only when the inner screen has a focus policy that currently has a
            // hovered item.
            if (screen.getFocusPolicy() == null) {
                setHover(false);
            } else if (screen.getFocusPolicy().getCurrentHoveredItem() == null) {
                setHover(false);
            } else {
                setHover(true);
            }
        }
    }

    // passes events through to the inner screen
    public void processKeyReleased(KeyEvent e) {
        if (!userInputEnabled) {
            return;
        }
        if (screen != null) {
            if (ConfigManager.getCurrentPlayer().keyConfig.getMenuAction(e) == KeyConfig.MenuAction.SELECT) {
                screen.processKeyReleased(e);
            }
        }
    }

    public void buttonPressed(Button button, InputEvent e) {
        // Maximize hands this component to DisplayManager, while restore needs no argument.
        if (button.equals(maximizeButton)) {

            DisplayManager.setMaximizedInternalScreen(this);
        } else if (button.equals(restoreButton)) {
            DisplayManager.restoreInternalScreen();
        }
    }
}
