package unnamed;

import java.util.Hashtable;

/**
 * One seat's hand and the rules it plays by: the melds it takes, the win shapes and the fans of a
 * winning hand. A fan record is a Hashtable with "name" and "value".
 */
public class BaseLogic {
    /** Runs with card lowest, in the middle and highest, as offsets of the two hand tiles. */
    private static final int[][] EAT_OFFSETS = {{1, 2}, {-1, 1}, {-2, -1}};
    private static final int[] ORPHANS = {1, 9, 10, 18, 19, 27, 28, 29, 30, 31, 32, 33, 34};
    private static final int[] NINE_GATES = {3, 1, 1, 1, 1, 1, 1, 1, 3};

    public int mySeat;
    public CardList hand = new CardList();
    public CardList flowers = new CardList();
    /** One tile of each pong, which a fourth tile from the hand may join. */
    public CardList exposed = new CardList();
    /** The melds taken, each a CardList, for scoring. */
    private CardList sets = new CardList();
    public int playedSeat;
    public CellInfo playedCard;
    public boolean discardTaken;
    public boolean mustDiscard;
    public boolean checkedHu;

    public CellInfo findTile(int group, int rank) {
        for (int i = 0; i < hand.size(); i++) {
            CellInfo tile = (CellInfo) hand.elementAt(i);
            if (tile.group == group && tile.rank == rank) return tile;
        }
        return null;
    }

    /**
     * The seat's own drawn tile: a flower is set aside, any other tile joins the hand, which must
     * then discard.
     */
    public void takeDrawnTile(CellInfo card) {
        if (card.isFlower()) {
            flowers.addElement(card);
        } else {
            hand.addElement(card);
            mustDiscard = true;
        }
    }

    public void takePongTiles(CellInfo card, CardList pair) {
        hand.removeElements(pair);
        sets.addElement(pair.copy().appendAll(single(card)));
        exposed.addElement(card);
        mustDiscard = true;
    }

    public void takeEatTiles(CellInfo card, CardList two) {
        hand.removeElements(two);
        CardList run = two.copy();
        run.insertElementAt(card, 1);
        sets.addElement(run);
        mustDiscard = true;
    }

    public void takeGungTiles(CellInfo first, CardList three) {
        hand.removeElements(three);
        sets.addElement(three.copy().appendAll(single(first)));
    }

    /** A hidden gung of four hand tiles. */
    public void takeHiddenGungTiles(CardList four) {
        hand.removeElements(four);
        sets.addElement(four.copy());
    }

    /** The tile joins its pong, which then leaves exposed. */
    public void takeAddedGungTile(CellInfo tile) {
        hand.removeElement(tile);
        for (int i = 0; i < exposed.size(); i++) {
            if (tile.isSameTile(exposed.elementAt(i))) exposed.removeElementAt(i--);
        }
        for (int i = 0; i < sets.size(); i++) {
            CardList set = (CardList) sets.elementAt(i);
            if (tile.isSameTile(set.firstElement())) set.addElement(tile);
        }
    }

    /**
     * True when the concealed tiles make sets and one pair, seven pairs or the thirteen orphans.
     */
    public boolean checkWin(CardList sortedHand, CellInfo extra) {
        int[] counts = countFaces(sortedHand);
        int size = sortedHand.size();
        checkedHu = size == 14 && (isSevenPairs(counts) || isThirteenOrphans(counts))
                || size % 3 == 2 && canMeld(counts, false);
        return checkedHu;
    }

    /**
     * Each entry is null or {card, a, b}, with a and b hand tiles that make a run with card: [0]
     * with card lowest, [1] in the middle, [2] highest.
     */
    public CellInfo[][] getEatOptions(CellInfo card) {
        CellInfo[][] options = new CellInfo[3][];
        for (int i = 0; card.group < 3 && i < 3; i++) {
            CellInfo a = findTile(card.group, card.rank + EAT_OFFSETS[i][0]);
            CellInfo b = findTile(card.group, card.rank + EAT_OFFSETS[i][1]);
            if (a != null && b != null) options[i] = new CellInfo[]{card, a, b};
        }
        return options;
    }

