/*
 * Tests the commands behind a menu that arrives as a MENU message through MessageHandler: each row
 * is run the way the popup menu runs it. Any forms are typed into key by key through
 * ScaleController and confirmed with ENTER. Each test then reads, in order, what the client sent
 * to the local server that Wire.world sets up before every test. The helper menu builds the
 * packet, run selects and fires a row, fill types and confirms the open form, and shows checks the
 * text of the message dialog. The tests cover picks, unit actions, slot lists and world commands,
 * amount, code and text forms, and rejected input that sends nothing.
 */
package app.net;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import com.badlogic.gdx.Input.Keys;

import ui.SyncVector;

/**
 * The canvas's commands from a menu the server opens (MENU, through the handler): each entry run
 * as the popup menu runs it, each form filled and confirmed with fire, and what the client sends.
 */
@Timeout(20)
class CommandDispatchTest {

	/**
	 * The one canvas for the class, ticked by hand so that key presses turn into actions.
	 */
	private static GameScreen2 canvas;

	@BeforeAll
	static void start() {
		canvas = Headless.canvas();
	}

	@AfterAll
	static void stop() {
		Headless.stop();
	}

	@BeforeEach
	void world() throws Exception {
		// Restarts the world and its local server before each test, so no test reads another
		// test's messages.
		Wire.world(70, 0);
		GameScreen2.overlay = null;
		GameScreen2.currentScene = new MenuScreen();
	}

	/** The server's menu, through the handler: entries {command} or {command, value kind, value}. */
	private static void menu(Object[]... entries) throws IOException {
		// The packet is written as a count byte and then, for each entry, a label, the command
		// int, a value-kind byte, and a value whose encoding depends on the kind.
		Packet packet = new Packet((byte) MessageCodes.MENU);
		DataOutputStream out = packet.out();
		out.writeByte(entries.length);
		for (Object[] entry : entries) {
			out.writeUTF("Mục " + entry[0]);
			out.writeInt((Integer) entry[0]);
			// Entries given as just {command} default to VALUE_NONE and write no value.
			int kind = entry.length > 1 ? (Integer) entry[1] : MessageCodes.VALUE_NONE;
			out.writeByte(kind);
			// Int and unit values are both written as a 4-byte int; for example, entry(88812,
			// VALUE_UNIT, 2000) writes 88812, the kind, then 2000.
			if (kind == MessageCodes.VALUE_INT || kind == MessageCodes.VALUE_UNIT) {
				out.writeInt((Integer) entry[2]);
			} else if (kind == MessageCodes.VALUE_SHORT) {
				out.writeShort((Integer) entry[2]);
			} else if (kind == MessageCodes.VALUE_UTF) {
				out.writeUTF((String) entry[2]);
			} else if (kind == MessageCodes.VALUE_TOKENS) {
				// Token values are written as a count byte followed by one UTF string per token.
				String[] tokens = (String[]) entry[2];
				out.writeByte(tokens.length);
				for (String token : tokens) {
					out.writeUTF(token);
				}
			}
		}
		// The handler gets a new packet built from the written bytes, so it reads the payload from
		// the start rather than from the write stream.
		new MessageHandler().handle(new Packet(packet.type, packet.toByteArray()));
	}

	/** The popup menu runs its entry. */
	private static void run(int entry) {
		// Sets the popup menu's selection and then sends command 1, the same path as its centre
		// soft key.
		GameScreen2.resources.selectedIndex = entry;
		GameScreen2.resources.handleCommand(1, null);
	}

	/**
	 * Types each field of the open form (a tap on the two-field form's second field moves to
	 * it), then fire presses the form's OK.
	 */
	private static void fill(String... fields) {
		for (int i = 0; i < fields.length; i++) {
			if (i > 0) {
				// The two-field form's second field is the right-hand list panel, and a tap 5
				// pixels inside its corner moves the focus to it.
				Panel second = GameScreen2.layerB.rightList;
				Headless.tap(second.x + 5, second.y + 5);
				// Two ticks let the canvas handle the tap before typing begins.
				canvas.tick();
				canvas.tick();
			}
			for (char c : fields[i].toCharArray()) {
				// Characters go in as raw key codes, without the libGDX mapping that
				// Headless.press applies.
				ScaleController.getInstance().keyPressed(c);
			}
		}
		// ENTER is fire, and the tick that follows runs the form's OK.
		Headless.press(Keys.ENTER);
		canvas.tick();
	}

	private static Object[] entry(int command, int kind, Object value) {
		return new Object[] { command, kind, value };
	}

