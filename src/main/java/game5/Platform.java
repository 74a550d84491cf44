package game5;

/**
 * What the launcher found out about the device.
 */
public final class Platform
{
	/** The high-density build ("Bản Đẹp" in the version menu): drawn at twice the pixel size. */
	public static boolean highDensity;
}
