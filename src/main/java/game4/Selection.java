package game4;

/** Selection state with an index that starts at -1. */
public final class Selection
{
    public boolean selected;
    public int selectedIndex;
    public boolean dirty;
    public Selection()
    {
        super();
        // Starts at -1, below any array index, not at 0.
        selectedIndex = -1;
        dirty = false;
    }
}
