package jester.blockGenerators;

import jester.Blocks;

// history generator with 6 tries per piece
public class JesterGenerator extends HistoryGenerator
{
	/**
	 * Same draw count and starting history as HeritageTwoGenerator; only the name differs.
	 */
	public JesterGenerator( Blocks blocks )
	{
		super( blocks, 6, new int[] { 1, 2, 1, 2 } );
		name = "Jester";
	}
}
