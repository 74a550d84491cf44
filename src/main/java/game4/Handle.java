/*
 * Holds public layout and text fields and turns a block of comma-separated entries into formatted
 * display lines. parseLines rebuilds output from scratch on each call and adds one
 * newline-terminated line per accepted entry, so output is empty when no line is accepted.
 */
package game4;

import ui.SyncVector;

public final class Handle {
   public int startX;
   public int startY;
   public int endX;
   public int endY;
   public int gridWidth;
   public int gridHeight;
   public int cellSize;
   public int depth;
   public int count;
   public int total;
   public MessageState[] cells;
   public String header = "";
   public String title = "";
   public String author = "";
   public String output = "";
   public String version = "";

   public Handle() {
      new SyncVector();
   }

   // Builds output from newline-separated "name,type,amount,suffix" entries; malformed lines are skipped
   public final void parseLines(String text) {
      String[] lines = MiscUtils.split(text, "\n");

      String[] parts;
      try {
         // Reset before the loop, so each call replaces the earlier output rather than extending
         // it.
         this.output = "";

         for(int i = 0; i < lines.length; ++i) {
            String line = lines[i].trim();
            if (!line.equals("")) {
               try {
                  parts = MiscUtils.split(line, ",");
                  String entry = parts[0];
                  // A missing second field or a non-numeric type throws here, and the per-line
                  // catch drops only that line.
                  int type = Integer.parseInt(parts[1]);

                  try {
                     // Types 0 to 5 each pick a prefix code and one of Strings.labels[1] to [6];
                     // types 3 and 4 share c1 with type 1, and type 5 shares c2 with type 2. For
                     // example "sword,1,500,g" becomes "c1sword", a space, labels[2], a space, the
                     // formatted 500, a space, labels[0], a space and "g".
                     String prefix;
                     if (type == 0) {
                        prefix = "c0" + entry;
                        // Types 0 and 4 join the label straight onto the prefixed name with no
                        // space, unlike the other four types.
                        entry = prefix + Strings.labels[1] + " " + MiscUtils.formatNumber(parts[2]) + " " + Strings.labels[0] + " " + parts[3];
                     } else if (type == 1) {
                        prefix = "c1" + entry;
                        entry = prefix + " " + Strings.labels[2] + " " + MiscUtils.formatNumber(parts[2]) + " " + Strings.labels[0] + " " + parts[3];
                     } else if (type == 2) {
                        prefix = "c2" + entry;
                        entry = prefix + " " + Strings.labels[3] + " " + MiscUtils.formatNumber(parts[2]) + " " + Strings.labels[0] + " " + parts[3];
                     } else if (type == 3) {
                        prefix = "c1" + entry;
                        entry = prefix + " " + Strings.labels[4] + " " + MiscUtils.formatNumber(parts[2]) + " " + Strings.labels[0] + " " + parts[3];
                     } else if (type == 4) {
                        prefix = "c1" + entry;
                        entry = prefix + Strings.labels[5] + " " + MiscUtils.formatNumber(parts[2]) + " " + Strings.labels[0] + " " + parts[3];
                     } else if (type == 5) {
                        prefix = "c2" + entry;
                        entry = prefix + " " + Strings.labels[6] + " " + MiscUtils.formatNumber(parts[2]) + " " + Strings.labels[0] + " " + parts[3];
                     }

                     // A type outside 0 to 5 leaves entry as the bare first field, which is still
                     // appended; a line missing its third or fourth field throws before reaching
                     // here and is dropped.
                     this.output = this.output + entry + "\n";
                  } catch (Exception formatError) {
                  }
               } catch (Exception parseError) {
               }
            }
         }
      } catch (Exception e) {
      }

   }
}
