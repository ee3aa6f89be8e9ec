/*
 * Draws the main menu logo centered over a translucent black overlay, then draws any child
 * components.
 */
package jester.gui;

import jester.config.Core;
import jester.gui.components.Screen;

import org.newdawn.slick.Color;
import org.newdawn.slick.Graphics;

public class LogoScreen extends Screen {
    public LogoScreen(Screen parent) {
        this.parent = parent;
    }

    public synchronized void render(Graphics g, float availableWidth, float availableHeight) { 
        Renderer.fillRectangle(g,0,0,availableWidth,availableHeight,new Color(0,0,0,150),1);

        setupScreen(availableWidth,availableHeight);
    
        // The logo is centered by offsetting half the leftover width and height, and drawn at
        // partial opacity.
        Renderer.drawImage(g, Core.mm_logo, (width - Core.mm_logo.getWidth())/2, (height - Core.mm_logo.getHeight())/2, new Color(255,255,255,200), scale);
        
        renderChildren(g);        
        
        restoreScreen();
    }
}
