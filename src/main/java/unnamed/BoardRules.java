package unnamed;

public class BoardRules {

    public static boolean isLowValue(int v) {
        return (v >= 1 && v <= 7);
    }

    public static boolean isHighValue(int v) {
        return (v >= 8 && v <= 14);
    }

    /**
     * Values outside 1-14, such as 0, never share a group, even with themselves.
     */
    public static boolean isSameGroup(int a, int b) {
        return (isLowValue(a) && isLowValue(b)) || (isHighValue(a) && isHighValue(b));
    }

    public static int abs(int x) {
        return x >= 0 ? x : -x;
    }

    // Looks for pieces 1 and 8 in the 3x3 areas at rows 7-9 and rows 0-2, columns 3-5.
    // Returns 1 if piece 1 is absent, 0 if both are present, 2 if only piece 1 is present.
    public static int evaluateBoard(byte[][] b) {

        boolean blueGoal = false;
        boolean redGoal = false;

        // b needs at least 10 rows of 6 or more columns, or indexing throws.
        for (int i = 7; i < 10; i++) {
            for (int j = 3; j < 6; j++) {
                if (b[i][j] == 1) blueGoal = true;
                if (b[i][j] == 8) redGoal = true;
            }
        }

        for (int i = 0; i < 3; i++) {
            for (int j = 3; j < 6; j++) {
                if (b[i][j] == 1) blueGoal = true;
                if (b[i][j] == 8) redGoal = true;
            }
        }

        // Piece 1 is tested first, so 1 is returned even when piece 8 is present.
        if (!blueGoal) return 1;
        if (redGoal) return 0;
        return 2;
    }
}
