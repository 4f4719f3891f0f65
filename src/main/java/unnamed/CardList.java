/*
 * Extends Vector as a list of CellInfo tiles. copy() gives a new list holding the same tile
 * objects. removeElements drops one equal occurrence for each element of the argument, and
 * appendAll adds in order; both return this, so calls can be chained.
 */
package unnamed;

import java.util.Vector;

public class CardList extends Vector {
    public CardList() {
        super();
    }

    public CardList removeElements(CardList myvector) {
        System.out.println("removeElements myvector=" + myvector.size());
        for (int i = 0; i < myvector.size(); i++) {
            System.out.println("removeElements myvector=" + ((CellInfo) myvector.elementAt(i)).rank);
            this.removeElement(myvector.elementAt(i));
        }
        return this;
    }

    public CardList copy() {
        CardList other = new CardList();
        for (int i = 0; i < this.size(); i++)
            other.addElement(this.elementAt(i));
        return other;
    }

    public CardList appendAll(CardList cardList) {
        for (int i = 0; i < cardList.size(); i++)
            this.addElement(cardList.elementAt(i));
        return this;
    }
}
