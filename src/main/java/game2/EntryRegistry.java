/*
 * Keeps a shared static map of TableEntry records keyed by their short key, boxed as Short, so
 * register and lookup must use the same key form; lengthOf and findByName both read through that
 * map.
 */
package game2;

import java.util.Enumeration;

public final class EntryRegistry {
    public static EntryMap entries = new EntryMap();

    public static TableEntry lookup(short key) {
        return (TableEntry) entries.get(new Short(key));
    }

    public static void register(TableEntry entry) {
        entries.put(new Short(entry.key), entry);
    }

    public static short lengthOf(short key) {
        return lookup(key).length;
    }

    /**
     * Scans the entries in the map's enumeration order and returns the first one whose name equals
     * the given name and whose mode fits, or null if none does; when several match, that order
     * decides which one is returned.
     */
    public static TableEntry findByName(String name, byte type) {
        Enumeration elements = entries.elements();
        while (elements.hasMoreElements()) {
            TableEntry entry = (TableEntry) elements.nextElement();
            if (entry.name.equals(name)) {
                byte mode = entry.mode;
                // mode 2 matches any requested type
                if (mode == 2 || mode == type) {
                    return entry;
                }
            }
        }
        return null;
    }
}
