/*
 * Draws images, image regions and outlined text with the shared anchor, reads a stream fully into
 * bytes, and splits text into lines by pixel width. Transformed images go through
 * drawRegionClipped to drawRegionImpl, which resets the clip to 240 by 320 after each region;
 * untransformed ones go straight to drawImage.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Drawing helpers that place images and text by their top left corner.
 */
public class DrawUtil {
    /**
     * Used by every draw call here, so changing it moves all later images and strings relative to
     * their x and y.
     */
    public static int anchor = Graphics.TOP | Graphics.LEFT;
    static int clipState = 0;

    public static void drawRegionClipped(Graphics graphics, Image image, int src_x, int src_y, int width, int height, int transform, int dst_x, int dst_y) {
        drawRegionImpl(graphics, image, src_x, src_y, width, height, transform, dst_x, dst_y);
    }

    static void drawRegionImpl(Graphics graphics, Image image, int src_x, int src_y, int width, int height, int transform, int dst_x, int dst_y) {
        graphics.drawRegion(image, src_x, src_y, width, height, transform, dst_x, dst_y, anchor);
        // Replaces any clip the caller had set with the full 240 by 320 area.
        graphics.setClip(0, 0, 240, 320);
    }

    public static void drawImageWithTransform(Graphics graphics, Image image, int dst_x, int dst_y, int transform) {
        // Transform 0 draws the image directly; any other value draws the whole image as one
        // region so the transform can be applied.
        if (transform == 0) {
            graphics.drawImage(image, dst_x, dst_y, anchor);
        } else {
            drawRegionClipped(graphics, image, 0, 0, image.getWidth(), image.getHeight(), transform, dst_x, dst_y);
        }
    }

    public static void drawOutlinedString(Graphics graphics, String text, int x, int y, int textColor, int outlineColor) {
        int savedColor = graphics.getColor();
        // A negative outlineColor, such as -1, skips the outline; otherwise eight copies at one
        // pixel offsets, diagonals included, sit under the main text.
        if (outlineColor >= 0) {
            graphics.setColor(outlineColor);
            graphics.drawString(text, x + 1, y - 1, anchor);
            graphics.drawString(text, x - 1, y + 1, anchor);
            graphics.drawString(text, x - 1, y - 1, anchor);
            graphics.drawString(text, x + 1, y + 1, anchor);
            graphics.drawString(text, x, y - 1, anchor);
            graphics.drawString(text, x, y + 1, anchor);
            graphics.drawString(text, x - 1, y, anchor);
            graphics.drawString(text, x + 1, y, anchor);
        }
        graphics.setColor(textColor);
        graphics.drawString(text, x, y, anchor);
        graphics.setColor(savedColor);
    }

    public static byte[] readAll(InputStream input) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int bytesRead = 0;
        int totalBytesRead = 0;
        byte[] chunk = new byte[64];

        // Reads at most 64 bytes per call until read returns -1; an empty stream gives an empty
        // array.
        while ((bytesRead = input.read(chunk)) != -1) {
            totalBytesRead += bytesRead;
            baos.write(chunk, 0, bytesRead);
        }

        byte[] result = baos.toByteArray();
        baos.close();
        return result;
    }

    /**
     * Breaks text into lines no wider than width pixels in font. A line always takes at least one
     * character, so a character wider than width stands on a line of its own.
     */
    public static String[] wrapText(String text, int width, Font font) {
        Vector lines = new Vector();
        int start = 0;
        // Each step measures start through end inclusive. If two letters fit, abcd gives: end 2
        // measures abc, too wide, so ab becomes a line and start becomes 2, then cd remains. Empty
        // text gives an empty array.
        for (int end = start + 1; end < text.length(); end++) {
            if (font.substringWidth(text, start, end + 1 - start) > width) {
                lines.addElement(text.substring(start, end));
                start = end;
            }
        }
        if (start < text.length()) lines.addElement(text.substring(start));
        String[] result = new String[lines.size()];
        lines.copyInto(result);
        return result;
    }
}
