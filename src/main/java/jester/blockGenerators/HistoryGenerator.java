package jester.blockGenerators;

import java.util.Random;

import jester.Blocks;

/** History generators, set to search for non-repeated pieces for numTries times; if no such piece is found in numTries, the last candidate is accepted.
 */
public class HistoryGenerator extends BlockGenerator
{
	Random rand;
	Blocks blocks;
	int numTries;
	private int[] history;
	
	/**
	 * initialHistory is kept and changed in place. Its length sets how many recent pieces are
	 * avoided.
	 */
	public HistoryGenerator( Blocks blocks, int numTries, int[] initialHistory )
	{
		this.blocks = blocks;
		history = initialHistory;
		this.numTries = numTries;
        long seed = System.currentTimeMillis();
        rand = new Random( seed );
        name = "Basic Heritage";
	}
	
	/**
	 * count must be at least 1, because slot 0 is always written. The first piece is not pushed
	 * into history.
	 */
	@Override
	public int[] getFirstBlocks(int count)
	{
		// first block must not be type 1, 2 or 0
		int firstPiece = 0;
		do
		{
			firstPiece = getRandomBlock();
		}
		while ( firstPiece == 1 || firstPiece == 2 || firstPiece == 0 );
		
		int[] firstBlocks = new int[count];
		firstBlocks[0] = firstPiece;
		
		for ( int k = 1; k < firstBlocks.length; k++ )
		{
			firstBlocks[k] = getNextBlock();
		}
		return firstBlocks;
	}

	@Override
	public int getNextBlock()
	{
		// This draw is only kept when numTries is 0.
		int canditatePiece = getRandomBlock();

		// For example, with history {1,2,1,2} and 6 tries, the draw is kept if all six land on 1
		// or 2.
		for ( int k = 0; k < numTries; k++ )
		{
			canditatePiece = getRandomBlock();
			boolean inHistory = false;
			for ( int j = 0; j < history.length; j++ )
			{
				if ( canditatePiece == history[j] )
				{
					inHistory = true;
					break;
				}
			}
			if ( !(inHistory) )
			{
				break; // found a piece not in history
			}
		}
		// shift the history
		for ( int k = history.length - 1; k > 0; k-- )
		{
			// The oldest piece drops off. Adding 5 to {1,2,1,2} gives {5,1,2,1}.
			history[k] = history[k - 1];
		}
		history[0] = canditatePiece;

		return canditatePiece;
	}

	@Override
	public int getRandomBlock()
	{
		int ran = Math.abs( rand.nextInt() );
		ran %= 7;
		return ran;
	}

}
