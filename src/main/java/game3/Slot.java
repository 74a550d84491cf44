/*
 * Plain data holder: current starts equal to cost, base defaults to 3, and selected starts false.
 */
package game3;

public final class Slot {
   public int base = 3;
   public int step;
   public int cost;
   public int current;
   public boolean selected;

   public Slot(int step, int cost) {
      this.step = step;
      this.cost = cost;
      this.current = cost;
      this.selected = false;
   }
}
