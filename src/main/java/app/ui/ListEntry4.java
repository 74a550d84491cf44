/*
 * Plain holder for a key, a value and a position, with no behaviour.
 */
package app.ui;

public final class ListEntry4 {
   public String key;
   public String value;
   public int position;
}
