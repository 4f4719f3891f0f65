/*
 * Integer rectangle giving a tile's position and size within a layer image.
 */
package unnamed;

public class SourceRect {
	public int x;
	public int y;
	public int width;
	public int height;
}
