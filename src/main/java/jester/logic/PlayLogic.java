package jester.logic;

import common.Constants;

import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Random;

import jester.Block;
import jester.Blocks;
import jester.Database;
import jester.Graph;
import jester.Jester;
import jester.KeyState;
import jester.blockGenerators.BlockGenerator;
import jester.config.ConfigManager;
import jester.config.KeyConfig;
import jester.config.LevelSystem;
import jester.gui.Game;
import jester.replays.Replay;
import jester.rotationSystems.RotationData;
import jester.rotationSystems.RotationSystem;
import jester.scoring.Score;
import jester.scoring.Scoring;

/**
 * This is the brain of actual play in Jester.  Basically, it takes in the various key strokes and does things with them.
 */
public class PlayLogic extends Logic implements Runnable {

	
	/**
	 * Forcible updating of the game's timer via resetting gameClock isn't worth doing unless
	 * we're playing back a replay. During a replay, this value is used to tell the replay
	 * to forcibly update the game's timer about every N seconds.
	 * 
	 * Just makes things look nicer if time suddenly 'jumps' forward several frames.
	 */
	private final int SECONDS_PER_FORCED_CLOCK_UPDATE_IN_REPLAY = 30;
	
	
	/**
	 * Used to announce the current value of our countdown timer (3,2,1)
	 * 
	 * -1 means not started yet.
	 */
	int previousCountdownValue = -1;
	
	/**
	 * Jester can have several different ways of keeping score.
	 */
	Scoring scoreSystem;

	/**
	 * Thread for the game loop
	 */
	Thread t;
	
	/**
	 * How many frames go by each second
	 */
	long framesPerSecond;
	
	/**
	 * When does the next frame start?
	 */
	long targetTime;

	ArrayList<String> messageQueue = new ArrayList<String>();

	/**
	 * Start a game
	 */
	public PlayLogic(Game game, LevelSystem levelSystem, Score.Source source, long systemTimeNano) {
		this.game = game;
		ls = levelSystem;
		targetTime = systemTimeNano;
		keyState = new KeyState();


		scoreSystem = Scoring.getNewScoringLogic(this, ls.scoring(), source);
		game.addGameListener(scoreSystem);
		
		/*
		 * The initial graph is built from the level system's values for level 0.
		 */
		graph = new Graph(ls.rows(0, ls.sizeMode(0)), ls.columns(0,ls.sizeMode(0)), ls.sizeMode(0), ls.invertGraph(0), ls.mirrorGraph(0));
		framesPerSecond = Math.round(1000.0 / ls.frameLength());

		loadBlockSystems();

		replay = new Replay(ls);

		getScore().replay = replay;
		getScore().player = game.player;
		getScore().levelSystem = ls;

		switch(getScore().getSource()) {
		case SINGLEPLAYER:
			getScore().ID = Database.getNextSPScoreID();
			break;
		case CUSTOM:
			getScore().ID = Database.getNextCustomScoreID();
			break;
		case PRACTICE:
			getScore().ID = -1;
			break;
		default:
			System.out.println("In PlayLogic. Trying to assign scoreID, ls.source is not one of the viable options, that's bad.");
		}

		blockHeldThisDrop = false;

		nextBlocks = blocks.createBlockArray(blockGenerator.getFirstBlocks(MAX_NEXT_BLOCKS));
		heldBlock = ls.randomInitialHoldBlock(0)?blocks.getBlock(blockGenerator.getRandomBlock()):null;


		timer = ls.getCountdownTimerLength()*60;

		blockState = COUNTDOWN;

		if(!ls.message(scoreSystem.getLevel()).equals("")) {
			messageQueue.add(ls.message(scoreSystem.getLevel()));
		}

		t = new Thread(this);
		t.start();
	}


	@Override
	public void run() {

		try {
			while(threadActive) {
				gameLoop();
			}
		}
		catch (InterruptedException e){
			System.out.println("Crashed in Game Loop, this shouldn't happen.");
			e.printStackTrace();
			Jester.exit(Constants.ExitCode.UNKNOWN_ERROR);
		}

		game.removeGameListener(scoreSystem);

	}


	private void gameLoop() throws InterruptedException {

		// In frame step mode, a frame only runs on a step request, or when a pause input needs
		// handling so pausing still works.
		if(frameStepMode && !stepToNextFrame && !pauseRequested && !keyState.pressed[KeyConfig.Key.PAUSE.ordinal()] && !togglePauseRequested) return;

		if(frameStepMode) {
			stepToNextFrame = false;
		}

		// frameLength is in milliseconds; multiplying by 1E6 gives nanoseconds on the same scale
		// as System.nanoTime().
		targetTime += (ls.frameLength())*1E6; 

		/*
		 * Do the next game time step
		 */
		timeStep();

		/*
		 * We just take a look at the clock again so that time doesn't build up from processing time.
		 * This is dangerous if it takes a long time for some frames, next loop could have huge time.
		 */
		long nanoToTargetTime = targetTime - System.nanoTime();
		if(nanoToTargetTime<0) nanoToTargetTime = 0;
		// Thread.sleep takes milliseconds plus a nanosecond remainder below 1,000,000, so the
		// delay is split in two.
		if(nanoToTargetTime > 0) Thread.sleep(nanoToTargetTime/(long)1E6, (int)nanoToTargetTime%(int)1E6);


		// The clock stands still during countdown, game ending, game over and pause, or when
		// blockState is EMPTY.
		if(blockState == GAME_OVER || blockState == COUNTDOWN || blockState == GAME_ENDING || paused
				|| blockState == EMPTY) {
			/*
			 * Don't update the gameclock if nothing's going to happen on this frame.
			 */
		} else {
			gameClock += (long)(ls.frameLength()*1E6);
			scoreSystem.getScoreData().time = gameClock;
		}

		if(nanoToTargetTime < 0) System.out.println("Somehow the game went back in time.  Please report this if it happens a lot. ");


	}
	
	private void resetPauseInputs() {
		keyState.pressed[KeyConfig.Key.PAUSE.ordinal()] = false;
		pauseRequested = false;
		togglePauseRequested = false;
		unpauseRequested = false;
	}

