package app.net;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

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
 * DIALOG message opens.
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
}
