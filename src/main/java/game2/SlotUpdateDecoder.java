/*
 * Decodes a packet whose first byte picks an update for one unit: 0 rebuilds its five spare weapon
 * slots, 1 sets or clears an animation drawn above it. The unit is the GameState3 instance when
 * its x equals the read id, otherwise the result of GameState2.findById; a null unit skips the
 * rest of the payload. Any exception is swallowed, so a short packet can leave slots half filled.
 */
package game2;

import ui.SyncVector;

public final class SlotUpdateDecoder {

    public final void decode(Packet packet) {
        try {
            GameState3 unit;
            // Other subtype values match no case and are ignored.
            byte readByte = packet.a().readByte();
            int id;
            switch (readByte) {
                case 0:
                    id = packet.a().readInt();
                    if (GameState3.getInstance().x != id) {
                        unit = GameState2.findById(id);
                    } else {
                        unit = GameState3.getInstance();
                    }
                    if (unit != null) {
                        // Replacing the array means slots not filled below stay null.
                        unit.spareWeapons = new Slot2[5];
                        for (int i = 0; i < unit.spareWeapons.length; i++) {
                            short spe = packet.a().readShort();
                            // negative ids mark empty slots
                            if (spe < 0) {
                                continue;
                            }
                            unit.spareWeapons[i] = new Slot2();
                            unit.spareWeapons[i].index = i;
                            unit.spareWeapons[i].type = 51;
                            unit.spareWeapons[i].item = ItemDefs.lookup(spe);
                            // Reads follow wire order: level byte, timestamp long, priority byte,
                            // then enchantment count.
                            unit.spareWeapons[i].level = packet.a().readByte();
                            unit.spareWeapons[i].timestamp = packet.a().readLong();
                            unit.spareWeapons[i].priority = packet.a().readByte();
                            byte enchantments = packet.a().readByte();
                            unit.spareWeapons[i].items = new SyncVector();
                            // A count above 127 reads as a negative byte, so the loop adds
                            // nothing.
                            for (byte j = 0; j < enchantments; j = (byte) (j + 1)) {
                                // Each entry is an unsigned byte followed by an int.
                                unit.spareWeapons[i].items.addElement(new Item(packet.a().readUnsignedByte(), packet.a().readInt()));
                            }
                        }
                    }
                    break;
                case 1:
                    id = packet.a().readInt();
                    if (GameState3.getInstance().x != id) {
                        unit = GameState2.findById(id);
                    } else {
                        unit = GameState3.getInstance();
                    }
                    if (unit != null) {
                        short effectId = packet.a().readShort();
                        byte direction = packet.a().readByte();
                        // Any nonzero byte counts as complete.
                        final boolean complete = direction != 0;
                        // An id of zero or below clears the animation instead of building one.
                        if (effectId <= 0) {
                            unit.currentTile2 = null;
                            break;
                        }
                        short x = (short) unit.posX;
                        // Places the animation 40 above the unit: posY 200 gives y 160.
                        short y = (short) (unit.posY - 40);

                        unit.currentTile2 = new Animation((short) -1, false, false, false, false, false, effectId, 1, 0, 0, 0, x, y, (byte) 4, (byte) 0, complete, false);
                        unit.currentTile2.delay = 5;
                    }
                    break;
            }

        } catch (Exception e) {
        }
    }
}
