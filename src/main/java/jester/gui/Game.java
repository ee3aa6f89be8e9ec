package jester.gui;

import java.awt.event.KeyEvent;
import java.util.ArrayList;

import jester.Database;
import jester.GameEventListener;
import jester.GameState;
import jester.SoundSystem;
import jester.config.ConfigManager;
import jester.config.Level;
import jester.config.LevelSystem;
import jester.config.Player;
import jester.logic.EmptyLogic;
import jester.logic.Logic;
import jester.logic.PlayLogic;
import jester.scoring.Score;
import jester.scoring.Scoring;

import org.newdawn.slick.Graphics;

/* 
 * Handles a single game, which can be restarted with a new logic.
 * Game events are passed on to every registered GameEventListener.
 */

public class Game {
    Logic logic;
    /**
     * Must be given every new logic through setLogic, or it keeps drawing the old one.
     */
    GameRenderer renderer;// renderer renders internal data from logic, so it
                          // is bonded to a particular logic at any given time.
    SoundSystem sounds;

    ArrayList<GameEventListener> gameListeners  = new ArrayList<>( 6 );
    
    public final Player player; // The owner of this game.
    
    private boolean playSounds = true;

	public Game( Player player ) {
		this.player = player;
		logic = new EmptyLogic( this );
		renderer = new GameRenderer( logic, player );
		sounds = new SoundSystem( this );
		// The renderer and sound system are registered first, so they hear each event before any
		// listener added later.
		gameListeners.add(  renderer );
		gameListeners.add( sounds );
	}
    
	public void render( Graphics g, float availableWidth, float availableHeight ) {
		// ReplayGame is a subclass, so a replay can reuse this rendering path and only change how
		// it is drawn.
		boolean isReplay = this instanceof ReplayGame;
		renderer.render( g, availableWidth, availableHeight, isReplay );
	}
	
	public boolean playSounds() {
		return playSounds;
	}
	
	public float getScale() {
		return renderer.getScale();
	}
	
	/** Enable/disable sounds for this game. */
	public void setPlaySounds( boolean b ) {
		playSounds = b;
	}
	
	//*********************
	// Pause/Logic Controls
	//*********************


	public void unpause() {
		logic.requestUnpause();
	}
	
	public void pause() {
		if ( !logic.isPaused() )
			logic.requestPause();
	}
	
	/** Are we paused? */
	public boolean isPaused() {
		return logic.isPaused();
	}
	
	/** Is the game over? */
	public boolean isOver() {
		// Block state GAME_OVER means the game is over; isRunning also treats EMPTY as not running.
		return ( logic.getBlockState() == Logic.GAME_OVER );
	}
	
	
	public void startNewGame( LevelSystem ls, Score.Source source, long startTimeNano ) {
		// Listeners are kept across restarts; only the logic and the renderer's link to it are
		// replaced.
		logic = new PlayLogic( this, ls, source, startTimeNano );//the renderer has to be given the new logic.
		renderer.setLogic( logic );
	}	
	//***************************************
	// Score/History information - LS and Score
	//***************************************

	/** The score of the current logic. */
	public Score getScore() {
		return logic.getScore();
	}

	public LevelSystem getLevelSystem() { return logic.getLevelSystem(); }
	
	public void setLevel( int index, Level level ) {
		// Writes straight into the live level array; an index outside it throws
		// ArrayIndexOutOfBoundsException.
		logic.getLevelSystem().getLevels()[ index ] = level;
	}

	//***********************************
	// Controlling - mostly bool's
	//***********************************

	public void endGameImmediately( Score.EndMessage reason ) {
		logic.requestImmediateEndGame( reason );
	}

	
	public Logic getLogic( ) {	return logic; }
	
	
	public void keyPressed( KeyEvent e ) {
		logic.keyPressed( e );
	}

	public void keyReleased( KeyEvent e ) {
		logic.keyReleased( e );
	}
	
	
	
	//****************************
	// ACTION LISTENING
	//****************************

	public void addGameListener( GameEventListener listener ) { 
		gameListeners.add( listener );
	}

	public void removeGameListener( Scoring sc ) {
		gameListeners.remove( sc );
	
	}

