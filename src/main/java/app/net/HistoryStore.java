/*
 * Keeps a static list of string entries that is loaded from the blob store once, when the class
 * initializes, and written back in full after each change. add skips strings already present, and
 * remove persists only when the string was found; clear always persists. numberedEntries builds a
 * new list of index-prefixed display strings and leaves the stored list unchanged. Loading and
 * saving share one blob key and one format, so they must change together.
 */
package app.net;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import ui.SyncVector;

public final class HistoryStore {
  private static SyncVector entries;

  public static void add(String entry) {
    if (!entries.contains(entry)) {
      entries.addElement(entry);
      save();
    } 
  }

  public static void clear() {
    entries.removeAllElements();
    save();
  }

  public static boolean contains(String entry) {
    return entries.contains(entry);
  }

  public static SyncVector numberedEntries() {
    SyncVector syncVector = new SyncVector();
    for (int i = 0; i < entries.size(); i++)
      syncVector.addElement(i + ". " + (String)entries.elementAt(i)); 
    return syncVector;
  }

  public static void remove(String entry) {
    if (entries.contains(entry)) {
      entries.removeElement(entry);
      save();
    } 
  }

  // Stores the entry count followed by each entry as UTF.
  private static void save() {
    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
    DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
    try {
      dataOutputStream.writeInt(entries.size());
      for (int i = 0; i < entries.size(); i++)
        dataOutputStream.writeUTF((String)entries.elementAt(i)); 
      dataOutputStream.flush();
      byteArrayOutputStream.flush();
      BlobStore.writeBytes("V6PKS", byteArrayOutputStream.toByteArray());
    } catch (Exception exception) {
      // Failures are only printed, and the in-memory change stays even if it was not stored.
      exception.printStackTrace();
    } 
  }

  // Loads the entries written by save().
  static {
    entries = new SyncVector();
    entries.removeAllElements();
    try {
      ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(BlobStore.readBytes("V6PKS"));
      DataInputStream dataInputStream = new DataInputStream(byteArrayInputStream);
      // The count is read first, then that many strings; a missing or short blob throws into the
      // catch below and keeps any entries already read.
      for (int i = dataInputStream.readInt(); i-- > 0;)
        entries.addElement(dataInputStream.readUTF()); 
      dataInputStream.close();
      byteArrayInputStream.close();
    } catch (Exception exception) {
      exception.printStackTrace();
    } 
  }
}
