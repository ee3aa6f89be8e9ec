/*
 * Hosts an ordinary singleplayer or custom game. startNewGame ends any running game, creates a new
 * Game for the current player with this screen as listener, and starts it on the given level
 * system and score source. render picks the background by the level system's type, then draws the
 * game over it. Only key events reach the game; the mouse handlers are empty. When the game ends,
 * the screen offers the score to the database and requests the matching next screen, then frees
 * spare background image data. A pause event requests the menu overlay.
 */
package jester.gui;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import jester.GameEventListener;
import jester.GameState;
import jester.config.Backgrounds;
import jester.config.ConfigManager;
import jester.config.LevelSystem;
import jester.gui.components.Screen;
import jester.gui.components.SmartImage;
import jester.scoring.Score;
import jester.singleplayer.SPLevelSystem;

import org.newdawn.slick.Graphics;

public class SingleGameScreen extends Screen implements GameEventListener
{
    private Game game;

    public SingleGameScreen()
    {
    }

    public SingleGameScreen( Screen parent )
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

    public synchronized void startNewGame( LevelSystem ls, Score.Source source )
    {
        // The old game is told to end with USER_REQUESTED before the field drops its reference.
        endCurrentGame();
        game = new Game( ConfigManager.getCurrentPlayer() );
        game.addGameListener( this );
        // System.nanoTime is passed as the last argument, so games started one after another get
        // different values.
        game.startNewGame( ls, source, System.nanoTime() );
    }

    public Game getGame()
    {
        // Returns null before the first startNewGame.
        return game;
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
        if ( gameRunning() )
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
        // Scale comes from the game, so a game must have been started before this is called.
        return game.getScale();
    }

    @Override
    public synchronized void render( Graphics g, float availableWidth, float availableHeight )
    {

        int backgroundIndex = game.getBackgroundIndex();
        Backgrounds backgrounds = ConfigManager.getCurrentPlayer().backgrounds;
        SmartImage background;
        // The background follows the level system's type, not the score source. An SPLevelSystem
        // supplies its curve for an SP background, and any other system gets the custom background
        // at the same index.
        if ( game.getLevelSystem() instanceof SPLevelSystem )
            background = backgrounds.getSPBackground( (( SPLevelSystem )game.getLevelSystem() ).getCurve(), backgroundIndex );
        else
            background = backgrounds.getCustomBackground( backgroundIndex );
        // The background is drawn first so the game renders over it.
        drawBackground(g, background, null, null, availableWidth, availableHeight, true, false);

        if ( game != null )
        {
            game.render( g, availableWidth, availableHeight );
        }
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

    /**
     * Mouse input is ignored on this screen; all four mouse handlers are empty.
     */
    @Override
    public synchronized void processMousePressed(MouseEvent e)
    {
    }

    @Override
    public synchronized void processMouseReleased(MouseEvent e)
    {
    }

    @Override
    public synchronized void processMouseMoved(MouseEvent e)
    {
    }

    @Override
    public synchronized void processMouseDragged(MouseEvent e)
    {
    }

    public LevelSystem getLevelSystem()
    {
        // Null-safe: returns null before any game has been started.
        if ( game == null )
            return null;
        else
            return game.getLevelSystem();
    }

    public boolean gameRunning()
    {
        // False before the first game, and false whenever the current game reports it is not
        // running.
        return game != null && game.isRunning();
    }

    @Override
    public void linesCleared(GameState state, int numLinesCleared, boolean isSpin)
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
        // A pause from inside the game asks for the menu overlay; gameUnpaused requests nothing.
        DisplayManager.singleGameScreenRequestsAction( DisplayManager.SHOW_MENU_OVERLAY ); // pause
    }

    @Override
    public void gameEnding( GameState state )
    {
    }

    @Override
    public void gameEnded(GameState state)
    {
        // Save if necessary.
        if ( Game.addToDatabase( game.getScore() ) )
        {
            DisplayManager.singleGameScreenRequestsAction( DisplayManager.SHOW_SINGLE_GAME_END );
        }
        else
        {
            // Only the SINGLEPLAYER and CUSTOM sources have a screen to return to; any other
            // source requests no screen change here.
            if ( game.getScore().getSource() == Score.Source.SINGLEPLAYER )
                DisplayManager.singleGameScreenRequestsAction( DisplayManager.SHOW_SINGLEPLAYER_SCREEN );
            else if ( game.getScore().getSource() == Score.Source.CUSTOM )
                DisplayManager.singleGameScreenRequestsAction( DisplayManager.SHOW_CUSTOM_SCREEN );
        }

        // Release excess background image data
        ConfigManager.getCurrentPlayer().backgrounds.releaseExcessImageData();
    }

    @Override
    public void gameUnpaused( GameState state )
    {
    }

    public Score getScore()
    {
        // Reads the current game's score, so a game must exist.
        return game.getScore();
    }

    public boolean isPaused()
    {
        // Requires a started game; game is read without a null check.
        return game.isPaused();
    }
}