	private synchronized void timeStep() {

		// An explicit pause request wins over a toggle, and a toggle wins over an unpause; each
		// resets every pause input so one request acts only once.
		if(pauseRequested) {
			pause();
			resetPauseInputs();
		} else {
			if(keyState.pressed[KeyConfig.Key.PAUSE.ordinal()] || togglePauseRequested) {
				togglePause();
				resetPauseInputs();
			} else {
				if(unpauseRequested) {
					unpause();
					resetPauseInputs();
				}
			}
		}

		if(paused) return;
		
		timer--;
		if(messageTimer <= 0 && !messageQueue.isEmpty()) {
			messageTimer = MESSAGE_DISPLAY_FRAMES;
			message = messageQueue.remove(0);
		} else if(messageTimer <= 0 && messageQueue.isEmpty()) {
			message = null;
		} else if(message != null) {
			messageTimer--;
		}

		if(keyState.pressed[KeyConfig.Key.SOFT_DROP.ordinal()] && keyState.held[KeyConfig.Key.SOFT_DROP.ordinal()]) {
			startSoftDropping();
		}

		if(softDropping && !keyState.held[KeyConfig.Key.SOFT_DROP.ordinal()]) {
			stopSoftDropping();
		}
		
		/*
		 * An immediate end request ends the game right away; an end after fall waits
		 * until the next spawn.
		 */
		if(blockState != GAME_ENDING && blockState != GAME_OVER && endGameRequested){
			startGameEnding();
		} else if(blockState == SPAWNING && endGameAfterFallRequested){
			startGameEnding();
		}

		
		
		if(blockState == COUNTDOWN) {
			newGameTimeStep();
		} else if(blockState == SPAWNING) {
			if(!didPreSpawnStep) {
				processPreSpawn();
				didPreSpawnStep = true;
			}
			spawningTimeStep();
			frameCount++;
			scoreSystem.framePassed(getGameState(), true);
			

		} else if(blockState == FALLING) {
			fallingTimeStep();
			frameCount++;
			scoreSystem.framePassed(getGameState(), true);

		} else if(blockState == LOCKING) {
			lockingTimeStep();
			frameCount++;
			scoreSystem.framePassed(getGameState(), true);

		} else if(blockState == FLASHING) {
			flashingTimeStep();
			frameCount++;
			scoreSystem.framePassed(getGameState(), false);

		} else if(blockState == COLLAPSING) {
			collapsingTimeStep();
			frameCount++;
			scoreSystem.framePassed(getGameState(), false);

		} else if(blockState == GAME_ENDING) {
			gameEndingTimeStep();
			//no frame advance here
		} else if(blockState == GAME_OVER) {
			gameOverTimeStep();
			//no frame advance here
		}

		if(blockState != GAME_OVER && blockState != EMPTY) {
			/*
			 * About every 30 seconds, add a frame that makes the replay update its game clock.
			 */
			
			if(frameCount != 0 && frameCount % (framesPerSecond*SECONDS_PER_FORCED_CLOCK_UPDATE_IN_REPLAY) == 0) {
				// The extra Replay.CLOCK marks this frame as one that forces the replay's game clock
				// to update.
				replay.addFrame(getGameState(), getKeyState(), getScore(), Replay.CLOCK);
			} else {
				replay.addFrame(getGameState(), getKeyState(), getScore());
			}
		}

		/*
		 * This cancels out all of the pressed keys.
		 * Some of these button inputs need to be processed multiple times,
		 * so wait until the frame is done to reset things.
		 */
		resetPressedStatus();

	}

	/**
	 * Counts down to the start of the game and then sets the state to spawning.
	 */
	private void newGameTimeStep() {
		
		// We need to give one additional second at the end here for it to start to count down
		double inverseFrameLength = 1000.0/ls.frameLength();
		// Rounds the remaining frames up to whole seconds so the countdown reads 3,2,1 instead of
		// 2,1,0; at a frame length of 16.67 ms (60 per second), timer 180 gives (180+59)/60 = 3
		// and timer 1 gives 1.
		int value = (int)((timer+inverseFrameLength-1.0)/inverseFrameLength); 
		
		if(previousCountdownValue != value) {
			game.countdownValueChanged(value);
			previousCountdownValue = value;
		}

		if(timer <= 0) {
			resetPressedStatus();
			blockState = SPAWNING;
			timer = ls.spawnDelay(getLevel());
		}
	}

	private boolean didPreSpawnStep = false;
	
	private Random targetClearRandomizer = new Random(System.currentTimeMillis());
	
