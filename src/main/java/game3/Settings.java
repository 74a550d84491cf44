/*
 * Holds static game-wide flags for sound, pause, visibility and title.
 */
package game3;

public final class Settings {
    public static boolean soundOn;
    public static boolean paused;
    public static String title = "";
    public static boolean hidden;
}
