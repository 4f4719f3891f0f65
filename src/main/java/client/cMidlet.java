/*
 * Runs the MIDlet and connects the game view to a RoundManager and an MjLogic, with seat 1 as the
 * local player. startApp builds the display and GameView once, and nextGame replaces the
 * RoundManager and MjLogic for each round. The server-prefixed methods record a game event in
 * mjLogic and then update the view. tableDoEat, tableDoHu, tableDoGung, tableDoPong,
 * tablePlayedCard and tableNoAction post numbered commands to the RoundManager through
 * sendCommand. numGames, numDeals and dealer outlive each round and feed getWind and
 * computeScores.
 */
package client;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.CardList;
import unnamed.CellInfo;
import unnamed.GameView;
import unnamed.MjLogic;
import unnamed.RoundManager;
import unnamed.UiState;

public class cMidlet extends MIDlet {
    /**
     * Set by the constructor and cleared by exit(), so it is null once the MIDlet has been shut
     * down through exit().
     */
    public static cMidlet instance;
    /**
     * Guards startApp so the display and view are created only once.
     */
    public boolean isRun;
    public Display display;
    public GameView world;
    public int whichCardsUse = 0;
    public boolean isUsePai = false;
    /**
     * Replaced by nextGame, which stops the previous instance first.
     */
    public RoundManager server;

    public cMidlet() {
        instance = this;
        System.out.println("0 % 3 = 0");
    }

    protected void startApp() {
        // startApp runs again after a pause, so the display and view are built only on the first
        // call; the view's tick, which pauseApp stops, starts on every call.
        if (!this.isRun) {
            this.isRun = true;
            this.display = Display.getDisplay(this);
            this.world = new GameView(this.display);
            UiState.setDisplay(this.display, this.world);
            this.display.setCurrent(this.world);
        }
        this.world.show();
    }

    protected void pauseApp() {
        this.world.hideNotify();
    }

    protected void destroyApp(boolean unconditional) {
        System.gc();
        this.notifyDestroyed();
    }

