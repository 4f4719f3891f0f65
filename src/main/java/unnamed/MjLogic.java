/*
 * Tracks one round from the local seat's side (mySeat = 1) on top of BaseLogic: the hand, every
 * seat's melds, the discards and the latest played card. The claim checks canHu, canPong and
 * canGung store the card under test in playedCard, which findPairs and onDraw read later. canGung
 * and checkForGungs refill candidates, which getCandidateCards, getCandidateType and findGungCards
 * read by index, so an index stays valid only until the next refill. markCallPending and
 * onCardPlayed share pendingCalls and lastCaller.
 */
package unnamed;

import client.cMidlet;

import java.util.Hashtable;
import java.util.Vector;

public class MjLogic extends BaseLogic {
    /**
     * Set to 1 or 2 by markCallPending. It counts down in onCardPlayed for each discard made by a
     * seat between lastCaller and mySeat.
     */
    private int pendingCalls;
    private int lastCaller;
    /**
     * Each entry is a Hashtable holding an Integer under "type" and a CellInfo under "card". Types
     * 1, 2 and 3 come from canGung, concealed fours and exposed tiles.
     */
    private Vector candidates = new Vector();
    /**
     * Indexed by seat minus 1. Each slot holds that seat's melds, each one a CardList.
     */
    public CardList[] melds = new CardList[4];
    private boolean cardPlayed;
    public CardList discards = new CardList();

    public void recordEat(int n, CellInfo card, CardList eatList) {
        // The claimed card goes in at position 1, so an eat of a and b becomes [a, claimed, b].
        // eatList must not be empty. Hand tiles are removed only for the local seat.
        CardList meld = eatList.copy();
        if (n == this.mySeat) this.takeEatTiles(card, eatList);
        meld.insertElementAt(card, 1);
        this.melds[n - 1].addElement(meld);
    }

    public boolean checkForGungs() {
        System.out.println("checkForGung2 checkForGung2");
        candidates.removeAllElements();
        // First source: an exposed tile whose match is still in the hand gives a type-3 candidate.
        for (int i = 0; i < this.exposed.size(); i++) {
            CellInfo card = (CellInfo) this.exposed.elementAt(i);
            System.out.println("checkForGung2 card.value=" + card.rank + " card.img=" + card.face);
            if (this.findTile(card.group, card.rank) != null)
                candidates.addElement(this.makeCandidate(3, card));
        }
        CardList newH = hand.copy();
        sortHand(newH);
        // Second source: four equal tiles in the sorted copy give a type-2 candidate. The bound
        // leaves room for three more tiles, and i += 3 plus the loop's ++ skips past the set. For
        // example, [5,5,5,5,7] adds 5 and then resumes at index 4.
        for (int i = 0; i < newH.size() - 3; i++) {
            CellInfo card = (CellInfo) newH.elementAt(i);
            //手上有四个相同的牌
            CardList matches = collectMatches(newH, card, i + 1);
            if (matches.size() >= 3) {
                i += 3;
                candidates.addElement(this.makeCandidate(2, card));
            }
        }
        return candidates.size() > 0;
    }

    public void addToMelds(int n, CardList pongList) {
        if (n == this.mySeat) this.takeAddedGungTile((CellInfo) pongList.firstElement());
        // The tile is appended to every meld of seat n that starts with the same tile, so a
        // three-tile pong becomes four.
        for (int i = 0; i < this.melds[n - 1].size(); i++) {
            CardList meld = (CardList) this.melds[n - 1].elementAt(i);
            if (((CellInfo) meld.firstElement()).isSameTile(pongList.firstElement()))
                meld.addElement(pongList.firstElement());
        }
    }

    public MjLogic() {
        super();
        this.mySeat = 1;
        for (int i = 0; i < 4; i++)
            this.melds[i] = new CardList();
    }

    public void recordHiddenGung(int n, CardList tilesList) {
        CardList meld = tilesList.copy();
        if (n == this.mySeat)
            this.takeHiddenGungTiles(tilesList);
        // copy() shares the tile objects, so marking them face down also marks the tiles in
        // tilesList.
        for (int i = 0; i < meld.size(); i++)
            ((CellInfo) meld.elementAt(i)).faceDown = true;
        this.melds[n - 1].addElement(meld);
    }


