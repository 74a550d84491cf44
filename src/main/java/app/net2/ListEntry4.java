/*
 * Holds a key, a value and an extra integer, with no behavior.
 */
package app.net2;

public final class ListEntry4 {
   public int extra;
   public String key;
   public String value;
}
