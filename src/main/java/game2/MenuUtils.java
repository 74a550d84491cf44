/*
 * Static helpers used by menus. They draw small random numbers from one shared Random, read
 * length-prefixed byte arrays from streams, and format numbers with dots every three digits. They
 * also replace and split substrings and build a clock-style duration string, and they wrap saving
 * a string and sending an SMS. Apart from the Random they keep no state, so they can be called in
 * any order.
 */
package game2;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.Random;
import ui.SyncVector;

public final class MenuUtils{
	/**
	 * Returns -7 to 6, since nextInt(14) yields 0 to 13.
	 */
	public static int randomOffset() {
		 return random.nextInt(14) - 7;
	}
	private static  Random random = new Random();
	
	public static byte[] readBytesFromStream(PacketWriter outMsg) {
		try {
			int length = outMsg.getInput().readInt();
			// A prefix that is negative or larger than what available() reports gives null instead
			// of an array of that size.
			if (length < 0 || length > outMsg.getInput().available()) {
				return null;
			}
			byte[] data = new byte[length];
			outMsg.getInput().read(data);
			return data;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
	/**
	 * The argument is not used; the result is 0 to 8.
	 */
	public static int randomDigit(int ignored) {
		return random.nextInt(9);
	}

	public static void invokeQuietly(String data) {
		try {
			Colors2.FileStore.save(data);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs whether or not save threw, so close follows every save attempt.
			Colors2.FileStore.close();
		}
	}

	public static String formatNumber(String i) {
		String r = "";
		if (i.equals("")) return "";
		String pre = "";
		if (i.charAt(0) == '-') {
			pre = "-";
			i = i.substring(1);
		}
		// Insert a dot every three digits from the right
		for (int j = i.length() - 1; j >= 0; j--) {
			// Here p = length-1-j counts digits from the right, and a dot follows each third one.
			// For example, "1234567" becomes "1.234.567" and "-1234" becomes "-1.234".
			if ((i.length() - 1 - j) % 3 == 0 && i.length() - 1 - j > 0) {
				r = i.charAt(j) + "." + r;
			} else {
				r = i.charAt(j) + r;
			}
		}
		return pre + r;
	}

	public static void sendSms(String msg, short port) {
		SmsSender.send(msg, "sms://" + port, new LabelWidget("", GameCanvas.obtainInstance(), 88827, (Object) null), new LabelWidget("", GameCanvas.obtainInstance(), 88828, (Object) null));
	}

	public static byte[] readByteArray(PacketWriter mes) {
		try {
			int length = mes.input.readInt();
			if (length < 0 || length > mes.input.available()) {
				return null;
			}
			byte[] b = new byte[length];
			mes.input.read(b);
			return b;
		} catch (EOFException e) {
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static byte[] readBytes(DataInputStream dis) {
		try {
			int n = dis.readInt();
			if (n < 0 || n > dis.available()) {
				return null;
			}
			byte[] readBytes = new byte[n];
			dis.read(readBytes);

			return readBytes;
		} catch (IOException ex) {
			ex.printStackTrace();
			return null;
		}
	}

	public static String replaceAll(String s, String from, String to) {
		StringBuffer sb = new StringBuffer();

		int index;
		// Replaces from left to right without rescanning the inserted text, so ("a-b-c", "-", "+")
		// gives "a+b+c".
		while ((index = s.indexOf(from)) != -1) {
			sb.append(s.substring(0, index) + to);
			s = s.substring(index + from.length());
		}

		sb.append(s);
		return sb.toString();
	}

	public static String[] split(String original, String separator) {
		SyncVector nodes = new SyncVector();

		int index;
		while ((index = original.indexOf(separator)) >= 0) {
			nodes.addElement(original.substring(0, index));
			original = original.substring(index + separator.length());
		}

		// The remainder is always added, so "a,,b" split on "," gives "a", "", "b", and input with
		// no separator gives a one-element array.
		nodes.addElement(original);
		String[] result = new String[nodes.size()];
		if (nodes.size() > 0) {
			for (int loop = 0; loop < nodes.size(); loop++) {
				result[loop] = (String) nodes.elementAt(loop);
			}
		}

		return result;
	}

	public static String formatDuration(int totalSeconds) {
		int hours = 0;
		int minutes = 0;
		int seconds = totalSeconds;

		if (totalSeconds >= 60) {
			minutes = totalSeconds / 60;
			seconds = totalSeconds % 60;
		}

		if (minutes >= 60) {
			hours = minutes / 60;
			minutes %= 60;
		}

		// For example, 90000 seconds gives 1500 minutes and then 25 hours, so the result is
		// "1d1h".
		if (hours >= 24) {
			 int days = hours / 24;
	        int remainingHours = hours % 24;
	        return days + "d" + remainingHours + "h";
		}

		String time = "";
		// 3725 seconds gives "1h2'", while 75 seconds gives "01:15"; zero padding is used only in
		// the minutes:seconds form.
		if (hours > 0) {
			time = time + hours + "h";
			time = time + minutes + "'";
		} else {
			time = time + (minutes > 9 ? minutes : "0" + minutes);
			time = time + ":";
			time = time + (seconds > 9 ? seconds : "0" + seconds);
		}

		return time;
	}
}