	/** Passes a game ending event to all game listeners. */
	public void gameEnding( ) {
		GameState gameState = logic.getGameState();
		for( GameEventListener listener: gameListeners ) {
			listener.gameEnding( gameState );
		}
	}
		
	public static boolean addToDatabase( Score score ) {
		// Games ended by the user within the first 5 blocks are not stored; every other ending is,
		// for single-player and custom sources.
		if ( score.blocksFallen <= 5 && score.message == Score.EndMessage.USER_REQUESTED ) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Call this when the game is ended for ANY reason.
	 */
	public void gameEnded() {
		Score score = logic.getScore();
		LevelSystem ls = score.levelSystem;
		if ( addToDatabase( score ) ) {
			switch ( score.getSource() ) {
				case SINGLEPLAYER:
					Database.addSPScore( score, System.currentTimeMillis() );
					// Single-player scores go to both the database and the current config player,
					// which may not be this game's player.
					ConfigManager.getCurrentPlayer().spData.addNewScore( score );
				break;
				case CUSTOM:
					Database.addCustomScore( score, System.currentTimeMillis() );
				break;
				default:
					break;
			}
		}
		
		GameState gameState = logic.getGameState();
		for( GameEventListener listener: gameListeners ) {
			listener.gameEnded( gameState );
		}
	}
	
	public void countdownValueChanged(int value) {
		for (GameEventListener listener: gameListeners) {
			listener.countdownValueChanged(value);
		}
	}
	
	public void pieceShifted() {
		GameState gameState = logic.getGameState();
		for( GameEventListener listener: gameListeners ) {
			listener.pieceShifted( gameState );
		}
	}
	
	public void pieceLocked() {
		GameState gameState = logic.getGameState();
		for( GameEventListener listener: gameListeners ) {
			listener.pieceLocked( gameState );
		}
	}
	
	public void pieceSpawned() {
		GameState gameState = logic.getGameState();
		for( GameEventListener listener: gameListeners ) {
			listener.pieceSpawned( gameState );
		}
	}

	public void pieceLanded() {
		GameState gameState = logic.getGameState();
		for( GameEventListener listener: gameListeners ) {
			listener.pieceLanded( gameState );
		}
	}
	
	public void pieceHeld() {
		GameState gameState = logic.getGameState();
		for( GameEventListener listener: gameListeners ) {
			listener.pieceHeld( gameState );
		}
	}
	

	public void linesCleared( int linesCleared, boolean isSpin ) {
		GameState gameState = logic.getGameState();
		for( GameEventListener listener: gameListeners ) {
			listener.linesCleared( gameState, linesCleared, isSpin );
		}
	}
	
	public void pieceRotated() {	
		GameState gameState = logic.getGameState();
		for( GameEventListener listener: gameListeners ) {
			listener.pieceRotated( gameState );
		}
	}

	public void newLevel() {
		GameState gameState = logic.getGameState();
		for( GameEventListener listener: gameListeners ) {
			listener.newLevel( gameState );
		}
	}
	
	public void gamePaused( GameState gameState ) { 	
		for( GameEventListener listener: gameListeners ) {
			listener.gamePaused( gameState );
		}		
	}

	public void gameUnpaused( GameState gameState ) { 
		for( GameEventListener listener: gameListeners ) {
			listener.gameUnpaused( gameState );
		}
	}
	
	/** Is the game in progress, i.e. neither in block state 8 nor over? */
	public boolean isRunning() {
		int blockState = logic.getGameState().blockState;
		if( blockState == Logic.EMPTY 
		||  blockState == Logic.GAME_OVER ) { 
			return false; 
		} else {
			return true;
		}
	}
	
	public int getBackgroundIndex() {
		if ( getLevelSystem().showSurvivalLevel() ) 
			return (getScore().survivalLevel / 100);
		else if ( getLevelSystem().showLevel() )
			return getScore().level;
		else if ( getLevelSystem().showTime() )
			return (int)(getLogic().getGameState().gameClock / 60000); //will give an int of the minute number.
		else if ( getLevelSystem().showLines() )
			return (getScore().level / 20);
		else if ( getLevelSystem().showBlocks() )
			return (getScore().blocksFallen / 50);
		else if ( getLevelSystem().showScore() )
			return (getScore().score / 100000);
		else if ( getLevelSystem().showGrade() )
			return getScore().internalGrade;	
		else
			return 0;
	}
}
