package jester.gui;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import jester.config.ConfigManager;
import jester.config.Core;
import jester.config.KeyConfig;
import jester.config.Skin;
import jester.logic.ReplayLogic;

import org.lwjgl.opengl.GL11;
import org.newdawn.slick.Color;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.geom.Rectangle;

/**
 * Draws the replay control panel over a replay and turns its key and mouse input into ReplayLogic
 * calls. All coordinates are in skin units, and mouse positions are mapped into them by undoing
 * the letterbox offset and the scale that the last render call computed.
 */
public class ReplayControlOverlay
{
    ReplayLogic replayLogic;
    Rectangle[] buttonPosition;
    Rectangle sliderBarPosition; // The outer rectangle of the bar that the slider slides on.
    /**
     * The index of the control the mouse went down on, or -1 when no press is in progress. While
     * it equals SLIDER, the knob is drawn at draggedSliderX rather than at the current replay
     * position.
     */
    int lastPressedButton = -1;
    float draggedSliderX = 0;
    /**
     * Lets a drag pause playback and then resume it on release only if the replay was running
     * before the drag began.
     */
    boolean pausedBeforeDrag;

    public static final int PLAY = 0;
    public static final int PAUSE = 1;
    public static final int SLOWER = 2;
    public static final int FASTER = 3;
    public static final int SLIDER = 4;
    public static final int SLIDER_BAR = 5;

    /**
     * The highest control index, SLIDER_BAR. buttonPosition only has room up to SLIDER, so the bar
     * is hit-tested through sliderBarPosition.
     */
    public static final int LAST_BUTTON = SLIDER_BAR;

    float xOffset, yOffset; // within the screen scale
    float scale; // within the screen scale

    public ReplayControlOverlay(ReplayLogic replayLogic)
    {
        this.replayLogic = replayLogic;
    }

    /**
     * Recomputes scale, the offsets and every hit rectangle on each frame. The mouse handlers use
     * the values from the latest frame, so input that arrives before the first render finds
     * buttonPosition still null.
     */
    public synchronized void render( Graphics g, float availableWidth, float availableHeight )
    {
        // Figure out what scale the control panel should be drawn in an what the offsets of the control panel are from
        // the screen (if it has to be letterboxed).
        Skin skin = ConfigManager.getCurrentPlayer().skin;
        float widthRatio = availableWidth / skin.replayWidth;
        float heightRatio = availableHeight / skin.replayHeight;
        // Fits the skin's replay area inside the available space while keeping its aspect ratio,
        // then centres it along the axis with room to spare. For example, an 800x600 skin drawn in
        // 1600x900 gives ratios 2 and 1.5, so the scale is 1.5 and xOffset is (1600-1200)/2 = 200.
        if ( widthRatio > heightRatio )
        {
            scale = heightRatio;
            xOffset = (int)((availableWidth - skin.replayWidth * scale) / 2);
            yOffset = 0;
        }
        else
        {
            scale = widthRatio;
            xOffset = 0;
            yOffset = (int)((availableHeight - skin.replayHeight * scale) / 2);
        }

        // Move into the replay overlay
        GL11.glPushMatrix();
        GL11.glTranslatef( xOffset, yOffset, 0 );

        // Only PAUSE or PLAY is shown at any time, never both. The hidden one is left null so a
        // click cannot land on it.
        buttonPosition = new Rectangle[ SLIDER+1 ];
        for ( int button = 0; button <= FASTER ; button++ )
        {
            if ((button == PAUSE && replayLogic.isPaused()) || (button == PLAY && !replayLogic.isPaused()))
            {
                buttonPosition[ button ] = null;
            }
            else
            {
                Renderer.drawImage( g, skin.replayControlsImage[ button ],
                        skin.replayControlsX[ button ],
                        skin.replayControlsY[ button ],
                        skin.replayControlsScale[ button ],
                        new Color( 1f, 1f, 1f, skin.replayControlsOpacity[ button ] ), scale );

                buttonPosition[ button ] = new Rectangle(
                        skin.replayControlsX[ button ],
                        skin.replayControlsY[ button ],
                        skin.replayControlsImage[ button ].getWidth() * skin.replayControlsScale[ button ],
                        skin.replayControlsImage[ button ].getHeight() * skin.replayControlsScale[ button ] );
            }
        }

        // Draw the progress bar to represent the sliding bar.
        float barY = skin.replayControlsY[ SLIDER ] + (skin.replayControlsImage[ SLIDER ].getHeight()
                * skin.replayControlsScale[ SLIDER ]) / 2f - skin.replayBarThickness / 2f;
        sliderBarPosition = new Rectangle( skin.replayControlsX[ SLIDER ], barY, skin.replayBarWidth, skin.replayBarThickness );
        Renderer.fillRectangle( g, sliderBarPosition, skin.replaySliderBarColor, scale );

        // Draw the slider itself.
        float sliderX = 0;
        if ( lastPressedButton == SLIDER )
        {
            // If the user is moving the slider
            sliderX  = draggedSliderX;
        }
        else
            sliderX = skin.replayControlsX[ SLIDER ] + replayLogic.getReplayIndex() / (float)replayLogic.getTotalFrameCount() * skin.replayBarWidth
                    - skin.replayControlsImage[ SLIDER ].getWidth() * skin.replayControlsScale[ SLIDER ] / 2f;

        Renderer.drawImage( g, skin.replayControlsImage[ SLIDER ], sliderX,
                skin.replayControlsY[ SLIDER ], skin.replayControlsScale[ SLIDER ],
                new Color( 1f, 1f, 1f, skin.replayControlsOpacity[ SLIDER ] ), scale );

        buttonPosition[ SLIDER ] = new Rectangle(sliderX,
                skin.replayControlsY[ SLIDER ],
                skin.replayControlsImage[ SLIDER ].getWidth() * skin.replayControlsScale[ SLIDER ],
                skin.replayControlsImage[ SLIDER ].getHeight() * skin.replayControlsScale[ SLIDER ] );

        // Update the progress bar's height so that the slider is neither too far up or down. This just means that
        // the slider must not go outside of the bar's position.
        sliderBarPosition.setY( sliderBarPosition.getY() - (buttonPosition[ SLIDER ].getHeight() - sliderBarPosition.getHeight()) / 2 );
        sliderBarPosition.setHeight( buttonPosition[ SLIDER ].getHeight() );

        // Draw current speed
        Renderer.drawCenteredString( g, replayLogic.getSpeedName(), Core.coreFont, skin.speedIndicatorHeight, skin.speedIndicatorX, skin.speedIndicatorY, skin.speedIndicatorColor, scale );

        GL11.glPopMatrix();
    }

