/*
 * A mutable holder of three dimensions and one extra integer value.
 */
package game3;

public final class Size3 {
	
	public int width, height, depth;
	
	public int value;
	
}
