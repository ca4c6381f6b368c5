/*
 * Wraps a TreeSet of League objects, kept in their natural order.
 */
package fenvetor.HDF;

import java.util.TreeSet;

public class Subleagues {
    public TreeSet<League> subleagues = new TreeSet();
}
