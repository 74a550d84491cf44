/*
 * Declares one callback that receives an index and an untyped value.
 */
package ui;

public interface Callback {
	public void set(int index, Object value);
}
