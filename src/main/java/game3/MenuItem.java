/*
 * Holds one menu entry's kind, label and owning game, with static helpers that keep the owner
 * references of the entries in MenuScreen.items2 in step with the boards.
 */
package game3;

public final class MenuItem {
	
	public short kind;

	public String label;
	
	public int id;
	
	public int priority;
	
	public int ownerId;
	
	public boolean visible; 

	public Game owner;

	/**
	 * Sets no ownerId, visible or owner, so these stay 0, false and null; a type outside 0 to 6
	 * leaves kind at 0.
	 */
	public MenuItem(byte type, int id, String label, int priority) {
		switch (type) {
		case 0:       kind = 647; break;
		case 1:       kind = 1182; break;
		case 2:       kind = 1181; break;
		case 3:         kind = 643; break;
		case 4:         kind = 645; break;
		case 5:         kind = 676; break;
		case 6:      kind = 1119; break;
		}

		this.label = label;

		this.id = id;

		this.priority = priority;
	}

	public static void clearOwnerById(int id) {
		for (int i=0; i<MenuScreen.items2.size(); i++) {
			MenuItem mi = (MenuItem) MenuScreen.items2.elementAt(i);
			// Only the first matching item is cleared, because of the break; later items with the
			// same ownerId keep their owner.
			if (mi.ownerId == id) {
				mi.owner = null;
				break;
			}
		}
	}

	/**
	 * re-resolves the owner of every item that is not bound to the current game
	 */
	public static void refreshOwners() {
		for (int i=0; i<MenuScreen.items2.size(); i++) {
			MenuItem mi = (MenuItem) MenuScreen.items2.elementAt(i);
			if (mi.ownerId != Game.getInstance().theId) {
				// Items of the current game are skipped, so they keep their direct owner; the rest
				// are looked up again by index.
				mi.owner = MenuScreen.findBoardByIndex(mi.ownerId);
			}
		}
	}

	/**
	 * Takes the same type-to-kind mapping as the other constructor, but also records the owner.
	 */
	public MenuItem(int id, byte type, String label, boolean visible) {
		ownerId = id;

		this.visible = visible;

		switch (type) {
		case 0:       kind = 647; break;
		case 1:       kind = 1182; break;
		case 2:       kind = 1181; break;
		case 3:         kind = 643; break;
		case 4:         kind = 645; break;
		case 5:         kind = 676; break;
		case 6:      kind = 1119; break;
		}

		this.label = label;

		// items of the current game are owned by it directly
		if (id == Game.getInstance().theId) {
			owner = Game.getInstance();
		} else owner = MenuScreen.findBoardByIndex(id);
	}
}
