/*
 * Builds scripted, non-interactive demonstrations of block-stacking rules. Each demo is a
 * DemoLogic holding a hand-written list of game frames, wrapped in a public GameRenderer. For
 * every demo, static fields create the DemoLogic and its renderer, then the static block that
 * follows names the logic and appends frames with addFrame. A frame can be added alone or paired
 * with the keys shown as held, a Score, or both. Frames are built by cloning the previous
 * GameState and changing only the fields that move: blockY in steps of 256 per row, blockX,
 * orientation, blockState and cells of the field graph. All of this runs during class
 * initialization in textual order, so the shared graphs (problemsGraph, zsjlGraph, rightSkimGraph
 * and the pre-move graphs) are filled by blocks that sit above the frames that clone them.
 */
package jester.singleplayer;

import jester.Blocks;
import jester.GameState;
import jester.Graph;
import jester.KeyState;
import jester.config.ConfigManager;
import jester.config.KeyConfig;
import jester.gui.GameRenderer;
import jester.logic.DemoLogic;
import jester.logic.Logic;
import jester.scoring.Score;

/**
 * All members are static and are set up by class initialization, so the first access to any public
 * demo field runs every static block in this class, from top to bottom.
 */
public class Demos {
	/*************************************************************************/
	//Title: BasicRules1
	//Shows how a block interacts with blocks in the well
	/*************************************************************************/
	private static DemoLogic basicRulesOneLogic = new DemoLogic(750);
	/**
	 * The renderer is created from the logic before the static block below adds any frames.
	 * ConfigManager.getCurrentPlayer() is read once, when the class initializes, not each time the
	 * demo is shown.
	 */
	public static GameRenderer basicRulesOneDemo = new GameRenderer(basicRulesOneLogic,ConfigManager.getCurrentPlayer());
	/**
	 * Four pieces, an L, a J, a T and an S, drop one after another and lock across row 24, which
	 * then fills and is cleared. Each step clones the previous frame, so the object already handed
	 * to addFrame is not the one being edited next.
	 */
	static
	{
	  //show the survival level and set the level's survival count
	  basicRulesOneLogic.getLevelSystem().setShowSurvivalLevel(true);
	  // Level 0 gets a survival count of 100. The Score objects below raise survivalLevel by one
	  // for each locked piece, so the counts passed with frames run from 1 to 4 in this demo.
	  basicRulesOneLogic.getLevelSystem().getLevel(0).survivalLevels=100;
	  //set the name
	  basicRulesOneLogic.setName("Basics");
	  //Start block out in its starting position.
	  GameState thisFrame = new GameState();
	  // FALLING marks a piece in play. Later frames switch to SPAWNING once a piece has been
	  // written into the graph, and back to FALLING when the next piece appears.
	  thisFrame.blockState = Logic.FALLING;
	  thisFrame.currentBlock = Blocks.defaultJesterBlocks.L_SHAPE;
	  thisFrame.orientation = 0;
      thisFrame.blockX = 4;
      // blockY is in 256ths of a row: 4*256 places the piece at row 4, and each later step of
      // 256*2 is a fall of two rows.
      thisFrame.blockY = 4*256;
	  // The opening frame is added with no KeyState and no Score.
	  basicRulesOneLogic.addFrame(thisFrame);
	  //fall two squares
	  for(int i=1;i<2;i++)
	  {
	    // The loop starts at 1 and stops below 2, so it makes a single pass and adds one frame,
	    // moving blockY from 4*256 to 6*256.
	    thisFrame = (GameState)thisFrame.clone();
	    thisFrame.blockY+=256*2;
	    basicRulesOneLogic.addFrame(thisFrame);
	  }
	  //hold rotate cw
      thisFrame = (GameState)thisFrame.clone();
	  // A fresh KeyState is built for each keyed frame, so a key marked in one frame is not left
	  // set in the next.
	  KeyState thisKeys=new KeyState();
	  // The key is shown held in this frame, and its effect, orientation 1, appears only in the
	  // following frame. This demo keeps that one-frame lag between a key and the change it causes
	  // throughout.
	  thisFrame.message="Rotate Pressed...";
	  thisFrame.blockY+=256*2;
	  thisKeys.held[KeyConfig.Key.ROTATE_CW.ordinal()]=true;
	  basicRulesOneLogic.addFrame(thisFrame,thisKeys);
      thisFrame = (GameState)thisFrame.clone();
	  thisKeys=new KeyState();
	  // One clockwise rotation takes orientation from 0 to 1. The second clockwise press, two
	  // frames later, takes it to 2.
	  thisFrame.orientation=1;
	  thisFrame.blockY+=256*2;
	  thisFrame.message="Block Rotates";
	  // Setting held to false on a new KeyState shows the key released, so this demo alternates a
	  // held frame and a released frame between the two clockwise rotations.
	  thisKeys.held[KeyConfig.Key.ROTATE_CW.ordinal()]=false;
	  basicRulesOneLogic.addFrame(thisFrame,thisKeys);
      thisFrame = (GameState)thisFrame.clone();
	  thisKeys=new KeyState();
	  thisFrame.blockY+=256*2;
	  // message is set to null so that the "Block Rotates" text, copied by the clone, is not shown
	  // in this frame or the ones cloned from it.
	  thisFrame.message=null;
	  thisKeys.held[KeyConfig.Key.ROTATE_CW.ordinal()]=true;
	  basicRulesOneLogic.addFrame(thisFrame,thisKeys);
      thisFrame = (GameState)thisFrame.clone();
	  thisKeys=new KeyState();
	  // blockY reaches 14*256 here, the starting point of the four-step fall that follows.
	  thisFrame.blockY+=256*2;
	  thisFrame.orientation=2;
	  thisKeys.held[KeyConfig.Key.ROTATE_CW.ordinal()]=false;
	  basicRulesOneLogic.addFrame(thisFrame,thisKeys);
	  // Four more falls of two rows each take blockY from 14*256 to 22*256 before the block locks.
	  for(int i=1;i<5;i++)
	  {
	    thisFrame = (GameState)thisFrame.clone();
	    thisFrame.blockY+=256*2;
	    basicRulesOneLogic.addFrame(thisFrame);
	  }
      //Now, lock the block into the field.
      thisFrame = (GameState)thisFrame.clone();
      // The first lock uses a new Score rather than a clone, so survivalLevel goes one above a new
      // Score's starting value. Each later lock clones the current Score first.
      Score thisScore=new Score();
      thisScore.survivalLevel++;
      // The lock is written by hand: the state turns to SPAWNING, and the piece's four cells go
      // into the graph where it rested at blockY 22*256.
      thisFrame.blockState = Logic.SPAWNING;
      // setSquare takes the row, then the column, and row 24 is the bottom row of the field. The L
      // in orientation 2 fills columns 4 to 6 of row 24 and column 6 of row 23, each with value 5,
      // the value used for every locked L in this file.
      thisFrame.graph.setSquare(24, 4, 5);
      thisFrame.graph.setSquare(24, 5, 5);
      thisFrame.graph.setSquare(24, 6, 5);
      thisFrame.graph.setSquare(23,6, 5);
	  thisFrame.message="Locked";
	  // This overload passes the Score with the frame. The same Score object is passed again with
	  // the frames that follow, until the next lock replaces it.
	  basicRulesOneLogic.addFrame(thisFrame,thisScore);
      //Start another block
      thisFrame = (GameState)thisFrame.clone();
      // The next piece restarts from the same spawn point as the first: blockX 4, blockY 4*256 and
      // orientation 0.
      thisFrame.blockState = Logic.FALLING;
      thisFrame.currentBlock = Blocks.defaultJesterBlocks.J_SHAPE;
      thisFrame.orientation = 0;
      thisFrame.blockX = 4;
      thisFrame.blockY = 4*256;
      // message is cleared so the "Locked" text copied by the clone does not carry over to the new
      // piece.
      thisFrame.message=null;
      basicRulesOneLogic.addFrame(thisFrame,thisScore);
      //Block J falls
      thisFrame = (GameState)thisFrame.clone();
      thisKeys=new KeyState();
      thisFrame.blockY+=256*2;
      // FLIP is held for one frame, and the next frame shows orientation 2. That is a half turn in
      // one step, rather than the two clockwise rotations used for the L.
      thisKeys.held[KeyConfig.Key.FLIP.ordinal()]=true;
      basicRulesOneLogic.addFrame(thisFrame,thisKeys,thisScore);
      thisFrame = (GameState)thisFrame.clone();
      thisFrame.blockY+=256*2;
      thisFrame.orientation=2;
      basicRulesOneLogic.addFrame(thisFrame,thisScore);
	  //Moves to the right.
	  thisFrame = (GameState)thisFrame.clone();
	  thisKeys=new KeyState();
	  thisFrame.blockY+=256*2;
	  // SHIFT_RIGHT is held across three frames. blockX rises once per frame starting one frame
	  // after the first press, going from 4 to 7.
	  thisKeys.held[KeyConfig.Key.SHIFT_RIGHT.ordinal()]=true;
	  basicRulesOneLogic.addFrame(thisFrame,thisKeys,thisScore);
	  thisFrame = (GameState)thisFrame.clone();
	  thisKeys=new KeyState();
	  thisFrame.blockY+=256*2;
	  thisFrame.blockX++;
	  thisKeys.held[KeyConfig.Key.SHIFT_RIGHT.ordinal()]=true;
	  basicRulesOneLogic.addFrame(thisFrame,thisKeys,thisScore);
	  thisFrame = (GameState)thisFrame.clone();
	  thisKeys=new KeyState();
	  thisFrame.blockY+=256*2;
	  thisFrame.blockX++;
	  thisKeys.held[KeyConfig.Key.SHIFT_RIGHT.ordinal()]=true;
	  basicRulesOneLogic.addFrame(thisFrame,thisKeys,thisScore);
	  thisFrame = (GameState)thisFrame.clone();
	  thisFrame.blockY+=256*2;
	  thisFrame.blockX++;
	  basicRulesOneLogic.addFrame(thisFrame,thisScore);
	  // Three more falls of two rows take blockY from 16*256 to 22*256, the same resting height as
	  // the first piece.
	  for(int i=0;i<3;i++)
	  {
	    thisFrame = (GameState)thisFrame.clone();
	    thisFrame.blockY+=256*2;
	    basicRulesOneLogic.addFrame(thisFrame);
	  }
	  //lock the block into the field.
      thisFrame = (GameState)thisFrame.clone();
      // Cloning the Score before the increment leaves the object passed with earlier frames at
      // survivalLevel 1; only the clone is raised to 2.
      thisScore=thisScore.clone();
      thisScore.survivalLevel++;
      thisFrame.blockState = Logic.SPAWNING;
      // The J in orientation 2 at blockX 7 fills columns 7 to 9 of row 24 and column 7 of row 23,
      // with value 4.
      thisFrame.graph.setSquare(24, 7, 4);
      thisFrame.graph.setSquare(23,7, 4);
      thisFrame.graph.setSquare(24, 8, 4);
      thisFrame.graph.setSquare(24, 9, 4);
	  basicRulesOneLogic.addFrame(thisFrame,thisScore);
      //Start another block
      thisFrame = (GameState)thisFrame.clone();
      thisFrame.blockState = Logic.FALLING;
      // The T spawns at the same point and orientation as the earlier pieces, carrying the Score
      // of 2.
      thisFrame.currentBlock = Blocks.defaultJesterBlocks.T_SHAPE;
      thisFrame.orientation = 0;
      thisFrame.blockX = 4;
      thisFrame.blockY = 4*256;
      thisFrame.message=null;
      basicRulesOneLogic.addFrame(thisFrame,thisScore);
      //Block T falls
      thisFrame = (GameState)thisFrame.clone();
      thisKeys=new KeyState();
      thisFrame.blockY+=256*2;
      // As with the J, FLIP held for one frame turns the T to orientation 2 in the following
      // frame.
      thisKeys.held[KeyConfig.Key.FLIP.ordinal()]=true;
      basicRulesOneLogic.addFrame(thisFrame,thisKeys,thisScore);
      thisFrame = (GameState)thisFrame.clone();
      thisFrame.blockY+=256*2;
      thisFrame.orientation=2;
      basicRulesOneLogic.addFrame(thisFrame,thisScore);
      //Moves to the left.
      thisFrame = (GameState)thisFrame.clone();
      thisKeys=new KeyState();
      thisFrame.blockY+=256*2;
      // SHIFT_LEFT is held for three frames, and blockX falls from 4 to 1 over the three frames
      // after the first press.
      thisKeys.held[KeyConfig.Key.SHIFT_LEFT.ordinal()]=true;
      basicRulesOneLogic.addFrame(thisFrame,thisKeys,thisScore);
      thisFrame = (GameState)thisFrame.clone();
      thisKeys=new KeyState();
      thisFrame.blockY+=256*2;
      thisFrame.blockX--;
      thisKeys.held[KeyConfig.Key.SHIFT_LEFT.ordinal()]=true;
      basicRulesOneLogic.addFrame(thisFrame,thisKeys,thisScore);
      thisFrame = (GameState)thisFrame.clone();
      thisKeys=new KeyState();
      thisFrame.blockY+=256*2;
      thisFrame.blockX--;
      thisKeys.held[KeyConfig.Key.SHIFT_LEFT.ordinal()]=true;
      basicRulesOneLogic.addFrame(thisFrame,thisKeys,thisScore);
      thisFrame = (GameState)thisFrame.clone();
      thisKeys=new KeyState();
      thisFrame.blockY+=256*2;
      thisFrame.blockX--;
      // The empty KeyState shows no key held in the frame where the last step left is applied.
      basicRulesOneLogic.addFrame(thisFrame,thisKeys,thisScore);
      for(int i=0;i<3;i++)
      {
        thisFrame = (GameState)thisFrame.clone();
        thisFrame.blockY+=256*2;
        basicRulesOneLogic.addFrame(thisFrame,thisScore);
      }
      //lock the block into the field.
      thisFrame = (GameState)thisFrame.clone();
      thisScore=thisScore.clone();
      thisScore.survivalLevel++;
      thisFrame.blockState = Logic.SPAWNING;
      // The T at blockX 1 fills columns 1 to 3 of row 24 and column 2 of row 23, with value 3. Row
      // 24 now lacks only column 10.
      thisFrame.graph.setSquare(24, 1, 3);
      thisFrame.graph.setSquare(23,2, 3);
      thisFrame.graph.setSquare(24, 2, 3);
      thisFrame.graph.setSquare(24, 3, 3);
      basicRulesOneLogic.addFrame(thisFrame,thisScore);
      //Start another block
      thisFrame = (GameState)thisFrame.clone();
      thisFrame.blockState = Logic.FALLING;
      // The S spawns with orientation 0 at blockX 4 and the Score of 3.
      thisFrame.currentBlock = Blocks.defaultJesterBlocks.S_SHAPE;
      thisFrame.orientation = 0;
      thisFrame.blockX = 4;
      thisFrame.blockY = 4*256;
      thisFrame.message=null;
      basicRulesOneLogic.addFrame(thisFrame,thisScore);
      //Block S falls
      thisFrame = (GameState)thisFrame.clone();
      thisKeys=new KeyState();
      thisFrame.blockY+=256*2;
      // ROTATE_CCW held for one frame shows the S at orientation 1 in the next frame.
      thisKeys.held[KeyConfig.Key.ROTATE_CCW.ordinal()]=true;
      basicRulesOneLogic.addFrame(thisFrame,thisKeys,thisScore);
      thisFrame = (GameState)thisFrame.clone();
      thisFrame.blockY+=256*2;
      thisFrame.orientation=1;
      basicRulesOneLogic.addFrame(thisFrame,thisScore);
      //Moves to the right.
      thisFrame = (GameState)thisFrame.clone();
      thisKeys=new KeyState();
      thisFrame.blockY+=256*2;
      // blockX climbs from 4 to 9 over five frames, further right than any other piece in this
      // demo, so the S's cells land in columns 9 and 10.
      thisKeys.held[KeyConfig.Key.SHIFT_RIGHT.ordinal()]=true;
      basicRulesOneLogic.addFrame(thisFrame,thisKeys,thisScore);
      thisFrame = (GameState)thisFrame.clone();
      thisKeys=new KeyState();
      thisFrame.blockY+=256*2;
      thisFrame.blockX++;
      thisKeys.held[KeyConfig.Key.SHIFT_RIGHT.ordinal()]=true;
      basicRulesOneLogic.addFrame(thisFrame,thisKeys,thisScore);
      thisFrame = (GameState)thisFrame.clone();
      thisKeys=new KeyState();
      thisFrame.blockY+=256*2;
      thisFrame.blockX++;
      thisKeys.held[KeyConfig.Key.SHIFT_RIGHT.ordinal()]=true;
      basicRulesOneLogic.addFrame(thisFrame,thisKeys,thisScore);
      // From here thisKeys is not replaced, so the same KeyState object with SHIFT_RIGHT held is
      // passed with each remaining falling frame, including the last one, where blockX no longer
      // changes.
      thisFrame = (GameState)thisFrame.clone();
      thisFrame.blockY+=256*2;
      thisFrame.blockX++;
      thisKeys.held[KeyConfig.Key.SHIFT_RIGHT.ordinal()]=true;
      basicRulesOneLogic.addFrame(thisFrame,thisKeys,thisScore);
      thisFrame = (GameState)thisFrame.clone();
      thisFrame.blockY+=256*2;
      thisFrame.blockX++;
      thisKeys.held[KeyConfig.Key.SHIFT_RIGHT.ordinal()]=true;
      basicRulesOneLogic.addFrame(thisFrame,thisKeys,thisScore);
      thisFrame = (GameState)thisFrame.clone();
      thisFrame.blockY+=256*2;
      thisFrame.blockX++;
      basicRulesOneLogic.addFrame(thisFrame,thisKeys,thisScore);
      thisFrame = (GameState)thisFrame.clone();
      // The final fall leaves blockX at 9 and blockY at 22*256.
      thisFrame.blockY+=256*2;
      basicRulesOneLogic.addFrame(thisFrame,thisKeys,thisScore);
      //lock the block into the field.
      thisFrame = (GameState)thisFrame.clone();
      thisScore=thisScore.clone();
      thisScore.survivalLevel++;
      thisFrame.blockState = Logic.SPAWNING;
      // The vertical S fills (24,10), (23,10), (23,9) and (22,9) with value 2. (24,10) was the
      // last empty cell of row 24, so the bottom row is now full.
      thisFrame.graph.setSquare(24, 10, 2);
      thisFrame.graph.setSquare(23, 10, 2);
      thisFrame.graph.setSquare(23, 9, 2);
      thisFrame.graph.setSquare(22,9, 2);
      basicRulesOneLogic.addFrame(thisFrame,thisScore);
      //clear the line.
      thisFrame = (GameState)thisFrame.clone();
      // Every column of row 24 is rewritten with 10 so the completed row shows for one frame
      // before it is removed. Columns 1 to 3 came from the T, 4 to 6 from the L, 7 to 9 from the
      // J, and 10 from the S.
      for(int c=1;c<=10;c++)
        thisFrame.graph.setSquare(24, c, 10);
      thisFrame.message="Line Cleared!";
      basicRulesOneLogic.addFrame(thisFrame,thisScore);
      //Drop the other rows.
      thisFrame = (GameState)thisFrame.clone();
      // collapse() runs on the next clone, so the previous frame still shows the marked row. The
      // cells that were above it drop in this frame.
      thisFrame.graph.collapse();
      thisFrame.message=null;
      basicRulesOneLogic.addFrame(thisFrame,thisScore);
      // The same frame object is added three times in a row, so the collapsed field holds for
      // three frames at the end of the demo.
      basicRulesOneLogic.addFrame(thisFrame,thisScore);
      basicRulesOneLogic.addFrame(thisFrame,thisScore);
	}
	/*************************************************************************/
	//Title: Structure
	//Shows how adventageous structure is
	/*************************************************************************/
    private static DemoLogic structureLogic = new DemoLogic(1000);
    public static GameRenderer structureDemo = new GameRenderer(structureLogic,ConfigManager.getCurrentPlayer());
    static
    {
	  //set the name
	  structureLogic.setName("Structure");
	  //Start block out in its starting position.
	  GameState firstFrame = new GameState();
	  firstFrame.blockState = Logic.FALLING;
	  firstFrame.currentBlock = Blocks.defaultJesterBlocks.I_SHAPE;
	  firstFrame.orientation = 1;
	  firstFrame.blockX = 8;
	  firstFrame.blockY = 8*256;
      // The field size comes from the level system for level 0 at Size.NORMAL, not from the fixed
      // 24 by 10 used by later demos. The rows and columns written below need at least 24 rows and
      // 10 columns.
      firstFrame.graph = new Graph(structureLogic.getLevelSystem().rows(0,Graph.Size.NORMAL),structureLogic.getLevelSystem().columns(0,Graph.Size.NORMAL)); 
      // y runs from 24 down to 17 and x from 1 to 9, so rows 17 to 24 are full except column 10,
      // leaving a well one column wide and eight rows deep.
      for(int y=24;y>16;y--)
        for(int x=1;x<10;x++)
          firstFrame.graph.setSquare(y,x,7);
      // Row 16 gets columns 1 to 3, 6 and 7, row 15 gets columns 1 and 2, and row 14 gets column
      // 1, giving a stepped surface on the left.
      firstFrame.graph.setSquare(16,1,7);
      firstFrame.graph.setSquare(16,2,7);
      firstFrame.graph.setSquare(16,3,7);
      firstFrame.graph.setSquare(16,6,7);
      firstFrame.graph.setSquare(16,7,7);
      firstFrame.graph.setSquare(15,1,7);
      firstFrame.graph.setSquare(15,2,7);
      firstFrame.graph.setSquare(14,1,7);
	  structureLogic.addFrame(firstFrame);
      GameState secondFrame = (GameState)firstFrame.clone();
      // blockY jumps from 8*256 straight to 21*256 in one frame, with no frames in between, which
      // is how the hard drop is shown.
      secondFrame.blockY=256*21;
      KeyState secondKeyState=new KeyState();
      // HARD_DROP is the only key in this file marked in pressed as well as held. Every other
      // keyed frame sets held alone.
      secondKeyState.pressed[KeyConfig.Key.HARD_DROP.ordinal()]=true;
      secondKeyState.held[KeyConfig.Key.HARD_DROP.ordinal()]=true;
      structureLogic.addFrame(secondFrame,secondKeyState);
      GameState thirdFrame = (GameState)secondFrame.clone();
      // COLLAPSING appears only in this demo. The other demos stay in SPAWNING while their
      // completed rows are marked.
      thirdFrame.blockState = Logic.COLLAPSING;
      // Rows 21 to 24, the four bottom rows, get 10 in columns 1 to 9. Column 10 of those rows is
      // not written in this frame.
      for(int y=24;y>20;y--)
        for(int x=1;x<10;x++)
          thirdFrame.graph.setSquare(y,x,10);
      structureLogic.addFrame(thirdFrame);
      GameState fourthFrame = (GameState)thirdFrame.clone();
      // fourthFrame is cloned from the marked frame, so collapse() works on a graph that already
      // holds the 10 values.
      fourthFrame.graph.collapse();
      structureLogic.addFrame(fourthFrame);
    }
    /*************************************************************************/
    //Title: Flat One
    //Shows how bad structure can be
    /*************************************************************************/
    private static DemoLogic flatOneLogic = new DemoLogic(1000);
    public static GameRenderer flatOneDemo = new GameRenderer(flatOneLogic,ConfigManager.getCurrentPlayer());
    /**
     * A single frame: an O piece above a stack whose top, rows 14 to 16, is uneven.
     */
    static
    {
      //set the name
      flatOneLogic.setName("Too Bumpy");
      //Start block out in its starting position.
      GameState firstFrame = new GameState();
      firstFrame.blockState = Logic.FALLING;
      firstFrame.currentBlock = Blocks.defaultJesterBlocks.O_SHAPE;
      firstFrame.blockX = 4;
      firstFrame.blockY = 8*256;
      firstFrame.graph = new Graph(flatOneLogic.getLevelSystem().rows(0,Graph.Size.NORMAL),flatOneLogic.getLevelSystem().columns(0,Graph.Size.NORMAL)); 
      // Rows 17 to 24 are filled in columns 1 to 9, the same base as the structure demo. Only the
      // cells placed above row 17 differ between these demos.
      for(int y=24;y>16;y--)
        for(int x=1;x<10;x++)
          firstFrame.graph.setSquare(y,x,7);
      // Row 16 is left open at columns 4 and 8 as well as 10, and rows 15 and 14 add cells at
      // columns 1, 2 and 6, so the top surface rises and falls several times across the width.
      firstFrame.graph.setSquare(16,1,7);
      firstFrame.graph.setSquare(16,2,7);
      firstFrame.graph.setSquare(16,3,7);
      firstFrame.graph.setSquare(16,5,7);
      firstFrame.graph.setSquare(16,6,7);
      firstFrame.graph.setSquare(16,7,7);
      firstFrame.graph.setSquare(16,9,7);
      firstFrame.graph.setSquare(15,6,7);
      
      firstFrame.graph.setSquare(15,2,7);
      firstFrame.graph.setSquare(15,1,7);
      firstFrame.graph.setSquare(14,2,7);
      flatOneLogic.addFrame(firstFrame);
    }
    /*************************************************************************/
    //Title: Flat Two
    //Good structure with a single pit
    /*************************************************************************/
    private static DemoLogic flatTwoLogic = new DemoLogic(1000);
    public static GameRenderer flatTwoDemo = new GameRenderer(flatTwoLogic,ConfigManager.getCurrentPlayer());
    /**
     * A single frame: an S above a surface level at row 16 across columns 1 to 9, with a few cells
     * standing on row 15.
     */
    static
    {
      //set the name
      flatTwoLogic.setName("Good");
      //Start block out in its starting position.
      GameState firstFrame = new GameState();
      firstFrame.blockState = Logic.FALLING;
      firstFrame.currentBlock = Blocks.defaultJesterBlocks.S_SHAPE;
      firstFrame.blockX = 4;
      firstFrame.blockY = 8*256;
      firstFrame.graph = new Graph(flatTwoLogic.getLevelSystem().rows(0,Graph.Size.NORMAL),flatTwoLogic.getLevelSystem().columns(0,Graph.Size.NORMAL)); 
      // This loop stops after y equals 16, so it fills one row more than the other flat demos:
      // rows 16 to 24 in columns 1 to 9.
      for(int y=24;y>15;y--)
        for(int x=1;x<10;x++)
          firstFrame.graph.setSquare(y,x,7);
      // (16,9) is overwritten with 10 after the loop set it to 7. Whichever setSquare call runs
      // last decides what a cell holds.
      firstFrame.graph.setSquare(16,9,10);
      // Row 15 gets cells at columns 1, 4 and 5 only.
      firstFrame.graph.setSquare(15,1,7);
      firstFrame.graph.setSquare(15,4,7);
      firstFrame.graph.setSquare(15,5,7);
      flatTwoLogic.addFrame(firstFrame);
    }
    /*************************************************************************/
    //Title: Flat Three
    //A very flat stucture
    /*************************************************************************/
    private static DemoLogic flatThreeLogic = new DemoLogic(1000);
    public static GameRenderer flatThreeDemo = new GameRenderer(flatThreeLogic,ConfigManager.getCurrentPlayer());
    /**
     * A single frame: a Z above a surface flat at row 17 apart from a block three cells wide and
     * two rows high at columns 1 to 3.
     */
    static
    {
      //set the name
      flatThreeLogic.setName("Too Flat");
      //Start block out in its starting position.
      GameState firstFrame = new GameState();
      firstFrame.blockState = Logic.FALLING;
      firstFrame.currentBlock = Blocks.defaultJesterBlocks.Z_SHAPE;
      firstFrame.blockX = 4;
      firstFrame.blockY = 8*256;
      firstFrame.graph = new Graph(flatThreeLogic.getLevelSystem().rows(0,Graph.Size.NORMAL),flatThreeLogic.getLevelSystem().columns(0,Graph.Size.NORMAL)); 
      for(int y=24;y>16;y--)
        for(int x=1;x<10;x++)
          firstFrame.graph.setSquare(y,x,7);
      // Rows 16 and 15 get columns 1 to 3 each, and every other column of the surface stays at row
      // 17.
      firstFrame.graph.setSquare(16,1,7);
      firstFrame.graph.setSquare(16,2,7);
      firstFrame.graph.setSquare(16,3,7);
      firstFrame.graph.setSquare(15,1,7);
      firstFrame.graph.setSquare(15,2,7);
      firstFrame.graph.setSquare(15,3,7);
      flatThreeLogic.addFrame(firstFrame);
    }
    /*************************************************************************/
    //Title: Flat Four
    //Structure with lots of holes and peaks
    /*************************************************************************/
    private static DemoLogic flatFourLogic = new DemoLogic(1000);
    public static GameRenderer flatFourDemo = new GameRenderer(flatFourLogic,ConfigManager.getCurrentPlayer());
    /**
     * A single frame: an L at blockY 5*256, one row lower than the other single-frame demos, above
     * a stack of tall towers and deep gaps.
     */
    static
    {
      //set the name
      flatFourLogic.setName("Peaks and Holes (bad)");
      //Start block out in its starting position.
      GameState firstFrame = new GameState();
      firstFrame.blockState = Logic.FALLING;
      firstFrame.currentBlock = Blocks.defaultJesterBlocks.L_SHAPE;
      firstFrame.blockX = 4;
      firstFrame.blockY = 5*256;
      firstFrame.graph = new Graph(flatFourLogic.getLevelSystem().rows(0,Graph.Size.NORMAL),flatThreeLogic.getLevelSystem().columns(0,Graph.Size.NORMAL)); 
      for(int y=24;y>16;y--)
        for(int x=1;x<10;x++)
          firstFrame.graph.setSquare(y,x,7);
      
      // For rows 16 up to 10, columns 1, 2, 4, 5, 8 and 9 are filled, building pairs of towers
      // seven rows tall with gaps at columns 3, 6, 7 and 10.
      for(int y=16;y>=10;y--)
      {
        firstFrame.graph.setSquare(y, 1, 7);
        firstFrame.graph.setSquare(y, 2, 7);
        firstFrame.graph.setSquare(y, 4, 7);
        firstFrame.graph.setSquare(y, 5, 7);
        firstFrame.graph.setSquare(y, 8, 7);
        firstFrame.graph.setSquare(y, 9, 7);
      }
      // (9,2) and (8,2) raise column 2 two rows above the towers, making row 8 the highest filled
      // point.
      firstFrame.graph.setSquare(9,2,7);
      firstFrame.graph.setSquare(8,2,7);
      
      // These calls, and those for (11,5), (10,5) and (10,9) below, overwrite with 10 cells that
      // the tower loop already set to 7.
      firstFrame.graph.setSquare(13,4,10);
      firstFrame.graph.setSquare(12,4,10);
      firstFrame.graph.setSquare(11,4,10);
      firstFrame.graph.setSquare(10,4,10);
      
      firstFrame.graph.setSquare(11,5,10);
      firstFrame.graph.setSquare(10,5,10);
      
      // (16,7) and (15,7) add two cells at the foot of the gap between the towers at columns 5 and
      // 8.
      firstFrame.graph.setSquare(16,7,7);
      firstFrame.graph.setSquare(15,7,7);
      
      firstFrame.graph.setSquare(10,9,10);
      flatFourLogic.addFrame(firstFrame);
    }
    
