package unnamed;

/**
 * One of the 144 tiles, numbered 1 to 144; its deck index is number - 1. Numbers 1 to 136 are four
 * copies of each of 34 faces, face = (number - 1) / 4 + 1: faces 1-9, 10-18 and 19-27 are the suits
 * 万, 条 and 筒 (groups 0, 1, 2), 28-31 the winds 东 南 西 北 (group 3) and 32-34 the dragons 中 发 白
 * (group 4). Numbers 137 to 144 are the eight flowers (group 5, faces 35 to 42).
 */
public class CellInfo {
    public int number;
    /** The face, 1 to 42. */
    public int face;
    /** The sort key: tiles of one face sit together, in suit order. */
    public int index;
    public int group;
    /** The value within the group: 1-9 in a suit, winds 1-4 in the order of cMidlet.getWind, dragons 1-3. */
    public int rank;
    /** Set on the tiles of a hidden gung, which are shown face down. */
    public boolean faceDown;

    public CellInfo(int number) {
        this.number = number;
        this.face = number > 136 ? number - 102 : (number - 1) / 4 + 1;
        this.index = this.face;
        if (this.face <= 27) {
            this.group = (this.face - 1) / 9;
            this.rank = (this.face - 1) % 9 + 1;
        } else {
            this.group = this.face <= 31 ? 3 : this.face <= 34 ? 4 : 5;
            this.rank = this.face - (this.group == 3 ? 27 : this.group == 4 ? 31 : 34);
        }
    }

    /** True for the flowers alone. */
    public boolean isFlower() {
        return this.number > 136;
    }

    public boolean isSameTile(Object other) {
        return other instanceof CellInfo && ((CellInfo) other).face == this.face;
    }
}
