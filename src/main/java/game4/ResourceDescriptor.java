/*
 * Mutable data holder for a labelled resource with Slot2 entries, names and numeric fields.
 */
package game4;

public final class ResourceDescriptor {
    public String label;
    public int index;
    public int count;
    public int size;
    public Slot2[] entries;
    public String[] names;
    public byte extra;
}
