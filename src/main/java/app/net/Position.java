/*
 * An id with x and y coordinates.
 */
package app.net;

public final class Position {
    public int posX;
    public int posY;
    public int id;

    public Position(int id, int x, int y) {
        this.id = id;
        this.posX = x;
        this.posY = y;
    }

    /**
     * posY keeps its default of 0 here.
     */
    public Position(int id, int x) {
        this.id = id;
        this.posX = x;
    }
}
