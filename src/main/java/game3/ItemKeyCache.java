package game3;

/**
 * Builds a text key once by replacing each "#" in the item's code with its millis value.
 */
public final class ItemKeyCache {

	public ItemInfo info;
	public int millis;

	private String key;

	public final String getKey() {
		// The key is computed on the first call only, so later changes to info or millis do not
		// alter it.
		if (key == null) {
			ItemInfo info = this.info;
			int type = info.category;
			String code = info.code;
			// These categories show the value in seconds instead of milliseconds
			if (type == 62 || type == 64 || type == 70) {
				// For example, 1500 becomes "1.5" and 2000 becomes "2.0".
				String sec = String.valueOf(millis / 1000f);
				key = StringUtils.replaceAll(code, "#", sec);
			} else {
				key = StringUtils.replaceAll(code, "#", String.valueOf(millis));
			}
		}
		return key;
	}

}
