/*
 * Global static settings: one text label and three boolean flags.
 */
package game4;

public final class Settings {

    public static String label = "";

    public static boolean enabled;

    public static boolean visible;

    public static boolean flag;
}
