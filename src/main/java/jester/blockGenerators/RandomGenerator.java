/*
 * Picks each piece type from 0 to 6 independently, with no bag or history, and draws the opening
 * pieces the same way as later ones.
 */
package jester.blockGenerators;

import java.util.Random;

import jester.Blocks;

// this should force everything to be purely random at all times
public class RandomGenerator extends BlockGenerator
{
	Random rand;
	Blocks blocks;
	
	public RandomGenerator( Blocks blocks )
	{
		this.blocks = blocks;
        long seed = System.currentTimeMillis();
        // The seed comes from the clock, so two generators built in the same millisecond yield
        // identical sequences.
        rand = new Random( seed );
        name = "Random";
	}

	@Override
	public int[] getFirstBlocks(int count)
	{
		int[] firstBlocks = new int[count];
		for ( int k = 0; k < firstBlocks.length; k++ )
		{
			firstBlocks[k] = getRandomBlock();
		}
		return firstBlocks;
	}


	@Override
	public int getNextBlock()
	{
		return getRandomBlock();
	}

	@Override
	public int getRandomBlock()
	{
		int ran = Math.abs( rand.nextInt() );
		ran %= 7;
		return ran;
	}

}
