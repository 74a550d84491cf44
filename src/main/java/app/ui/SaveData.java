package app.ui;

import java.io.InputStream;
import gfx.TextureData;
import q.Display;

/** Dữ liệu lưu của một record. */
public final class SaveData {
    public String name;
    public int level, hp, maxHp, mp, maxMp, exp;
    public CodeEntry entry;

    /** True nếu hp > 0 và giá trị đếm từ entry vượt maxHp. */
    public final boolean isHpOverMax() { return hp > 0 && GameState3.countPieces(entry.code) > maxHp; }
    /** True nếu mp > 0 và giá trị đếm từ entry thấp hơn maxMp. */
    public final boolean isMpBelowMax() { return mp > 0 && GameState3.countPieces(entry.code) < maxMp; }
    /** Phần giá trị đếm từ entry vượt maxHp (khi hp > 0); ngược lại 0. */
    public final int getHpOverflow() { return hp > 0 && GameState3.countPieces(entry.code) > maxHp ? GameState3.countPieces(entry.code) - maxHp : 0; }

    /** Serialize 7 trường thành chuỗi phân tách bằng khoảng trắng, khớp parseRecord
     *  (name level hp maxHp exp mp maxMp). */
    public final String serialize() {
        // Field order, with exp before mp, must match the indices parseRecord reads; "hero 3 40 50
        // 120 10 20" gives exp 120, mp 10.
        return name + " " + level + " " + hp + " " + maxHp + " " + exp + " " + mp + " " + maxMp;
    }

    /** Xoá record khỏi store chính. */
    public static void deleteFromStore(String key) {
        try { Display.storage.file(storeName + "/rms/" + key).delete(); } catch (Exception e) {}
    }

    // RMS read/write
    public static String storeName = "SampleStore", gameStoreName = "SampleStore.game4";
    public static int sequence;
    public static long timestamp;
    public static boolean loaded;


    public static InputStream openResource(String name) { return TextureData.openAsset(name); }


    /** Tạo record từ entry và chuỗi phân tách bằng khoảng trắng; null nếu hp và mp đều bằng 0. */
    public static SaveData parseRecord(CodeEntry entry, String str) {
        SaveData record = new SaveData();
        record.entry = entry;
        // Missing or non-numeric fields throw into the catches below, so those fields stay 0.
        String[] parts = TextTools.split(str,  " ");
        record.name = parts[0];
        try {
            record.level = Integer.parseInt(parts[1]);
            record.hp = Integer.parseInt(parts[2]);
            record.maxHp = Integer.parseInt(parts[3]);
        } catch (Exception e) {
            record.exp = 0;
            record.mp = 0;
        }
        // A failure in any of fields 4 to 6 zeroes exp and mp even if they already parsed, so a
        // record cut after maxHp keeps only level, hp and maxHp.
        try {
            record.exp = Integer.parseInt(parts[4]);
            record.mp = Integer.parseInt(parts[5]);
            record.maxMp = Integer.parseInt(parts[6]);
        } catch (Exception e) {
            record.exp = 0;
            record.mp = 0;
        }
        return record.hp != 0 || record.mp != 0 ? record : null;
    }

    public static void writeByte(String name, int b) {
        // The cast keeps only the low 8 bits, so 300 is stored as 44.
        byte v = (byte) b;
        try { writeBytes(name, new byte[]{v}); } catch (Exception e) {}
    }

    public static void writeString(String name, String s) {
        try { writeBytes(name, s.getBytes("UTF-8")); }
        catch (Exception e) { e.printStackTrace(); }
    }
    /**
     * Writes and reads here go to gameStoreName; in this class only readStoreBytes and
     * deleteFromStore touch storeName.
     */
    public static void writeBytes(String name, byte[] data) {
        try { writeGameBytes(name, data); } catch (Exception e) { e.printStackTrace(); }
    }
    public static byte[] readBytes(String name) {
        try { return readGameBytes(name); } catch (Exception e) { return null; }
    }
    /** Đọc record dạng chuỗi (UTF-8). */
    public static String readString(String name) {
        byte[] b = readBytes(name);
        if (b == null) return null;
        // If UTF-8 decoding throws, the bytes are decoded with the platform default charset
        // instead.
        try { return new String(b, "UTF-8"); } catch (Exception e) { return new String(b); }
    }
    /** Đọc byte đầu của record; -1 nếu không có. */
    public static int readFirstByte(String name) {
        byte[] b = readBytes(name);
        // The byte is signed, so a stored 200 comes back as -56.
        return b == null || b.length == 0 ? -1 : b[0];
    }

    /** Xoá các record dữ liệu game đã lưu. */
    public static void clearAllRecords() {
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

    private static void clearRecord(String name) {
        // Errors are ignored, so clearing a record that does not exist is not a failure.
        try { deleteFromGameStore(name); } catch (Exception e) {}
    }

    public static byte[] readGameBytes(String name) {
        // Any read error, including a missing record, yields null rather than an exception.
        try { return Display.storage.file(gameStoreName + "/rms/" + name).readBytes(); } catch (Exception e) { return null; }
    }
    /** Đọc byte từ store chính. */
    public static byte[] readStoreBytes(String name) {
        try { return Display.storage.file(storeName + "/rms/" + name).readBytes(); } catch (Exception e) { return null; }
    }
    public static void writeGameBytes(String name, byte[] data) {
        try { Display.storage.file(gameStoreName + "/rms/" + name).writeBytes(data, false); } catch (Exception e) { e.printStackTrace(); }
    }
    public static void deleteFromGameStore(String name) {
        try { Display.storage.file(gameStoreName + "/rms/" + name).delete(); } catch (Exception e) {}
    }
}
