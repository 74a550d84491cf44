package app.net;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.DataOutputStream;
import java.io.IOException;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Messages laid out as the server stand-in sends them, through the real handler. */
class MessageHandlerTest {

	private final MessageHandler handler = new MessageHandler();

	@BeforeAll
	static void start() {
		Headless.start();
		ScaleController.getInstance();
		Strings.applyLanguage();
		Config2.load();
		GameScreen2.soundManager = new EntityUpdateParser();
	}

	@AfterAll
	static void stop() {
		Headless.stop();
	}

	/** A received message: the payload goes through the same Packet the reader builds. */
	private static Packet received(Packet sent) {
		return new Packet(sent.type, sent.toByteArray());
	}

	private static Packet characterList(String... names) throws IOException {
		Packet packet = new Packet((byte) MessageCodes.CHARACTER_LIST);
		DataOutputStream out = packet.out();
		out.writeByte(names.length);
		for (String name : names) {
			out.writeUTF(name);
			out.writeInt(1);
			out.writeUTF("Nữ");
			out.writeByte(1);
			out.writeShort(25);
			out.writeShort(0);
			out.writeShort(1);
			out.writeShort(29);
		}
		return received(packet);
	}

	@Test
	void characterListFillsTheSlotsAndShowsThem() throws IOException {
		handler.handle(characterList("Linh"));

		SaveSlotScreen screen = SaveSlotScreen.getInstance();
		assertEquals("Linh", screen.names[0]);
		assertNull(screen.names[1]);
		assertEquals(1, screen.infos[0]);
		assertEquals("Nữ", screen.details[0]);
		assertEquals(1, screen.iconIds[0]);
		assertEquals(25, screen.frameTopIdx[0]);
		assertEquals(0, screen.frameLeftIdx[0]);
		assertEquals(1, screen.frameRightIdx[0]);
		assertEquals(29, screen.frameBottomIdx[0]);
		assertSame(screen, GameScreen2.currentScene);
	}

	@Test
	void emptyListOpensCharacterCreationEvenAfterAListWithNames() throws IOException {
		handler.handle(characterList("Linh"));
		handler.handle(characterList());

		assertTrue(SaveSlotScreen.getInstance().noSaves);
		assertSame(CreateCharScreen.getInstance(), GameScreen2.currentScene);
	}

	@Test
	void slotUpdateReplacesTheSlotsAndTheCarriedItemOfThePlayer() throws IOException {
		Unit player = Unit.getInstance();
		player.health = 1010;
		EntryRegistry.register(new RegistryEntry((short) 10, (byte) 1, (byte) 2, "Kiếm gỗ", "", (byte) 1, (short) 10, (short) 1, true));
		World.historyItems = new HistoryItem[] { new HistoryItem(), new HistoryItem() };

		Packet packet = new Packet((byte) MessageCodes.SLOT_UPDATE);
		DataOutputStream out = packet.out();
		out.writeByte(0);
		out.writeInt(1010);
		out.writeShort(10);
		out.writeByte(2);
		out.writeLong(123456789L);
		out.writeByte(3);
		out.writeByte(1);
		out.writeByte(1);
		out.writeInt(50);
		for (int i = 1; i < 5; i++) {
			out.writeShort(-1);
		}
		handler.handle(received(packet));
		packet = new Packet((byte) MessageCodes.SLOT_UPDATE);
		packet.out().writeByte(1);
		packet.out().writeInt(1010);
		packet.out().writeShort(454);
		packet.out().writeByte(1);
		handler.handle(received(packet));

		TreeNode slot = player.backupSlots[0];
		assertEquals(10, slot.entry.id);
		assertEquals(2, slot.level);
		assertEquals(123456789L, slot.timestamp);
		assertEquals(3, slot.score);
		SlotRef option = (SlotRef) slot.children.elementAt(0);
		assertSame(World.historyItems[1], option.entry);
		assertEquals(50, option.index);
		assertNull(player.backupSlots[4]);
		assertEquals(454, player.carriedItem.templateId);
	}

	@Test
	void choiceListOpensWithItsItems() throws IOException {
		Packet packet = new Packet((byte) MessageCodes.CHOICE_LIST);
		DataOutputStream out = packet.out();
		out.writeInt(1);
		out.writeUTF("Sự kiện");
		out.writeUTF("Tuần này");
		out.writeUTF("Chọn một mục");
		out.writeUTF("Tất cả");
		out.writeByte(2);
		out.writeInt(7);
		out.writeUTF("Hệ thống");
		out.writeUTF("Nhận quà đăng nhập mỗi ngày.");
		out.writeShort(647);
		out.writeInt(1);
		out.writeUTF("Nhận");
		out.writeInt(8);
		out.writeUTF("Bob");
		out.writeUTF("Thách đấu lúc 20 giờ.");
		out.writeShort(643);
		out.writeInt(16);
		out.writeUTF("");
		World.currentIndex = 0;
		handler.handle(received(packet));

		World world = World.getInstance();
		assertTrue(World.visible);
		assertTrue(world.attackBonus != null);
		assertEquals("Tất cả", world.topButton.name);
		ChatMessage first = (ChatMessage) world.leftButton.data;
		assertEquals(7, first.id);
		assertEquals("Hệ thống", first.sender);
		assertEquals(647, first.colour);
		assertEquals(1, first.expiry);
		assertEquals("Nhận", first.message);
	}

	@Test
	void clanLogIsParsedIntoTheClanRecord() throws IOException {
		Packet packet = new Packet((byte) MessageCodes.CLAN_LOG);
		packet.out().writeUTF("Gia tộc Lá");
		packet.out().writeUTF("Linh,0,1500,12/05\nBob,1,500,13/05\nxx\nAn,2,20000,14/05");
		handler.handle(received(packet));

		assertEquals("Gia tộc Lá", Unit.selection.name);
		String[] lines = Unit.selection.script.split("\n");
		assertEquals(3, lines.length);
		assertTrue(lines[0].startsWith("c0Linh") && lines[0].endsWith(" 1.500 " + Strings.labels[0] + " 12/05"));
		assertTrue(lines[1].startsWith("c1Bob " + Strings.labels[2]));
		assertTrue(lines[2].startsWith("c2An " + Strings.labels[3] + " 20.000"));
	}
}
