/*
 * Deals and runs one four-seat mahjong round. The constructor orders the 144 tiles into the wall,
 * optionally placing a preset group at its front, and dealHands deals and starts the first action;
 * after start, the thread in run handles posted events in order. A discard event asks seats 2 to 4
 * for claims, then nextTurn picks one in the order hu, pong, gung, eat, or passes the turn to the
 * seat before the discarder, which draws past flowers. claimStates and claimedMelds are shared by
 * these steps and cleared after each resolution. The round ends through serverHuMJGame, from
 * settleHu or from an exhausted wall.
 */
package unnamed;

import client.cMidlet;

import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

/**
 * Runs one round on its own thread and handles events from postEvent in arrival order. Seats are 1
 * to 4, and every per-seat array is indexed by seat - 1. turnSeat and activePlayer are static,
 * so all instances share them.
 */
public class RoundManager implements Runnable {
    private cMidlet midlet;
    /**
     * Indexed by seat - 1 and filled by dealHands; entries are null before that.
     */
    public Player[] players = new Player[4];
    /**
     * Set at random by dealHands and passed to buildHuHand when a seat other than 1 wins.
     */
    public int eastSeat = 1;
    /**
     * Seat whose draw or discard is current; every claim scan starts from the seat before it.
     */
    public static int turnSeat;
    /**
     * Seat given in data[0] of the last event that carried data.
     */
    public static int activePlayer;
    /**
     * Tile from the latest discard event; claims and settleHu use it.
     */
    private CellInfo lastCard;
    /**
     * Set by the first discard and not cleared in this class, so buildHuHand gets true from
     * !cardWasPlayed only until the first discard of the round.
     */
    private boolean cardWasPlayed;
    /**
     * Counted in nextAction for seat 1 in gameMode 2; playerTurns is raised only when it reaches
     * exactly 2, not on later turns.
     */
    public int extraTurns = 0;
    CardList deck = new CardList();
    /**
     * Tiles kept back in the wall: drawTile stops once deck.size() reaches it, and event 820
     * raises it by 2 for each kong, so 14 becomes 16.
     */
    private int minDeckSize = 14;
    public CardList[] hands = new CardList[4];
    public CardList[] flowers = new CardList[4];
    /**
     * Per-seat claim code read by the find methods: 1 gung, 2 pong, 3 eat, 6 hu, 0 none.
     */
    private int[] claimStates = new int[4];
    private CardList[] claimedMelds = new CardList[4];
    /**
     * Seat chosen by resolveClaim or by event 816; settleHu and the do methods act for it.
     */
    private int actor;
    private Thread thread;
    /**
     * Each entry is a Hashtable holding an Integer under code and, when given, an Object[] under
     * data.
     */
    private Vector eventQueue = new Vector();
    int pendingCount = 0;
    int[] shuffledTiles;
    /**
     * 0-based deck indices that the constructor moves to the front of the wall.
     */
    public int[] presetTiles = new int[14];

    /**
     * Scans the other three seats backwards from prevSeat(turnSeat) for claim state 3. When
     * found, it clears the discarder's played slot and shows announcement 0. Returns the seat, or
     * 0 if none.
     */
    private int findEatSeat() {
        int i = prevSeat(turnSeat);
        int count = 0;
        do {
            if (claimStates[i - 1] == 3) {
                this.midlet.world.playedCardSlots[turnSeat - 1] = null;
                this.midlet.world.announceSeat = i - 1;
                this.midlet.world.currentAnnouncement = this.midlet.world.announcements[0];
                this.midlet.world.showAnnouncement = true;
                return i;
            }
            i = prevSeat(i);
        } while (++count < 3);
        return 0;
    }

    /**
     * Eating gives the actor the turn with no draw, so nextAction has it discard next.
     */
    private void doEat() {
        players[actor - 1].eat(lastCard, claimedMelds[actor - 1]);
        midlet.serverEat(actor, lastCard, claimedMelds[actor - 1]);
        turnSeat = actor;
        nextAction();
    }

