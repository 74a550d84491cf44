/*
 * Binds an index to a HistoryItem taken from World.historyItems by slot, and renders that item's
 * label as text with the index substituted for '#'. describe() also appends a range whose width
 * depends on the item's position, while toText() gives only the substituted label. Both methods
 * read entry, so a SlotRef is usable only once its constructor has succeeded with a valid slot.
 */
package app.net;

public final class SlotRef {
    public HistoryItem entry;
    public int index;
    public byte kind;

    /**
     * slot must lie within World.historyItems or the lookup throws.
     */
    public SlotRef(int slot, int idx) {
        this.index = idx;
        this.entry = World.historyItems[slot];
    }

    // Fills '#' in the label with the index; grouped positions also append a range that ends at the index.
    public final String describe() {
        int pos = this.entry.position;
        int high;

        // Positions 0, 1 and 21–26 take the last branch, a span of 50 values; for example, index
        // 100 gives "(51-100)". The start is not clamped, so a small index yields a negative
        // start.
        if (pos != 0 && pos != 1 && pos != 21 && pos != 22 && pos != 23 && pos != 24 && pos != 25 && pos != 26) {
            // Positions 6–9 and 19 span 10 values; for example, index 20 gives "(11-20)".
            if (pos != 6 && pos != 7 && pos != 8 && pos != 9 && pos != 19) {
                // Positions 2–5, 10–15, 17, 18 and 20 span 5 values; for example, index 10 gives
                // "(6-10)".
                if (pos != 2 && pos != 3 && pos != 4 && pos != 5 && pos != 10 && pos != 11 && pos != 12 && pos != 13 && pos != 14
                        && pos != 15 && pos != 17 && pos != 18 && pos != 20) {
                    // Position 16 spans 3 values, so index 5 gives "(3-5)". Any other position
                    // gets no range.
                    if (pos == 16) {
                        high = this.index - 2;
                        return Utils.replaceAll(this.entry.label, "#",
                                String.valueOf(this.index))
                                        + " (" + high + "-"
                                        + this.index
                                        + ")";
                    } else {
                        return Utils.replaceAll(this.entry.label, "#", String.valueOf(this.index));
                    }
                } else {
                    high = this.index - 4;
                    return Utils.replaceAll(this.entry.label, "#",
                            String.valueOf(this.index))
                                    + " (" + high + "-"
                                    + this.index
                                    + ")";
                }
            } else {
                high = this.index - 9;
                return Utils.replaceAll(this.entry.label, "#",
                        String.valueOf(this.index))
                                + " (" + high + "-"
                                + this.index
                                + ")";
            }
        } else {
            high = this.index - 49;
            return Utils.replaceAll(this.entry.label, "#",
                    String.valueOf(this.index))
                            + " (" + high + "-"
                            + this.index
                            + ")";
        }

    }

    /**
     * Performs the same substitution as describe(), but never appends a range, whatever the
     * position.
     */
    public final String toText() {
        return Utils.replaceAll(this.entry.label, "#", String.valueOf(this.index));
    }
}
