/*
 * Drives the running cMidlet the way a user would: each test sets a screen or rigs the server's
 * deal, presses keys through Emulator and waits on fields of GameView, the RoundManager and seat
 * 1's MjLogic copy. All tests share the one instance that Emulator.start keeps, so state left by
 * one test is seen by the next. The deal helpers reseed GameView.random, make seat 2 the dealer
 * and deal without starting the round. giveSeat then swaps chosen tile numbers into a seat while
 * keeping seat 1's copy in step, and takeToTheResult starts the round and reads the fans off the
 * result screen.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.Random;

import client.cMidlet;
import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

public class GameViewTest {
    @Test
    public void menuStartsAGameAndSeatOneDiscards() throws Exception {
        // Emulator.start hands back the instance earlier tests used, so the view may be on any
        // screen; the test sets the one it needs.
        final cMidlet midlet = Emulator.start();
        final GameView view = midlet.world;
        // Seat 1 is made dealer before the menu starts the game; the wait below expects seat 1 to
        // hold the first turn.
        midlet.dealer = 1;
        view.screen = GameView.MENU_SCREEN;
        Emulator.press(-5);
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                // Met once the start task has ended, seat 1 is to play and a text box is up.
                return !view.taskRunning && view.myTurn && view.text != null;
            }
        });
        // Key -7 closes the box; the wait makes sure text is cleared before the discard key is
        // pressed.
        Emulator.press(-7);
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return view.text == null;
            }
        });
        // The tile under the cursor is read from seat 1's copy before the key, since the discard
        // removes it from that list.
        final CellInfo chosen = (CellInfo) midlet.mjLogic.hand.elementAt(view.cursorIndex);
        Emulator.press(-5);
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                // The server keeps seat 1's hand at index 0; the tile must leave both it and the
                // client copy, so the two lists stay in step.
                return !midlet.server.hands[0].contains(chosen) && !midlet.mjLogic.hand.contains(chosen);
            }
        });
        // The round goes on until it waits for seat 1 again.
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                // Any of the three means the other seats have played on and control is back with
                // seat 1, or the round is over.
                return view.myTurn || !view.offers.isEmpty() || view.roundFinished;
            }
        });
    }

    @Test
    public void seatOneTakesAPongOffered() throws Exception {
        final cMidlet midlet = Emulator.start();
        final GameView view = midlet.world;
        // The returned tile is the one seat 2 discarded; its three other copies are still in the
        // deck or some seat's lists.
        CellInfo discard = dealtBySeatTwo(midlet);
        int[] copies = otherCopies(discard);
        // Two copies in seat 1's hand let it pong seat 2's discard.
        giveSeat(midlet, 1, new int[]{copies[0], copies[1]});
        midlet.server.start();
        waitForOffers(view);
        // Key -4 moves the offer selection; up to five presses step until the 碰 offer is chosen,
        // and the assert fails if it never is.
        for (int i = 0; i < 5 && !"碰".equals(offerTaken(view)); i++) Emulator.press(-4);
        assertEquals("碰", offerTaken(view));
        Emulator.press(-5);
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return view.myTurn;
            }
        });
        // After the pong seat 1 holds 13 - 2 = 11 tiles and one meld, and has not discarded yet
        // because the wait stops at its turn; the server's hand must match.
        assertEquals(1, midlet.mjLogic.melds[0].size());
        assertEquals(11, midlet.mjLogic.hand.size());
        assertEquals(11, midlet.server.hands[0].size());
        // playedCardSlots is indexed by seat minus one, so slot 1 is seat 2's.
        assertNull("the pong took the tile off seat 2's discard", view.playedCardSlots[1]);

        // Seat 3's win on the same discard outranks the pong; seat 2, the dealer, discarded it.
        discard = dealtBySeatTwo(midlet);
        copies = otherCopies(discard);
        // Seat 3 gets four pungs and the third copy as its single, so the discard pairs that
        // single and completes its win.
        giveSeat(midlet, 3, handOf(pungFaces(discard), copies[2]));
        giveSeat(midlet, 1, new int[]{copies[0], copies[1]});
        // Seat 1 is still offered the pong first; taking it must end in seat 3's win, whose fans
        // come back.
        String fans = takeToTheResult(midlet, "碰");
        assertTrue(fans, fans.startsWith("庄家"));
    }

    @Test
    public void seatOneWinsByItsDrawAndOnADiscard() throws Exception {
        cMidlet midlet = Emulator.start();
        CellInfo discard = dealtBySeatTwo(midlet);
        int[] faces = pungFaces(discard);
        // Pungs of four faces plus the first tile of the fifth face, faces[4] * 4 - 3; a fifth
        // face of 21 gives tile 81, which waits on another 21.
        giveSeat(midlet, 1, handOf(faces, faces[4] * 4 - 3));
        RoundManager server = midlet.server;
        // The fourth tile of that face, number faces[4] * 4, is found wherever it lies and traded
        // with the deck's first tile, so each list keeps its size and the deck leads with the
        // winning tile.
        CardList from = holder(server, faces[4] * 4);
        CellInfo winning = find(from, faces[4] * 4);
        from.setElementAt(server.deck.firstElement(), from.indexOf(winning));
        server.deck.setElementAt(winning, 0);
        String fans = takeToTheResult(midlet, "胡");
        assertTrue(fans, fans.indexOf("自摸") >= 0 && fans.indexOf("碰碰胡") >= 0);

        discard = dealtBySeatTwo(midlet);
        faces = pungFaces(discard);
        // This time the single is a copy of the discard's face, so seat 2's discard itself
        // completes the pair.
        giveSeat(midlet, 1, handOf(faces, otherCopies(discard)[0]));
        fans = takeToTheResult(midlet, "胡");
        assertTrue(fans, fans.startsWith("庄家") && fans.endsWith("碰碰胡 推倒胡"));
    }

    /** Seat 2 deals and discards; the round has not started. Returns the discard. */
    private static CellInfo dealtBySeatTwo(cMidlet midlet) {
        // A fixed seed and dealer give the same deal on each call, which lets one test deal twice
        // and get the same discard.
        GameView.random = new Random(7);
        midlet.dealer = 2;
        midlet.world.resetView();
        midlet.nextGame();
        // Numbers are tried from 1 upward; the first one that no list holds is out of play, the
        // discard. The loop ends only when such a number exists.
        for (int number = 1; ; number++) {
            if (holder(midlet.server, number) == null) return new CellInfo(number);
        }
    }

    /** Five suit faces that neither pong nor eat the discard. */
    private static int[] pungFaces(CellInfo discard) {
        int[] faces = new int[5];
        // Faces step 1, 5, 9, 13 and so on, and CellInfo(face * 4) is that face's fourth tile,
        // used only for its group. A face within two of the discard in its suit is skipped:
        // discard face 5 gives 1, 9, 13, 17, 21.
        for (int face = 1, n = 0; n < 5; face += 4) {
            CellInfo tile = new CellInfo(face * 4);
            if (tile.group != discard.group || Math.abs(face - discard.face) > 2) faces[n++] = face;
        }
        return faces;
    }

    /** The numbers of the three other tiles of the discard's face. */
    private static int[] otherCopies(CellInfo discard) {
        int[] copies = new int[3];
        // A face's tiles are numbered face * 4 - 3 to face * 4 and the discard's own number is
        // skipped, so discard 18 of face 5 gives 17, 19, 20.
        for (int number = discard.face * 4 - 3, i = 0; i < 3; number++) if (number != discard.number) copies[i++] = number;
        return copies;
    }

    /** Pungs of the first four faces and the tile numbered single. */
    private static int[] handOf(int[] faces, int single) {
        int[] numbers = new int[13];
        // i / 3 picks the face and i % 3 the copy: faces 1 and 9 give 1, 2, 3, 33, 34, 35.
        for (int i = 0; i < 12; i++) numbers[i] = faces[i / 3] * 4 - 3 + i % 3;
        numbers[12] = single;
        return numbers;
    }

    /** Starts the round, takes the offer that stands first and waits for the result's fans. */
    private static String takeToTheResult(final cMidlet midlet, String offer) throws Exception {
        final GameView view = midlet.world;
        midlet.server.start();
        waitForOffers(view);
        // The selected offer must be the expected one, since key -5 takes whichever is selected.
        assertEquals(offer, offerTaken(view));
        Emulator.press(-5);
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return view.screen == GameView.RESULT;
            }
        });
        // Tiles.names joins the fans into one string, which the tests match with startsWith,
        // endsWith and indexOf.
        return Tiles.names(view.fans);
    }

    private static void waitForOffers(final GameView view) throws InterruptedException {
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return !view.offers.isEmpty();
            }
        });
    }

    /** Puts the tiles numbered numbers into seat's hand, each in place of a tile not among them. */
    private static void giveSeat(cMidlet midlet, int seat, int[] numbers) {
        // Server hands are indexed by seat minus one; seat 1's client copy is a separate list in
        // mjLogic.
        CardList mine = midlet.server.hands[seat - 1];
        CardList seatOnesCopy = midlet.mjLogic.hand;
        // Wrapping the numbers in commas lets indexOf match whole numbers only: {17, 19} gives
        // ",17,19,", in which ",7," is not found.
        String wanted = "," + java.util.Arrays.toString(numbers).replaceAll("[\\[\\] ]", "") + ",";
        for (int number : numbers) {
            // A wanted tile already in the seat is left where it is.
            if (find(mine, number) != null) continue;
            CellInfo other = (CellInfo) mine.firstElement();
            // The swap partner is the first hand tile not among the wanted numbers, so a tile
            // placed earlier is never given back.
            for (int i = 1; wanted.indexOf("," + other.number + ",") >= 0; i++) other = (CellInfo) mine.elementAt(i);
            CardList from = holder(midlet.server, number);
            CellInfo tile = find(from, number);
            // The two tiles trade places, so every list keeps its size and no tile is doubled or
            // lost.
            from.setElementAt(other, from.indexOf(tile));
            mine.setElementAt(tile, mine.indexOf(other));
            // Seat 1's copy follows when seat 1 gains the tile, or when another seat takes the
            // tile out of seat 1's hand.
            if (seat == 1) seatOnesCopy.setElementAt(tile, seatOnesCopy.indexOf(other));
            else if (from == midlet.server.hands[0]) seatOnesCopy.setElementAt(other, seatOnesCopy.indexOf(tile));
        }
        // The swaps leave seat 1's copy out of order, so it is sorted again.
        MjLogic.sortHand(seatOnesCopy);
    }

    private static Object offerTaken(GameView view) {
        // Each offer is an Object[] whose first element is its label, such as 碰 or 胡; offerIndex
        // is the selected one.
        return ((Object[]) view.offers.elementAt(view.offerIndex))[0];
    }

    private static CardList holder(RoundManager server, int number) {
        // The deck is searched first, then each seat's hand and flowers; null means no list holds
        // the number.
        if (find(server.deck, number) != null) return server.deck;
        for (int i = 0; i < 4; i++) {
            if (find(server.hands[i], number) != null) return server.hands[i];
            if (find(server.flowers[i], number) != null) return server.flowers[i];
        }
        return null;
    }

    private static CellInfo find(CardList list, int number) {
        // A null list is treated as empty.
        for (int i = 0; list != null && i < list.size(); i++)
            if (((CellInfo) list.elementAt(i)).number == number) return (CellInfo) list.elementAt(i);
        return null;
    }

    @Test
    public void resultAddsToTheTotalsAndDealsTheNextGame() throws Exception {
        final cMidlet midlet = Emulator.start();
        final GameView view = midlet.world;
        midlet.nextGame();
        int[] before = (int[]) midlet.totalScores[0].clone();
        CardList fans = new CardList();
        fans.addElement(BaseLogic.createFan("自摸", 1));
        midlet.dealer = 2;
        // A result for seat 3 with one fan; its score deltas -3 and +3 move seat 1's and seat 3's
        // totals by 300 each, 100 per point.
        midlet.serverHuMJGame(3, true, fans, new int[]{-3, 0, 3, 0});
        // The result screen shows at once, without a key or a wait.
        assertEquals(GameView.RESULT, view.screen);
        assertEquals(before[0] - 300, midlet.totalScores[0][0]);
        assertEquals(before[2] + 300, midlet.totalScores[0][2]);
        final RoundManager old = midlet.server;
        Emulator.press(-5);
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                // Key -5 on the result deals the next game: a new RoundManager appears and the
                // start task ends.
                return midlet.server != old && !view.taskRunning && !view.roundFinished;
            }
        });
        assertEquals(GameView.TABLE, view.screen);
        // An empty result, with no fans and no scores, then key -7 leaves it for the menu.
        midlet.serverHuMJGame(0, false, new CardList(), new int[4]);
        Emulator.press(-7);
        assertEquals(GameView.MENU_SCREEN, view.screen);
    }

    @Test
    public void itemKeyGivesAPresetDealOfEveryTileOnce() throws Exception {
        final cMidlet midlet = Emulator.start();
        final GameView view = midlet.world;
        midlet.nextGame();
        view.screen = GameView.TABLE;
        // The # key turns on the preset deal.
        Emulator.press('#');
        assertTrue(midlet.isUsePai);
        GameView.random = new Random(7);
        for (int preset = 1; preset <= 7; preset++) {
            // The flag is set again on each pass because building a RoundManager clears it, as the
            // last assert of the loop shows.
            midlet.isUsePai = true;
            midlet.whichCardsUse = preset;
            RoundManager server = new RoundManager(midlet);
            // 145 slots let numbers 1 to 144 index directly; the 144 deck tiles must all differ.
            boolean[] seen = new boolean[145];
            for (int i = 0; i < 144; i++) {
                int number = ((CellInfo) server.deck.elementAt(i)).number;
                assertFalse("preset " + preset + " repeats " + number, seen[number]);
                seen[number] = true;
            }
            // Only for preset 5, the first nine tiles must share the first tile's group.
            for (int i = 1; preset == 5 && i < 9; i++) {
                assertEquals("preset 5 deals one suit", ((CellInfo) server.deck.elementAt(0)).group,
                        ((CellInfo) server.deck.elementAt(i)).group);
            }
            assertFalse(midlet.isUsePai);
        }
        // The menu screen is put back for the tests that follow.
        view.screen = GameView.MENU_SCREEN;
    }

    @Test
    public void keysReachTheScreensThroughTheTick() throws Exception {
        final cMidlet midlet = Emulator.start();
        GameView view = midlet.world;
        view.screen = GameView.MENU_SCREEN;
        // The host pauses the game and resumes it, as when its window is iconified and restored.
        MIDletAccess host = MIDletBridge.getMIDletAccess(midlet);
        host.pauseApp();
        try {
            view.keyPressed(-3);
            view.keyReleased(-3);
            Thread.sleep(300);
            // The key waits while paused, so mark 2 is not yet set.
            assertFalse("no tick while paused", UiState.takeMark(2, true));
            // A tick run by hand reads the key; mark 2 then reads true once and false after, since
            // taking it with true clears it.
            view.tick();
            assertTrue(UiState.takeMark(2, true));
            assertFalse(UiState.takeMark(2, true));
            view.keyPressed('5');
            view.keyPressed(-99);
            // After keys '5' and -99, one tick sets mark 16 and leaves no bits in tickKeyMask.
            view.tick();
            assertTrue(UiState.takeMark(16, true));
            assertEquals(0L, UiState.tickKeyMask);
        } finally {
            // Resumed in finally so later tests get ticks even when an assert fails.
            host.startApp();
        }
        // A box of no text takes the down key, and the tick goes on to the next box.
        view.showText(null, 1, view.font);
        Emulator.press(-2);
        StringBuffer longText = new StringBuffer();
        // 400 characters, far more than one box shows, so the text can scroll.
        for (int i = 0; i < 40; i++) longText.append("一二三四五六七八九十");
        view.showText(longText.toString(), 1, view.font);
        final ScrollableText text = view.text;
        Emulator.press(-2);
        // One press of -2 moves the first shown line from 0 to 1, and -1 moves it back.
        assertEquals(1, text.firstLine);
        Emulator.press(-1);
        assertEquals(0, text.firstLine);
        // Key -7 closes the box; the sleep gives the tick time to clear it.
        Emulator.press(-7);
        Thread.sleep(300);
        assertNull(view.text);
    }
}
