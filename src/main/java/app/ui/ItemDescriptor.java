/*
 * Mutable data record describing one item, with no behaviour of its own.
 */
package app.ui;

public final class ItemDescriptor {

    public String name;
    public int offset;
    public int length;
    public int flags;
    public String[] tags;
    public Request[] parts;
    public byte marker;

}
