/*
 * Plays a recorded Replay on its own thread, which the constructor starts. Each pass of run first
 * handles a pending jump, then at most one pause request. It then applies the current frame's key
 * changes through updateKeyStatus and its state changes through timeStep, and sleeps to hold the
 * chosen speed. timeStep writes each recorded change into the inherited fields and the score,
 * fires game sounds and events on block-state transitions, and caches a Frame snapshot. Later
 * backward jumps restore from that cache. jumpTo, faster, slower and the end-game requests run on
 * other threads and steer the loop through fields it reads.
 */
package jester.logic;

import common.Constants;

import jester.Block;
import jester.Blocks;
import jester.Graph;
import jester.Jester;
import jester.KeyState;
import jester.config.KeyConfig;
import jester.gui.Game;
import jester.replays.Frame;
import jester.replays.Replay;
import jester.replays.State;
import jester.scoring.Score;

public class ReplayLogic extends Logic implements Runnable {

    /**
     * Snapshot cache indexed by frame number, sized to the replay's frame count and filled by
     * timeStep as each frame plays; null means that frame has not been reached yet.
     */
    Frame[] frames;
    Replay replay;

    //Stores the excess sleep time between frames, in nanoseconds
    long sleepDifference = 0;

    /**
     * Rebuilt from the recorded SCORE, LEVEL, LINES_CLEARED and similar changes plus key-press
     * counts; a jump to a cached frame replaces it with a clone.
     */
    Score score;

    /**
     * Holds -1 until a countdown value has been reported; it lets timeStep tell the game only when
     * the shown number changes.
     */
    int previousCountdownValue = -1;

    //1= normal speed
    private static final float[] SPEEDS = {0.20f, 0.25f, 1f / 3f, 0.5f, 1f,
                                           2f, 3f, 4f, 5f};

    /**
     * Parallel to SPEEDS by index, so the default speed index 4 shows "1x".
     */
    public static final String[] SPEED_NAMES = {"20%", "25%", "33%", "50%", "1x",
                                                "2x", "3x", "4x", "5x"};

    //Used to specifiy index of the current speed
    int speed = 4;

    public static final int NO_TARGET = -1;

    //Frame number to jump too
    int targetFrame = NO_TARGET;

    //Thread still going
    boolean running = true;

    /**
     * Sizes the board from level 0's rows and columns in its size mode. The thread is started
     * last, so every field the loop reads is set before it runs.
     */
    public ReplayLogic(Game game, Replay replay, Score.Source source){

        this.game = game;
        this.replay = replay;
        frames = new Frame[replay.getFrameCount()];
        ls = replay.levelSystem;
        // Grab the number of rows and columns for the current level
        graph = new Graph(ls.rows(0, ls.sizeMode(0)), ls.columns(0, ls.sizeMode(0)));
        score = new Score(ls, source);
        keyState = new KeyState();

        Thread t = new Thread(this);
        t.start();
    }

