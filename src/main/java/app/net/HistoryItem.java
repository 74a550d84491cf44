/*
 * Plain mutable holder for a label and two integers, position and value.
 */
package app.net;

public final class HistoryItem {
  public String label;

  public int position;

  public int value;
}
