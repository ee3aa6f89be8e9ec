/*
 * Stands in when no game is running: the constructor sets up a default level system, the default
 * blocks and an idle key state. getGameState builds a new empty board sized from a default Level,
 * key events are ignored and end-game requests do nothing.
 */
package jester.logic;

import java.awt.event.KeyEvent;

import jester.Blocks;
import jester.GameState;
import jester.Graph;
import jester.KeyState;
import jester.config.Level;
import jester.config.LevelSystem;
import jester.gui.Game;
import jester.scoring.Score;

public class EmptyLogic extends Logic {

    public EmptyLogic(Game game) {
        this.game = game;
        ls = new LevelSystem();
        ls.getLevels()[0].survivalLevels = 100;
        keyState = new KeyState();
        blockState = Logic.EMPTY;
        this.blocks = Blocks.defaultJesterBlocks;
    }

    @Override
    public GameState getGameState() {
        // Built anew on each call, so changes a caller makes to the returned state are never kept.
        GameState state = new GameState();
        Level test = new Level();
        state.graph = new Graph(test.rows, test.columns);
        state.blockState = Logic.EMPTY;
        return state;
    }

    @Override
    public int getLevel() {
        return 0;
    }

    @Override
    public Score getScore() {
        return new Score(ls, Score.Source.PRACTICE);
    }

    @Override
    public synchronized void keyPressed(KeyEvent e) {
    }

    @Override
    public synchronized void keyReleased(KeyEvent e) {
    }

    @Override
    public void keyTyped(KeyEvent e) {
    }

    @Override
    public void requestImmediateEndGame(Score.EndMessage status) {

    }

    @Override
    public void requestFormalEndGame(Score.EndMessage status) {

    }
}
