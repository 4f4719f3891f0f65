package unnamed;

import client.cMidlet;

/**
 * A seat as RoundManager runs it: seats 2-4 play on their own, and seat 1's copy follows the hand
 * that cMidlet plays. hand and flowers are the round's own lists for the seat.
 */
public class Player extends BaseLogic {
    private RoundManager round;
    private CardList claimCards = new CardList();

    /**
     * level, the running total in thousands, does not change how a seat plays.
     */
    public Player(RoundManager round, int seat, CardList hand, CardList flowers, int level) {
        this.round = round;
        this.mySeat = seat;
        this.hand = hand;
        this.flowers = flowers;
    }

    public void pick(CellInfo tile) {
        takeDrawnTile(tile);
    }

    /**
     * The seat's turn, answered through postEvent: a self-drawn win, a hidden gung, a tile added
     * to a pong, or else a discard.
     */
    public void play() {
        Integer seat = new Integer(mySeat);
        if (checkWin(hand, null)) {
            cMidlet midlet = cMidlet.instance;
            round.postEvent(816, new Object[]{seat, buildHuHand(null, mySeat, midlet.getWind(), round.eastSeat,
                    midlet.numDeals, midlet.dealer, false, round.remainingTiles() == 0)});
            return;
        }
        int[] counts = countFaces(hand);
        for (int i = 0; i < hand.size(); i++) {
            CellInfo tile = (CellInfo) hand.elementAt(i);
            if (counts[tile.face] == 4) {
                round.postEvent(820, new Object[]{seat, new Integer(2), sameFace(tile, 4)});
                return;
            }
        }
        for (int i = 0; i < exposed.size(); i++) {
            CellInfo pong = (CellInfo) exposed.elementAt(i);
            CellInfo tile = findTile(pong.group, pong.rank);
            if (tile != null) {
                round.postEvent(820, new Object[]{seat, new Integer(3), sameFace(tile, 1)});
                return;
            }
        }
        CellInfo tile = chooseDiscard();
        discard(tile);
        round.postEvent(828, new Object[]{seat, tile});
    }

    /**
     * The tile that helps no set: a face held more often, or with neighbours in its suit, is kept.
     * Winds and dragons go before a suit tile that is just as alone.
     */
    CellInfo chooseDiscard() {
        int[] counts = countFaces(hand);
        CellInfo best = null;
        int bestWorth = Integer.MAX_VALUE;
        for (int i = 0; i < hand.size(); i++) {
            CellInfo tile = (CellInfo) hand.elementAt(i);
            int worth = counts[tile.face] * 4;
            if (tile.group < 3) {
                worth++;
                for (int d = -2; d <= 2; d++) {
                    int rank = tile.rank + d;
                    if (d != 0 && rank >= 1 && rank <= 9) worth += counts[tile.face + d] * (3 - Math.abs(d));
                }
            }
            if (worth < bestWorth) {
                best = tile;
                bestWorth = worth;
            }
        }
        return best;
    }

    /**
     * 6 when card completes a win, 1 when three of its face are held, 2 when two are, else 0.
     */
    public int checkClaim(CellInfo card) {
        CardList withCard = hand.copy();
        withCard.addElement(card);
        if (checkWin(withCard, card)) {
            claimCards = hand.copy();
            return 6;
        }
        claimCards = sameFace(card, 3);
        if (claimCards.size() == 3) return 1;
        if (claimCards.size() == 2) return 2;
        claimCards = new CardList();
        return 0;
    }

    public boolean canEat(CellInfo card) {
        CellInfo[][] options = getEatOptions(card);
        claimCards = new CardList();
        for (int i = 0; i < options.length; i++) {
            if (options[i] != null) {
                claimCards.addElement(options[i][1]);
                claimCards.addElement(options[i][2]);
                return true;
            }
        }
        return false;
    }

    public CardList getClaimCards() {
        return claimCards;
    }

    public void discard(CellInfo card) {
        hand.removeElement(card);
        discardTaken = true;
        mustDiscard = false;
    }

    public void pong(CellInfo card, CardList two) {
        takePongTiles(card, two);
    }

    public void openGung(CellInfo card, CardList three) {
        takeGungTiles(card, three);
    }

    public void hideGung(CardList four) {
        takeHiddenGungTiles(four);
    }

    public void addToPong(CellInfo tile) {
        takeAddedGungTile(tile);
    }

    public void eat(CellInfo card, CardList two) {
        takeEatTiles(card, two);
    }

    /**
     * The fans of this seat's win: on another seat's discard (the hand is one tile short) lastCard
     * joins the hand. The seat wind is counted from eastSeat as cMidlet.tableDoHu counts it.
     */
    public CardList buildHuHand(CellInfo lastCard, int discarder, int wind, int eastSeat, int unitPrice,
                                int dealer, boolean noCardPlayed, boolean lastTile) {
        boolean hasDrawn = hand.size() % 3 == 2;
        playedCard = hasDrawn ? null : lastCard;
        int n = 1;
        for (int i = eastSeat; i != mySeat; i = MjLogic.previousSeat(i)) n++;
        return scoreHand(wind, n, unitPrice, dealer == mySeat, !hasDrawn && discarder == dealer, hasDrawn,
                noCardPlayed, lastTile);
    }

    public void release() {
        round = null;
        claimCards = null;
    }

    /** Up to most hand tiles of card's face. */
    private CardList sameFace(CellInfo card, int most) {
        CardList found = new CardList();
        for (int i = 0; i < hand.size() && found.size() < most; i++) {
            if (card.isSameTile(hand.elementAt(i))) found.addElement(hand.elementAt(i));
        }
        return found;
    }
}
