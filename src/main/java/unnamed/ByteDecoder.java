package unnamed;

/**
 * Stand-in: the game's resource encoding is not rebuilt here. decode hands the bytes on unchanged,
 * so Level reads resources that are stored plain.
 */
public class ByteDecoder {
	public static byte[] decode(byte[] data) {
		return data;
	}
}
