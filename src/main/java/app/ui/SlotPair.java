/*
 * Pairs two SyncVector references. The constructor replaces the default first vector with the
 * caller's.
 */
package app.ui;

import ui.SyncVector;

public final class SlotPair {

    public SyncVector first = new SyncVector();

    public SyncVector second;

    public SlotPair(SyncVector first, SyncVector second) {
        new SyncVector();
        this.first = first;
        this.second = second;
    }
}
