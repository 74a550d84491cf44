/*
 * Mutable holder pairing one string with two integer values, no behavior.
 */
package app.net2;

public final class Entry
{
  public String text;
  public int    count;
  public int    extra;
}