    /*************************************************************************/
    //Highest plateau... (Current pieces are three high, Bad) T-shapes mostly...
    /*************************************************************************/
    static Graph problemsGraph=new Graph(24,10);
    /**
     * Fills the shared problemsGraph once. The three Problems demos below each start from
     * problemsGraph.clone(), so this block has to stay above them to run first.
     */
    static
    {
      // Rows 17 to 24 are filled in columns 1 to 9, leaving column 10 open down to row 24.
      for(int y=24;y>=17;y--)
        for(int x=1;x<10;x++)
          problemsGraph.setSquare(y,x,7);
      // (18,8) and row 17 at columns 7 to 9 are then rewritten with 10, a T-shaped patch of three
      // cells across row 17 and one below them at column 8.
      problemsGraph.setSquare(18, 8, 10);
      problemsGraph.setSquare(17, 7 , 10);
      problemsGraph.setSquare(17, 8 , 10);
      problemsGraph.setSquare(17, 9 , 10);
      // Rows 16 to 13 build a step on the left: columns 1 to 3 on rows 14 to 16, column 1 on row
      // 13, and a single cell at (16,6).
      problemsGraph.setSquare(16, 1 , 7);
      problemsGraph.setSquare(16, 2 , 7);
      problemsGraph.setSquare(16, 3 , 7);
      problemsGraph.setSquare(16, 6 , 7);
      problemsGraph.setSquare(15, 1 , 7);
      problemsGraph.setSquare(15, 2 , 7);
      problemsGraph.setSquare(15, 3 , 7);
      problemsGraph.setSquare(14, 1 , 7);
      problemsGraph.setSquare(14, 2 , 7);
      problemsGraph.setSquare(14, 3 , 7);
      problemsGraph.setSquare(13, 1 , 7);
    }
    /*************************************************************************/
    //Title: Problems 1 (Worst position)
    //Shows bad stucture
    /*************************************************************************/
    private static DemoLogic problemsOneLogic = new DemoLogic(1000);
    public static GameRenderer problemsOneDemo = new GameRenderer(problemsOneLogic,ConfigManager.getCurrentPlayer());
    /**
     * The first of three placements of the same T on problemsGraph: the T is turned once and
     * dropped straight down at column 5.
     */
    static
    {
      //set the name
      problemsOneLogic.setName("Worst");
      //Start block out in its starting position.
      GameState firstFrame = new GameState();
      firstFrame.blockState = Logic.FALLING;
      firstFrame.currentBlock = Blocks.defaultJesterBlocks.T_SHAPE;
      firstFrame.blockX = 4;
      firstFrame.blockY = 4*256;
      firstFrame.orientation=0;
      // Each Problems demo takes problemsGraph.clone() instead of problemsGraph itself, so its
      // later setSquare calls are made on the object clone() returned.
      firstFrame.graph=problemsGraph.clone();
      problemsOneLogic.addFrame(firstFrame);
      GameState secondFrame=(GameState)firstFrame.clone();
      KeyState secondFrameKeys=new KeyState();
      // One ROTATE_CCW from orientation 0 is shown as orientation 3, in the same frame as the key
      // rather than one frame later.
      secondFrame.orientation=3;
      secondFrame.blockY=7*256;
      secondFrameKeys.held[KeyConfig.Key.ROTATE_CCW.ordinal()]=true;
      problemsOneLogic.addFrame(secondFrame, secondFrameKeys);
      GameState thirdFrame=(GameState)secondFrame.clone();
      // blockY goes from 7*256 to 14*256 in a single frame, skipping the rows in between.
      thirdFrame.blockY=14*256;
      problemsOneLogic.addFrame(thirdFrame);
      GameState fourthFrame=(GameState)thirdFrame.clone();
      // The T locks upright in column 5 on rows 14 to 16, with its side cell at (15,6), value 3.
      // It rests on the row-17 surface, and (16,6) sits directly below the side cell.
      fourthFrame.graph.setSquare(16, 5, 3);
      fourthFrame.graph.setSquare(15, 5, 3);
      fourthFrame.graph.setSquare(14, 5, 3);
      fourthFrame.graph.setSquare(15, 6, 3);
      fourthFrame.blockState=Logic.SPAWNING;
      // The locked frame is added three times so it stays on screen for three frames.
      problemsOneLogic.addFrame(fourthFrame);
      problemsOneLogic.addFrame(fourthFrame);
      problemsOneLogic.addFrame(fourthFrame);
    }
    /*************************************************************************/
    //Title: Problems 2 (Less bad Position)
    //Shows bad structure
    /*************************************************************************/
    private static DemoLogic problemsTwoLogic = new DemoLogic(1000);
    public static GameRenderer problemsTwoDemo = new GameRenderer(problemsTwoLogic,ConfigManager.getCurrentPlayer());
    /**
     * The T is turned counter-clockwise while shifting right, then dropped into the columns near
     * the right edge.
     */
    static
    {
      //set the name
      problemsTwoLogic.setName("Better, but Still Bad");
      //Start block out in its starting position.
      GameState firstFrame = new GameState();
      firstFrame.blockState = Logic.FALLING;
      firstFrame.currentBlock = Blocks.defaultJesterBlocks.T_SHAPE;
      firstFrame.blockX = 4;
      firstFrame.blockY = 4*256;
      firstFrame.orientation=0;
      firstFrame.graph=problemsGraph.clone();
      problemsTwoLogic.addFrame(firstFrame);
      GameState secondFrame=(GameState)firstFrame.clone();
      KeyState secondFrameKeys=new KeyState();
      secondFrame.orientation=3;
      secondFrame.blockY=7*256;
      // blockX starts at 4, becomes 5 in the frame with the turn, and becomes 7 after thirdFrame
      // adds 2.
      secondFrame.blockX++;
      secondFrameKeys.held[KeyConfig.Key.ROTATE_CCW.ordinal()]=true;
      secondFrameKeys.held[KeyConfig.Key.SHIFT_RIGHT.ordinal()]=true;
      problemsTwoLogic.addFrame(secondFrame, secondFrameKeys);
      GameState thirdFrame=(GameState)secondFrame.clone();
      KeyState thirdFrameKeys=new KeyState();
      thirdFrame.blockY=11*256;
      thirdFrame.blockX+=2;
      thirdFrameKeys.held[KeyConfig.Key.SHIFT_RIGHT.ordinal()]=true;
      problemsTwoLogic.addFrame(thirdFrame,thirdFrameKeys);
      // fourthFrame is cloned from secondFrame, not thirdFrame, so its blockX+=2 gives 7 again,
      // the same column as thirdFrame, while blockY moves on to 16*256.
      GameState fourthFrame=(GameState)secondFrame.clone();
      fourthFrame.blockY=16*256;
      fourthFrame.blockX+=2;
      problemsTwoLogic.addFrame(fourthFrame);
      // fifthFrame is cloned from thirdFrame, so it carries blockY 11*256 and blockX 7 from that
      // frame as the locked cells are written into its graph.
      GameState fifthFrame=(GameState)thirdFrame.clone();
      // The T locks upright in column 8 on rows 16 to 18, with its side cell at (17,9), value 3.
      // Three of these cells are among those problemsGraph had rewritten with 10.
      fifthFrame.graph.setSquare(16, 8, 3);
      fifthFrame.graph.setSquare(17, 8, 3);
      fifthFrame.graph.setSquare(18, 8, 3);
      fifthFrame.graph.setSquare(17, 9, 3);
      fifthFrame.blockState=Logic.SPAWNING;
      problemsTwoLogic.addFrame(fifthFrame);
      problemsTwoLogic.addFrame(fifthFrame);
    }
    /*************************************************************************/
    //Title: Problems 3 (Best Position)
    //Shows good structure
    /*************************************************************************/
    private static DemoLogic problemsThreeLogic = new DemoLogic(1000);
    public static GameRenderer problemsThreeDemo = new GameRenderer(problemsThreeLogic,ConfigManager.getCurrentPlayer());
    /**
     * The T keeps orientation 0 and is only shifted right, so it lands flat in the T-shaped patch.
     */
    static
    {
      //set the name
      problemsThreeLogic.setName("Best");
      //Start block out in its starting position.
      GameState firstFrame = new GameState();
      firstFrame.blockState = Logic.FALLING;
      firstFrame.currentBlock = Blocks.defaultJesterBlocks.T_SHAPE;
      firstFrame.blockX = 4;
      firstFrame.blockY = 4*256;
      firstFrame.orientation=0;
      firstFrame.graph=problemsGraph.clone();
      problemsThreeLogic.addFrame(firstFrame);
      GameState secondFrame=(GameState)firstFrame.clone();
      KeyState secondFrameKeys=new KeyState();
      secondFrame.blockY=7*256;
      // With no rotation, this frame holds only SHIFT_RIGHT. blockX goes 4, 5 and then 7, as in
      // the previous demo.
      secondFrame.blockX++;
      secondFrameKeys.held[KeyConfig.Key.SHIFT_RIGHT.ordinal()]=true;
      problemsThreeLogic.addFrame(secondFrame, secondFrameKeys);
      GameState thirdFrame=(GameState)secondFrame.clone();
      KeyState thirdFrameKeys=new KeyState();
      thirdFrame.blockY=11*256;
      thirdFrame.blockX+=2;
      thirdFrameKeys.held[KeyConfig.Key.SHIFT_RIGHT.ordinal()]=true;
      problemsThreeLogic.addFrame(thirdFrame,thirdFrameKeys);
      // As in the previous demo, fourthFrame is cloned from secondFrame, and its +2 brings blockX
      // to 7 again.
      GameState fourthFrame=(GameState)secondFrame.clone();
      fourthFrame.blockY=16*256;
      fourthFrame.blockX+=2;
      problemsThreeLogic.addFrame(fourthFrame);
      GameState fifthFrame=(GameState)thirdFrame.clone();
      // The T fills row 17 at columns 7 to 9 and (18,8), the four cells problemsGraph had
      // rewritten with 10. Rows 17 and 18 are then open only at column 10.
      fifthFrame.graph.setSquare(17, 7, 3);
      fifthFrame.graph.setSquare(17, 8, 3);
      fifthFrame.graph.setSquare(17, 9, 3);
      fifthFrame.graph.setSquare(18, 8, 3);
      fifthFrame.blockState=Logic.SPAWNING;
      problemsThreeLogic.addFrame(fifthFrame);
      problemsThreeLogic.addFrame(fifthFrame);
    }
    /*************************************************************************/
    //Highest plateau... (Current pieces are three high, bad) ZSJL pieces mostly...
    /*************************************************************************/
    static Graph zsjlGraph=new Graph(24,10);
    /**
     * Fills the shared zsjlGraph, rows 16 to 24 in columns 1 to 9, for the two ZSJL demos below,
     * which read it through clone().
     */
    static
    {
      for(int y=24;y>=16;y--)
        for(int x=1;x<10;x++)
          zsjlGraph.setSquare(y,x,7);
    }
    /*************************************************************************/
    //Title: ZSJL 1 (Worse)
    //Shows bad structure
    /*************************************************************************/
    private static DemoLogic zsjlOneLogic = new DemoLogic(1000);
    public static GameRenderer zsjlOneDemo = new GameRenderer(zsjlOneLogic,ConfigManager.getCurrentPlayer());
    /**
     * Two pieces in turn, an L and then the S shown as next, each placed so the surface ends
     * uneven.
     */
    static
    {
      zsjlOneLogic.setName("Worse");
      //Start block out in its starting position.
      GameState firstFrame = new GameState();
      firstFrame.blockState = Logic.FALLING;
      firstFrame.currentBlock = Blocks.defaultJesterBlocks.L_SHAPE;
      firstFrame.blockX = 4;
      firstFrame.blockY = 4*256;
      firstFrame.orientation=0;
      // nextBlocks[0] is set so the S shows as the coming piece while the L falls. It is set back
      // to null once the S becomes currentBlock.
      firstFrame.nextBlocks[0]=Blocks.defaultJesterBlocks.S_SHAPE;
      firstFrame.graph=zsjlGraph.clone();
      zsjlOneLogic.addFrame(firstFrame);
      GameState secondFrame=(GameState)firstFrame.clone();
      KeyState secondFrameKeys=new KeyState();
      secondFrame.orientation=3;
      secondFrame.blockY=7*256;
      secondFrameKeys.held[KeyConfig.Key.ROTATE_CCW.ordinal()]=true;
      zsjlOneLogic.addFrame(secondFrame, secondFrameKeys);
      GameState thirdFrame=(GameState)secondFrame.clone();
      KeyState thirdFrameKeys=new KeyState();
      // blockY jumps from 7*256 to 13*256 in a single frame.
      thirdFrame.blockY=13*256;
      zsjlOneLogic.addFrame(thirdFrame);
      GameState fourthFrame=(GameState)thirdFrame.clone();
      // The L locks upright in column 5 on rows 13 to 15 with a foot at (15,6), value 5, resting
      // on row 16, the top of zsjlGraph.
      fourthFrame.graph.setSquare(15, 6, 5);
      fourthFrame.graph.setSquare(15, 5, 5);
      fourthFrame.graph.setSquare(14, 5, 5);
      fourthFrame.graph.setSquare(13, 5, 5);
      fourthFrame.blockState=Logic.SPAWNING;
      zsjlOneLogic.addFrame(fourthFrame);
      // The S frame is a clone of firstFrame so it reuses that frame's spawn position, orientation
      // 0 and FALLING state. It then takes a clone of fourthFrame's graph so the locked L stays in
      // the field.
      GameState fifthFrame=(GameState)firstFrame.clone();
      fifthFrame.currentBlock=Blocks.defaultJesterBlocks.S_SHAPE;
      fifthFrame.graph=fourthFrame.graph.clone();
      fifthFrame.nextBlocks[0]=null;
      zsjlOneLogic.addFrame(fifthFrame);
      GameState sixthFrame=(GameState)fifthFrame.clone();
      KeyState sixthFrameKeys=new KeyState();
      sixthFrame.orientation=1;
      // ROTATE_CCW and SHIFT_RIGHT held together give orientation 1 and blockX 5 in this frame.
      // One more shift in the next frame brings blockX to 6.
      sixthFrame.blockX++;
      sixthFrame.blockY=7*256;
      sixthFrameKeys.held[KeyConfig.Key.ROTATE_CCW.ordinal()]=true;
      sixthFrameKeys.held[KeyConfig.Key.SHIFT_RIGHT.ordinal()]=true;
      zsjlOneLogic.addFrame(sixthFrame, sixthFrameKeys);
      GameState seventhFrame=(GameState)sixthFrame.clone();
      KeyState seventhFrameKeys=new KeyState();
      seventhFrame.blockY=13*256;
      seventhFrame.blockX++;
      seventhFrameKeys.held[KeyConfig.Key.SHIFT_RIGHT.ordinal()]=true;
      zsjlOneLogic.addFrame(seventhFrame,seventhFrameKeys);
      GameState eighthFrame=(GameState)seventhFrame.clone();
      // The S fills (15,7), (14,7), (14,6) and (13,6) with value 2, sitting on the L's foot.
      // Columns 5 to 7 now reach rows 13 and 14, while the rest of the surface stays at row 16.
      eighthFrame.graph.setSquare(15, 7, 2);
      eighthFrame.graph.setSquare(14, 7, 2);
      eighthFrame.graph.setSquare(14, 6, 2);
      eighthFrame.graph.setSquare(13, 6, 2);
      eighthFrame.blockState=Logic.SPAWNING;
      // The last frame is added twice so it holds for two frames.
      zsjlOneLogic.addFrame(eighthFrame);
      zsjlOneLogic.addFrame(eighthFrame);
    }
    /*************************************************************************/
    //Title: ZSJL 2 (Better)
    //Shows bad structure
    /*************************************************************************/
    private static DemoLogic zsjlTwoLogic = new DemoLogic(1000);
    public static GameRenderer zsjlTwoDemo = new GameRenderer(zsjlTwoLogic,ConfigManager.getCurrentPlayer());
    /**
     * The same two pieces as the first ZSJL demo, but the L is flipped and laid flat and the S
     * shifts left, so both end lower.
     */
    static
    {
      zsjlTwoLogic.setName("Better");
      //Start block out in its starting position.
      GameState firstFrame = new GameState();
      firstFrame.blockState = Logic.FALLING;
      firstFrame.currentBlock = Blocks.defaultJesterBlocks.L_SHAPE;
      firstFrame.blockX = 4;
      firstFrame.blockY = 4*256;
      firstFrame.orientation=0;
      firstFrame.nextBlocks[0]=Blocks.defaultJesterBlocks.S_SHAPE;
      firstFrame.graph=zsjlGraph.clone();
      zsjlTwoLogic.addFrame(firstFrame);
      GameState secondFrame=(GameState)firstFrame.clone();
      KeyState secondFrameKeys=new KeyState();
      // FLIP from orientation 0 shows 2 in the same frame the key is marked, unlike the
      // basic-rules demo, where each turn appears one frame later.
      secondFrame.orientation=2;
      secondFrame.blockY=7*256;
      secondFrameKeys.held[KeyConfig.Key.FLIP.ordinal()]=true;
      zsjlTwoLogic.addFrame(secondFrame, secondFrameKeys);
      GameState thirdFrame=(GameState)secondFrame.clone();
      KeyState thirdFrameKeys=new KeyState();
      thirdFrame.blockY=13*256;
      thirdFrame.blockX++;
      thirdFrameKeys.held[KeyConfig.Key.SHIFT_RIGHT.ordinal()]=true;
      zsjlTwoLogic.addFrame(thirdFrame,thirdFrameKeys);
      GameState fourthFrame=(GameState)thirdFrame.clone();
      // The flat L fills row 15 at columns 5 to 7 and (14,7), value 5, lying on the row-16
      // surface.
      fourthFrame.graph.setSquare(14, 7, 5);
      fourthFrame.graph.setSquare(15, 7, 5);
      fourthFrame.graph.setSquare(15, 6, 5);
      fourthFrame.graph.setSquare(15, 5, 5);
      fourthFrame.blockState=Logic.SPAWNING;
      zsjlTwoLogic.addFrame(fourthFrame);
      GameState fifthFrame=(GameState)firstFrame.clone();
      fifthFrame.currentBlock=Blocks.defaultJesterBlocks.S_SHAPE;
      fifthFrame.graph=fourthFrame.graph.clone();
      fifthFrame.nextBlocks[0]=null;
      zsjlTwoLogic.addFrame(fifthFrame);
      GameState sixthFrame=(GameState)fifthFrame.clone();
      KeyState sixthFrameKeys=new KeyState();
      // A single SHIFT_LEFT takes blockX from 4 to 3, with the S still at orientation 0.
      sixthFrame.blockX--;
      sixthFrame.blockY=7*256;
      sixthFrameKeys.held[KeyConfig.Key.SHIFT_LEFT.ordinal()]=true;
      zsjlTwoLogic.addFrame(sixthFrame, sixthFrameKeys);
      GameState seventhFrame=(GameState)sixthFrame.clone();
      KeyState seventhFrameKeys=new KeyState();
      // seventhFrameKeys is an empty KeyState, so the fall to 13*256 is shown with no key held.
      seventhFrame.blockY=13*256;
      zsjlTwoLogic.addFrame(seventhFrame,seventhFrameKeys);
      GameState eighthFrame=(GameState)seventhFrame.clone();
      // The flat S fills (15,3), (15,4), (14,4) and (14,5), value 2. Row 15 now runs from column 3
      // to 7, and the highest cells reach only row 14.
      eighthFrame.graph.setSquare(14, 5, 2);
      eighthFrame.graph.setSquare(14, 4, 2);
      eighthFrame.graph.setSquare(15, 3, 2);
      eighthFrame.graph.setSquare(15, 4, 2);
      eighthFrame.blockState=Logic.SPAWNING;
      zsjlTwoLogic.addFrame(eighthFrame);
      zsjlTwoLogic.addFrame(eighthFrame);
    }
    /*************************************************************************/
    //Title: Skimming One
    //Shows how holes must be made up during skim
    /*************************************************************************/
    private static DemoLogic skimmingOneLogic = new DemoLogic(1000);
    public static GameRenderer skimmingOneDemo = new GameRenderer(skimmingOneLogic,ConfigManager.getCurrentPlayer());
    /**
     * rightSkimGraph is shared by all six placements below, and each placement starts from
     * rightSkimGraph.clone().
     */
    private static Graph rightSkimGraph=new Graph(24,10);
    /**
     * Builds rightSkimGraph, then plays six separate placements (S, T, O, L, J and Z), each with
     * its own message and its own lock, mark and collapse frames.
     */
    static
    {
      //setup the graph
        for(int y=24;y>18;y--)
          for(int x=1;x<=9;x++)
          rightSkimGraph.setSquare(y,x,7);
        // Rows 19 to 24 are full in columns 1 to 9 from the loop above, and rows 15 to 18 in
        // columns 1 to 8. So column 10 is open from row 15 to 24, and column 9 from row 15 to 18.
        for(int y=18;y>14;y--)
          for(int x=1;x<=8;x++)
            rightSkimGraph.setSquare(y, x, 7);
        // Row 14 gets columns 1, 2, 5 and 6, which no placement below completes.
        rightSkimGraph.setSquare(14, 1, 7);
        rightSkimGraph.setSquare(14, 2, 7);
        rightSkimGraph.setSquare(14, 5, 7);
        rightSkimGraph.setSquare(14, 6, 7);
        //set the name
        skimmingOneLogic.setName("Right Side Skimming");
        //Start block out in its starting position.
        GameState firstFrame = new GameState();
        firstFrame.blockState = Logic.FALLING;
        firstFrame.currentBlock = Blocks.defaultJesterBlocks.S_SHAPE;
        // blockX 9 with orientation 1 puts the vertical S against the right edge, where it locks
        // in columns 9 and 10.
        firstFrame.blockX = 9;
        firstFrame.blockY = 6*256;
        firstFrame.orientation=1;
        firstFrame.graph=rightSkimGraph.clone();
        firstFrame.message="Two-Line Clear";
        Score sc=new Score();
        skimmingOneLogic.addFrame(firstFrame);
        GameState secondFrame=(GameState)firstFrame.clone();
        // The drop from 6*256 to 17*256 is shown as a single jump.
        secondFrame.blockY=17*256;
        skimmingOneLogic.addFrame(secondFrame);
        //put the block into the field
        GameState thirdFrame=(GameState)secondFrame.clone();
        // The S fills (19,10), (18,10), (18,9) and (17,9). Row 19 had only column 10 open and row
        // 18 only 9 and 10, so both become full, which is the two-line clear; row 17 still lacks
        // column 10.
        thirdFrame.graph.setSquare(19, 10, 2);
        thirdFrame.graph.setSquare(18, 10, 2);
        thirdFrame.graph.setSquare(18, 9, 2);
        thirdFrame.graph.setSquare(17, 9, 2);
        thirdFrame.blockState=Logic.SPAWNING;
        skimmingOneLogic.addFrame(thirdFrame);
        //line clear
        GameState fourthFrame=(GameState)thirdFrame.clone();
        // Rows 18 and 19 get 10 in every column, so they show as marked for one frame before
        // collapse() runs on the next clone.
        for(int y=18;y<=19;y++)
          for(int x=1;x<=10;x++)
            fourthFrame.graph.setSquare(y, x, 10);
        skimmingOneLogic.addFrame(fourthFrame);
        //collapse lines above
        GameState fifthFrame=(GameState)fourthFrame.clone();
        fifthFrame.graph.collapse();
        skimmingOneLogic.addFrame(fifthFrame);
        //Another example: one-line clear, tshape
        firstFrame = new GameState();
        firstFrame.blockState = Logic.FALLING;
        firstFrame.currentBlock = Blocks.defaultJesterBlocks.T_SHAPE;
        firstFrame.blockX = 8;
        firstFrame.blockY = 6*256;
        firstFrame.orientation=3;
        firstFrame.message="One-Line Clear";
        firstFrame.graph=rightSkimGraph.clone();
        skimmingOneLogic.addFrame(firstFrame);
        secondFrame=(GameState)firstFrame.clone();
        secondFrame.blockY=16*256;
        skimmingOneLogic.addFrame(secondFrame);
        //put the block into the field
        thirdFrame=(GameState)secondFrame.clone();
        // The T at orientation 3 fills column 9 on rows 16 to 18 and (17,10). Only row 17 gains
        // both of its missing cells, so one row clears, and rows 16 and 18 still lack column 10.
        thirdFrame.graph.setSquare(18, 9, 3);
        thirdFrame.graph.setSquare(17, 9, 3);
        thirdFrame.graph.setSquare(17, 10, 3);
        thirdFrame.graph.setSquare(16, 9, 3);
        thirdFrame.blockState=Logic.SPAWNING;
        skimmingOneLogic.addFrame(thirdFrame);
        //line clear
        fourthFrame=(GameState)thirdFrame.clone();
        for(int x=1;x<=10;x++)
          fourthFrame.graph.setSquare(17, x, 10);
        skimmingOneLogic.addFrame(fourthFrame);
        //collapse lines above
        fifthFrame=(GameState)fourthFrame.clone();
        fifthFrame.graph.collapse();
        skimmingOneLogic.addFrame(fifthFrame);

        //Another: two-line clear, OSHAPE
        firstFrame = new GameState();
        firstFrame.blockState = Logic.FALLING;
        firstFrame.currentBlock = Blocks.defaultJesterBlocks.O_SHAPE;
        firstFrame.blockX = 8;
        firstFrame.blockY = 6*256;
        firstFrame.graph=rightSkimGraph.clone();
        firstFrame.message="Two-Line Clear";
        skimmingOneLogic.addFrame(firstFrame);
        secondFrame=(GameState)firstFrame.clone();
        secondFrame.blockY=16*256;
        skimmingOneLogic.addFrame(secondFrame);
        //put the block into the field
        thirdFrame=(GameState)secondFrame.clone();
        // The O fills columns 9 and 10 of rows 17 and 18, value 0. Rows 15 to 18 were open only in
        // those two columns, so both rows become full.
        thirdFrame.graph.setSquare(18, 9, 0);
        thirdFrame.graph.setSquare(18, 10, 0);
        thirdFrame.graph.setSquare(17, 9, 0);
        thirdFrame.graph.setSquare(17, 10, 0);
        thirdFrame.blockState=Logic.SPAWNING;
        skimmingOneLogic.addFrame(thirdFrame);
        //line clear
        fourthFrame=(GameState)thirdFrame.clone();
        for(int y=17;y<=18;y++)
          for(int x=1;x<=10;x++)
            fourthFrame.graph.setSquare(y, x, 10);
        skimmingOneLogic.addFrame(fourthFrame);
        //collapse lines above
        fifthFrame=(GameState)fourthFrame.clone();
        fifthFrame.graph.collapse();
        skimmingOneLogic.addFrame(fifthFrame);

        //Another: three-line clear
        firstFrame = new GameState();
        firstFrame.blockState = Logic.FALLING;
        firstFrame.currentBlock = Blocks.defaultJesterBlocks.L_SHAPE;
        firstFrame.blockX = 9;
        firstFrame.blockY = 6*256;
        firstFrame.orientation=1;
        firstFrame.graph=rightSkimGraph.clone();
        firstFrame.message="Three-Line Clear";
        skimmingOneLogic.addFrame(firstFrame);
        secondFrame=(GameState)firstFrame.clone();
        secondFrame.blockY=18*256;
        skimmingOneLogic.addFrame(secondFrame);
        //put block into the field
        thirdFrame=(GameState)secondFrame.clone();
        // The vertical L fills column 10 on rows 18 to 20 and (18,9). Rows 19 and 20 needed only
        // column 10, and row 18 needed 9 and 10, so three rows clear.
        thirdFrame.graph.setSquare(18, 9, 5);
        thirdFrame.graph.setSquare(19, 10, 5);
        thirdFrame.graph.setSquare(18, 10, 5);
        thirdFrame.graph.setSquare(20, 10, 5);
        thirdFrame.blockState=Logic.SPAWNING;
        skimmingOneLogic.addFrame(thirdFrame);
        //line clear
        fourthFrame=(GameState)thirdFrame.clone();
        for(int y=18;y<=20;y++)
          for(int x=1;x<=10;x++)
            fourthFrame.graph.setSquare(y, x, 10);
        skimmingOneLogic.addFrame(fourthFrame);
        //collapse lines above
        fifthFrame=(GameState)fourthFrame.clone();
        fifthFrame.graph.collapse();
        skimmingOneLogic.addFrame(fifthFrame);

        //Another: JSHAPE UP 3
        firstFrame = new GameState();
        firstFrame.blockState = Logic.FALLING;
        firstFrame.currentBlock = Blocks.defaultJesterBlocks.J_SHAPE;
        firstFrame.blockX = 8;
        firstFrame.blockY = 6*256;
        firstFrame.orientation=3;
        firstFrame.graph=rightSkimGraph.clone();
        firstFrame.message="One-Line Clear";
        skimmingOneLogic.addFrame(firstFrame);
        secondFrame=(GameState)firstFrame.clone();
        secondFrame.blockY=16*256;
        skimmingOneLogic.addFrame(secondFrame);
        //put the block into the field
        thirdFrame=(GameState)secondFrame.clone();
        // The J fills column 9 on rows 16 to 18 and (16,10). Row 16 is the only row that also gets
        // column 10, so one row clears, and rows 17 and 18 keep a hole at column 10.
        thirdFrame.graph.setSquare(18, 9, 4);
        thirdFrame.graph.setSquare(17, 9, 4);
        thirdFrame.graph.setSquare(16, 10, 4);
        thirdFrame.graph.setSquare(16, 9, 4);
        thirdFrame.blockState=Logic.SPAWNING;
        skimmingOneLogic.addFrame(thirdFrame);
        //line clear
        fourthFrame=(GameState)thirdFrame.clone();
        for(int x=1;x<=10;x++)
          fourthFrame.graph.setSquare(16, x, 10);
        skimmingOneLogic.addFrame(fourthFrame);
        //collapse lines above
        fifthFrame=(GameState)fourthFrame.clone();
        fifthFrame.graph.collapse();
        skimmingOneLogic.addFrame(fifthFrame);

        //Another: ZSHAPE UP 1
        firstFrame = new GameState();
        firstFrame.blockState = Logic.FALLING;
        firstFrame.currentBlock = Blocks.defaultJesterBlocks.Z_SHAPE;
        firstFrame.blockX = 8;
        firstFrame.blockY = 6*256;
        firstFrame.graph=rightSkimGraph.clone();
        // Before the Z falls, column 9 is filled on rows 16 to 18 with 7. Column 9 is then open
        // only from row 15 up, and column 10 stays open from row 15 down.
        firstFrame.graph.setSquare(18, 9, 7);
        firstFrame.graph.setSquare(17, 9, 7);
        firstFrame.graph.setSquare(16, 9, 7);
        firstFrame.message="One-Line Clear";
        skimmingOneLogic.addFrame(firstFrame);
        secondFrame=(GameState)firstFrame.clone();
        secondFrame.blockY=13*256;
        skimmingOneLogic.addFrame(secondFrame);
        //put the block into the field
        thirdFrame=(GameState)secondFrame.clone();
        thirdFrame.blockState=Logic.SPAWNING;
        // The Z stops higher, at blockY 13*256, and fills (15,9), (15,10), (14,8) and (14,9). Row
        // 15 becomes full, row 14 still has gaps at columns 3, 4, 7 and 10, and column 10 stays
        // open below row 15.
        thirdFrame.graph.setSquare(15, 9, 1);
        thirdFrame.graph.setSquare(15, 10, 1);
        thirdFrame.graph.setSquare(14, 8, 1);
        thirdFrame.graph.setSquare(14, 9, 1);
        skimmingOneLogic.addFrame(thirdFrame);
        //line clear
        fourthFrame=(GameState)thirdFrame.clone();
        for(int x=1;x<=10;x++)
          fourthFrame.graph.setSquare(15, x, 10);
        skimmingOneLogic.addFrame(fourthFrame);
        //collapse lines above
        fifthFrame=(GameState)fourthFrame.clone();
        fifthFrame.graph.collapse();
        skimmingOneLogic.addFrame(fifthFrame);
    }
    /*************************************************************************/
    //Title: Spins J
    //Shows how spins work with J piece
    /*************************************************************************/
    private static DemoLogic spinsJLogic = new DemoLogic(1000);
    public static GameRenderer spinsJDemo = new GameRenderer(spinsJLogic,ConfigManager.getCurrentPlayer());
    /**
     * Four sequences of three frames each: a J is firm-dropped onto a low stack, rotated at the
     * bottom, and shown in the spot the turn moves it to.
     */
    static
    {
        //set the name
        spinsJLogic.setName("J Spins");
        //Start block out in its starting position.
        GameState firstFrame = new GameState();
        firstFrame.blockState = Logic.FALLING;
        firstFrame.currentBlock = Blocks.defaultJesterBlocks.J_SHAPE;
        firstFrame.blockX = 9;
        firstFrame.blockY = 5*256;
        firstFrame.orientation=1;
        // Each spin sequence starts on a fresh 24 by 10 graph rather than a shared one, so its
        // cells are laid out here from scratch.
        firstFrame.graph=new Graph(24,10);
        // Rows 21 to 24 are filled in columns 1 to 8, leaving columns 9 and 10 open. (24,8) and
        // (23,8) are then rewritten with 10; the next sequence rewrites (24,7), (24,8) and (23,7)
        // instead.
        for(int y=21;y<=24;y++)
          for(int x=1;x<=8;x++)
            firstFrame.graph.setSquare(y, x, 7);
        firstFrame.graph.setSquare(24, 8, 10);
        firstFrame.graph.setSquare(23, 8, 10);
        KeyState firstKeyState=new KeyState();
        // FIRM_DROP is held in the first frame of every spin sequence in this file. The next frame
        // already shows the piece low in the stack, at blockY 22*256 or 21*256.
        firstKeyState.held[KeyConfig.Key.FIRM_DROP.ordinal()]=true;
        spinsJLogic.addFrame(firstFrame,firstKeyState);
        GameState secondFrame = (GameState)firstFrame.clone();
        KeyState secondKeyState=new KeyState();
        secondFrame.blockY=22*256;
        secondKeyState.held[KeyConfig.Key.ROTATE_CW.ordinal()]=true;
        spinsJLogic.addFrame(secondFrame,secondKeyState);
        GameState thirdFrame = (GameState)secondFrame.clone();
        // After ROTATE_CW, the J goes from orientation 1 to 2 and blockX from 9 to 8. The move
        // comes with the turn, not from a shift key.
        thirdFrame.blockX--;
        thirdFrame.orientation=2;
        spinsJLogic.addFrame(thirdFrame);
        //alternative
        firstFrame = new GameState();
        firstFrame.blockState = Logic.FALLING;
        firstFrame.currentBlock = Blocks.defaultJesterBlocks.J_SHAPE;
        firstFrame.blockX = 9;
        firstFrame.blockY = 5*256;
        firstFrame.orientation=1;
        firstFrame.graph=new Graph(24,10);
        for(int y=21;y<=24;y++)
          for(int x=1;x<=8;x++)
            firstFrame.graph.setSquare(y, x, 7);
        firstFrame.graph.setSquare(24, 7, 10);
        firstFrame.graph.setSquare(24, 8, 10);
        firstFrame.graph.setSquare(23, 7, 10);
        firstKeyState=new KeyState();
        firstKeyState.held[KeyConfig.Key.FIRM_DROP.ordinal()]=true;
        spinsJLogic.addFrame(firstFrame,firstKeyState);
        secondFrame = (GameState)firstFrame.clone();
        secondKeyState=new KeyState();
        secondFrame.blockY=22*256;
        secondKeyState.held[KeyConfig.Key.ROTATE_CW.ordinal()]=true;
        spinsJLogic.addFrame(secondFrame,secondKeyState);
        thirdFrame = (GameState)secondFrame.clone();
        // This turn moves blockX by two columns, from 9 to 7, against one column in the first
        // sequence. The only other difference is the set of cells rewritten in rows 23 and 24.
        thirdFrame.blockX-=2;
        thirdFrame.orientation=2;
        spinsJLogic.addFrame(thirdFrame);
        //alternative two
        spinsJLogic.setName("J Spins");
        firstFrame = new GameState();
        firstFrame.blockState = Logic.FALLING;
        firstFrame.currentBlock = Blocks.defaultJesterBlocks.J_SHAPE;
        // blockX 1 starts this J at the left. The stack now fills columns 3 to 10, leaving columns
        // 1 and 2 open, and only (24,3) is rewritten with 10.
        firstFrame.blockX = 1;
        firstFrame.blockY = 5*256;
        firstFrame.orientation=1;
        firstFrame.graph=new Graph(24,10);
        for(int y=21;y<=24;y++)
          for(int x=3;x<=10;x++)
            firstFrame.graph.setSquare(y, x, 7);
        firstFrame.graph.setSquare(24, 3, 10);
        firstKeyState=new KeyState();
        firstKeyState.held[KeyConfig.Key.FIRM_DROP.ordinal()]=true;
        spinsJLogic.addFrame(firstFrame,firstKeyState);
        secondFrame = (GameState)firstFrame.clone();
        secondKeyState=new KeyState();
        secondFrame.blockY=22*256;
        secondKeyState.held[KeyConfig.Key.ROTATE_CW.ordinal()]=true;
        spinsJLogic.addFrame(secondFrame,secondKeyState);
        thirdFrame = (GameState)secondFrame.clone();
        // thirdKeyState is empty, so the settled frame shows no key held. blockX stays at 1 while
        // orientation becomes 2.
        KeyState thirdKeyState=new KeyState();
        thirdFrame.orientation=2;
        spinsJLogic.addFrame(thirdFrame,thirdKeyState);
          //alternative three
        spinsJLogic.setName("J Spins");
        firstFrame = new GameState();
        firstFrame.blockState = Logic.FALLING;
        firstFrame.currentBlock = Blocks.defaultJesterBlocks.J_SHAPE;
        firstFrame.blockX = 1;
        firstFrame.blockY = 5*256;
        firstFrame.orientation=1;
        firstFrame.graph=new Graph(24,10);
        for(int y=21;y<=24;y++)
          for(int x=3;x<=10;x++)
            firstFrame.graph.setSquare(y, x, 7);
        firstFrame.graph.setSquare(23, 3, 10);
        firstFrame.graph.setSquare(23, 4, 10);
        firstFrame.graph.setSquare(24, 4, 10);
        firstKeyState=new KeyState();
        firstKeyState.held[KeyConfig.Key.FIRM_DROP.ordinal()]=true;
        spinsJLogic.addFrame(firstFrame,firstKeyState);
        secondFrame = (GameState)firstFrame.clone();
        secondKeyState=new KeyState();
        secondFrame.blockY=22*256;
        // This sequence uses ROTATE_CCW, which takes orientation 1 to 0 and blockX from 1 to 2,
        // with (23,3), (23,4) and (24,4) rewritten beforehand.
        secondKeyState.held[KeyConfig.Key.ROTATE_CCW.ordinal()]=true;
        spinsJLogic.addFrame(secondFrame,secondKeyState);
        thirdFrame = (GameState)secondFrame.clone();
        thirdKeyState=new KeyState();
        thirdFrame.blockX++;
        thirdFrame.orientation=0;
        spinsJLogic.addFrame(thirdFrame,thirdKeyState);
    }
    /*************************************************************************/
    //Title: Spins L
    //Shows how spins work with L piece
    /*************************************************************************/
    private static DemoLogic spinsLLogic = new DemoLogic(1000);
    public static GameRenderer spinsLDemo = new GameRenderer(spinsLLogic,ConfigManager.getCurrentPlayer());
    static
    {
      //set the name
      spinsLLogic.setName("L Spins");
      //first spin from backwards
      GameState firstFrame = new GameState();
      firstFrame.blockState = Logic.FALLING;
      firstFrame.currentBlock = Blocks.defaultJesterBlocks.L_SHAPE;
      // blockX 0 is used for the L at the left edge, against a stack that fills columns 3 to 10.
      firstFrame.blockX = 0;
      firstFrame.blockY = 5*256;
      firstFrame.orientation=3;
      firstFrame.graph=new Graph(24,10);
      for(int y=21;y<=24;y++)
        for(int x=3;x<=10;x++)
          firstFrame.graph.setSquare(y, x, 7);
      firstFrame.graph.setSquare(24, 3, 10);
      firstFrame.graph.setSquare(23, 3, 10);
      KeyState firstKeyState=new KeyState();
      firstKeyState.held[KeyConfig.Key.FIRM_DROP.ordinal()]=true;
      spinsLLogic.addFrame(firstFrame,firstKeyState);
      GameState secondFrame = (GameState)firstFrame.clone();
      KeyState secondKeyState=new KeyState();
      secondFrame.blockY=22*256;
      secondKeyState.held[KeyConfig.Key.ROTATE_CCW.ordinal()]=true;
      spinsLLogic.addFrame(secondFrame,secondKeyState);
      GameState thirdFrame = (GameState)secondFrame.clone();
      // ROTATE_CCW takes the L from orientation 3 to 2 and blockX from 0 to 1.
      thirdFrame.blockX++;
      thirdFrame.orientation=2;
      spinsLLogic.addFrame(thirdFrame);
      //alternative
      firstFrame = new GameState();
      firstFrame.blockState = Logic.FALLING;
      firstFrame.currentBlock = Blocks.defaultJesterBlocks.L_SHAPE;
      firstFrame.blockX = 0;
      firstFrame.blockY = 5*256;
      firstFrame.orientation=3;
      firstFrame.graph=new Graph(24,10);
      for(int y=21;y<=24;y++)
        for(int x=3;x<=10;x++)
          firstFrame.graph.setSquare(y, x, 7);
      firstFrame.graph.setSquare(24, 4, 10);
      firstFrame.graph.setSquare(24, 3, 10);
      firstFrame.graph.setSquare(23, 4, 10);
      firstKeyState=new KeyState();
      firstKeyState.held[KeyConfig.Key.FIRM_DROP.ordinal()]=true;
      spinsLLogic.addFrame(firstFrame,firstKeyState);
      secondFrame = (GameState)firstFrame.clone();
      secondKeyState=new KeyState();
      secondFrame.blockY=22*256;
      secondKeyState.held[KeyConfig.Key.ROTATE_CCW.ordinal()]=true;
      spinsLLogic.addFrame(secondFrame,secondKeyState);
      thirdFrame = (GameState)secondFrame.clone();
      // blockX moves by two, from 0 to 2, for the same turn on this graph, where (24,3), (24,4)
      // and (23,4) are rewritten instead of (24,3) and (23,3).
      thirdFrame.blockX+=2;
      thirdFrame.orientation=2;
      spinsLLogic.addFrame(thirdFrame);
      //first spin
      firstFrame = new GameState();
      firstFrame.blockState = Logic.FALLING;
      firstFrame.currentBlock = Blocks.defaultJesterBlocks.L_SHAPE;
      // The mirrored layout: blockX 8, with the stack in columns 1 to 8 and the opening on the
      // right.
      firstFrame.blockX = 8;
      firstFrame.blockY = 5*256;
      firstFrame.orientation=3;
      firstFrame.graph=new Graph(24,10);
      for(int y=21;y<=24;y++)
        for(int x=1;x<=8;x++)
          firstFrame.graph.setSquare(y, x, 7);
      firstFrame.graph.setSquare(24, 8, 10);
      firstKeyState=new KeyState();
      firstKeyState.held[KeyConfig.Key.FIRM_DROP.ordinal()]=true;
      spinsLLogic.addFrame(firstFrame,firstKeyState);
      secondFrame = (GameState)firstFrame.clone();
      secondKeyState=new KeyState();
      secondFrame.blockY=22*256;
      secondKeyState.held[KeyConfig.Key.ROTATE_CW.ordinal()]=true;
      spinsLLogic.addFrame(secondFrame,secondKeyState);
      thirdFrame = (GameState)secondFrame.clone();
      KeyState thirdKeyState=new KeyState();
      // After the clockwise key, orientation is 2 and blockX stays at 8.
      thirdFrame.orientation=2;
      spinsLLogic.addFrame(thirdFrame,thirdKeyState);
      //alternative
      firstFrame = new GameState();
      firstFrame.blockState = Logic.FALLING;
      firstFrame.currentBlock = Blocks.defaultJesterBlocks.L_SHAPE;
      firstFrame.blockX = 8;
      firstFrame.blockY = 5*256;
      firstFrame.orientation=3;
      firstFrame.graph=new Graph(24,10);
      for(int y=21;y<=24;y++)
        for(int x=1;x<=8;x++)
          firstFrame.graph.setSquare(y, x, 7);
      firstFrame.graph.setSquare(24, 7, 10);
      firstFrame.graph.setSquare(23, 7, 10);
      firstFrame.graph.setSquare(23, 8, 10);
      firstKeyState=new KeyState();
      firstKeyState.held[KeyConfig.Key.FIRM_DROP.ordinal()]=true;
      spinsLLogic.addFrame(firstFrame,firstKeyState);
      secondFrame = (GameState)firstFrame.clone();
      secondKeyState=new KeyState();
      secondFrame.blockY=22*256;
      secondKeyState.held[KeyConfig.Key.ROTATE_CW.ordinal()]=true;
      spinsLLogic.addFrame(secondFrame,secondKeyState);
      thirdFrame = (GameState)secondFrame.clone();
      thirdKeyState=new KeyState();
      // With (24,7), (23,7) and (23,8) rewritten, the same clockwise key ends at orientation 0
      // with blockX moved from 8 to 7.
      thirdFrame.blockX--;
      thirdFrame.orientation=0;
      spinsLLogic.addFrame(thirdFrame,thirdKeyState);
    }
    /*************************************************************************/
    //Title: Spins T
    //Shows how spins work with T piece
    /*************************************************************************/
    private static DemoLogic spinsTLogic = new DemoLogic(1000);
    public static GameRenderer spinsTDemo = new GameRenderer(spinsTLogic,ConfigManager.getCurrentPlayer());
    static
    {
      //set the name
      spinsTLogic.setName("T Spins");
      //first spin
      GameState firstFrame = new GameState();
      firstFrame.blockState = Logic.FALLING;
      firstFrame.currentBlock = Blocks.defaultJesterBlocks.T_SHAPE;
      // blockX 8 with orientation 3 over a stack in columns 1 to 8, with only (24,8) rewritten
      // with 10.
      firstFrame.blockX = 8;
      firstFrame.blockY = 5*256;
      firstFrame.orientation=3;
      firstFrame.graph=new Graph(24,10);
      for(int y=21;y<=24;y++)
        for(int x=1;x<=8;x++)
          firstFrame.graph.setSquare(y, x, 7);
      firstFrame.graph.setSquare(24, 8, 10);
      KeyState firstKeyState=new KeyState();
      firstKeyState.held[KeyConfig.Key.FIRM_DROP.ordinal()]=true;
      spinsTLogic.addFrame(firstFrame,firstKeyState);
      GameState secondFrame = (GameState)firstFrame.clone();
      KeyState secondKeyState=new KeyState();
      secondFrame.blockY=22*256;
      secondKeyState.held[KeyConfig.Key.ROTATE_CCW.ordinal()]=true;
      spinsTLogic.addFrame(secondFrame,secondKeyState);
      GameState thirdFrame = (GameState)secondFrame.clone();
      // ROTATE_CCW from orientation 3 gives 2 with no change to blockX.
      thirdFrame.orientation=2;
      spinsTLogic.addFrame(thirdFrame);
      //alternative
      spinsTLogic.setName("T Spins");
      firstFrame = new GameState();
      firstFrame.blockState = Logic.FALLING;
      firstFrame.currentBlock = Blocks.defaultJesterBlocks.T_SHAPE;
      firstFrame.blockX = 8;
      firstFrame.blockY = 5*256;
      firstFrame.orientation=3;
      firstFrame.graph=new Graph(24,10);
      for(int y=21;y<=24;y++)
        for(int x=1;x<=8;x++)
          firstFrame.graph.setSquare(y, x, 7);
      // This time (23,8) is rewritten instead of (24,8), and the key used is FLIP.
      firstFrame.graph.setSquare(23, 8, 10);
      firstKeyState=new KeyState();
      firstKeyState.held[KeyConfig.Key.FIRM_DROP.ordinal()]=true;
      spinsTLogic.addFrame(firstFrame,firstKeyState);
      secondFrame = (GameState)firstFrame.clone();
      secondKeyState=new KeyState();
      secondFrame.blockY=22*256;
      secondKeyState.held[KeyConfig.Key.FLIP.ordinal()]=true;
      spinsTLogic.addFrame(secondFrame,secondKeyState);
      thirdFrame = (GameState)secondFrame.clone();
      // FLIP from orientation 3 gives 1 in the settled frame, with blockX left at 8.
      thirdFrame.orientation=1;
      spinsTLogic.addFrame(thirdFrame);
      //alternative 2
      spinsTLogic.setName("T Spins");
      firstFrame = new GameState();
      firstFrame.blockState = Logic.FALLING;
      firstFrame.currentBlock = Blocks.defaultJesterBlocks.T_SHAPE;
      firstFrame.blockX = 4;
      firstFrame.blockY = 5*256;
      // This sequence starts from orientation 1 at blockX 4 over a stack in columns 1 to 9. Six
      // cells around columns 4 to 6 on rows 21 to 23 are then rewritten with 10.
      firstFrame.orientation=1;
      firstFrame.graph=new Graph(24,10);
      for(int y=21;y<=24;y++)
        for(int x=1;x<=9;x++)
          firstFrame.graph.setSquare(y, x, 7);
      firstFrame.graph.setSquare(21, 4, 10);
      firstFrame.graph.setSquare(21, 5, 10);
      firstFrame.graph.setSquare(22, 4, 10);
      firstFrame.graph.setSquare(22, 5, 10);
      firstFrame.graph.setSquare(22, 6, 10);
      firstFrame.graph.setSquare(23, 5, 10);
      firstKeyState=new KeyState();
      firstKeyState.held[KeyConfig.Key.FIRM_DROP.ordinal()]=true;
      spinsTLogic.addFrame(firstFrame,firstKeyState);
      secondFrame = (GameState)firstFrame.clone();
      secondKeyState=new KeyState();
      // The firm drop stops at 21*256 here, one row higher than the other T sequences, and
      // ROTATE_CCW takes orientation 1 to 0 without moving blockX.
      secondFrame.blockY=21*256;
      secondKeyState.held[KeyConfig.Key.ROTATE_CCW.ordinal()]=true;
      spinsTLogic.addFrame(secondFrame,secondKeyState);
      thirdFrame = (GameState)secondFrame.clone();
      thirdFrame.orientation=0;
      spinsTLogic.addFrame(thirdFrame);
    }
    /*************************************************************************/
    //Title: Spins Z
    //Shows how spins work with Z piece
    /*************************************************************************/
    private static DemoLogic spinsZLogic = new DemoLogic(1000);
    public static GameRenderer spinsZDemo = new GameRenderer(spinsZLogic,ConfigManager.getCurrentPlayer());
    static
    {
      //set the name
      spinsZLogic.setName("Z Spins");
      //first spin
      GameState firstFrame = new GameState();
      firstFrame.blockState = Logic.FALLING;
      firstFrame.currentBlock = Blocks.defaultJesterBlocks.Z_SHAPE;
      // The Z starts at blockX 0, orientation 1, over a stack in columns 3 to 10 with (24,3)
      // rewritten.
      firstFrame.blockX = 0;
      firstFrame.blockY = 5*256;
      firstFrame.orientation=1;
      firstFrame.graph=new Graph(24,10);
      for(int y=21;y<=24;y++)
        for(int x=3;x<=10;x++)
          firstFrame.graph.setSquare(y, x, 7);
      firstFrame.graph.setSquare(24, 3, 10);
      KeyState firstKeyState=new KeyState();
      firstKeyState.held[KeyConfig.Key.FIRM_DROP.ordinal()]=true;
      spinsZLogic.addFrame(firstFrame,firstKeyState);
      GameState secondFrame = (GameState)firstFrame.clone();
      KeyState secondKeyState=new KeyState();
      secondFrame.blockY=22*256;
      secondKeyState.held[KeyConfig.Key.ROTATE_CCW.ordinal()]=true;
      spinsZLogic.addFrame(secondFrame,secondKeyState);
      GameState thirdFrame = (GameState)secondFrame.clone();
      thirdFrame.orientation=0;
      // ROTATE_CCW takes the Z to orientation 0 and blockX from 0 to 1.
      thirdFrame.blockX++;
      spinsZLogic.addFrame(thirdFrame);
      //alternative
      spinsZLogic.setName("Z Spins");
      firstFrame = new GameState();
      firstFrame.blockState = Logic.FALLING;
      firstFrame.currentBlock = Blocks.defaultJesterBlocks.Z_SHAPE;
      // The mirrored case: blockX 8 over a stack in columns 1 to 8, with (23,8) rewritten.
      firstFrame.blockX = 8;
      firstFrame.blockY = 5*256;
      firstFrame.orientation=1;
      firstFrame.graph=new Graph(24,10);
      for(int y=21;y<=24;y++)
        for(int x=1;x<=8;x++)
          firstFrame.graph.setSquare(y, x, 7);
      firstFrame.graph.setSquare(23, 8, 10);
      firstKeyState=new KeyState();
      firstKeyState.held[KeyConfig.Key.FIRM_DROP.ordinal()]=true;
      spinsZLogic.addFrame(firstFrame,firstKeyState);
      secondFrame = (GameState)firstFrame.clone();
      secondKeyState=new KeyState();
      secondFrame.blockY=22*256;
      secondKeyState.held[KeyConfig.Key.ROTATE_CCW.ordinal()]=true;
      spinsZLogic.addFrame(secondFrame,secondKeyState);
      thirdFrame = (GameState)secondFrame.clone();
      // Here the turn to orientation 0 leaves blockX at 8.
      thirdFrame.orientation=0;
      spinsZLogic.addFrame(thirdFrame);
    }
    /*************************************************************************/
    //Title: Spins S
    //Shows how spins work with S piece
    /*************************************************************************/
    private static DemoLogic spinsSLogic = new DemoLogic(1000);
    public static GameRenderer spinsSDemo = new GameRenderer(spinsSLogic,ConfigManager.getCurrentPlayer());
    static
    {
      //set the name
      spinsSLogic.setName("S Spins");
      //first spin
      GameState firstFrame = new GameState();
      firstFrame.blockState = Logic.FALLING;
      firstFrame.currentBlock = Blocks.defaultJesterBlocks.S_SHAPE;
      // The S starts at blockX 1, orientation 1, over a stack in columns 3 to 10 with (23,3)
      // rewritten; the counter-clockwise turn to 0 leaves blockX at 1.
      firstFrame.blockX = 1;
      firstFrame.blockY = 5*256;
      firstFrame.orientation=1;
      firstFrame.graph=new Graph(24,10);
      for(int y=21;y<=24;y++)
        for(int x=3;x<=10;x++)
          firstFrame.graph.setSquare(y, x, 7);
      firstFrame.graph.setSquare(23, 3, 10);
      KeyState firstKeyState=new KeyState();
      firstKeyState.held[KeyConfig.Key.FIRM_DROP.ordinal()]=true;
      spinsSLogic.addFrame(firstFrame,firstKeyState);
      GameState secondFrame = (GameState)firstFrame.clone();
      KeyState secondKeyState=new KeyState();
      secondFrame.blockY=22*256;
      secondKeyState.held[KeyConfig.Key.ROTATE_CCW.ordinal()]=true;
      spinsSLogic.addFrame(secondFrame,secondKeyState);
      GameState thirdFrame = (GameState)secondFrame.clone();
      thirdFrame.orientation=0;
      spinsSLogic.addFrame(thirdFrame);
      //alternative
      firstFrame = new GameState();
      firstFrame.blockState = Logic.FALLING;
      firstFrame.currentBlock = Blocks.defaultJesterBlocks.S_SHAPE;
      // The mirrored case: blockX 9 over a stack in columns 1 to 8 with (24,8) rewritten, where
      // the turn also moves blockX from 9 to 8.
      firstFrame.blockX = 9;
      firstFrame.blockY = 5*256;
      firstFrame.orientation=1;
      firstFrame.graph=new Graph(24,10);
      for(int y=21;y<=24;y++)
        for(int x=1;x<=8;x++)
          firstFrame.graph.setSquare(y, x, 7);
      firstFrame.graph.setSquare(24, 8, 10);
      firstKeyState=new KeyState();
      firstKeyState.held[KeyConfig.Key.FIRM_DROP.ordinal()]=true;
      spinsSLogic.addFrame(firstFrame,firstKeyState);
      secondFrame = (GameState)firstFrame.clone();
      secondKeyState=new KeyState();
      secondFrame.blockY=22*256;
      secondKeyState.held[KeyConfig.Key.ROTATE_CCW.ordinal()]=true;
      spinsSLogic.addFrame(secondFrame,secondKeyState);
      thirdFrame = (GameState)secondFrame.clone();
      thirdFrame.orientation=0;
      thirdFrame.blockX--;
      spinsSLogic.addFrame(thirdFrame);
    }
    /*************************************************************************/
    //Title: Spins I
    //Shows how spins work with I piece
    /*************************************************************************/
    private static DemoLogic spinsILogic = new DemoLogic(1000);
    public static GameRenderer spinsIDemo = new GameRenderer(spinsILogic,ConfigManager.getCurrentPlayer());
    static
    {
      //set the name
      spinsILogic.setName("I Spins");
      //first spin
      GameState firstFrame = new GameState();
      firstFrame.blockState = Logic.FALLING;
      firstFrame.currentBlock = Blocks.defaultJesterBlocks.I_SHAPE;
      // blockX -1 is allowed as a piece position even though the graph here is filled only in
      // columns 1 to 10.
      firstFrame.blockX = -1;
      firstFrame.blockY = 5*256;
      firstFrame.orientation=1;
      firstFrame.graph=new Graph(24,10);
      // Columns 2 to 10 are filled on rows 21 to 24, then (22,2), (22,3) and (22,4) are rewritten
      // with 10.
      for(int y=21;y<=24;y++)
        for(int x=2;x<=10;x++)
          firstFrame.graph.setSquare(y, x, 7);
      firstFrame.graph.setSquare(22, 2, 10);
      firstFrame.graph.setSquare(22, 3, 10);
      firstFrame.graph.setSquare(22, 4, 10);
      KeyState firstKeyState=new KeyState();
      firstKeyState.held[KeyConfig.Key.FIRM_DROP.ordinal()]=true;
      spinsILogic.addFrame(firstFrame,firstKeyState);
      GameState secondFrame = (GameState)firstFrame.clone();
      KeyState secondKeyState=new KeyState();
      secondFrame.blockY=21*256;
      secondKeyState.held[KeyConfig.Key.ROTATE_CCW.ordinal()]=true;
      spinsILogic.addFrame(secondFrame,secondKeyState);
      GameState thirdFrame = (GameState)secondFrame.clone();
      thirdFrame.orientation=0;
      thirdFrame.blockX+=2;
      spinsILogic.addFrame(thirdFrame);
      //alternative
      spinsILogic.setName("I Spins");
      firstFrame = new GameState();
      firstFrame.blockState = Logic.FALLING;
      firstFrame.currentBlock = Blocks.defaultJesterBlocks.I_SHAPE;
      // The mirrored case: blockX 8 over a stack in columns 1 to 9, with row 22 rewritten at
      // columns 7 to 9, and the turn moves blockX from 8 to 7.
      firstFrame.blockX = 8;
      firstFrame.blockY = 5*256;
      firstFrame.orientation=1;
      firstFrame.graph=new Graph(24,10);
      for(int y=21;y<=24;y++)
        for(int x=1;x<=9;x++)
          firstFrame.graph.setSquare(y, x, 7);
      firstFrame.graph.setSquare(22, 7, 10);
      firstFrame.graph.setSquare(22, 8, 10);
      firstFrame.graph.setSquare(22, 9, 10);
      firstKeyState=new KeyState();
      firstKeyState.held[KeyConfig.Key.FIRM_DROP.ordinal()]=true;
      spinsILogic.addFrame(firstFrame,firstKeyState);
      secondFrame = (GameState)firstFrame.clone();
      secondKeyState=new KeyState();
      secondFrame.blockY=21*256;
      secondKeyState.held[KeyConfig.Key.ROTATE_CCW.ordinal()]=true;
      spinsILogic.addFrame(secondFrame,secondKeyState);
      thirdFrame = (GameState)secondFrame.clone();
      thirdFrame.orientation=0;
      thirdFrame.blockX--;
      spinsILogic.addFrame(thirdFrame);
      //alternative two
      spinsILogic.setName("I Spins");
      firstFrame = new GameState();
      firstFrame.blockState = Logic.FALLING;
      firstFrame.currentBlock = Blocks.defaultJesterBlocks.I_SHAPE;
      firstFrame.blockX = 4;
      firstFrame.blockY = 5*256;
      firstFrame.orientation=1;
      firstFrame.graph=new Graph(24,10);
      // The x!=6 test leaves column 6 open on rows 21 to 24 while every other column from 1 to 10
      // is filled.
      for(int y=21;y<=24;y++)
        for(int x=1;x<=10;x++)
          if(x!=6)
          firstFrame.graph.setSquare(y, x, 7);
      firstFrame.graph.setSquare(22, 5, 10);
      firstFrame.graph.setSquare(22, 7, 10);
      firstFrame.graph.setSquare(22, 8, 10);
      firstKeyState=new KeyState();
      firstKeyState.held[KeyConfig.Key.FIRM_DROP.ordinal()]=true;
      spinsILogic.addFrame(firstFrame,firstKeyState);
      secondFrame = (GameState)firstFrame.clone();
      secondKeyState=new KeyState();
      secondFrame.blockY=21*256;
      secondKeyState.held[KeyConfig.Key.ROTATE_CCW.ordinal()]=true;
      spinsILogic.addFrame(secondFrame,secondKeyState);
      thirdFrame = (GameState)secondFrame.clone();
      thirdFrame.orientation=0;
      // On this graph the turn to orientation 0 moves blockX from 4 to 5.
      thirdFrame.blockX++;
      spinsILogic.addFrame(thirdFrame);
    }
    /*************************************************************************/
    //Title: Pre-Rotations
    //Shows how doing all the rotations ahead of time gives you all the possible rotations
    /*************************************************************************/
    private static DemoLogic preRotateLogic=new DemoLogic(1000);
    public static GameRenderer preRotateDemo = new GameRenderer(preRotateLogic,ConfigManager.getCurrentPlayer());
    /**
     * Declared without a value and assigned in the static block below before any frame clones it.
     */
    static Graph preRotateGraph;
    /**
     * Builds preRotateGraph, then shows the same L twice from one spawn frame: once falling with
     * no key held, and once with ROTATE_CCW held during spawning.
     */
    static
    {
      //set up the graph.
      preRotateGraph=new Graph(24,10);
      // Rows 16 to 24 are filled in columns 1 to 9. Then row 16 at columns 4 and 6 to 9, and
      // column 9 on rows 17 and 18, are rewritten with 10.
      for(int y=24;y>=16;y--)
        for(int x=1;x<10;x++)
          preRotateGraph.setSquare(y, x, 7);
      preRotateGraph.setSquare(16,4,10);
      preRotateGraph.setSquare(16,6,10);
      preRotateGraph.setSquare(16,7,10);
      preRotateGraph.setSquare(16,8,10);
      preRotateGraph.setSquare(16,9,10);
      preRotateGraph.setSquare(17,9,10);
      preRotateGraph.setSquare(18,9,10);
      
      //Set the name
      preRotateLogic.setName("Pre-Rotation");
      //First, you show the block just at spawn point.
      GameState firstFrame=new GameState();
      // The first frame is SPAWNING and sets only the next piece; currentBlock is left as a new
      // GameState has it.
      firstFrame.blockState=Logic.SPAWNING;
      firstFrame.blockX=4;
      firstFrame.blockY=4*256;
      firstFrame.orientation=0;
      //set the next block
      firstFrame.nextBlocks[0]=Blocks.defaultJesterBlocks.L_SHAPE;
      firstFrame.graph=preRotateGraph.clone();
      preRotateLogic.addFrame(firstFrame);
      //Now, start the block at that point withOUT the rotate keys pressed
      GameState secondFrame=(GameState)firstFrame.clone();
      secondFrame.blockState=Logic.FALLING;
      // The piece that started with no key is shown at 14*256 with orientation 0 and the Stuck!
      // message.
      secondFrame.blockY=14*256;
      secondFrame.currentBlock=Blocks.defaultJesterBlocks.L_SHAPE;
      secondFrame.nextBlocks[0]=null;
      secondFrame.message="Stuck!";
      //Add a frame with no keys pressed:
      preRotateLogic.addFrame(secondFrame);
      //Now, start the bock at that point WITH the rotate key held.
      GameState thirdFrame=(GameState)firstFrame.clone();
      KeyState thirdKeys=new KeyState();
      thirdKeys.held[KeyConfig.Key.ROTATE_CCW.ordinal()]=true;
      thirdFrame.message="Hold Rotate...";
      preRotateLogic.addFrame(thirdFrame,thirdKeys);
      //start the bock at the brink of the second block:
      GameState fourthFrame=(GameState)secondFrame.clone();
      fourthFrame.blockState=Logic.FALLING;
      fourthFrame.blockY=13*256;
      fourthFrame.currentBlock=Blocks.defaultJesterBlocks.L_SHAPE;
      fourthFrame.nextBlocks[0]=null;
      fourthFrame.orientation=3;
      fourthFrame.message="Freedom!";
      preRotateLogic.addFrame(fourthFrame);
    }
    /*************************************************************************/
    //Title: Pre-Charged Shifts
    //Shows how holding shift ahead of time charges the shift delay
    /*************************************************************************/
    private static DemoLogic preShiftLogic=new DemoLogic(500);
    public static GameRenderer preShiftDemo = new GameRenderer(preShiftLogic,ConfigManager.getCurrentPlayer());
    /**
     * Assigned in the block below, with the same cells as preRotateGraph, but kept as a separate
     * Graph.
     */
    static Graph preShiftGraph;
    /**
     * Uses preShiftGraph for a Z in two cases: shift held after the piece spawns, then shift held
     * before it spawns.
     */
    static
    {
      //set up the graph.
      preShiftGraph=new Graph(24,10);
      for(int y=24;y>=16;y--)
        for(int x=1;x<10;x++)
          preShiftGraph.setSquare(y, x, 7);
      preShiftGraph.setSquare(16,4,10);
      preShiftGraph.setSquare(16,6,10);
      preShiftGraph.setSquare(16,7,10);
      preShiftGraph.setSquare(16,8,10);
      preShiftGraph.setSquare(16,9,10);
      preShiftGraph.setSquare(17,9,10);
      preShiftGraph.setSquare(18,9,10);
      
      //Set the name
      preShiftLogic.setName("Pre-Shift-Charge");
      //First, you show the block just at spawn point.
      GameState firstFrame=new GameState();
      firstFrame.blockState=Logic.SPAWNING;
      firstFrame.blockX=4;
      firstFrame.blockY=4*256;
      firstFrame.orientation=0;
      //set the next block
      firstFrame.nextBlocks[0]=Blocks.defaultJesterBlocks.Z_SHAPE;
      firstFrame.graph=preShiftGraph.clone();
      preShiftLogic.addFrame(firstFrame);
      //Now, start the block at that point WITHOUT the shift keys pressed
      GameState secondFrame=(GameState)firstFrame.clone();
      secondFrame.blockState=Logic.FALLING;
      secondFrame.currentBlock=Blocks.defaultJesterBlocks.Z_SHAPE;
      secondFrame.nextBlocks[0]=null;
      // secondFrame keeps blockX 4 and blockY 4*256 from the spawn frame; only the state,
      // currentBlock and next piece change.
      preShiftLogic.addFrame(secondFrame);
      //Now, start the block and hold shift. If the user was holding shift from the last block, they should shift. This is called
      //"shift carry over"
      GameState thirdFrame=(GameState)secondFrame.clone();
      KeyState thirdKeys=new KeyState();
      thirdKeys.held[KeyConfig.Key.SHIFT_LEFT.ordinal()]=true;
      thirdFrame.message="Left (After Spawn)";
      preShiftLogic.addFrame(thirdFrame,thirdKeys);
      //advance the block again --- the carry over shift occurs!
      GameState fourthFrame=(GameState)thirdFrame.clone();
      KeyState fourthKeys=new KeyState();
      // SHIFT_LEFT was held in the previous frame. Here blockX moves from 4 to 3 and
      // shiftDelayTimer is set to 12.
      fourthFrame.blockX-=1;
      fourthFrame.shiftDelayTimer=12;
      fourthFrame.message="Shifts Immediately";
      fourthKeys.held[KeyConfig.Key.SHIFT_LEFT.ordinal()]=true;
      preShiftLogic.addFrame(fourthFrame,fourthKeys);
      //advance the block again with shift pressed --- a new delay
      GameState fifthFrame=(GameState)fourthFrame.clone();
      KeyState fifthKeys=new KeyState();
      // shiftDelayTimer counts down by 3 per frame, 12, 9, 6 and 3, while blockX stays at 3 with
      // the key still held.
      fifthFrame.shiftDelayTimer=9;
      fifthFrame.message="Shift Delay charges...";
      fifthKeys.held[KeyConfig.Key.SHIFT_LEFT.ordinal()]=true;
      preShiftLogic.addFrame(fifthFrame,fifthKeys);
      //advance the block again with shift pressed --- a new delay
      GameState sixthFrame=(GameState)fifthFrame.clone();
      KeyState sixthKeys=new KeyState();
      sixthFrame.shiftDelayTimer=6;
      sixthKeys.held[KeyConfig.Key.SHIFT_LEFT.ordinal()]=true;
      preShiftLogic.addFrame(sixthFrame,sixthKeys);
      //advance the block again with shift pressed --- a new delay
      GameState seventhFrame=(GameState)sixthFrame.clone();
      KeyState seventhKeys=new KeyState();
      seventhFrame.shiftDelayTimer=3;
      seventhKeys.held[KeyConfig.Key.SHIFT_LEFT.ordinal()]=true;
      preShiftLogic.addFrame(seventhFrame,seventhKeys);
      //advance the block again with shift pressed --- now it moves each time
      GameState eigthFrame=(GameState)seventhFrame.clone();
      KeyState eigthKeys=new KeyState();
      // When shiftDelayTimer reaches 0 the Z moves again. In each later frame with the key held,
      // blockX drops by one: from 3 to 2 here, then to 1 in ninthFrame.
      eigthFrame.shiftDelayTimer=0;
      eigthFrame.message="Shifts Every Frame";
      eigthFrame.blockX-=1;
      eigthKeys.held[KeyConfig.Key.SHIFT_LEFT.ordinal()]=true;
      preShiftLogic.addFrame(eigthFrame,eigthKeys);
      GameState ninthFrame=(GameState)eigthFrame.clone();
      KeyState ninthKeys=new KeyState();
      ninthFrame.shiftDelayTimer=0;
      ninthFrame.blockX-=1;
      ninthKeys.held[KeyConfig.Key.SHIFT_LEFT.ordinal()]=true;
      preShiftLogic.addFrame(ninthFrame,ninthKeys);
      //now, the user holds shift BEFORE the next block spawns.
      //start out with the old graph
      GameState tenthFrame=new GameState();
      tenthFrame.blockState=Logic.SPAWNING;
      tenthFrame.blockX=4;
      tenthFrame.blockY=4*256;
      tenthFrame.orientation=0;
      //set the next block
      tenthFrame.nextBlocks[0]=Blocks.defaultJesterBlocks.Z_SHAPE;
      tenthFrame.graph=preShiftGraph.clone();
      preShiftLogic.addFrame(tenthFrame);
      //now, press the shift key before the block spawns and watch.
      GameState eleventhFrame=(GameState)tenthFrame.clone();
      KeyState eleventhKeys=new KeyState();
      eleventhFrame.message="Left (Before Spawn)";
      eleventhKeys.held[KeyConfig.Key.SHIFT_LEFT.ordinal()]=true;
      // The key is held while the state is still SPAWNING, before any currentBlock is set.
      preShiftLogic.addFrame(eleventhFrame,eleventhKeys);
      //the block spawns with shift pressed and moves immediately
      GameState twelthFrame=(GameState)eleventhFrame.clone();
      KeyState twelthKeys=new KeyState();
      twelthFrame.blockState=Logic.FALLING;
      twelthFrame.currentBlock=Blocks.defaultJesterBlocks.Z_SHAPE;
      // On the first FALLING frame, blockX already drops from 4 to 3, with shiftDelayTimer left as
      // a new GameState has it and none of the countdown frames from the first case.
      twelthFrame.blockX-=1;
      twelthFrame.message="Shifts Every Frame";
      twelthFrame.nextBlocks[0]=null;
      twelthKeys.held[KeyConfig.Key.SHIFT_LEFT.ordinal()]=true;
      preShiftLogic.addFrame(twelthFrame,twelthKeys);
      //then, advance another frame and see that anytime you hold shift during spawning it is assumed
      GameState thirteenthFrame=(GameState)twelthFrame.clone();
      thirteenthFrame.blockX-=1;
      // twelthKeys is passed again with this frame and the next, so SHIFT_LEFT stays held while
      // blockX goes from 2 to 1.
      preShiftLogic.addFrame(thirteenthFrame,twelthKeys);
      //do it again
      GameState fourteenthFrame=(GameState)thirteenthFrame.clone();
      fourteenthFrame.blockX-=1;
      preShiftLogic.addFrame(fourteenthFrame,twelthKeys);
      
    }
    
