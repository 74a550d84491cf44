/*
 * Reads, writes and deletes small byte records stored as files at a prefix folder plus "/rms/"
 * plus the record name in Display.storage. The string and single-byte helpers convert values to
 * and from the raw byte read and write. Failures are swallowed, so callers get null, -1 or no
 * effect instead of an exception. Instances hold over and under limits parsed from a
 * space-separated line for one table entry, and compare them against Unit.countItems of that
 * entry's id.
 */
package game2;

import java.io.InputStream;
import gfx.TextureData;
import q.Display;

public final class RecordStore {
	
	/** Folder prefix of the current record store. */
	public static String recordPrefix = "SampleGame.game3";
	
	/** Folder prefix of the older record store. */
	public static String legacyRecordPrefix = "SampleGame";
	/**
	 * Entry whose id is counted by the limit checks.
	 */
	public TableEntry entry;
	public String name;
	/**
	 * A mode above zero turns on the over check, and likewise underMode for the under check; the
	 * two param fields are only carried through parse and format.
	 */
	public int overMode;
	public int overParam;
	public int overLimit;
	public int underMode;
	public int underParam;
	public int underLimit;
	public static int count;
	public static long time;
	public static boolean flag;

	/** Deletes a record from the older record store. */
	public static void deleteLegacyRecord(String s)
	  {
	    try
	    {
	        // For example "map" resolves to "SampleGame/rms/map".
	        Display.storage.file(legacyRecordPrefix + "/rms/" + s).delete();
	    }
	    catch (Exception localException)
	    {
	    }
	  }
	
	/** Parses a space-separated line; returns null when neither limit is active. */
	public static RecordStore parse(TableEntry sprite, String s) {
		  RecordStore script = new RecordStore();
		  script.entry = sprite;
		  // Expects seven tokens: name, then param, mode and limit for over, then the same three
		  // for under.
		  String[] a = Main.split(s, " ");
		  script.name = a[0];
		  // A missing or non-numeric token in a group throws, and the catch zeroes that group's
		  // mode; for example "hp 1 2" has no over limit, so the over check is turned off.
		  try {
		    script.overParam = Integer.parseInt(a[1]);
		    script.overMode = Integer.parseInt(a[2]);
		    script.overLimit = Integer.parseInt(a[3]);
		  }
		  catch (Exception localException) {
		    script.overParam = 0;
		    script.overMode = 0;
		  }
		  try {
		    script.underParam = Integer.parseInt(a[4]);
		    script.underMode = Integer.parseInt(a[5]);
		    script.underLimit = Integer.parseInt(a[6]);
		  }
		  catch (Exception localException1) {
		    script.underParam = 0;
		    script.underMode = 0;
		  }
		  // Only an all-zero mode pair yields null; a negative mode still returns an object, but
		  // its checks never fire.
		  return ((script.overMode == 0) && (script.underMode == 0)) ? null : script;
		}
	public static InputStream openResource(String filename)
	  {
	    return TextureData.openAsset(filename);
	  }

	  public static void saveByte(String s, int v) {
		    // Only the low 8 bits survive, so 300 is stored as 44.
		    byte[] b = new byte[1];
		    b[0] = (byte)v;
		    try {
		      saveBytes(s, b);
		    }
		    catch (Exception localException)
		    {
		    }
		  }

		  public static void saveString(String s, String n)
		  {
		    try
		    {
		      // A null string throws here, and the catch prints the trace.
		      saveBytes(s, n.getBytes("UTF-8"));
		    }
		    catch (Exception localException) {
		      localException.printStackTrace();
		    }
		  }

		  public static void saveBytes(String s, byte[] data)
		  {
		    try {
		      writeRecord(s, data);
		    }
		    catch (Exception localException) {
		      localException.printStackTrace();
		    }
		  }

