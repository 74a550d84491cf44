/*
 * Runnable that moves every bag slot whose code equals seed into the box, or every box slot with
 * that code back to the bag. The static moveToBox and moveToBag flags choose the direction, and
 * both may be served in one run. Each flag is cleared only after its transfer runs.
 */
package game3;

public final class CacheFlusher implements Runnable {

	public final int seed;

	CacheFlusher(int ch) {
		seed = ch;
	}

	/**
	 * Counts null entries of the game's bag array as free: a bag of 10 holding 3 items gives 7.
	 */
	public static int freeBagSlots() {
		PlayerState[] slots = Game.getInstance().bagSlots;
		int count = 0;
		for (int i = 0; i < slots.length; i++) {
			if (slots[i] == null) {
				count++;
			}
		}
		return count;
	}

	public static int freeBoxSlots() {
		PlayerState[] slots = Game.getInstance().boxSlots;
		int count = 0;
		for (int i = 0; i < slots.length; i++) {
			if (slots[i] == null) {
				count++;
			}
		}
		return count;
	}
	/**
	 * A request stays set when there is no room or no match, so a later run retries it.
	 */
	public static boolean moveToBox;
	public static boolean moveToBag;

	// Moves every slot whose code matches seed from the bag to the box or back, once per request flag.
	@Override
	public final void run() {
		// All four counts are taken before any transfer, so both checks see the state at the start
		// of run.
		int boxFree = freeBoxSlots();
		int matchCount = Game.collectById(seed).size();
		int bagMatchCount = Game.collectMatching(seed).size();
		int bagFree = freeBagSlots();

		if (moveToBox && boxFree > 0 && matchCount > 0) {
			MenuScreen.create().applyMode(4);
			for (int i = 0; i < Game.getInstance().bagSlots.length; i++) {
				PlayerState slot = Game.getInstance().bagSlots[i];
				if (slot != null && slot.code == seed) {
					Session.getPlayer().setStage(slot.id);
				}
			}
			moveToBox = false;
		}
		if (moveToBag && bagMatchCount > 0 && bagFree > 0) {
			MenuScreen.create().applyMode(4);
			for (int i = 0; i < Game.getInstance().boxSlots.length; i++) {
				PlayerState slot = Game.getInstance().boxSlots[i];
				if (slot != null && slot.code == seed) {
					Session.getPlayer().withdraw(slot.id);
				}
			}
			moveToBag = false;
		}
	}
}
