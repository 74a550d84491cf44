/*
 * Keeps one process-wide list of distinct strings, persisted through Prefs under a single key. The
 * static initializer loads the list once, when the class is loaded. After that, add, remove and
 * clear change the in-memory list, and any of them that makes a change rewrites the whole stored
 * record. The record holds an int count followed by each string in UTF form, so save and the
 * loader must keep the same format.
 */
package app.net2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import ui.SyncVector;

public final class SavedStringList
{

  public static void add(String tempStringt)
  {
    // Adding a string that is already present changes nothing and skips the save.
    if(!items.contains(tempStringt))
    {
      items.addElement(tempStringt);
      save();
    }
  }

  public static void clear()
  {
    items.removeAllElements();
    save();
  }

  public static void remove(String tempStringt)
  {
    if(items.contains(tempStringt))
    {
      items.removeElement(tempStringt);
      save();
    }
  }

  /**
   * Errors are printed and swallowed, so the stored copy can fall behind the in-memory list.
   */
  private static void save()
  {
    ByteArrayOutputStream bytestream_cache;
    DataOutputStream      datastream_config;

    bytestream_cache = new ByteArrayOutputStream();
    datastream_config = new DataOutputStream(bytestream_cache);
    try
    {
      datastream_config.writeInt(items.size());

      for(int i = 0; i < items.size(); i++)
        datastream_config.writeUTF((String)items.elementAt(i));

      datastream_config.flush();

      bytestream_cache.flush();

      Prefs.writeBytes("V6PKS", bytestream_cache.toByteArray());
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }

  public static boolean contains(String data)
  {
    return(items.contains(data));
  }

  public static SyncVector getNumbered()
  {
    SyncVector result = new SyncVector();

    for(int i = 0; i < items.size(); i++)
    {
      String text = (String)items.elementAt(i);
      // Numbering starts at zero, so a first item "abc" becomes "0. abc".
      text = i + ". " + text;
      result.addElement(text);
    }

    return(result);
  }

  private static SyncVector items;

  // Loads the stored list: an int count followed by that many UTF strings
  static
  {
    items = new SyncVector();
    items.removeAllElements();
    // If reading fails, the list keeps whatever strings were read before the error, possibly none.
    try
    {
      ByteArrayInputStream bytestream_cache = new ByteArrayInputStream(Prefs.readBytes("V6PKS"));
      DataInputStream      datastream_config = new DataInputStream(bytestream_cache);

      int i = datastream_config.readInt();              // readInt
      for(int a = 0; a < i; a++)
      {
        String s = datastream_config.readUTF();
        items.addElement(s);
      }

      datastream_config.close();
      bytestream_cache.close();
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }
}
