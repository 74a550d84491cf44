package app.net;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.backends.headless.HeadlessApplication;

/** The saved list (record V6PKS). */
class HistoryStoreTest {

	private static HeadlessApplication app;

	@BeforeAll
	static void start() {
		app = new HeadlessApplication(new ApplicationAdapter() {
		});
	}

	@AfterAll
	static void stop() {
		app.exit();
	}

	@Test
	void anEntryAlreadyInTheListIsNotAddedOrStoredAgain() throws Exception {
		String entry = "entry " + System.nanoTime();
		int before = HistoryStore.numberedEntries().size();
		try {
			HistoryStore.add(entry);
			HistoryStore.add(entry);

			assertEquals(before + 1, HistoryStore.numberedEntries().size());
			assertEquals(before + ". " + entry, HistoryStore.numberedEntries().lastElement());
			DataInputStream record = new DataInputStream(new ByteArrayInputStream(BlobStore.readBytes("V6PKS")));
			assertEquals(before + 1, record.readInt());
		} finally {
			HistoryStore.remove(entry);
		}
	}
}