    /**
     * turnSeat and activePlayer are static, so resetting them here also changes them for any other
     * instance.
     */
    public RoundManager(cMidlet midlet) {
        turnSeat = 1;
        activePlayer = 1;
        this.midlet = midlet;
        this.midlet.world.roundFinished = false;
        this.midlet.world.roundTimer = 0;

        for (int i = 0; i < this.midlet.world.seatCounts.length; i++) {
            this.midlet.world.seatCounts[i] = 0;
        }

        this.midlet.world.cursorIndex = 0;
        this.midlet.world.cursorOffset = 0;

        for (int i = 0; i < this.midlet.world.playedCardSlots.length; i++) {
            this.midlet.world.playedCardSlots[i] = null;
        }

        int i = 0;
        do {
            // Tile ids 1 to 144 sit at deck positions 0 to 143, so a wall entry i selects the tile
            // with id i + 1.
            CellInfo card = new CellInfo(i + 1);
            deck.addElement(card);
        } while (++i < 144);

        Random random = GameView.random;
        // Starts as 0 to 143 in order and ends as the wall order of deck positions.
        int[] tiles = new int[144];
        int count = 0;
        do {
            tiles[count] = count;
        } while (++count < 144);

        // The preset deal is used once, because the flag is cleared here. A whichCardsUse of 0
        // picks a case from 1 to 7 at random. Each case writes presetCount 0-based deck indices
        // into presetTiles, and these become the first tiles of the wall.
        if (this.midlet.isUsePai) {
            this.midlet.isUsePai = false;
            if (this.midlet.whichCardsUse == 0) {
                this.midlet.whichCardsUse = Math.abs(random.nextInt()) % 7 + 1;
            }

            int presetCount = 0;
            // Any value outside 1 to 7 leaves presetCount 0, so nothing is placed and the whole
            // wall goes through the tail shuffle.
            switch (this.midlet.whichCardsUse) {
                case 1:
                    presetCount = 8;
                    shuffledTiles = new int[34];
                    for (int j = 0; j < 34; j++) {
                        shuffledTiles[j] = j + 1;
                    }

                    for (int j = 0; j < 34; j++) {
                        int swapIdx = Math.abs(random.nextInt()) % 34;
                        int temp = shuffledTiles[j];
                        shuffledTiles[j] = shuffledTiles[swapIdx];
                        shuffledTiles[swapIdx] = temp;
                    }

                    // This runs presetCount / 2 + 1 = 5 times and writes 10 entries, but only the
                    // first 8 are moved. Group n gives the pair 4n-1 and 4n-2, so n = 5 gives 19
                    // and 18.
                    for (int j = 0; j < presetCount / 2 + 1; j++) {
                        presetTiles[2 * j] = shuffledTiles[j] * 4 - 1;
                        presetTiles[2 * j + 1] = shuffledTiles[j] * 4 - 2;
                    }
                    break;
                case 2:
                    presetCount = 8;
                    shuffledTiles = new int[12];

                    for (int j = 0; j < 4; j++) {
                        for (int k = 0; k < 3; k++) {
                            // Twelve indices, three per group: j 0 gives 111, 110, 109 and j 3
                            // gives 123, 122, 121; eight are kept after shuffling.
                            shuffledTiles[3 * j + k] = (28 + j) * 4 - (k + 1);
                        }
                    }

                    for (int j = 0; j < 12; j++) {
                        int swapIdx = Math.abs(random.nextInt()) % 12;
                        int temp = shuffledTiles[j];
                        shuffledTiles[j] = shuffledTiles[swapIdx];
                        shuffledTiles[swapIdx] = temp;
                    }

                    for (int j = 0; j < presetCount; j++) {
                        presetTiles[j] = shuffledTiles[j];
                    }
                    break;
                case 3:
                    presetCount = 7;
                    shuffledTiles = new int[9];
                    for (int j = 0; j < 3; j++) {
                        for (int k = 0; k < 3; k++) {
                            // Nine indices, 127 to 125, 131 to 129 and 135 to 133; seven are kept
                            // after shuffling.
                            shuffledTiles[3 * j + k] = (32 + j) * 4 - (k + 1);
                        }
                    }

                    for (int j = 0; j < 9; j++) {
                        int swapIdx = Math.abs(random.nextInt()) % 9;
                        int temp = shuffledTiles[j];
                        shuffledTiles[j] = shuffledTiles[swapIdx];
                        shuffledTiles[swapIdx] = temp;
                    }

                    for (int j = 0; j < presetCount; j++) {
                        presetTiles[j] = shuffledTiles[j];
                    }
                    break;
                case 4:
                    presetCount = 9;
                    shuffledTiles = new int[34];
                    for (int j = 0; j < 34; j++) {
                        shuffledTiles[j] = j + 1;
                    }

                    for (int j = 0; j < 34; j++) {
                        int swapIdx = Math.abs(random.nextInt()) % 34;
                        int temp = shuffledTiles[j];
                        shuffledTiles[j] = shuffledTiles[swapIdx];
                        shuffledTiles[swapIdx] = temp;
                    }

                    // The first three shuffled groups each give 4n-1, 4n-2 and 4n-3, so n 5 gives
                    // 19, 18 and 17.
                    for (int j = 0; j < 3; j++) {
                        for (int k = 0; k < 3; k++) {
                            presetTiles[3 * j + k] = shuffledTiles[j] * 4 - (k + 1);
                        }
                    }
                    break;
                case 5:
                    presetCount = 9;
                    shuffledTiles = new int[36];
                    int suit = Math.abs(random.nextInt()) % 3;
                    for (int j = 0; j < 36; j++) {
                        // One block of 36 indices picked by suit. Suit 1 gives 36 to 71.
                        shuffledTiles[j] = suit * 36 + j;
                    }

                    for (int j = 0; j < 36; j++) {
                        int swapIdx = Math.abs(random.nextInt()) % 36;
                        int temp = shuffledTiles[j];
                        shuffledTiles[j] = shuffledTiles[swapIdx];
                        shuffledTiles[swapIdx] = temp;
                    }

                    for (int j = 0; j < presetCount; j++) {
                        presetTiles[j] = shuffledTiles[j];
                    }
                    break;
                case 6:
                    presetCount = 8;
                    // Thirteen fixed indices are shuffled and the first eight are kept.
                    shuffledTiles = new int[]{0, 32, 36, 68, 72, 104, 108, 112, 116, 120, 124, 128, 132};

                    for (int j = 0; j < shuffledTiles.length; j++) {
                        int swapIdx = Math.abs(random.nextInt()) % shuffledTiles.length;
                        int temp = shuffledTiles[j];
                        shuffledTiles[j] = shuffledTiles[swapIdx];
                        shuffledTiles[swapIdx] = temp;
                    }

                    for (int j = 0; j < presetCount; j++) {
                        presetTiles[j] = shuffledTiles[j];
                    }
                    break;
                case 7:
                    presetCount = 9;
                    shuffledTiles = new int[9];
                    suit = Math.abs(random.nextInt()) % 3;
                    for (int j = 0; j < 9; j++) {
                        // Nine indices four apart in one block, e.g. suit 2 gives 72, 76 and so on
                        // up to 104; they are not shuffled, so their order is fixed.
                        shuffledTiles[j] = suit * 36 + j * 4;
                    }

                    for (int j = 0; j < presetCount; j++) {
                        presetTiles[j] = shuffledTiles[j];
                    }
            }

            // move the preset tiles to the front of the wall, each swapped with the tile at front
            for (int j = 0; j < presetCount; j++) {
                int temp = tiles[j];
                int at = j;
                while (tiles[at] != presetTiles[j]) at++;
                tiles[j] = presetTiles[j];
                tiles[at] = temp;
            }

            // Only the tail after the preset front is shuffled. It is copied out, shuffled and
            // copied back, so positions 0 to presetCount-1 stay fixed.
            int[] remaining = new int[tiles.length - presetCount];
            int j = 0;
            do {
                remaining[j] = tiles[j + presetCount];
            } while (++j < tiles.length - presetCount);

            j = 1;
            do {
                // Walks from the last slot of remaining down to slot 1, swapping each with a
                // random slot in 0..142-presetCount.
                int swapIdx = Math.abs(random.nextInt()) % (143 - presetCount);
                int temp = remaining[144 - j - presetCount];
                remaining[144 - j - presetCount] = remaining[swapIdx];
                remaining[swapIdx] = temp;
            } while (++j < 144 - presetCount);

            j = presetCount;
            do {
                tiles[j] = remaining[j - presetCount];
            } while (++j < 144);
        } else {
            minDeckSize = 14;
            int swapIdx = 0;
            do {
                // Positions 143 down to 1 are each swapped with a random position from 0 to 141.
                int idx = Math.abs(random.nextInt()) % 142;
                int temp = tiles[144 - swapIdx - 1];
                tiles[144 - swapIdx - 1] = tiles[idx];
                tiles[idx] = temp;
            } while (++swapIdx < 143);
        }

        CardList shuffled = new CardList();
        int k = 0;
        do {
            // Wall position k gets the tile at deck index tiles[k]; drawTile takes from position
            // 0, so preset tiles are dealt first.
            shuffled.addElement(deck.elementAt(tiles[k]));
        } while (++k < 144);

        deck = shuffled;
        // The thread is not started here; start must be called, and it runs until stop clears this
        // field.
        thread = new Thread(this);
    }