	/**
	 * Called at the beginning of the spawn frame.
	 */
	private void processPreSpawn() {

		/*
		 *  Update the level, then reload the block generator, rotation system etc. if the level needs different ones.
		 */
		scoreSystem.updateLevel();

		loadBlockSystems();

		/*
		 *  Resize the graph if the current level uses a different size mode.
		 */
		if(graph.getSizeMode() != ls.sizeMode(getLevel()))
			graph = graph.getResizedGraph(ls.sizeMode(getLevel()), ls.rows(getLevel(), ls.sizeMode(getLevel())), ls.columns(getLevel(), ls.sizeMode(getLevel())));

		if(ls.rows(getLevel(), graph.getSizeMode()) != graph.visibleRowCount() || ls.columns(getLevel(), graph.getSizeMode()) != graph.visibleColCount()) {
			graph = new Graph(graph, ls.rows(getLevel(), graph.getSizeMode()), ls.columns(getLevel(), graph.getSizeMode()));
		}
		
		// One garbage line is added when the number of blocks fallen is one short of a multiple of
		// garbageSpeed; with speed 5 that happens after 4, 9, 14 and so on. A speed of 0 turns
		// this off.
		if(ls.garbageSpeed(getLevel()) != 0 && scoreSystem.getBlocksFallen() % ls.garbageSpeed(getLevel()) == ls.garbageSpeed(getLevel())-1)
			graph.addGarbageLines(ls.garbageType(getLevel()), 1, garbageBlockGenerator, blocks);

		// Garbage queued from other threads through addGarbageLines is applied only here, at the
		// pre-spawn step, so it never shifts a piece that is in play.
		while(pendingGarbageLines.peek() != null) {
			graph.addGarbageLine(pendingGarbageLines.getFirst());
			pendingGarbageLines.removeFirst();
		}

		if(ls.invertGraphEveryNBlocks(getLevel()) != 0) {
			if(scoreSystem.getBlocksFallen() % ls.invertGraphEveryNBlocks(getLevel()) == 0) {
				graph = graph.getInvertedGraph();
			}
		} else {
			if(graph.isInverted() != ls.invertGraph(getLevel())) {
				graph = graph.getInvertedGraph();
			}
		}

		if(ls.mirrorGraphEveryNBlocks(getLevel()) != 0) {
			if(scoreSystem.getBlocksFallen() % ls.mirrorGraphEveryNBlocks(getLevel()) == 0) {
				graph = graph.getMirroredGraph();
			}
		} else {
			if(graph.isMirrored() != ls.mirrorGraph(getLevel())) {
				graph = graph.getMirroredGraph();
			}
		}
		
		/*
		 * Only roll for a new target when no target is active and the game is still running.
		 */
		if(ls.targetFrequency(getLevel()) != 0 && currentTargetClear == 0 && getScore().message == Score.EndMessage.GAME_RUNNING) {
			// targetFrequency acts as a probability between 0 and 1; 0.25 means a roll from 1 to
			// 100 must be at most 25. The target is a number of lines from 1 to 4.
			if((targetClearRandomizer.nextInt(100)+1) <= 100*ls.targetFrequency(getLevel())) {
				currentTargetClear = targetClearRandomizer.nextInt(4)+1;
				messageQueue.add("Target Acquired: "+currentTargetClear+"!");
			}
		}
	}

	private void spawningTimeStep() {
		if(keyState.held[KeyConfig.Key.SHIFT_LEFT.ordinal()]) {
			// tick down the shift delay
			shiftDelayTimer--;
		}else if(keyState.held[KeyConfig.Key.SHIFT_RIGHT.ordinal()]) {

			shiftDelayTimer--;
		}

		if(timer <= 0) {

			didPreSpawnStep = false;
			startNextFall();
			/*
			 * Topping out leaves the spawn state, so only start falling if the game goes on.
			 */
			if(blockState != GAME_OVER && !endGameAfterFallRequested) 
				blockState = FALLING;
		}
	}

	private void fallingTimeStep() {

		processHolds();
		processRotations();
		processShifts();
		processDrops();

		/*
		 * Once the piece is locking, gravity is not processed here.
		 */
		if(blockState == LOCKING) {

			//Don't try another move.

		} else {

			double distanceMoved = processGravity();

			if(distanceMoved > 0) {
				lastMoveWasSpin = false;
			}

			// Moving less than a full increment means the piece hit something, so it starts
			// locking.
			if(distanceMoved < getInc()) {
				blockState = LOCKING;
				game.pieceLanded();

				if(keyState.held[KeyConfig.Key.SOFT_DROP.ordinal()] && ls.lockOnSoftLand(getLevel()) ) {
					//If we're soft dropping when we land and this setting is on, then lock the piece immediately.
					timer = 0;
				} else if(keyState.pressed[KeyConfig.Key.SOFT_DROP.ordinal()]) {
					//if soft drop was pressed while we were falling then we lock immediately as well
					timer = 0;
				} else if(keyState.pressed[KeyConfig.Key.HARD_DROP.ordinal()]) {
					//if hard drop was pressed while we were falling then we lock immediately as well
					timer = 0;
				} else {
					timer = ls.lockDelay(getLevel());
				}
			}
		}
	}

	private void lockingTimeStep() {

		processHolds();
		processRotations();
		processDrops();
		processShifts();


		// If the locking piece can fall again, for example after a shift off a ledge, it goes back
		// to falling.
		if(processGravity()>0) {
			blockState = FALLING;
		} else if(timer <= 0) {

			/*
			 * Lock delay is over, start flashing the piece.
			 */
			blockState = FLASHING;
			timer = ls.flashDelay(getLevel());
		}

	}

	private void flashingTimeStep() {
		if(timer <= 0) {
			addPiece(currentBlock, orientation, blockX, blockY);
			game.pieceLocked();

			boolean linesCleared = clearLines();

			if(linesCleared) {
				timer = ls.collapseDelay(getLevel());
				blockState = COLLAPSING;
				if(lastMoveWasSpin) {
					messageQueue.add(Blocks.getName(currentBlock)+"-Spin Clear!");
				}
				if(graph.isEmpty()) {
					messageQueue.add("Perfect!");
				}
			} else {
				timer = ls.spawnDelay(getLevel());
				blockState = SPAWNING;
				if(lastMoveWasSpin) {
					messageQueue.add(Blocks.getName(currentBlock)+"-Spin!!");
				}
			}
		}
	}

	private void collapsingTimeStep() {

		if(timer<=0) {

			int linesCollapsed = graph.collapse();

			if(ls.perfectMode(getLevel()))
				graph.adjustPunishmentLines(ls.perfectPenalties(getLevel())[linesCollapsed]);

			if(currentTargetClear != 0) {
				// A matching clear earns the reward and ends the target; any other collapse while
				// a target is active applies the penalty and keeps the target.
				if(linesCollapsed == currentTargetClear) {
					graph.adjustPunishmentLines(ls.targetReward(getLevel()));
					currentTargetClear = 0;
				} else {
					graph.adjustPunishmentLines(ls.targetPenalty(getLevel()));					
				}
			}
			
			resetPressedStatus();

			timer = (linesCollapsed > 0)?ls.spawnDelayAfterCollapse(getLevel()):ls.spawnDelay(getLevel());
			blockState = SPAWNING;

		}
	}

	private void gameEndingTimeStep() {

		if(timer<=60) {
		}

		if(timer<=0) {
			endGame();
		}
	}

	private void gameOverTimeStep() {
	}

