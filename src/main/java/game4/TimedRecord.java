/*
 * Holds a TextureData with a long timestamp, as public fields without a constructor.
 */
package game4;

import gfx.TextureData;

public final class TimedRecord {
	public long timestamp;
	public TextureData texture;
}
