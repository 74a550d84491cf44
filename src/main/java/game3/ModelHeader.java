/*
 * Data holder for a label, numbers, a tag, names and Cell2 records.
 */
package game3;

public final class ModelHeader {
	public String label;
	public int kind, flags, index;
	public byte tag;
	public String[] names;
	public Cell2[] records;
}
