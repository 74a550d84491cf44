/*
 * Plain holder of two short arrays and a byte array, with no logic.
 */
package app.ui;

public final class DataTable
{
    public short[] shorts;
    public byte[] flags;
    public short[] extra;
}
