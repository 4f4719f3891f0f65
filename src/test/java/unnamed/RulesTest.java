/*
 * Checks the hand rules of BaseLogic and MjLogic on hands built by face through Tiles: which
 * shapes win, which eat options a card offers, which fans scoreHand and computeScores name, and
 * how pongs, gungs and eats move tiles out of the hand. Fans are compared as the space-joined
 * names from Tiles.names.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class RulesTest {
    private final Tiles tiles = new Tiles();

    @Test
    public void mjLogicWinsOnItsDrawAndOnADiscard() {
        MjLogic drawer = new MjLogic();
        drawer.hand = tiles.of(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 10, 10, 14);
        // The draw of tile 137 leaves mustDiscard unset; the draw of face 14 sets it and completes
        // the hand.
        drawer.onDraw(1, new CellInfo(137));
        assertFalse(drawer.mustDiscard);
        drawer.onDraw(1, tiles.tile(14));
        assertTrue(drawer.mustDiscard);
        assertTrue(drawer.canHu(null));
        assertEquals("庄家 自摸 天胡 花牌", Tiles.names(drawer.computeScores(1, 1, 0, 1, false)));

        MjLogic claimer = new MjLogic();
        claimer.hand = tiles.of(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 10, 10, 15);
        CellInfo discard = tiles.tile(15);
        // Face 16 leaves the single 15 unpaired; face 15 pairs it.
        assertFalse(claimer.canHu(tiles.tile(16)));
        assertTrue(claimer.canHu(discard));
        // Once that discard is played to this seat, its score holds only 庄家, unlike the self-drawn
        // hand above.
        claimer.onCardPlayed(2, discard);
        assertEquals("庄家", Tiles.names(claimer.computeScores(1, 1, 0, 2, false)));
    }

    @Test
    public void winShapes() {
        BaseLogic logic = new BaseLogic();
        // One pung and a pair; then seven pairs; then one each of faces 1, 9, 10, 18, 19, 27 and
        // 28 to 34, with 34 twice.
        assertTrue(logic.checkWin(tiles.of(1, 1, 1, 2, 2), null));
        assertTrue(logic.checkWin(tiles.of(1, 1, 5, 5, 9, 9, 12, 12, 20, 20, 28, 28, 33, 33), null));
        assertTrue(logic.checkWin(tiles.of(1, 9, 10, 18, 19, 27, 28, 29, 30, 31, 32, 33, 34, 34), null));
        // 8 and 9 end their suit and 10 begins the next, so 8, 9, 10 is no run.
        assertFalse("runs stay in their suit", logic.checkWin(tiles.of(8, 9, 10, 5, 5), null));
        assertFalse("winds make no runs", logic.checkWin(tiles.of(28, 29, 30, 5, 5), null));
        assertFalse("a pair is needed", logic.checkWin(tiles.of(1, 2, 3, 4, 5), null));
    }

    @Test
    public void eatOptionsKeepToTheCardsSuit() {
        BaseLogic logic = new BaseLogic();
        logic.hand = tiles.of(3, 4, 6, 7, 8, 9, 11);
        CellInfo five = tiles.tile(5);
        // Row k holds the card at [0] and the two tiles it needs: row 0 runs 5, 6, 7, row 1 runs
        // 4, 5, 6 and row 2 runs 3, 4, 5.
        CellInfo[][] options = logic.getEatOptions(five);
        assertEquals(6, options[0][1].face);
        assertEquals(7, options[0][2].face);
        assertEquals(4, options[1][1].face);
        assertEquals(6, options[1][2].face);
        assertSame(five, options[2][0]);
        assertEquals(3, options[2][1].face);
        // 10 opens its suit, so rows 1 and 2 cannot be made and row 0 lacks the 12.
        CellInfo[][] oneTiao = logic.getEatOptions(tiles.tile(10));
        assertNull(oneTiao[0]);
        assertNull(oneTiao[1]);
        assertNull(oneTiao[2]);
        // Honour faces such as 28 offer no eat.
        assertNull(logic.getEatOptions(tiles.tile(28))[0]);
    }

    @Test
    public void fansOfPungsHonoursAndMelds() {
        BaseLogic logic = new BaseLogic();
        logic.hand = tiles.of(32, 32, 33, 33, 33, 28, 28, 28, 5, 5, 5, 34);
        CardList pair = new CardList();
        pair.addElement(logic.hand.elementAt(0));
        pair.addElement(logic.hand.elementAt(1));
        // The two 32s join the ponged 32 as a meld and leave the hand; the played 34 pairs the
        // single 34.
        logic.takePongTiles(tiles.tile(32), pair);
        logic.playedCard = tiles.tile(34);
        assertEquals("圈风 门风 碰碰胡 小三元", Tiles.names(logic.scoreHand(1, 1, 0, false, false, false, false, false)));

        BaseLogic winds = new BaseLogic();
        winds.hand = tiles.of(28, 28, 28, 29, 29, 29, 30, 30, 30, 31, 31, 31, 5);
        winds.playedCard = tiles.tile(5);
        // The final argument, the last-tile flag, adds 海底捞月.
        assertEquals("海底捞月 圈风 门风 碰碰胡 大四喜", Tiles.names(winds.scoreHand(2, 4, 0, false, false, false, false, true)));

        BaseLogic dragons = new BaseLogic();
        dragons.hand = tiles.of(32, 32, 32, 33, 33, 33, 34, 34, 34, 1, 2, 3, 5);
        dragons.playedCard = tiles.tile(5);
        assertEquals("大三元", Tiles.names(dragons.scoreHand(1, 1, 0, false, false, false, false, false)));
    }

    @Test
    public void fansOfConcealedHands() {
        BaseLogic logic = new BaseLogic();
        logic.hand = tiles.of(1, 1, 1, 2, 3, 4, 5, 6, 7, 8, 9, 9, 9, 5);
        // One suit, 1 1 1 2 to 8 9 9 9 plus a drawn 5; the sixth argument is the draw flag.
        assertEquals("自摸 清一色 九莲宝灯", Tiles.names(logic.scoreHand(1, 2, 0, false, false, true, false, false)));

        logic.hand = tiles.of(1, 9, 10, 18, 19, 27, 28, 29, 30, 31, 32, 33, 34, 34);
        CardList fans = logic.scoreHand(3, 2, 2, true, false, true, false, false);
        assertEquals("庄家 连庄 自摸 十三幺", Tiles.names(fans));
        // countFan totals these four fans to 22.
        assertEquals(22, BaseLogic.countFan(fans));

        logic.hand = tiles.of(2, 2, 5, 5, 11, 11, 12, 12, 20, 20, 28, 28, 33);
        logic.playedCard = tiles.tile(33);
        // The fifth argument, set in buildHuHand when the dealer discarded the winning tile,
        // brings 庄家 while the fourth, the seat's own dealer flag, is false.
        assertEquals("庄家 七对", Tiles.names(logic.scoreHand(2, 2, 0, false, true, false, false, false)));
    }

    @Test
    public void meldsLeaveTheHand() {
        BaseLogic logic = new BaseLogic();
        logic.hand = tiles.of(5, 5, 6, 8, 9, 9, 9, 9, 20);
        CardList pair = new CardList();
        pair.addElement(logic.hand.elementAt(0));
        pair.addElement(logic.hand.elementAt(1));
        logic.takePongTiles(tiles.tile(5), pair);
        // The pong is the one exposed meld.
        assertEquals(1, logic.exposed.size());
        CellInfo lastFive = tiles.tile(5);
        logic.takeDrawnTile(lastFive);
        // Adding the drawn fourth 5 takes the pong out of exposed.
        logic.takeAddedGungTile(lastFive);
        assertTrue(logic.exposed.isEmpty());
        CardList four = new CardList();
        // The hand is now 6, 8, four 9s and 20, so indices 2 to 5 are the nines.
        for (int i = 2; i < 6; i++) four.addElement(logic.hand.elementAt(i));
        logic.takeHiddenGungTiles(four);
        CardList two = new CardList();
        two.addElement(logic.hand.elementAt(0));
        two.addElement(logic.hand.elementAt(1));
        logic.takeEatTiles(tiles.tile(7), two);
        // 6 and 8 eat the 7, leaving only 20, which the played 20 pairs; that hand scores no fans,
        // an empty string.
        assertEquals(1, logic.hand.size());
        logic.playedCard = tiles.tile(20);
        assertEquals("", Tiles.names(logic.scoreHand(1, 1, 0, false, false, false, false, false)));
    }
}
