/*
 * A full-screen 240x320 Canvas whose java.util.Timer calls tick every 100 ms; each tick sends the
 * pressed keys to one layer (a text overlay if present, else the menu, table or result screen) and
 * then repaints. On the table, seat 1 either picks from an offer bar built by showAction,
 * showCandidates and showEatOptions, which takeOffer dispatches to cMidlet's table methods, or
 * moves a cursor over its hand and discards on its turn. The show methods are how the round
 * reports events to the screen: they set the shared fields that tableKeys and paintTable read,
 * such as offers, cursorIndex, myTurn and playedCardSlots. showResult switches to the result
 * screen and adds the round's scores into the running totals.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import client.cMidlet;

/**
 * The game's screen: the start menu, the table and the result, full screen at 240x320. A tick
 * every 100 ms reads the keys through UiState and repaints. Play runs 1, 4, 3, 2, so seat 4 sits
 * on seat 1's right, seat 3 across and seat 2 on the left.
 */
public class GameView extends Canvas {
    public static Random random = new Random();
    public static boolean pointerPressed;
    public static boolean pointerReleased;

    /**
     * Indexed by seat - 1, so seat 1 is 玩家.
     */
    static final String[] SEAT_NAMES = {"玩家", "上家", "对家", "下家"};
    private static final String[] MENU = {"开始游戏", "更多游戏", "退出"};
    static final int MENU_SCREEN = 0;
    static final int TABLE = 1;
    static final int RESULT = 2;
    /**
     * Text colour by tile group 0 to 4.
     */
    private static final int[] GROUP_COLORS = {0xC00000, 0x007000, 0x0000C0, 0x000000, 0x000000};
    /** Where each seat's latest discard is shown. */
    private static final int[] PLAYED_X = {113, 20, 113, 206};
    /**
     * Pairs with PLAYED_X by seat - 1.
     */
    private static final int[] PLAYED_Y = {207, 180, 44, 180};

    public Font font = UiState.smallFont;
    /**
     * Table keys are ignored until this is set; showResult and resetView clear it.
     */
    public boolean turnReady;
    public int[] options = new int[4];
    public int[] rules = new int[8];
    public boolean doubleMode;
    public boolean roundFinished;
    public int roundTimer;
    public int turnTimer;
    public int[] seatCounts = new int[4];
    /**
     * Index into seat 1's hand; the selected tile is drawn 6 px higher.
     */
    public int cursorIndex;
    public int cursorOffset;
    public CellInfo[] playedCardSlots = new CellInfo[4];
    public int announceSeat;
    public String currentAnnouncement;
    /**
     * Read as announcements[3 - type], so type 1 gives 杠, 2 gives 碰 and 3 gives 吃.
     */
    public String[] announcements = {"吃", "碰", "杠"};
    public boolean showAnnouncement;
    public boolean useReportedHand;
    /** 1 plays for freeScores, any other mode for totalScores[0]. */
    public int gameMode;
    public int playerTurns;
    public boolean taskRunning;

    private Timer timer;
    int screen = MENU_SCREEN;
    private int menuIndex;
    ScrollableText text;
    /** The choices offered to seat 1, each {label, kind, argument}; 过 stands last. */
    Vector offers = new Vector();
    int offerIndex;
    /**
     * Set by showTurn and cleared before a discard is sent, so one press discards only once.
     */
    boolean myTurn;
    /**
     * Ticks since the announcement appeared; it hides once this passes 15, after about 1.6 s.
     */
    private int announceTicks;
    private int winner;
    private boolean selfDrawn;
    private CardList winningHand;
    CardList fans;
    private int[] scores;

    /**
     * The display argument is not used.
     */
    public GameView(Display display) {
    }

    public void show() {
        setFullScreenMode(true);
        startTick();
    }

    /**
     * Restarts the tick that hideNotify cancelled; startTick's null check keeps it to one timer.
     */
    protected void showNotify() {
        startTick();
    }

