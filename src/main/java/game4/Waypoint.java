/*
 * Plain grid point: column and row plus three score fields and a step count, all public.
 */
package game4;

public final class Waypoint {
    public int gScore;
    public int hScore;
    public int fScore;
    public int steps = 0;
    public int column;
    public int row;

    public Waypoint() {
        this.column = 0;
        this.row = 0;
    }

    public Waypoint(int x2, int y2) {
        this.column = x2;
        this.row = y2;
    }
}
