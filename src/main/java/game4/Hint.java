/*
 * Shows a timed banner message at the top centre of the screen and turns presses in the lower-left
 * screen area into an on-screen stick that sets direction keys. The static side holds one shared
 * message: setMessage or showMessage fill it, tickTimer counts it down once per call and clears it
 * at zero, and render draws it. Each Hint instance keeps its own stick state, and updateTarget
 * reads BackgroundScene's pointer fields and writes its heldKeys and keyHeld arrays on every call.
 */
package game4;

import ui.Painter;
import gfx.text.Font;
import gfx.text.SubFont;

public final class Hint {
    public static boolean active;
    private static String text;
    private static String subText;
    /**
     * Countdown measured in tickTimer calls; zero means the message never expires on its own.
     */
    private static int timer;
    public static boolean visible;
    /**
     * Y coordinate of the stick centre despite the name; stepSize holds the centre's x.
     */
    public int offsetX;
    /**
     * Drawn knob position, which rests at the centre (50, screenHeight - 50) when not dragged.
     */
    public int cursorX;
    public int cursorY;
    private int lastX;
    private int lastY;
    /**
     * Last clamped knob position, reused when the distance to the centre is zero.
     */
    private int savedX;
    private int savedY;
    private int distance;
    private int deltaX;
    private int deltaY;
    private int distanceSq;
    private int angle;
    public int stepSize;
    /**
     * Stick radius in pixels; the knob follows the pointer exactly only inside the 56-by-56 square
     * around the centre.
     */
    private int radius = 28;
    public boolean dragging = false;

    public static void showMessage(String message) {
        setMessage(message, null, 5000);
        visible = true;
    }

    public static void setMessage(String text, String subText, int timer) {
        // A null text leaves the current message, timer and flags unchanged.
        if (text != null) {
            active = true;
            Hint.text = text;
            Hint.subText = subText;
            Hint.timer = timer;
        }
    }

    public static void render(Painter painter) {
        // A non-null map label replaces the stored text in every drawing branch.
        String maptext = text;
        if (GameMap.mapLabel != null) {
            maptext = GameMap.mapLabel;
        }
        // With the 5000 timer from showMessage or showIntro, the ten ticks from 5000 down to 4991
        // are skipped, so the banner appears after a short delay.
        if (!active || (visible && timer > 4990) || GameScreen2.active5) {
            return;
        }
        HudPanel.drawPanel(BackgroundScene.baseX - 64, 10, 128, 40, painter);
        if (visible) {
            // The cursor sits 10 pixels left of where text half its width wide would start,
            // leaving room before the label.
            BackgroundScene.drawCursor(BackgroundScene.baseX - (Font.stringWidth(maptext) / 2) - 10, 30, painter);
            Font.drawText(painter, maptext, BackgroundScene.baseX + 5, 23, 2);
        } else if (subText != null) {
            Font.drawText(painter, maptext, BackgroundScene.baseX, 18, 2);
            SubFont.drawText(painter, subText, BackgroundScene.baseX, 32, 2);
        } else {
            Font.drawText(painter, maptext, BackgroundScene.baseX, 23, 2);
        }
    }

    public static void showIntro() {
        setMessage(Strings.introMessage, null, 5000);
        visible = true;
    }

    public static void tickTimer() {
        // Non-positive timers are ignored, so a message set with timer 0 stays until reset is
        // called.
        if (timer > 0) {
            timer--;
            if (timer == 0) {
                reset();
            }
        }
    }

    public static void reset() {
        text = "";
        subText = null;
        visible = false;
        timer = 0;
        active = false;
    }

    private static boolean isPathClear() {
        // Bag slot state 3 bypasses the check entirely.
        if (BagSlot.getInstance().state == 3) {
            return true;
        }
        // Compares event 2 with 1, then 1 with 0; it fails only when a consecutive pair is more
        // than 2 apart in both column and row, so a pair far apart on one axis alone still passes.
        for (int i = 2; i > 0; i--) {
            try {
                if (GeoMath.abs(BackgroundScene.events[i].column - BackgroundScene.events[i - 1].column) > 2) {
                    if (GeoMath.abs(BackgroundScene.events[i].row - BackgroundScene.events[i - 1].row) > 2) {
                        return false;
                    }
                }
            } catch (Exception e) {
                // Any exception, such as a null entry or a short events array, is logged and
                // treated as a clear path.
                e.printStackTrace();
                return true;
            }
        }
        return true;
    }

