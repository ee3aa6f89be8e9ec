package jester.rotationSystems;

/**
 * Describes how much (if any) the block should be shifted after a rotation.
 */
public class RotationData {
	/**
	 * Offsets are in the same units as blockX and blockY: columns for X, 256 per row for Y.
	 */
	public RotationData (int xOffset, int yOffset, boolean isSpin) {
		this.xOffset = xOffset;
		this.yOffset = yOffset;
		this.isSpin = isSpin;
	}

	/** The amount to shift the block left or right **/
	public int xOffset = 0;

	/** The amount to shift the block up or down **/
	public int yOffset = 0;

	/** If the rotation was a spin **/
	public boolean isSpin = false;
}
