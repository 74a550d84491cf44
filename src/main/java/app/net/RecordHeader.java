/*
 * Data holder with only public fields and no behaviour.
 */
package app.net;

public final class RecordHeader
{
  public byte flags;
  public int count;
  public int offset;
  public int length;
  public String label;

  public Attack[] entries;
  public String[] names;

}
