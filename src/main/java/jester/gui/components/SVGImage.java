package jester.gui.components;

import com.kitfox.svg.SVGCache;
import com.kitfox.svg.SVGDiagram;
import com.kitfox.svg.SVGUniverse;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URI;
import java.util.Enumeration;
import java.util.Hashtable;

import jester.gui.swing.GameCanvas;

import org.newdawn.slick.Image;
import org.newdawn.slick.ImageBuffer;

/**
 * An SVG image that keeps rasterized copies of itself at each scale it has
 * been requested at.  Copies at new scales are rendered by a background
 * loader and turned into images on the next request.
 */
public class SVGImage {

    SVGUniverse universe;
    URI imageID;
    SVGDiagram diagram;
    private String filename;
    /**
     * Keyed by scale. Buffers are filled by the loader thread and become images only on the render
     * thread in getScaledImage.
     */
    Hashtable<Float,Image> scaledImages;
    Hashtable<Float,ImageBuffer> scaledImageBuffers;

    private static SVGScaledImageLoader imageLoader = new SVGScaledImageLoader();

    public SVGImage(String filename) throws IOException {
        this.filename = filename;
        try {
            this.universe = SVGCache.getSVGUniverse();
            this.scaledImages = new Hashtable<Float,Image>(10);
            this.scaledImageBuffers = new Hashtable<Float,ImageBuffer>();
            FileInputStream in = new FileInputStream(new File(filename));
            this.imageID = universe.loadSVG(in, filename);
            in.close();
            // The scale-1 copy is rendered at once on the calling thread, because getScaledImage
            // falls back to it.
            imageLoader.loadImage(this, 1f);
        } catch (Exception e) {
            e.printStackTrace();
            throw new IOException("Could not load SVG image " + filename, e);
        }
    }

    public void destroy() {
        for (Image image : scaledImages.values()) {
            // Images are queued for destruction elsewhere rather than destroyed directly here.
            GameCanvas.addToDestroyQueue(image);
        }
        scaledImages.clear();
        scaledImageBuffers.clear();
    }

    private void addScaledImage(float scale, Image image) {
        scaledImages.put(scale, image);
    }

    // we request image with specified scale
    public Image getScaledImage(float scale) {
        // Converts finished buffers to images here, on the caller's thread, before answering the
        // lookup.
        Enumeration<Float> keys = scaledImageBuffers.keys();
        while(keys.hasMoreElements()){
            Float key = keys.nextElement();
            ImageBuffer scaledBuffer = scaledImageBuffers.get(key);
            scaledImageBuffers.remove(key);
            addScaledImage(key, scaledBuffer.getImage());
        }
        Image retMe;
        if((retMe = scaledImages.get(scale))!=null){
            return retMe;
        }
        // The queue ignores duplicates, so asking every frame does not pile up work.
        imageLoader.addImageToLoadQueue(this, scale);
        // until the load finishes, stretch the base image
        return scaledImages.get(new Float(1f)).getScaledCopy(scale);
    }
}
