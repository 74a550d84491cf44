/*
 * Holds a layer and x/y coordinates as public mutable fields, set by either constructor.
 */
package game2;

public final class Position {

    public int layer, x, y;

    public Position(int layer, int x, int y) {
        this.layer = layer;
        this.x = x;
        this.y = y;
    }

    public Position(int layer, int y) {
        this.layer = layer;
        this.x = y;
    }
}