	/** The message dialog shows the text. */
	private static void shows(String text) throws Exception {
		// Compares the dialog's lines with those produced by showing the expected text, so the
		// wrapping does not matter; it then clears the overlay so the next row starts without a
		// dialog.
		assertSame(GameScreen2.dialog, GameScreen2.overlay);
		String[] lines = Headless.shown();
		GameScreen2.showMessage(text);
		assertArrayEquals(Headless.shown(), lines);
		GameScreen2.overlay = null;
	}

	@Test
	void travelAtTheNpcInFocusSendsItsTypeAndThePickedRows() throws Exception {
		MonsterType type = new MonsterType();
		type.id = 4;
		// A single monster type with id 4 makes the monster in focus an NPC of type 4, and that id
		// appears in each action below.
		Monster.monsterTypes = new MonsterType[] { type };
		Unit.getInstance().targetBuilding = new Monster(0, 100, 100, 0);
		// Rows 0 and 1 act directly; row 2 carries the tokens "khu", "Khu 1" and "Khu 2" and opens
		// a list of two places.
		menu(new Object[] { 88817 }, new Object[] { 88822 }, entry(88820, MessageCodes.VALUE_TOKENS, new String[] { "khu", "Khu 1", "Khu 2" }));

		run(0);
		Wire.action(4, 0, 0);
		run(1);
		Wire.action(4, 1, 0);
		// the third row opens its two places; the second is picked
		run(2);
		run(1);
		Wire.action(4, 2, 1);
	}

	@Test
	void actionsOnAUnitSendItsId() throws Exception {
		Wire.player(2000, "Ninja Đỏ", 3, 1000, 200, 100);
		menu(entry(88812, MessageCodes.VALUE_UNIT, 2000), entry(88840, MessageCodes.VALUE_UNIT, 2000), entry(88841, MessageCodes.VALUE_UNIT, 2000));
		// The sub-codes expected for the three rows, each followed by the unit id 2000.
		int[][] sent = { { -28, -102 }, { -28, -103 }, { -30, -60 } };
		for (int i = 0; i < sent.length; i++) {
			run(i);
			assertEquals(2000, Wire.next(sent[i][0], sent[i][1]).readInt());
		}
	}

	@Test
	void amountAndCodeFormsSendWhatIsTyped() throws Exception {
		Unit.getInstance().balance = 5000;
		Wire.bag(0, 16, 1).amount = 10;
		// Six rows are run in order, each with the entries of the matching row of typed; the fifth
		// row's form has two fields.
		menu(new Object[] { 88833 }, new Object[] { 88834 }, entry(88835, MessageCodes.VALUE_UTF, "0"), new Object[] { 88837 },
				entry(88838, MessageCodes.VALUE_TOKENS, new String[] { "Mã 1", "Mã 2" }), new Object[] { 88839 });
		String[][] typed = { { "300" }, { "7" }, { "4" }, { "42" }, { "123456", "654321" }, { "99" } };
		for (int i = 0; i < typed.length; i++) {
			run(i);
			fill(typed[i]);
		}
		// the price is confirmed in a dialog first
		Headless.press(Keys.ENTER);
		canvas.tick();

		assertEquals(300, Wire.next(-30, -104).readInt());
		assertEquals(7, Wire.next(106).readInt());
		DataInputStream in = Wire.next(-28, -85);
		// The row's value "0" is sent as byte 0 ahead of the typed 4.
		assertEquals(0, in.readByte());
		assertEquals(4, in.readInt());
		assertEquals(42, Wire.next(44).readInt());
		assertArrayEquals(new int[] { 123456, 654321 }, Wire.ints(Wire.next(-28, -104), 2));
		assertEquals(99, Wire.next(104).readInt());
		assertNull(GameScreen2.overlay);
	}

	@Test
	void textFormsSendWhatIsTypedWithTheEntrysValue() throws Exception {
		String[] fields = { "Tên", "Lời" };
		menu(entry(1608, MessageCodes.VALUE_TOKENS, fields), entry(16081, MessageCodes.VALUE_TOKENS, fields), entry(88816, MessageCodes.VALUE_TOKENS, fields),
				entry(1700, MessageCodes.VALUE_INT, 5), entry(888181, MessageCodes.VALUE_SHORT, 7), entry(88818, MessageCodes.VALUE_SHORT, 8),
				entry(88829, MessageCodes.VALUE_INT, 1), new Object[] { 88832 }, new Object[] { 88843 });
		for (int i = 0; i < 9; i++) {
			run(i);
			fill(i < 3 ? new String[] { "a", "b" } : new String[] { "t" + i });
		}

		// Rows 1608 and 16081 both send message -21, which joins the two fields with a space and
		// adds tag 0 or 1.
		for (int tag = 0; tag < 2; tag++) {
			DataInputStream in = Wire.next(-21);
			assertEquals("a b", in.readUTF());
			assertEquals(tag, in.readByte());
		}
		// Row 88816 sends its two fields as separate strings.
		DataInputStream in = Wire.next(-28, -99);
		assertEquals("a", in.readUTF());
		assertEquals("b", in.readUTF());
		in = Wire.next(117);
		// Row 1700 sends the short 100, the typed text and then the row's int value 5.
		assertEquals(100, in.readShort());
		assertEquals("t3", in.readUTF());
		assertEquals(5, in.readInt());
		in = Wire.next(118);
		assertEquals("t4", in.readUTF());
		assertEquals(7, in.readShort());
		in = Wire.next(92);
		// Row 88818 sends its short value 8 before the text, unlike row 888181, which sends its 7
		// after it.
		assertEquals(8, in.readShort());
		assertEquals("t5", in.readUTF());
		in = Wire.next(-28, -94);
		assertEquals("t6", in.readUTF());
		assertEquals(1, in.readByte());
		assertEquals("t7", Wire.next(24).readUTF());
		assertEquals("t8", Wire.next(-23).readUTF());
	}

