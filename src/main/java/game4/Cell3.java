/*
 * Plain mutable holder of two byte fields and one short field, with no behaviour.
 */
package game4;

public final class Cell3 {

	public byte kind;
	public byte level;
	public short value;
}
