package app.net;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.badlogic.gdx.Input.Keys;

/**
 * The saved list (record V6PKS): filled by the left button of the save dialog that the server's
 * DIALOG message opens, emptied from the scene's menu.
 */
class HistoryStoreTest {

	private static GameScreen2 canvas;

	@BeforeAll
	static void start() {
		canvas = Headless.canvas();
	}

	@AfterAll
	static void stop() {
		Headless.stop();
	}

	/** The server's save dialog for the text, through the handler. */
	private static void saveDialog(String text) throws IOException {
		Packet packet = new Packet((byte) MessageCodes.DIALOG);
		DataOutputStream out = packet.out();
		out.writeByte(MessageCodes.DIALOG_SAVE);
		out.writeUTF("Lưu");
		out.writeUTF("Đóng");
		out.writeUTF(text);
		out.writeUTF("Lưu?");
		new MessageHandler().handle(new Packet(packet.type, packet.toByteArray()));
	}

	/** A key pressed, then one tick of the canvas. */
	private static void key(int gdxKey) {
		Headless.press(gdxKey);
		canvas.tick();
	}

	/** The count the record holds. */
	private static int stored() throws IOException {
		return new DataInputStream(new ByteArrayInputStream(BlobStore.readBytes("V6PKS"))).readInt();
	}

	@Test
	void theSaveDialogsLeftButtonStoresItsTextOnce() throws Exception {
		String entry = "entry " + System.nanoTime();
		int before = HistoryStore.numberedEntries().size();
		saveDialog(entry);
		key(Keys.F1);
		assertNull(GameScreen2.overlay);
		saveDialog(entry);
		key(Keys.F1);

		assertEquals(before + 1, HistoryStore.numberedEntries().size());
		assertEquals(before + ". " + entry, HistoryStore.numberedEntries().lastElement());
		assertEquals(before + 1, stored());
	}

	@Test
	void theMenusSavedListRemovesThePickedEntryAndItsLastRowClearsIt() throws Exception {
		World.getInstance().show();
		saveDialog("a");
		key(Keys.F1);
		saveDialog("b");
		key(Keys.F1);
		int before = HistoryStore.numberedEntries().size();

		// Menu, its third row (the saved list), then up from the first row: the last row
		// (clear all), then "b"
		key(Keys.F1);
		key(Keys.DOWN);
		key(Keys.DOWN);
		key(Keys.ENTER);
		key(Keys.UP);
		key(Keys.UP);
		key(Keys.ENTER);
		assertFalse(HistoryStore.contains("b"));
		assertTrue(HistoryStore.contains("a"));
		assertEquals(before - 1, stored());

		key(Keys.F1);
		key(Keys.DOWN);
		key(Keys.DOWN);
		key(Keys.ENTER);
		key(Keys.UP);
		key(Keys.ENTER);
		assertEquals(0, HistoryStore.numberedEntries().size());
		assertEquals(0, stored());
	}
}
