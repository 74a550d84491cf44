package game5;

/**
 * Launch settings.
 */
public final class Settings
{
	/** Draws the debug HUD over each frame. */
	public static boolean debugEnabled;
}
