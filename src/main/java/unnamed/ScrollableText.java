/*
 * Holds text wrapped to a width and paints visibleLines rows from firstLine with a black outline.
 * handleKey scrolls it and sets confirmed on mark 10; tick then sets timedOut, after which keys
 * are ignored.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class ScrollableText {
    public String[] lines;
    public int lineHeight;
    public int visibleLines;
    public int firstLine;
    public Font font;
    public boolean timedOut;
    public boolean confirmed;
    public int holdTicks;

    public ScrollableText(String text, int width, int height, Font font) {
        // Null text leaves lines and font unset; paint then draws nothing and scrolling down is
        // blocked.
        if (text == null) {
            lines = null;
        } else {
            lines = DrawUtil.wrapText(text, width, font);
            this.font = font;
            lineHeight = font.getHeight();
            // Height 100 with 16-pixel lines gives 6 rows.
            visibleLines = height / lineHeight;
            firstLine = 0;
        }
    }

    public void tick() {
        if (timedOut) {
        } else {
            if (confirmed) {
                holdTicks++;
                // timedOut is set on the third tick after confirmation.
                if (holdTicks > 2) {
                    timedOut = true;
                }
            } else {
            }
        }
    }

    public void handleKey() {
        if (timedOut) return;

        if (GameView.isUpKey()) {
            if (firstLine > 0) {
                firstLine--;
            }
        } else if (GameView.isDownKey()) {
            // firstLine stops at lines.length - visibleLines, e.g. 10 lines with 6 rows stop at 4;
            // shorter text never scrolls.
            if (lines != null && firstLine < lines.length - visibleLines) {
                firstLine++;
            }
        } else if (UiState.takeMark(10, true)) {
            confirmed = true;
        }
    }

    public void paint(Graphics graphics, int x, int y, int width, int height) {
        if (lines == null) {
            return;
        }

        graphics.setFont(font);
        for (int line = 0; line < visibleLines; line++) {
            int lineIndex = line + firstLine;
            if (lineIndex >= lines.length) break;
            DrawUtil.drawOutlinedString(graphics, lines[lineIndex], x, y + line * lineHeight, 0xFFFFFF, 0x000000);
        }

        if (UiState.isLocked()) {
            GameView.drawLockedSoftKeys(graphics);
        } else {
            GameView.drawSoftKeys(graphics);
        }
    }
}
