/*
 * Holds one game's mutable state in public fields: graph, current, held and upcoming blocks,
 * position, timers, pause flag and message. Its clone copies these fields reflectively,
 * duplicating blocks, graph and block set so the copy can change them apart from the original.
 */
package jester;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import jester.config.Level;

public class GameState implements Serializable, Cloneable {
	private static final long serialVersionUID = 1L;
	
	//Graph data
	public Graph graph;
	
	public int orientation;
	public Block currentBlock;
	public int currentTargetClear;
	public Block heldBlock;
	public Block[] nextBlocks;
	
	public int blockX;
	public int blockY;
	
	public boolean blockHeldThisDrop;
	
	public int timer;
	public int shiftDelayTimer;
	public int frameCount;
	public long gameClock;
	
	public boolean paused;
	
	public int blockState;
	
	public String message;
	public int messageTimer;
	
	public Blocks blocks;
	
	/**
	 * Sizes the graph from a default Level's rows and columns and makes eight upcoming-block
	 * slots.
	 */
	public GameState() {
		Level test = new Level();
		this.graph = new Graph(test.rows,test.columns);
		this.currentBlock = Blocks.defaultJesterBlocks.I_SHAPE;
		this.nextBlocks = new Block[8];
	}
	
	public Object clone() {	
		// The copy starts from constructor defaults, so a field whose copy throws keeps its
		// default after the stack trace prints.
		GameState gs = new GameState();
		for(Field field : GameState.class.getFields()) {
			if(!Modifier.isTransient(field.getModifiers()) && !Modifier.isStatic(field.getModifiers())) {
				try {
					// Block fields are cloned so the copy does not share them with the original.
					if(field.getType().equals(Block.class)) {
						Block thisBlock = (Block)GameState.class.getField(field.getName()).get(this);
						Object thisValue = thisBlock == null ? null : thisBlock.clone();
						GameState.class.getField(field.getName()).set(gs, thisValue);
					} else if(field.getName().equals("graph")) {
						gs.graph = this.graph.clone();
					} else if(field.getName().equals("nextBlocks")) {
						// Array clone copies only the slots; the Block elements stay shared with
						// the original.
						gs.nextBlocks = this.nextBlocks.clone();
					} else if(field.getName().equals("blocks")) {
						if(blocks == null) {
							gs.blocks = null;
						} else {
							gs.blocks = (Blocks)blocks.clone();
						}
					} else {
						// Primitives copy by value; other objects, such as the message String, are
						// shared.
						Object thisValue = GameState.class.getField(field.getName()).get(this);
						GameState.class.getField(field.getName()).set(gs, thisValue);
					}
				} catch (IllegalArgumentException | IllegalAccessException | NoSuchFieldException | SecurityException e) {
					e.printStackTrace();
				}
			}
		}
		return gs;
	}
}
