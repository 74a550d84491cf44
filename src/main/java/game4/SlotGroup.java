/*
 * Two FrameInfo arrays, null until assigned, and a size starting at zero.
 */
package game4;

public final class SlotGroup {

    public FrameInfo[] primary = null;
    public FrameInfo[] secondary = null;
    public int size = 0;

}
