/*
 * Holds a public from string and a mutable list of Score objects.
 */
package fenvetor.HDF;

import java.util.ArrayList;

public class ArrayFrom {

    public String from;
    public ArrayList<Score> array = new ArrayList<Score>();
}