		  public static byte[] loadBytes(String s) {
		    try
		    {
		      return readRecord(s);
		    }
		    catch (Exception localException) {
		      return null;
		    }
		  }

		  public static String loadString(String s)
		  {
		    byte[] b = loadBytes(s);
		    if (b == null) {
		      return null;
		    }
		    try {
		      // Decodes as UTF-8, matching saveString; on failure it falls back to the platform
		      // default charset.
		      return new String(b, "UTF-8");
		    }
		    catch (Exception localException) {
		      return new String(b);
		    }
		  }

		  /** Returns the first byte of a record, or -1 when it cannot be read. */
		  public static int loadByte(String s)
		  {
		    byte[] b = loadBytes(s);
		    if (b == null) {
		      return -1;
		    }
		    // The byte is sign-extended, so a stored 200 reads back as -56.
		    return b[0];
		  }

		  /**
		   * Each name goes through tryDeleteRecord, so one failure does not stop the remaining
		   * deletes.
		   */
		  public static void deleteAllRecords()
		  {
		    tryDeleteRecord("nj_arrow");

		    tryDeleteRecord("nj_effect");

		    tryDeleteRecord("nj_image");

		    tryDeleteRecord("nj_part");

		    tryDeleteRecord("nj_skill");

		    tryDeleteRecord("data");

		    tryDeleteRecord("dataVersion");

		    tryDeleteRecord("map");

		    tryDeleteRecord("mapVersion");

		    tryDeleteRecord("skill");

		    tryDeleteRecord("killVersion");

		    tryDeleteRecord("item");

		    tryDeleteRecord("itemVersion");
		  }

		  private static void tryDeleteRecord(String s) {
		    try {
		    	deleteGame3Record(s);
		    }
		    catch (Exception localException){}
		  }

		  public static byte[] readRecord(String s) {
		    try {
		      // For example "data" resolves to "SampleGame.game3/rms/data"; a missing file throws,
		      // and the method returns null.
		      return Display.storage.file(recordPrefix + "/rms/" + s).readBytes();
		    }
		    catch (Exception localException)
		    {
		      return null;
		    }
		  }

		  public static byte[] readLegacyRecord(String s)
		  {
		    try
		    {
		      return Display.storage.file(legacyRecordPrefix + "/rms/" + s).readBytes();
		    }
		    catch (Exception localException)
		    {
		      return null;
		    }
		  }

		  public static void writeRecord(String s, byte[] data)
		  {
		    try
		    {
		      // The false argument asks for overwrite, not append, so each save replaces the whole
		      // record.
		      Display.storage.file(recordPrefix + "/rms/" + s).writeBytes(data, false);
		    }
		    catch (Exception localException) {
		      localException.printStackTrace();
		    }
		  }

		  public static void deleteGame3Record(String s) {
		    try
		    {
		    	Display.storage.file(recordPrefix + "/rms/" + s).delete();
		    }
		    catch (Exception localException)
		    {
		    }
		  }

		  public final boolean isOverLimit()
		  {
		    // Strictly greater: a count equal to the limit is not over.
		    return (this.overMode > 0) && (Unit.countItems(this.entry.id) > this.overLimit);
		  }

		  public final boolean isUnderLimit()
		  {
		    // Strictly less: a count equal to the limit is not under.
		    return (this.underMode > 0) && (Unit.countItems(this.entry.id) < this.underLimit);
		  }
		  
		  public final int getExcess()
		  {
		    // With overLimit 5, a count of 8 gives 3, and a count of 5 gives 0.
		    return ((this.overMode > 0) && (Unit.countItems(this.entry.id) > this.overLimit)) ? Unit.countItems(this.entry.id) - this.overLimit : 0;
		  }

		  /** Writes the fields back in the order read by parse. */
		  public final String format() {
		    return this.name + " " + this.overParam + " " + this.overMode + " " + this.overLimit + " " + this.underParam + " " + this.underMode + " " + this.underLimit;
		  }
		}
