package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Static UI state shared across screens. The two 64-bit mark masks hold one two-bit slot per
 * index, with slot n at bits 2n and 2n+1.
 */
public class UiState {
    public static long tileMaskLow;
    public static long tileMaskHigh;
    public static final Font smallFont = Font.getFont(0, 0, 8);
    public static final Font largeFont = Font.getFont(0, 0, 16);
    public static int clipX;
    public static int clipY;
    public static int clipWidth;
    public static int clipHeight;
    public static Display display;
    public static Canvas canvas;
    public static boolean isActive = false;

    public static boolean isOptionOn() {
        return true;
    }

    public static boolean isModeOn() {
        return true;
    }

    public static boolean isLocked() {
        return false;
    }

    public static void setClip(int x, int y, int width, int height) {
        clipX = x;
        clipY = y;
        clipWidth = width;
        clipHeight = height;
    }

    public static void setDisplay(Display display, Canvas canvas) {
        UiState.display = display;
        UiState.canvas = canvas;
    }

    /**
     * The sign of the tile is dropped. Each index found sets both bits of its slot in tileMaskLow,
     * so tile 3 (index 2) sets bits 4 and 5. A tile that neither map knows changes nothing.
     */
    public static void setTileMark(int tile) {
        tile = Math.abs(tile);
        try {
            int idx = simpleIndex(tile);
            if (idx >= 0) tileMaskLow |= 3L << (idx << 1);
            idx = honorIndex(tile);
            if (idx >= 0) tileMaskLow |= 3L << (idx << 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears only the upper bit of each slot; the lower bit set by setTileMark stays on.
     */
    public static void clearTileMark(int tile) {
        tile = Math.abs(tile);
        try {
            int idx = simpleIndex(tile);
            if (idx >= 0) tileMaskLow &= ~(2L << (idx << 1));
            idx = honorIndex(tile);
            if (idx >= 0) tileMaskLow &= ~(2L << (idx << 1));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static int simpleIndex(int tile) {
        switch (tile) {
            case 1:
                return 0;
            case 2:
                return 1;
            case 3:
                return 2;
            case 4:
                return 3;
            case 5:
                return 4;
            default:
                return -1;
        }
    }

    /**
     * Values 48 to 57 map in order onto indices 11 to 20, so 50 gives 13. This range sits between
     * index 10 (from 7) and indices 21 and 22 (from 35 and 42).
     */
    public static int honorIndex(int tile) {
        switch (tile) {
            case 6:
                return 9;
            case 7:
                return 10;
            case 35:
                return 21;
            case 42:
                return 22;
            default:
                if (tile >= 48 && tile <= 57) {
                    return 11 + (tile - 48);
                } else {
                    return -1;
                }
        }
    }

    /**
     * A pending pointer press or release counts as a mark even when the mask is zero. Only
     * tileMaskHigh is tested here, never tileMaskLow.
     */
    public static final boolean hasAnyMark() {
        if (GameView.pointerPressed || GameView.pointerReleased) return true;
        return tileMaskHigh != 0L;
    }

    /**
     * Tests the slot in tileMaskHigh only, and returns its state from before any clearing. When
     * clear is true and the slot was set, the slot is wiped from both masks.
     */
    public static final boolean takeMark(int index, boolean clear) {
        // A long shift uses only its low six bits, so index must stay in 0..31. Index 32 shifts by
        // 64, which acts as 0 and hits slot 0.
        long mask = 3L << (index << 1);
        boolean marked = (tileMaskHigh & mask) != 0L;
        if (clear && marked) {
            tileMaskLow &= ~mask;
            tileMaskHigh &= ~mask;
        }

        return marked;
    }

    public static void applyClip(Graphics graphics) {
        graphics.setClip(clipX, clipY, clipWidth, clipHeight);
    }
}
