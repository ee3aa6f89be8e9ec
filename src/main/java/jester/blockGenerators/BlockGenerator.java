/*
 * Declares the common interface for piece generators and a factory that picks a concrete generator
 * by its configured name. Pieces are plain ints from 0 to 6. Game setup calls getFirstBlocks once,
 * then getNextBlock for each later piece.
 */
package jester.blockGenerators;

import jester.Blocks;

public abstract class BlockGenerator
{
	// generator names
    public final static String HERITAGE_ONE_GENERATOR = "HeritageOne";
    public final static String HERITAGE_TWO_GENERATOR = "HeritageTwo";
    public final static String HERITAGE_ACE_GENERATOR = "HeritageAce";
    public final static String BAG_GENERATOR = "Bag";
    public final static String RANDOM_GENERATOR = "Random";
    public final static String JESTER_GENERATOR = "Jester";
	
    /** Name of block generator. */
    public String name = "Block Generator";
    
    /** Get the next block. */
    public abstract int getNextBlock();
    
    /** Get a random piece (any piece may be generated!). */
    public abstract int getRandomBlock();
    
    /**
     * Returns count pieces for the start of a game; subclasses may constrain the first one.
     */
    public abstract int[] getFirstBlocks(int count);

    /** Factory method for generating generators! */
    public static BlockGenerator getGenerator( String name, Blocks blocks )
    {
    	// String.matches treats the constant as a regular expression, but none of these names
    	// contain special characters, so this is an exact whole-string, case-sensitive comparison.
    	// A null name throws NullPointerException.
    	if ( name.matches(HERITAGE_ONE_GENERATOR) )
    	{
    		return new HeritageOneGenerator( blocks );
    	}
    	else if ( name.matches(HERITAGE_TWO_GENERATOR) )
    	{
    		return new HeritageTwoGenerator( blocks );
    	}
    	else if ( name.matches(HERITAGE_ACE_GENERATOR) )
    	{
    		return new HeritageAceGenerator( blocks );
    	}
    	else if ( name.matches(BAG_GENERATOR) )
    	{
    		// The "Bag" name maps to a seven-slot bag generator.
    		return new GuidelineGenerator( blocks );
    	}
    	else if ( name.matches(RANDOM_GENERATOR) )
    	{
    		return new RandomGenerator( blocks );
    	}
    	else if ( name.matches(JESTER_GENERATOR) )
    	{
    		return new JesterGenerator( blocks );
    	}
    	else
    	{
    		// Any unrecognised name, including an empty one, falls back to the Jester generator
    		// rather than failing.
    		System.out.println( "Unknown generator type, using default (Jester)" );
    		return new JesterGenerator( blocks );
    	}
    }

    /** Return name of generator. */
    public String getName()
    {
        return this.name;
    }
}
