package jester.logic;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import jester.Block;
import jester.Blocks;
import jester.GameState;
import jester.Graph;
import jester.KeyState;
import jester.blockGenerators.BlockGenerator;
import jester.config.LevelSystem;
import jester.gui.Game;
import jester.replays.Replay;
import jester.rotationSystems.RotationSystem;
import jester.scoring.Score;

/**
 * Base for every game mode; holds the per-frame state that getGameState copies out and
 * setGameState restores.
 */
public abstract class Logic implements KeyListener {

    public static final int MAX_NEXT_BLOCKS = 8;
    public static final int FINAL_ANIMATION_FRAMES = 60;

    public static final int MESSAGE_DISPLAY_FRAMES = 60;

    /**
     * Values of blockState; EMPTY means no game is running and is the starting value.
     */
    public static final int COUNTDOWN = 0;
    public static final int SPAWNING = 1;
    public static final int FALLING = 2;
    public static final int LOCKING = 3;
    public static final int FLASHING = 4;
    public static final int COLLAPSING = 5;
    public static final int GAME_ENDING = 6;
    public static final int GAME_OVER = 7;
    public static final int EMPTY = 8;

    boolean threadActive = true; //Used to determine if the thread should still continue running.

    int blockState = EMPTY;

    boolean lastMoveWasSpin = false;

    //To pass a message the user
    String message = null;
    /**
     * Frames left for the current message; DemoLogic sets it just below MESSAGE_DISPLAY_FRAMES
     * when a frame is added.
     */
    int messageTimer;

    //Reference and specs of our game.
    Game game;
    KeyState keyState;
    Replay replay;
    LevelSystem ls;

    //Change the block movement by swapping the rotation system and blocks
    public RotationSystem rotationSystem;
    public Blocks blocks;

    // Randomizers used to generate blocks
    BlockGenerator blockGenerator;
    BlockGenerator garbageBlockGenerator;

    Graph graph;

    //To store the string representation of the rotation and block systems
    String generatorType = null;
    String rotationType = null;
    String blockType = null;

    Block heldBlock;
    Block currentBlock;
    Block[] nextBlocks;

    boolean endGameRequested;
    boolean endGameAfterFallRequested;
    boolean unpauseRequested;
    boolean pauseRequested;
    boolean togglePauseRequested;

    int blockX;
    int blockY;
    int orientation;

    int currentTargetClear;

    //Indicate if the player is currently performing a soft drop
    boolean softDropping;

    //The cords of the where the player started the soft drop.
    int startDropX;
    int startDropY;

    //Indicate if the block has been held this drop.
    boolean blockHeldThisDrop;

    boolean paused;

    //Stores the length of time which has passed.
    //Measured in nanoseconds.
    long gameClock = 0l;

    int frameCount;

    //Used to store the passage of time internaly
    int timer;

    //Used to determine shifting
    int shiftDelayTimer;

    //Stores the number of floor kicks during the current block drop.
    public int floorKickCount;

    public boolean stepToNextFrame;

    public boolean frameStepMode;

    public int softDropFrameCount;

    public int largestFirmDrop;


    //Tells the logic thread to stop
    public void stopRunning(){
        threadActive = false;
    }

    //Returns the block state
    public synchronized int getBlockState(){
        return blockState;
    }

    //Returns the LevelSystem used to store information about the current game.
    public synchronized LevelSystem getLevelSystem(){
        return ls;
    }

    //Returns a new GameState built from the current frame.
    public synchronized GameState getGameState(){

        GameState state = new GameState();
        state.graph = graph.clone();
        state.orientation = orientation;
        state.currentBlock = currentBlock;
        state.heldBlock = heldBlock;
        state.frameCount = frameCount;
        state.gameClock = gameClock;
        // nextBlocks may be null before the first blocks are generated.
        if (nextBlocks != null){
            state.nextBlocks = nextBlocks.clone();
        } else {
            state.nextBlocks = null;
        }
        state.blockX = blockX;
        state.blockY = blockY;
        state.blockHeldThisDrop = blockHeldThisDrop;
        state.timer = timer;
        state.blockState = blockState;
        state.paused = paused;
        state.shiftDelayTimer = shiftDelayTimer;
        state.currentTargetClear = currentTargetClear;
        state.message = message;

        state.messageTimer = messageTimer;

        // Pass on the reference
        state.blocks = blocks;

        return state;
    }

    //Sets information about the current gameState
    public synchronized void setGameState(GameState state){
        graph = state.graph.clone();
        orientation = state.orientation;
        currentBlock = state.currentBlock;
        heldBlock = state.heldBlock;
        frameCount = state.frameCount;
        gameClock = state.gameClock;
        nextBlocks = (state.nextBlocks != null) ? state.nextBlocks.clone() : null;
        blockX = state.blockX;
        blockY = state.blockY;
        blockHeldThisDrop = state.blockHeldThisDrop;
        timer = state.timer;
        blockState = state.blockState;
        paused = state.paused;
        shiftDelayTimer = state.shiftDelayTimer;
        currentTargetClear = state.currentTargetClear;
        message = state.message;
        messageTimer = state.messageTimer;
        blocks = state.blocks;
    }

    //Returns a clone of key states in the current frame
    public synchronized KeyState getKeyState(){
        return keyState.clone();
    }

    public Replay getReplay(){
        return replay;
    }

    public void requestUnpause(){
        unpauseRequested = true;
    }

    public boolean isPaused(){
        return paused;
    }

    public void requestPause(){
        pauseRequested = true;
    }



    @Override
    public synchronized void keyPressed(KeyEvent e) {

    }


    @Override
    public synchronized void keyReleased(KeyEvent e) {

    }

    //Standard methods from KeyListener
    public synchronized void keyTyped(KeyEvent e){}

    public abstract Score getScore();

    public abstract void requestFormalEndGame(Score.EndMessage status);
    public abstract void requestImmediateEndGame(Score.EndMessage status);
    public abstract int getLevel();

}
