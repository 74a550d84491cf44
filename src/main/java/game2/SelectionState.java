/*
 * Holds a dirty flag, an active flag and a selected index starting at -1.
 */
package game2;

public final class SelectionState {
    public boolean dirty = false;
    public boolean active;
    public int selected = -1;

}
