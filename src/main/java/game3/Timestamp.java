/*
 * Pairs a start time with texture data and has no behaviour of its own.
 */
package game3;

import gfx.TextureData;

public final class Timestamp {

	public long startTime;

	public TextureData textureData;
}
