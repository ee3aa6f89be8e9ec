/*
 * Behaved bag generator over a single seven-piece bag, named HeritageAce.
 */
package jester.blockGenerators;

import jester.Blocks;

// seven-piece behaved bag
public class HeritageAceGenerator extends BehavedBagGenerator
{
	public HeritageAceGenerator( Blocks blocks )
	{
		super( blocks, 7 );
		name = "HeritageAce";
	}
}
