/*
 * Tests the shared message dialog as it is opened, ticked and answered through the canvas, and the
 * dialogs the server opens with its DIALOG message, passed through MessageHandler. Those dialogs'
 * buttons send their commands to a local server. The canvas is ticked by hand after each key or
 * tap so that the input is acted on.
 */
package app.net;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.DataOutputStream;
import java.io.IOException;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.badlogic.gdx.Input.Keys;

import ui.Font;

/**
 * The shared message dialog, opened, ticked and answered through the canvas; the dialogs of the
 * server's DIALOG message through the handler, their buttons sending to a local server.
 */
class DialogTest {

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
	void clear() {
		GameScreen2.overlay = null;
		GameScreen2.currentScene = new MenuScreen();
		GameScreen2.resetPressed();
		GameScreen2.resetReleased();
	}

	@Test
	void aMessageIsWrappedToThePanelWidth() throws Exception {
		String text = "Máy chủ đang bảo trì, xin vui lòng quay lại sau ít phút nữa. Cảm ơn bạn đã kiên nhẫn chờ đợi";
		GameScreen2.showMessage(text);

		String[] lines = Headless.shown();
		// The panel width on the 480-pixel screen is 480 minus 100, which is 380 pixels for each
		// line.
		int width = GameScreen2.screenWidth - (30 * 2 + 40);
		assertTrue(lines.length > 1);
		for (String line : lines) {
			assertTrue(Font.defaultFont.stringWidth(line) <= width, line);
		}
		// Joining the lines with single spaces gives back the text, so the wrapping only breaks at
		// spaces and loses nothing.
		assertEquals(text, String.join(" ", lines));
		assertSame(GameScreen2.dialog, GameScreen2.overlay);
	}

	@Test
	void theWaitingDialogClosesItselfWhenItsTimerRunsOut() {
		GameScreen2.createOverlay();
		// The dialog is still open after 498 ticks, and the 499th tick closes it.
		for (int i = 0; i < 498; i++) {
			canvas.tick();
		}
		assertSame(GameScreen2.dialog, GameScreen2.overlay);

		canvas.tick();
		assertNull(GameScreen2.overlay);
	}

	@Test
	void fireClosesTheMessage() {
		GameScreen2.showMessage("x");
		Headless.press(Keys.ENTER);
		canvas.tick();

		assertNull(GameScreen2.overlay);
	}

	/** The server's DIALOG message of the kind, its fields written to packet.out(). */
	private static Packet dialog(int kind) throws IOException {
		Packet packet = new Packet((byte) MessageCodes.DIALOG);
		packet.out().writeByte(kind);
		return packet;
	}

	/** The message through the handler. */
	private static void receive(Packet sent) {
		// Copies the packet's bytes into a new packet, so the handler reads it from the start.
		new MessageHandler().handle(new Packet(sent.type, sent.toByteArray()));
	}

	/** A key pressed, then one tick of the canvas. */
	private static void key(int gdxKey) {
		Headless.press(gdxKey);
		canvas.tick();
	}

	@Test
	void theTextMessagesLeftButtonShowsItsFailure() throws Exception {
		Packet packet = dialog(MessageCodes.DIALOG_SMS);
		DataOutputStream out = packet.out();
		out.writeUTF("Gửi");
		out.writeUTF("Hủy");
		// The fields are the left and right labels, a short, a text and the prompt, in the order
		// the handler reads them.
		out.writeShort(8185);
		out.writeUTF("QUA");
		out.writeUTF("Gửi tin nhắn?");
		receive(packet);
		key(Keys.F1);
		// the failure comes on a later frame
		for (int i = 0; i < 100 && GameScreen2.overlay == null; i++) {
			Thread.sleep(20);
		}

		assertEquals(Strings.noteMessage, String.join(" ", Headless.shown()));
		assertSame(GameScreen2.dialog, GameScreen2.overlay);
	}

	@Test
	void theCommandDialogsOkAndTheChoicesButtonsRunTheirCommands() throws Exception {
		Wire.connect();
		Packet packet = dialog(MessageCodes.DIALOG_COMMAND);
		packet.out().writeUTF("Mở danh sách?");
		packet.out().writeInt(88811);
		receive(packet);
		key(Keys.ENTER);
		// The OK runs command 88811, which must send -28/-111 and close the dialog.
		Wire.next(-28, -111);
		assertNull(GameScreen2.overlay);

		packet = dialog(MessageCodes.DIALOG_CHOICE);
		DataOutputStream out = packet.out();
		out.writeUTF("Làm mới hay mở danh sách?");
		out.writeUTF("Làm mới");
		out.writeInt(88842);
		out.writeUTF("Danh sách");
		out.writeInt(88811);
		receive(packet);
		// F1 runs the first choice's command, 88842, and F2 runs the second, 88811.
		key(Keys.F1);
		Wire.next(-28, -91);
		key(Keys.F2);
		Wire.next(-28, -111);
		assertNull(GameScreen2.overlay);
	}

	@Test
	void aTapThatTheSceneDoesNotTakeLeavesTheServersDialogWaiting() throws Exception {
		Wire.world(70, 0);
		World.getInstance().show();
		// the footer's middle, where the scene has no button and the dialog's OK will stand
		Headless.tap(240, 305);
		// The tick handles the tap before the dialog exists, so the tap must not carry over to the
		// dialog's OK.
		canvas.tick();
		Packet packet = dialog(MessageCodes.DIALOG_COMMAND);
		packet.out().writeUTF("Mở danh sách?");
		packet.out().writeInt(88811);
		receive(packet);
		canvas.tick();
		// Nothing is sent, and the dialog stays open.
		Wire.none(300);
		assertSame(GameScreen2.dialog, GameScreen2.overlay);

		// A fresh tap at the same place now hits the dialog's OK and sends its command.
		Headless.tap(240, 305);
		canvas.tick();
		Wire.next(-28, -111);
		assertNull(GameScreen2.overlay);
	}
}