    public CardList getCandidateCards() {
        CardList th = new CardList();
        for (int i = 0; i < this.candidates.size(); i++) {
            th.addElement(((Hashtable) this.candidates.elementAt(i)).get("card"));
        }
        return th;
    }

    public static void insertSorted(CardList fromTile, CellInfo tileI) {
        // Inserts before the first tile with a larger index, so equal indices keep arrival order.
        // For example, adding 5 to [2,5,9] gives [2,5,5,9], with the new 5 second.
        for (int n = 0; n < fromTile.size(); n++) {
            CellInfo t = (CellInfo) fromTile.elementAt(n);
            if (tileI.index < t.index) {
                fromTile.insertElementAt(tileI, n);
                return;
            }
        }
        fromTile.addElement(tileI);
    }

    public void onCardPlayed(int n, CellInfo card) {
        this.cardPlayed = true;
        this.playedSeat = n;
        this.playedCard = card;
        // A pending call counts down only for discards from seats lying between lastCaller and
        // mySeat.
        if (this.pendingCalls > 0 && this.isSeatBetweenLast(n))
            this.pendingCalls--;
        // The local seat's discard leaves its hand, and the hand is re-sorted.
        if (n == this.mySeat) {
            this.discardTaken = true;
            this.mustDiscard = false;
            hand.removeElement(card);
            this.sortHand(hand);
        }
    }


    private boolean isSeatBetweenLast(int seat) {
        // Walks forward from lastCaller up to, but not including, mySeat. With lastCaller 3 and
        // mySeat 1, seats 3 and 4 match and seat 2 does not. When lastCaller is mySeat, the loop
        // is skipped and only that seat matches.
        if (this.lastCaller == this.mySeat && seat == this.lastCaller) return true;
        for (int i = this.lastCaller; i != this.mySeat; i = nextSeat(i))
            if (i == seat) return true;
        return false;
    }

    public CardList computeScores(int wind, int n, int numDeals, int dealer, boolean lastTile) {
        boolean isDealer = dealer == this.mySeat;
        boolean dealerDiscarded = this.playedCard != null && dealer == this.playedSeat;
        // A size with remainder 2 means the hand holds an extra tile. For example, 14 tiles gives
        // true and 13 gives false. !cardPlayed is true until this MjLogic records any discard.
        boolean hasDrawn = this.hand.size() % 3 == 2;
        System.out.println("getScores 得到番薯");
        System.out.println("mySeat=" + this.mySeat + " cardPlayerInHand=" + this.playedSeat + "  n=" + dealer + "  cardPlayedInHand=" + (this.playedCard == null));
        return this.scoreHand(wind, n, numDeals, isDealer, dealerDiscarded, hasDrawn, !this.cardPlayed, lastTile);
    }

    public CardList findPairs() {
        CardList result = new CardList();
        int n = 0;
        for (int i = 0; i < this.hand.size(); i++) {
            CellInfo card = (CellInfo) this.hand.elementAt(i);
            if (card.isSameTile(this.playedCard)) {
                result.addElement(card);
                // Stops after two matches, the hand tiles that join the played card in a pong.
                if (++n >= 2) break;
            }
        }
        return result;
    }

    /**
     * n is a 0-based candidate index. How many tiles are collected depends on cMidlet.gungType.
     */
    public CardList findGungCards(int n) {
        CellInfo card = (CellInfo) ((Hashtable) this.candidates.elementAt(n)).get("card");
        CardList result = new CardList();
        int count = 0;
        for (int i = 0; i < this.hand.size(); i++) {
            CellInfo tile = (CellInfo) this.hand.elementAt(i);
            if (tile.isSameTile(card)) {
                count++;
                result.addElement(tile);
                if (cMidlet.gungType == 1) {
                    if (count == 4) break;
                } else {
                    if (count == 3) break;
                }
            }
        }
        return result;
    }

