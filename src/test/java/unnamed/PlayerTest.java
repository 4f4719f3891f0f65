/*
 * Exercises Player seats alone and in a round: claims and discard choices on hands built by face
 * through Tiles, the events play posts to a RoundManager whose postEvent only records them, and a
 * whole round in the emulator where seat 1 passes and discards so the computer seats play it to
 * the end.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.Vector;

import client.cMidlet;
import org.junit.Test;

public class PlayerTest {
    private final Tiles tiles = new Tiles();

    @Test
    public void computerSeatsPlayARoundToItsEnd() throws Exception {
        final cMidlet midlet = Emulator.start();
        final GameView view = midlet.world;
        view.hideNotify();
        try {
            midlet.nextGame();
            // The deck is then cut to 34 tiles so the round runs out soon.
            RoundManager server = midlet.server;
            while (server.deck.size() > 34) server.deck.removeElementAt(0);
            // The loop below waits at most 1200 ticks of 100 ms for the round to finish.
            server.start();
            // Seat 1 passes every claim and discards the tile it drew.
            for (int tick = 0; tick < 1200 && !view.roundFinished; tick++) {
                Thread.sleep(100);
                // A claim on another seat's turn is declined by clearing the offers and calling
                // tableNoAction.
                if (!view.offers.isEmpty() && RoundManager.turnSeat != 1) {
                    view.offers.removeAllElements();
                    midlet.tableNoAction();
                } else if (view.myTurn) {
                    Thread.sleep(100);
                    view.offers.removeAllElements();
                    view.myTurn = false;
                    midlet.tableNoAction();
                    // On its turn seat 1 discards the last tile of its hand.
                    midlet.tablePlayedCard((CellInfo) midlet.mjLogic.hand.lastElement());
                }
            }
            int played = midlet.mjLogic.discards.size();
            // Seat 1's discards plus the melds of seats 2 to 4 must show more than three plays.
            for (int i = 1; i < 4; i++) played += midlet.mjLogic.melds[i].size();
            assertTrue(played > 3);
            assertEquals(GameView.RESULT, view.screen);
        } finally {
            view.screen = GameView.MENU_SCREEN;
            // The finally puts back the menu and the shown view for later tests.
            view.show();
        }
    }

    @Test
    public void claimsAndDiscardChoices() {
        // Round is null here, which holds because checkClaim, canEat and chooseDiscard never touch
        // it.
        Player seat = new Player(null, 3, tiles.of(1, 2, 3, 5, 5, 9, 9, 9, 28, 30, 32, 33, 34), new CardList(), 5);
        // Two fives in hand give 2; three nines give 1, with all three as claim cards.
        assertEquals(2, seat.checkClaim(tiles.tile(5)));
        assertEquals(2, seat.getClaimCards().size());
        assertEquals(1, seat.checkClaim(tiles.tile(9)));
        assertEquals(3, seat.getClaimCards().size());
        assertEquals(0, seat.checkClaim(tiles.tile(20)));
        // For a 4, the option with the 4 lowest needs 5 and 6 and fails on the missing 6; the
        // option with the 4 in the middle finds 3 and 5 and is taken first.
        assertTrue(seat.canEat(tiles.tile(4)));
        assertEquals(3, ((CellInfo) seat.getClaimCards().elementAt(0)).face);
        assertEquals(5, ((CellInfo) seat.getClaimCards().elementAt(1)).face);
        assertFalse(seat.canEat(tiles.tile(29)));
        // Each lone honour is worth 1 * 4 = 4, while tile 1 is 4 + 1 + 2 * 1 + 1 * 1 = 8; 28 is
        // the first of the ties, and later equal worths do not replace it.
        assertEquals(28, seat.chooseDiscard().face);

        Player ready = new Player(null, 2, tiles.of(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 10, 10, 14), new CardList(), 5);
        // A 14 as the discard pairs the single 14, so the claim is a win, 6.
        assertEquals(6, ready.checkClaim(tiles.tile(14)));
        Player suits = new Player(null, 2, tiles.of(1, 2, 3, 7, 12, 13, 20, 20), new CardList(), 5);
        // Face 7 has no neighbours within two, worth 4 + 1 = 5; face 12 gets 4 + 1 + 2 for the 13,
        // worth 7; so the 7 goes.
        assertEquals(7, suits.chooseDiscard().face);
    }

    @Test
    public void playAnswersThroughPostEvent() throws Exception {
        cMidlet midlet = Emulator.start();
        final Vector posted = new Vector();
        // postEvent is overridden to record each call as its code and data, so play runs with no
        // live round.
        RoundManager round = new RoundManager(midlet) {
            public void postEvent(int code, Object[] data) {
                posted.addElement(new Object[]{new Integer(code), data});
            }
        };
        Player winner = new Player(round, 4, tiles.of(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 10, 10, 14), new CardList(), 5);
        winner.pick(tiles.tile(14));
        winner.play();
        // Four 1s in hand make play post a hidden gung, type 2, with all four tiles.
        Player gung = new Player(round, 4, tiles.of(1, 1, 1, 1, 5, 9, 12, 15, 18, 20, 22, 28, 30), new CardList(), 5);
        gung.pick(tiles.tile(33));
        gung.play();
        Player adder = new Player(round, 4, tiles.of(6, 6, 11, 13, 22, 24, 26, 28, 30, 31, 32), new CardList(), 5);
        CardList pair = new CardList();
        pair.addElement(adder.hand.elementAt(0));
        pair.addElement(adder.hand.elementAt(1));
        // The two 6s are ponged; the first play finds no win, no four and no 6 to add, so it
        // discards, code 828. The 6 drawn next is added to the pong, type 3.
        adder.pong(tiles.tile(6), pair);
        adder.play();
        adder.pick(tiles.tile(6));
        adder.play();

        assertEquals(816, code(posted, 0));
        assertTrue(Tiles.names((CardList) data(posted, 0)[1]).indexOf("自摸") >= 0);
        assertEquals(820, code(posted, 1));
        assertEquals(new Integer(2), data(posted, 1)[1]);
        assertEquals(4, ((CardList) data(posted, 1)[2]).size());
        assertEquals(828, code(posted, 2));
        assertFalse(adder.hand.contains(data(posted, 2)[1]));
        assertEquals(820, code(posted, 3));
        assertEquals(new Integer(3), data(posted, 3)[1]);
    }

    private static int code(Vector posted, int i) {
        return ((Integer) ((Object[]) posted.elementAt(i))[0]).intValue();
    }

    private static Object[] data(Vector posted, int i) {
        return (Object[]) ((Object[]) posted.elementAt(i))[1];
    }
}
