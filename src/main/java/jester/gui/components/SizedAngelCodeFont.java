package jester.gui.components;

/**
 * Pairs a font with its height so fonts can be sorted by size.
 *
 */
class SizedAngelCodeFont implements Comparable<SizedAngelCodeFont> {
	// The font itself
	public AngelCodeFont font;
	// The height of the graphic, used in sorting
	public int height;

	public SizedAngelCodeFont(AngelCodeFont font, int height) {
		this.font = font;
		this.height = height;
	}

	@Override
	public int compareTo(SizedAngelCodeFont target) {
		if (this.height < target.height)
			return -1;
		else if (this.height > target.height)
			return 1;
		return 0;
	}
}
