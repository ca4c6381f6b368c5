/*
 * Pairs two lists: the sport ids for one unmapped name, and the unmapped equivalents first created
 * under one sport.
 */
package fenvetor.data;

import java.util.ArrayList;

public class Unmapped_League_Equivalent_List
{
    public ArrayList<Integer>                     list                                 = new ArrayList<>();        // <M-A> SPORT
    public ArrayList<Unmapped_League_Equivalent>  equivalent_list                      = new ArrayList<>();        // <M-A> UM  LEQU
}
