package jester.blockGenerators;

import jester.Blocks;

// history generator with 4 tries per piece
public class HeritageOneGenerator extends HistoryGenerator
{
	/**
	 * Up to four draws per piece, with a starting history of four type-1 pieces.
	 */
	public HeritageOneGenerator( Blocks blocks )
	{
		super( blocks, 4, new int[] { 1, 1, 1, 1 } );
		name = "HeritageOne";
	}

}
