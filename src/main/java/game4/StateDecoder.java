/*
 * Decodes one state message from a PacketBuffer, where a leading byte selects the case: 0 rebuilds
 * a record's five piece slots, and 1 sets or clears its bottom effect. Both cases resolve the
 * record by id, using the BagSlot singleton directly when its id matches. Any exception while
 * reading is swallowed, so whatever was assigned before the failure stays in place.
 */
package game4;

import ui.ObjectList;

public final class StateDecoder
{
	public final void decode(PacketBuffer buffer)
	{
		try
		{
			switch (buffer.input().readByte()) {
				case 0:
					int ownerId = buffer.input().readInt();
					// When the lookup returns null, nothing more of this message is read.
					BagSlot owner = BagSlot.getInstance().id != ownerId ? GameState2.findRecordById(ownerId) : BagSlot.getInstance();
					if (owner != null)
					{
						// The array is replaced before any slot is read, so a read failure midway
						// leaves the later slots null.
						owner.pieces = new MessageState[5];

						for (int index = 0; index < owner.pieces.length; index++)
						{
							short itemId;
							// a negative id leaves the slot empty
							if ((itemId = buffer.input().readShort()) >= 0)
							{
								owner.pieces[index] = new MessageState();
								owner.pieces[index].height = index;
								owner.pieces[index].kind = 51;
								owner.pieces[index].itemDef = Registry.find(itemId);
								owner.pieces[index].level = buffer.input().readByte();
								owner.pieces[index].timestamp = buffer.input().readLong();
								owner.pieces[index].offset = buffer.input().readByte();
								// Count is a signed byte, so a value of 128 or more reads as
								// negative and no items are added.
								byte count = buffer.input().readByte();
								owner.pieces[index].items = new ObjectList();

								for (int item = 0; item < count; item++)
									owner.pieces[index].items.addElement(new Instruction(buffer.input().readUnsignedByte(), buffer.input().readInt()));
							}
						}
					}
					break;
				case 1:
					int targetId = buffer.input().readInt();
					BagSlot target = BagSlot.getInstance().id != targetId ? GameState2.findRecordById(targetId) : BagSlot.getInstance();
					if (target != null) {
						short effectId = buffer.input().readShort();
						byte flagByte = buffer.input().readByte();
						
						// An id of zero or below clears the effect, while a positive id places a
						// new one 40 units above the target's posY.
						if (effectId > 0) {
							(target.bottomEffect = new Abilities((short) -1, false, false,
									false, false, false, effectId, 1, 0, 0, 0,
									(short) target.posX, (short) (target.posY - 40), (byte) 4,
									(byte) 0, flagByte != 0, false)).state = 5;
						} else {
							target.bottomEffect = null;
						}
						
					}
			}
		}
		catch (Exception e)
		{
		}
	}
}
