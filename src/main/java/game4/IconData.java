/*
 * Plain holder for one byte array and two short arrays, with no behavior.
 */
package game4;

public final class IconData {
    public byte bytes[];
    public short shorts[];
    public short extra[];
}
