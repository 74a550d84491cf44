/*
 * Simple mutable holder pairing a string with a font and a count.
 */
package game3;

import ui.Font;

public final class Record2 {
   public String text;
   public Font type;
   public int count;

   public Record2(String text) {
      this.type = Font.DEFAULT;
      this.text = text;
      // The single-argument constructor uses the default font and a count of 20.
      this.count = 20;
   }

   public Record2(String text, Font type, int count) {
      this.type = type;
      this.text = text;
      this.count = count;
   }

   public Record2() {
   }
}
