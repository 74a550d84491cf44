/*
 * Mutable holder of an index, starting at -1, and two flags.
 */
package game3;

public final class Toggle
{
    public int index;
    
    public boolean enabled;
    public boolean dirty;

    public Toggle()
    {
    	index = -1;
    	dirty = false;
    }
}