    /**
     * Clears only the five direction slots the stick sets; keyHeld is left as it is.
     */
    private static void clearDirections() {
        BackgroundScene.heldKeys[1] = false;
        BackgroundScene.heldKeys[2] = false;
        BackgroundScene.heldKeys[3] = false;
        BackgroundScene.heldKeys[4] = false;
        BackgroundScene.heldKeys[6] = false;
    }

    public final void updateTarget() {
        if (BackgroundScene.pointerDown && !BackgroundScene.dirty3) {
            this.lastX = BackgroundScene.pressX;
            this.lastY = BackgroundScene.lastScore;
            // Only presses in the lower-left part of the screen steer
            if (this.lastX > (BackgroundScene.screenWidth >> 1) - 100 || this.lastY < BackgroundScene.screenHeight >> 1) {
                // Rejected presses leave the stick state and keys untouched.
                System.out.println("NO");
                return;
            }
            // A new drag recentres the stick at (50, screenHeight - 50).
            if (!this.dragging) {
                this.cursorX = 50;
                this.stepSize = 50;
                int p = BackgroundScene.screenHeight - 50;
                this.offsetX = p;
                this.cursorY = p;
            }
            this.dragging = true;
            this.deltaX = BackgroundScene.lastX - this.stepSize;
            this.deltaY = BackgroundScene.lastY - this.offsetX;
            this.distanceSq = (int) (Math.pow((double) this.deltaX, 2.0d) + Math.pow((double) this.deltaY, 2.0d));
            this.distance = GeoMath.isqrt(this.distanceSq);
            // Movement of 4 pixels or less on both axes is a dead zone: nothing changes, so
            // direction keys set earlier stay held.
            if (Math.abs(this.deltaX) > 4 || Math.abs(this.deltaY) > 4) {
                this.angle = GeoMath.angle(this.deltaX, this.deltaY);
                if (BackgroundScene.pointerInRectChecked(this.stepSize - this.radius, this.offsetX - this.radius, this.radius << 1, this.radius << 1)) {
                    this.cursorX = BackgroundScene.lastX;
                    this.cursorY = BackgroundScene.lastY;
                } else if (this.distance != 0) {
                    // Clamp the cursor to the edge of the stick's circle
                    this.cursorY = (this.radius * this.deltaY) / this.distance;
                    // With radius 28 and delta (60, 80), distance 100 gives an offset of (16, 22)
                    // after integer truncation.
                    this.cursorX = ((this.radius * this.deltaX) / this.distance) + this.stepSize;
                    this.cursorY += this.offsetX;
                    this.savedX = this.cursorX;
                    this.savedY = this.cursorY;
                } else {
                    this.cursorX = this.savedX;
                    this.cursorY = this.savedY;
                }
                clearDirections();
                if (isPathClear()) {
                    // Map the drag angle to a direction key
                    if ((this.angle <= 360 && this.angle > 340) || (this.angle > 0 && this.angle <= 90)) {
                        GameScreen2.idleTicks = 0;
                        BackgroundScene.heldKeys[6] = true;
                        BackgroundScene.keyHeld[6] = true;
                    } else if (this.angle > 290 && this.angle <= 340) {
                        GameScreen2.idleTicks = 0;
                        BackgroundScene.heldKeys[3] = true;
                        BackgroundScene.keyHeld[3] = true;
                    } else if (this.angle > 250 && this.angle <= 290) {
                        GameScreen2.idleTicks = 0;
                        BackgroundScene.heldKeys[2] = true;
                        BackgroundScene.keyHeld[2] = true;
                    } else if (this.angle > 200 && this.angle <= 250) {
                        GameScreen2.idleTicks = 0;
                        BackgroundScene.heldKeys[1] = true;
                        BackgroundScene.keyHeld[1] = true;
                    } else if (this.angle > 90 && this.angle <= 200) {
                        GameScreen2.idleTicks = 0;
                        BackgroundScene.heldKeys[4] = true;
                        BackgroundScene.keyHeld[4] = true;
                    }
                    return;
                }
                // A blocked path leaves every direction key released.
                clearDirections();
            }
        } else if (this.cursorX != 50 || this.cursorY != BackgroundScene.screenHeight - 50) {
            this.cursorX = 50;
            this.stepSize = 50;
            int p2 = BackgroundScene.screenHeight - 50;
            this.offsetX = p2;
            this.cursorY = p2;
            this.dragging = false;
            clearDirections();
        }
    }
}
