package unnamed;

/**
 * One move of MoveGenerator: the piece at from goes to to.
 */
public class Move {
	public Point from = new Point();
	public Point to = new Point();
}
