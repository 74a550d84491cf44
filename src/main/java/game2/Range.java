/*
 * Pairs a start point with an end point, and the constructor replaces the default start with the
 * given one.
 */
package game2;

public final class Range {
    public ui.Point
        start = new ui.Point(),
          end;

    public Range(ui.Point start, ui.Point end) {
        // allocated and discarded
        new ui.Point();
        this.start = start;
        this.end = end;
    }
}