	/**
	 * Makes the currentBlock behave for a single frame according to gravity.
	 * @return the distance the block moved down during this frame.
	 */
	private int processGravity() {
		int distanceMoved = 0;
		int lastRowTested = -50, currentRow = -50;
		
		
		while (distanceMoved < getInc()) {
			// Collision is only rechecked when the piece enters a new graph row, because positions
			// inside the same 256-unit row cover the same squares.
			currentRow = positionToGraph(blockX, blockY+1)[0];
			if(currentRow != lastRowTested && !canAddPiece(currentBlock, orientation, blockX, blockY+1)) {
				lastRowTested = currentRow;
				break;
			}
			blockY++;
			// Shifts during gravity are applied once per unit moved, so a fast fall can still
			// slide sideways on each step once the shift delay has run out.
			if(keyState.held[KeyConfig.Key.SHIFT_RIGHT.ordinal()] && shiftDelayTimer <= 0 ) {
				if(moveRight()) 
				{
					shiftDelayTimer = ls.shiftDelay(getLevel());
					game.pieceShifted();
				}
			}
			if(keyState.held[KeyConfig.Key.SHIFT_LEFT.ordinal()] && shiftDelayTimer <= 0) {

				if(moveLeft())
				{
					shiftDelayTimer = ls.shiftDelay(getLevel());
					game.pieceShifted();
				}
			}
			
			distanceMoved++;
		}
		
		if(keyState.held[KeyConfig.Key.SOFT_DROP.ordinal()]) {
			softDropFrameCount++;
		}
		return distanceMoved;
	}

	private void processHolds() {
		
		if(((!blockHeldThisDrop) && keyState.pressed[KeyConfig.Key.HOLD.ordinal()])
				|| 
				//hold is still held while the next piece spawns
				blockState == SPAWNING && keyState.held[KeyConfig.Key.HOLD.ordinal()]) {
						
			if(ls.holdToNext(getLevel())) {
				// In hold-to-next mode the current piece swaps with the front of the queue, and
				// heldBlock is left unchanged.
				Block tempCurrent = currentBlock;
				currentBlock = nextBlocks[0];
				nextBlocks[0] = tempCurrent;
			} else {
				Block tempCurrent = currentBlock;
				if(heldBlock != null) {
					currentBlock = heldBlock;
				} else {
					// With nothing held, the front of the queue becomes the current piece and the
					// queue moves up by one, with a new block added at the end.
					currentBlock = nextBlocks[0];
					for(int k = 0; k < nextBlocks.length-1; k++) {
						nextBlocks[k] = nextBlocks[k+1];
					}
					nextBlocks[nextBlocks.length-1] = blocks.getBlock(blockGenerator.getNextBlock());
				}
				heldBlock = tempCurrent;
			}
			resetBlockPosition();
			blockHeldThisDrop = true;
			game.pieceHeld();
		}
	}

	private void processRotations() {
		if(keyState.pressed[KeyConfig.Key.ROTATE_CCW.ordinal()]) {
			rotateCCW();
		} if(keyState.pressed[KeyConfig.Key.ROTATE_CCW_ALT.ordinal()]) {
			rotateCCW();	
		} if(keyState.pressed[KeyConfig.Key.ROTATE_CW.ordinal()]) {
			rotateCW();
		} if(keyState.pressed[KeyConfig.Key.FLIP.ordinal()]) {
			flip();
		}

	}

	/**
	 * Process firm drops, hard drops, and soft drops
	 * @return whether a firm drop or hard drop was pressed
	 */
	private boolean processDrops() {
		//pressing soft or hard drop while the piece is locking locks it at once
		if(keyState.pressed[KeyConfig.Key.SOFT_DROP.ordinal()] && blockState == LOCKING
			|| keyState.pressed[KeyConfig.Key.HARD_DROP.ordinal()] && blockState == LOCKING) {
			timer = 0;
			softDropFrameCount++;
		}
		if(keyState.pressed[KeyConfig.Key.HARD_DROP.ordinal()]) {
			hardDrop();
		}else if(keyState.pressed[KeyConfig.Key.FIRM_DROP.ordinal()]) {
			firmDrop();
		}

		return keyState.pressed[KeyConfig.Key.FIRM_DROP.ordinal()] || keyState.pressed[KeyConfig.Key.HARD_DROP.ordinal()];

	}

	private void processShifts() {
		// Jumps run only when the opposite jump key is neither held nor pressed, so pressing both
		// does nothing.
		if((keyState.held[KeyConfig.Key.JUMP_RIGHT.ordinal()] || keyState.pressed[KeyConfig.Key.JUMP_RIGHT.ordinal()])
				&& !keyState.held[KeyConfig.Key.JUMP_LEFT.ordinal()] && !keyState.pressed[KeyConfig.Key.JUMP_LEFT.ordinal()]) {
			int moveCount = 0;
			while(moveRight()) {
				moveCount++;
			}
			if(moveCount > 0) game.pieceShifted();
		}
		if((keyState.held[KeyConfig.Key.JUMP_LEFT.ordinal()] || keyState.pressed[KeyConfig.Key.JUMP_LEFT.ordinal()])
				&& !keyState.held[KeyConfig.Key.JUMP_RIGHT.ordinal()] && !keyState.pressed[KeyConfig.Key.JUMP_RIGHT.ordinal()]) {
			int moveCount = 0;
			while(moveLeft()) {
				moveCount++;
			}
			if(moveCount > 0) game.pieceShifted();
		}
		if(keyState.pressed[KeyConfig.Key.SHIFT_LEFT.ordinal()]) {
			// The pressed flag is cleared here so a later call in the same frame does not shift
			// again; the shift that follows uses the longer initial delay.
			keyState.pressed[KeyConfig.Key.SHIFT_LEFT.ordinal()] = false;
			if(moveLeft()) {
				game.pieceShifted();
				shiftDelayTimer = ls.initShiftDelay(getLevel());
			} else {
				// didn't shift!  Reset the delay.
				shiftDelayTimer = 0;
			}
		} else if(keyState.held[KeyConfig.Key.SHIFT_LEFT.ordinal()] && !keyState.held[KeyConfig.Key.SHIFT_RIGHT.ordinal()]) {
			// tick down the shift delay
			if(shiftDelayTimer > 0) shiftDelayTimer--;
			else shiftDelayTimer = 0;
			if(shiftDelayTimer <= 0) {
				if(moveLeft()) {
					shiftDelayTimer = ls.shiftDelay(getLevel());
					game.pieceShifted();
				}
			}
		}
		if(keyState.pressed[KeyConfig.Key.SHIFT_RIGHT.ordinal()]) {
			keyState.pressed[KeyConfig.Key.SHIFT_RIGHT.ordinal()] = false;
			if(moveRight()) {
				game.pieceShifted();
				shiftDelayTimer = ls.initShiftDelay(getLevel());
			} else {
				// didn't shift!  Reset the delay.
				shiftDelayTimer = 0;
			}
		} else if(keyState.held[KeyConfig.Key.SHIFT_RIGHT.ordinal()] && !keyState.held[KeyConfig.Key.SHIFT_LEFT.ordinal()]) {
			// tick down the shift delay
			if(shiftDelayTimer > 0) shiftDelayTimer--;
			else shiftDelayTimer = 0;
			if(shiftDelayTimer <= 0) {
				if(moveRight()) {
					shiftDelayTimer = ls.shiftDelay(getLevel());
					game.pieceShifted();
				}
			}
		}


	}

