/*
 * Plain holder for index, offset and byte data arrays.
 */
package app.net;

public final class LookupTable {
    public short[] indices;
    public byte[] data;
    public short[] offsets;
}
