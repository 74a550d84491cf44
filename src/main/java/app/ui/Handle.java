/*
 * Turns comma-separated records into formatted lines, one per non-blank input line, and collects
 * them in output. Each parseLines call rebuilds output from scratch. The other public fields are
 * only initialized here.
 */
package app.ui;

import ui.SyncVector;

public final class Handle {
   public int primaryCount;
   public int secondaryCount;
   public int cursorX;
   public int cursorY;
   public int pageIndex;
   public int frameCount;
   public int lineCount;
   public int hitCount;
   public int maxSize;
   public int nextId;
   public Slot2[] slots;
   public String title;
   public String prefix;
   public String suffix;
   public String output;
   public String label;

   /**
    * Strings start as empty rather than null; the SyncVector is constructed but not kept.
    */
   public Handle() {
      this.title = "";
      this.prefix = "";
      this.suffix = "";
      this.output = "";
      this.label = "";
      new SyncVector();
   }

   /**
    * Each line needs at least four comma fields: an entry, a numeric type, text that gets escaped,
    * and a trailing value. For example "abc,1,x,7" becomes "c1abc", a space, Strings.words[2], the
    * escaped x, Strings.words[0], and 7.
    */
   public final void parseLines(String text) {
      String[] lines = StringUtil.split(text, "\n");
      this.output = "";

      for(int index = 0; index < lines.length; ++index) {
         String line;
         try {
            line = lines[index].trim();
         } catch (Exception ex) {
            // A failure while trimming ends the whole parse and keeps whatever output was built so
            // far.
            return;
         }
         if (line.equals("")) {
            continue;
         }

         // Malformed lines are skipped.
         try {
            String[] parts = StringUtil.split(line, ",");
            String entry = parts[0];
            int type = Integer.parseInt(parts[1]);
            if (type == 0) {
               entry = "c0" + entry + Strings.words[1] + " " + StringUtil.escape(parts[2]) + " " + Strings.words[0] + " " + parts[3];
            } else if (type == 1) {
               entry = "c1" + entry + " " + Strings.words[2] + " " + StringUtil.escape(parts[2]) + " " + Strings.words[0] + " " + parts[3];
            } else if (type == 2) {
               entry = "c2" + entry + " " + Strings.words[3] + " " + StringUtil.escape(parts[2]) + " " + Strings.words[0] + " " + parts[3];
            } else if (type == 3) {
               entry = "c1" + entry + " " + Strings.words[4] + " " + StringUtil.escape(parts[2]) + " " + Strings.words[0] + " " + parts[3];
            } else if (type == 4) {
               entry = "c1" + entry + Strings.words[5] + " " + StringUtil.escape(parts[2]) + " " + Strings.words[0] + " " + parts[3];
            } else if (type == 5) {
               entry = "c2" + entry + " " + Strings.words[6] + " " + StringUtil.escape(parts[2]) + " " + Strings.words[0] + " " + parts[3];
            }

            // A type outside 0 to 5 leaves entry as the raw first field, and that field is still
            // appended.
            this.output = this.output + entry + "\n";
         } catch (Exception ex) {
         }
      }

   }
}
