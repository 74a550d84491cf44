package app.net;

import ui.Painter;

/**
 * An element of an EventDispatcher list: drawn in two passes, ticked, and dropped from the list
 * once it marks itself removable.
 */
public abstract class Element {

    public boolean removable;

    public abstract void update(Painter g, int px, int py);

    public abstract void refresh(Painter g, int px, int py);

    public abstract void tick();
}
