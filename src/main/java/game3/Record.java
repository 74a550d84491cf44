/*
 * Holds an index, a position and a label as public mutable fields, with no behavior.
 */
package game3;

public final class Record {
	public int index;
	public int position;
	public String label;
}
