package game3;

/**
 * Holds a 2D position, a slot that defaults to -1, and tick and layer bytes.
 */
public final class Point {

	public int x, y;
	public short slot = -1;
	public byte tick, layer;

	public Point(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public Point(int x, int y, int layer) {
		this.x = x;
		this.y = y;
		// Layer values outside the byte range wrap around on this cast.
		this.layer = (byte) layer;
	}

	public Point() {
	}

}
