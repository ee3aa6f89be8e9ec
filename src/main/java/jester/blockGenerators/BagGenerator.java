package jester.blockGenerators;

import java.util.Random;

import jester.Blocks;

/** This is a generic "bag" BlockGenerator.  The user must specify the size of the bag.
 *  Each complete set of seven bag slots holds every piece type once; leftover slots get random pieces.
 *  The bag is shuffled, and a new bag is made once bagSize pieces have been handed out.
 */
public class BagGenerator extends BlockGenerator
{
	int[] bag;
	int bagIndex;
	int bagSize;
	Random rand;
	Blocks blocks;
	
	public BagGenerator( Blocks blocks, int bagSize )
	{
		this.bagSize = bagSize;
		this.blocks = blocks;
		long seed = System.currentTimeMillis();
		rand = new Random( seed );
		
		// Only the first bagSize entries are handed out. For example, bagSize 10 gives a 14-slot
		// bag, but a new bag starts after 10 pieces.
		if ( bagSize % 7 == 0 )
		{
			bag = new int[bagSize];
		}
		else
		{
			// round the bag up to a whole number of seven-piece sets
			bag = new int[(bagSize / 7 + 1) * 7];
		}
		newBag();
	}
	
	
	protected void newBag()
	{
		bagIndex = 0;
		int completeBagSlots = ((bag.length / 7) * 7);
		for ( int k = 0; k < completeBagSlots; k++ )
		{
			bag[k] = k % 7;
		}
		for ( int k = completeBagSlots; k < bag.length; k++ )
		{
			bag[k] = getRandomBlock();
		}
		shuffleBag();
	}

	
	protected void shuffleBag()
	{
		for ( int k = 0; k < bag.length - 1; k++ )
		{
			// Swaps slot k with a random slot from k to the end, as in a Fisher–Yates shuffle.
			int newIndex = Math.abs( rand.nextInt() ) % (bag.length - k) + k;
			// swap them
			int tempValue = bag[k];
			bag[k] = bag[newIndex];
			bag[newIndex] = tempValue;
		}
	}
	
	
	@Override
	public int[] getFirstBlocks(int count)
	{
		int[] firstBlocks = new int[count];
		for ( int k = 0; k < firstBlocks.length; k++ )
		{
			firstBlocks[k] = getNextBlock();
		}
		return firstBlocks;
	}

	@Override
	public int getNextBlock()
	{
		// A new bag is built once bagSize pieces are used, even if the array is longer.
		if ( bagIndex >= bag.length || bagIndex >= bagSize )
		{
			newBag();
		}
		return bag[bagIndex++];
	}

	@Override
	public int getRandomBlock()
	{
		// Returns a piece type from 0 to 6.
		return Math.abs( rand.nextInt() ) % 7;
	}

}
