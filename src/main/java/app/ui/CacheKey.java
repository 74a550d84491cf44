/*
 * Builds a key from a metric's label and a scale joined by '#', computed once and then cached.
 */
package app.ui;

public final class CacheKey {
    public Metric meta;
    public int scale;
    private String key;

    public final String key() {
        // Later changes to meta or scale are not reflected once the key is set.
        if (this.key == null) {
            switch (this.meta.kind) {
                // these kinds keep the scale in thousandths
                case 62, 64, 70 -> {
                    // For example, scale 1500 gives label#1.5, while other kinds keep 1500 as is.
                    float f = this.scale / 1000.0F;
                    this.key = Format.concat(this.meta.label, "#", String.valueOf(f));
                }
                default -> this.key = Format.concat(this.meta.label, "#", String.valueOf(this.scale));
            }
        }
        return this.key;
    }
}
