/*
 * Keeps one static table of entries keyed by their code boxed as a Short; register and findByCode
 * use that same key form, while findByName scans every value.
 */
package game3;

import java.util.Enumeration;

public final class EntryRegistry {
	public static EntryTable entries = new EntryTable();

	public static CodeEntry findByCode(short code) {
		return (CodeEntry) entries.get(new Short(code));
	}

	public static void register(CodeEntry entry) {
		entries.put(new Short(entry.code), entry);
	}

	public static short getWidth(short code) {
		return findByCode(code).width;
	}

	// Group 2 matches any requested group.
	public static CodeEntry findByName(String name, byte group) {
		Enumeration elements = entries.elements();

		CodeEntry entry;
		byte entryGroup;
		do {
			if (!elements.hasMoreElements()) {
				return null;
			}

			entry = (CodeEntry) elements.nextElement();
		} while (!entry.name.equals(name) || ((entryGroup = entry.group) != 2 && entryGroup != group));

		return entry;
	}
}
