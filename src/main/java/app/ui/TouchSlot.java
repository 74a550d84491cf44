/*
 * Holds a slot position with start, end and count values, all as public fields.
 */
package app.ui;

public final class TouchSlot {

    public TouchSlot() {
        x = 0;
        y = 0;
    }
    
    public TouchSlot(int x, int y) {
        this.x = x;
        this.y = y;
    }
    
    public int x;
    public int y;
    public int startX;
    public int startY;
    public int endX;
    public int count = 0;

}
