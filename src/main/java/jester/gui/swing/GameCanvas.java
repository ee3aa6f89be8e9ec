package jester.gui.swing;

import common.Constants;

import java.awt.Dimension;
import java.util.ArrayList;

import jester.Jester;
import jester.config.ConfigManager;
import jester.config.Core;
import jester.gui.DisplayManager;

import org.lwjgl.LWJGLException;
import org.lwjgl.Sys;
import org.lwjgl.opengl.AWTGLCanvas;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.GL11;
import org.newdawn.slick.Color;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.Image;
import org.newdawn.slick.SlickException;

/**
 * Swing-hosted LWJGL canvas that draws the game with Slick graphics and frees queued images on the
 * GL thread.
 */
public class GameCanvas extends AWTGLCanvas
{
	
	public static int TARGET_FPS = 59;
	
	private int fps;
	private int lastFPSUpdate;
	private int frameCount;
	private Graphics graphics;
	
	private long lastUpdateTime;
	
	/** Width of the display */
	private int displayWidth;
	/** Height of the display */
	private int displayHeight;
	
	/** Indicates whether or not this canvas has set up its GL context yet. */
	private boolean initialized = false;
	
	public GameCanvas() throws LWJGLException
	{
		super();
	}
	
	public boolean isGLInitialized()
	{
		return initialized;
	}
	
	/**
	 * Returns the Frames Per Second at which this GLCanvas is rendering.
	 * @return
	 */
	public int getFPS()
	{
		return fps;
	}
	
	private static ArrayList<Image> imagesToDestroy = new ArrayList<Image>();

	/**
	 * Add an image to the queue of images that will be destroyed on the next screen render.
	 * @param i
	 */
	public static void addToDestroyQueue(Image i)
	{
		if(i != null)
			imagesToDestroy.add(i);
	}

	protected void initGL()
	{
		Display.setVSyncEnabled(true);
		GL11.glEnable(GL11.GL_TEXTURE_2D);
		GL11.glShadeModel(GL11.GL_SMOOTH);
		GL11.glDisable(GL11.GL_DEPTH_TEST);
		GL11.glDisable(GL11.GL_LIGHTING);

		GL11.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
		GL11.glClearDepth(1);

		GL11.glEnable(GL11.GL_BLEND);
		// Normal blending function. This is what makes transparency like a PNG work correctly.
		GL11.glBlendFunc(GL11.GL_SRC_ALPHA, 
				GL11.GL_ONE_MINUS_SRC_ALPHA);
		
		GL11.glMatrixMode(GL11.GL_MODELVIEW);
		GL11.glMatrixMode(GL11.GL_PROJECTION);
		GL11.glLoadIdentity();
		
		// Top-left origin with the y axis pointing down.
		GL11.glOrtho(0, displayWidth, displayHeight, 0, 1, -1);
		
		GL11.glMatrixMode(GL11.GL_MODELVIEW);
		
		graphics = new Graphics(displayWidth, displayHeight);
		graphics.setAntiAlias(false);
		if(graphics != null)
			graphics.setBackground(Color.black);
		initialized = true;
	}
	
	private int swapErrorCount = 0;
	private static final int MAX_SWAP_ERROR = 30;
	
	protected void paintGL()
	{
		// Get and bind font to texture if it has been disposed of.
		if(!Core.coreFont.didGLBind())
			Core.coreFont.bindData();
		if(ConfigManager.getCurrentPlayer().skin.scoreFont != null && !ConfigManager.getCurrentPlayer().skin.scoreFont.didGLBind())
			ConfigManager.getCurrentPlayer().skin.scoreFont.bindData();
		if(ConfigManager.getCurrentPlayer().skin.gameInfoFont != null && !ConfigManager.getCurrentPlayer().skin.gameInfoFont.didGLBind())
			ConfigManager.getCurrentPlayer().skin.gameInfoFont.bindData();

		// Caps the frame rate at TARGET_FPS before this frame is drawn.
		Display.sync(TARGET_FPS);
		GL11.glClear(GL11.GL_COLOR_BUFFER_BIT);
		GL11.glLoadIdentity();
		GL11.glViewport(0, 0, displayWidth, displayHeight);
		
		GL11.glMatrixMode(GL11.GL_PROJECTION);
		GL11.glLoadIdentity();
		
		// Top-left origin with the y axis pointing down.
		GL11.glOrtho(0, displayWidth, displayHeight, 0, 1, -1);
		
		GL11.glMatrixMode(GL11.GL_MODELVIEW);
		// The size is read after the viewport and projection are set, so a resize reaches GL one
		// frame later.
		Dimension size = getSize();
		displayWidth = size.width;
		displayHeight = size.height;
		if(Jester.glDidInit()) {
			DisplayManager.render(graphics, displayWidth, displayHeight);
		}
		try
		{
			swapBuffers();
			// Every successful frame asks for the next repaint, which keeps the render loop going
			// while the canvas is visible.
			if(isVisible())	// If the canvas is not visible, don't schedule a repaint event.
				repaint();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// The error count never resets, so 30 failed swaps over the whole run, in a row or
			// not, end the program.
			++swapErrorCount;
			if(swapErrorCount >= MAX_SWAP_ERROR)
			{
				System.out.println("Failed to swap buffer in GameCanvas " + swapErrorCount + " times, assuming we are having a real problem and crashing.");
				Jester.exit(Constants.ExitCode.RENDER_ERROR);
			}
		}
		// Timer ticks converted to milliseconds, e.g. 5000 ticks at a resolution of 1000 per
		// second gives 5000 ms.
		long thisTime = (Sys.getTime() * 1000) / Sys.getTimerResolution();
		long delta = thisTime - lastUpdateTime;
		lastUpdateTime = thisTime;
		++frameCount;
		lastFPSUpdate -= delta;
		// The queue is drained here, during painting, where the GL context is current. A null
		// entry is skipped but still removed.
		while(!imagesToDestroy.isEmpty())
		{
			if(imagesToDestroy.get(0) != null)
			{
				try
				{ 
					imagesToDestroy.get(0).destroy();
				}
				catch (SlickException e)
				{
					System.out.println("Unable to destroy image: " + imagesToDestroy.get(0).getName() + ", not fatal, continuing.");
				}
			}
			imagesToDestroy.remove(0);
		}
		// Roughly once per second the frame count becomes the FPS. For example, 59 frames counted
		// before the 1000 ms budget runs out gives an FPS of 59.
		if(lastFPSUpdate < 0)
		{
			fps = frameCount;
			frameCount = 0;
			lastFPSUpdate = 1000;
		}
	}

}