    void start() {
        if (thread != null) {
            thread.start();
        }
    }

    private void settleHu() {
        // numDeals is the unit price used for the dealer's extra payment.
        int unitPrice = midlet.numDeals;
        CardList finalHand;
        // Seat 1, or any seat when useReportedHand is set, settles on the melds sent with the
        // event; other seats build their hand, passing whether no discard has happened yet and
        // whether the wall is down to its reserve.
        if (actor != 1 && !midlet.world.useReportedHand) {
            int wind = midlet.getWind();
            finalHand = players[actor - 1].buildHuHand(lastCard, turnSeat, wind, eastSeat, unitPrice, midlet.dealer, !cardWasPlayed, deck.size() == minDeckSize);
        } else {
            finalHand = claimedMelds[actor - 1];
        }

        int fan = BaseLogic.countFan(finalHand);
        int[] cashList = new int[4];
        // If the winner is not turnSeat, only turnSeat pays 2 + fan; with fan 3 that is +5 and
        // -5. Otherwise every other seat pays 2 + fan, and midlet.dealer pays a further 1 + 2 *
        // unitPrice. With fan 3 and unitPrice 1 that is 5 + 5 + 8, so the winner gets 18.
        if (actor != turnSeat) {
            // Added after countFan, so this entry does not change the payment.
            finalHand.addElement(BaseLogic.createFan("推倒胡", 2));
            cashList[actor - 1] = 2 + fan;
            cashList[turnSeat - 1] = -cashList[actor - 1];
        } else {
            int total = 0;
            int i = 0;
            do {
                if (i + 1 != actor) {
                    cashList[i] = -2 - fan;
                    if (i + 1 == midlet.dealer) {
                        cashList[i] -= 1 + unitPrice * 2;
                    }

                    total += cashList[i];
                }
            } while (++i < 4);

            // The winner gets minus the sum of the payers, so the four values add up to zero.
            cashList[actor - 1] = -total;
        }

        midlet.serverHuMJGame(actor, actor == turnSeat, finalHand, cashList);
    }

