package jester.blockGenerators;

import jester.Blocks;

// history generator with 6 tries per piece
public class HeritageTwoGenerator extends HistoryGenerator
{
	/**
	 * Up to six draws, history starting 1, 2, 1, 2; same settings as JesterGenerator.
	 */
	public HeritageTwoGenerator( Blocks blocks )
	{
		super( blocks, 6, new int[] { 1, 2, 1, 2 } );
		name = "HeritageTwo";
	}
	
}
