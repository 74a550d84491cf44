/*
 * Holds a tile position and a layer; the two-argument constructor leaves the layer at zero.
 */
package app.net2;

public final class Coord
{
    public int tileX, tileY, layer;

    public Coord( int x, int y, int l )
    {
        this.tileX = x;
        this.tileY = y;
        this.layer = l;
    }

    public Coord( int x, int y )
    {
        this.tileX = x;
        this.tileY = y;
    }
}
