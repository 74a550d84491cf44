/*
 * Holds coordinates, grid cell and weight; constructors fill startX and y, leaving x zero.
 */
package game2;

public final class Point {
	public int x;
	public int y;
	public int gridX;
	public int gridY;
	public int weight = 0;
	public int startX;

	public Point() {
		startX = 0;
		y = 0;
	}

	public Point(int x, int y) {
		startX = x;
		this.y = y;
	}
}
