/*
 * Hosts a replay as a full screen. startNewReplay ends any previous game, creates a ReplayGame
 * that reports back to this screen, and loads the chosen score into it. Each frame, render fills
 * the area black, draws the background chosen from the score's source and the game's background
 * index, then draws the replay and then the screen's children. Key and mouse events are forwarded
 * to the game, but drags reach it only while the replay is paused. Every listener callback here is
 * empty, so game events do not change this screen.
 */
package jester.gui;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import jester.Database;
import jester.GameEventListener;
import jester.GameState;
import jester.config.Backgrounds;
import jester.config.ConfigManager;
import jester.config.LevelSystem;
import jester.gui.components.Screen;
import jester.gui.components.SmartImage;
import jester.scoring.Score;
import jester.singleplayer.SPLevelSystem;

import org.newdawn.slick.Color;
import org.newdawn.slick.Graphics;

public class ReplayGameScreen extends Screen implements GameEventListener
{
    private ReplayGame game;

    /**
     * The score being shown; getScore returns it. Both startNewReplay overloads set it.
     */
    Score currentReplay;

    public ReplayGameScreen()
    {
    }

    public ReplayGameScreen( Screen parent )
    {
        this();
        this.parent = parent;
    }

    private void endCurrentGame()
    {
        if ( game != null )
        {
            game.endGameImmediately( Score.EndMessage.USER_REQUESTED );
        }
    }

    public void startNewReplay( int scoreID )
    {
        // Looks the score up through Database.loadSPScore, then follows the same path as a caller
        // that already holds a Score.
        currentReplay = Database.loadSPScore( scoreID );
        startNewReplay( currentReplay );
    }

    public void startNewReplay( Score score )
    {
        // The previous game is told to end with USER_REQUESTED before the field drops its
        // reference.
        endCurrentGame();
        game = new ReplayGame( ConfigManager.getCurrentPlayer() );
        game.addGameListener( this );
        currentReplay = score;
        game.showReplay( score );
    }

    public void endGameImmediately( Score.EndMessage reason )
    {
        if ( game != null )
        {
            game.endGameImmediately( reason );
        }
    }

    public void pauseGame()
    {
        // Pause only if the game is running
        if ( gameRunning())
            game.pause();
    }

    public void unpauseGame()
    {
        // Unpause only if the game is running
        if ( gameRunning() )
            game.unpause();
    }

    @Override
    public float getScale()
    {
        return game.getScale();
    }

    @Override
    public synchronized void render( Graphics g, float availableWidth, float availableHeight )
    {
        // The screen must pretend like it has the width and height of the background/skin image
        width = ConfigManager.getCurrentPlayer().skin.width;
        height = ConfigManager.getCurrentPlayer().skin.height;

        float bgScale = 1;
        float bgX, bgY;
        bgX = bgY = 0;

        int backgroundIndex = game.getBackgroundIndex();

        Backgrounds backgrounds = ConfigManager.getCurrentPlayer().backgrounds;
        SmartImage background;
        // Singleplayer scores take their background from the SP level system's curve plus the
        // index; any other source uses the custom background with the same index. The cast relies
        // on a singleplayer replay's level system being an SPLevelSystem.
        if ( game.getScore().getSource() == Score.Source.SINGLEPLAYER )
            background = backgrounds.getSPBackground(((SPLevelSystem)game.getLevelSystem()).getCurve(), backgroundIndex);
        else
            background = backgrounds.getCustomBackground( backgroundIndex );

        // Clears the whole available area to black before the background is drawn over it.
        Renderer.fillRectangle( g, 0, 0, availableWidth, availableHeight, Color.black, 1 );

        drawBackground(g, background, null, null,availableWidth, availableHeight, true, false);

        if ( game != null )
        {
            game.render( g, availableWidth, availableHeight );
        }

        // Children are drawn between setupScreen and restoreScreen, after the game, so they appear
        // above the replay.
        setupScreen(availableWidth, availableHeight);

        renderChildren( g );

        restoreScreen();
    }

    @Override
    public void processKeyPressed(KeyEvent e)
    {
        game.keyPressed(e);
    }

    @Override
    public void processKeyReleased(KeyEvent e)
    {
        game.keyReleased( e );
    }

    @Override
    public synchronized void processMousePressed(MouseEvent e)
    {
        // The screen's own handling runs first. The raw event then goes to the game, whose overlay
        // converts it by its own offset and scale.
        super.processMousePressed(e);
        float x = (e.getX() - xOffset) / scale;
        float y = (e.getY() - yOffset) / scale;
        game.mousePressed( e );
    }

    @Override
    public synchronized void processMouseReleased(MouseEvent e)
    {
        super.processMouseReleased( e );
        float x = (e.getX() - xOffset) / scale;
        float y = (e.getY() - yOffset) / scale;
        game.mouseReleased( e );
    }

    @Override
    public synchronized void processMouseMoved(MouseEvent e)
    {
        float x = (e.getX() - xOffset) / scale;
        float y = (e.getY() - yOffset) / scale;
        game.mouseMoved( e );
    }

    @Override
    public synchronized void processMouseDragged(MouseEvent e)
    {
        float x = (e.getX() - xOffset) / scale;
        float y = (e.getY() - yOffset) / scale;
        // Pressing the slider or its bar in the overlay calls requestPause, so later drags are
        // forwarded once game.isPaused reports the pause.
        if ( game.isPaused() )
            game.mouseDragged( e );
    }

    public LevelSystem getLevelSystem()
    {
        // Null-safe: returns null before any replay has been started.
        if ( game == null )
            return null;
        else
            return game.getLevelSystem();
    }

    public boolean gameRunning()
    {
        // ReplayGame.isRunning always returns true, so this is true exactly when a replay has been
        // started.
        return game != null && game.isRunning();
    }

    @Override
    public void linesCleared(GameState state, int lines, boolean isSpin)
    {
        
    }

    @Override
    public void pieceShifted(GameState state)
    {
        
    }

    @Override
    public void pieceLocked(GameState state)
    {
        
    }

    @Override
    public void pieceSpawned(GameState state)
    {
        
    }

    @Override
    public void pieceRotated(GameState state)
    {
        
    }

    @Override
    public void pieceLanded(GameState state)
    {
        
    }

    @Override
    public void pieceHeld(GameState state)
    {
        
    }

    @Override
    public void countdownValueChanged(int t)
    {
        
    }

    @Override
    public void newLevel(GameState state)
    {
        
    }

    public void newGame(GameState state)
    {

    }

    @Override
    public void gamePaused( GameState state )
    {

    }

    @Override
    public void gameEnding( GameState state )
    {

    }

    @Override
    public void gameEnded(GameState state)
    {

    }

    @Override
    public void gameUnpaused( GameState state )
    {

    }

    public Score getScore()
    {
        return this.currentReplay;
    }

    public boolean isPaused()
    {
        // Requires a started replay; game is read without a null check.
        return game.isPaused();
    }
}