    @Override
    public void run(){

        // The try covers the whole loop; an interrupt during sleep ends the program with the
        // unknown-error exit code.
        try {
            while (running) {

                //Jump to frame...
                if (targetFrame != NO_TARGET) {
                    // Saved so that setPause can put the pause state back after the jump, which
                    // also sends the game a snapshot of the new position.
                    boolean replayIsPaused = isPaused();
                    //Check if the frame's GameState has already been stored
                    if (targetFrame < frames.length && frames[targetFrame] != null) {
                        // The cached frame already holds the full state, so it is restored
                        // directly from clones and no frames are replayed.
                        score = frames[targetFrame].getScore().clone();
                        keyState = frames[targetFrame].getKeyState().clone();
                        setGameState(frames[targetFrame].getGameState());
                        frameCount = targetFrame;
                    }
                    //We haven't played that far
                    else {
                        // Otherwise walks back to the latest cached frame at or before the target,
                        // or to frame 0, and then steps forward. With frames cached up to 30 and a
                        // target of 50, timeStep runs for frames 30 to 49 and frameCount ends at
                        // 50.
                        frameCount = targetFrame;
                        while (frames[frameCount] == null && frameCount > 0)
                            frameCount--;
                        game.setPlaySounds(false);
                        while (frameCount < targetFrame) {
                            updateKeyStatus();
                            timeStep();
                            frameCount++;
                            //Update the gameClock
                            if (frameCount < replay.getFrameCount() && blockState != GAME_ENDING && blockState != GAME_OVER
                                && blockState != COUNTDOWN && blockState != EMPTY)
                                gameClock += ls.frameLength() * 1e6;
                        }
                        game.setPlaySounds(true);
                    }
                    // Cleared so that the jump runs once; a jumpTo that arrives later sets a new
                    // target for the next pass.
                    targetFrame = NO_TARGET;
                    setPause(replayIsPaused);
                }

                // The else-if chain handles one request per pass; if both pause and unpause are
                // set, the pause is handled now and the unpause on the next pass.
                if (pauseRequested) {
                    pause();
                    pauseRequested = false;
                } else if (togglePauseRequested) {
                    togglePause();
                    togglePauseRequested = false;
                } else if (unpauseRequested) {
                    unpause();
                    unpauseRequested = false;
                }

                // Runs before timeStep, so the key state matches the frame being played.
                updateKeyStatus();

                long startSleepTime = 0;
                long endSleepTime = 0;

                // Stretches or shrinks the level's frame length in milliseconds by the speed
                // factor; a 20 ms frame at index 3 (0.5) becomes 40 ms.
                double frameLength = ls.frameLength() / SPEEDS[speed];

                // Converts to nanoseconds and takes off last pass's overshoot: 40 ms with 2 ms of
                // overshoot gives 38,000,000 ns. The int cast limits a frame to about 2.147 s.
                int frameLengthNano = (int) (frameLength * 1e6 - sleepDifference);

                //If sleepDifference is too high, just don't sleep.
                if (frameLengthNano < 0)
                    frameLengthNano = 0;

                //The time which we start sleeping.
                startSleepTime = System.nanoTime();

                //If not paused, increment a frame
                if (!paused && frameCount < replay.getFrameCount()) {
                    // Runs after the start time is read, so time spent processing counts in
                    // elapsedTime and shortens the next sleep through sleepDifference.
                    timeStep();
                    frameCount++;
                }

                //Sleep until the next frame where we process.
                Thread.sleep(frameLengthNano / 1000000, frameLengthNano % 1000000);

                endSleepTime = System.nanoTime();
                // Covers processing plus the actual sleep. If the target was 38 ms and 39.5 ms
                // passed, sleepDifference becomes 1.5 ms; a short sleep makes it negative, which
                // lengthens the next one.
                long elapsedTime = endSleepTime - startSleepTime;


                //Update the gameClock
                if (frameCount < replay.getFrameCount() && blockState != GAME_OVER && blockState != GAME_ENDING
                    && blockState != COUNTDOWN && !paused && blockState != EMPTY)
                    gameClock += ls.frameLength() * 1e6;

                // Check if it went into negative time
                if (elapsedTime < 0) {
                    // In this branch sleepDifference keeps its previous value.
                    System.out
                            .println("Somehow the replay procesed in negative time. Please report this.");
                    System.out.println("endSleepTime: " + endSleepTime
                                       + ", startSleepTime: " + startSleepTime);
                } else {
                    // Gives the time actually spent beyond frameLengthNano, so this
                    // carries into the next frame's sleep time.
                    sleepDifference = elapsedTime - frameLengthNano;
                }

            }

        } catch (InterruptedException e) {
            // The program exits with the unknown-error code rather than leaving the replay
            // stalled.
            System.out.println("Crashed in Replay Loop, this shouldn't happen.");
            e.printStackTrace();
            Jester.exit(Constants.ExitCode.UNKNOWN_ERROR);
        }
    }

    //Checks the current frame, and will update the keyState to reflect the keys which were pressed
    synchronized void updateKeyStatus(){
        // Past the last frame there are no recorded changes, so the key state stays as it was. IDs
        // with no configured key return null and are skipped, because timeStep handles them. Each
        // change to pressed adds one to that key's press count.
        if (frameCount < replay.getFrameCount()){
            State[] changedStates = replay.getFrame(frameCount).getChangedStates();
            for (int k = 0; k < changedStates.length; k++) {
                //Check if the key is in our reg
                KeyConfig.Key changedKey = Replay.getKey(changedStates[k].ID);
                if (changedKey != null){

                    keyState.held[changedKey.ordinal()] = (Boolean) changedStates[k].value;

                    if ((boolean)changedStates[k].value){
                        score.keysPressed[changedKey.ordinal()]++;
                    }
                }
            }
        }
    }

