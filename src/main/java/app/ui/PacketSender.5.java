/*
 * Each method opens a PacketWriter with a one-byte opcode, writes a fixed payload to its stream,
 * passes it to Connection.sendPacket and closes the writer in a finally block. Exceptions raised
 * while building or sending are printed and not rethrown. Opcode 125 is shared by two methods,
 * which tell their payloads apart by a leading tag byte. sendSelection also reads GameState after
 * sending and may refresh the screen.
 */
package app.ui;

// Builds packets and hands them to the connection for sending.
public final class PacketSender {

   public final void sendShort(int value) {
      try {
         PacketWriter stream = null;

         try {
            try {
               stream = new PacketWriter((byte) 113);
               stream.stream().writeShort(value);
               Connection.sendPacket(stream);
            } catch (Exception e) {
               e.printStackTrace();
            }
         } finally {
            stream.close();
         }
      } catch (Throwable e) {
         throw sneakyThrow(e);
      }
   }

   public final void sendTaggedShort(short s) {
      try {
         PacketWriter stream = null;
         try {
            try {
               stream = new PacketWriter((byte) 125);
               // Tag 1 marks this variant of opcode 125; sendTaggedIndex writes tag 2 with the
               // same byte-then-short layout, so the receiver must read the tag before the short.
               stream.stream().writeByte(1);
               stream.stream().writeShort(s);
               Connection.sendPacket(stream);
            } catch (Exception e) {
               e.printStackTrace();
            }
         } finally {
            stream.close();
         }
      } catch (Throwable e) {
         throw sneakyThrow(e);
      }
   }

   public final void sendString2(String s) {
      PacketWriter stream = null;
      try {
         try {
            stream = create((byte) -95);
            stream.stream().writeUTF(s);
            Connection.sendPacket(stream);
         } catch (Exception e) {
            e.printStackTrace();
         }
      } finally {
         stream.close();
      }
   }

   public final void sendTaggedIndex(int index) {
      try {
         PacketWriter stream = null;

         try {
            try {
               stream = new PacketWriter((byte) 125);
               // Tag 2 separates this payload from sendTaggedShort's, which is otherwise laid out
               // identically.
               stream.stream().writeByte(2);
               stream.stream().writeShort(index);
               Connection.sendPacket(stream);
            } catch (Exception e) {
               e.printStackTrace();
            }
         } finally {
            stream.close();
         }
      } catch (Throwable e) {
         throw sneakyThrow(e);
      }
   }

   public final void sendSlots2(Slot[] slots) {
      PacketWriter stream = null;
      try {
         try {
            stream = new PacketWriter((byte) 20);
            // Empty slots are skipped.
            for (int i = 0; i < slots.length; i++) {
               if (slots[i] != null) {
                  stream.stream().writeByte(slots[i].code);
               }
            }
            Connection.sendPacket(stream);
         } catch (Exception e) {
            e.printStackTrace();
         }
      } finally {
         stream.close();
      }
   }

   public final void sendHeartbeat2() {
      PacketWriter stream = null;
      try {
         try {
            // The heartbeat carries no payload, only the opcode.
            stream = create((byte) -119);
            Connection.sendPacket(stream);
         } catch (Exception e) {
            e.printStackTrace();
         }
      } finally {
         stream.close();
      }
   }

   public final void sendSelection(int slotIndex) {
      try {
         PacketWriter stream = null;
         try {
            try {
               stream = new PacketWriter((byte) 11);
               // Only the index is sent; the check below reads the same index locally from
               // GameState.slots.
               stream.stream().writeByte(slotIndex);
               Connection.sendPacket(stream);
            } catch (Exception e) {
               e.printStackTrace();
            }
         } finally {
            stream.close();
         }
         // This runs only after the send attempt finishes, and only when that slot is filled with
         // an item of type 24. An index outside slots throws here and reaches the outer catch.
         if (GameState.getInstance().slots[slotIndex] != null && GameState.getInstance().slots[slotIndex].item.type == 24) {
            ScreenManager.getInstance().refresh();
            Bootstrap.log("");
         }
      } catch (Throwable e) {
         throw sneakyThrow(e);
      }
   }
}
