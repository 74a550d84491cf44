/*
 * Holds a position and a level, copying the starting level into initialLevel; count starts at 3
 * and done starts false.
 */
package app.ui;

public final class LevelEntry {

    public int count = 3;

    public int position;

    public int level;
    public int initialLevel;

    public boolean done;

    public LevelEntry(int pos, int level) {
        position = pos;
        this.level = level;
        initialLevel = level;
        done = false;
    }
}
