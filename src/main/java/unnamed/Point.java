/*
 * Mutable pair of short coordinates, both zero after construction.
 */
package unnamed;

public class Point {
	public short x;
	public short y;

	public Point() {
		this.y = 0;
		this.x = 0;
	}
}
