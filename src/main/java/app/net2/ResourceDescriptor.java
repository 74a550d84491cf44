/*
 * Plain mutable record with public fields and no behaviour, grouping a resource's ActionSlot
 * entries.
 */
package app.net2;

public final class ResourceDescriptor
{
    public int size;
    public byte marker;
    public String name;
    public String[] labels;
    public int flags;
    public ActionSlot[] entries;
    public int offset;
}
