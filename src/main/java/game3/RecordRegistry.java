/*
 * Static lookup of Cell2 records by short id, boxed as Short for both storing and finding.
 */
package game3;

public final class RecordRegistry {
	private static EntryTable registry = new EntryTable();

	public static void register(Cell2 n) {
		registry.put(new Short(n.id), n);
	}

	public static Cell2 find(short s) {
		return (Cell2) registry.get(new Short(s));
	}
}
