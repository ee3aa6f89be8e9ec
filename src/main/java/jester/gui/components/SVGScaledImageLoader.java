/*
 * Rasterizes SVG diagrams at requested scales on a minimum-priority background thread. Requests
 * queue in neededScales and run takes them in order. loadImage draws each diagram with Java2D and
 * copies the pixels into a Slick ImageBuffer stored on the SVGImage, which getScaledImage later
 * turns into an Image.
 */
package jester.gui.components;

import com.kitfox.svg.SVGCache;
import com.kitfox.svg.SVGUniverse;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.Vector;

import org.newdawn.slick.ImageBuffer;

/**
 * This class rips SVGs and loads them into image buffers for use as OpenGL
 * Compatible Image objects.  Scaled versions of the SVG images are rendered
 * in a low-priority background thread as they are requested.
 */
public class SVGScaledImageLoader implements Runnable{

    /**
     * This queue is shared between the loader thread and callers. run removes an entry only after
     * loading it, so a repeated request during that load is skipped by contains, which relies on
     * ImageLoaderData.equals.
     */
    Vector<ImageLoaderData> neededScales = new Vector<ImageLoaderData>(10);
    SVGUniverse universe = SVGCache.getSVGUniverse();
    
    public SVGScaledImageLoader(){
        Thread t = new Thread(this);
        t.setPriority(Thread.MIN_PRIORITY);
        t.start();
    }

    public void run() {
        try {
            while (true) {
                if(!neededScales.isEmpty()){
                    loadImage(neededScales.get(0));
                    neededScales.remove(0);
                }else{
                    // When the queue is empty the thread checks again every 50 ms, and an
                    // interrupt ends the loop for good.
                    Thread.sleep(50);
                }
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
            System.out.println("Interrupted while trying to load game images to a particular scale");
        }
    }

    public void addImageToLoadQueue(SVGImage image, float scale){
        ImageLoaderData data = new ImageLoaderData(image, scale);
        if(!neededScales.contains(data)){
            neededScales.add(data);
        }
    }

    void loadImage(ImageLoaderData data){
        SVGImage image = data.image;
        float scale = data.scale;
        loadImage(image, scale);
    }

    void loadImage(SVGImage image, float scale){
        image.diagram = universe.getDiagram(image.imageID);
        // Adding 1 before truncating leaves room for a fractional edge: a width of 10.4 at scale 2
        // gives 21 pixels.
        int width = (int) (image.diagram.getWidth() * scale + 1);
        int height = (int) (image.diagram.getHeight() * scale + 1);
        BufferedImage buffer = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2 = (Graphics2D) buffer.getGraphics();
        try {
            g2.setClip(new Rectangle2D.Float(0, 0, image.diagram.getWidth() * scale, image.diagram.getHeight() * scale));
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g2.scale(scale, scale);
            // A rendering failure is only printed, and the possibly blank buffer is still
            // converted and stored.
            image.diagram.render(g2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ImageBuffer imageBuffer = new ImageBuffer(width,height);
        int[] pixelData = buffer.getRGB(0, 0, width, height, null, 0, width);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                // getRGB returns packed ARGB ints row by row, so 0x80FF0000 splits into red 255,
                // green 0, blue 0 and alpha 128.
                int value = pixelData[y * width + x];
                imageBuffer.setRGBA(x, y,
                                    (value >> 16) & 0xff,
                                    (value >> 8) & 0xff,
                                    (value) & 0xff,
                                    (value >> 24) & 0xff);
            }
        }
        image.scaledImageBuffers.put(scale, imageBuffer);
    }
}
