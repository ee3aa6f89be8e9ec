/*
 * Wraps an image file whose pixels are loaded on demand. loadData decodes an SVG (chosen by the
 * ".svg" suffix) or PNG data, and getImage turns the PNG data into a Slick Image on first use,
 * dropping the raw data. enqueueLoadData hands the object to Jester's loader, and
 * enqueueReleaseData queues the GL image for destruction and clears the state, so the same file
 * can load again. Until data is loaded, size queries and drawing give 1-unit placeholders. The
 * no-argument constructor makes a stub that never loads.
 */
package jester.gui.components;

import java.io.IOException;
import java.io.InputStream;

import jester.Jester;
import jester.gui.swing.GameCanvas;

import org.lwjgl.opengl.GL11;
import org.newdawn.slick.Color;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.Image;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.geom.Rectangle;
import org.newdawn.slick.opengl.PNGImageData;
import org.newdawn.slick.util.ResourceLoader;

public class SmartImage {
	SVGImage svgImage;
	Image image;
	PNGImageData imageData = null;
	String filename;

	// Metadata about the image.
	boolean isSVG = false;
	boolean dataLoaded = false;
	/**
	 * Cleared only by the stub constructor, which makes loadData return at once.
	 */
	boolean tryToLoad = true;

	// Stub
	public SmartImage() {
		// Indicate that this is a stub, and should be ignored.
		this.tryToLoad = false;
	}

	public SmartImage(String filename) {
		this.filename = filename;
	}

	public SmartImage(String filename, boolean loadData) throws IOException {
		this.filename = filename;
		if (loadData)
			loadData();
	}

	public boolean dataLoaded() {
		return this.dataLoaded;
	}

	public synchronized void enqueueLoadData() {
		if (!this.dataLoaded)
			Jester.addImageToDataLoader(this);
	}

	public synchronized void loadData() throws IOException {
		// Once loaded, further calls do nothing until enqueueReleaseData resets the flag.
		if (!this.tryToLoad || this.dataLoaded)
			return;

		if (this.filename.endsWith(".svg")) {
			this.svgImage = new SVGImage(this.filename);
			this.isSVG = true;
		} else {
			this.imageData = new PNGImageData();
			InputStream stream = ResourceLoader.getResourceAsStream(this.filename);
			this.imageData.loadImage(stream);
			stream.close();
			this.isSVG = false;
		}
		// Set only after decoding finishes, so an exception while reading leaves the image
		// unloaded.
		this.dataLoaded = true;
	}

	public synchronized void enqueueReleaseData() {
		if (!this.dataLoaded)
			return;
		// The Image exists only once getImage has built it, and it goes to GameCanvas's destroy
		// queue instead of being destroyed here.
		if (this.image != null)
			GameCanvas.addToDestroyQueue(this.image);
		if (this.svgImage != null)
			this.svgImage.destroy();
		// The filename is kept, so loadData can run again after this reset.
		this.dataLoaded = false;
		this.image = null;
		this.svgImage = null;
		this.imageData = null;
	}

	public synchronized float getWidth() {
		if (!this.dataLoaded)
			return 1.0f;
		return this.getWidth(1.0f);
	}

	public synchronized float getWidth(float scale) {
		if (!this.dataLoaded)
			return 1.0f;

		if (this.isSVG) {
			// For SVG the width comes from the image rasterised at that scale, not from
			// multiplying a base width.
			Image svg = this.svgImage.getScaledImage(scale);
			return svg.getWidth();
		} else
			return this.getImage().getWidth() * scale;
	}

	public synchronized float getHeight() {
		if (!this.dataLoaded)
			return 1.0f;
		return this.getHeight(1.0f);
	}

	public synchronized float getHeight(float scale) {
		// Unloaded, this returns the scale itself, so getHeight(2) gives 2 while getWidth(2) gives
		// 1.
		if (!this.dataLoaded)
			return scale;

		if (this.isSVG) {
			Image svg = this.svgImage.getScaledImage(scale);
			return svg.getHeight();
		} else
			return this.getImage().getHeight() * scale;
	}

	public synchronized Rectangle drawAt(Graphics g, float x, float y) {
		return this.drawAt(g, x, y, 1.0f, Color.white);
	}

	public synchronized Rectangle drawAt(Graphics g, float x, float y,
			float scale) {
		return this.drawAt(g, x, y, scale, Color.white);
	}

	public synchronized Rectangle drawAt(Graphics g, float x, float y,
			float scale, Color filter) {
		// If our data is not ready, return a 1x1 placeholder rectangle.
		if (!this.dataLoaded)
			return new Rectangle(1.0f, 1.0f, 1.0f, 1.0f);

		if (this.isSVG) {
			Image scaledSVG = this.svgImage.getScaledImage(scale);
			g.drawImage(scaledSVG, x, y, filter);
			return new Rectangle(x, y, scaledSVG.getWidth(), scaledSVG.getHeight());
		} else {
			// PNGs are scaled through the GL matrix and drawn at (0, 0) in that frame, while SVGs
			// are rasterised at the target scale and drawn directly.
			GL11.glPushMatrix();
			GL11.glTranslatef(x, y, 0);
			GL11.glScalef(scale, scale, 0);
			g.drawImage(this.getImage(), 0, 0, filter);
			GL11.glPopMatrix();
			return new Rectangle(x, y, this.getImage().getWidth() * scale, this.getImage()
					.getHeight() * scale);
		}
	}

	/**
	 * Gives the same rectangle drawAt would return for this scale and position, without drawing.
	 */
	public synchronized Rectangle getOutline(Graphics g, float scale,
			float x, float y, float imageScale,
			Color filter) {
		// If our data is not ready, return a 1x1 placeholder rectangle.
		if (!this.dataLoaded)
			return new Rectangle(1.0f, 1.0f, 1.0f, 1.0f);

		if (this.isSVG) {
			Image scaledSVG = this.svgImage.getScaledImage(scale);
			return new Rectangle(x, y, scaledSVG.getWidth(), scaledSVG.getHeight());
		} else {
			return new Rectangle(x, y, this.getImage().getWidth() * scale, this.getImage()
					.getHeight() * scale);
		}
	}

	synchronized private Image getImage() {
		if (this.dataLoaded) {
			// The image is built from imageData on the first request after loading.
			if (this.image == null || this.image.isDestroyed()) {
				// Create the image and simultaneously remove reference to the
				// data (so it can be GC'ed).
				this.image = new Image(this.imageData);
				this.imageData = null;
			}
			return this.image;
		}
		try {
			// Return a 1x1 empty image to work with instead.
			return new Image(1, 1);
		} catch (SlickException e) {
			System.out.println("Unable to initialize an empty image.");
			return null;
		}
	}

	public synchronized String getFilename() {
		return this.filename;
	}
}
