/*
 * Holder pairing league ids with League_Equivalent objects, filled by League_Equivalent.
 */
package fenvetor.data;

import java.util.ArrayList;

public class League_Equivalent_List {
    public ArrayList<Integer> list = new ArrayList<>();
    public ArrayList<League_Equivalent> equivalent_list = new ArrayList<>();
}
