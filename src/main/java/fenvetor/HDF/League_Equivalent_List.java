/*
 * Wraps one public, mutable list of integers with no other behaviour.
 */
package fenvetor.HDF;

import java.util.ArrayList;

public class League_Equivalent_List
{
	public ArrayList<Integer> list = new ArrayList<>();
}
