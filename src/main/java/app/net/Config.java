/*
 * Holds mutable static flags and a message string, with no logic.
 */
package app.net;

public final class Config
{
	public static boolean enabled = false;
	public static boolean paused = false;
	public static String message = "";
	
	public static boolean extra = false;
}