    public int remainingTiles() {
        // After stop clears deck this returns 10 rather than a count.
        return deck == null ? 10 : deck.size() - minDeckSize;
    }

    private void nextTurn() {
        // Claim states are cleared whether or not a claim was taken, so none carry over to the
        // next discard; when a claim was taken, its handler has already moved play on.
        int result = resolveClaim();
        int i = 0;
        do {
            claimStates[i] = 0;
        } while (++i < 4);

        if (result != 0) return;

        // The turn passes from the event's seat to the seat before it: activePlayer 3 gives
        // turnSeat 2, and 1 gives 4.
        turnSeat = activePlayer;
        turnSeat = prevSeat(turnSeat);
        midlet.world.playedCardSlots[turnSeat - 1] = null;
        drawOrFinish();
    }

    private CellInfo drawTile() {
        // With the reserve at 14, a wall of 14 tiles yields null and the round is treated as
        // exhausted.
        if (deck.size() <= minDeckSize) {
            return null;
        } else {
            CellInfo tile = (CellInfo) deck.elementAt(0);
            deck.removeElementAt(0);
            return tile;
        }
    }

    public synchronized void stop() {
        int i = 0;
        do {
            if (players[i] != null) {
                players[i].release();
            }
        } while (++i < 4);

        // Clearing thread ends the loop in run once notifyAll wakes it; deck and midlet are
        // dropped, and remainingTiles then reports 10.
        thread = null;
        notifyAll();
        deck.removeAllElements();
        deck = null;
        midlet = null;
    }