    public synchronized void hideNotify() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private synchronized void startTick() {
        if (timer == null) {
            timer = new Timer();
            // First run at once, then every 100 ms on the timer's thread.
            timer.schedule(new TimerTask() {
                public void run() {
                    tick();
                }
            }, 0, 100);
        }
    }

    /**
     * The key mask is copied first, then only one layer reads marks: a text overlay takes every
     * key until it times out, and on the result screen mark 4 deals the next game while mark 10
     * returns to the menu.
     */
    void tick() {
        UiState.tickKeyMask = UiState.keyMask;
        if (text != null) {
            text.handleKey();
            text.tick();
            if (text.timedOut) text = null;
        } else if (screen == MENU_SCREEN) {
            menuKeys();
        } else if (screen == TABLE) {
            tableKeys();
        } else if (UiState.takeMark(4, true)) {
            startTask(1);
        } else if (UiState.takeMark(10, true)) {
            screen = MENU_SCREEN;
        }
        // The announcement timer runs on every screen, not only the table.
        if (showAnnouncement && ++announceTicks > 15) {
            showAnnouncement = false;
            announceTicks = 0;
        }
        repaint();
    }

    protected void keyPressed(int keyCode) {
        UiState.setKeyMark(keyCode);
    }

    protected void keyReleased(int keyCode) {
        UiState.clearKeyMark(keyCode);
    }

    public static boolean isUpKey() {
        return UiState.takeMark(0, true);
    }

    public static boolean isDownKey() {
        return UiState.takeMark(1, true);
    }

    private void menuKeys() {
        // Wraps both ways: with three entries, up from 0 gives (0 + 3 - 1) % 3 = 2.
        if (isUpKey()) menuIndex = (menuIndex + MENU.length - 1) % MENU.length;
        if (isDownKey()) menuIndex = (menuIndex + 1) % MENU.length;
        if (UiState.takeMark(4, true)) {
            // Index 0 starts a game, 1 opens the WAP page, 2 exits.
            if (menuIndex == 0) startTask(0);
            else if (menuIndex == 1) cMidlet.instance.openWap();
            else cMidlet.instance.exit();
        }
    }

    /** Task 0 starts a new game, task 1 deals the next one, off the event thread. */
    private void startTask(int action) {
        // A second start is ignored while one runs; the screen turns to TABLE at once, so
        // paintTable shows the dealing text meanwhile.
        if (taskRunning) return;
        taskRunning = true;
        screen = TABLE;
        // The WorldUpdater is created with the midlet and action and not kept.
        new WorldUpdater(cMidlet.instance, (byte) action);
    }

    /** The deal, then the round starts handling its events. */
    public void runTask(byte action) {
        // Action 0 means a new game and anything else the next deal; the server is started only
        // after the deal is made.
        cMidlet midlet = cMidlet.instance;
        if (action == 0) midlet.newGame();
        else midlet.nextGame();
        midlet.server.start();
    }

    private void tableKeys() {
        cMidlet midlet = cMidlet.instance;
        // No input while the table is not ready or a task is running.
        if (!turnReady || taskRunning) return;
        // Mark 21 works once, until isUsePai is set, and announces it under seat 1.
        if (UiState.takeMark(21, true) && !midlet.isUsePai) {
            // 随心所欲: the next deal is one of RoundManager's preset deals.
            midlet.isUsePai = true;
            announce(0, GameConstants.descriptions[2] + " " + GameConstants.descriptions[9]);
        }
        // All three marks are read up front, so the offer bar and the hand cursor see the same
        // presses.
        boolean left = UiState.takeMark(2, true);
        boolean right = UiState.takeMark(3, true);
        boolean fire = UiState.takeMark(4, true);
        int n = offers.size();
        // While any offer is open, keys only move its selection, with wrap-around, and fire takes
        // it, so the hand cannot discard until the offers are gone.
        if (n > 0) {
            if (left) offerIndex = (offerIndex + n - 1) % n;
            if (right) offerIndex = (offerIndex + 1) % n;
            if (fire) takeOffer(midlet);
            return;
        }
        CardList hand = midlet.mjLogic.hand;
        int size = hand.size();
        // Pulls the cursor back after the hand shrank; left and right then keep it within 0 to
        // size - 1.
        if (cursorIndex >= size) cursorIndex = size - 1;
        if (left && cursorIndex > 0) cursorIndex--;
        if (right && cursorIndex < size - 1) cursorIndex++;
        // A discard needs a hand of 3k + 2 tiles, such as 14 or 11, the count after a draw or
        // meld; with 13 tiles fire does nothing.
        if (fire && myTurn && size % 3 == 2) {
            myTurn = false;
            midlet.tablePlayedCard((CellInfo) hand.elementAt(cursorIndex));
        }
    }

