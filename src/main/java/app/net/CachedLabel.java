/*
 * Turns a Timing's label into display text by passing it, "#" and the tick count to
 * Utils.replaceAll, then caches the result.
 */
package app.net;

public final class CachedLabel {

    public int ticks;
    public Timing timing;

    private String cachedText;

    public final String text() {
        // The text is built only once, so later changes to ticks or timing never reach the cached
        // text.
        if (cachedText == null) {
            Timing timing = this.timing;
            String label = timing.label;
            int code = timing.code;
            // these codes show the value divided by 1000
            if ((code == 62) || (code == 64) || (code == 70)) {
                // For example, 2500 ticks shows as 2.5.
                float value = ((float) ticks) / 1000.0f;
                cachedText = Utils.replaceAll(label, "#", String.valueOf(value));
            } else {
                cachedText = Utils.replaceAll(label, "#", String.valueOf(ticks));
            }
        }
        return cachedText;
    }
}
