/*
 * Turns client actions into outgoing network packets. Each public method builds a Packet tagged
 * with a type code, writes its fields through the packet's DataOutputStream in a fixed order,
 * passes it to Connection.send and then releases it. Many messages go through one of three private
 * builders, which write a shared header code (-29, -28 or -30) and then a one-byte sub-code, so
 * such a message is identified by header and sub-code together; the rest use their own code
 * directly. One shared instance is reached through getInstance, and several senders call
 * GameScreen2.instance.refresh() before building. Most methods catch any Exception from writing or
 * sending and print it instead of reporting it, so callers get no sign of whether a packet left.
 */
package app.net;

import java.io.DataOutputStream;
import java.io.IOException;

import ui.SyncVector;

/**
 * Each send method creates and releases its own Packet, so no packet is shared between calls.
 * sendAuth and sendRequest call other senders, which fixes the order of those packets on the
 * connection.
 */
public final class PacketSender {

   /**
    * Set by the first getInstance call and returned by every later call; nothing in this class
    * clears it.
    */
   private static PacketSender instance;
   private int count;
   private int index;
    private int state;

    /**
     * Creates a packet with code -29 and writes value as its first payload byte, the sub-code. On
     * an IOException from that write it prints the stack trace and returns null instead of a
     * packet.
     */
    private static Packet buildHandshakePacket(byte value) {
        try {
            Packet packet = new Packet((byte)-29);
            packet.out().writeByte(value);
            return packet;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same shape as buildHandshakePacket but with code -28; most sub-coded messages here go
     * through it. sendPing, for example, gets a packet whose payload is only the sub-code -68.
     */
    private static Packet buildAuthPacket(byte value) {
        try {
            Packet packet = new Packet((byte)-28);
            packet.out().writeByte(value);
            return packet;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same shape with code -30. Several sub-codes appear under both this header and -28 (for
     * example -62 in sendInt3 and sendPing3), so only the header code keeps those messages apart.
     */
    private static Packet buildActionPacket(byte value) {
        try {
            Packet packet = new Packet((byte)-30);
            packet.out().writeByte(value);
            return packet;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    // Lazily creates the shared sender.
    public static PacketSender getInstance() {
        if (instance == null) {
            instance = new PacketSender();
        }

        return instance;
    }

    /**
     * Refreshes the screen before building, then writes the index of each non-null slot as one
     * byte in array order. No count is written, so the number of entries is the payload length:
     * [A(index 2), null, B(index 7)] gives 2, 7.
     */
    public final void sendSlots(TreeNode[] slots) {
    	GameScreen2.instance.refresh();
        Packet packet = null;

        try {
            packet = new Packet((byte)19);

            for(int i = 0; i < slots.length; ++i) {
                if (slots[i] != null) {
                    // writeByte keeps only the low 8 bits, so an index of 260 would go out as 4.
                    packet.out().writeByte(slots[i].index);
                }
            }

            Connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }

    }

    /**
     * Both coordinates go out as single bytes, so x = 300 is sent as 300 - 256 = 44.
     * sendCoordinates2 sends x as a full int instead.
     */
    public final void sendCoordinates(int x, int y) {
        Packet packet = null;

        try {
            packet = new Packet((byte)12);
            packet.out().writeByte(x);
            packet.out().writeByte(y);
            Connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }

    }

    /**
     * Payload is the action sub-code -86 followed by command as one byte.
     */
    public final void sendByteCommand(int command) {
        Packet packet = null;

        try {
        	packet = buildActionPacket((byte)-86);
            packet.out().writeByte(command);
            Connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }

    }

    /**
     * writeUTF writes a two-byte length and then modified UTF-8 bytes; a name whose encoding
     * exceeds 65535 bytes throws UTFDataFormatException, which is caught and printed, and nothing
     * is sent.
     */
    public final void sendName(String name) {
        Packet packet = null;

        try {
            packet = new Packet((byte)24);
            packet.out().writeUTF(name);
            Connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }

    }

    /**
     * The payload is only the sub-code -68 written by buildAuthPacket; nothing else follows.
     */
    public final void sendPing() {
        Packet packet = null;

        try {
            packet = buildAuthPacket((byte)-68);
            Connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }

    }

    /**
     * The write order below is the wire layout: region byte, version byte, sound flag, screen
     * width and height as ints, two more flags, a constant string, byte and int, the language
     * index byte, the account id and the account name. Moving any field changes what the receiver
     * reads. Only IOException is caught, and release runs only when every step succeeds.
     */
    public final void sendHandshake() {
        try {
            Packet packet = buildHandshakePacket((byte)-125);
            packet.out().writeByte(Account.region);
            packet.out().writeByte(game5.Session.version);
            packet.out().writeBoolean(GameScreen2.soundEnabled);
            
            // writeInt writes four bytes, high byte first, so a width of 1080 becomes 00 00 04 38.
            packet.out().writeInt(GameScreen2.screenWidth);
            packet.out().writeInt(GameScreen2.screenHeight);
            
            packet.out().writeBoolean(Panel.active);
            packet.out().writeBoolean(GameScreen2.enabled);
            packet.out().writeUTF("");
            packet.out().writeByte(0);
            packet.out().writeInt(0);
            
            packet.out().writeByte(Strings.languageIndex);
            packet.out().writeInt(Account.id);
            // A null Account.name makes writeUTF throw NullPointerException, which the IOException
            // catch does not handle, so it reaches the caller.
            packet.out().writeUTF(Account.name);
            Connection.send(packet);
            packet.release();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Payload is sub-code -115 then id as a 4-byte int. The return in the catch does not skip the
     * finally, so the packet is still released.
     */
    public final void sendInt2(int id) {
        Packet pkt = null;
        try {
            pkt = buildAuthPacket((byte) -115);
            pkt.out().writeInt(id);
            Connection.send(pkt);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        } finally {
            pkt.release();
        }
    }

    /**
     * sel and targetId go out as bytes; the short is appended only when value is above 1. So value
     * 0 or 1 gives a two-byte payload, and value 5 gives sel, targetId, 00 05. No flag marks which
     * shape was sent.
     */
    public final void sendBytesAndShort(int sel, int targetId, int value) {
        Packet pkt = null;
        try {
            pkt = new Packet((byte) 13);
            pkt.out().writeByte(sel);
            pkt.out().writeByte(targetId);
            if (value > 1) pkt.out().writeShort(value);
            Connection.send(pkt);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        } finally {
            pkt.release();
        }
    }

    /**
     * The token is followed by a constant zero byte, so the payload is the UTF length, the UTF
     * bytes, then 0.
     */
    public final void sendUtf(String token) {
        Packet pkt = null;
        try {
            pkt = new Packet((byte) 93);
            pkt.out().writeUTF(token);
            pkt.out().writeByte(0);
            Connection.send(pkt);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            pkt.release();
        }
    }

    /**
     * Sub-code -62 under the -28 header with no payload; sendInt3 uses -62 under the -30 header.
     */
    public final void sendPing3() {
        Packet pkt = null;
        try {
            pkt = buildAuthPacket((byte) -62);
            Connection.send(pkt);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        } finally {
            pkt.release();
        }
    }

    /**
     * Payload is selectedSlot.type followed by the type of each matching slot in array order; no
     * count is written.
     */
    public final void sendItemList(TreeNode selectedSlot, TreeNode[] slots) {
        // The reset runs before the try, so it happens even when building or sending fails.
        GameScreen2.instance.refresh();
        Packet pkt = null;
        try {
            pkt = new Packet((byte) 111);
            // selectedSlot is read before the loop, so a null selectedSlot throws
            // NullPointerException, which is caught and printed, and no packet is sent.
            pkt.out().writeByte(selectedSlot.type);
            for (int i = 0; i < slots.length; i++) {
                if (slots[i] != null) {
                    // only slots whose item code is 455, 456 or 457 are included
                    short code = slots[i].entry.id;
                    if (code == 455 || code == 456 || code == 457) {
                        pkt.out().writeByte(slots[i].type);
                    }
                }
            }
            Connection.send(pkt);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        } finally {
            pkt.release();
        }
    }

    /**
     * Packet -9 with no payload at all.
     */
    public final void sendEmpty() {
        Packet pkt = null;
        try {
            pkt = new Packet((byte) -9);
            Connection.send(pkt);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            pkt.release();
        }
    }

    /**
     * Sub-code -63 under the -30 header, then idx as a 4-byte int.
     */
    public final void sendIndex(int idx) {
        Packet pkt = null;
        try {
            pkt = buildActionPacket((byte) -63);
            pkt.out().writeInt(idx);
            Connection.send(pkt);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        } finally {
            pkt.release();
        }
    }

    /**
     * 0xE4 cast to byte is 228 - 256 = -28, and writeByte keeps the low 8 bits of 0x82, giving
     * -126, so this makes the same calls as buildAuthPacket((byte) -126) followed by the text.
     */
    public final void sendString(String text) {
        Packet out = new Packet((byte) 0xE4 /*-28*/);
        try {
            out.out().writeByte(0x82 /*-126*/);
            out.out().writeUTF(text);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Send and release sit after the try rather than inside it, so they run even when a write
        // threw; the packet then carries only what was written before the failure.
        Connection.send(out);
        out.release();
    }

    /**
     * 0x98 is 152 - 256 = -104 as a byte, used here under the -30 header; sendIntPair uses -104
     * under the -28 header.
     */
    public final void sendToggleInt(int value) {
        Packet toggle = null;
        try {
            toggle = buildActionPacket((byte) 0x98 /*-104*/);
            toggle.out().writeInt(value);
            Connection.send(toggle);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            toggle.release();
        }
    }

    /**
     * 0xAE is 174 - 256 = -82; the packet carries only that sub-code.
     */
    public final void sendEmptyPacket() {
        Packet out = null;
        try {
            out = buildAuthPacket((byte) 0xAE /*-82*/);
            Connection.send(out);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            out.release();
        }
    }

    /**
     * Sub-code -94, then the text as UTF, then value as one byte.
     */
    public final void sendStringAndByte(String text, int value) {
        Packet out = null;
        try {
            out = buildAuthPacket((byte) 0xA2 /*-94*/);
            out.out().writeUTF(text);
            out.out().writeByte(value);
            Connection.send(out);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            out.release();
        }
    }

    /**
     * 0xAB is 171 - 256 = -85 under the -28 header, followed by a byte and an int; sendPing9 uses
     * -85 under the -30 header.
     */
    public final void sendByteAndInt(int a, int b) {
        Packet out = null;
        try {
            out = buildAuthPacket((byte) 0xAB /*-85*/);
            out.out().writeByte(a);
            out.out().writeInt(b);
            Connection.send(out);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            out.release();
        }
    }

    /**
     * 0xC3 is 195 - 256 = -61, under the -30 header, followed by value as an int.
     */
    public final void sendIntChecked(int value) {
        Packet out = null;
        try {
            out = buildActionPacket((byte) 0xC3 /*-61*/);
            out.out().writeInt(value);
            Connection.send(out);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            out.release();
        }
    }

    /**
     * 0x9D is 157 - 256 = -99. Each string carries its own two-byte length, which is how the two
     * are delimited in the payload.
     */
    public final void sendTwoStrings(String first, String second) {
        Packet out = null;
        try {
            out = buildAuthPacket((byte) 0x9D /*-99*/);
            out.out().writeUTF(first);
            out.out().writeUTF(second);
            Connection.send(out);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            out.release();
        }
    }

    /**
     * 0xEC is 236 - 256 = -20, used as the packet's own code rather than as a sub-code under a
     * builder header.
     */
    public final void sendStringChecked(String text) {
        Packet out = null;
        try {
            out = new Packet((byte) 0xEC /*-20*/);
            out.out().writeUTF(text);
            Connection.send(out);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            out.release();
        }
    }

    /**
     * Sub-code -77 under the -30 header with no payload.
     */
    public final void sendPing8() {
        Packet packet = null;
        try {
            packet = buildActionPacket((byte) -77);
            Connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }

    }

    /**
     * Sub-code -93 under the -28 header then a UTF string; sendByte8 uses -93 under the -30
     * header.
     */
    public final void sendString5(String message) {
        Packet packet = null;
        try {
            packet = buildAuthPacket((byte) -93);
            packet.out().writeUTF(message);
            Connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }

    }

    /**
     * A constant 4 is written between the sub-code and action, so the payload is 122, 4, action.
     */
    public final void sendAction(byte action) {
        Packet packet = null;
        try {
            packet = buildAuthPacket((byte) 122);
            packet.out().writeByte(4);
            packet.out().writeByte(action);
            Connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }

    }

    /**
     * Only the low 8 bits of difficulty are sent, as one byte after code 16.
     */
    public final void sendInt7(int difficulty) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 16);
            packet.out().writeByte(difficulty);
            Connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }

    }

    /**
     * Sub-code -101 under the -28 header with no payload.
     */
    public final void sendQuit() {
        Packet packet = null;
        try {
            packet = buildAuthPacket((byte) -101);
            Connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }

    }

    /**
     * For orderType 1 with target rank 3 and units [A(rank 5), null, B(rank 7)] the payload is 1,
     * 3, 5, 7. Type 0 adds source.rank before target.rank; any type outside 0 to 3 sends only the
     * type byte. source is read only for type 0, so other types never touch it.
     */
    public final void sendUnitOrders(byte orderType, TreeNode source, TreeNode target, TreeNode[] units) {
        // The reset runs before the packet is built, so it happens even when sending fails.
        GameScreen2.instance.refresh();
        Packet packet = null;
        try {
            packet = new Packet((byte) 124);
            packet.out().writeByte(orderType);
            // Order types 0 and 1 carry the unit list; 2 and 3 carry only the target.
            if (orderType == 0) {
                packet.out().writeByte(source.rank);
                packet.out().writeByte(target.rank);

                for (int i = 0; i < units.length; ++i) {
                    if (units[i] != null) {
                        packet.out().writeByte(units[i].rank);
                    }
                }
            } else if (orderType == 1) {
                packet.out().writeByte(target.rank);

                for (int i = 0; i < units.length; ++i) {
                    if (units[i] != null) {
                        packet.out().writeByte(units[i].rank);
                    }
                }
            } else if (orderType == 2 || orderType == 3) {
                packet.out().writeByte(target.rank);
            }

            Connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }

    }

    /**
     * x goes out as a 4-byte int and y as one byte: x = 1000, y = 5 gives 00 00 03 E8, 05.
     */
    public final void sendCoordinates2(int x, int y) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 94);
            packet.out().writeInt(x);
            packet.out().writeByte(y);
            Connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }

    }

   /**
    * Packet 59 whose payload is only text as UTF; the packet is created and written in one
    * expression.
    */
   public final void sendText(String text) {
      Packet pkt = null;

      try {
         (pkt = new Packet((byte)59)).out().writeUTF(text);
         Connection.send(pkt);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         pkt.release();
      }

   }

   /**
    * Packet 80 with i as a 4-byte int.
    */
   public final void sendInt9(int i) {
      Packet pkt = null;

      try {
         (pkt = new Packet((byte)80)).out().writeInt(i);
         Connection.send(pkt);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         pkt.release();
      }

   }

   /**
    * Payload is canShift as one byte (1 or 0), source.index, then the index of each non-null slot
    * in order. canShift true, source index 4 and slots [C(index 9)] gives 1, 4, 9.
    */
   public final void sendSelection(TreeNode source, TreeNode[] slots, boolean canShift) {
      // The reset runs before the packet is built, so it happens even when sending fails.
      GameScreen2.instance.refresh();
      Packet pkt = null;

      try {
         pkt = new Packet((byte)21);
         pkt.out().writeBoolean(canShift);
         pkt.out().writeByte(source.index);

         for(int i = 0; i < slots.length; ++i) {
            if (slots[i] != null) {
               pkt.out().writeByte(slots[i].index);
            }
         }

         Connection.send(pkt);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         pkt.release();
      }

   }

   /**
    * If positions 3 and 5 hold codes 11 and 10, and positions 7 and 8 hold 455 and 456, the
    * payload is the index fields of positions 3, 7 and 8 in that order; the break keeps only the
    * first 10-or-11 slot. With no such slot the first loop writes nothing.
    */
   public final void sendSlots3(TreeNode[] slots) {
      Packet pkt = null;

      try {
         pkt = new Packet((byte)110);

         // the first slot with code 10 or 11, then every slot with code 455 or 456
         int i;
         // The bound is 24 rather than slots.length, so slots must hold at least 24 entries: a
         // shorter array throws ArrayIndexOutOfBoundsException, which is caught and printed and
         // nothing is sent, and entries past 24 are ignored.
         for(i = 0; i < 24; ++i) {
            TreeNode slot = slots[i];
            if (slot != null) {
               short code = slot.entry.id;
               if (code == 10 || code == 11) {
                  pkt.out().writeByte(slots[i].index);
                  break;
               }
            }
         }

         for(i = 0; i < 24; ++i) {
            TreeNode slot = slots[i];
            if (slot != null) {
               short code = slot.entry.id;
               if (code == 455 || code == 456) {
                  pkt.out().writeByte(slots[i].index);
               }
            }
         }

         Connection.send(pkt);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         pkt.release();
      }

   }

   /**
    * Sub-code -85 under the -30 header with no payload.
    */
   public final void sendPing9() {
      Packet pkt = null;

      try {
         pkt = buildActionPacket((byte) -85);
         Connection.send(pkt);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         pkt.release();
      }

   }

   /**
    * Sub-code -122 under the -29 header then the text; sendEmpty4 uses -122 under the -28 header.
    * There is no finally, so release runs only after a successful send.
    */
   public final void sendMessage2(String text) {
      try {
         Packet p = buildHandshakePacket((byte) -122);
         p.out().writeUTF(text);
         Connection.send(p);
         p.release();
      } catch (IOException e) {
         e.printStackTrace();
      }

   }

    /**
     * sendHandshake runs first, so its packet is handed to Connection.send before this one. An
     * IOException inside sendHandshake is caught there and does not stop this packet.
     */
    public final void sendAuth(String username, String password, String token) {
        sendHandshake();
        try {
            // The payload after sub-code -127 is username, password, token, two constant strings,
            // the string BlobStore returns for "random", and the byte Account.f, in that order.
            Packet w = buildHandshakePacket((byte) -127);
            w.out().writeUTF(username);
            w.out().writeUTF(password);
            w.out().writeUTF(token);
            w.out().writeUTF("");
            w.out().writeUTF("");
            w.out().writeUTF(BlobStore.readString("random"));
            w.out().writeByte(Account.f);
            Connection.send(w);
            w.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * writeShort keeps the low 16 bits, so 70000 would go out as 70000 - 65536 = 4464.
     */
    public final void sendShort3(int value) {
        Packet w = null;
        try {
            w = new Packet((byte) 41);
            w.out().writeShort(value);
            Connection.send(w);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            w.release();
        }
    }

    /**
     * Sends sub-code -112 under the -28 header with no further payload.
     */
    public final void flush() {
        Packet w = null;
        try {
            w = buildAuthPacket((byte) -112);
            Connection.send(w);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            w.release();
        }
    }

    /**
     * Seven UTF strings in parameter order after code 123. A null argument throws
     * NullPointerException from writeUTF, which is caught and printed, and nothing is sent.
     */
    public final void sendDetails(String deviceId, String a, String b, String c, String android, String sdkInt, String version) {
        try {
            Packet w = new Packet((byte) 123);
            w.out().writeUTF(deviceId);
            w.out().writeUTF(a);
            w.out().writeUTF(b);
            w.out().writeUTF(c);
            w.out().writeUTF(android);
            w.out().writeUTF(sdkInt);
            w.out().writeUTF(version);
            Connection.send(w);
            w.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Like sendBytesAndShort but the optional field is an int: action 2 with targetX 1 gives just
     * 02, while targetX 7 gives 02 00 00 00 07. The screen refresh runs before any of this.
     */
    public final void sendValue(int action, int targetX) {
        GameScreen2.instance.refresh();
        Packet w = null;
        try {
            w = new Packet((byte) 14);
            w.out().writeByte(action);
            // the int is only sent for values above 1
            if (targetX > 1) {
                w.out().writeInt(targetX);
            }
            Connection.send(w);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            w.release();
        }
    }

    /**
     * Sub-code -79 under the -30 header then an int; flushPending uses -79 under the -28 header.
     */
    public final void sendInt11(int value) {
        Packet w = null;
        try {
            w = buildActionPacket((byte) -79);
            w.out().writeInt(value);
            Connection.send(w);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            w.release();
        }
    }

    /**
     * The length goes first as an int because the raw bytes carry no terminator; flags follows the
     * data. Key "k", three data bytes and flags 1 give the UTF for k, 00 00 00 03, the three
     * bytes, 01.
     */
    public final void sendBlob(String key, byte[] data, byte flags) {
        Packet w = null;
        try {
            w = buildActionPacket((byte) -67);
            w.out().writeUTF(key);
            w.out().writeInt(data.length);
            w.out().write(data);
            w.out().writeByte(flags);
            Connection.send(w);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            w.release();
        }
    }

    public final void sendString9(String value) {
        Packet w = null;
        try {
            w = buildActionPacket((byte) -83);
            w.out().writeUTF(value);
            Connection.send(w);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            w.release();
        }
    }

    /** Sends a header-only packet of type -111. */
    public final void sendPing11() {
        // The sub-code sits under the -28 header.
        Packet pb = null;
        try {
            pb = buildAuthPacket((byte) -111);
            Connection.send(pb);
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            pb.release();
        }
    }

    /** Sends packet 25: the unit count followed by one int per unit. */
    public final void sendIds(final SyncVector listUnit) {
        // The count is one byte, so a vector of 300 units is announced as 44 while all 300 ints
        // still follow.
        Packet pb = null;
        try {
            pb = new Packet((byte) 25);
            final DataOutputStream output = pb.out();
            output.writeByte(listUnit.size());
            for (int i = 0; i < listUnit.size(); i++) {
                final Unit unit = (Unit) listUnit.elementAt(i);
                // Each element is cast to Unit and its health field is what is sent; a null or
                // non-Unit element throws, the exception is caught and printed, and nothing is
                // sent.
                output.writeInt(unit.health);
            }
            Connection.send(pb);
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            pb.release();
        }
    }

    /** Sends the empty packet 56. */
    public final void sendRecords() {
        Packet pb = null;
        try {
            pb = new Packet((byte) 56);
            Connection.send(pb);
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            pb.release();
        }
    }

    /** Sends packet -109 with a one-byte payload. */
    public final void sendByte5(final int canhohinhvuong) {
        // canhohinhvuong is written as one byte after sub-code -109, keeping only its low 8 bits.
        Packet pb = null;
        try {
            pb = buildAuthPacket((byte) -109);
            final DataOutputStream output = pb.out();
            output.writeByte(canhohinhvuong);
            Connection.send(pb);
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            pb.release();
        }
    }

    /**
     * Sends the selected items and units. With both lists filled, {@code init} picks the
     * packet type:
     * <ul>
     *   <li>mode 1 → packet 4</li>
     *   <li>mode 2 → packet 73</li>
     * </ul>
     * With only items, packet 60 is sent; with only units, packet 61.
     */
    public final void sendItems(final SyncVector listItem, final SyncVector listMonster, final int init) {
        // This return comes before either list is read, so with init 0 the lists are never touched
        // and nothing is sent.
        if (init == 0) {
            return;
        }
        try {
            Packet pb = null;
            // When either list is empty the combined form is skipped. The single-list forms carry
            // no count, and with both lists empty pb stays null.
            if (listItem.size() <= 0 || listMonster.size() <= 0) {
                if (listItem.size() > 0) {
                    pb = new Packet((byte) 60);
                    for (int i = 0; i < listItem.size(); i++) {
                        final Item item = (Item) listItem.elementAt(i);
                        pb.out().writeByte(item.index);
                    }
                } else if (listMonster.size() > 0) {
                    pb = new Packet((byte) 61);
                    for (int i = 0; i < listMonster.size(); i++) {
                        final Unit unit = (Unit) listMonster.elementAt(i);
                        pb.out().writeInt(unit.health);
                    }
                }
            } else {
                switch (init) {
                    case 1:
                        pb = new Packet((byte) 4);
                        break;
                    case 2:
                        pb = new Packet((byte) 73);
                        break;
                }
                // Example: items [i(index 2), j(index 9)], units [u(health 40)], init 2 gives
                // packet 73 with 2, 2, 9, 00 00 00 28. Only the item list has a count byte, so the
                // unit ints run to the end of the payload.
                final DataOutputStream output = pb.out();
                output.writeByte(listItem.size());
                for (int i = 0; i < listItem.size(); i++) {
                    final Item item = (Item) listItem.elementAt(i);
                    output.writeByte(item.index);
                }
                // Missing units are sent as -1.
                for (int i = 0; i < listMonster.size(); i++) {
                    final Unit unit = (Unit) listMonster.elementAt(i);
                    if (unit != null) {
                        output.writeInt(unit.health);
                    } else {
                        output.writeInt(-1);
                    }
                }
            }
            // pb is null when both lists were empty, so this check is what skips the send and
            // release in that case.
            if (pb != null) {
                Connection.send(pb);
                pb.release();
            }
        } catch (Exception exception) {
            System.out.println("loi send attt " + exception.getMessage());
            exception.printStackTrace();
        }
    }

    /** Sends packet 40 with a one-short payload. */
    public final void sendShort4(final int code) {
        // Packet 40 with code as a 2-byte short, low 16 bits only.
        Packet pb = null;
        try {
            pb = new Packet((byte) 40);
            pb.out().writeShort(code);
            Connection.send(pb);
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            pb.release();
        }
    }

    /** Sends a header-only packet of type -114. */
    public final void sendEmpty2() {
        // sendRequest calls this after packet 11 when the chosen bag slot holds entry id 24.
        Packet pb = null;
        try {
            pb = buildAuthPacket((byte) -114);
            Connection.send(pb);
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            pb.release();
        }
    }

  /**
   * Sends packet 57 with no payload; no local state is changed.
   */
  public final void start()
  {
    Packet pktBuf = null;
    
    try
    {
      pktBuf = new Packet((byte)57);
      Connection.send(pktBuf);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    finally
    {
      pktBuf.release();
    }
  }
  
  /**
   * Sub-code -87 under the -30 header; sendName2 uses -87 under the -28 header.
   */
  public final void sendByte7(int valueToSend)
  {
    Packet pktBuf = null;
    
    try
    {
      pktBuf = buildActionPacket((byte)-87);
      // This value is written before send so it is part of the packet handed to Connection.
      pktBuf.out().writeByte(valueToSend);
      Connection.send(pktBuf);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    finally
    {
      pktBuf.release();
    }
  }
  
  /**
   * writeBoolean writes one byte, 1 for true and 0 for false, after sub-code -76.
   */
  public final void sendBoolean(boolean include)
  {
    Packet pktBuf = null;
    
    try
    {
      pktBuf = buildActionPacket((byte)-76);
      pktBuf.out().writeBoolean(include);
      Connection.send(pktBuf);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    finally
    {
      pktBuf.release();
    }
  }
  
  /**
   * taskId goes out as one byte after sub-code -103 under the -30 header; sendIntDirect uses -103
   * under the -28 header with an int.
   */
  public final void sendCode(int taskId)
  {
    Packet pktBuf = null;
    
    try
    {
      pktBuf = buildActionPacket((byte)-103);
      pktBuf.out().writeByte(taskId);
      Connection.send(pktBuf);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    finally
    {
      pktBuf.release();
    }
  }
  
  /**
   * Sub-code -91 under the -28 header with no payload.
   */
  public final void sendPing12()
  {
    Packet pktBuf = null;
    
    try
    {
      pktBuf = buildAuthPacket((byte)-91);
      Connection.send(pktBuf);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    finally
    {
      pktBuf.release();
    }
  }

    /**
     * Same layout as sendSlots (packet 19) and sendSlotIds (packet 126) but with code 20 and no
     * screen refresh first.
     */
    public final void sendEntries(TreeNode[] slots) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 20);
            for (int i = 0; i < slots.length; i++) {
                if (slots[i] != null) {
                    packet.out().writeByte(slots[i].index);
                }
            }
            Connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Sub-code -119 under the -28 header with no payload.
     */
    public final void sendPing7() {
        Packet packet = null;
        try {
            packet = buildAuthPacket((byte) -119);
            Connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    public final void sendRequest(int payload) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 11);
            packet.out().writeByte(payload);
            Connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
        // This runs after the packet is sent and released, whether or not sending succeeded.
        // payload indexes bagSlots directly, outside any catch, so it must lie within that array's
        // bounds. When the slot's entry id is 24, sendEmpty2 follows and Overlay.showMessage is
        // called.
        if (Unit.getInstance().bagSlots[payload] != null && Unit.getInstance().bagSlots[payload].entry.id == 24) {
            PacketSender.getInstance().sendEmpty2();
            Overlay.showMessage("");
        }
    }

    /**
     * Packet 66 with payload as a 4-byte int.
     */
    public final void sendInt6(int payload) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 66);
            packet.out().writeInt(payload);
            Connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Packet 125 carries a selector byte before the short: 1 here, 2 in sendIntShort, so one code
     * serves both and the selector tells them apart.
     */
    public final void sendShort(short payload) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 125);
            packet.out().writeByte(1);
            packet.out().writeShort(payload);
            Connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Only the low 16 bits of payload are written, so 65537 goes out as 1.
     */
    public final void sendIntShort(int payload) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 125);
            packet.out().writeByte(2);
            packet.out().writeShort(payload);
            Connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Sub-code -95 under the -28 header then a UTF string.
     */
    public final void sendString4(String payload) {
        Packet packet = null;
        try {
            packet = buildAuthPacket((byte) -95);
            packet.out().writeUTF(payload);
            Connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * The text comes before the short here; sendNamedShort2 (92) writes the short first, and
     * sendNamedShortInt (117) writes short, text, then an int.
     */
    public final void sendNamedShort(short value, String text) {
        Packet p = null;
        try {
            p = new Packet((byte) 118);
            p.out().writeUTF(text);
            p.out().writeShort(value);
            Connection.send(p);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        } finally {
            p.release();
        }
    }

    /**
     * Sub-code -104 under the -28 header, then two ints; sendToggleInt uses -104 under the -30
     * header.
     */
    public final void sendIntPair(int first, int second) {
        Packet p = null;
        try {
            p = buildAuthPacket((byte) -104);
            p.out().writeInt(first);
            p.out().writeInt(second);
            Connection.send(p);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        } finally {
            p.release();
        }
    }

    public final void sendExtendedInt(int value) {
        Packet p = null;
        try {
            // This uses the same code byte as sendMarker, -60 (0xC4 or 196 unsigned), but builds
            // the packet with buildActionPacket (-30) rather than buildAuthPacket (-28).
            p = buildActionPacket((byte) -60);
            p.out().writeInt(value);
            Connection.send(p);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        } finally {
            p.release();
        }
    }

    /**
     * Sends World.currentIndex as one byte; sendOpcode sends the same field after sub-code -72.
     */
    public final void sendMarker() {
        Packet p = null;
        try {
            p = buildAuthPacket((byte) -60);
            p.out().writeByte(World.currentIndex);
            Connection.send(p);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        } finally {
            p.release();
        }
    }

    /**
     * Sub-code -122 under the -28 header with no payload; sendMessage2 uses -122 under the -29
     * header.
     */
    public final void sendEmpty4() {
        Packet p = null;
        try {
            p = buildAuthPacket((byte) -122);
            Connection.send(p);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        } finally {
            p.release();
        }
    }

    /**
     * Sub-code -90 under the -28 header then index as an int.
     */
    public final void sendIntAlt(int index) {
        Packet p = null;
        try {
            p = buildAuthPacket((byte) -90);
            p.out().writeInt(index);
            Connection.send(p);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        } finally {
            p.release();
        }
    }

    /**
     * Sub-code -121 under the -28 header with no payload.
     */
    public final void sendPing6() {
        Packet packet = null;
        try {
            packet = buildAuthPacket((byte) -121);
            Connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Sub-code -102 under the -28 header then value as an int.
     */
    public final void sendInt5(int value) {
        Packet packet = null;
        try {
            packet = buildAuthPacket((byte) -102);
            packet.out().writeInt(value);
            Connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Packet 29 with three single bytes; sendThreeBytes2 sends three bytes after sub-code -88
     * under the -28 header.
     */
    public final void sendThreeBytes(int a, int b, int c) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 29);
            packet.out().writeByte(a);
            packet.out().writeByte(b);
            packet.out().writeByte(c);
            Connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Packet 106 with one int; beyond printing the exception there is no retry or other recovery
     * step.
     */
    public final void sendIntWithRecovery(int value) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 106);
            packet.out().writeInt(value);
            Connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Sub-code -103 under the -28 header then an int.
     */
    public final void sendIntDirect(int value) {
        Packet packet = null;
        try {
            packet = buildAuthPacket((byte) -103);
            packet.out().writeInt(value);
            Connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Packet -23 is its own code, not a builder header; the payload is only the text.
     */
    public final void sendUtfWithRecovery(String text) {
        Packet packet = null;
        try {
            packet = new Packet((byte) -23);
            packet.out().writeUTF(text);
            Connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Sub-code -65 under the -30 header then a UTF string.
     */
    public final void sendUtf2(String text) {
        Packet packet = null;
        try {
            packet = buildActionPacket((byte) -65);
            packet.out().writeUTF(text);
            Connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Packet 104 with value as a 4-byte int.
     */
    public final void sendInt12(int value) {
        Packet packet = null;

        try {
            packet = new Packet((byte) 104);
            packet.out().writeInt(value);
            Connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The packet is released whether or not the send succeeds.
            packet.release();
        }

    }

    /**
     * Sub-code -123 then three UTF strings. Only IOException is caught, and release runs only
     * after a successful send.
     */
    public final void sendStrings(String first, String second, String third) {
        try {
            Packet packet = buildAuthPacket((byte) -123);
            packet.out().writeUTF(first);
            packet.out().writeUTF(second);
            packet.out().writeUTF(third);
            Connection.send(packet);
            packet.release();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Sub-code -120 under the -28 header with no payload.
     */
    public final void sendEmpty3() {
        Packet packet = null;

        try {
            packet = buildAuthPacket((byte) -120);
            Connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }

    }

    /**
     * Packet 105 with count as a 4-byte int.
     */
    public final void sendCount(int count) {
        Packet packet = null;

        try {
            packet = new Packet((byte) 105);
            packet.out().writeInt(count);
            Connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }

    }

    /**
     * Packet 107 with value as one byte.
     */
    public final void sendByte(int value) {
        Packet packet = null;

        try {
            packet = new Packet((byte) 107);
            packet.out().writeByte(value);
            Connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }

    }

   /**
    * Overloads sendShort(short), which sends packet 125 with a selector; this one sends packet 113
    * with a plain short. An int argument picks this overload and a short argument the other, so
    * changing a caller's variable type changes the packet.
    */
   public final void sendShort(int value) {
      try {
         Packet stream = null;

         try {
            try {
               stream = new Packet((byte) 113);
               stream.out().writeShort(value);
               Connection.send(stream);
            } catch (Exception e) {
               e.printStackTrace();
            }
         } finally {
            stream.release();
         }
      } catch (Throwable e) {
         // Only throwables the inner catch lets through, such as errors or a failure in release,
         // reach here.
         throw e;
      }
   }

    /**
     * A short argument picks this overload (packet 34) and an int argument picks sendShort2(int)
     * (packet -14), so widening a caller's variable changes the packet code.
     */
    public final void sendShort2(short value) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 34);
            packet.out().writeShort(value);
            Connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Sub-code -93 under the -30 header then a byte.
     */
    public final void sendByte8(int value) {
        Packet packet = null;
        try {
            packet = buildActionPacket((byte) -93);
            packet.out().writeByte(value);
            Connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Packet 92: the short first, then the name as UTF.
     */
    public final void sendNamedShort2(short value, String name) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 92);
            packet.out().writeShort(value);
            packet.out().writeUTF(name);
            Connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Sub-code -79 under the -28 header with no payload.
     */
    public final void flushPending() {
        Packet w = null;
        try {
            w = buildAuthPacket((byte) -79);
            Connection.send(w);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            w.release();
        }
    }

    /**
     * Packet -10 with no payload; no alternative path runs on failure beyond printing.
     */
    public final void dispatchWithFallback() {
        Packet w = null;
        try {
            w = new Packet((byte) -10);
            Connection.send(w);
        } catch (Exception e2) {
            e2.printStackTrace();
        } finally {
            w.release();
        }
    }

    /**
     * writeByte keeps only the low 8 bits of s, so 300 goes out as 44.
     */
    public final void sendShort5(short s) {
        Packet w = null;
        try {
            w = new Packet((byte) 119);
            w.out().writeByte(s);
            Connection.send(w);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            w.release();
        }
    }

    /**
     * Packet 44 with i as a 4-byte int.
     */
    public final void sendIntFallback(int i) {
        Packet w = null;
        try {
            w = new Packet((byte) 44);
            w.out().writeInt(i);
            Connection.send(w);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            w.release();
        }
    }

    /**
     * Sub-code -62 under the -30 header then an int.
     */
    public final void sendInt3(int value)
    {
        Packet w = null;
        try
        {
            w = buildActionPacket((byte) -62);
            w.out().writeInt(value);
            Connection.send(w);

        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        finally
        {
            w.release();
        }
    }

    /**
     * Sub-code -72 under the -28 header then World.currentIndex as one byte.
     */
    public final void sendOpcode()
    {
        Packet w = null;
        try
        {
            w = buildAuthPacket((byte) -72);
            w.out().writeByte(World.currentIndex);
            Connection.send(w);

        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        finally
        {
            w.release();
        }
    }

	/**
	 * Packet -14 with the low 16 bits of i1.
	 */
	public final void sendShort2(final int i1) {
		Packet sendingPacket = null;
		try {
			sendingPacket = new Packet ((byte) -14);
			sendingPacket.out().writeShort(i1);
			Connection.send(sendingPacket);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			sendingPacket.release();
		}
	}

	/**
	 * Sends three bytes. Opcode -88.
	 */
	public final void sendThreeBytes2(int a1, int a2, int a3) {
		Packet sendingPacket = null;
		try {
			// Same three-byte payload as sendThreeBytes, but prefixed by the -28 header and
			// sub-code instead of code 29.
			sendingPacket = buildAuthPacket((byte) -88);
			sendingPacket.out().writeByte(a1);
			sendingPacket.out().writeByte(a2);
			sendingPacket.out().writeByte(a3);
			Connection.send(sendingPacket);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			sendingPacket.release();
		}
	}

	/**
	 * Sends a name. Opcode -87.
	 */
	public final void sendName2(final String name) {
		Packet sendingPacket = null;
		try {
			sendingPacket = buildAuthPacket((byte) -87);
			sendingPacket.out().writeUTF(name);
			Connection.send(sendingPacket);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			sendingPacket.release();
		}
	}

	/**
	 * Sends a string. Opcode -78.
	 */
	public final void sendText2(final String string) {
		Packet sendingPacket = null;
		try {
			sendingPacket = buildAuthPacket((byte) -78);
			sendingPacket.out().writeUTF(string);
			Connection.send(sendingPacket);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			sendingPacket.release();
		}
	}

	/**
	 * Releases by hand instead of in a finally: at the end after a successful send, after a caught
	 * Exception from a write or send, and before rethrowing any other Throwable. The outer catch
	 * only rethrows.
	 */
	public final void sendByteAndString(byte b, String str) {
		try {
			Packet writer = null;
			Packet created;
			try {
				created = new Packet((byte) 121);
			} catch (Exception e) {
				e.printStackTrace();
				writer.release();
				return;
			}
			try {
				created.out().writeByte(b);
				created.out().writeUTF(str);
				Connection.send(created);
			} catch (Exception e) {
				writer = created;
				e.printStackTrace();
				writer.release();
				return;
			} catch (Throwable t) {
				created.release();
				throw t;
			}
			created.release();
		} catch (Throwable t) {
			throw t;
		}
	}

	/**
	 * The screen refresh runs first. target.index is written, then the index of each item with
	 * entry id 454; with 25 such items 26 payload bytes are sent, while with 19 the player sees
	 * Strings.tooFewSelected and nothing is sent.
	 */
	public final void sendTilePieces(TreeNode target, TreeNode[] items) {
		GameScreen2.instance.refresh();
		Packet writer = null;
		try {
			try {
				writer = new Packet((byte) 112);
				writer.out().writeByte(target.index);
				int count = 0;
				for (int i = 0; i < items.length; i++) {
					TreeNode item = items[i];
					// Null entries and items whose code is not 454 are skipped, so count can be
					// lower than items.length.
					if (item != null && item.entry.id == 454) {
						writer.out().writeByte(items[i].index);
						count++;
					}
				}
				// at least 20 matching items are needed before the packet is sent
				if (count < 20) {
					GameScreen2.showMessage(Strings.tooFewSelected);
				} else {
					Connection.send(writer);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Throwable t) {
			writer.release();
			throw t;
		}
		// Reached on normal completion, including after a caught Exception; the outer catch
		// releases only for other throwables before rethrowing.
		writer.release();
	}

    public final void sendString6(String message)
    {
        Packet w = null;
        try
        {
            // 0xBA is 186 - 256 = -70 as a byte, the sub-code under the -28 header.
            w = buildAuthPacket((byte) 0xBA);
            w.out().writeUTF(message);
            Connection.send(w);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return;
        }
        finally
        {
            w.release();
        }
    }

    public final void flushQueued()
    {
        Packet w = null;
        try
        {
            // 0x24 is 36, the packet's own code, with no payload.
            w = new Packet((byte) 0x24);
            Connection.send(w);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            w.release();
        }
    }

    public final void sendControl()
    {
        Packet w = null;
        try
        {
            // 0xA8 is 168 - 256 = -88 under the -30 header; sendThreeBytes2 uses -88 under the -28
            // header.
            w = buildActionPacket((byte) 0xA8);
            Connection.send(w);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return;
        }
        finally
        {
            w.release();
        }
    }

    // Writes the id, then the number of non-null entries followed by their ids.
    public final void sendEntries(int v9dataEntriesLength, TreeNode[] v9dataEntries)
    {
        Packet w = null;
        try
        {
            // Overloads sendEntries(TreeNode[]), which sends packet 20 with neither the id nor a
            // count.
            w = new Packet((byte) 45);

            w.out().writeInt(v9dataEntriesLength);

            // The count goes before the codes, so the entries are counted in a first pass. The
            // second loop skips nulls the same way, so the count and the ids agree. For [A,
            // null, B] this writes 2, A.index, B.index.
            int count = 0;
            for (int i = 0; i < v9dataEntries.length; ++i)
                if (v9dataEntries[i] != null)
                    ++count;

            w.out().writeByte(count);

            for (int i = 0; i < v9dataEntries.length; ++i)
                if (v9dataEntries[i] != null)
                    w.out().writeByte(v9dataEntries[i].index);

            Connection.send(w);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            w.release();
        }
    }

    public final void sendByte9(int b)
    {
        Packet w = null;
        try
        {
            // Packet 17 with b as one byte.
            w = new Packet((byte) 17);
            w.out().writeByte(b);
            Connection.send(w);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            w.release();
        }
    }

    public final void sendInt10(int i)
    {
        Packet w = null;
        try
        {
            // Packet 43 with i as a 4-byte int.
            w = new Packet((byte) 43);
            w.out().writeInt(i);
            Connection.send(w);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            w.release();
        }
    }

	/**
	 * Packet 74 with Unit.getInstance().mode as one byte; it does not use the -29 header of
	 * buildHandshakePacket.
	 */
	public final void sendHandshake2() {
		Packet packet = null;
		try {
			packet = new Packet((byte) 74);
			packet.out().writeByte(Unit.getInstance().mode);
			Connection.send(packet);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			packet.release();
		}
	}

	public final void sendByte2(int value) {
		Packet packet = null;
		try {
			// Sub-code -108 under the -28 header then value as one byte.
			packet = buildAuthPacket((byte) -108);
			packet.out().writeByte(value);
			Connection.send(packet);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		} finally {
			packet.release();
		}
	}

	/**
	 * Packet -12 with value as one byte; no check runs on value before it is written.
	 */
	public final void sendByteChecked(int value) {
		Packet packet = null;
		try {
			packet = new Packet((byte) -12);
			packet.out().writeByte(value);
			Connection.send(packet);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			packet.release();
		}
	}

	public final void sendBytePair(int first, int second) {
		// The packet is created before the try, so a failure in the constructor reaches the caller
		// instead of being printed.
		Packet packet = new Packet((byte) 28);
		try {
			packet.out().writeByte(first);
			packet.out().writeByte(second);
			Connection.send(packet);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			packet.release();
		}
	}

    /**
     * Packet 65 with value as a 4-byte int.
     */
    public final void sendInt65(final int value) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 65);
            packet.out().writeInt(value);
            Connection.send(packet);
        } catch (final Exception ex) {
            ex.printStackTrace();
            return;
        } finally {
            packet.release();
        }
    }

    /**
     * Packet -22 with two UTF strings, each with its own length prefix.
     */
    public final void sendPair(final String first, final String second) {
        Packet packet = null;
        try {
            packet = new Packet((byte) -22);
            packet.out().writeUTF(first);
            packet.out().writeUTF(second);
            Connection.send(packet);
        } catch (final Exception ex) {
            ex.printStackTrace();
            return;
        } finally {
            packet.release();
        }
    }

    /** Resets the canvas, then sends the ids of all non-empty slots. */
    public final void sendSlotIds(final TreeNode[] slots) {
        // The reset happens before the packet is built, so it happens even if building
        // or sending later fails.
        GameScreen2.instance.refresh();
        Packet packet = null;
        try {
            // Same byte layout as sendSlots, under code 126.
            packet = new Packet((byte) 126);
            for (int i = 0; i < slots.length; i++) {
                if (slots[i] != null) {
                    packet.out().writeByte(slots[i].index);
                }
            }
            Connection.send(packet);
        } catch (final Exception ex) {
            ex.printStackTrace();
            return;
        } finally {
            packet.release();
        }
    }

    /**
     * Sub-code -113 under the -28 header with no payload.
     */
    public final void sendEmptyPacket2() {
        Packet packet = null;
        try {
            packet = buildAuthPacket((byte) -113);
            Connection.send(packet);
        } catch (final Exception ex) {
            ex.printStackTrace();
            return;
        } finally {
            packet.release();
        }
    }

    /** Sends both strings joined by a space, followed by a tag byte. */
    public final void sendTagged(final String first, final String second, final byte tag) {
        // First "a" and second "b" give the single string "a b"; a null argument becomes the text
        // "null" through string concatenation.
        final String joined = first + " " + second;
        Packet packet = null;
        try {
            packet = new Packet((byte) -21);
            packet.out().writeUTF(joined);
            packet.out().writeByte(tag);
            Connection.send(packet);
        } catch (final Exception ex) {
            // This catch does not print the exception, unlike the others in this class, so a
            // failure passes silently apart from the release in finally.
            return;
        } finally {
            packet.release();
        }
    }

    public final void sendEmptyNewPacket() {
        Packet packet = null;
        try {
            packet = buildAuthPacket((byte) -106);
            Connection.send(packet);
        } catch (final Exception ex) {
            ex.printStackTrace();
            return;
        } finally {
            packet.release();
        }
    }

    public final void sendInt68(final int value) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 68);
            packet.out().writeInt(value);
            Connection.send(packet);
        } catch (final Exception ex) {
            ex.printStackTrace();
            return;
        } finally {
            packet.release();
        }
    }

    /**
     * A different packet from the three-argument string overload: sub-code -124 under the -28
     * header, then name, classIndex and spriteId as single bytes.
     */
    public final void sendTagged(String name, int classIndex, int spriteId) {
        Packet packet = null;
        try {
            packet = buildAuthPacket((byte) -124);
            packet.out().writeUTF(name);
            packet.out().writeByte(classIndex);
            packet.out().writeByte(spriteId);
            Connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Packet 117: the short, the text, then slot as a 4-byte int.
     */
    public final void sendNamedShortInt(short value, String text, int slot) {
        Packet p = null;
        try {
            p = new Packet((byte) 117);
            p.out().writeShort(value);
            p.out().writeUTF(text);
            p.out().writeInt(slot);
            Connection.send(p);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            p.release();
        }
    }
}
