/*
 * Tests AutoQuestTask, which is built with a quest name, on map 20 in a headless libGDX app.
 * Whether it logs in again depends on Gdx.app's type. onMobile swaps in a proxy that reports
 * Android, and the per-test setup puts the headless app back, so each test starts off a phone. The
 * last test checks that BotPicker's command 2 starts the task only once the player's rank is 17.
 */
package app.net;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.io.DataInputStream;
import java.lang.reflect.Proxy;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;

@Timeout(30)
class AutoQuestTaskTest {

	private Unit me;

	@BeforeAll
	static void start() {
		Headless.start();
	}

	@AfterAll
	static void stop() {
		// Gdx.app is restored before stopping, in case a test left the proxy in place.
		Gdx.app = Headless.app;
		Headless.stop();
	}

	/** Makes the program believe it runs on a phone. */
	private static void onMobile() {
		// Every call except getType goes on to the headless app, so the rest of the program runs
		// unchanged.
		Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(), new Class<?>[] { Application.class },
				(proxy, method, args) -> method.getName().equals("getType") ? ApplicationType.Android : method.invoke(Headless.app, args));
	}

	@BeforeEach
	void task() throws Exception {
		Gdx.app = Headless.app;
		me = Wire.world(20, 0);
		// The random record is written before each test; GameApp creates it on the first start,
		// and the login sends it.
		BlobStore.writeString("random", "r");
	}

	@Test
	void onAPhoneItLogsInAgainAsTheQuestNameAtStep3Once() throws Exception {
		onMobile();
		AutoQuestTask quest = new AutoQuestTask("alt");
		Wire.task(3);

		quest.refresh();

		// Message -29/-125 comes first. Then -29/-127 carries the quest name and two more strings,
		// the last one empty.
		Wire.next(-29, -125);
		DataInputStream in = Wire.next(-29, -127);
		assertEquals("alt", in.readUTF());
		assertEquals("PASSWORD_PLACEHOLDER", in.readUTF());
		assertEquals("", in.readUTF());
		// A second refresh at the same step sends nothing, so the login happens once.
		quest.refresh();
		Wire.none(300);
	}

	@Test
	void offAPhoneItNeverLogsIn() throws Exception {
		AutoQuestTask quest = new AutoQuestTask("alt");
		Wire.task(3);

		quest.refresh();

		Wire.none(300);
	}

	@Test
	void thePickerStartsItFromRank17() throws Exception {
		AutoQuestTask quest = new AutoQuestTask("alt");
		Wire.task(16);
		BotPicker.getInstance().handleCommand(2, quest);
		// While the player's rank is below 17, the picker leaves BotState.running null.
		assertNull(BotState.running);

		me.rank = 17;
		BotPicker.getInstance().handleCommand(2, quest);
		assertSame(quest, BotState.running);
		// Clearing BotState keeps the started task from outliving the test.
		BotState.clear();
	}
}
