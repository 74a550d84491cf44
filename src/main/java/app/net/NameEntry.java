package app.net;

/**
 * Pairs a label with two short values.
 */
public final class NameEntry {

    public short priority;

    public short rank;

    /** Text label. */
    public String label;

    public boolean visible;

    /**
     * Entries start hidden until visible is set.
     */
    public NameEntry(final String label, final short priority, final short rank) {
        this.visible = false;
        this.priority = priority;
        this.rank = rank;
        this.label = label;
    }
}
