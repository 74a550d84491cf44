/*
 * Typed range record with a start and an end.
 */
package app.ui;

public final class Position
{
    public int type;
    public int start;
    public int end;
    
    public Position(final int type, final int start, final int end) {
        this.type = type;
        this.start = start;
        this.end = end;
    }
    
    /**
     * This two-argument form leaves end at its default of 0.
     */
    public Position(final int type, final int start) {
        this.type = type;
        this.start = start;
    }
}
