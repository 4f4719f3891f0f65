/*
 * Checks three jobs apart from the round: MoveGenerator and BoardRules on a board of bytes indexed
 * [y][x], a Level read from a stream written with DataOutputStream and drawn onto a mutable Image,
 * and GameText.splitByPlus cutting text at plus signs and wrapping it by the small font's width.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class LibraryJobsTest {
    @Test
    public void generalsFaceEachOtherAlongAClearFile() {
        // Ten rows of nine columns; the two pieces stand at x 4 on rows 0 and 9.
        byte[][] board = new byte[10][9];
        board[0][4] = 1;
        board[9][4] = 8;
        MoveGenerator generator = new MoveGenerator();
        int count = generator.generateMoves(board, 0, 0);
        assertEquals(4, count);
        // The move at cells[0][3] goes to (4, 9), the other piece's square, read as x then y.
        Move capture = generator.cells[0][3];
        assertEquals(4, capture.to.x);
        assertEquals(9, capture.to.y);
        assertEquals(0, BoardRules.evaluateBoard(board));
        // A piece at (4, 5) between them makes the move from (4, 0) to (4, 9) invalid.
        board[5][4] = 7;
        assertFalse(generator.isValidMove(board, 4, 0, 4, 9));
        // With the far piece gone, the evaluation changes from 0 to 2.
        board[9][4] = 0;
        assertEquals(2, BoardRules.evaluateBoard(board));
    }

    @Test
    public void levelLoadsAndDrawsASprite() throws Exception {
        Emulator.start();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeByte(1);
        out.writeShort(1);
        out.writeShort(0);
        out.writeShort(0);
        out.writeByte(2);
        out.writeByte(2);
        out.writeShort(1);
        out.writeByte(1);
        out.writeByte(0);
        out.writeShort(0);
        out.writeByte(0);
        out.writeShort(3);
        out.writeShort(4);
        out.writeBoolean(false);
        for (int i = 0; i < 4; i++) out.writeShort(i);
        out.writeByte(8);
        out.writeByte(8);
        out.writeShort(1);
        out.writeByte(1);
        out.writeShort(7);
        out.writeByte(2);
        out.writeBoolean(true);
        Level level = Level.loadFromBytes(bytes.toByteArray(), new String[0]);
        assertEquals(7, level.blocks[0].values[0]);
        assertEquals(2, Level.blockTypes[0]);

        Image red = Image.createImage(2, 2);
        Graphics paint = red.getGraphics();
        paint.setColor(0xFF0000);
        paint.fillRect(0, 0, 2, 2);
        level.images = new Image[]{red};
        // A new mutable image is white, so the red 2 by 2 sprite shows where it landed: (4, 5) is
        // red while (3, 4) stays white.
        Image target = Image.createImage(10, 10);
        Graphics graphics = target.getGraphics();
        level.draw(graphics, 0, 1, 1);
        int[] pixel = new int[1];
        target.getRGB(pixel, 0, 1, 4, 5, 1, 1);
        assertEquals(0xFF0000, pixel[0] & 0xFFFFFF);
        target.getRGB(pixel, 0, 1, 3, 4, 1, 1);
        assertEquals(0xFFFFFF, pixel[0] & 0xFFFFFF);
    }

    @Test
    public void textSplitsAtPlusAndWraps() throws Exception {
        Emulator.start();
        // The wrap width is 210 pixels, so a line holds this many of the test character.
        int perLine = 210 / UiState.smallFont.stringWidth("游");
        StringBuffer longText = new StringBuffer();
        for (int i = 0; i < perLine + 2; i++) longText.append('游');
        // The empty part between the two plus signs gives no line; the last part wraps into
        // perLine characters and the 2 left over, four lines in all.
        String[] lines = GameText.splitByPlus("甲++乙乙+" + longText);
        assertEquals(4, lines.length);
        assertEquals("甲", lines[0]);
        assertEquals("乙乙", lines[1]);
        assertEquals(perLine, lines[2].length());
        assertEquals(2, lines[3].length());
    }
}
