/*
 * Wraps libGDX image data. It loads pixmaps from bundled assets under a fixed folder or from
 * encoded bytes, and caches them in two static maps keyed by asset name or by the source array's
 * hash. An entry holds a Pixmap until getTexture first uploads it to a Texture and disposes the
 * pixmap. Byte-loaded entries keep their source slice, so the pixmap can be re-decoded after
 * dispose releases the texture. readRegion copies texture pixels back out as packed ARGB ints, and
 * getWidth/getHeight divide the stored sizes by the shared scale.
 */
package gfx;

import com.badlogic.gdx.graphics.Color;

import java.io.InputStream;
import java.util.HashMap;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Pixmap.Format;
import com.badlogic.gdx.graphics.Texture;
import game5.TextureManager;

import com.badlogic.gdx.Gdx;

public class TextureData {

    public byte[] data = null;
    public Texture texture;
    public Pixmap pixmap;

    public int width;
    public int height;

    /**
     * Set by every getTexture call.
     */
    public long lastUsed;
    private boolean managed;
    private int dataOffset;
    private int dataLength;

    private String name;
    /**
     * Divisor shared by every instance's getWidth and getHeight.
     */
    public static int scale = 1;
    public static HashMap<String, TextureData> cacheByName = new HashMap<String, TextureData>();
    public static HashMap<Integer, TextureData> cacheByHash = new HashMap<Integer, TextureData>();

    /**
     * Packs alpha into the top byte, then red, green and blue; each argument should be 0..255
     * because none is masked, e.g. packArgb(255, 16, 32, 64) gives 0xFF102040.
     */
    public static int packArgb(int aAlpha, int aRed, int aGreen, int aBlue) {
        int struct = 0; // Set the integer to 0;
        struct = aAlpha;
        struct <<= 8;
        struct |= aRed;
        struct <<= 8;
        struct |= aGreen;
        struct <<= 8;
        struct |= aBlue;
        return struct;
    }

    public static TextureData fromAsset(String assetName) {
        return loadAsset(assetName);
    }

    /**
     * Not cached; if texture is null the exception is swallowed and width and height stay 0.
     */
    public static TextureData fromTexture(Texture texture) {
        TextureData result = new TextureData();
        try {
            result.texture = texture;
            result.width = texture.getWidth();
            result.height = result.texture.getHeight();
        } catch (Exception e) {
            // Do nothing!
        }
        return result;
    }

    public static TextureData fromBytes(byte[] data, int offset, int length) {
        return loadFromBytes(data, offset, length);
    }

    /**
     * Reads pixels row-major as y * width + x, and each pixel is drawn opaque because toColor
     * discards the top byte; the result is not cached.
     */
    public static TextureData fromPixels(int[] pixels, int width, int height, boolean flag) {
        TextureData result = new TextureData();
        try {
            Pixmap buffer = new Pixmap(width, height, Format.RGBA8888);
            for (int x = 0; x < width; x++) {
                for (int y = 0; y < height; y++) {
                    buffer.setColor(toColor(pixels[y * width + x]));
                    buffer.drawPixel(x, y);
                }
            }
            byte[] dat = toBytes(pixels);
            result.pixmap = buffer;

            result.width = buffer.getWidth();
            result.height = result.pixmap.getHeight();
        } catch (Exception e) {
            // Do nothing!
        }
        return result;
    }

    /**
     * Resolves the name under the same asset folder as loadAsset.
     */
    public static InputStream openAsset(String strFileName) {
        InputStream st = Gdx.files.internal("BeatdzNSO/" + strFileName).read();
        if (st == null) {
            String error = "InputStream cannot found path= " + strFileName;
            throw new IllegalArgumentException(error);
        }
        return st;
    }

    /**
     * Writes each int as four little-endian bytes, e.g. 0x11223344 becomes 44 33 22 11.
     */
    public static byte[] toBytes(int[] i) {
        int len = i.length;
        byte[] b = new byte[4 * len];
        for (int k = 0; k < len; k++) {
            int j = i[k];

            int base = k << 2;
            b[base + 0] = (byte) j;
            j >>>= 8;
            b[base + 1] = (byte) j;
            j >>>= 8;
            b[base + 2] = (byte) j;
            j >>>= 8;
            b[base + 3] = (byte) j;
        }
        return b;
    }

    /**
     * Uses only the low 24 bits with alpha fixed at 1, e.g. 0xFF8000 gives red 1, green about
     * 0.502, blue 0.
     */
    public static Color toColor(int colorInt) {
        int red = (colorInt >> 16) & 0xFF;
        int green = (colorInt >> 8) & 0xFF;
        int blue = (colorInt >> 0) & 0xFF;

        return new Color(red / 255.0f, green / 255.0f, blue / 255.0f, 1);
    }

