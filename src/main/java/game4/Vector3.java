/*
 * Holds three integer coordinates plus an integer key as plain public fields.
 */
package game4;

public final class Vector3 {
	public int x;
	public int y;
	public int z;
	public int key;
}
