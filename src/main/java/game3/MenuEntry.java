/*
 * Holds a menu label, priority and index; the constructor leaves enabled false, so entries start
 * disabled.
 */
package game3;

public final class MenuEntry {
    public boolean enabled = false;
    public short priority;
    public short index;
    public String label;
    
    public MenuEntry(String label, short priority, short index) {
        this.priority = priority;
        this.index = index;
        this.label = label;
    }
}
