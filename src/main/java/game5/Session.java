package game5;

import app.net.BlobStore;

/**
 * The version picked in the version menu, kept in the record "version" and used from the next
 * start: 0 "Bản Đẹp" (high density, landscape), 1 Java landscape, 2 Java portrait, 3 Java portrait
 * with the on-screen keypad.
 */
public final class Session
{
	public static int version;
	public static final Store store = new Store();

	public static void select(final int index)
	{
		version = index;
	}

	/** Reads the stored choice; a missing or unknown one gives 0. */
	public static void load()
	{
		version = BlobStore.readFirstByte("version");
		if (version < 0 || version > 3)
		{
			version = 0;
		}
	}

	public static final class Store
	{
		/** Writes the choice to its record. */
		public void close()
		{
			BlobStore.writeByte("version", version);
		}
	}
}
