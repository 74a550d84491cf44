/*
 * Turns newline-separated, comma-delimited records into display lines held in script. parse resets
 * script and then walks each line, splitting it into a name, a numeric kind and two value fields.
 * For kinds 0 to 5 it builds a line from a prefix code, a label from Strings.labels, the third
 * field passed through Utils.formatThousands, and the fourth field. Any line that cannot be read
 * is skipped, so one bad record does not stop the rest.
 */
package app.net;

import ui.SyncVector;

public final class ScriptParser {
   public int x1;
   public int x2;
   public int x3;
   public int x4;
   public int x5;
   public int x6;
   public int x7;
   public int x8;
   public int x9;
   public int x10;
   public TreeNode[] slots;
   public String text0 = "";
   public String name = "";
   public String text1 = "";
   public String script = "";
   public String text2 = "";

   public ScriptParser() {
      new SyncVector();
   }

   /**
    * Rebuilds script from scratch on each call; the caller reads script afterward, and nothing is
    * returned.
    */
   public final void parse(String text) {
      String[] lines = Utils.split(text, "\n");
      script = "";
      int index = 0;

      while (true) {
         String line;
         try {
            // The only normal exit. The catch below also ends parsing instead of skipping that one
            // line.
            if (index >= lines.length) {
               return;
            }
            line = lines[index].trim();
         } catch (Exception e) {
            return;
         }

         parseLine: {
            // Breaking out of the labeled block still reaches the index increment, so blank lines
            // are skipped rather than looped on.
            if (line.equals("")) {
               break parseLine;
            }

            String[] parts;
            String entry;
            int kind;
            try {
               parts = Utils.split(line, ",");
               entry = parts[0];
               // A line with fewer than two fields, or a non-integer second field, throws here and
               // is dropped.
               kind = Integer.parseInt(parts[1]);
            } catch (Exception e) {
               break parseLine;
            }

            try {
               // For example, "Bob,2,1500,x" becomes "c2Bob " + labels[3] + " " +
               // formatThousands("1500") + " " + labels[0] + " x". A kind outside 0 to 5 leaves
               // entry as just the first field.
               if (kind == 0) {
                  entry = "c0".concat(String.valueOf(entry)) + Strings.labels[1] + " " + Utils.formatThousands(parts[2]) + " " + Strings.labels[0] + " " + parts[3];
               } else if (kind == 1) {
                  entry = "c1".concat(String.valueOf(entry)) + " " + Strings.labels[2] + " " + Utils.formatThousands(parts[2]) + " " + Strings.labels[0] + " " + parts[3];
               } else if (kind == 2) {
                  entry = "c2".concat(String.valueOf(entry)) + " " + Strings.labels[3] + " " + Utils.formatThousands(parts[2]) + " " + Strings.labels[0] + " " + parts[3];
               } else if (kind == 3) {
                  entry = "c1".concat(String.valueOf(entry)) + " " + Strings.labels[4] + " " + Utils.formatThousands(parts[2]) + " " + Strings.labels[0] + " " + parts[3];
               } else if (kind == 4) {
                  entry = "c1".concat(String.valueOf(entry)) + Strings.labels[5] + " " + Utils.formatThousands(parts[2]) + " " + Strings.labels[0] + " " + parts[3];
               } else if (kind == 5) {
                  entry = "c2".concat(String.valueOf(entry)) + " " + Strings.labels[6] + " " + Utils.formatThousands(parts[2]) + " " + Strings.labels[0] + " " + parts[3];
               }

               // This runs only after entry was fully built, so a record missing its third or
               // fourth field adds nothing to script.
               script = script + entry + "\n";
            } catch (Exception e) {
               break parseLine;
            }
         }

         ++index;
      }
   }
}