    private void takeOffer(cMidlet midlet) {
        // An offer is {label, kind, argument}; the bar is cleared before dispatch.
        Object[] offer = (Object[]) offers.elementAt(offerIndex);
        offers.removeAllElements();
        // Kind 0 wins, 1 gungs by 1-based candidate number, 2 pongs on the logic's played card, 3
        // eats with {card, a, b}; 4 (过) and any other kind take no action.
        switch (((Integer) offer[1]).intValue()) {
            case 0:
                midlet.tableDoHu();
                break;
            case 1:
                midlet.tableDoGung(((Integer) offer[2]).intValue());
                break;
            case 2:
                midlet.tableDoPong(midlet.mjLogic.playedCard);
                break;
            case 3:
                CellInfo[] option = (CellInfo[]) offer[2];
                midlet.tableDoEat(option[0], option);
                break;
            default:
                midlet.tableNoAction();
        }
    }

    private void addOffer(String label, int kind, Object argument) {
        // The first offer also adds 过; later offers go in just before it, so 过 stays last. For
        // example showAction(0) then showAction(2) gives 胡, 碰, 过, with 胡 selected.
        if (offers.isEmpty()) offers.addElement(new Object[]{"过", new Integer(4), null});
        offers.insertElementAt(new Object[]{label, new Integer(kind), argument}, offers.size() - 1);
        offerIndex = 0;
    }

    private void announce(int seatIndex, String announcement) {
        announceSeat = seatIndex;
        currentAnnouncement = announcement;
        showAnnouncement = true;
        announceTicks = 0;
    }

    /** 0 胡, 2 碰. */
    public void showAction(int action) {
        // Any action but 0 is labelled 碰 but keeps its own kind.
        addOffer(action == 0 ? "胡" : "碰", action, null);
    }

    /** Gung candidates, taken by their 1-based number. */
    public void showCandidates(CardList cards) {
        // Candidate i is stored as i + 1.
        for (int i = 0; i < cards.size(); i++)
            addOffer("杠" + faceName((CellInfo) cards.elementAt(i)), 1, new Integer(i + 1));
    }

    public void showEatOptions(CellInfo[][] eatOptions) {
        for (int i = 0; i < eatOptions.length; i++) {
            if (eatOptions[i] == null) continue;
            CellInfo card = eatOptions[i][0];
            // Option i holds the played card at position i of the run, so its lowest rank is rank
            // - i: a 5 in the middle (i = 1) gives 吃456 followed by the suit character of the
            // card's name.
            int low = card.rank - i;
            addOffer("吃" + low + (low + 1) + (low + 2) + faceName(card).charAt(1), 3, eatOptions[i]);
        }
    }

    /** type 1 gung, 2 pong, 3 eat. */
    public void showMeld(int n, int type) {
        // n is the 1-based seat; announceSeat is 0-based.
        announce(n - 1, announcements[3 - type]);
    }

    public void showPlayed(int n, CellInfo card) {
        // One slot per seat, replaced by that seat's next discard.
        playedCardSlots[n - 1] = card;
        repaint();
    }

    /** Seat n drew card; seat 1's cursor goes to it. */
    public void showDraw(int n, CellInfo card) {
        // Only seat 1's draw moves the cursor, onto the drawn tile.
        if (n == 1) cursorIndex = cMidlet.instance.mjLogic.hand.indexOf(card);
        repaint();
    }

