package app.net;
import java.io.IOException;

public final class PacketSender {
   public final void sendText(String text) {
      Packet pkt = null;

      try {
         (pkt = new Packet((byte)59)).output().writeUTF(text);
         this.send(pkt);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         pkt.close();
      }

   }

   public final void sendInt9(int i) {
      Packet pkt = null;

      try {
         (pkt = new Packet((byte)80)).output().writeInt(i);
         this.send(pkt);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         pkt.close();
      }

   }

   public final void sendSelection(TreeNode source, TreeNode[] slots, boolean canShift) {
      // The hint is reset before the packet is built, so it is cleared even when sending fails.
      HintText.shared.reset();
      Packet pkt = null;

      try {
         pkt = new Packet((byte)21);
         pkt.output().writeBoolean(canShift);
         pkt.output().writeByte(source.id);

         // Null entries are skipped and no count is written, so the number of ids is known only
         // from the packet length.
         for(int i = 0; i < slots.length; ++i) {
            if (slots[i] != null) {
               pkt.output().writeByte(slots[i].id);
            }
         }

         this.send(pkt);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         pkt.close();
      }

   }

   public final void sendSlots3(TreeNode[] slots) {
      Packet pkt = null;

      try {
         pkt = new Packet((byte)110);

         // the first slot with code 10 or 11, then every slot with code 455 or 456
         int i;
         // Reads exactly the first 24 entries; a shorter array throws, is caught and printed, and
         // nothing is sent.
         for(i = 0; i < 24; ++i) {
            TreeNode slot = slots[i];
            if (slot != null) {
               short code = slot.code;
               if (code == 10 || code == 11) {
                  pkt.output().writeByte(slots[i].id);
                  // At most one id comes from this pass; if none matches, the packet begins
                  // directly with the 455/456 ids.
                  break;
               }
            }
         }

         for(i = 0; i < 24; ++i) {
            TreeNode slot = slots[i];
            if (slot != null) {
               short code = slot.code;
               if (code == 455 || code == 456) {
                  pkt.output().writeByte(slots[i].id);
               }
            }
         }

         this.send(pkt);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         pkt.close();
      }

   }

   public final void sendPing9() {
      Packet pkt = null;

      try {
         pkt = buildTogglePacket((byte) -85);
         this.send(pkt);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         pkt.close();
      }

   }

   public final void sendMessage2(String text) {
      try {
         Packet p = buildStatusPacket((byte) -122);
         p.output().writeUTF(text);
         this.send(p);
         p.close();
      } catch (IOException e) {
         e.printStackTrace();
      }

   }
}
