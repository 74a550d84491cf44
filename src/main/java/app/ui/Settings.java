/*
 * Global static toggles for sound, music and vibration, plus a shared message string.
 */
package app.ui;

public final class Settings {
	public static boolean soundOn;
	public static boolean musicOn;
	public static boolean vibrationOn;
	public static String message = "";
}
