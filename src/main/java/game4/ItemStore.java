/*
 * Keeps a shared list of distinct strings and persists it through Network under the key "V6PKS".
 * The static initializer loads the list once, and addItem, removeItem and clearItems each rewrite
 * the whole stored record after changing it in memory. The stored format is an int count followed
 * by that many UTF strings.
 */
package game4;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import ui.SyncVector;

public final class ItemStore {
    /**
     * addItem skips strings already present, so additions never duplicate an entry.
     */
    private static SyncVector items = new SyncVector();

    static {
        items.removeAllElements();
        try {
            // load from store
            ByteArrayInputStream is = new ByteArrayInputStream(Network.load("V6PKS"));
            DataInputStream dis = new DataInputStream(is);
            // Must mirror save: the count first, then exactly that many writeUTF strings.
            int c = dis.readInt();
            for (int i=0; i<c; i++) {
                items.addElement(dis.readUTF());
            }
            dis.close();
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void addItem(String item) {
        if (!items.contains(item)) {
            items.addElement(item);
            save();
        }
    }

    public static void clearItems() {
        items.removeAllElements();
        save();
    }

    public static void removeItem(String item) {
        if (items.contains(item)) {
            items.removeElement(item);
            save();
        }
    }

    private static void save() {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(os);
        try {
            dos.writeInt(items.size());
            for (int i = 0; i < items.size(); i++) {
                dos.writeUTF((String) items.elementAt(i));
            }
            dos.flush();
            os.flush();
            // A failed store is only printed, leaving memory ahead of storage.
            Network.store("V6PKS", os.toByteArray());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean hasItem(String item) {
        return items.contains(item);
    }

    public static SyncVector listItems() {
        SyncVector s = new SyncVector();
        for (int i=0; i<items.size(); i++) {
            // Numbering starts at 0, so ["a","b"] gives "0. a" and "1. b" in a new vector.
            s.addElement(i+". "+(String) items.elementAt(i));
        }
        return s;
    }
}
