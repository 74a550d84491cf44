/*
 * Holds the fields of one coded entry, set once through the constructor, and classifies the entry
 * by its type byte.
 */
package game3;

public final class CodeEntry {
	public short code;
	public byte type;
	public byte group;
	public String name;
	public String label;
	public byte level;
	public short width;
	public short height;
	public boolean enabled;

	public CodeEntry(short code, byte type, byte group, String name, String label, byte level, short width,
			short height, boolean enabled) {
		this.code = code;
		this.type = type;
		this.group = group;
		this.name = name;
		this.label = label;
		this.level = level;
		this.width = width;
		this.height = height;
		this.enabled = enabled;
	}

	/**
	 * True only for types 23 through 25 inclusive.
	 */
	public final boolean isSpecialType() {
		return this.type >= 23 && this.type <= 25;
	}

	/**
	 * True for types 0 through 15; since byte is signed, negative values fall outside both this
	 * range and the special one.
	 */
	public final boolean isBasicType() {
		return this.type >= 0 && this.type <= 15;
	}
}
