/*
 * Plain data holder pairing a grid row, column and span with a label and tree-node cell.
 */
package app.net;

public final class Slot {
	public int row;
	public int column;
	public int span;
	public String label = "";
	public TreeNode cell;
}
