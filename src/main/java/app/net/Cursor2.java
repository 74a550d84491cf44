/*
 * Mutable range holder whose current position starts at end, not done, stepping by three.
 */
package app.net;

public final class Cursor2 {
   public int start;
   public int end;
   public int current;
   public boolean done;
   public int step = 3;

   public Cursor2(int start, int end) {
      this.start = start;
      this.end = end;
      this.current = end;
      this.done = false;
   }
}