    /**
     * run holds this lock while handling events and releases it only inside wait, so a caller
     * blocks until the queue is drained, including any 800 ms pause after a discard.
     */
    public synchronized void postEvent(int code, Object[] data) {
        Hashtable event = new Hashtable();
        event.put("code", new Integer(code));
        if (data != null) {
            event.put("data", data);
        }

        eventQueue.addElement(event);
        notifyAll();
    }

    private int prevSeat(int seat) {
        // Turn order counts seats down: 4, 3, 2, 1, then 4 again.
        return seat == 1 ? 4 : seat - 1;
    }

    private int findHuSeat() {
        // Checks the three other seats in turn order after turnSeat, e.g. turnSeat 2 checks 1, 4,
        // 3; the first match wins and turnSeat itself is skipped.
        int i = prevSeat(turnSeat);
        int count = 0;
        do {
            if (claimStates[i - 1] == 6) {
                return i;
            }
            i = prevSeat(i);
        } while (++count < 3);
        return 0;
    }

    private void handleEvent(int eventCode, Object[] data) {
        if (data != null) {
            // data[0] is the seat as an Integer.
            activePlayer = (Integer) data[0];
        }

        switch (eventCode) {
            case 508:
                nextTurn();
                break;
            case 816:
                // A win on the seat's own turn settles at once; a win on a discard is stored as
                // claim 6, which nextTurn ranks above every other claim.
                claimStates[activePlayer - 1] = 6;
                claimedMelds[activePlayer - 1] = (CardList) data[1];
                if (turnSeat == activePlayer) {
                    actor = activePlayer;
                    settleHu();
                } else {
                    nextTurn();
                }
                break;
            case 818:
                claimStates[activePlayer - 1] = 2;
                claimedMelds[activePlayer - 1] = (CardList) data[1];
                nextTurn();
                break;
            case 820:
                int action = (Integer) data[1];
                CardList cards = (CardList) data[2];
                // Every kong event keeps two more tiles back, including a claimed kong with action
                // 1.
                minDeckSize += 2;
                if (action == 1) {
                    // Action 1 is a claim on the discard resolved through nextTurn; the other
                    // actions draw a replacement for turnSeat at once.
                    claimStates[activePlayer - 1] = 1;
                    claimedMelds[activePlayer - 1] = cards;
                    nextTurn();
                    return;
                } else if (action == 2) {
                    midlet.serverHideGung(activePlayer, cards);
                    players[activePlayer - 1].hideGung(cards);
                } else {
                    midlet.serverAddToPong(activePlayer, cards);
                    // Only the first tile of cards is passed to addToPong.
                    players[activePlayer - 1].addToPong((CellInfo) cards.elementAt(0));
                }

                drawOrFinish();
                break;
            case 822:
                claimStates[activePlayer - 1] = 3;
                claimedMelds[activePlayer - 1] = (CardList) data[1];
                nextTurn();
                break;
            case 828:
                cardWasPlayed = true;
                lastCard = (CellInfo) data[1];
                boolean hasClaim = false;
                int i = 1;
                do {
                    // Starting at index 1 means seats 2 to 4 are asked and seat 1 is not; the
                    // discarder is skipped.
                    if (i + 1 != activePlayer) {
                        claimStates[i] = players[i].checkClaim(lastCard);
                        claimedMelds[i] = players[i].getClaimCards();
                        if (claimStates[i] != 0) {
                            hasClaim = true;
                        }
                    }
                } while (++i < 4);

                // Eat is checked only when no other claim was made, and only for the seat before
                // the discarder, the next to play; seat 1 gets no eat check here.
                if (!hasClaim) {
                    int prevSeat = prevSeat(activePlayer);
                    if (prevSeat != 1) {
                        claimStates[prevSeat - 1] = players[prevSeat - 1].canEat(lastCard) ? 3 : 0;
                        claimedMelds[prevSeat - 1] = players[prevSeat - 1].getClaimCards();
                    }
                }

                if (activePlayer == 1) {
                    players[0].discard(lastCard);
                }

                // When serverPlayedCard returns true, the turn is not advanced here.
                if (midlet.serverPlayedCard(activePlayer, lastCard, hasClaim)) {
                    return;
                }

                try {
                    // 800 ms pause before the claims are resolved.
                    Thread.sleep(800L);
                } catch (InterruptedException e) {
                }

                nextTurn();
        }
    }

