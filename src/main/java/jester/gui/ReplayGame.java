/*
 * Plays back a stored score instead of live input. showReplay fills in the replay data from the
 * database when the score lacks it, builds a ReplayLogic over it and a ReplayControlOverlay bound
 * to that logic, and points the renderer at them. All key and mouse input goes to the overlay
 * rather than to gameplay. The overlay is created only in showReplay, so showReplay must run
 * before render or any input handler.
 */
package jester.gui;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import jester.Database;
import jester.GameEventListener;
import jester.GameState;
import jester.config.Player;
import jester.logic.ReplayLogic;
import jester.scoring.Score;

import org.newdawn.slick.Graphics;

public class ReplayGame extends Game
{
    ReplayControlOverlay replayOverlay;

    public ReplayGame(Player player)
    {
        super(player);
    }

    @Override
    public void render(Graphics g, float availableWidth, float availableHeight)
    {
        super.render(g, availableWidth, availableHeight);
        // Drawn after the game, so the replay controls sit on top of the board.
        replayOverlay.render( g, availableWidth, availableHeight );
    }

    public void showReplay( Score score )
    {
        // A score can arrive without its replay. The score's source picks the loader: singleplayer
        // scores use the SP loader, and every other source uses the custom one.
        if ( score.replay == null )
        {
            if ( score.getSource() == Score.Source.SINGLEPLAYER )
                Database.loadSPReplay( score );
            else
                Database.loadCustomReplay( score );
        }

        // logic is the field inherited from Game. The cast on the next line holds because logic
        // was just assigned a ReplayLogic.
        logic = new ReplayLogic(this, score.replay, score.getSource() );
        replayOverlay = new ReplayControlOverlay( ( ReplayLogic )logic );
        renderer.setLogicAndPlayer( logic, score.player );
        renderer.setIsShowingReplay( true );
    }

    @Override
    public void gameEnded()
    {
        GameState gameState = logic.getGameState();

        // Passes the logic's final state to every registered listener.
        for (GameEventListener listener : gameListeners)
        {
            listener.gameEnded( gameState );
        }
    }

    @Override
    public void keyPressed(KeyEvent e)
    {
        replayOverlay.keyPressed(e);
    }

    @Override
    public void keyReleased(KeyEvent e)
    {
        replayOverlay.keyReleased(e);
    }

    public void mousePressed( MouseEvent e )
    {
        replayOverlay.mousePressed(e);
    }

    public void mouseReleased( MouseEvent e )
    {
        replayOverlay.mouseReleased(e);
    }

    public void mouseMoved( MouseEvent e )
    {
    }

    public void mouseDragged( MouseEvent e )
    {
        replayOverlay.mouseDragged(e);
    }

    @Override
    public boolean isRunning()
    {
        // Always true, so a screen's gameRunning check is true as soon as a replay game object
        // exists.
        return true;
    }
}
