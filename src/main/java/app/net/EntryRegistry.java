/*
 * Keeps one static, shared table of RegistryEntry objects keyed by their short id. Entries go in
 * through register and are read back by id or by name and direction.
 */
package app.net;

import java.util.Enumeration;

public final class EntryRegistry {

    // map of short id -> RegistryEntry

    public static ShortKeyedMap registry = new ShortKeyedMap();

    public static RegistryEntry find(short id) {
        return (RegistryEntry) registry.get(new Short(id));
    }

    public static void register(RegistryEntry e) {
        registry.put(new Short(e.id), e);
    }

    public static short codeOf(short ID) {
        RegistryEntry e = find(ID);
        return (e.code);
    }

    /**
     * Scans the entries in the map's enumeration order and returns the first whose name matches
     * and whose type is 2 or equal to direction. For example, an entry of type 1 is skipped for
     * direction 0. Returns null if nothing matches.
     */
    public static RegistryEntry findByName(String name, byte direction) {
        Enumeration e = registry.elements();

        while (e.hasMoreElements()) {
            RegistryEntry entry = (RegistryEntry) e.nextElement();

            if (entry.name.equals(name)) {
                // type 2 matches any direction
                if (entry.type == 2 || entry.type == direction) {
                    return entry;
                }
            }
        }
        return null;
    }
}