	/**
	 * Put the next block on the board and get ready for the player to play with it.
	 */
	private void startNextFall() {
		currentBlock = nextBlocks[0];
		for(int k = 0; k < nextBlocks.length-1; k++) {
			nextBlocks[k] = nextBlocks[k+1];
		}
		nextBlocks[nextBlocks.length-1] = blocks.getBlock(blockGenerator.getNextBlock());

		resetBlockPosition();
		floorKickCount = 0;
		softDropFrameCount = 0;
		largestFirmDrop = 0;
		blockHeldThisDrop = false;
		lastMoveWasSpin = false;
		game.pieceSpawned();
		if(ls.resetSoftDropEachFall(getLevel())) {
			stopSoftDropping();
		}


		/*
		 * Process holds before rotations, so that the initial rotation applies to the piece after the hold.
		 */
		if(keyState.held[KeyConfig.Key.HOLD.ordinal()]) {
			processHolds();
		}

		int originalOrient = orientation;

		/*
		 * Do the rotation if the player asks for it
		 */
		if(keyState.held[KeyConfig.Key.ROTATE_CW.ordinal()] && 
				!keyState.held[KeyConfig.Key.ROTATE_CCW.ordinal()] && !keyState.held[KeyConfig.Key.ROTATE_CCW_ALT.ordinal()] &&
				!keyState.held[KeyConfig.Key.FLIP.ordinal()])
		{
			rotateCW();

		} else if((keyState.held[KeyConfig.Key.ROTATE_CCW.ordinal()] || keyState.held[KeyConfig.Key.ROTATE_CCW_ALT.ordinal()])
				&& !keyState.held[KeyConfig.Key.ROTATE_CW.ordinal()] && !keyState.held[KeyConfig.Key.FLIP.ordinal()])
		{
			rotateCCW();
		} else if(keyState.held[KeyConfig.Key.FLIP.ordinal()] && !keyState.held[KeyConfig.Key.ROTATE_CW.ordinal()] && 
				!keyState.held[KeyConfig.Key.ROTATE_CCW.ordinal()] && !keyState.held[KeyConfig.Key.ROTATE_CCW_ALT.ordinal()])
		{
			flip();
		}

		/*
		 * If the piece rotated into a location where it overlaps another piece,
		 * return to the original orient.
		 */
		if(!canAddPiece(currentBlock, orientation, startDropX, startDropY + currentBlock.getInitialYOffset()*256)) {
			orientation = originalOrient;
		}

		if(!canAddPiece(currentBlock, orientation, startDropX, startDropY + currentBlock.getInitialYOffset()*256)) {
			/*
			 * Push the current piece back onto next queue for the topped out phase.
			 */
			for(int k = nextBlocks.length-1; k > 0; k--) {
				nextBlocks[k] = nextBlocks[k-1];
			}
			nextBlocks[0] = currentBlock;
			requestFormalEndGame(Score.EndMessage.TOPPED_OUT);
		} else {
			int distanceRemaining = getInc();
			double distanceMoved = processSpawnGravity();

			if(distanceMoved<distanceRemaining) {
				if(keyState.held[KeyConfig.Key.SOFT_DROP.ordinal()] && ls.lockOnSoftLand(getLevel()) ) {
					/*
					 * If we're soft dropping when we land and we spawn on the ground and this setting is on, then lock the piece immediately.
					 */
					timer = 0;
				} else {
					timer = ls.lockDelay(getLevel());
				}

				blockState = LOCKING;
				game.pieceLanded();
			}
		}
	}

	/**
	 * Makes the newly spawned block behave for a single frame according to gravity.
	 * @return the distance the block moved down during this frame.
	 */
	private int processSpawnGravity() {
		int distanceMoved = 0;
		while (distanceMoved < getInc()
				&&canAddPiece(currentBlock, orientation, blockX, blockY+1)
				) {
			blockY++;
			distanceMoved++;
		}

		if(keyState.held[KeyConfig.Key.SOFT_DROP.ordinal()]) {
			softDropFrameCount++;
		}
		return distanceMoved;
	}

	LinkedList<byte[]> pendingGarbageLines = new LinkedList<byte[]>();

	public void addGarbageLines(byte[] line) {
		pendingGarbageLines .add(line);
	}