	@Test
	void picksSendTheEntrysValue() throws Exception {
		menu(entry(8887, MessageCodes.VALUE_INT, 0), entry(8888, MessageCodes.VALUE_INT, 1), entry(8889, MessageCodes.VALUE_UTF, "Bob"),
				entry(8890, MessageCodes.VALUE_INT, 2), entry(88810, MessageCodes.VALUE_INT, 3), entry(88830, MessageCodes.VALUE_INT, 4),
				entry(88831, MessageCodes.VALUE_INT, 5));
		for (int i = 0; i < 7; i++) {
			run(i);
		}

		assertEquals(0, Wire.next(-30, -63).readInt());
		assertEquals(1, Wire.next(-30, -61).readInt());
		assertEquals("Bob", Wire.next(-20).readUTF());
		assertEquals(2, Wire.next(-28, -90).readInt());
		assertEquals(3, Wire.next(-28, -115).readInt());
		assertEquals(4, Wire.next(-30, -62).readInt());
		assertEquals(5, Wire.next(-30, -79).readInt());
	}

	@Test
	void slotListsSendTheBagsSlotsAndWorldCommandsActOnTheWorld() throws Exception {
		Wire.bag(0, 16, 1);
		Wire.bag(3, 17, 1);
		// Set to 2 so the assert below shows row 88815 resetting the world's index to 0.
		World.currentIndex = 2;
		menu(entry(88813, MessageCodes.VALUE_BAG, null), entry(88814, MessageCodes.VALUE_BAG, null), new Object[] { 88815 },
				entry(88819, MessageCodes.VALUE_SHORT, 3));
		for (int i = 0; i < 4; i++) {
			run(i);
		}

		DataInputStream in = Wire.next(19);
		// Both slot-list rows send the occupied bag slots, 0 and 3, each as a byte.
		assertEquals(0, in.readByte());
		assertEquals(3, in.readByte());
		in = Wire.next(20);
		assertEquals(0, in.readByte());
		assertEquals(3, in.readByte());
		assertEquals(0, World.currentIndex);
		// Row 88819 sends its short value 3 as message 40.
		assertEquals(3, Wire.next(40).readShort());
	}

	@Test
	void harmlessMistakesShowTheCasesMessageAndSendNothing() throws Exception {
		Unit.getInstance().balance = 5000;
		Wire.bag(0, 16, 1).amount = 10;
		menu(new Object[] { 88843 }, entry(88838, MessageCodes.VALUE_TOKENS, new String[] { "Mã 1", "Mã 2" }), new Object[] { 88833 },
				entry(88835, MessageCodes.VALUE_UTF, "0"));

		// Confirming 88843 with nothing typed shows the empty-input message.
		run(0);
		fill();
		shows(Strings.emptyInput);
		run(1);
		// A first code of "12" is rejected as too short before the second field is checked.
		fill("12", "654321");
		shows(Strings.tooShort);
		// Row 88835 rejects both an empty amount and 10, the whole stack of the bag item set
		// above.
		run(3);
		fill();
		shows(Strings.invalidAmount);
		run(3);
		fill("10");
		shows(Strings.invalidAmount);
		run(2);
		// 5001 is above the balance of 5000, so row 88833 writes its message to the console's last
		// line instead of opening a dialog.
		fill("5001");
		// The console's lines are private, so the last line is read by reflection.
		Field lines = ConsoleView.class.getDeclaredField("lines");
		lines.setAccessible(true);
		assertEquals(Strings.outOfRange, ((ConsoleLine) ((SyncVector) lines.get(null)).lastElement()).text);
		// None of these mistakes may send anything.
		Wire.none(300);
	}
}