    /**
     * Callers must keep frameCount below the replay's frame count, since it is used to index
     * without a check. The snapshot is cached at frames[frameCount] before the caller increments
     * it.
     */
    synchronized void timeStep(){
        State[] changedStates = replay.getFrame(frameCount).getChangedStates();
        // Captured before any change is applied, so the transition checks compare against the
        // state at the start of the frame wherever BLOCK_STATE falls in the list.
        int previousBlockState = blockState;
        // Enumerate through all the states and perform their associated operations
        for (int k = 0; k < changedStates.length; k++) {
            // The ID chooses the field, and the value is cast to the type recorded for that ID;
            // IDs that match no branch, such as key IDs, are ignored.
            if (changedStates[k].ID == Replay.GRAPH) {
                graph = (Graph) changedStates[k].value;
            }
            else if (changedStates[k].ID == Replay.SCORE) {
                score.score = (Integer) (changedStates[k].value);
            }
            else if (changedStates[k].ID == Replay.END_MESSAGE) {
                score.message = (Score.EndMessage)changedStates[k].value;
            }
            else if (changedStates[k].ID == Replay.IN_GAME_MESSAGE) {
                message = (String) changedStates[k].value;
            }
            else if (changedStates[k].ID == Replay.IN_GAME_MESSAGE_TIMER) {
                messageTimer = (Integer) changedStates[k].value;
            }
            else if (changedStates[k].ID == Replay.LEVEL) {
                // The frame-0 guards here and below keep the initial values that the first frame
                // sets from playing level-up, rotate, shift or clear sounds.
                score.level = (Integer) (changedStates[k].value);
                //Play the level up sound
                if (frameCount != 0)
                    game.newLevel();
            }
            else if (changedStates[k].ID == Replay.SURVIVAL_LEVEL) {
                score.survivalLevel = (Integer)(changedStates[k].value);
            }
            else if (changedStates[k].ID == Replay.ORIENTATION) {
                orientation = (Integer) (changedStates[k].value);
                //Play the rotate sound
                if (frameCount != 0)
                    game.pieceRotated();
            }
            else if (changedStates[k].ID == Replay.CURRENT_BLOCK) {
                currentBlock = (Block) (changedStates[k].value);
            }
            else if (changedStates[k].ID == Replay.HELD_BLOCK) {
                heldBlock = (Block) (changedStates[k].value);
            }
            else if (changedStates[k].ID == Replay.BLOCK_X) {
                blockX = (Integer) changedStates[k].value;
                // blockX also changes when a block is placed at spawn, so the shift sound plays
                // only when neither the state at the start of the frame nor the one so far is
                // SPAWNING.
                if (blockState != SPAWNING && previousBlockState != SPAWNING && frameCount != 0) {
                    game.pieceShifted();
                }
            }
            else if (changedStates[k].ID == Replay.BLOCK_Y) {
                blockY = (Integer) changedStates[k].value;
            }
            else if (changedStates[k].ID == Replay.GRADE) {
                score.grade = (String) changedStates[k].value;
            }
            else if (changedStates[k].ID == Replay.NEXT_BLOCKS) {
                // Must cast as Block array
                nextBlocks = (Block[]) changedStates[k].value;
            }
            else if (changedStates[k].ID == Replay.HELD_BLOCK_THIS_DROP) {
                blockHeldThisDrop = (Boolean) (changedStates[k].value);
            }
            else if (changedStates[k].ID == Replay.SHIFT_DELAY_TIMER) {
                shiftDelayTimer = (Integer) (changedStates[k].value);
            }
            else if (changedStates[k].ID == Replay.LINES_CLEARED) {
                // The game gets the difference, not the total: going from 36 to 38 reports 2.
                int previousClearCount = score.linesCleared;
                score.linesCleared = (Integer) (changedStates[k].value);
                if (frameCount != 0)
                    game.linesCleared(score.linesCleared - previousClearCount, false);
            }
            else if (changedStates[k].ID == Replay.LINE_CLEAR_COUNTS) {
                score.lineClearCounts = (int[]) changedStates[k].value;
            }
            else if (changedStates[k].ID == Replay.TIMER) {
                timer = (Integer) (changedStates[k].value);
            }
            else if (changedStates[k].ID == Replay.TARGET_CLEAR) {
                currentTargetClear = (Integer) (changedStates[k].value);
            }
            else if (changedStates[k].ID == Replay.CLOCK) {
                gameClock = (Long) changedStates[k].value;
            }
            else if (changedStates[k].ID == Replay.BLOCKS_FALLEN) {
                score.blocksFallen = (Integer) changedStates[k].value;
            }
            else if (changedStates[k].ID == Replay.BLOCKS){
                blocks = (Blocks)changedStates[k].value;
            }
            else if (changedStates[k].ID == Replay.BLOCK_STATE) {
                // Sounds follow the transition: SPAWNING to FALLING is a spawn, FALLING to LOCKING
                // a landing, and FLASHING to COLLAPSING or SPAWNING a lock after a clear.
                blockState = (Integer) (changedStates[k].value);

                //Indicates that we've just spawned in a block
                if (previousBlockState == SPAWNING && blockState == FALLING) {
                    //Play the appropriate sound
                    game.pieceSpawned();
                }

                //If we just landed
                if (blockState == LOCKING && previousBlockState == FALLING) {
                    game.pieceLanded();
                }

                //We cleared a line
                if (previousBlockState == FLASHING
                    && (blockState == COLLAPSING || blockState == SPAWNING)) {
                    //Play the appropriate sound
                    game.pieceLocked();
                }

                //Game Ending...
                if (blockState == GAME_ENDING) {
                    // Called on every frame that records a BLOCK_STATE of GAME_ENDING, not just
                    // the first one.
                    game.gameEnding();
                }

                // The previous-state check makes gameEnded fire only when GAME_OVER is first
                // entered.
                if (blockState == GAME_OVER && previousBlockState != GAME_OVER) {
                    game.gameEnded();
                }

            }
        }

        if (blockState == COUNTDOWN) {

            double inverseFrameLength = 1000.0 / ls.frameLength();
            // Computes the seconds left, rounded up, from timer in frames. With inverseFrameLength
            // at 60, a timer of 121 gives 3, 120 gives 2 and 0 gives 0.
            int value = (int) ((timer + inverseFrameLength - 1) / inverseFrameLength);

            //We changed counts
            if (previousCountdownValue != value){
                // Pass the value up to the game
                game.countdownValueChanged(value);
                // Remembered so that the game hears about each countdown number only once.
                previousCountdownValue = value;
            }

        }

        //Store the frame
        frames[frameCount] = new Frame(getGameState(), score.clone(),
                                       keyState.clone());
    }

