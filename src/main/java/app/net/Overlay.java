/*
 * Shows a timed, centred message panel from shared static fields, and runs an on-screen stick that
 * turns drags near the lower-left of the screen into direction key flags. setMessage and its
 * wrappers fill the message fields. tick counts the timer down and clears everything through reset
 * when it reaches zero, and draw paints the text while a message is active. Each instance keeps
 * its own stick position: updateTarget reads pointer data from GameScreen2, keeps the knob within
 * a fixed radius of its home point and sets one keyPressed and keyActive entry, chosen by the drag
 * angle.
 */
package app.net;

import ui.Font;
import ui.Painter;

public final class Overlay {

    private static String text;
    private static String subText;
    /**
     * Ticks left before reset; tick only counts down while this is positive, so a message set with
     * time 0 stays until reset is called.
     */
    private static int timer;
    /**
     * Set by showMessage and showHint; it selects the icon layout in draw and hides the panel
     * while timer is above 4990, the first ten ticks of a 5000-tick message.
     */
    public static boolean shown;
    public static boolean active;

    public int startX;
    public int startY;
    private int savedX;
    private int savedY;
    private int lastX;
    private int lastY;
    private int dx;
    private int dy;
    private int dist2;
    private int distance;
    public int anchorY;
    public int homeX;
    /**
     * Knob travel limit, and also half the side of the 56-pixel square around home that decides
     * between following the pointer and clamping to the circle.
     */
    private int radius = 28;
    private int angle;

    public boolean initialized = false;

    public static void showMessage(String msg) {
        setMessage(msg, null, 5000);
        Overlay.shown = true;
    }

    public static void setMessage(String msg, String sub, int time) {
        // A null message is ignored, so any current message and its timer are left untouched.
        if (msg != null) {
            active = true;
            text = msg;
            subText = sub;
            timer = time;
        }
    }

    public static void draw(Painter g) {
        // An override string, when set, replaces the stored text in every layout but never the
        // sub-line.
        String s = Config2.overrideText;
        String t = s != null ? s : text;

        if (!active) {
            return;
        }
        if (shown && timer > 4990) {
            return;
        }
        if (World.hudHidden) {
            return;
        }

        // The panel is always 128 by 40 and centred on halfWidth, whatever the text length.
        Panels.drawPanel(
                GameScreen2.halfWidth - 64,
                10,
                128,
                40,
                g
        );

        if (Overlay.shown) {
            // The icon sits 10 pixels left of where centred text would start, while the text
            // itself is shifted 5 pixels right.
            GameScreen2.drawIcon(
                    GameScreen2.halfWidth
                            - Font.defaultFont.stringWidth(t) / 2 - 10,
                    30,
                    g
            );

            Font.defaultFont.drawString(
                    g,
                    t,
                    GameScreen2.halfWidth + 5,
                    23,
                    2
            );

        } else if (subText != null) {

            Font.defaultFont.drawString(
                    g,
                    t,
                    GameScreen2.halfWidth,
                    18,
                    2
            );

            Font.smallFont.drawString(
                    g,
                    subText,
                    GameScreen2.halfWidth,
                    32,
                    2
            );

        } else {

            Font.defaultFont.drawString(
                    g,
                    t,
                    GameScreen2.halfWidth,
                    23,
                    2
            );
        }
    }

    public static void tick() {

        // The pre-decrement inside the check makes reset run on exactly the call that takes timer
        // from 1 to 0.
        if (timer > 0 && --timer == 0) {

            reset();
        }
    }

    public static void reset() {

        text = "";
        subText = null;
        shown = false;
        timer = 0;
        active = false;
    }

    public static void showHint() {
        setMessage(Strings.hintText, null, 5000);
        Overlay.shown = true;
    }

    // False when the recent layer positions jumped by more than 2 in both column and row.
    private static boolean isSteady() {

        if (Unit.getInstance().state == 3) {
            return true;
        }

        try {

            // Compares layer 2 with 1, then 1 with 0; a pair fails only when both column and row
            // differ by more than 2.
            for (int i = 2; i > 0; --i) {
                if (MathUtil.abs(GameScreen2.layers[i].column - GameScreen2.layers[i - 1].column) > 2
                        && MathUtil.abs(
                        GameScreen2.layers[i].row - GameScreen2.layers[i - 1].row) > 2) {

                    return false;
                }
            }

        } catch (Exception e) {

            // Any exception, such as a layers array shorter than three, is printed and the
            // positions count as steady.
            e.printStackTrace();
        }

        return true;
    }

