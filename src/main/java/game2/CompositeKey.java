/*
 * Builds a label from a KeyPart's name and a millisecond count by passing the name, "#" and the
 * count to MenuUtils.replaceAll, then caches the result for later calls.
 */
package game2;

public final class CompositeKey {
    public KeyPart parts;
    public int millis;
    private String cachedKey;

    public final String getKey() {
        String result = cachedKey;
        if (result == null) {
            // cache the formatted key lazily
            KeyPart p = this.parts;
            int code = p.code;
            if (code == KEY_CODE_SECONDS || code == KEY_CODE_SECONDS_ALT || code == KEY_CODE_MILLIS) {
                // For example, millis 1500 with code 62 gives "1.5", while any other code would
                // insert "1500".
                float seconds = this.millis / 1000.0f; // convert to float seconds
                result = MenuUtils.replaceAll(p.name, "#", String.valueOf(seconds));
            } else {
                result = MenuUtils.replaceAll(p.name, "#", String.valueOf(this.millis));
            }
            // Once cached, later changes to parts or millis are not reflected in the returned
            // string.
            this.cachedKey = result;
        }
        return result;
    }

    // codes whose value is shown divided by 1000
    private static final int KEY_CODE_SECONDS = 62;
    private static final int KEY_CODE_MILLIS = 64;
    private static final int KEY_CODE_SECONDS_ALT = 70;
}
