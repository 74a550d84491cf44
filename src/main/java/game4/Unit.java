/*
 * Describes a unit entry kept in GameState2.menuItems, mapping a type kind 0–6 to a typeId and
 * linking the unit to a BagSlot record. The link comes from the current BagSlot when the ids match
 * and is otherwise looked up by id. detachMap and attachMap clear and re-resolve these links.
 */
package game4;

public final class Unit {
	public int slot;
	public int recordId;
	public String name;
	public int index;
	public boolean active;
	public BagSlot map;
	public short typeId;

	public Unit(int i, byte typeKind, String userName, boolean activated) {
		this.recordId = i;
		this.active = activated;
		// Kinds outside 0–6 leave typeId at 0.
		switch (typeKind) {
		case 0:
			this.typeId = 647;
			break;
		case 1:
			this.typeId = 1182;
			break;
		case 2:
			this.typeId = 1181;
			break;
		case 3:
			this.typeId = 643;
			break;
		case 4:
			this.typeId = 645;
			break;
		case 5:
			this.typeId = 676;
			break;
		case 6:
			this.typeId = 1119;
		}

		this.name = userName;
		if (i == BagSlot.current().id) {
			this.map = BagSlot.current();
		} else {
			this.map = GameState2.findRecordById(i);
		}

	}

	/**
	 * Only the first unit with the given recordId is cleared.
	 */
	public static void detachMap(int unitId) {
		for (int index = 0; index < GameState2.menuItems.size(); ++index) {
			Unit unit = (Unit) GameState2.menuItems.elementAt(index);
			if (unit.recordId == unitId) {
				unit.map = null;
				break;
			}
		}

	}

	public static void attachMap() {
		for (int i = 0; i < GameState2.menuItems.size(); ++i) {
			Unit unit = (Unit) GameState2.menuItems.elementAt(i);
			// The current BagSlot's own unit is skipped and keeps whatever map it already has.
			if (unit.recordId != BagSlot.current().id) {
				unit.map = GameState2.findRecordById(unit.recordId);
			}
		}
	}

	/**
	 * Builds a unit without recordId or map, which stay 0 and null.
	 */
	public Unit(byte typeKind, int index, String name, int slot) {
		switch (typeKind) {
		case 0:
			this.typeId = 647;
			break;
		case 1:
			this.typeId = 1182;
			break;
		case 2:
			this.typeId = 1181;
			break;
		case 3:
			this.typeId = 643;
			break;
		case 4:
			this.typeId = 645;
			break;
		case 5:
			this.typeId = 676;
			break;
		case 6:
			this.typeId = 1119;
		}

		this.name = name;
		this.index = index;
		this.slot = slot;
	}
}
