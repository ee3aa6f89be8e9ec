/*
 * Runs a practice game on a single default level. The constructor builds a one-level LevelSystem
 * that hides grade, score and survival level and shows time. startNewSandbox ends any previous
 * game and starts a new Game over that system. Keys go to the game, and when a key press leaves
 * the game over, a fresh session starts at once on the same level system. The game's pause and
 * unpause events become requests to show or hide the menu overlay. Mouse events are not passed to
 * the game.
 */
package jester.gui;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import jester.GameEventListener;
import jester.GameState;
import jester.config.ConfigManager;
import jester.config.Level;
import jester.config.LevelSystem;
import jester.gui.components.Screen;
import jester.gui.components.SmartImage;
import jester.scoring.Score;

import org.newdawn.slick.Graphics;

public class SandboxScreen extends Screen implements GameEventListener
{
    private Game game;

    /**
     * Passed to every new Game, so the same object carries across sessions.
     */
    LevelSystem ls;

    /**
     * Subtracted from the x of pressed, released and moved mouse events. Nothing in this class
     * assigns it, so it stays 0 unless set from elsewhere in the package.
     */
    float levelScreenXOffset = 0;

    public SandboxScreen()
    {
        // A sandbox level can also be viewed as a "practice" level.
        ls = new LevelSystem( new Level[] {new Level()} );
        ls.setShowGrade( false );
        ls.setShowScore( false );
        ls.setShowSurvivalLevel( false );
        ls.setShowTime( true );
        ls.setName( "Sandbox" );
    }

    public void resetToDefaults()
    {
        if ( game != null )
        {
            // Overwrites slot 0 of the array that getLevels returns with a new default Level. Does
            // nothing before the first session starts.
            game.getLevelSystem().getLevels()[0] = new Level();
        }
    }

    public LevelSystem getLevelSystem()
    {
        // Requires a started session; game is read without a null check.
        return game.getLevelSystem();
    }

    @Override
    public void render( Graphics g, float availableWidth, float availableHeight )
    {
            SmartImage background;
            background = ConfigManager.getCurrentPlayer().backgrounds.getPracticeBackground();

            // The practice background is drawn whether or not a game exists, and the game is then
            // drawn over it.
            drawBackground(g, background, null, null, availableWidth, availableHeight, true, false);

        if ( game != null )
        {
            game.render( g, availableWidth, availableHeight );
        }
    }

    private void endCurrentGame()
    {
        if ( game != null )
        {
            game.endGameImmediately( Score.EndMessage.USER_REQUESTED );
        }
    }

    synchronized void resetSandboxSession()
    {
        // Unlike startNewSandbox, this does not end the current game first. In this class it is
        // called only after isOver is true, so the old game has already finished.
        game = new Game( ConfigManager.getCurrentPlayer() );
        game.addGameListener( this );
        // System.nanoTime changes between calls, so each session gets a different value.
        game.startNewGame( ls, Score.Source.PRACTICE, System.nanoTime() );
    }

    public synchronized void startNewSandbox()
    {
        endCurrentGame();
        game = new Game( ConfigManager.getCurrentPlayer() );
        game.addGameListener( this );
        game.startNewGame( ls, Score.Source.PRACTICE, System.nanoTime() );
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
    public void processKeyPressed(KeyEvent e)
    {
        game.keyPressed(e);

        // Checked after the key is handled, so the key that ends a game also starts the next
        // session at once.
        if ( game.isOver() )
            resetSandboxSession();
    }

    @Override
    public void processKeyReleased(KeyEvent e)
    {
        game.keyReleased( e );
    }

    @Override
    public synchronized void processMousePressed(MouseEvent e)
    {
        // Shifts the event left by the offset, with the (int) cast truncating any fraction. The
        // event is not forwarded to the game.
        e.translatePoint( (int) -levelScreenXOffset, 0 );
    }

    @Override
    public synchronized void processMouseReleased(MouseEvent e)
    {
        e.translatePoint( (int) -levelScreenXOffset, 0 );
    }

    @Override
    public synchronized void processMouseMoved(MouseEvent e)
    {
        e.translatePoint( (int) -levelScreenXOffset, 0 );
    }

    @Override
    public synchronized void processMouseDragged(MouseEvent e)
    {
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
        // The game's own pause event drives the menu, so pausing from inside the game shows the
        // menu overlay.
        DisplayManager.sandboxScreenRequestsAction( DisplayManager.SHOW_MENU_OVERLAY ); // pause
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
        // Counterpart of gamePaused: unpausing from inside the game hides the menu overlay.
        DisplayManager.sandboxScreenRequestsAction( DisplayManager.HIDE_MENU_OVERLAY ); // unpause
    }

    public boolean isPaused()
    {
        return game.isPaused();
    }

    public boolean gameRunning()
    {
        // False before the first session, and false whenever the current game reports it is not
        // running.
        return game != null && game.isRunning();
    }
}