	private void loadBlockSystems() {

		String newGen = ls.generatorType(getLevel());
		String newRotation = ls.rotationType(getLevel());
		String newBlocks = ls.blockFile(getLevel());

		// When the block file changes, the queued blocks are rebuilt from their types so they
		// refer to the new shapes.
		if(blocks == null || !newBlocks.matches(blockType)) {
			blocks = new Blocks(newBlocks);
			blockType = newBlocks;
			if(nextBlocks != null)
				for(int k = 0; k < nextBlocks.length; k++) { // forcibly replace the current queue blocks with references to the new shapes
					if(nextBlocks[k] != null) 
						nextBlocks[k] = blocks.getBlock(nextBlocks[k].getType());
				}
		}

		if(blockGenerator == null || !newGen.matches(generatorType)) {
			blockGenerator = BlockGenerator.getGenerator(newGen, blocks);
			generatorType = newGen;
		}
		// The garbage generator is only created once and is never replaced when the level changes
		// its generator type.
		if(garbageBlockGenerator == null) {
			garbageBlockGenerator = BlockGenerator.getGenerator(newGen, blocks);
		}
		if(rotationSystem == null || !newRotation.matches(rotationType)) {
			rotationSystem = RotationSystem.getRotationSystem(newRotation, this, ls);
			rotationType = newRotation;
		}
	}

	private void resetBlockPosition() {
		int[] startPosition = graphToPosition(
				ls.startDropRow(getLevel(), graph.getSizeMode()),
				ls.startDropCol(getLevel(), graph.getSizeMode())
				);

		startDropX = startPosition[0];
		startDropY = startPosition[1];
		blockX = startDropX;
		blockY = startDropY + currentBlock.getInitialYOffset()*256;
		orientation = 0;
		floorKickCount = 0;
	}

	private boolean clearLines() {

		int rowsRemoved = 0;
		// The first and last rows, and column 0, are left out of the scan.
		for(int r = 1; r < graph.rowCount()-1; r++) {

			// rows whose first column holds 9 are never cleared
			if(graph.getSquare(r, 1) != 9) {
				boolean fullRow = true;
				for(int c = 1; c < graph.colCount(); c++) {
					// a square of 10 is open, so the row is not full
					if(graph.getSquare(r, c) == 10) {
						fullRow = false;
						break;
					}
				}
				if(fullRow) {
					graph.clearRow(r);
					rowsRemoved++;
				}
			}
		}

		game.linesCleared(rowsRemoved, lastMoveWasSpin);

		if(rowsRemoved > 0) {
			return true;
		}
		return false;
	}

	/**
	 * Moves into game ending with a 60 frame timer, clearing only the end after fall request.
	 */
	private synchronized void endGameFormally() {
		blockState = GAME_ENDING;
		endGameAfterFallRequested = false;
		timer = 60;
		
		game.gameEnding();
	}

	/**
	 * Go into game ending, give 60 frames before actually ending the game.
	 * 
	 * As a bonus, the fact that endGameRequested = false makes it easy to tell that the request has been fulfilled.
	 */
	private synchronized void startGameEnding() {
		blockState = GAME_ENDING;
		endGameRequested = false;
		endGameAfterFallRequested = false;
		timer = 60;

		game.gameEnding();
	}

	/**
	 * Ends the game, adds the final frame to the replay and stops the game loop.
	 */
	private synchronized void endGame() {

		// The game clock is written to the score before the final replay frame, and the final
		// frame also carries the Replay.CLOCK marker.
		blockState = GAME_OVER;
		getScore().time = gameClock;

		replay.addFrame(getGameState(), getKeyState(), getScore(), Replay.CLOCK);
		keyState = new KeyState();

		stopRunning();
		
		game.gameEnded();
	}

	public synchronized void endGameRequested() {
		endGameRequested = true;
	}

	public synchronized void endGameAfterFall() {
		endGameAfterFallRequested = true;
	}

	@Override
	public synchronized boolean isPaused() {

		return paused;
	}

	private synchronized void setPause(boolean p) {

		// When blockState is GAME_OVER or EMPTY, pause is always forced off.
		if(blockState == GAME_OVER || blockState == EMPTY) paused = false;
		else {
			paused = p;
			
			if(paused) {
				game.gamePaused(getGameState());
			} else {
				game.gameUnpaused(getGameState());
			}
			
			if(paused) resetPressedStatus();
		}
	}

	private synchronized void togglePause() {
		setPause(!paused);
	}

	private synchronized void pause() {
		if(paused) {
			return; // already paused, noop
		}
		if(blockState == GAME_OVER || blockState == EMPTY){
			return;
		}
		
		setPause(true);
		
		// While paused, every held key but pause is released, so no input carries over from the
		// paused state.
		for(KeyConfig.Key key:KeyConfig.Key.values()) {
			if(!key.equals(KeyConfig.Key.PAUSE)) {
				keyState.held[key.ordinal()] = false;
			}
		}
	}

	private synchronized void unpause() {
		if(blockState == GAME_OVER)
			return;
		
		setPause(false);		
	}

	public synchronized boolean canShiftTo(Block block, int testOrient, int testX, int testY) {

		if(ls.realisticCollisions(getLevel())){
			if(!canAddPiece(block, testOrient, testX, testY)) return false;
			// With realistic collisions, a piece that sits part way between rows must also fit one
			// row (256 units) higher, since it covers both rows.
			if(testY % 256 != 0 && !canAddPiece(block, testOrient, testX, testY-256)) return false;			
			return true;
		}

		return canAddPiece(block, testOrient, testX, testY);
	}

	private void rotateCCW() {

		// Adding orientCount before the modulo keeps the result non-negative; from orientation 0
		// with 4 orientations this gives 3, not -1.
		int targetOrient = (orientation - 1 + currentBlock.orientCount()) % currentBlock.orientCount();

		doRotation(targetOrient);
	}


	// rotate the block on the graph clockwise
	private void rotateCW() {

		int targetOrient = (orientation + 1) % currentBlock.orientCount();

		doRotation(targetOrient);
	}

	private void flip() {

		int targetOrient = orientation;

		if(currentBlock.getType() == 4 || currentBlock.getType() == 5 || currentBlock.getType() == 3) {
			// Only block types 3, 4 and 5 flip by two orientations; any other type keeps its
			// orientation, so doRotation still runs with the current one.
			targetOrient = (orientation + 2) % 4;
		}

		doRotation(targetOrient);
	}

