package unnamed;

import java.util.Hashtable;

/**
 * Tiles by face for the tests: of starts a new set of four copies a face, and each tile takes the
 * next unused copy.
 */
class Tiles {
    private int[] used = new int[43];

    CellInfo tile(int face) {
        return new CellInfo(face > 34 ? face + 102 : (face - 1) * 4 + ++used[face]);
    }

    CardList of(int... faces) {
        used = new int[43];
        CardList list = new CardList();
        for (int face : faces) list.addElement(tile(face));
        return list;
    }

    static String names(CardList fans) {
        StringBuffer names = new StringBuffer();
        for (int i = 0; i < fans.size(); i++)
            names.append(i == 0 ? "" : " ").append(((Hashtable) fans.elementAt(i)).get("name"));
        return names.toString();
    }
}
