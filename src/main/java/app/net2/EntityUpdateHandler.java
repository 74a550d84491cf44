/*
 * Applies an entity update packet whose first byte picks the action: 0 rebuilds a character's five
 * bottom slots, 1 sets or clears the item hovering over a character. Any exception is swallowed,
 * so a failed read can leave a partly filled slot array.
 */
package app.net2;

public final class EntityUpdateHandler {
	public final void handleUpdate(app.net2.PacketWriter packet) {
		try {
			byte action = packet.reader().readByte();
			if (action == 0) {
				int characterId = packet.reader().readInt();
				Character character;
				// The local player is matched by id first; other ids are looked up, and a null
				// result skips the rest of the packet.
				if (Character.getInstance().id != characterId) {
					character = Client.findCharacter(characterId);
				} else {
					character = Character.getInstance();
				}
				if (character != null) {
					character.bottomSlots = new ItemRecord[5];
					for (int slot = 0; slot < character.bottomSlots.length; slot++) {
						short itemId = packet.reader().readShort();
						// A negative id leaves the slot null and reads no further bytes for it.
						if (itemId >= 0) {
							character.bottomSlots[slot] = new ItemRecord();
							character.bottomSlots[slot].count = slot;
							character.bottomSlots[slot].type = 51;
							character.bottomSlots[slot].definition = CatalogRegistry.findEntry(itemId);
							character.bottomSlots[slot].level = packet.reader().readByte();
							character.bottomSlots[slot].timestamp = packet.reader().readLong();
							character.bottomSlots[slot].flags = packet.reader().readByte();
							// Each entry is an unsigned byte then an int; a negative signed count
							// reads no entries.
							byte entryCount = packet.reader().readByte();
							character.bottomSlots[slot].entries = new ui.SyncVector();
							for (int i = 0; i < entryCount; i++) {
								character.bottomSlots[slot].entries.addElement(new OpcodeInfo(packet.reader().readUnsignedByte(), packet.reader().readInt()));
							}
						}
					}
				}
			} else if (action == 1) {
				int characterId = packet.reader().readInt();
				Character character;
				if (Character.getInstance().id != characterId) {
					character = Client.findCharacter(characterId);
				} else {
					character = Character.getInstance();
				}
				if (character != null) {
					short itemId = packet.reader().readShort();
					byte highlighted = packet.reader().readByte();
					// Zero or below clears the hover item; the highlight byte is still consumed.
					if (itemId <= 0) {
						character.hovered = null;
					} else {
						short itemX = (short) character.posX;
						// Placed 40 units above the character, e.g. posY 200 gives 160.
						short itemY = (short) (character.posY - 40);
						character.hovered =
								new Item(((short) -1), false, false, false, false, false, itemId, 1, 0, 0, 0, itemX, itemY, ((byte) 4), (byte) 0, highlighted != 0, false);
						character.hovered.hoverTimer = 5;
					}
				}
			}
		} catch (Exception e) {
		}
	}
}