    private static void clearFlags() {
        // These are the five keys updateTarget may set; keyActive entries are not cleared here.
        GameScreen2.keyPressed[1] = false;
        GameScreen2.keyPressed[2] = false;
        GameScreen2.keyPressed[3] = false;
        GameScreen2.keyPressed[4] = false;
        GameScreen2.keyPressed[6] = false;
    }

    // On-screen stick: maps the drag direction from the home point to direction keys.
    public final void updateTarget() {

        // Steers only while a drag is in progress and nothing is pending; otherwise it falls
        // through to send the knob home.
        if (GameScreen2.busy && !GameScreen2.pending) {

            lastX = GameScreen2.dragStartX;
            lastY = GameScreen2.dragStartY;

            // The drag must start at least 100 pixels left of the horizontal centre and in the
            // lower half of the screen.
            if (lastX <= (GameScreen2.screenWidth >> 1) - 100
                    && lastY >= GameScreen2.screenHeight >> 1) {

                if (!initialized) {

                    // The first touch puts the knob and its home at (50, screenHeight - 50).
                    startX = 50;
                    homeX = 50;
                    anchorY = GameScreen2.screenHeight - 50;
                    startY = GameScreen2.screenHeight - 50;
                }

                initialized = true;

                // Offsets come from the current pointer, not the drag start, measured from the
                // home point.
                dx = GameScreen2.lastX - homeX;
                dy = GameScreen2.lastY - anchorY;

                dist2 = (int) (Math.pow(dx, 2) + Math.pow(dy, 2));
                distance = MathUtil.isqrt(dist2);

                // Dead zone: within 4 pixels on both axes the method returns before clearing, so
                // the previous call's keys stay set.
                if (MathUtil.abs(dx) <= 4 && MathUtil.abs(dy) <= 4) {
                    return;
                }

                angle = MathUtil.angleOf(dx, dy);

                if (!GameScreen2.isPointerInside(
                        homeX - radius,
                        anchorY - radius,
                        radius << 1,
                        radius << 1)) {

                    if (distance != 0) {

                        // Projects the pointer onto the radius circle with integer division: dx
                        // 60, dy 80 gives distance 100, so startX = 60*28/100 + 50 = 66 and startY
                        // = anchorY + 22.
                        startX = dx * radius / distance + homeX;
                        startY = dy * radius / distance + anchorY;

                        savedX = startX;
                        savedY = startY;

                    } else {

                        startX = savedX;
                        startY = savedY;
                    }

                } else {

                    startX = GameScreen2.lastX;
                    startY = GameScreen2.lastY;
                }

                // Keys are cleared before one is chosen, so at most one direction is held after
                // each call.
                clearFlags();

                if (!isSteady()) {

                    clearFlags();
                    return;
                }

                // Above 340 through 360, or above 0 through 90, presses key 6; lower bins press 3,
                // 2 and 1; above 90 through 200 presses 4; an angle of exactly 0 presses nothing.
                if (angle <= 360 && angle > 340
                        || angle > 0 && angle <= 90) {

                    World.mode = 0;
                    GameScreen2.keyPressed[6] = true;
                    GameScreen2.keyActive[6] = true;

                } else if (angle <= 340 && angle > 290) {

                    World.mode = 0;
                    GameScreen2.keyPressed[3] = true;
                    GameScreen2.keyActive[3] = true;

                } else if (angle <= 290 && angle > 250) {

                    World.mode = 0;
                    GameScreen2.keyPressed[2] = true;
                    GameScreen2.keyActive[2] = true;

                } else if (angle <= 250 && angle > 200) {

                    World.mode = 0;
                    GameScreen2.keyPressed[1] = true;
                    GameScreen2.keyActive[1] = true;

                } else if (angle <= 200 && angle > 90) {

                    World.mode = 0;
                    GameScreen2.keyPressed[4] = true;
                    GameScreen2.keyActive[4] = true;
                }

            } else {

                // Touches that start elsewhere are only logged, and the knob and keys keep their
                // state.
                System.out.println("NO");
            }

            return;
        }

        // Runs only when the knob has moved; it returns the knob home and lets the next touch
        // initialise again.
        if (startX != 50 || startY != GameScreen2.screenHeight - 50) {

            startX = 50;
            homeX = 50;
            anchorY = GameScreen2.screenHeight - 50;
            startY = GameScreen2.screenHeight - 50;

            initialized = false;
            clearFlags();
        }
    }
}
