/*
 * Fills a segment's # placeholder with the duration on the first call and caches the result for
 * later calls.
 */
package app.net2;

public final class DurationLabel {
    public Segment segment;

    public int duration;

    private String label;

    public final String text() {
        if (label == null) {
            Segment segment = this.segment;
            int kind = segment.kind;
            // Kinds 62, 64 and 70 divide by 1000, so 1500 prints as 1.5; other kinds print the
            // integer unchanged.
            if (kind == 62 || kind == 64 || kind == 70) {
                label = StringUtils.replace(segment.label, "#", String.valueOf(duration / 1000.0F));
            } else {
                label = StringUtils.replace(segment.label, "#", String.valueOf(duration));
            }
        }
        return label;
    }
}