    /**
     * Runs a control's action. While paused, SLOWER and FASTER step one frame at a time instead of
     * changing the playback speed.
     */
    private synchronized void itemSelected( int action )
    {
        if ( action == PLAY )
            replayLogic.requestUnpause();
        else if ( action == PAUSE )
            replayLogic.requestPause();
        else if ( action == SLOWER )
        {
            if ( replayLogic.isPaused() )
                replayLogic.backOneFrame();
            else
                replayLogic.slower();
        }
        else if ( action == FASTER )
        {
            if ( replayLogic.isPaused() )
                replayLogic.forwardOneFrame();
            else
                replayLogic.faster();
        }
    }

    public synchronized void keyPressed( KeyEvent e )
    {
        int loc = e.getKeyLocation();
        int keyCode = e.getKeyCode();

        KeyConfig keyConfig = ConfigManager.getCurrentPlayer().keyConfig;

        KeyConfig.MenuAction action = keyConfig.getMenuAction( e );

        switch ( action )
        {
            case BACK:
                if ( replayLogic.isPaused() )
                {
                    // Tells the display about the pause state the replay is about to switch to,
                    // before the toggle is applied.
                    DisplayManager.replayMenuRequestsAction( DisplayManager.HIDE_MENU_OVERLAY ); // unpause
                    itemSelected( PLAY );
                }
                else
                {
                    DisplayManager.replayMenuRequestsAction( DisplayManager.SHOW_MENU_OVERLAY ); // pause
                    itemSelected( PAUSE );
                }
                break;
            case RIGHT:
                itemSelected( FASTER );
                break;
            case LEFT:
                itemSelected( SLOWER );
                break;
        }
    }

    public synchronized void keyReleased( KeyEvent e )
    {

    }

