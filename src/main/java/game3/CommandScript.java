/*
 * Keeps public fields for a command result and builds its log text. parseLines is the only method
 * that writes a field; it turns each comma-separated line into a prefixed sentence built from the
 * N5 string table.
 */
package game3;

import ui.SyncVector;

public final class CommandScript {
   public String info = "";
   public String notice = "";
   public String log = "";
   public String extra = "";
   public String title = "";
   public int type;
   public int level;
   public int count;
   public int limit;
   public int score;
   public int points;
   public int state;
   public int flags;
   public PlayerState[] items;
   public int current;
   public int total;

   public CommandScript() {
      new SyncVector();
   }

   // Each line is "name,kind,amount,suffix"; lines that fail to parse are skipped.
   public final void parseLines(String text) {
      String[] lines = Utils.split(text, "\n");
      // Cleared first, so each call replaces the log instead of adding to it.
      this.log = "";

      try {
         for(int i = 0; i < lines.length; ++i) {
            String line = lines[i].trim();
            // Blank or whitespace-only lines add nothing to the log.
            if(!line.equals("")) {
               try {
                  // A line with fewer than four fields or a non-numeric kind throws here, and the
                  // inner catch skips just that line.
                  String[] parts = Utils.split(line, ",");
                  String entry = parts[0];
                  int kind = Integer.parseInt(parts[1]);
                  // Kinds 0 to 5 choose a c0, c1 or c2 prefix and the label N5[kind+1]. Kinds 0
                  // and 4 put no space between name and label. Any other kind leaves entry as the
                  // bare name, which is still logged. For example, "Bob,1,1500,x" gives "c1Bob " +
                  // N5[2] + " " + formatGrouped("1500") + " " + N5[0] + " x".
                  if(kind == 0) {
                     entry = "c0" + entry + Strings.N5[1] + " " + Utils.formatGrouped(parts[2]) + " " + Strings.N5[0] + " " + parts[3];
                  } else if(kind == 1) {
                     entry = "c1" + entry + " " + Strings.N5[2] + " " + Utils.formatGrouped(parts[2]) + " " + Strings.N5[0] + " " + parts[3];
                  } else if(kind == 2) {
                     entry = "c2" + entry + " " + Strings.N5[3] + " " + Utils.formatGrouped(parts[2]) + " " + Strings.N5[0] + " " + parts[3];
                  } else if(kind == 3) {
                     entry = "c1" + entry + " " + Strings.N5[4] + " " + Utils.formatGrouped(parts[2]) + " " + Strings.N5[0] + " " + parts[3];
                  } else if(kind == 4) {
                     entry = "c1" + entry + Strings.N5[5] + " " + Utils.formatGrouped(parts[2]) + " " + Strings.N5[0] + " " + parts[3];
                  } else if(kind == 5) {
                     entry = "c2" + entry + " " + Strings.N5[6] + " " + Utils.formatGrouped(parts[2]) + " " + Strings.N5[0] + " " + parts[3];
                  }

                  // Every entry, the last included, ends with a newline.
                  this.log += entry + "\n";
               } catch (Exception e) {
               }
            }
         }

      } catch (Exception e) {
      }
   }
}
