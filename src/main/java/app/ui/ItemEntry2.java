/*
 * Mutable item record whose fields are all set once by the constructor.
 */
package app.ui;

public final class ItemEntry2
{
    public int code;
    public int value;
    public int id;
    public String name;
    public String description;
    public int level;
    public int amount;
    
    /**
     * The id arrives as a byte and widens to int with its sign kept, e.g. (byte)-1 is stored as
     * -1.
     */
    public ItemEntry2(final byte id, final int code, final int value, final String name, final String description, final int level, final int amount) {
        this.code = code;
        this.value = value;
        this.id = id;
        this.name = name;
        this.description = description;
        this.level = level;
        this.amount = amount;
    }
}
