/*
 * Keeps one static id-keyed map of entries, boxed as Short keys, shared by registration and every
 * lookup by id or name.
 */
package game4;

import java.util.Enumeration;

public final class Registry {
   public static EntryMap entries = new EntryMap();

   public static CacheEntry find(short id) {
      return (CacheEntry)entries.get(new Short(id));
   }

   public static void register(CacheEntry entry) {
      entries.put(new Short(entry.id), entry);
   }

   public static short getSize(short id) {
      return find(id).size;
   }

   // An entry with mode 2 matches any requested mode
   public static CacheEntry findByName(String name, byte mode) {
      // Returns the first entry, in enumeration order, whose name matches and whose mode fits, so
      // among several fits the order decides.
      Enumeration enumeration = entries.elements();

      while(enumeration.hasMoreElements()) {
         CacheEntry entry = (CacheEntry)enumeration.nextElement();
         if (entry.name.equals(name)) {
            byte entryMode = entry.mode;
            if (entryMode != 2 && entryMode != mode) {
               continue;
            }

            return entry;
         }
      }

      return null;
   }
}
