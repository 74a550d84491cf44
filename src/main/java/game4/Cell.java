package game4;

/** Holds a text, a slot reference and three integer values. */
public final class Cell
{
    public String text;
    public int index;
    public int count;
    public int level;
    public Slot2 slot;
    public Cell()
    {
        super();
        // Text starts empty rather than null; other fields default to 0/null.
        text = "";
    }
}
