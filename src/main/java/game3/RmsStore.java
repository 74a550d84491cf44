/*
 * Reads, writes and deletes named records as files under "<storeName>/rms/<name>" through
 * Display.fs. The legacy variants use storeBase instead. Each helper swallows its exceptions, so a
 * missing or failed record shows up as null, -1 or nothing happening rather than as a throw.
 * Instances hold one entry parsed from a space-separated line, and serialize writes fields back in
 * the same order parseEntry reads them. The range checks compare those fields with
 * Game.countMatching for the entry's id.
 */
package game3;

import gfx.TextureData;
import java.io.InputStream;
import platform.Display;

public final class RmsStore {
   public CodeEntry entry;
   public int width;
   public int height;
   public String label;
   public int x;
   public int y;
   public int dx;
   public int dy;
   public static String storeName = "SampleGame.game5";
   public static String storeBase = "SampleGame";
   public static int lastIndex;
   public static long timestamp;
   public static boolean ready;

   public static void deleteLegacy(String name) {
      try {
         Display.fs.open(storeBase + "/rms/" + name).delete();
      } catch (Exception ex) {
      }

   }

   public static InputStream openStream(String path) {
      return TextureData.openAsset(path);
   }

   /**
    * Expects "label x width y dx height dy" and parses the numbers in two groups so a short line
    * still keeps the first group. For example, "hp 1 5 10" gives x=1, width=5, y=10, and dx=0,
    * height=0 because parts[4] is missing. Since width is 5, the entry is kept. If parsing stops
    * partway, fields already assigned keep their values.
    */
   public static RmsStore parseEntry(CodeEntry codeEntry, String line) {
      RmsStore store = new RmsStore();
      store.entry = codeEntry;
      String[] parts = Selection.split(line, " ");
      store.label = parts[0];

      try {
         store.x = Integer.parseInt(parts[1]);
         store.width = Integer.parseInt(parts[2]);
         store.y = Integer.parseInt(parts[3]);
      } catch (Exception ex) {
         store.dx = 0;
         store.height = 0;
      }

      try {
         store.dx = Integer.parseInt(parts[4]);
         store.height = Integer.parseInt(parts[5]);
         store.dy = Integer.parseInt(parts[6]);
      } catch (Exception ex) {
         store.dx = 0;
         store.height = 0;
      }

      // An entry whose width and height are both 0 is discarded, so callers must handle null.
      return store.width == 0 && store.height == 0 ? null : store;
   }

   public static void writeByte(String name, int value) {
      byte data = (byte)value;

      try {
         writeBytes(name, new byte[]{data});
      } catch (Exception ex) {
      }

   }

   public static void writeText(String name, String text) {
      try {
         writeBytes(name, text.getBytes("UTF-8"));
      } catch (Exception ex) {
         ex.printStackTrace();
      }

   }

   public static void writeBytes(String name, byte[] data) {
      try {
         writeRecord(name, data);
      } catch (Exception ex) {
         ex.printStackTrace();
      }

   }

   public static byte[] readBytes(String name) {
      try {
         return readRecord(name);
      } catch (Exception ex) {
         return null;
      }
   }

   /**
    * Returns null when the record can't be read, and falls back to the platform charset only if
    * decoding as UTF-8 throws.
    */
   public static String readText(String name) {
      byte[] data = readBytes(name);
      if (data == null) {
         return null;
      } else {
         try {
            return new String(data, "UTF-8");
         } catch (Exception ex) {
            return new String(data);
         }
      }
   }

   /**
    * Returns the first byte as a signed value. A stored 255 therefore reads back as -1, the same
    * value returned when the record is missing.
    */
   public static int readByte(String name) {
      byte[] data = readBytes(name);
      return data == null ? -1 : data[0];
   }

   /**
    * Deletes a fixed list of record names from the storeName folder. Names that are absent are
    * skipped silently.
    */
   public static void clearAll() {
      deleteQuietly("nj_arrow");
      deleteQuietly("nj_effect");
      deleteQuietly("nj_image");
      deleteQuietly("nj_part");
      deleteQuietly("nj_skill");
      deleteQuietly("data");
      deleteQuietly("dataVersion");
      deleteQuietly("map");
      deleteQuietly("mapVersion");
      deleteQuietly("skill");
      deleteQuietly("killVersion");
      deleteQuietly("item");
      deleteQuietly("itemVersion");
   }

   private static void deleteQuietly(String name) {
      try {
         deleteRecord(name);
      } catch (Exception ex) {
      }

   }

   public static byte[] readRecord(String name) {
      try {
         return Display.fs.open(storeName + "/rms/" + name).read();
      } catch (Exception ex) {
         return null;
      }
   }

   public static byte[] readLegacy(String name) {
      try {
         return Display.fs.open(storeBase + "/rms/" + name).read();
      } catch (Exception ex) {
         return null;
      }
   }

   public static void writeRecord(String name, byte[] data) {
      try {
         Display.fs.open(storeName + "/rms/" + name).write(data, false);
      } catch (Exception ex) {
         ex.printStackTrace();
      }

   }

   public static void deleteRecord(String name) {
      try {
         Display.fs.open(storeName + "/rms/" + name).delete();
      } catch (Exception ex) {
      }

   }

   public final boolean isInRangeX() {
      return this.width > 0 && Game.countMatching(this.entry.id) > this.y;
   }

   public final boolean isInRangeY() {
      return this.height > 0 && Game.countMatching(this.entry.id) < this.dy;
   }

   /**
    * Gives how far the count exceeds y when width is positive, otherwise 0. For example, y=10 and
    * a count of 13 give 3.
    */
   public final int getExcess() {
      return this.width > 0 && Game.countMatching(this.entry.id) > this.y ? Game.countMatching(this.entry.id) - this.y : 0;
   }

   /**
    * Produces the same space-separated field order that parseEntry reads.
    */
   public final String serialize() {
      return this.label + " " + this.x + " " + this.width + " " + this.y + " " + this.dx + " " + this.height + " " + this.dy;
   }
}
