/*
 * Static helpers shared by the game: random numbers from one shared Random, number and time
 * formatting, string replacement and splitting, reading length-prefixed byte arrays from streams,
 * removing a record store, and starting an SMS send with two buttons bound to the shared
 * background scene. Each method stands alone; the only shared state is the Random field.
 */
package game4;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.Random;
import ui.ObjectList;

public final class MiscUtils {
    /**
     * One generator for both randomDigit and randomOffset, so their draws come from a single
     * sequence.
     */
    private static Random random = new Random();

    /**
     * Returns a value from 0 to digits - 1; java.util.Random rejects a non-positive bound with
     * IllegalArgumentException.
     */
    public static int randomDigit(int digits) {
        return random.nextInt(digits);
    }

    /**
     * Groups digits in threes from the right with '.' as separator, e.g. "1234567" becomes
     * "1.234.567" and "-1234" becomes "-1.234"; an empty string returns "" at once, before
     * charAt(0) is reached.
     */
    public static String formatNumber(String str) {
        String res = "";

        if (str.equals("")) {
            return "";
        }

        // The sign is split off first so it is neither counted as a digit nor separated from the
        // number by a dot.
        String prefix = "";
        if (str.charAt(0) == '-') {
            prefix = "-";
            str = str.substring(1);
        }

        for (int i = str.length() - 1; i >= 0; i--) {
            // k = length - 1 - i counts digits from the right, so a dot follows the character at k
            // = 3, 6, 9 and so on; k > 0 stops a dot after the last digit.
            if ((str.length() - 1 - i) % 3 == 0 && str.length() - 1 - i > 0) {
                res = str.charAt(i) + "." + res;
            } else {
                res = str.charAt(i) + res;
            }
        }

        return prefix + res;
    }

    /**
     * Replaces each non-overlapping match, scanning left to right and consuming the input after
     * each match, e.g. ("a-b-c", "-", "+") gives "a+b+c".
     */
    public static String replaceAll(String s, String pattern, String replacement) {
        StringBuffer sb = new StringBuffer();
        int pos = 0;

        while (true) {
            pos = s.indexOf(pattern);
            if (pos == -1) {
                break;
            }
            sb.append(s.substring(0, pos) + replacement);
            s = s.substring(pos + pattern.length());
        }

        sb.append(s);

        return sb.toString();
    }

    public static void sendSms(String number, short port) {
        Button okBtn = new Button("", BackgroundScene.getSharedInstance(), 88827, null);
        Button cancelBtn = new Button("", BackgroundScene.getSharedInstance(), 88828, null);
        SmsSender.send(number, "sms://" + port, okBtn, cancelBtn);
    }

    /**
     * Expects a 4-byte int length followed by that many bytes; any IOException, including the
     * EOFException thrown below, is printed and yields null.
     */
    public static byte[] readBytes(DataInputStream dis) {
        try {
            int len = dis.readInt();
            // A negative length or one larger than the bytes available is rejected before
            // allocation, so a corrupt length cannot request a huge array.
            if (len < 0 || len > dis.available()) {
                throw new EOFException();
            }
            byte[] data = new byte[len];
            dis.read(data);
            return data;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same format as readBytes, read from the buffer's stream field; here an EOFException,
     * including a rejected length, returns null without printing.
     */
    public static byte[] readByteArray(PacketBuffer stream) {
        try {
            int len = stream.stream.readInt();
            if (len < 0 || len > stream.stream.available()) {
                throw new EOFException();
            }
            byte[] data = new byte[len];
            stream.stream.read(data);
            return data;
        } catch (EOFException e) {
        } catch (IOException e2) {
            e2.printStackTrace();
        }
        return null;
    }

    /**
     * Splits on every occurrence of delim and always returns at least one element: "a,b," gives
     * ["a", "b", ""] and a string without delim gives a one-element array.
     */
    public static String[] split(String s, String delim) {
        String[] parts;
        ObjectList list = new ObjectList();
        int pos = 0;
        while (true) {
            pos = s.indexOf(delim);
            if (pos < 0) {
                break;
            }
            list.addElement(s.substring(0, pos));
            s = s.substring(pos + delim.length());
        }
        // The remainder after the last delimiter is always added, which is where the trailing
        // empty element comes from.
        list.addElement(s);

        parts = new String[list.size()];
        if (list.size() > 0) {
            for (int count = 0; count < list.size(); count++) {
                parts[count] = (String) list.elementAt(count);
            }
        }

        return parts;
    }

    /**
     * Formats as "Xd Yh" without a space when days are present, "Xh Y'" when hours are present,
     * else "MM:SS"; e.g. 3725 gives 62 minutes and 5 seconds, then "1h2'", and 125 gives "02:05".
     */
    public static String formatTime(int seconds) {
        int hours = 0;
        int days = 0;
        int mins = 0;

        if (seconds >= 60) {
            mins = seconds / 60;
            seconds %= 60;
        }
        if (mins >= 60) {
            hours = mins / 60;
            mins %= 60;
        }
        // The test is strictly greater than 24, so exactly 86400 seconds stays 24 hours and prints
        // "24h0'".
        if (hours > 24) {
            days = hours / 24;
            hours %= 24;
        }

        String label = "";
        if (days > 0) {
            label += days;
            label += "d";
            label += hours;
            label += "h";
            return label;
        }
        if (hours > 0) {
            label += hours;
            label += "h";
            label += mins;
            label += "'";
            return label;
        }
        // mins và seconds
        if (mins > 9) {
            label += mins;
        } else {
            label += "0" + mins;
        }
        label += ":";
        if (seconds > 9) {
            label += seconds;
        } else {
            label += "0" + seconds;
        }

        return label;
    }

    public static void removeRecordStore(String recordName) {
        try {
            Colors2.records.remove(recordName);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs in finally, so the store is closed even when remove throws.
            Colors2.records.close();
        }
    }

    /**
     * Same format as readBytes but through getStream(); an EOFException is caught by the
     * IOException handler, printed, and null is returned.
     */
    public static byte[] readBytesFrom(PacketBuffer st) {
        try {
            int size = st.getStream().readInt();
            if (size < 0 || size > st.getStream().available()) {
                throw new EOFException();
            }
            byte[] bytes = new byte[size];
            st.getStream().read(bytes);
            return bytes;
        } catch (IOException e2) {
            e2.printStackTrace();
        }
        return null;
    }

    /**
     * nextInt(14) gives 0..13, so the result ranges from -7 to 6 inclusive.
     */
    public static int randomOffset() {
        return random.nextInt(14) - 7;
    }
}
