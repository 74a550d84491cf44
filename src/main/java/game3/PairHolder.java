/*
 * Holds two SyncVector references; the constructor's arguments replace the initially created first
 * vector.
 */
package game3;

import ui.SyncVector;

public final class PairHolder {
    public SyncVector first = new SyncVector();
    public SyncVector second;

    public PairHolder(SyncVector first, SyncVector second) {
        new SyncVector();
        this.first = first;
        this.second = second;
    }
}
