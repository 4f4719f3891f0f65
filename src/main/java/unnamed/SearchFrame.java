package unnamed;

/**
 * One sprite of a Level: size entries of a layer, a tile, a transform and an x and y
 * offset, with a primary rectangle when locked and a secondary one.
 */
public class SearchFrame {
	public int size;
	public int[] layers;
	public int[] tiles;
	public int[] transforms;
	public int[] offsetsX;
	public int[] offsetsY;
	public boolean locked;
	public SourceRect primary = new SourceRect();
	public SourceRect secondary = new SourceRect();

	public SearchFrame(int size) {
		this.size = size;
		this.layers = new int[size];
		this.tiles = new int[size];
		this.transforms = new int[size];
		this.offsetsX = new int[size];
		this.offsetsY = new int[size];
	}
}
