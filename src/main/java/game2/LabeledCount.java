/*
 * Holds a text label with two public integer fields and no behavior.
 */
package game2;

public final class LabeledCount {
	public String text;
	public int value;
	public int count;
}
