package app.net;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.security.Permission;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import game5.Session;

/** The version picker, the language picker and the server list, tapped through the canvas. */
class PickersTest {

	private static GameScreen2 canvas;

	@BeforeAll
	static void start() {
		canvas = Headless.canvas();
	}

	@AfterAll
	static void stop() {
		Strings.languageIndex = 0;
		Strings.applyLanguage();
		Headless.stop();
	}

	@BeforeEach
	void layOut() {
		GameScreen2.initLayers();
		GameScreen2.screenWidth = 240;
		GameScreen2.screenHeight = 320;
		GameScreen2.halfWidth = 120;
		GameScreen2.halfHeight = 160;
		GameScreen2.overlay = null;
		Headless.records();
	}

	/** A press and release at (x, y), then one tick of the canvas. */
	private static void tap(int x, int y) {
		Headless.tap(x, y);
		canvas.tick();
	}

	private static final class ExitCalled extends SecurityException {
		final int status;

		ExitCalled(int status) {
			this.status = status;
		}
	}

	@Test
	void tappingAVersionStoresItAndEndsTheProcess() {
		canvas.handleCommand(11792, null);
		SecurityManager saved = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new ExitCalled(status);
			}
		});
		ExitCalled exit;
		try {
			// The box is 170x200 at (35, 60); rows start 45 below its top, 35 apart.
			exit = assertThrows(ExitCalled.class, () -> tap(100, 60 + 45 + 2 * 35 + 5));
		} finally {
			System.setSecurityManager(saved);
		}
		assertEquals(-1, exit.status);
		assertEquals(2, BlobStore.readFirstByte("version"));
		Session.load();
		assertEquals(2, Session.version);
	}

	@Test
	void tappingTheSecondLanguageStoresAndAppliesIt() {
		Device login = GameScreen2.fontSmall;
		String title = Strings.languageTitle;
		GameScreen2.fxState.show();

		// The box is 170x175 at (35, 73); rows start 45 below its top, 35 apart.
		tap(100, 73 + 45 + 35 + 5);

		assertEquals(1, BlobStore.readFirstByte("indLanguage"));
		assertEquals(1, Strings.languageIndex);
		assertNotEquals(title, Strings.languageTitle);
		assertNotSame(login, GameScreen2.fontSmall);
		assertSame(GameScreen2.fontSmall, GameScreen2.currentScene);
	}

	@Test
	void tappingAServerSetsTheNextLoginsAddressAndStoresIt() throws Exception {
		ServerScreen screen = new ServerScreen();
		screen.show();

		Button second = buttons(screen)[1];
		tap(second.posX + 5, second.posY + 5);

		int server = Strings.serverOrder[1];
		assertEquals(Strings.serverHosts[server], Config2.serverHost);
		assertEquals(Strings.serverPorts[server], Config2.serverPort);
		assertEquals(Strings.serverFlags[server], Config2.serverFlag);
		assertEquals(server, BlobStore.readFirstByte("indServer"));
		assertSame(GameScreen2.fontSmall, GameScreen2.currentScene);
	}

	private static Button[] buttons(ServerScreen screen) throws Exception {
		Field field = ServerScreen.class.getDeclaredField("buttons");
		field.setAccessible(true);
		return (Button[]) field.get(screen);
	}

	@Test
	void serverGridHasThreeColumnsWhenTypeClientIsAboveOneElseFive() throws Exception {
		int[] order = Strings.serverOrder;
		String[] names = Strings.serverNames;
		Strings.serverOrder = new int[] { 0, 1, 2, 3, 4, 5 };
		Strings.serverNames = new String[] { "a", "b", "c", "d", "e", "f" };
		try {
			BlobStore.writeByte("typeClient", 2);
			Button[] three = buttons(new ServerScreen());
			assertEquals(three[0].posX, three[3].posX);
			assertTrue(three[3].posY > three[2].posY);

			BlobStore.writeByte("typeClient", 1);
			Button[] five = buttons(new ServerScreen());
			assertEquals(five[0].posY, five[4].posY);
			assertEquals(five[0].posX, five[5].posX);
			assertTrue(five[5].posY > five[4].posY);
		} finally {
			Strings.serverOrder = order;
			Strings.serverNames = names;
		}
	}
}
