package app.net;

/**
 * Two byte offsets and a span.
 */
public final class ByteOffset {

    /**
     * Fields start at zero because nothing here sets them.
     */
    public byte offsetX;

    public byte offsetY;

    public short span;
}
