/*
 * Holds one indexed name and value pair as plain public fields.
 */
package game3;

public final class Attribute {

	public int index;
	public String name, value;

}
