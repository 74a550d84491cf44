/*
 * Data holder for byte offsets dx and dy and a short magnitude, with no behavior.
 */
package game3;

public final class Vector2 {
    public byte dx, dy;
    public short magnitude;
}