    /**
     * The fans of the winning hand: the hand, plus playedCard when the win is on a discard, and
     * the melds.
     */
    public CardList scoreHand(int wind, int n, int numDeals, boolean isDealer, boolean dealerDiscarded,
                              boolean hasDrawn, boolean firstTurn, boolean last) {
        CardList concealed = hand.copy();
        if (!hasDrawn && playedCard != null) concealed.addElement(playedCard);
        int[] counts = countFaces(concealed);
        int[] all = counts.clone();
        boolean hasRun = false;
        for (int i = 0; i < sets.size(); i++) {
            CardList set = (CardList) sets.elementAt(i);
            int[] setCounts = countFaces(set);
            for (int k = 0; k < all.length; k++) all[k] += setCounts[k];
            hasRun |= !((CellInfo) set.elementAt(0)).isSameTile(set.elementAt(1));
        }
        boolean concealedOnly = sets.isEmpty();
        CardList fans = new CardList();
        if (isDealer || dealerDiscarded) {
            fans.addElement(createFan("庄家", 1));
            if (numDeals > 0) fans.addElement(createFan("连庄", 2 * numDeals));
        }
        if (hasDrawn) fans.addElement(createFan("自摸", 1));
        if (firstTurn) fans.addElement(createFan("天胡", 16));
        if (last) fans.addElement(createFan("海底捞月", 1));
        if (all[27 + wind] >= 3) fans.addElement(createFan("圈风", 1));
        if (all[27 + n] >= 3) fans.addElement(createFan("门风", 1));
        if (flowers.size() > 0) fans.addElement(createFan("花牌", flowers.size()));
        if (concealedOnly && concealed.size() == 14 && isSevenPairs(counts)) {
            fans.addElement(createFan("七对", 8));
        } else if (!hasRun && isPungsAndPair(counts)) {
            fans.addElement(createFan("碰碰胡", 4));
        }
        if (isOneSuit(all)) fans.addElement(createFan("清一色", 8));
        int dragonPungs = countAtLeast(all, 32, 34, 3);
        int dragonPairs = countAtLeast(all, 32, 34, 2) - dragonPungs;
        if (dragonPungs == 3) fans.addElement(createFan("大三元", 8));
        else if (dragonPungs == 2 && dragonPairs == 1) fans.addElement(createFan("小三元", 4));
        int windPungs = countAtLeast(all, 28, 31, 3);
        int windPairs = countAtLeast(all, 28, 31, 2) - windPungs;
        if (windPungs == 4) fans.addElement(createFan("大四喜", 16));
        else if (windPungs == 3 && windPairs == 1) fans.addElement(createFan("小四喜", 8));
        if (concealedOnly && isThirteenOrphans(counts)) fans.addElement(createFan("十三幺", 16));
        if (concealedOnly && isNineGates(counts)) fans.addElement(createFan("九莲宝灯", 16));
        return fans;
    }

    public static Hashtable createFan(String name, int value) {
        Hashtable fan = new Hashtable();
        fan.put("name", name);
        fan.put("value", new Integer(value));
        return fan;
    }

    public static int countFan(CardList fans) {
        int total = 0;
        for (int i = 0; i < fans.size(); i++)
            total += ((Integer) ((Hashtable) fans.elementAt(i)).get("value")).intValue();
        return total;
    }

    /** counts[face] for faces 1 to 42. */
    static int[] countFaces(CardList tiles) {
        int[] counts = new int[43];
        for (int i = 0; i < tiles.size(); i++) counts[((CellInfo) tiles.elementAt(i)).face]++;
        return counts;
    }

    private static CardList single(CellInfo card) {
        CardList list = new CardList();
        list.addElement(card);
        return list;
    }

    /** Takes the lowest face first: as a pair, a pung or the start of a run. */
    private static boolean canMeld(int[] counts, boolean pairTaken) {
        int k = 1;
        while (k < counts.length && counts[k] == 0) k++;
        if (k == counts.length) return pairTaken;
        boolean ok = false;
        if (!pairTaken && counts[k] >= 2) {
            counts[k] -= 2;
            ok = canMeld(counts, true);
            counts[k] += 2;
        }
        if (!ok && counts[k] >= 3) {
            counts[k] -= 3;
            ok = canMeld(counts, pairTaken);
            counts[k] += 3;
        }
        if (!ok && k <= 27 && (k - 1) % 9 <= 6 && counts[k + 1] > 0 && counts[k + 2] > 0) {
            counts[k]--;
            counts[k + 1]--;
            counts[k + 2]--;
            ok = canMeld(counts, pairTaken);
            counts[k]++;
            counts[k + 1]++;
            counts[k + 2]++;
        }
        return ok;
    }

    private static boolean isSevenPairs(int[] counts) {
        for (int k = 0; k < counts.length; k++) if (counts[k] % 2 != 0) return false;
        return true;
    }

    private static boolean isThirteenOrphans(int[] counts) {
        int total = 0;
        for (int i = 0; i < ORPHANS.length; i++) {
            if (counts[ORPHANS[i]] == 0) return false;
            total += counts[ORPHANS[i]];
        }
        return total == 14;
    }

    private static boolean isPungsAndPair(int[] counts) {
        int pairs = 0;
        for (int k = 0; k < counts.length; k++) {
            if (counts[k] == 2) pairs++;
            else if (counts[k] != 0 && counts[k] != 3) return false;
        }
        return pairs == 1;
    }

    /** All tiles of one suit, with no winds or dragons. */
    private static boolean isOneSuit(int[] counts) {
        int suits = 0;
        for (int group = 0; group < 3; group++) suits += countAtLeast(counts, group * 9 + 1, group * 9 + 9, 1) > 0 ? 1 : 0;
        return suits == 1 && countAtLeast(counts, 28, 34, 1) == 0;
    }

    /** 1112345678999 of one suit and one more tile of that suit. */
    private static boolean isNineGates(int[] counts) {
        int total = 0;
        for (int k = 28; k < counts.length; k++) total += counts[k];
        for (int group = 0; group < 3 && total == 0; group++) {
            int sum = 0;
            boolean fits = true;
            for (int s = 0; s < 9; s++) {
                sum += counts[group * 9 + 1 + s];
                fits &= counts[group * 9 + 1 + s] >= NINE_GATES[s];
            }
            if (sum == 14 && fits) return true;
        }
        return false;
    }

    private static int countAtLeast(int[] counts, int from, int to, int least) {
        int found = 0;
        for (int k = from; k <= to; k++) if (counts[k] >= least) found++;
        return found;
    }
}
