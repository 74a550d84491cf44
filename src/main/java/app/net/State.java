/*
 * Mutable holder of two flags and an index that starts at -1.
 */
package app.net;

public final class State {
	public boolean enabled;
	public int index = -1;
	public boolean active = false;
}
