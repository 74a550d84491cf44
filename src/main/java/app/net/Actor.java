package app.net;

import ui.Painter;
import ui.SyncVector;

public abstract class Actor {
    /** Effects, missiles and bolts in the scene, updated and drawn each frame. */
    public static SyncVector actors = new SyncVector();
    /** Bubbles drawn over the units. */
    public static SyncVector overlays = new SyncVector();
    /** Actors that found nothing left to do; removed from actors on the next update. */
    public static SyncVector pending = new SyncVector();

    public abstract void draw(Painter g);

    public abstract void update();
}