    private void nextAction() {
        // Seats 2 to 4 play directly; seat 1 resets the turn timer and is handed to serverPlay.
        if (turnSeat != 1) {
            players[turnSeat - 1].play();
        } else {
            this.midlet.world.turnTimer = 0;
            if (this.midlet.world.gameMode == 2) {
                extraTurns++;
                if (extraTurns == 2) {
                    this.midlet.world.playerTurns++;
                    this.midlet.world.updateProgress();
                }
            }

            midlet.serverPlay();
        }
    }

    private void drawOrFinish() {
        // An empty wall ends the round with winner 0, an empty hand and zero for every seat.
        if (!drawPastFlowers()) {
            int[] scores = new int[4];
            midlet.serverHuMJGame(0, false, new CardList(), scores);
        } else {
            nextAction();
        }
    }

    /**
     * Keeps drawing while the drawn tile isFlower. Every drawn tile is sent and given to turnSeat.
     * Returns false if the wall runs out partway.
     */
    private boolean drawPastFlowers() {
        System.out.println("doPick doPick");
        boolean noFlower = false;
        while (!noFlower) {
            CellInfo tile = drawTile();
            if (tile == null) {
                return false;
            }

            midlet.serverPick(turnSeat, tile);
            players[turnSeat - 1].pick(tile);
            if (!tile.isFlower()) {
                noFlower = true;
            }
        }

        return true;
    }

    public synchronized void run() {
        Thread me = Thread.currentThread();
        while (me == thread) {
            // Each event is removed only after its handler returns, and all queued events are
            // handled before waiting again.
            while (eventQueue.size() > 0) {
                Hashtable e = (Hashtable) eventQueue.firstElement();
                handleEvent(((Integer) e.get("code")).intValue(), (Object[]) e.get("data"));
                eventQueue.removeElementAt(0);
            }

            try {
                // Woken by postEvent or stop; the outer loop ends once stop has cleared thread.
                wait();
            } catch (InterruptedException e) {
            }
        }
    }

