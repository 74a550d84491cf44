/*
 * Holds x, y, z cast from int to short, which wraps outside short range.
 */
package game2;

public final class Position2 {

    public byte plane;
    public byte flags;

    public short z, x, y;

    public Position2(int x, int y, int z) {
        this.flags = 0;
        this.z = (short) z;
        this.x = (short) x;
        this.y = (short) y;
    }
}
