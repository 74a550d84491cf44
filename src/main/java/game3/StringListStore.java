/*
 * Keeps one shared list of distinct strings saved in RmsStore under a single key. The static
 * initializer loads the list once, on first use. add, remove and clear each change the list and
 * then rewrite the whole record through save, which uses the loader's layout of an int count
 * followed by that many UTF strings.
 */
package game3;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import ui.SyncVector;

public final class StringListStore {
	
	private static SyncVector entries = new SyncVector();
	
	// Load the saved entries from the record store
	static {
		entries.removeAllElements();
		try {
			ByteArrayInputStream bais = new ByteArrayInputStream(RmsStore.readBytes("V6PKS"));
			DataInputStream dis = new DataInputStream(bais);
			// If reading fails partway, the strings read so far stay in the list and the error is
			// only printed.
			int c = dis.readInt();
			for (int i=0;i<c;i++)
				entries.addElement(dis.readUTF());
			dis.close();
			bais.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	public static void add(String s) {
		// A duplicate string is ignored and causes no write.
		if (!entries.contains(s)) {
			entries.addElement(s);
			save();
		}
	}
	
	public static void clear() {
		entries.removeAllElements();
		save();
	}
	
	public static void remove(String s) {
		if (entries.contains(s)) {
			entries.removeElement(s);
			save();
		}
	}

	private static void save() {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		try {
			dos.writeInt(entries.size());
			for (int i=0;i<entries.size();i++) 
				dos.writeUTF((String)entries.elementAt(i));
			dos.flush();
			baos.flush();
			RmsStore.writeBytes("V6PKS", baos.toByteArray());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static boolean contains(String s) {
		return entries.contains(s);
	}

	public static SyncVector listNumbered() {
		SyncVector result = new SyncVector();
		for (int i=0;i<entries.size();i++) {
			// Numbering starts at zero, so the first entry shows as "0. name".
			result.addElement(i+". "+(String)entries.elementAt(i));
		}
		return result;
	}
}
