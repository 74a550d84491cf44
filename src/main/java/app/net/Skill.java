/*
 * Holds one part set's frame offsets, the array sized by the set's kind.
 */
package app.net;

public final class Skill {
	public ByteOffset[] frames;

	/**
	 * Slots 0 to 3 give 8, 18, 10 or 2 frames; any other slot leaves frames null.
	 */
	public Skill(int slot) {
		if (slot == 0) {
			frames = new ByteOffset[8];
		}
		if (slot == 1) {
			frames = new ByteOffset[18];
		}
		if (slot == 2) {
			frames = new ByteOffset[10];
		}
		if (slot == 3) {
			frames = new ByteOffset[2];
		}
	}
}
