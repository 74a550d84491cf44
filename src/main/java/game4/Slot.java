/*
 * Mutable holder for an index, an origin value that current starts from, a limit of 3 and a dirty
 * flag that starts false.
 */
package game4;

public final class Slot {
    public int limit;
    public int index;
    public int origin;
    public int current;
    public boolean dirty;

    public Slot(int index, int origin) {
        this.limit = 3;
        this.index = index;
        this.origin = origin;
        this.current = origin;
        this.dirty = false;
    }
}
