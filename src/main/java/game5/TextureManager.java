package game5;

import gfx.TextureData;

import java.util.Vector;

/**
 * Images decoded from byte arrays (gfx.TextureData.loadFromBytes) join level once their texture
 * is built.
 */
public class TextureManager {

	public static Vector<TextureData> level = new Vector<TextureData>();
}
