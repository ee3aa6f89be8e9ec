/*
 * Gives a fixed sample game for previewing a skin. getGameState builds a 24-by-10 board each call,
 * with a hand-placed stack of squares, a falling block, a held block and a queue of next blocks.
 * getScore returns a new score with fixed sample figures under a placeholder player. Key handling
 * and end-game requests stay as EmptyLogic defines them.
 */
package jester.logic;

import jester.Block;
import jester.Blocks;
import jester.GameState;
import jester.Graph;
import jester.config.Player;
import jester.gui.Game;
import jester.scoring.Score;

public class SkinPreviewLogic extends EmptyLogic {

    Player dummyPlayer;

    public SkinPreviewLogic(Game game){
        super(game);
        // Created once here and attached to every score getScore builds.
        dummyPlayer = new Player(Player.NO_ID, "XKCD");
    }

    public GameState getGameState(){

        // Built fresh on each call, so renderers never share or change a stored state.
        GameState gs = new GameState();

        gs.blockX = 5;
        gs.blockY = 2_000;
        gs.blockState = Logic.FALLING;
        gs.currentBlock = Blocks.defaultJesterBlocks.getBlock(3);
        gs.heldBlock = Blocks.defaultJesterBlocks.getBlock(3);
        gs.orientation = 2;
        gs.graph = new Graph(24, 10);
        gs
                .graph
                .setSquare(24, 1, 3);
        gs
                .graph
                .setSquare(24, 2, 3);
        gs.graph.setSquare(23, 2, 3);
        gs.graph.setSquare(24, 3, 3);
        gs.graph.setSquare(23, 1, 6);
        gs.graph.setSquare(22, 1, 6);
        gs.graph.setSquare(21, 1, 6);
        gs.graph.setSquare(20, 1, 6);
        gs.graph.setSquare(24, 4, 4);
        gs.graph.setSquare(23, 4, 4);
        gs.graph.setSquare(24, 5, 4);
        gs.graph.setSquare(24, 6, 4);
        gs.graph.setSquare(21, 4, 1);
        gs.graph.setSquare(22, 4, 1);
        gs.graph.setSquare(22, 3, 1);
        gs.graph.setSquare(23, 3, 1);
        gs.graph.setSquare(23, 5, 0);
        gs.graph.setSquare(22, 5, 0);
        gs.graph.setSquare(23, 6, 0);
        gs.graph.setSquare(22, 6, 0);
        gs.graph.setSquare(24, 7, 5);
        gs.graph.setSquare(23, 7, 5);
        gs.graph.setSquare(22, 7, 5);
        gs.graph.setSquare(24, 8, 5);
        gs .graph .setSquare(24, 9, 2);
        gs.graph.setSquare(23, 9, 2);
        gs.graph.setSquare(23, 8, 2);
        gs.graph.setSquare(22, 8, 2);
        gs.currentTargetClear = 2;
        gs.gameClock = 521750000000L;

        gs.nextBlocks = new Block[MAX_NEXT_BLOCKS];

        for (int k = 0; k < gs.nextBlocks.length; k ++){
            // Cycles through the seven default blocks starting at index 5, so the eight slots get
            // blocks 5, 6, 0, 1, 2, 3, 4, 5.
            gs.nextBlocks[k] = Blocks.defaultJesterBlocks.getBlock((5 + k) % 7);
        }

        return gs;
    }
    public Score getScore(){
        // Built on the inherited level system, then overwritten with fixed figures so that every
        // score field has something to draw.
        Score s = new Score(ls, Score.Source.PRACTICE);
        s.player = dummyPlayer;
        s.grade = "";
        s.score = 90285;
        s.level = 0;
        s.survivalLevel = 47;
        s.linesCleared = 36;
        s.blocksFallen = 97;

        s.lineClearCounts[0] = 8;
        s.lineClearCounts[3] = 3;
        s.lineClearCounts[2] = 2;
        s.lineClearCounts[1] = 5;

        return s;
    }
}
