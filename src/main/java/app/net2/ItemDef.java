/*
 * Holds one item definition: the name and description are wrapped into lines when it is built,
 * while values, costs and count are stored as given.
 */
package app.net2;

import ui.Font;

public final class ItemDef
{
    public int code;
    public String[] names;
    public String[] descriptions;
    public String[] values;
    public short[] costs;
    public short count;

    public ItemDef( byte code, String name, String description, String[] values, short[] costs, short count )
    {
        // The byte code widens to an int with its sign kept, so -1 stays -1.
        this.code = code;
        // Texts are wrapped to a width of 155.
        this.names = Font.plain.wrap( name, 155 );
        this.descriptions = Font.compact.wrap( description, 155 );
        this.values = values;
        this.costs = costs;
        this.count = count;
    }
}