    public static void sortHand(CardList cardList) {
        // Rebuilds the same list in place, so references that callers hold stay valid. The order
        // is ascending by index and stable.
        CardList original = cardList.copy();
        cardList.removeAllElements();
        for (int i = 0; i < original.size(); i++) {
            CellInfo card = (CellInfo) original.elementAt(i);
            insertSorted(cardList, card);
        }
    }

    public void markCallPending() {
        this.pendingCalls = 1;
        this.lastCaller = this.playedSeat;
        // When the local seat made the discard, two discards must pass instead of one.
        if (this.playedSeat == this.mySeat) this.pendingCalls++;
    }

    public void recordOpenGung(int n, CellInfo card, CardList gungList) {
        CardList meld = gungList.copy();
        if (n == this.mySeat) this.takeGungTiles((CellInfo) gungList.firstElement(), gungList);
        meld.insertElementAt(card, 1);
        this.melds[n - 1].addElement(meld);
        // Cleared so the next onDraw does not put the claimed tile into discards.
        this.playedCard = null;
    }

    public boolean canHu(CellInfo extra) {
        // playedCard becomes extra, which is null for a self-drawn check. A sorted copy is tested,
        // so the hand itself is not changed.
        this.playedCard = extra;
        this.checkedHu = false;
        CardList newH = this.hand.copy();
        if (extra != null) insertSorted(newH, extra);
        else sortHand(newH);
        return this.checkWin(newH, extra);
    }

    public void onDraw(int n, CellInfo card) {
        // A played card that was not claimed moves to discards at the next draw. The drawn tile
        // enters the hand only for the local seat.
        if (this.playedCard != null) {
            this.discards.addElement(this.playedCard);
            this.playedCard = null;
        }
        if (n == this.mySeat) this.takeDrawnTile(card);
    }

    public static CardList collectMatches(CardList handList, CellInfo card, int index) {
        CardList result = new CardList();
        // Collects the first run of tiles equal to card, starting at index. The count equals the
        // total only when equal tiles sit next to each other, as in a sorted list. An empty result
        // means no match from index onward.
        for (int i = index; i < handList.size(); i++) {
            if (card.isSameTile(handList.elementAt(i))) result.addElement(handList.elementAt(i));
            else if (result.size() > 0) return result;
        }
        return result;
    }

    public int getCandidateType(int n) {
        return ((Integer) ((Hashtable) this.candidates.elementAt(n)).get("type")).intValue();
    }

    private Hashtable makeCandidate(int type, CellInfo card) {
        Hashtable candidate = new Hashtable();
        candidate.put("type", new Integer(type));
        candidate.put("card", card);
        return candidate;
    }

    public static int previousSeat(int n) {
        // Seats run 1 to 4, and seat 1 wraps back to 4.
        return (n == 1) ? 4 : (n - 1);
    }

    public boolean canPong(CellInfo card) {
        this.playedCard = card;
        // Two matching hand tiles are enough for a pong.
        CardList matches = collectMatches(hand, card, 0);
        if (matches.size() >= 2) return true;
        else return false;
    }

    public boolean canGung(CellInfo card) {
        System.out.println(" checkForGung checkForGung ");
        this.playedCard = card;
        // The candidate list is cleared, so only this discard can be offered, as type 1, when
        // three matching tiles are in the hand.
        candidates.removeAllElements();
        CardList matches = collectMatches(hand, card, 0);
        if (matches.size() >= 3) {
            System.out.println(" checkForGung card =" + card.rank + " card.img=" + card.face);
            candidates.addElement(this.makeCandidate(1, this.playedCard));
            System.out.println(" checkForGung checkForGung true");
            return true;
        }
        System.out.println(" checkForGung checkForGung false");
        return false;
    }


    private static int nextSeat(int n) {
        // Seat 4 wraps forward to 1.
        return (n == 4) ? 1 : (n + 1);
    }


    public void recordPong(int n, CellInfo card, CardList cardPlayerInHand) {
        CardList meld = cardPlayerInHand.copy();
        if (n == this.mySeat) takePongTiles(card, cardPlayerInHand);
        // As in recordEat, the claimed card sits at position 1 of the meld, and hand tiles are
        // removed only for the local seat.
        meld.insertElementAt(card, 1);
        this.melds[n - 1].addElement(meld);
    }
}
