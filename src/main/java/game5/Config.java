package game5;

/**
 * Launch configuration.
 */
public final class Config
{
	/** Lets the debug HUD count the ticks. */
	public static boolean showHud;
}
