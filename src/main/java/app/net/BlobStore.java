/*
 * Keeps byte records as local files under "<root>/rms/<name>" through libGDX. storePrefix is the
 * root for the stored read, write and delete methods, and appName is the root for readAppBytes and
 * deleteRecordInApp. Failures are swallowed: readers get null, and writers print or ignore the
 * error. Text goes through UTF-8. Instances hold counters for one RegistryEntry, which serialize
 * writes as a space-separated line and parseEntry reads back.
 */
package app.net;

import gfx.TextureData;
import java.io.InputStream;
import com.badlogic.gdx.Gdx;

public final class BlobStore {
	public static String storePrefix="GameApp.game1";
	public static String appName="GameApp";
	public static int version;
	public static long timestamp;
	public static boolean loaded;

	public String name;
	public int current;
	public int max;
	public int reserved;
	public int pool;
	public int poolMax;
	public int limit;
	public RegistryEntry entry;

	public BlobStore() {
	}

	/**
	 * This is true only when current is positive and the inventory holds more of this entry's type
	 * than reserved. entry must be set first.
	 */
	public boolean isAboveReserve() {
		return current > 0
				&& Inventory.countOfType(entry.id) > reserved;
	}

	public boolean hasPoolRoom() {
		return pool > 0
				&& Inventory.countOfType(entry.id) < limit;
	}

	/**
	 * For example, with current positive, reserved 3 and a count of 5, the result is 2. Otherwise
	 * it is 0.
	 */
	public int excessAboveReserve() {
		if (current > 0
				&& Inventory.countOfType(entry.id) > reserved)
			return Inventory.countOfType(entry.id) - reserved;
		return 0;
	}

	/**
	 * This uses the appName root, so it reaches records written by writeStoredBytes only when
	 * appName equals storePrefix.
	 */
	public static void deleteRecordInApp(String s) {
		try {
			Gdx.files.local(appName + "/rms/" + s).delete();
		} catch (Exception e) {
		}
	}

	/**
	 * The field order here sets the token indices that parseEntry reads.
	 */
	public String serialize() {
		return name + " " + max + " " + current + " "
				+ reserved + " "+ poolMax + " " + pool + " "
				+ limit;
	}

	public static BlobStore parseEntry(RegistryEntry e, String s) {
		BlobStore blob = new BlobStore();
		blob.entry = e;
		String[] ss = Utils.split(s,  " ");
		blob.name = ss[0];
		// If a token is missing or not a number, max and current reset to 0, but reserved keeps
		// any value already parsed. For example, "a 5 x" gives max 0 and current 0.
		try {
			blob.max = Integer.parseInt(ss[1]);
			blob.current = Integer.parseInt(ss[2]);
			blob.reserved = Integer.parseInt(ss[3]);
		} catch (Exception x2) {
			blob.max = 0;
			blob.current = 0;
		}
		try {
			blob.poolMax = Integer.parseInt(ss[4]);
			blob.pool = Integer.parseInt(ss[5]);
			blob.limit = Integer.parseInt(ss[6]);
		} catch (Exception x2) {
			blob.poolMax = 0;
			blob.pool = 0;
		}
		// A line like "a 5 2 1" gives current 2 and pool 0, so it is returned. Null only results
		// when both counters end up 0.
		return blob.current==0
				&& blob.pool==0 ? null : blob;
	}

	public static InputStream openStream(String s) {
		return TextureData.openAsset(s);
	}

	public static void writeByte(String s, int i) {
		byte b = (byte) i;
		try {
			writeBytes(s, new byte[] {b});
		} catch (Exception e) {
		}
	}

	public static void writeString(String s, String js) {
		try {
			writeBytes(s, js.getBytes("UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void writeBytes(String s, byte[] abyte0) {
		try {
			writeStoredBytes(s, abyte0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static byte[] readBytes(String s) {
		try {
			return readStoredBytes(s);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * If decoding as UTF-8 throws, the platform default charset is used instead.
	 */
	public static String readString(String s) {
		byte[] abyte0 = readBytes(s);
		if (abyte0 == null)
			return null;
		try {
			return new String(abyte0, "UTF-8");
		} catch (Exception e) {
			return new String(abyte0);
		}
	}

	/**
	 * A missing or empty record gives -1. Bytes are signed, so writeByte(s, 200) reads back as
	 * -56.
	 */
	public static int readFirstByte(String s) {
		byte[] abyte0 = readBytes(s);
		if (abyte0 == null || abyte0.length == 0)
			return -1;
		else
			return abyte0[0];
	}

	/**
	 * Each name is deleted under storePrefix, and a record that is absent is skipped silently.
	 */
	public static void clearAll() {

		clearRecord("nj_arrow");
		clearRecord("nj_effect");
		clearRecord("nj_image");
		clearRecord("nj_part");
		clearRecord("nj_skill");

		clearRecord("data");
		clearRecord("dataVersion");
		clearRecord("map");
		clearRecord("mapVersion");
		clearRecord("skill");
		clearRecord("killVersion");
		clearRecord("item");
		clearRecord("itemVersion");
	}

	private static void clearRecord(String s) {
		try {
			deleteStoredRecord(s);
		} catch (Exception exception) {
		}
	}

	public static byte[] readStoredBytes(String s) {
		try {
			return Gdx.files.local(storePrefix
					+ "/rms/" + s).readBytes();
		} catch (Exception _ex) {
			return null;
		}
	}

	public static byte[] readAppBytes(String s) {
		try {
			return Gdx.files.local(appName
					+ "/rms/" + s).readBytes();
		} catch (Exception _ex) {
			return null;
		}
	}

	public static void writeStoredBytes(String s, byte[] abyte0) {
		try {
			// Passing false overwrites the file instead of appending to it.
			Gdx.files.local(storePrefix+ "/rms/" + s).writeBytes(abyte0, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void deleteStoredRecord(String s) {
		try {
			Gdx.files.local(storePrefix
					+ "/rms/" + s).delete();
		} catch (Exception _ex) {
		}
	}
}
