/*
 * Mutable hover flag, a selected index starting at -1, and lock flag.
 */
package app.ui;

public final class HoverState {

    public boolean hovered;
    public int selected = -1;
    public boolean locked = false;

}
