package app.net2;

public final class SlotArrays {
	public app.net2.FrameDef[] frames;

	/**
	 * Slot must be 0 to 3; any other value leaves frames null.
	 */
	public SlotArrays(int slot) {
		if (slot == 0) {
			frames = new app.net2.FrameDef[8];
		}
		if (slot == 1) {
			frames = new app.net2.FrameDef[18];
		}
		if (slot == 2) {
			frames = new app.net2.FrameDef[10];
		}
		if (slot == 3) {
			frames = new app.net2.FrameDef[2];
		}
	}
}
