package app.net;

import ui.SyncVector;

/**
 * Parses binary entity update messages from the server.
 *
 * Subtype 0:
 *   4 bytes  Entity ID (used to look up the unit)
 *   Per slot (repeated for each of the 5 backup slots):
 *     2 bytes  Entry ID (negative = empty slot)
 *     1 byte   Level
 *     8 bytes  Timestamp
 *     1 byte   Score
 *     1 byte   Child count N
 *     Per child (N times):
 *       1 byte   Unsigned value
 *       4 bytes  Child ID
 *
 * Subtype 1 — carried item update:
 *   4 bytes  Entity ID
 *   2 bytes  Item ID (zero or negative clears the carried item)
 *   1 byte   Flag (non-zero = set)
 */
public final class EntityUpdateParser {

    /**
     * Parses the given packet buffer and updates the identified unit's
     * backup slots or carried item. Read errors are ignored.
     *
     * @param w the packet buffer to parse
     */
    public final void parse(final Packet w) {
        try {
            final byte b = w.input().readByte();
            // Any subtype other than 0 or 1 reads nothing more from the buffer.
            if (b == 0) {
                int healthID = w.input().readInt();

                Unit unit0 = null;
                // The own unit is matched by its health field before the world is searched.
                if (Unit.getInstance().health == healthID) {
                    unit0 = Unit.getInstance();
                } else {
                    unit0 = World.findUnit(healthID);
                }
                // When no unit matches, the rest of the payload stays unread.
                if (unit0 != null) {
                    // All slots are replaced. An empty slot (negative ID) stays null and uses only
                    // its 2 ID bytes, so the next slot starts right after them.
                    unit0.backupSlots = new TreeNode[5];
                    for (int i = 0; i < unit0.backupSlots.length; ++i) {
                        final short objectID = w.input().readShort();
                        if (objectID >= 0) {
                            unit0.backupSlots[i] = new TreeNode();
                            unit0.backupSlots[i].rank = i;
                            unit0.backupSlots[i].type = 51;
                            unit0.backupSlots[i].entry = (EntryRegistry.find(objectID));
                            unit0.backupSlots[i].level = w.input().readByte();
                            unit0.backupSlots[i].timestamp = w.input().readLong();
                            unit0.backupSlots[i].score = w.input().readByte();
                            // readByte is signed, so a count above 127 comes out negative. The
                            // loop then adds no children and leaves their bytes unread.
                            final int numItem = w.input().readByte();
                            unit0.backupSlots[i].children = new SyncVector();
                            for (int i2 = 0; i2 < numItem; ++i2) {
                                // Java evaluates arguments left to right, so the unsigned byte is
                                // read before the int, which matches the wire order.
                                unit0.backupSlots[i].children.addElement(new SlotRef(w.input().readUnsignedByte(), w.input().readInt()));
                            }
                        }
                    }
                }
            } else if (b == 1) {
                final int unitId = w.input().readInt();
                Unit unit1 = null;
                if (Unit.getInstance().health == unitId) {
                    unit1 = Unit.getInstance();
                } else {
                    unit1 = World.findUnit(unitId);
                }
                // The item ID and flag are read only when a unit was found.
                if (unit1 != null) {
                    final short heldItemId = w.input().readShort();
                    final byte level = w.input().readByte();
                    if (heldItemId <= 0) {
                        unit1.carriedItem = null;
                    } else {
                        // The item is placed at the unit's posX2 and 40 above posY, both cut to
                        // short.
                        final short simplePosX = (short)unit1.posX2;
                        final short simplePosY = (short)(unit1.posY - 40);
                        unit1.carriedItem = new Item((short) -1, false, false, false, false, false, heldItemId, 1, 0, 0, 0, simplePosX, simplePosY, (byte)4, (byte)0, level != 0, false);
                        unit1.carriedItem.level = 5;
                    }
                }
            }
        }
        catch (Exception ex) {}
    }
}
