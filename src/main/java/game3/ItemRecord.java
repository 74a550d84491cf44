package game3;

/**
 * Holds one item's position, total, id, title, description, cost and duration as public mutable
 * fields.
 */
public final class ItemRecord {
    public int index;
    public int total;
    public int id;
    public String title;
    public String description;
    public int cost;
    public int duration;

    /**
     * The byte id widens to int with its sign kept, so a byte of -1 is stored as -1.
     */
    public ItemRecord(byte id, int index, int total, String title, String description, int cost, int duration) {
        this.index = index;
        this.total = total;
        this.id = id;
        this.title = title;
        this.description = description;
        this.cost = cost;
        this.duration = duration;
    }
}