    /**
     * A failed decode returns null and caches nothing, so the same missing asset is tried again on
     * each call.
     */
    public static TextureData loadAsset(String assetName) {
        TextureData result = cacheByName.get(assetName);
        if (result != null) {
            return result;
        }
        result = new TextureData();
        try {
            result.name = assetName;
            Pixmap buffer = new Pixmap(Gdx.files.internal("BeatdzNSO/" + assetName));
            result.pixmap = buffer;
            result.texture = null;
            result.width = buffer.getWidth();
            result.height = result.pixmap.getHeight();
        } catch (Exception e) {
            // Do nothing!
        }
        if (result.pixmap != null) {
            cacheByName.put(assetName, result);
        }
        return (result.pixmap == null) ? null : result;
    }

    public static TextureData loadFromBytes(byte[] data, int offset, int length) {
        // Cached by the identity hash of the source array
        int hkey = data.hashCode();
        TextureData result = cacheByHash.get(hkey);
        // The key excludes offset and length, so a later call with the same array but another
        // slice returns the first slice's entry.
        if (cacheByHash.get(hkey) != null) {
            return result;
        }
        result = new TextureData();

        try {
            Pixmap buffer = new Pixmap(data, offset, length);
            result.pixmap = buffer;
            result.width = result.pixmap.getWidth();
            result.height = result.pixmap.getHeight();
            result.managed = true;
            // Keeping the array lets getTexture rebuild the pixmap after the texture is disposed.
            // That rebuild decodes the same slice of the array that was loaded here.
            result.data = data;
            result.dataOffset = offset;
            result.dataLength = length;
        } catch (Exception e) {
            // Do nothing!
        }
        if (result.pixmap != null) {
            cacheByHash.put(hkey, result);
        }
        return (result.pixmap == null) ? null : result;
    }

    /**
     * Only the texture is released. An asset-loaded entry whose texture was built has neither
     * pixmap nor data left, so getTexture then returns null; a byte-loaded entry is rebuilt from
     * data.
     */
    public void dispose() {
        if (texture != null) {
            texture.dispose();
            texture = null;
        }
    }

    /**
     * Integer division, e.g. height 100 with scale 2 gives 50.
     */
    public int getHeight() {
        return height / scale;
    }

    /**
     * Throws if no texture has been built; other exceptions are swallowed. The width and height
     * parameters are not read, and pixels receives pixels.length values from the region buffer.
     */
    public void readRegion(int[] pixels, int width, int height, int r0, int c0, int rn, int cn) {
        if (texture == null) {
            String error = "texture Image getRGB is NULL-----------.";
            throw new IllegalArgumentException(error);
        }
        try {
            com.badlogic.gdx.graphics.TextureData td = texture.getTextureData();
            if (!td.isPrepared()) {
                td.prepare();
            }

            // The TextureData may hand over a shared pixmap, so it is disposed only when
            // disposePixmap says the caller owns it.
            Pixmap phd = td.consumePixmap();
            Format format = Format.Alpha;
            int[] tmp = new int[rn * cn];
            Color color = new Color();
            for (int deltaRow = 0; deltaRow < rn; deltaRow++) {
                for (int deltaCol = 0; deltaCol < cn; deltaCol++) {
                    // Pixmap.getPixel takes x then y, so the row offset is passed as the x
                    // coordinate.
                    int screenPixel = phd.getPixel(deltaRow + r0, deltaCol + c0);

                    Color.rgba8888ToColor(color, screenPixel);

                    int red = (int) (color.r * 255);
                    int green = (int) (color.g * 255);
                    int blue = (int) (color.b * 255);
                    int alpha = (int) (color.a * 255);

                    int rgb = packArgb(alpha, red, green, blue);
                    // Stored column by column, e.g. with rn = 2 the cell at row 1, column 1 goes
                    // to index 3.
                    tmp[deltaRow + deltaCol * rn] = rgb;
                }
            }
            if (td.disposePixmap()) {
                phd.dispose();
            }
            for (int i = 0; i < pixels.length; i++) {
                pixels[i] = tmp[i];
            }
        } catch (Exception ar) {
            // Do nothing!
        }
    }

    /**
     * Builds the texture lazily from the pixmap, or first re-decodes the saved byte slice when the
     * pixmap is gone.
     */
    public Texture getTexture() {
        if (texture == null) {
            if (pixmap == null) {
                if (data == null) {
                    return null;
                }
                pixmap = new Pixmap(data, dataOffset, dataLength);
            }
            texture = new Texture(pixmap);
            // The pixmap is freed once uploaded; width and height keep its size for getWidth and
            // getHeight.
            pixmap.dispose();
            pixmap = null;

            // Only loadFromBytes sets managed, and the contains check keeps a rebuilt entry from
            // being added twice.
            if (managed && !TextureManager.level.contains(this)) {
                TextureManager.level.add(this);
            }
        }
        // Updated on every call, including when the texture already exists.
        lastUsed = System.currentTimeMillis();
        return texture;
    }

    public int getWidth() {
        return width / scale;
    }
}