    public void showTurn() {
        myTurn = true;
        repaint();
    }

    public void showDeal(MjLogic logic) {
        // The cursor starts on the last tile of the dealt hand.
        cursorIndex = logic.hand.size() - 1;
        repaint();
    }

    public void showText(String message, int type, Font textFont) {
        // The overlay's 208x118 size matches the area paint gives it; type is not used.
        text = new ScrollableText(message, 208, 118, textFont);
    }

    /** Shows the round's end and adds its scores to the running totals. */
    public void showResult(int seat, boolean last, CardList[] hands, CardList p, int[] scores) {
        winner = seat;
        selfDrawn = last;
        // Seat 0 means a drawn round (流局), shown with an empty hand; last marks a self-drawn win.
        winningHand = seat == 0 ? new CardList() : hands[seat - 1];
        fans = p;
        this.scores = scores;
        // totals returns the score array itself, so these additions persist in cMidlet's
        // freeScores or totalScores[0].
        int[] totals = totals();
        for (int i = 0; i < 4; i++) totals[i] += scores[i];
        // Clearing these stops table input until the next deal makes the table ready again.
        roundFinished = true;
        turnReady = false;
        myTurn = false;
        offers.removeAllElements();
        screen = RESULT;
        repaint();
    }

    public void resetView() {
        screen = TABLE;
        text = null;
        offers.removeAllElements();
        myTurn = false;
        turnReady = false;
        showAnnouncement = false;
    }

    public void refresh() {
        repaint();
    }

    public void redraw() {
        repaint();
    }

    public void updateProgress() {
        repaint();
    }

    private int[] totals() {
        return gameMode == 1 ? cMidlet.instance.freeScores : cMidlet.instance.totalScores[0];
    }

    /** Two characters: the value over the suit, 风 under a wind, a dragon alone, 花 under a flower. */
    static String faceName(CellInfo c) {
        // Always two characters, e.g. group 1 rank 3 gives 三条; dragons are padded with a space so
        // drawTile can split at 1.
        if (c.group < 3) return "一二三四五六七八九".charAt(c.rank - 1) + "" + "万条筒".charAt(c.group);
        if (c.group == 3) return "东南西北".charAt(c.rank - 1) + "风";
        if (c.group == 4) return "中发白".charAt(c.rank - 1) + " ";
        return "春夏秋冬梅兰竹菊".charAt(c.rank - 1) + "花";
    }

    public static void drawSoftKeys(Graphics g) {
        g.setColor(0xFFFFFF);
        g.drawString("确定", 236, 318, Graphics.BOTTOM | Graphics.RIGHT);
    }

    public static void drawLockedSoftKeys(Graphics g) {
        g.setColor(0x808080);
        g.drawString("确定", 236, 318, Graphics.BOTTOM | Graphics.RIGHT);
    }

    /**
     * Fills the background, paints the current screen, then any text overlay on top.
     */
    protected void paint(Graphics g) {
        g.setColor(0x0B5D2E);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setFont(font);
        if (screen == MENU_SCREEN) paintMenu(g);
        else if (screen == TABLE) paintTable(g);
        else paintResult(g);
        if (text != null) {
            g.setColor(0x203040);
            g.fillRect(10, 90, 220, 130);
            text.paint(g, 16, 96, 208, 118);
        }
    }

    private void paintMenu(Graphics g) {
        g.setFont(UiState.largeFont);
        g.setColor(0xFFD700);
        g.drawString("麻将", 120, 60, Graphics.TOP | Graphics.HCENTER);
        g.setFont(font);
        for (int i = 0; i < MENU.length; i++) {
            g.setColor(i == menuIndex ? 0xFFFF00 : 0xFFFFFF);
            g.drawString((i == menuIndex ? "> " : "") + MENU[i], 120, 140 + i * 30, Graphics.TOP | Graphics.HCENTER);
        }
    }

