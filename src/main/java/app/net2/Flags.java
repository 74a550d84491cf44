/*
 * Shared global switches: three boolean flags and one text value, all public and mutable.
 */
package app.net2;

public final class Flags {
	public static boolean enabled, active, extra;
	public static String text = "";
}
