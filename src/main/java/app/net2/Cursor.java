/*
 * Plain mutable state with no behaviour: selected starts at -1 and dirty starts false.
 */
package app.net2;

public final class Cursor {
    public int selected = -1;
    public boolean dirty = false;
    public boolean enabled;
}