    /**
     * eastSeat is random in 1..4. Seat midlet.dealer gets 14 tiles and the others 13. isFlower
     * tiles are set aside and do not count, so more tiles are drawn.
     */
    public void dealHands() {
        eastSeat = Math.abs(new Random().nextInt()) % 4 + 1;

        int i = 0;
        do {
            hands[i] = new CardList();
            flowers[i] = new CardList();
            int numTiles = i + 1 == midlet.dealer ? 14 : 13;
            int count = 0;

            while (count < numTiles) {
                CellInfo cell = drawTile();
                if (cell.isFlower()) {
                    flowers[i].addElement(cell);
                } else {
                    hands[i].addElement(cell);
                    count++;
                }
            }

            MjLogic.sortHand(hands[i]);
        } while (++i < 4);

        turnSeat = midlet.dealer;

        i = 0;
        do {
            // Every seat starts from the same score, totalScores[0][0] or in gameMode 1
            // freeScores[0], divided by 1000.
            int score = midlet.totalScores[0][0];
            if (midlet.world.gameMode == 1) {
                score = midlet.freeScores[0];
            }

            players[i] = new Player(this, i + 1, hands[i], flowers[i], score / 1000);
        } while (++i < 4);

        // Only seat 1's hand and flowers are sent.
        midlet.serverDeal(hands[0], flowers[0]);
        // 500 ms pause before a dealer other than seat 1 acts.
        if (turnSeat != 1) {
            try {
                Thread.sleep(500L);
            } catch (InterruptedException e) {
            }
        }

        nextAction();
    }

    private int findPongSeat() {
        int i = prevSeat(turnSeat);
        int count = 0;
        do {
            if (claimStates[i - 1] == 2) {
                // Pong shows announcements[1] and eat announcements[0]; gung announces later in
                // doGung with announcements[2].
                this.midlet.world.playedCardSlots[turnSeat - 1] = null;
                this.midlet.world.announceSeat = i - 1;
                this.midlet.world.currentAnnouncement = this.midlet.world.announcements[1];
                this.midlet.world.showAnnouncement = true;
                return i;
            }

            i = prevSeat(i);
        } while (++count < 3);
        return 0;
    }

    private int findGungSeat() {
        System.out.println("findGung findGung cardPlayer=" + activePlayer);
        int i = prevSeat(turnSeat);
        System.out.println("findGung i=" + i);
        int count = 0;
        do {
            if (claimStates[i - 1] == 1) {
                this.midlet.world.playedCardSlots[turnSeat - 1] = null;
                System.out.println("findGung return i=" + i);
                return i;
            }

            i = prevSeat(i);
        } while (++count < 3);
        return 0;
    }

    private void doPong() {
        // The pong winner takes the turn and discards next with no draw.
        players[actor - 1].pong(lastCard, claimedMelds[actor - 1]);
        midlet.serverPong(actor, lastCard, claimedMelds[actor - 1]);
        turnSeat = actor;
        nextAction();
    }

    private void doGung() {
        players[actor - 1].openGung(lastCard, claimedMelds[actor - 1]);
        midlet.serverOpenGung(actor, lastCard, claimedMelds[actor - 1]);
        turnSeat = actor;
        this.midlet.world.announceSeat = turnSeat - 1;
        this.midlet.world.currentAnnouncement = this.midlet.world.announcements[2];
        this.midlet.world.showAnnouncement = true;
        // A gung draws a replacement tile, or ends the round if the wall is exhausted.
        drawOrFinish();
    }

    private int resolveClaim() {
        // Priority is fixed as hu, pong, gung, eat whichever seats claimed; the return value is
        // that claim code, or 0 when none applies.
        actor = findHuSeat();
        if (actor != 0) {
            settleHu();
            return 6;
        } else {
            actor = findPongSeat();
            if (actor != 0) {
                doPong();
                return 2;
            } else {
                actor = findGungSeat();
                if (actor != 0) {
                    doGung();
                    return 1;
                } else {
                    actor = findEatSeat();
                    if (actor != 0) {
                        doEat();
                        return 3;
                    } else {
                        return 0;
                    }
                }
            }
        }
    }
}
