/*
 * Plain mutable holder for four integer sizes, with no logic of its own.
 */
package app.net;

public final class Extent {
   public int width;
   public int height;
   public int depth;
   public int extra;
}
