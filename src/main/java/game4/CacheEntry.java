/*
 * Holds one registry record whose fields are all set by the constructor and stay public for direct
 * change, plus two checks that place the category in a range.
 */
package game4;

public final class CacheEntry {
   public short id;
   public byte category;
   public byte mode;
   public String name;
   public String path;
   public byte level;
   public short size;
   public short offset;
   public boolean readOnly;

   public CacheEntry(short id, byte category, byte mode, String name, String path, byte level, short size, short offset, boolean readOnly) {
      this.id = id;
      this.category = category;
      this.mode = mode;
      this.name = name;
      this.path = path;
      this.level = level;
      this.size = size;
      this.offset = offset;
      this.readOnly = readOnly;
   }

   // Categories 23 to 25
   public final boolean isSpecial() {
      return this.category >= 23 && this.category <= 25;
   }

   // Categories 0 to 15
   public final boolean isBasic() {
      // A negative byte category fails this check and isSpecial alike.
      return this.category >= 0 && this.category <= 15;
   }
}