	private void doRotation(int targetOrient) {
		  RotationData rotationData = rotationSystem.getRotationOffsets(targetOrient);
		
		  if(rotationData != null) {
		
				// Upward kicks (negative yOffset) are refused once the level's floor kick limit is
				// reached; other rotations are not counted against it.
				if(rotationData.yOffset < 0 && floorKickCount >= ls.floorKickCount(getLevel())) {
					return;
				}
		
				orientation = targetOrient;
				blockX += rotationData.xOffset;
				blockY += rotationData.yOffset;
				if(rotationData.yOffset < 0)
					floorKickCount++;
		
				lastMoveWasSpin = rotationData.isSpin;
		
				game.pieceRotated();
		
				if(blockState == LOCKING && ls.resetLockOnRotate(getLevel()))
					resetLockTimer();
			}
	}

	public synchronized void newLevel() {
		loadBlockSystems();

		if(!ls.message(scoreSystem.getLevel()).equals("")) {
			messageQueue.add(ls.message(scoreSystem.getLevel()));
		}
		
		game.newLevel();
	}

	/**
	 * Restarts the lock delay; used after successful rotations and shifts while locking, if the level allows it.
	 */
	private void resetLockTimer() {
		timer = ls.lockDelay(getLevel());
	}

	/**
	 * Checks whether a piece could be added to the graph when its visual position is at pos[X, Y]
	 */
	private boolean canAddPiece(Block block, int orient, int pX, int pY) {

		int[] piecePos = positionToGraph(pX, pY);

		for(int blockRow = 0; blockRow < block.getShape(orient).length; blockRow++) {

			int[] currentRow = block.getShape(orient)[blockRow];
			for(int blockCol = 0; blockCol < currentRow.length; blockCol++) {

				int graphRow = piecePos[0] + blockRow;
				int graphCol = piecePos[1] + blockCol;

				/*
				 * If we're about to access an address off of the graph (which is acceptable if
				 * the active square is invisible!!!) just do nothing.
				 * If it's visible and off of the graph then we've reached an illegal place so we
				 * fail.
				 */
				if((graphRow < 0
						||
						graphRow >= graph.rowCount()
						||
						graphCol < 0
						||
						graphCol >= graph.colCount()
						)){
					// Squares of the shape that lie off the graph are allowed only when they are
					// empty in the shape; a filled square off the graph fails the fit.
					if(block.getShape(orient)[blockRow][blockCol]!=0){
						return false;
					}
					continue;
				}
				if(currentRow[blockCol] != 0) {
					// A square value of 10 means open, so any other value blocks the piece.
					if(graph.getSquare(graphRow, graphCol) != 10) {
						return false; // someone is already occupying this spot on the graph
					}
				}

			}
		}

		return true;
	}

	/**
	 * The 'currentblock' is being moved onto the active tetris graph at the given
	 * position.  It is not necessary to call this method on shifts or rotations, only
	 * call it when the block must be locked onto the playfield (it's lock delay has expired).
	 */
	private void addPiece(Block block, int orient, int pX, int pY) {

		int[] pos = positionToGraph(pX, pY);

		for(int r = 0; r < block.getShape(orient).length; r++) {
			for(int c = 0; c < block.getShape(orient)[r].length; c++) {

				int row = pos[0] + r;
				int col = pos[1] + c;

				if(block.getShape(orient)[r][c] == 1) {
					// setSquare may throw for squares off the graph; depending on the level, that
					// square is dropped or the game ends immediately as topped out.
					try{
						int addedType = block.getColorModeTranslation(ls.colorMode(getLevel())); 
						
						graph.setSquare(row, col, addedType);
					} catch (Exception e) {
						//tried to set a square off of the graph
						if(ls.truncateGraphOverflow(getLevel())){
							//the overflowing square is simply dropped
						}else{
							requestImmediateEndGame(Score.EndMessage.TOPPED_OUT);
						}
					}
				}

			}
		}

	}

	/**
	 * Given a position, returns the equivalent [row, column] of the tile on the graph.
	 * Each row is 256 position units tall; a partly entered row counts as the next row down.
	 */
	public static int[] positionToGraph(int posX, int posY) {
		int[] retMe = new int[2];
		if (posY >= 0) {
			// Rows are 256 position units tall and a partly entered row rounds down the screen;
			// for example posY 257 gives (257+255)/256 = 2, while 256 gives exactly 1. Negative
			// positions use truncating division instead, so -100 maps to row 0.
			retMe[0] = (posY+255) / 256;
		} else {
			retMe[0] = (posY+0) / 256;
		}
		retMe[1] = posX;

		return retMe;
	}

	public static int[] graphToPosition(int row, int col) {
		int[] retMe = new int[2];
		retMe[0] = col; // the column is used as is
		retMe[1] = row*256;
		return retMe;
	}

	/**
	 * @return true if a shift was successfully made
	 */
	private synchronized boolean moveLeft() {

		if(canShiftTo(currentBlock, orientation, blockX-1, blockY)) {
			blockX--; 
			lastMoveWasSpin = false;
			if(blockState == LOCKING && ls.resetLockOnShift(getLevel()))
				resetLockTimer();
			return true;
		}
		return false;
	}

	/**
	 * @return true if a shift was successfully made
	 */
	private synchronized boolean moveRight() {

		if(canShiftTo(currentBlock, orientation, blockX+1, blockY)) {
			blockX++; 
			lastMoveWasSpin = false;
			if(blockState == LOCKING && ls.resetLockOnShift(getLevel()))
				resetLockTimer();
			return true;
		}
		return false;
	}

	private synchronized void hardDrop() {
		firmDrop();
	}

	private synchronized void firmDrop() {

		//there are NO increments for a firm drop, just treat it as gravity except not cancelled by soft drop
		int distanceThisStep = 0;
		int distanceDropped = 0;
		// A firm drop repeats gravity steps until the piece stops, so one call carries it as far
		// down as it can go.
		while((distanceThisStep=processGravity())>0) {
			distanceDropped+=distanceThisStep;
		}

		if(distanceDropped > 0) {
			lastMoveWasSpin = false;
		}

		if(distanceDropped > largestFirmDrop){
			largestFirmDrop = distanceDropped;
		}
	}


	private boolean softDropIsSlower() {
		return ls.inc(getLevel()) > ls.softDropInc(getLevel());
	}