    public synchronized void mousePressed( MouseEvent e )
    {
        // Converts window pixels into skin units with the offset and scale from the last render.
        float x = (e.getX() - xOffset) / scale;
        float y = (e.getY() - yOffset) / scale;
        
        if ( e.getButton() == MouseEvent.BUTTON1 && buttonPosition != null )
        {
            for ( int k = 0; k < buttonPosition.length; k++ )
            {
                // Skips whichever of PLAY or PAUSE is hidden in the current pause state, matching
                // what render left clickable.
                if ( (k != PAUSE || !replayLogic.isPaused()) && (k != PLAY || replayLogic.isPaused()) )
                {
                    if ( buttonPosition[ k ] != null && buttonPosition[ k ].contains( x, y ) )
                    {
                        lastPressedButton = k;
                        if ( k == SLIDER )
                        {
                            pausedBeforeDrag = replayLogic.isPaused();
                            // Pauses playback so it does not push the knob away while the user is
                            // dragging it.
                            replayLogic.requestPause();
                            // Because the drawn image is centered on the center of the mouse cursor and because the
                            // slider's actual position is supposed to be represented as the top-left corner, the
                            // slider's position must be adjusted relative to the mouse position, which is used to
                            // actually calculate the new replay frame, in order to keep things intuitive.
                            float internalX = x - sliderBarPosition.getX();
                            // Clamps the click to the bar, so the knob cannot be dragged past
                            // either end.
                            if ( internalX < 0 )
                                internalX = 0;
                            if ( internalX > sliderBarPosition.getWidth() )
                                internalX = sliderBarPosition.getWidth();
                            // Centres the knob on the clamped cursor position; draggedSliderX is
                            // the knob's left edge.
                            draggedSliderX = (int)(internalX + sliderBarPosition.getX()) - buttonPosition[ SLIDER ].getWidth() / 2;
                        }
                    }
                }
            }
            // If the user pressed on the slider bar (not the knob), then just move the knob to where the user
            // clicked and start dragging from there
            if ( lastPressedButton == -1 && sliderBarPosition.contains( x, y ) )
            {
                pausedBeforeDrag = replayLogic.isPaused();
                replayLogic.requestPause();
                float internalX = x - sliderBarPosition.getX();
                if ( internalX < 0 )
                    internalX = 0;
                if ( internalX > sliderBarPosition.getWidth() )
                    internalX = sliderBarPosition.getWidth();

                // Manually set the position to reduce input lag. Also very important for when the user clicks on the
                // slider bar but not on the slider thingy.
                int frameIndex = (int) (internalX / sliderBarPosition.getWidth() * replayLogic.getTotalFrameCount());
                replayLogic.jumpTo( frameIndex );
                draggedSliderX = Math.round(internalX + sliderBarPosition.getX()) - buttonPosition[ SLIDER ].getWidth() / 2;
                lastPressedButton = SLIDER;
            }
        }
    }

    public synchronized void mouseReleased( MouseEvent e )
    {
        float x = (e.getX() - xOffset) / scale;
        float y = (e.getY() - yOffset) / scale;

        // A control only fires if the mouse is released over the same control it was pressed on,
        // so pressing and then sliding off cancels it. Releasing on the knob also reaches
        // itemSelected, but no action there matches SLIDER.
        if ( lastPressedButton != -1 && buttonPosition[ lastPressedButton ].contains( x, y ) &&
                (lastPressedButton != PAUSE || !replayLogic.isPaused()) &&
                (lastPressedButton != PLAY || replayLogic.isPaused()) )
        {
            itemSelected( lastPressedButton );
        }

        // Resumes playback only if the replay was running before the drag began, so a replay the
        // user had paused stays paused.
        if ( lastPressedButton == SLIDER )
        {
            if ( !pausedBeforeDrag )
                replayLogic.requestUnpause();
        }
        lastPressedButton = -1;
    }

    /**
     * Seeks the replay continuously while the knob is held, clamped to the ends of the bar.
     */
    public synchronized void mouseDragged( MouseEvent e )
    {
        float x = (e.getX() - xOffset) / scale;

        if ( lastPressedButton == SLIDER )
        {
            draggedSliderX = x;

            float internalX = x - sliderBarPosition.getX();
            if ( internalX < 0 )
                internalX = 0;
            if ( internalX > sliderBarPosition.getWidth() )
                internalX = sliderBarPosition.getWidth();


            draggedSliderX = internalX + sliderBarPosition.getX() - buttonPosition[ SLIDER ].getWidth() / 2;

            int frameIndex = (int) (internalX / sliderBarPosition.getWidth() * replayLogic.getTotalFrameCount());
            replayLogic.jumpTo( frameIndex );
        }
    }
}
