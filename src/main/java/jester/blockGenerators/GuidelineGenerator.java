package jester.blockGenerators;

import jester.Blocks;

// creates one bag of pieces and changes it when empty
public class GuidelineGenerator extends BagGenerator
{
	/**
	 * A bag size of 7 puts every piece type in each bag exactly once. The name set here is
	 * "Guidelines", not the factory key "Bag".
	 */
	public GuidelineGenerator( Blocks blocks )
	{
		super( blocks, 7 );
		name = "Guidelines";
	}

}
