/*
 * Decodes one packet whose first byte picks a subtype: 0 fills a game's five temporary player
 * slots, and 1 sets or clears its attack target. Both read an int id first and resolve it to the
 * current Game or a board found through MenuScreen; if neither matches, the rest of the packet
 * stays unread. Any exception while reading is caught and dropped, so a truncated packet keeps
 * whatever was parsed before it.
 */
package game3;

import ui.SyncVector;

public final class PacketReader {
    public final void read(Packet frame) {
        try {
            final byte r = frame.getReader().readByte();
            
            // Subtypes other than 0 and 1 consume only the first byte and change nothing.
            switch (r) {
                case 0:
                    int x = frame.getReader().readInt();
                    Game board2;
                    if(Game.getInstance().id != x) {
                        board2 = MenuScreen.findBoardByIndex(x);
                    } else {
                        board2 = Game.getInstance();
                    }
                    
                    if(board2 != null) {
                        // A fresh array replaces earlier slots on every subtype-0 packet, so slots
                        // with a negative id end up null.
                        board2.tempSlots = new PlayerState[5];
                        for (int i = 0; i < board2.tempSlots.length; i++) {
                            // The fields that follow come in wire order: height byte, timestamp
                            // long, level byte, item count byte, then the items; reordering the
                            // reads desynchronizes the stream.
                            short slotKindId = frame.getReader().readShort();
                            // a negative id leaves the slot empty
                            if(slotKindId >= 0) {
                                board2.tempSlots[i] = new PlayerState();
                                board2.tempSlots[i].code = i;
                                board2.tempSlots[i].type = 51;
                                
                                board2.tempSlots[i].kind = EntryRegistry.findByCode(slotKindId);
                                board2.tempSlots[i].height = frame.getReader().readByte();
                                
                                board2.tempSlots[i].timestamp = frame.getReader().readLong();
                                board2.tempSlots[i].level = frame.getReader().readByte();
                                
                                // The count is a signed byte, so a value at or below 0 adds no
                                // items.
                                byte size3 = frame.getReader().readByte();
                                
                                board2.tempSlots[i].items = new SyncVector();
                                for (int a = 0; a < size3; a++) {
                                    // Java evaluates constructor arguments left to right, so each
                                    // item reads its unsigned byte before its int.
                                    board2.tempSlots[i].items.addElement(
                                        new CodeInfo(
                                            frame.getReader().readUnsignedByte(),
                                            frame.getReader().readInt()
                                        )
                                    );
                                }
                            }
                        }
                    }
                    break;
                case 1:
                    int x1 = frame.getReader().readInt();
                    Game board3;
                    if(Game.getInstance().id != x1) {
                        board3 = MenuScreen.findBoardByIndex(x1);
                    } else {
                        board3 = Game.getInstance();
                    }
                    
                    if(board3 != null) {
                        short modifyer =  frame.getReader().readShort();
                        byte selecter = frame.getReader().readByte();
                        
                        // A positive value builds a Building 40 units above the board's position
                        // with health 5; zero or negative clears the target.
                        if (modifyer > 0) {
                            Building building = new Building((short)-1, false, false, false, false, false, modifyer, 1, 0, 0, 0, (short)board3.posX, (short)(board3.posY - 40), (byte)4, (byte)0, selecter != 0, false);
                            building.health = 5;
                            board3.attackTarget = building;
                        } else {
                            board3.attackTarget = null;
                        }
                    }
                    break;
            }
        } catch (Exception exception) {

        }
    }
}
