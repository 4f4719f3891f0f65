package unnamed;

/**
 * One block of a Level's grid: size values, a type and a flag.
 */
public class Block {
	public int size;
	public int[] values;
	public int type;
	public boolean flag;

	public Block(int size) {
		this.size = size;
		this.values = new int[size];
	}
}