    private void paintTable(Graphics g) {
        cMidlet midlet = cMidlet.instance;
        RoundManager server = midlet.server;
        MjLogic logic = midlet.mjLogic;
        g.setColor(0xFFFFFF);
        // While dealing, or before the server and logic exist, only the dealing text is shown.
        if (taskRunning || server == null || logic == null) {
            g.drawString("发牌中…", 120, 150, Graphics.TOP | Graphics.HCENTER);
            return;
        }
        // Header: the round wind from getWind (1 to 4), the dealer's name and the tiles left to
        // draw.
        g.drawString("东南西北".charAt(midlet.getWind() - 1) + "风圈  庄:" + SEAT_NAMES[midlet.dealer - 1]
                + "  余:" + server.remainingTiles(), 2, 1, Graphics.TOP | Graphics.LEFT);
        CardList[] hands = midlet.tableGetCards();
        // Seat 1 shows only its flower count at (2, 236); the others show name and tile count with
        // flowers 13 px below.
        int[] labelX = {2, 2, 2, 190};
        int[] labelY = {236, 44, 14, 44};
        for (int seat = 1; seat <= 4; seat++) {
            // The seat whose turn it is is drawn in yellow.
            g.setColor(seat == RoundManager.turnSeat ? 0xFFFF00 : 0xFFFFFF);
            if (seat > 1)
                g.drawString(SEAT_NAMES[seat - 1] + hands[seat - 1].size() + "张", labelX[seat - 1], labelY[seat - 1], Graphics.TOP | Graphics.LEFT);
            g.drawString("花" + server.flowers[seat - 1].size(), labelX[seat - 1], labelY[seat - 1] + (seat > 1 ? 13 : 0), Graphics.TOP | Graphics.LEFT);
        }
        // Seats 1 and 3 lay melds out in a row, seats 2 and 4 stack them 27 px apart.
        drawMelds(g, logic.melds[0], 30, 234, false);
        drawMelds(g, logic.melds[1], 0, 72, true);
        drawMelds(g, logic.melds[2], 62, 14, false);
        drawMelds(g, logic.melds[3], 188, 72, true);
        int count = logic.discards.size();
        // Only the last 50 discards are drawn, ten to a row: with 63 discards it starts at index
        // 13 while k runs 0 to 49.
        for (int i = Math.max(0, count - 50), k = 0; i < count; i++, k++)
            drawTile(g, (CellInfo) logic.discards.elementAt(i), 54 + k % 10 * 13, 72 + k / 10 * 27, 12);
        for (int i = 0; i < 4; i++) {
            CellInfo played = playedCardSlots[i];
            if (played == null) continue;
            drawTile(g, played, PLAYED_X[i], PLAYED_Y[i], 14);
            g.setColor(0xFFFF00);
            g.drawRect(PLAYED_X[i] - 1, PLAYED_Y[i] - 1, 16, 28);
        }
        CardList hand = logic.hand;
        // Holds the hand's lock while drawing, so code that changes the hand under the same lock
        // cannot change its size mid-loop.
        synchronized (hand) {
            // Centres the hand: 14 tiles at 16 px give (240 - 224) / 2 = 8.
            int x = (240 - hand.size() * 16) / 2;
            for (int i = 0; i < hand.size(); i++)
                drawTile(g, (CellInfo) hand.elementAt(i), x + i * 16, i == cursorIndex ? 258 : 264, 15);
        }
        int x = 2;
        for (int i = 0; i < offers.size(); i++) {
            String label = (String) ((Object[]) offers.elementAt(i))[0];
            g.setColor(i == offerIndex ? 0xFFFF00 : 0xFFFFFF);
            g.drawString(i == offerIndex ? "[" + label + "]" : label, x, 293, Graphics.TOP | Graphics.LEFT);
            // Every label advances by its bracketed width, so positions do not shift as the
            // selection moves.
            x += font.stringWidth("[" + label + "]") + 6;
        }
        g.setColor(0xFFFFFF);
        if (offers.isEmpty() && myTurn) g.drawString("请出牌", 2, 293, Graphics.TOP | Graphics.LEFT);
        g.drawString(GameText.itemHintLines[0], 2, 306, Graphics.TOP | Graphics.LEFT);
        if (showAnnouncement && currentAnnouncement != null) {
            String s = SEAT_NAMES[announceSeat] + " " + currentAnnouncement;
            g.setFont(UiState.largeFont);
            int w = UiState.largeFont.stringWidth(s) + 16;
            g.setColor(0x402000);
            g.fillRect(120 - w / 2, 124, w, 26);
            g.setColor(0xFFFF00);
            g.drawString(s, 120, 128, Graphics.TOP | Graphics.HCENTER);
        }
    }

