package app.net;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;

class BlobStoreTest {

	private static HeadlessApplication app;
	private static String savedPrefix;

	@BeforeAll
	static void start() {
		app = new HeadlessApplication(new ApplicationAdapter() {
		});
		savedPrefix = BlobStore.storePrefix;
		BlobStore.storePrefix = "target/test-records/blobstore";
		Gdx.files.local(BlobStore.storePrefix).deleteDirectory();
	}

	@AfterAll
	static void stop() {
		Gdx.files.local(BlobStore.storePrefix).deleteDirectory();
		BlobStore.storePrefix = savedPrefix;
		app.exit();
	}

	@Test
	void aMissingRecordReadsAsMinusOne() {
		assertEquals(-1, BlobStore.readFirstByte("indServer"));
	}
}
