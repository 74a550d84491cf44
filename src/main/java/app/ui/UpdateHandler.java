/*
 * Decodes packets whose first byte picks one of two updates for a character: case 0 rebuilds its
 * five slots, case 1 sets or clears its lastCard. The character id is resolved to the local player
 * or looked up among others. Fields are read in a fixed order, so the sender's layout must match.
 * Any exception is swallowed, which can leave a character with partly filled slots.
 */
package app.ui;

import ui.SyncVector;

public final class UpdateHandler {
    public final void handleUpdate(Packet packet) {
        try {
            switch(packet.stream().readByte()) {
                case 0:
                    // Five slots per character; a negative id leaves the slot empty
                    int slotCharId = packet.stream().readInt();
                    Character owner;
                    // Uses the local player when the id matches, otherwise searches; a null result
                    // means the id is unknown.
                    if(Character.getInstance().id != slotCharId) {
                        owner = GameScreen2.findSetById(slotCharId);
                    } else {
                        owner = Character.getInstance();
                    }
                    
                    // When no character is found, the slot bytes are left unread and the switch
                    // breaks.
                    if(owner != null) {
                        owner.slots = new MessageNode[5];

                        for(int slot = 0; slot < owner.slots.length; ++slot) {
                            short itemId = packet.stream().readShort();
                            // Only present slots carry further fields, so each slot's byte length
                            // varies.
                            if(itemId >= 0) {
                                owner.slots[slot] = new MessageNode();
                                MessageNode node = owner.slots[slot];
                                node.rank = slot;
                                node.type = 51;
                                node.definition = ItemDefs.lookup(itemId);
                                owner.slots[slot].sequence = packet.stream().readByte();
                                owner.slots[slot].timestamp = packet.stream().readLong();
                                owner.slots[slot].level5 = packet.stream().readByte();
                                // Read as a signed byte, so a count above 127 is negative and adds
                                // no entries.
                                byte entryCount = packet.stream().readByte();
                                owner.slots[slot].items = new SyncVector();

                                for(int entry = 0; entry < entryCount; ++entry) {
                                    // Each entry is an unsigned byte followed by an int.
                                    owner.slots[slot].items.addElement(new Item(packet.stream().readUnsignedByte(), packet.stream().readInt()));
                                }
                            }
                        }

                        return;
                    }
                    break;
                case 1:
                    int charId = packet.stream().readInt();
                    Character c;
                    if(Character.getInstance().id != charId) {
                        c = GameScreen2.findSetById(charId);
                    } else {
                        c = Character.getInstance();
                    }
                    if(c != null) {
                        short cardId = packet.stream().readShort();
                        boolean facing = packet.stream().readByte() != 0;
                        // The facing byte is already consumed, so a zero or negative card id only
                        // clears lastCard.
                        if(cardId <= 0) {
                            c.lastCard = null;
                            return;
                        }

                        // Places the card at the character's x and 40 above its y, e.g. posY 100
                        // gives 60.
                        c.lastCard = new Item3((short)-1, false, false, false, false, false,
                             cardId, 1, 0, 0, 0, (short)c.posX, (short)(c.posY - 40), (byte)4, (byte)0, facing, false);
                        c.lastCard.state = 5;
                    }
            }
        } catch (Exception e) {
        }

    }
}
