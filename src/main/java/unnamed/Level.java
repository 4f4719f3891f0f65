/*
 * Parses a level from a binary stream into tile rectangles grouped by layer, sprites built from
 * those tiles, and blocks, then loads one PNG per layer image. loadFromResource reads the
 * resource, runs it through ByteDecoder.decode and passes the result to loadFromBytes.
 * loadFromBytes wraps the bytes in a stream and lets readLevel consume fields in a fixed order.
 * draw later paints one sprite by copying each part's tile out of the image at the same index as
 * the tile's layer.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Level {
	public int layerCount;
	public int[] layerLengths;
	public SourceRect[][] layerTiles;
	public int spriteCount;
	public SearchFrame[] sprites;
	public int blockCount;
	public Block[] blocks;
	public int width;
	public int height;
	public Image[] images;
	/**
	 * Static, so each parse replaces it for every Level; entry b holds blocks[b].type.
	 */
	public static int[] blockTypes;

	/**
	 * Returns null if parsing fails; an error while closing the stream is only printed.
	 */
	public static Level loadFromBytes(byte[] data, String[] imageNames) {
		InputStream inputStream = new ByteArrayInputStream(data);
		Level level;
		if (inputStream != null) {
			level = readLevel(inputStream, imageNames);
			try {
				inputStream.close();
				inputStream = null;
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		} else {
			level = null;
		}
		return level;
	}

	private static Level readLevel(InputStream stream, String[] imageNames) {
		Level level = new Level();

		try {
			DataInputStream dataStream = new DataInputStream(stream);

			// Counts are read signed, so a layer-count byte of 128 or more, or a negative short
			// count, makes the array allocation throw, and readLevel then returns null.
			level.layerCount = dataStream.readByte();
			level.layerLengths = new int[level.layerCount];
			level.layerTiles = new SourceRect[level.layerCount][];

			for (int i = 0; i < level.layerCount; ++i) {
				level.layerLengths[i] = (dataStream.readShort());
				level.layerTiles[i] = new SourceRect[level.layerLengths[i]];

				for (int t = 0; t < level.layerLengths[i]; ++t) {
					level.layerTiles[i][t] = new SourceRect();
					level.layerTiles[i][t].x = (dataStream.readShort());
					level.layerTiles[i][t].y = (dataStream.readShort());
					// Tile width and height are unsigned bytes, 0 to 255.
					level.layerTiles[i][t].width = (dataStream.readByte() & 0xFF);
					level.layerTiles[i][t].height = (dataStream.readByte() & 0xFF);
				}
			}

			level.spriteCount = dataStream.readShort();
			level.sprites = new SearchFrame[level.spriteCount];

			for (int s = 0; s < level.spriteCount; ++s) {
				// Each sprite starts with an unsigned part count; each part is a layer byte, a
				// tile short, a transform byte and x and y offset shorts.
				int size = dataStream.readByte() & 0xFF;
				level.sprites[s] = new SearchFrame(size);
				SearchFrame frame = level.sprites[s];

				for (int i = 0; i < frame.size; ++i) {
					frame.layers[i] = (dataStream.readByte() & 0xFF);
					frame.tiles[i] = (dataStream.readShort());
					frame.transforms[i] = (dataStream.readByte() & 0xFF);
					frame.offsetsX[i] = (dataStream.readShort());
					frame.offsetsY[i] = (dataStream.readShort());
				}

				// The locked flag says whether the stream holds the four shorts of the primary
				// rectangle; the secondary rectangle's four shorts always follow.
				frame.locked = (dataStream.readBoolean());

				if (frame.locked) {
					frame.primary.x = dataStream.readShort();
					frame.primary.y = dataStream.readShort();
					frame.primary.width = dataStream.readShort();
					frame.primary.height = dataStream.readShort();
				}

				frame.secondary.x = dataStream.readShort();
				frame.secondary.y = dataStream.readShort();
				frame.secondary.width = dataStream.readShort();
				frame.secondary.height = dataStream.readShort();
			}

			// Map width and height are unsigned bytes. Then come the block count and, per block, a
			// size byte, that many shorts, a type byte and a flag.
			level.width = dataStream.readByte() & 0xFF;
			level.height = dataStream.readByte() & 0xFF;
			level.blockCount = dataStream.readShort();
			level.blocks = new Block[level.blockCount];
			blockTypes = new int[level.blockCount];

			for (int b = 0; b < level.blockCount; ++b) {
				int size = dataStream.readByte() & 0xFF;
				level.blocks[b] = new Block(size);
				Block block = level.blocks[b];

				for (int i = 0; i < block.size; ++i)
					block.values[i] = (dataStream.readShort());

				block.type = (dataStream.readByte() & 0xFF);
				blockTypes[b] = block.type;
				block.flag = (dataStream.readBoolean());
			}

			dataStream.close();
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}

		// Images are indexed like layers because draw uses images[layer], so imageNames must list
		// them in layer order.
		level.images = new Image[imageNames.length];

		for (int i = 0; i < imageNames.length; ++i) {
			level.images[i] = loadImage(imageNames[i]);
		}

		return level;
	}

	/**
	 * Returns null after printing the error when the PNG under /action/ cannot be created, leaving
	 * a null slot in images.
	 */
	public static Image loadImage(String name) {
		Image image = null;

		try {
			image = Image.createImage("/action/" + name + ".png");
		} catch (Exception ex) {
			ex.printStackTrace();
			System.out.println("loadImage error name =  " + name + "  /n" + ex.toString());
		}

		return image;
	}

	public static Level loadFromResource(String resourcePath, String[] imageNames) {
		try {
			byte[] data = DrawUtil
					.readAll(resourcePath.getClass().getResourceAsStream(resourcePath));
			byte[] decoded = ByteDecoder.decode(data);
			return loadFromBytes(decoded, imageNames);
		} catch (IOException ex) {
			ex.printStackTrace();
			return null;
		}
	}

	/**
	 * Each part is drawn with its transform at offsetX plus its x offset and offsetY plus its y
	 * offset; offsetX 100 and a part offset of -8 put it at x 92.
	 */
	public void draw(Graphics graphics, int spriteIndex, int offsetX, int offsetY) {
		SearchFrame frame = this.sprites[spriteIndex];
		if (frame != null) {
			for (int i = 0; i < frame.size; ++i) {
				int layerIndex = frame.layers[i];
				int tileIndex = frame.tiles[i];
				// Parts whose tile index is past the layer's tile count are skipped.
				if (tileIndex < this.layerLengths[layerIndex]) {
					SourceRect rect = this.layerTiles[layerIndex][tileIndex];
					DrawUtil.drawRegionClipped(graphics, this.images[layerIndex], rect.x, rect.y, rect.width,
							rect.height, frame.transforms[i], offsetX + frame.offsetsX[i], offsetY + frame.offsetsY[i]);
				}
			}
		}
	}
}
