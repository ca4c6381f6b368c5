/*
 * Package-private holder for a region's id, name, abbreviation and sequence.
 */
package fenvetor.data;

public class Region {
	int id;
	String name;
	String abbr;
	int sequence;
}
