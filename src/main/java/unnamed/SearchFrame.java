package unnamed;

/**
 * One sprite of a Level: size entries of layer (keys), tile (values), transform (depths) and
 * offset (flags, secondaryValues), with a primary rectangle when locked and a secondary one.
 */
public class SearchFrame {
	public int size;
	public int[] keys;
	public int[] values;
	public int[] depths;
	public int[] flags;
	public int[] secondaryValues;
	public boolean locked;
	public SourceRect primary = new SourceRect();
	public SourceRect secondary = new SourceRect();

	public SearchFrame(int size) {
		this.size = size;
		this.keys = new int[size];
		this.values = new int[size];
		this.depths = new int[size];
		this.flags = new int[size];
		this.secondaryValues = new int[size];
	}
}
