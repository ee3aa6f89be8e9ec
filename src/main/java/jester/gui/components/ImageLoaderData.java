/*
 * Pairs an SVGImage with a scale; two pairs are equal when their scales match exactly and their
 * images are equal.
 */
package jester.gui.components;

class ImageLoaderData
{
	SVGImage image;
	float scale;

	public ImageLoaderData(SVGImage image, float scale)
	{
		this.image = image;
		this.scale = scale;
	}
	
	public boolean equals(Object o)
	{
		ImageLoaderData other = (ImageLoaderData)o;
		if (scale == other.scale && image.equals(other.image))
			return true;
		return false;
	}
}