    /*************************************************************************/
    //Title: Build 5
    //Shows how building works in a column
    /*************************************************************************/
    private static DemoLogic buildFiveLogic=new DemoLogic(1000);
    public static GameRenderer buildFiveDemo = new GameRenderer(buildFiveLogic,ConfigManager.getCurrentPlayer());
    /**
     * Assigned in the block below before either piece's spawn frame clones it.
     */
    private static Graph buildFiveGraph;
    /**
     * Builds a pyramid centred on column 5 and shows two pieces brought down onto it: an O, then
     * an L turned during spawning.
     */
    static
    {
      //set up the graph.
      buildFiveGraph=new Graph(24,10);
      // Rows 20 to 24 are filled in columns 1 to 9. Then row 19 at columns 3 to 7, row 18 at
      // columns 4 to 6 and row 17 at column 5 narrow to a single peak.
      for(int y=24;y>=20;y--)
        for(int x=1;x<10;x++)
          buildFiveGraph.setSquare(y, x, 7);
      buildFiveGraph.setSquare(19,3,7);
      buildFiveGraph.setSquare(19,4,7);
      buildFiveGraph.setSquare(19,5,7);
      buildFiveGraph.setSquare(19,6,7);
      buildFiveGraph.setSquare(19,7,7);
      
      buildFiveGraph.setSquare(18,4,7);
      buildFiveGraph.setSquare(18,5,7);
      buildFiveGraph.setSquare(18,6,7);
      
      buildFiveGraph.setSquare(17,5,7);
      
      //First, you show the block just at spawn point.
      GameState firstFrame=new GameState();
      buildFiveLogic.setName("Build Column Five");
      firstFrame.blockState=Logic.SPAWNING;
      firstFrame.blockX=4;
      firstFrame.blockY=4*256;
      firstFrame.orientation=0;
      //set the next block
      firstFrame.nextBlocks[0]=Blocks.defaultJesterBlocks.O_SHAPE;
      firstFrame.graph=buildFiveGraph.clone();
      buildFiveLogic.addFrame(firstFrame);
      //Now, start the block at that point
      GameState secondFrame=(GameState)firstFrame.clone();
      secondFrame.blockState=Logic.FALLING;
      secondFrame.currentBlock=Blocks.defaultJesterBlocks.O_SHAPE;
      secondFrame.nextBlocks[0]=null;
      secondFrame.message="Can move both ways";
      // The O appears at 14*256 in the same frame it starts falling, with no frames in between.
      secondFrame.blockY=14*256;
      buildFiveLogic.addFrame(secondFrame);
      
      //Show an L piece:
      firstFrame=new GameState();
      firstFrame.blockState=Logic.SPAWNING;
      firstFrame.blockX=4;
      firstFrame.blockY=4*256;
      firstFrame.orientation=0;
      //set the next block
      firstFrame.nextBlocks[0]=Blocks.defaultJesterBlocks.L_SHAPE;
      firstFrame.graph=buildFiveGraph.clone();
      buildFiveLogic.addFrame(firstFrame);
      //Now, pre-rotate before the block starts
      secondFrame=(GameState)firstFrame.clone();
      KeyState secondKeys=new KeyState();
      secondFrame.message="Pre-rotate...";
      secondKeys.held[KeyConfig.Key.ROTATE_CCW.ordinal()]=true;
      // ROTATE_CCW is held while the state is still SPAWNING, as in the pre-rotation demo.
      buildFiveLogic.addFrame(secondFrame,secondKeys);
      //and let him take it down:
      GameState thirdFrame=(GameState)firstFrame.clone();
      thirdFrame.blockState=Logic.FALLING;
      thirdFrame.currentBlock=Blocks.defaultJesterBlocks.L_SHAPE;
      thirdFrame.orientation=3;
      thirdFrame.nextBlocks[0]=null;
      thirdFrame.message="Can move both ways";
      thirdFrame.blockY=14*256;
      buildFiveLogic.addFrame(thirdFrame);
    }
}
