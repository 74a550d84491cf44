package app.net;

import ui.Painter;

public final class Spark {
    private static final int[] COLORS = {0xffffff, 0xffee88, 0xffaa33, 0xcc5511};
    public int life;
    private final int x;
    private final int y;
    private final int size;

    public Spark(int x, int y, int size) {
        this.x = x;
        this.y = y;
        this.size = size;
    }

    public final void update() {
        life++;
    }

    // A square that shrinks by one pixel per update and darkens from white to red.
    public final void draw(Painter g) {
        int side = size - life;
        if (side <= 0 || life >= COLORS.length) {
            return;
        }
        g.setColor(COLORS[life]);
        g.fillRect(x - side / 2, y - side / 2, side, side);
    }
}
