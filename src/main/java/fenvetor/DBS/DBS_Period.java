/*
 * Names the parts of a game a line can belong to, and turns a period name or number into one of
 * these constants.
 */
package fenvetor.DBS;

public enum DBS_Period {
    GAME,
    FIRST_HALF, SECOND_HALF,
    /**
     * Declaration order is the natural ordering used when these constants key a TreeMap, and it
     * matches the numbers accepted by getDBS_period.
     */
    FIRST_QUARTER, SECOND_QUARTER, THIRD_QUARTER, FOURTH_QUARTER;
    //--------------------------------------------------------------------------
    //  PUBLIC METHODS
    //--------------------------------------------------------------------------
    public static DBS_Period getPeriod(String string) {
        //
        //  by name, null if unknown
        //
        DBS_Period DBS_period;
        // Matching is exact and case-sensitive on the constant names; a null argument makes the
        // string switch throw NullPointerException.
        switch (string) {
            case "GAME":
                DBS_period = GAME;
                break;
            case "FIRST_HALF":
                DBS_period = FIRST_HALF;
                break;
            case "SECOND_HALF":
                DBS_period = SECOND_HALF;
                break;
            case "FIRST_QUARTER":
                DBS_period = FIRST_QUARTER;
                break;
            case "SECOND_QUARTER":
                DBS_period = SECOND_QUARTER;
                break;
            case "THIRD_QUARTER":
                DBS_period = THIRD_QUARTER;
                break;
            case "FOURTH_QUARTER":
                DBS_period = FOURTH_QUARTER;
                break;
            default:
                DBS_period = null;
                break;
        }
        return DBS_period;
    }

    public static DBS_Period getDBS_period(int period) {
        //
        //  by number, GAME if unknown
        //
        DBS_Period DBS_period;
        // Numbers 0 to 6 follow declaration order, so 3 gives FIRST_QUARTER; any other number
        // falls back to GAME, not null, unlike getPeriod.
        switch (period) {
            case 0:
                DBS_period = GAME;
                break;
            case 1:
                DBS_period = FIRST_HALF;
                break;
            case 2:
                DBS_period = SECOND_HALF;
                break;
            case 3:
                DBS_period = FIRST_QUARTER;
                break;
            case 4:
                DBS_period = SECOND_QUARTER;
                break;
            case 5:
                DBS_period = THIRD_QUARTER;
                break;
            case 6:
                DBS_period = FOURTH_QUARTER;
                break;
            default:
                DBS_period = GAME;
                break;
        }
        return DBS_period;
    }
}