	private synchronized void startSoftDropping() {
		// Soft dropping only switches on when softDropInc is at least inc, so it never slows the
		// piece down.
		if(!softDropIsSlower())
			softDropping = true;
	}

	private synchronized void stopSoftDropping() {
		softDropping = false;
	}

	/**
	 * @return the current drop distance for a frame, based on soft dropping, size mode, and so on.
	 */
	private synchronized int getInc() {
		float modifier = 1.0f;
		// BIG graphs halve the increment and SMALL graphs double it; with inc 3 BIG gives
		// Math.round(1.5) = 2, and any result at or below 0 becomes 1.
		if(graph.getSizeMode() == Graph.Size.BIG){
			modifier = 0.5f;
		} else if(graph.getSizeMode() == Graph.Size.SMALL) {
			modifier = 2.0f;
		}

		int inc;
		if(softDropping) {
			inc = Math.round(ls.softDropInc(getLevel())*modifier);
		} else {
			inc = Math.round(ls.inc(getLevel())*modifier);
		}

		//never let inc be below 1.
		if(inc <= 0) inc = 1;
		return inc;
	}

	@Override
	public synchronized void keyPressed(KeyEvent e) {
		
		/*
		 * Any key other than F10 (121) makes the key release suppressor press and release F10.
		 */
		if(e.getKeyCode() != Jester.keyReleaseSuppressorKeyCode) {
			Jester.keyReleaseSuppressorGenerator.keyPress(Jester.keyReleaseSuppressorKeyCode);
			Jester.keyReleaseSuppressorGenerator.keyRelease(Jester.keyReleaseSuppressorKeyCode);			
		}
		
		int location = e.getKeyLocation();
		int value = e.getKeyCode();

		KeyConfig keyConfig = game.player.keyConfig;
		
		if(e.getKeyCode() == keyConfig.keyCode[KeyConfig.Key.PAUSE.ordinal()] && location == keyConfig.location[KeyConfig.Key.PAUSE.ordinal()]
				|| e.getKeyCode() == KeyEvent.VK_ESCAPE) {
			pausePressed();
		}

		/*
		 * Pause is handled above, so every other key is checked here.
		 */
		if(!paused) {
			for(KeyConfig.Key key:KeyConfig.Key.values()) {
				if(key.equals(KeyConfig.Key.PAUSE)) continue;

				if(value == keyConfig.keyCode[key.ordinal()] && location == keyConfig.location[key.ordinal()]) {
					buttonPressed(key);
				}					
			}
		}
	}

	@Override
	public synchronized void keyReleased(KeyEvent e) {
		int location = e.getKeyLocation();
		int value = e.getKeyCode();
		
		KeyConfig keyConfig = game.player.keyConfig;

		if(value == keyConfig.keyCode[KeyConfig.Key.PAUSE.ordinal()] && location == keyConfig.location[KeyConfig.Key.PAUSE.ordinal()]
				|| e.getKeyCode() == KeyEvent.VK_ESCAPE) {
			pauseReleased();
		}

		for(KeyConfig.Key key:KeyConfig.Key.values()) {
			if(key.equals(KeyConfig.Key.PAUSE)) continue;

			if(value == keyConfig.keyCode[key.ordinal()] && location == keyConfig.location[key.ordinal()])
				buttonReleased(key);
		}

	}


	private synchronized void pausePressed() {

		// A disabled pause key can still unpause, so the game cannot be stuck while paused.
		if(!paused && ls.buttonDisabled(getLevel(), KeyConfig.Key.PAUSE)){
			return;
		}

		if(!keyState.held[KeyConfig.Key.PAUSE.ordinal()]) {

			keyState.pressed[KeyConfig.Key.PAUSE.ordinal()] = true;
		}
		keyState.held[KeyConfig.Key.PAUSE.ordinal()] = true;

	}


	private synchronized void pauseReleased() {
		keyState.held[KeyConfig.Key.PAUSE.ordinal()] = false;
	}

	private synchronized void buttonPressed(KeyConfig.Key button) {

		if(isPaused()) return;

		if(blockState == GAME_OVER || blockState == EMPTY) return;

		if(ls.buttonDisabled(getLevel(), button))
			return;

		if(getScore().getSource() == Score.Source.SINGLEPLAYER && !ConfigManager.getCurrentPlayer().spData.buttonEnabled[button.ordinal()]) {
			return;
		}

		// pressed is set only on the first press of a button, so auto-repeat while it is held does
		// not count as another press for input or scoring.
		if(!keyState.held[button.ordinal()]) {

			keyState.pressed[button.ordinal()] = true;

			scoreSystem.keyPressed(button);
		}
		keyState.held[button.ordinal()] = true;
	}


	private synchronized void buttonReleased(KeyConfig.Key button) {

		if(ls.buttonDisabled(getLevel(), button))
			return;

		if(getScore().getSource() == Score.Source.SINGLEPLAYER && !ConfigManager.getCurrentPlayer().spData.buttonEnabled[button.ordinal()]) {
			return;
		}

		keyState.held[button.ordinal()] = false;
	}

	@Override
	public synchronized void requestUnpause() {
		unpauseRequested = true;
	}

	@Override
	public synchronized void requestPause() {
		pauseRequested = true;
	}

	@Override
	public synchronized int getLevel() {
		return scoreSystem.getLevel();
	}

	@Override
	public Score getScore() {
		return scoreSystem.getScoreData();
	}
	
	/**
	 * Pause is left alone, because timeStep needs its pressed flag to toggle the pause.
	 */
	synchronized void resetPressedStatus() {
		for(KeyConfig.Key key:KeyConfig.Key.values()) {
			if(!key.equals(KeyConfig.Key.PAUSE)){
				keyState.pressed[key.ordinal()] = false;
			}
		}
	}


	@Override
	public void requestImmediateEndGame(Score.EndMessage status) {
		getScore().message = status;
		endGameRequested = true;
	}


	@Override
	public void requestFormalEndGame(Score.EndMessage status) {
		
		// The end message is written at once, but the game keeps running until the next spawn
		// state.
		getScore().message = status;
		endGameAfterFallRequested = true;
	}



}
