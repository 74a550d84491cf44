/*
 * Plain holder of a size count and two Cell arrays.
 */
package game2;

public final class ItemBuckets {

	public int size;
	public Cell[] first;
	public Cell[] second;
}