    public void exit() {
        try {
            // Shuts down through the static instance and then clears it. Any exception is printed
            // rather than thrown.
            instance.destroyApp(true);
            instance.notifyDestroyed();
            instance = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public CardList[] tableGetCards() {
        return server.hands;
    }

    public void tableDoEat(CellInfo card, CellInfo[] eatOption) {
        CardList eatCards = new CardList();
        // Only entries 1 and 2 of eatOption are sent, so the array needs at least three entries.
        eatCards.addElement(eatOption[1]);
        eatCards.addElement(eatOption[2]);
        sendCommand(822, new Object[]{new Integer(1), eatCards});
    }

    CardList[] tableGetFlowers() {
        return server.flowers;
    }

    int getDoor() {
        return server.eastSeat;
    }

    /**
     * The pong, open gung, hidden gung, eat and add-to-pong handlers all follow the same order:
     * record in mjLogic first, then show the meld and redraw.
     */
    public void serverPong(int n, CellInfo card, CardList cardPlayerInHand) {
        mjLogic.recordPong(n, card, cardPlayerInHand);
        world.showMeld(n, 2);
        world.redraw();
    }

    /**
     * The loop counts seats from eastSeat back to seat 1. For example, eastSeat 3 goes 3, 2,
     * 1, giving n = 3, and eastSeat 1 gives n = 1. eastSeat must be 1 to 4 or the loop never
     * ends.
     */
    public void tableDoHu() {
        // last is true when no tiles remain in the wall. computeScores receives it as lastTile.
        boolean last = server.remainingTiles() == 0;
        int n = 1;
        for (int i = server.eastSeat; i != 1; i = MjLogic.previousSeat(i)) n++;
        CardList scores = mjLogic.computeScores(this.getWind(), n, this.numDeals, this.dealer, last);
        sendCommand(816, new Object[]{new Integer(1), scores});
    }

    public void serverOpenGung(int n, CellInfo card, CardList cardPlayerInHand) {
        mjLogic.recordOpenGung(n, card, cardPlayerInHand);
        world.showMeld(n, 1);
        world.redraw();
    }

    public void serverHideGung(int n, CardList cardPlayerInHand) {
        mjLogic.recordHiddenGung(n, cardPlayerInHand);
        world.showMeld(n, 1);
        world.redraw();
    }

    public void newGame() {
        world.resetView();
        try {
            // A failure while showing the text is ignored so that the round still starts.
            world.showText("SMS", 1, world.font);
        } catch (Exception err) {
        }
        nextGame();
    }

    public void nextGame() {
        // The old RoundManager is stopped before a new one replaces it.
        if (this.server != null) {
            this.server.stop();
        }
        this.server = new RoundManager(this);
        // serverDeal writes into mjLogic, so the new MjLogic is in place before dealHands runs.
        this.mjLogic = new MjLogic();
        this.server.dealHands();
        this.myTurn = true;
        this.world.turnReady = true;
        this.world.refresh();
        // When the local seat moves first, the dealt hand is checked at once for a win.
        // canHu(null) tests the hand as it stands, with no extra tile.
        if (RoundManager.turnSeat == 1) {
            this.btnHu = this.mjLogic.canHu(null);
            if (this.btnHu) {
                this.world.showAction(0);
            }
        }

    }

    public void serverEat(int n, CellInfo card, CardList cardPlayerInHand) {
        mjLogic.recordEat(n, card, cardPlayerInHand);
        world.showMeld(n, 3);
        world.redraw();
    }

    public int getWind() {
        // Maps rounds to wind 1 to 4, changing every four games. For example, numGames 0 to 3
        // gives 1, 4 to 7 gives 2, and 16 wraps back to 1.
        return this.numGames / 4 % 4 + 1;
    }

    public void serverDeal(CardList hand, CardList flowers) {
        // The two lists are copied so mjLogic owns its own lists. The tile objects inside are
        // still shared, because copy() copies references.
        CardList playerhand = hand.copy();
        this.mjLogic.flowers = flowers.copy();
        this.mjLogic.hand = playerhand;
        world.showDeal(this.mjLogic);
    }

    private void sendCommand(int command) {
        sendCommand(command, null);
    }

    private void sendCommand(int command, Object[] players) {
        server.postEvent(command, players);
    }

    public boolean serverPlayedCard(int n, CellInfo card, boolean cardPlayedInHand) {
        myTurn = false;
        boolean hasAction = false;
        // Claims are offered only on another seat's card. The local seat's own discard goes
        // straight to recording.
        if (n != 1) {
            // canHu, canPong and canGung each set mjLogic.playedCard to this card. canGung also
            // replaces the candidate list with a single type-1 entry.
            this.btnHu = mjLogic.canHu(card);
            if (this.btnHu) {
                world.showAction(0);
                hasAction = true;
            }
            if (mjLogic.canPong(card)) {
                world.showAction(2);
                hasAction = true;
            }
            System.out.println("serverPlayedCard1111 i=" + n);
            if (mjLogic.canGung(card)) {//碰杠
                gungType = 2;
                System.out.println("serverPlayedCard i=" + n);
                world.showCandidates(mjLogic.getCandidateCards());
                hasAction = true;
            }
            // Eat is offered only when previousSeat(n) is 1, that is, for n = 2, and only when
            // cardPlayedInHand is false.
            if (!cardPlayedInHand && MjLogic.previousSeat(n) == 1) {
                CellInfo[][] eatList = mjLogic.getEatOptions(card);
                if (eatList[0] != null || eatList[1] != null || eatList[2] != null) {
                    world.showEatOptions(eatList);
                    hasAction = true;
                }
            }
        }
        // Every seat's card is recorded and shown, whether or not an action was offered. The
        // return value tells the caller whether any choice was displayed.
        mjLogic.onCardPlayed(n, card);
        world.showPlayed(n, card);
        return hasAction;
    }


    /**
     * serverPlayedCard sets this to 2 and serverPlay sets it to 1. MjLogic.findGungCards reads it:
     * with 1 it collects up to four matching hand tiles, otherwise up to three.
     */
    public static int gungType = 0;

    public void tableDoGung(int n) {
        System.out.println("tableDoGung tableDoGung");
        // n is a 1-based choice, turned into a 0-based index into the candidate list that the
        // latest canGung or checkForGungs filled.
        this.sendCommand(820, new Object[]{new Integer(1), new Integer(mjLogic.getCandidateType(n - 1)), mjLogic.findGungCards(n - 1)});
    }

    public void serverAddToPong(int n, CardList cardPlayerInHand) {
        mjLogic.addToMelds(n, cardPlayerInHand);
        world.showMeld(n, 1);
        world.redraw();
    }

    public void tablePlayedCard(CellInfo card) {
        // myTurn is cleared so that a later tableNoAction posts 508.
        myTurn = false;
        sendCommand(828, new Object[]{new Integer(1), card});
    }

    /**
     * Tiles flagged isFlower are not drawn. Only the local seat checks for a self-drawn win.
     */
    public void serverPick(int n, CellInfo card) {
        mjLogic.onDraw(n, card);
        if (!card.isFlower()) {
            world.showDraw(n, card);
        }
        if (n == 1 && !card.isFlower()) {
            btnHu = mjLogic.canHu(null);
            if (btnHu) {
                world.showAction(0);
            }
        }
    }

    public void tableNoAction() {
        if (!myTurn) {
            // 508 is posted only when it is not the local seat's turn. Passing on an offered win
            // still marks a pending call in mjLogic.
            this.sendCommand(508);
        }
        if (this.btnHu) {
            mjLogic.markCallPending();
        }
    }

    public void serverPlay() {
        // On its own turn the local seat may gung from exposed or concealed tiles. gungType 1
        // makes findGungCards collect four tiles.
        if (mjLogic.checkForGungs()) {
            gungType = 1;
            System.out.println("serverPlay checkForGung2");
            world.showCandidates(mjLogic.getCandidateCards());
        }
        world.showTurn();
        this.myTurn = true;
    }

    public void tableDoPong(CellInfo card) {
        // findPairs matches against mjLogic.playedCard, which canPong set earlier, not against the
        // card parameter.
        sendCommand(818, new Object[]{new Integer(1), mjLogic.findPairs()});
    }

    public void serverHuMJGame(int seat, boolean last, CardList p, int[] scores) {
        // scores must have four entries and is changed in place. Each score is multiplied by 100,
        // and only scores[0] is adjusted further. For example, a raw 3 becomes 300; with
        // options[3] == 1 and doubleMode on it becomes 600, and with rules[6] == 1 it becomes
        // 1200. Halving uses integer division, so 75 halves to 37.
        for (int i = 0; i < 4; i++) {
            scores[i] *= 100;
            if (i == 0) {
                if (world.options[3] == 1) {
                    if (world.doubleMode) scores[0] *= 2;
                    else scores[0] = scores[0] / 2;
                }
                if (world.doubleMode) {
                    if (world.rules[6] == 1) scores[0] *= 2;
                } else {
                    if (world.rules[7] == 1) scores[0] = scores[0] / 2;
                }
            }
        }
        // A win by the dealer, or seat 0, keeps the dealer and counts one more deal. Any other
        // winner advances numGames, resets numDeals and passes the dealer backward, 1 to 4 to 3 to
        // 2. For example, dealer 1 with winner 3 gives dealer 4.
        if (seat == 0 || seat == dealer) {
            numDeals++;
        } else {
            numGames++;
            numDeals = 0;
            dealer = MjLogic.previousSeat(dealer);
        }
        world.showResult(seat, last, this.server.hands, p, scores);
    }


    public int numGames = 0;
    public int numDeals = 0;
    public int dealer = 1;
    public int[][] totalScores = {
            {5000, 5000, 5000, 5000},
            {3000, 3000, 3000, 3000},
            {4000, 4000, 4000, 4000},
            {5000, 5000, 5000, 5000},
            {6000, 6000, 6000, 6000},
            {7000, 7000, 7000, 7000},
            {8000, 8000, 8000, 8000}
    };
    public int[][] initScores = {
            {5000, 5000, 5000, 5000},
            {3000, 3000, 3000, 3000},
            {4000, 4000, 4000, 4000},
            {5000, 5000, 5000, 5000},
            {6000, 6000, 6000, 6000},
            {7000, 7000, 7000, 7000},
            {8000, 8000, 8000, 8000}
    };
    public int[] freeScores = {5000, 5000, 5000, 5000};
    public MjLogic mjLogic;

    public void gotoURL(String target) {
        try {
            // The MIDP result tells whether the MIDlet must exit before the request is handled.
            // Here it is only printed.
            boolean mustExit = platformRequest(target);
            System.out.println(mustExit);
        } catch (ConnectionNotFoundException e) {
            e.printStackTrace();
        }
    }

    public void openWap() {
        try {
            platformRequest("http://wap.games.example");
        } catch (ConnectionNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Set true by nextGame and serverPlay, and false once any card is played.
     */
    private boolean myTurn;
    /**
     * Holds the latest canHu result. tableNoAction reads it.
     */
    private boolean btnHu;
}
