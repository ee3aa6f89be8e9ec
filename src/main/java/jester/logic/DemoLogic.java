/*
 * Loops a fixed list of recorded frames as an attract-mode display with every HUD element hidden.
 * Each addFrame call appends a game state, key state and score at the same index of three parallel
 * lists. A static timer moves currentFrame forward every sleepTimeMillis and wraps it at the list
 * size. The getters return the entries at currentFrame, or fresh default objects while no frame
 * has been added.
 */
package jester.logic;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import jester.Blocks;
import jester.GameState;
import jester.KeyState;
import jester.config.LevelSystem;
import jester.scoring.Score;

public class DemoLogic extends Logic {

    // Shared by all demos, advances the frame of each one
    private static Timer timer = new Timer();
    /**
     * Indexes all three lists at once and is written only by the timer thread, which wraps it with
     * a modulo of the list size.
     */
    private int currentFrame = 0;
    private int sleepTimeMillis;

    /**
     * addFrame appends to all three lists together, so index i of each describes the same frame.
     */
    ArrayList<GameState> gameStates = new ArrayList<GameState>();
    ArrayList<KeyState> keyStates = new ArrayList<KeyState>();
    ArrayList<Score> scores = new ArrayList<Score>();

    public DemoLogic(int sleepTimeMillis){
        this.sleepTimeMillis = sleepTimeMillis;
        ls = new LevelSystem();
        ls.setShowScore(false);
        ls.setShowLevel(false);
        ls.setShowTime(false);
        ls.setShowBlocks(false);
        ls.setShowClearCounts(false);
        ls.setShowSurvivalLevel(false);
        ls.setShowGrade(false);
        ls.setShowLines(false);
        ls.setShowShiftSkill(false);
        ls.setShowRotationSkill(false);
        ls.setShowPlayer(false);
        keyState = new KeyState();
        blocks = Blocks.defaultJesterBlocks;

        // Runs on the single timer thread that all instances share, first with no delay and then
        // once per period; with 3 frames the index goes 0, 1, 2, 0. sleepTimeMillis must be
        // positive, because scheduleAtFixedRate rejects a period of zero or less.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                if (gameStates.size() > 0) {
                    currentFrame = (currentFrame + 1) % gameStates.size();
                }
            }
        }, 0, sleepTimeMillis);
    }

    /**
     * The shorter overloads fill in a default KeyState or Score, so every frame still has an entry
     * in every list.
     */
    public void addFrame(GameState gs){
        addFrame(gs, new KeyState(), new Score());
    }
    public void addFrame(GameState gs, KeyState ks){
        addFrame(gs, ks, new Score());
    }
    public void addFrame(GameState gs, Score score){
        addFrame(gs, new KeyState(), score);
    }
    public void addFrame(GameState gs, KeyState ks, Score score){

        // Disallow messages from appearing
        gs.messageTimer = Logic.MESSAGE_DISPLAY_FRAMES - 3;

        gameStates.add(gs);
        keyStates.add(ks);
        scores.add(score);


    }

    @Override
    public int getLevel() {
        return 0;
    }

    @Override
    public void requestImmediateEndGame(Score.EndMessage status) {

    }

    @Override
    public Score getScore() {
        if (scores.size() > 0){
            return scores.get(currentFrame);
        } else {
            return new Score();
        }
    }

    @Override
    public void requestFormalEndGame(Score.EndMessage status) {

    }

    @Override
    public GameState getGameState(){
        if (gameStates.size() > 0){
            return (gameStates.get(currentFrame));
        } else {
            return new GameState();
        }
    }

    @Override
    public KeyState getKeyState(){
        if (keyStates.size() > 0){
            return keyStates.get(currentFrame);
        } else {
            return new KeyState();
        }
    }

    public void setName(String name){
        ls.setName(name);
    }
}
