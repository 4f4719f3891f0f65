package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Static UI state shared across screens. The two 64-bit key masks hold one two-bit slot per
 * index, with slot n at bits 2n and 2n+1.
 */
public class UiState {
    public static long keyMask;
    public static long tickKeyMask;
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
     * The sign of the key code is dropped. Each index found sets both bits of its slot in keyMask,
     * so key 3 (index 2) sets bits 4 and 5. A key that neither map knows changes nothing.
     */
    public static void setKeyMark(int keyCode) {
        keyCode = Math.abs(keyCode);
        try {
            int idx = navigationKeyIndex(keyCode);
            if (idx >= 0) keyMask |= 3L << (idx << 1);
            idx = otherKeyIndex(keyCode);
            if (idx >= 0) keyMask |= 3L << (idx << 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears only the upper bit of each slot; the lower bit set by setKeyMark stays on.
     */
    public static void clearKeyMark(int keyCode) {
        keyCode = Math.abs(keyCode);
        try {
            int idx = navigationKeyIndex(keyCode);
            if (idx >= 0) keyMask &= ~(2L << (idx << 1));
            idx = otherKeyIndex(keyCode);
            if (idx >= 0) keyMask &= ~(2L << (idx << 1));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static int navigationKeyIndex(int keyCode) {
        switch (keyCode) {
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
    public static int otherKeyIndex(int keyCode) {
        switch (keyCode) {
            case 6:
                return 9;
            case 7:
                return 10;
            case 35:
                return 21;
            case 42:
                return 22;
            default:
                if (keyCode >= 48 && keyCode <= 57) {
                    return 11 + (keyCode - 48);
                } else {
                    return -1;
                }
        }
    }

    /**
     * A pending pointer press or release counts as a mark even when the mask is zero. Only
     * tickKeyMask is tested here, never keyMask.
     */
    public static final boolean hasAnyMark() {
        if (GameView.pointerPressed || GameView.pointerReleased) return true;
        return tickKeyMask != 0L;
    }

    /**
     * Tests the slot in tickKeyMask only, and returns its state from before any clearing. When
     * clear is true and the slot was set, the slot is wiped from both masks.
     */
    public static final boolean takeMark(int index, boolean clear) {
        // A long shift uses only its low six bits, so index must stay in 0..31. Index 32 shifts by
        // 64, which acts as 0 and hits slot 0.
        long mask = 3L << (index << 1);
        boolean marked = (tickKeyMask & mask) != 0L;
        if (clear && marked) {
            keyMask &= ~mask;
            tickKeyMask &= ~mask;
        }

        return marked;
    }

    public static void applyClip(Graphics graphics) {
        graphics.setClip(clipX, clipY, clipWidth, clipHeight);
    }
}
