/*
 * Keeps a static list of distinct strings, loaded once from a stored record when the class
 * initializes. Each clear, and each add or remove that changes the list, rewrites that record in
 * full. Callers get only copies or membership tests, never the list itself.
 */
package game2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import ui.SyncVector;

public final class StringListStore {
	private static SyncVector items = new SyncVector();

	static {
		items.removeAllElements();
		try {
			ByteArrayInputStream bis = new ByteArrayInputStream(RecordStore
			        .loadRecord("V6PKS"));
			DataInputStream dis = new DataInputStream(bis);
			// Reads a count, then that many UTF strings, the same layout that save writes. A
			// failed or short read is only printed, and the strings read before it are kept.
			int length = dis.readInt();
			for (int i = 0; i < length; i++) {
				items.addElement(dis.readUTF());
			}
			dis.close();
			bis.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void add(String str) {
		// An already-present string is skipped, so no save happens.
		if (!items.contains(str)) {
			items.addElement(str);
			save();
		}
	}

	public static void clear() {
		items.removeAllElements();
		save();
	}

	public static void remove(String str) {
		if (items.contains(str)) {
			items.removeElement(str);
			save();
		}
	}

	// Writes the list as a count followed by the UTF strings.
	private static void save() {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bos);
		try {
			dos.writeInt(items.size());
			for (int i = 0; i < items.size(); i++) {
				dos.writeUTF((String) items.elementAt(i));
			}
			dos.flush();
			bos.flush();
			RecordStore.saveRecord("V6PKS", bos.toByteArray());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static boolean contains(String str) {
		return items.contains(str);
	}

	public static SyncVector numberedCopy() {
		SyncVector ret = new SyncVector();
		for (int i = 0; i < items.size(); i++) {
			// Numbering starts at 0, so the list a, b becomes "0. a", "1. b".
			ret.addElement(i + ". " + (String) items.elementAt(i));
		}
		return ret;
	}
}
