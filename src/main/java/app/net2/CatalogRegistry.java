/*
 * Keeps every registered catalog entry in one static map shared by all callers, keyed by the entry
 * id boxed as a Short.
 */
package app.net2;

import java.util.Enumeration;

public final class CatalogRegistry {
  public static ShortKeyedMap entries = new ShortKeyedMap();

  public static CatalogEntry findEntry(short id) {
    return (CatalogEntry)entries.get(new Short(id));
  }

  public static void register(CatalogEntry entry) {
    entries.put(new Short(entry.id), entry);
  }

  public static short getWeight(short id) {
    var entry = findEntry(id);
    return entry.weight;
  }

  // An entry with mode 2 matches any requested mode.
  public static CatalogEntry findByName(String name, byte mode) {
    // Entries are scanned in the map's enumeration order, so when several match, the first one
    // reached is returned. When none match, the result is null.
    Enumeration e = entries.elements();

    while (e.hasMoreElements()) {
      CatalogEntry entry = (CatalogEntry)e.nextElement();
      if (entry.name.equals(name) && (entry.mode == 2 || entry.mode == mode)) {
        return entry;
      }
    }

    return null;
  }
}
