package app.net;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The saved list (record V6PKS). */
class HistoryStoreTest {

	@BeforeAll
	static void start() {
		Headless.start();
	}

	@AfterAll
	static void stop() {
		Headless.stop();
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