    public int getReplayIndex(){
        // Points at the next frame to play, since frameCount is incremented after each timeStep.
        return frameCount;
    }

    public int getTotalFrameCount(){
        return replay.getFrameCount();
    }

    @Override
    public int getLevel() {
        return score.level;
    }

    /**
     * Only records the target; the replay thread does the work on its next pass. With 500 frames,
     * 600 is clamped to 499 and -3 to 0.
     */
    public synchronized void jumpTo(int tf){

        if (tf >= getTotalFrameCount())
            targetFrame = getTotalFrameCount() - 1;
        else if (tf < 0)
            targetFrame = 0;
        else
            targetFrame = tf;
    }

    public Score getScore(){
        return score;
    }

    public void faster(){
        // Pressing faster while paused resumes at the slowest speed, 20%, instead of stepping up;
        // otherwise the speed stops at 5x.
        if (isPaused()){
            unpause();
            speed = 0;
        }
        else {
            int newSpeed = speed + 1;
            if (newSpeed >= SPEEDS.length) {
                speed = SPEEDS.length - 1;
            } else {
                speed = newSpeed;
            }
        }
    }

    public void slower(){
        // Going below the slowest speed pauses instead, with speed left at index 0, so faster then
        // resumes at 20%.
        int newSpeed = speed - 1;
        if (newSpeed < 0) {
            speed = 0;
            pause();
        } else
            speed = newSpeed;
    }

    public String getSpeedName(){
        // Shows "0%" while paused, whatever speed index is stored.
        if (paused)
            return "0%";
        return SPEED_NAMES[speed];
    }

    public void forwardOneFrame(){
        // Goes through jumpTo, so the step is clamped and carried out by the replay thread like
        // any other jump.
        jumpTo(frameCount + 1);
    }

    public void backOneFrame(){
        jumpTo(frameCount - 1);
    }

    private synchronized void pause() {
        setPause(true);
    }

    private synchronized void unpause(){
         setPause(false);
    }

    private synchronized void setPause(boolean pausedState){
        // Sends the game a new snapshot whether the value changed or not.
        paused = pausedState;
        if (paused)
            game.gamePaused(getGameState());
        else
            game.gameUnpaused(getGameState());
    }

    private synchronized void togglePause(){
        // Unlike setPause, this does not notify the game.
        paused = !paused;
    }

    @Override
    public void requestImmediateEndGame(Score.EndMessage status) {
        // The loop ends after its current pass; the status is not used, and the same holds for
        // requestFormalEndGame.
        running = false;
    }

    @Override
    public void requestFormalEndGame(Score.EndMessage status) {
        running = false;
    }
}
