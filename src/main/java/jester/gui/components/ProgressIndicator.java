package jester.gui.components;

import jester.gui.Renderer;

import org.newdawn.slick.Color;
import org.newdawn.slick.Graphics;

/**
 * A nice progress indicator
 * 
 * TODO: make the progress indicator have an image set as the background
 * that gets progressively covered with a transparent image.  Should fill right,
 * then top, left, then bottom.  Image background should have a single pixel 
 * outline.
 */
public class ProgressIndicator extends Component {

    // Automatically generated serial version UID
    private static final long serialVersionUID = 1L;

    float percent=0;
    int sections=1;
    Color backgroundColor=Color.darkGray;
    Color outlineColor=Color.black;
    Color fillColor=Color.cyan;

    public ProgressIndicator(int sections, float x, float y, float width, float height){
        super(x, y, width, height);
        this.sections=sections;
    }

    /**
     * Clamped to 0..1 because the value multiplies the width directly.
     */
    public void setFillPercent(float fillPercent){
        if(fillPercent<0){
            fillPercent=0;
        }
        if(fillPercent>1){
            fillPercent=1;
        }
        this.percent=fillPercent;
    }

    public float getFillPercent(){
        return percent;
    }

    public void render(Graphics g, float scale){
        if(isVisible()){
            if(shadowColor != null){
                Renderer.fillRectangle(g,
                        getX()+shadowXOffset, getY() + shadowYOffset,
                        getWidth(), getHeight(), shadowColor, scale);
            }
            Renderer.fillRectangle(g, this, backgroundColor, scale);
            // Fill grows from the left edge. Example: width 200 at 0.25 fills 50.
            Renderer.fillRectangle(g, getX(), getY(), getWidth() * percent, getHeight(), fillColor, scale);
            Renderer.drawRectangle(g, this, outlineColor, scale);
            if(sections>1){
                // Dividers are drawn between sections only, so sections - 1 lines; 1 or less draws
                // none.
                float sectionWidth = getWidth()/sections;
                for (int k=1;k<sections;k++){
                    Renderer.drawRectangle(g, getX() + sectionWidth*k, getY(), .1f, getHeight(), outlineColor, scale);
                }
            }
        }
    }
}
