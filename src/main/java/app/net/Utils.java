/*
 * Static helpers for number and time formatting, string splitting and substitution, random values,
 * length-prefixed byte reading, SMS sending and saving a store. The three byte readers share
 * readSized and differ in where the stream comes from and which failures print a stack trace; each
 * returns null on failure. randomBelow and randomOffset share one Random.
 */
package app.net;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.Random;

import ui.SyncVector;

public final class Utils {
    private static Random random = new Random();

    public static int randomBelow(int limit) {
        return random.nextInt(limit);
    }

    /**
     * Strips a leading minus, walks the digits from the right putting a dot before every third
     * one, then restores the minus: "-1234567" gives "-1.234.567".
     */
    public static String formatThousands(String value) {
        String str = "";
        if (value.equals("")) return "";
        String minus = "";
        if (value.charAt(0) == '-') {
            value = value.substring(1);
            minus = "-";
        }
        for (int i = value.length() - 1; i >= 0; i--) {
            if ((value.length() - 1 - i) % 3 == 0 && value.length() - 1 - i > 0) {
                str = value.charAt(i) + "." + str;
            } else str = value.charAt(i) + str;
        }
        str = minus + str;
        return str;
    }

    /**
     * Each pass appends the text before the first remaining match plus the replacement and
     * continues after the match, so "aXbX" with "X" and "-" gives "a-b-".
     */
    public static String replaceAll(String target, String match, String replacement) {
        StringBuffer sb = new StringBuffer();
        while(true) {
            int i = target.indexOf(match);
            if (i == -1) break;
            sb.append(target.substring(0, i) + replacement);
            target = target.substring(i + match.length());
        }
        sb.append(target);
        return sb.toString();
    }

    public static void sendSms(String message, short port) {
        String url = "sms://".concat(String.valueOf(port));
        Button successHandler = new Button("", GameScreen2.getInstanceAlt(), 88827, null);
        Button failureHandler = new Button("", GameScreen2.getInstanceAlt(), 88828, null);
        SmsSender.send(message, url, successHandler, failureHandler);
    }

    /**
     * Reads a big-endian int length, rejects negatives, then loops because read may return fewer
     * bytes than asked; at most 4096 bytes are buffered per read, so length 10000 arrives as up to
     * 4096, 4096 and 1808 bytes, and zero yields an empty array.
     */
    private static byte[] readSized(DataInputStream in) throws IOException {
        int length = in.readInt();
        if (length < 0) throw new IOException("Invalid length: " + length);
        byte[] chunk = new byte[Math.min(length, 4096)];
        ByteArrayOutputStream out = new ByteArrayOutputStream(chunk.length);
        int remaining = length;
        while (remaining > 0) {
            int n = in.read(chunk, 0, Math.min(remaining, chunk.length));
            if (n < 0) throw new EOFException();
            out.write(chunk, 0, n);
            remaining -= n;
        }
        return out.toByteArray();
    }

    /**
     * An early end of stream returns null silently; other I/O errors also print a stack trace.
     */
    public static byte[] readBytesField(Packet input) {
        try {
            return readSized(input.input);
        } catch (EOFException e) {

        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static byte[] readByteArray(DataInputStream in) {
        try {
            return readSized(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The text after the last delimiter is always added, so there is one more token than
     * delimiters: "a,,b" on "," gives "a", "" and "b".
     */
    public static String[] split(String value, String delimiter) {
        SyncVector tokenList = new SyncVector();
        while(true) {
            int i = value.indexOf(delimiter);
            if (i < 0) break;
            tokenList.addElement(value.substring(0, i));
            value = value.substring(i + delimiter.length());
        }
        tokenList.addElement(value);
        String[] tokens = new String[tokenList.size()];
        if (tokenList.size() > 0) {
            for (int i = 0; i < tokenList.size(); i++) tokens[i] = (String)tokenList.elementAt(i);
        }
        return tokens;
    }

    /**
     * Carries seconds up to days, then formats by the largest unit: 90061 gives "1d1h", 3725 gives
     * "1h2'", and 65 gives "01:05" with both fields padded to two digits.
     */
    public static String formatTime(int seconds) {
        int hours = 0;
        int minutes = 0;
        int days = 0;

        if (seconds >= 60) {
            minutes = seconds / 60;
            seconds %= 60;
        }

        if (minutes >= 60) {
            hours = minutes / 60;
            minutes %= 60;
        }

        if (hours >= 24) {
            days = hours / 24;
            hours %= 24;
        }

        String result = "";
        if (days > 0) {
            result += days + "d";
            result += hours + "h";
        } else if (hours > 0) {
            result += hours + "h";
            result += minutes + "'";
        } else {
            if (minutes > 9) result += minutes;
            else result += "0" + minutes;

            result += ":";

            if (seconds > 9) result += seconds;
            else  result += "0" + seconds;
        }
        return result;
    }

    /**
     * close runs in finally, so the store is closed even when saving throws.
     */
    public static void save(String filePath) {
        try {
            Colors2.store.save(filePath);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            Colors2.store.close();
        }
    }

    public static byte[] readBytes(Packet buffer) {
        try {
            return readSized(buffer.getInput());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * nextInt(14) yields 0 to 13, so the offset is -7 to 6.
     */
    public static int randomOffset() {
        return random.nextInt(14) - 7;
    }
}
