/*
 * Tests that the chat bar, opened by the world scene's chat command, sends its field to a local
 * server and then clears it, and that a second send inside a second is held back with its text
 * kept. After the wait, the held text goes out.
 */
package app.net;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/** The chat bar opened by the scene's right soft key, sending to a local server. */
@Timeout(20)
class ChatManagerTest {

	@BeforeAll
	static void start() {
		Headless.canvas();
	}

	@AfterAll
	static void stop() {
		Headless.stop();
	}

	@Test
	void sendsTheFieldAtMostOnceASecond() throws Exception {
		Wire.connect();
		World.getInstance().handleCommand(World.CHAT, null);
		ChatManager chat = ChatManager.getInstance();

		chat.flags.setText("xin chao");
		// Command 8000 is the bar's send; the text goes out as a UTF string in message 59.
		chat.handleCommand(8000, null);
		assertEquals("xin chao", Wire.next(59).readUTF());
		assertEquals("", chat.flags.getText());

		chat.flags.setText("lan nua");
		chat.handleCommand(8000, null);
		// No message may arrive within 300 ms, and the text stays in the field for a later send.
		Wire.none(300);
		assertEquals("lan nua", chat.flags.getText());

		// 300 ms plus 750 ms puts this send more than a second after the first, so it is allowed.
		Thread.sleep(750);
		chat.handleCommand(8000, null);
		assertEquals("lan nua", Wire.next(59).readUTF());
	}
}
