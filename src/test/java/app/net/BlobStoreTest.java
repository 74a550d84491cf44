/*
 * Checks in a headless app that reading the first byte of a record that does not exist gives -1.
 */
package app.net;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class BlobStoreTest {

	@BeforeAll
	static void start() {
		Headless.start();
	}

	@AfterAll
	static void stop() {
		Headless.stop();
	}

	@Test
	void aMissingRecordReadsAsMinusOne() {
		// Session.load relies on this: -1 falls outside 0..3, so the version becomes 0.
		assertEquals(-1, BlobStore.readFirstByte("indServer"));
	}
}
