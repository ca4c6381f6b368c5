/*
 * Holds two ordered maps from integer key to Period_Lines, both created empty by the constructor.
 */
package fenvetor.lines;

import java.util.TreeMap;

public class Sportsbook_Lines
{
	public TreeMap<Integer, Period_Lines> period_lines[] = new TreeMap[2];
	
	public Sportsbook_Lines()
	{
		period_lines[0] = new TreeMap<Integer, Period_Lines>();
		period_lines[1] = new TreeMap<Integer, Period_Lines>();
	}
}
