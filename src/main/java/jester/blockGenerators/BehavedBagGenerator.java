/*
 * A bag generator whose opening piece is never type 0, 1 or 2; later pieces come from the normal
 * bag flow.
 */
package jester.blockGenerators;

import jester.Blocks;

public class BehavedBagGenerator extends BagGenerator
{
	public BehavedBagGenerator( Blocks blocks, int size )
	{
		super( blocks, size );
	}

	public int getFirstBlock()
	{
		// Refilling resets bagIndex to 0, so the pieces drawn by the constructor are discarded and
		// the first piece is read from bag[0].
		newBag();
		int iteration = 0;
		while ( bag[0] == 0 || bag[0] == 1 || bag[0] == 2 ) // the first block must not be type 0, 1 or 2
		{
			// The swap target is in the range 1 to length-1, so slot 0 always receives a different
			// piece.
			int newIndex = Math.abs( rand.nextInt() ) % (bag.length - 1) + 1;
			// swap them
			int tempValue = bag[0];
			bag[0] = bag[newIndex];
			bag[newIndex] = tempValue;

			if ( iteration >= 500 )
			{
				bag[0] = 4;
				System.out.println( "Problem in Behaved Bag Generator. (line 23) couldn't make an acceptable first block after " + iteration + " tries.  This really shouldn't happen." );
			}
		}
		return bag[bagIndex++];
	}

	@Override
	public int[] getFirstBlocks(int count)
	{
		int[] firstBlocks = new int[count];
		firstBlocks[0] = getFirstBlock();
		for ( int k = 1; k < firstBlocks.length; k++ )
		{
			firstBlocks[k] = getNextBlock();
		}
		return firstBlocks;
	}

}
