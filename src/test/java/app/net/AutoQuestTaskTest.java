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
import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;

@Timeout(30)
class AutoQuestTaskTest {

	private static HeadlessApplication app;
	private static String savedPrefix;

	private Unit me;

	@BeforeAll
	static void start() {
		app = new HeadlessApplication(new ApplicationAdapter() {
		});
		savedPrefix = BlobStore.storePrefix;
		BlobStore.storePrefix = "target/test-records/quest";
		BlobStore.writeString("random", "r");
	}

	@AfterAll
	static void stop() {
		Gdx.app = app;
		Gdx.files.local(BlobStore.storePrefix).deleteDirectory();
		BlobStore.storePrefix = savedPrefix;
		app.exit();
	}

	/** Makes the program believe it runs on a phone. */
	private static void onMobile() {
		Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(), new Class<?>[] { Application.class },
				(proxy, method, args) -> method.getName().equals("getType") ? ApplicationType.Android : method.invoke(app, args));
	}

	@BeforeEach
	void task() throws Exception {
		Gdx.app = app;
		Wire.connect();
		me = Wire.world(20, 0);
		me.hair = new ItemData((byte) 0, "", "", new String[] { "a", "b", "c" }, new short[3], (short) 0);
	}

	@Test
	void onAPhoneItLogsInAgainAsTheQuestNameAtStep3Once() throws Exception {
		onMobile();
		AutoQuestTask quest = new AutoQuestTask("alt");
		me.rank = 3;

		quest.refresh();

		Wire.next(-29, -125);
		DataInputStream in = Wire.next(-29, -127);
		assertEquals("alt", in.readUTF());
		assertEquals("PASSWORD_PLACEHOLDER", in.readUTF());
		assertEquals("", in.readUTF());
		quest.refresh();
		Wire.none(300);
	}

	@Test
	void offAPhoneItNeverLogsIn() throws Exception {
		AutoQuestTask quest = new AutoQuestTask("alt");
		me.rank = 3;

		quest.refresh();

		Wire.none(300);
	}

	@Test
	void thePickerStartsItFromRank17() throws Exception {
		AutoQuestTask quest = new AutoQuestTask("alt");
		me.rank = 16;
		BotPicker.getInstance().handleCommand(2, quest);
		assertNull(BotState.running);

		me.rank = 17;
		BotPicker.getInstance().handleCommand(2, quest);
		assertSame(quest, BotState.running);
		BotState.clear();
	}
}
