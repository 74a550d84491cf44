/*
 * Static helpers for strings, length-prefixed byte blocks and random numbers, plus calls that show
 * an SMS dialog and open a URL through the client's file store. The three block readers share one
 * format: a readInt length, then that many bytes. They differ in how a bad length or an I/O error
 * is reported. One Random instance backs both random helpers.
 */
package game3;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.Random;
import ui.SyncVector;

public final class Utils {
  private static Random random = new Random();

  public static int randomIndex(int unused) {
    // The argument is ignored; the result is 0–8.
    return random.nextInt(9);
  }

  public static String formatGrouped(String digits) {
    String result = "";
    if (digits.equals("")) {
      return "";
    } else {
      String sign;
      if (digits.charAt(0) == '-') {
        digits = digits.substring(1);
        sign = "-";
      } else {
        sign = "";
      }
      for (int index = digits.length() - 1; index >= 0; index--) {
        // A dot goes before every third digit counted from the right. For example, "-1234567"
        // gives "-1.234.567" and "1234" gives "1.234".
        if ((digits.length() - 1 - index) % 3 == 0 && digits.length() - 1 - index > 0) {
          result = digits.charAt(index) + "." + result;
        } else {
          result = digits.charAt(index) + result;
        }
      }
      return sign + result;
    }
  }

  public static String replaceAll(String source, String pattern, String replacement) {
    StringBuffer targetBuffer = new StringBuffer();
    while (true) {
      int poz = source.indexOf(pattern);
      if (poz == -1) {
        return targetBuffer.append(source).toString();
      }
      // Copies the text before each match plus the replacement and continues after the match. For
      // example, ("a-b-c", "-", "+") gives "a+b+c".
      targetBuffer.append(source.substring(0, poz) + replacement);
      source = source.substring(poz + pattern.length());
    }
  }

  public static void sendSms(String phone, short port) {
    Platform.showDialog(
        phone,
        "sms://".concat(String.valueOf(port)),
        new PageButton("", BackgroundScene.getOrCreateInstance(), 88827, null),
        new PageButton("", BackgroundScene.getOrCreateInstance(), 88828, null));
  }

  public static byte[] readBytes(DataInputStream dataInput) {
    try {
      int length = dataInput.readInt();
      // A negative length, or one larger than the bytes available, is thrown as EOFException. The
      // catch below then prints it and returns null.
      if (length < 0 || length > dataInput.available()) {
        throw new EOFException();
      }
      byte[] data = new byte[length];
      dataInput.read(data);
      return data;
    } catch (IOException ex) {
      ex.printStackTrace();
      return null;
    }
  }

  public static byte[] readBlock(Packet packet) {
    try {
      int length = packet.stream.readInt();
      // Unlike readBytes, a bad length or end of stream returns null without printing.
      if (length < 0 || length > packet.stream.available()) {
        return null;
      }
      byte[] arr = new byte[length];
      packet.stream.read(arr);
      return arr;
    } catch (EOFException eof) {
      return null;
    } catch (IOException ex) {
      ex.printStackTrace();
      return null;
    }
  }

  public static String[] split(String text, String delimiter) {
    int index;
    SyncVector vector = new SyncVector();
    while ((index = text.indexOf(delimiter)) >= 0) {
      vector.addElement(text.substring(0, index));
      text = text.substring(index + delimiter.length());
    }
    // The remainder is always added, so the result has at least one element. For example, "a,,b,"
    // split on "," gives ["a", "", "b", ""], and "" gives [""].
    vector.addElement(text);
    String[] arr = new String[vector.size()];
    if (vector.size() > 0) {
      for (int i = 0; i < vector.size(); i++) {
        arr[i] = (String) vector.elementAt(i);
      }
    }
    return arr;
  }

  public static String formatDuration(int seconds) {
    int totalMinutes = 0;
    int totalHours = 0;
    int totalDays = 0;

    // Each unit is carried into the next only when it overflows.
    if (seconds >= 60) {
      totalMinutes = seconds / 60;
      seconds = seconds % 60;
    }
    if (totalMinutes >= 60) {
      totalHours = totalMinutes / 60;
      totalMinutes = totalMinutes % 60;
    }
    if (totalHours >= 24) {
      totalDays = totalHours / 24;
      totalHours = totalHours % 24;
    }

    // For example, 90061 s is 1 day, 1 h, 1 min, 1 s and gives "1d1h". 3725 s gives "1h2'".
    if (totalDays > 0) {
      String text = "" + totalDays;
      text = text + "d";
      return text + totalHours + "h";
    }

    if (totalHours > 0) {
      String text = "" + totalHours;
      text = text + "h";
      return text + totalMinutes + "'";
    }

    // Under an hour the format is zero-padded mm:ss. For example, 75 gives "01:15".
    String result = "";
    result += totalMinutes > 9 ? "" + totalMinutes : "0" + totalMinutes;
    result += ":";
    result += seconds > 9 ? "" + seconds : "0" + seconds;

    return result;
  }

  public static void openUrl(String url) {
    try {
      ClientInfo.fileStore.open(url);
    } catch (Exception ex) {
      ex.printStackTrace();
    } finally {
      // Saves even when opening fails.
      ClientInfo.fileStore.save();
    }
  }

  public static byte[] readBlockFromStream(Packet packet) {
    try {
      int length = packet.getStream().readInt();
      if (length < 0 || length > packet.getStream().available()) {
        throw new EOFException();
      }
      byte[] data = new byte[length];
      packet.getStream().read(data);
      return data;
    } catch (IOException ex) {
      ex.printStackTrace();
      return null;
    }
  }

  public static int randomOffset() {
    // Returns a value from -7 to 6 inclusive.
    return random.nextInt(14) - 7;
  }
}