    private void paintResult(Graphics g) {
        g.setFont(UiState.largeFont);
        g.setColor(0xFFFF00);
        String title = winner == 0 ? "流局" : SEAT_NAMES[winner - 1] + (selfDrawn ? "自摸" : "胡牌");
        g.drawString(title, 120, 8, Graphics.TOP | Graphics.HCENTER);
        g.setFont(font);
        int x = (240 - winningHand.size() * 16) / 2;
        for (int i = 0; i < winningHand.size(); i++) drawTile(g, (CellInfo) winningHand.elementAt(i), x + i * 16, 34, 15);
        g.setColor(0xFFFFFF);
        for (int i = 0; i < fans.size(); i++) {
            Hashtable fan = (Hashtable) fans.elementAt(i);
            // Fans run in two columns 110 px apart, 15 px per row.
            g.drawString(fan.get("name") + " " + fan.get("value") + "番", 20 + i % 2 * 110, 70 + i / 2 * 15, Graphics.TOP | Graphics.LEFT);
        }
        int[] totals = totals();
        for (int i = 0; i < 4; i++) {
            g.drawString(SEAT_NAMES[i], 20, 180 + i * 20, Graphics.TOP | Graphics.LEFT);
            // Positive scores get a plus sign; zero and negatives print as they are.
            g.drawString((scores[i] > 0 ? "+" : "") + scores[i], 70, 180 + i * 20, Graphics.TOP | Graphics.LEFT);
            g.drawString("总分 " + totals[i], 140, 180 + i * 20, Graphics.TOP | Graphics.LEFT);
        }
        g.drawString("确定:下一局", 4, 318, Graphics.BOTTOM | Graphics.LEFT);
        g.drawString("返回:菜单", 236, 318, Graphics.BOTTOM | Graphics.RIGHT);
    }

    private void drawMelds(Graphics g, CardList melds, int x, int y, boolean rows) {
        for (int i = 0; i < melds.size(); i++) {
            CardList meld = (CardList) melds.elementAt(i);
            for (int j = 0; j < meld.size(); j++) drawTile(g, (CellInfo) meld.elementAt(j), x + j * 13, y, 12);
            // Rows advance down by one tile height; otherwise x moves past the meld plus a 3 px
            // gap.
            if (rows) y += 27;
            else x += meld.size() * 13 + 3;
        }
    }

    /** A tile as a plain rectangle with its face's text, or face down for a hidden gung. */
    private void drawTile(Graphics g, CellInfo tile, int x, int y, int width) {
        g.setColor(tile.faceDown ? 0x3060A0 : 0xFFF8E0);
        g.fillRect(x, y, width, 26);
        g.setColor(0x404040);
        g.drawRect(x, y, width, 26);
        // A face-down tile shows only its blue back.
        if (tile.faceDown) return;
        String name = faceName(tile);
        g.setColor(GROUP_COLORS[tile.group]);
        // The first character is drawn on the top half, the second 12 px lower.
        g.drawString(name.substring(0, 1), x + width / 2 + 1, y + 1, Graphics.TOP | Graphics.HCENTER);
        g.drawString(name.substring(1), x + width / 2 + 1, y + 13, Graphics.TOP | Graphics.HCENTER);
    }
}
