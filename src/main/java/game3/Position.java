/*
 * Holds x, y and layer as shorts; the constructor narrows its int arguments, so out-of-range
 * values wrap.
 */
package game3;

public final class Position {
    public byte kind = 0;
    
    public short x, y, layer;
    
    public byte flags;
    
    public Position(int width, int height, int layerId) {
        layer = (short)layerId;
        x = (short)width;
        y = (short)height;
    }
}
