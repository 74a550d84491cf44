/*
 * Holds a short layer plus byte mapX and mapY.
 */
package game2;

public final class TileCoord {

    public short layer;
    public byte mapX, mapY;
}
