/*
 * Turns GameState touch input into a scroll offset for one list or grid viewport, with taps,
 * long-press selection and flings. A caller sets up the viewport with startScroll, then each frame
 * calls update to read touch input and get a HoverState, advance to run fling momentum and easing,
 * and drawAt or drawRegion to clip and shift a Painter by the offset. Horizontal mode scrolls
 * targetX/currX from GameState.lastY, the other mode scrolls targetY/currY from GameState.lastX.
 * target* is where the view should settle, curr* is the drawn offset, and advance eases curr
 * toward target.
 */
package app.ui;

import ui.Painter;

public final class FlingScroller {
    /**
     * Shared by every getInstance caller, so all of them see the same scroll state.
     */
    private static FlingScroller instance;

    public int startX;
    public int startY;
    public int finalX;
    public int finalY;
    public int unitSize;
    private int targetX;
    private int targetY;
    public int currX;
    public int currY;
    private int fractionX;
    private int fractionY;
    /**
     * Low 4 bits left over from the 1/16 fixed-point easing in advance, carried into the next
     * frame so small distances still converge.
     */
    private int remainderY;
    private int remainderX;
    private int maxY;
    private int maxX;
    private int velocity;
    private boolean settled;
    /**
     * Set when a press lands while a fling is still moving; that press only stops the fling and
     * never selects or starts a new fling.
     */
    private boolean hadOverflow;
    private boolean horizontal = true;
    /**
     * Selected item index, or -1 for none; it stays in the HoverState until the next press or
     * movement clears it.
     */
    private int resultPos;
    /**
     * Touch coordinate at press time; set to -1000 once a long press or tap has used it, so the
     * long-press test cannot fire again in that press.
     */
    private int lastPos;
    /**
     * Frames counted while pressed; above 5 with no movement counts as a long press.
     */
    private int stuckCount;
    /**
     * The last three touch samples on the scroll axis, newest at index 0, used for per-frame
     * deltas and fling speed.
     */
    private int[] history = new int[3];
    /**
     * Above 1, selection is a grid index of stepCount * row + column.
     */
    private int stepCount;

    public static FlingScroller getInstance() {
        if (instance == null) {
            instance = new FlingScroller();
        }
        return instance;
    }

    /**
     * Centres an item at content coordinate p in the viewport, clamped to the scroll range.
     * Example: finalX 100, unitSize 20, p 200 gives targetX 200 - 40 = 160, then clamped to maxX.
     * advance eases curr toward it.
     */
    public final void setPosition(int p) {
        if (horizontal) {
            targetX = p - (finalX - unitSize) / 2;
            if (targetX < 0) targetX = 0;
            if (targetX > maxX) targetX = maxX;
        } else {
            targetY = p - (finalY - unitSize) / 2;
            if (targetY < 0) targetY = 0;
            if (targetY > maxY) targetY = maxY;
        }
    }

    /**
     * Only the active axis gets a new maximum; the other keeps its old value. Example: 10 columns
     * of unitSize 20 in a finalX of 100 gives maxX 100; content shorter than the viewport gives 0.
     */
    public final void startScroll(int columnCount, int unitSize, int startX, int startY, int finalY, int finalX, boolean horizontal, int stepCount) {
        this.startX = startX;
        this.startY = startY;
        this.unitSize = unitSize;
        this.finalY = finalY;
        this.finalX = finalX;
        this.horizontal = horizontal;
        this.stepCount = stepCount;
        if (horizontal) {
            maxX = columnCount * unitSize - finalX;
        } else {
            maxY = columnCount * unitSize - finalY;
        }
        if (maxX < 0) maxX = 0;
        if (maxY < 0) maxY = 0;
    }

    /**
     * Clips to the configured viewport, then translates by the Painter's scaled size and by the
     * negated currY and currX, in that order.
     */
    public final void drawAt(Painter p) {
        p.setClip(startX, startY, finalY, finalX - 1);
        p.translate(-p.getScaledWidth(), -p.getScaledHeight());
        p.translate(-currY, -currX);
    }

    public final void drawRegion(Painter p, int x, int y, int w, int h) {
        p.setClip(x, y, w, h - 1);
        p.translate(-p.getScaledWidth(), -p.getScaledHeight());
        p.translate(-currY, -currX);
    }

    /**
     * Must run once per frame before advance. A press starts inside the viewport, drags move the
     * offset, and release picks tap, held long press, snap-back or fling. The returned HoverState
     * has the selection, locked (true for a tap or a held long press on release) and pressed.
     */
    public final HoverState update() {
        boolean tapped = true;
        boolean locked = false;
        int sx = startX;
        int sy = startY;
        int fy = finalY;
        int fx = finalX;

        if (horizontal) {
            if (GameState.dragging) {
                if (!settled && GameState.isTouchInside(sx, sy, fy, fx)) {
                    for (int i = 0; i < history.length; i++) history[i] = GameState.lastY;
                    lastPos = GameState.lastY;
                    settled = true;
                    resultPos = -1;
                    // A press that stops a moving fling is marked so it cannot also select.
                    hadOverflow = (velocity != 0);
                    velocity = 0;
                } else if (settled) {
                    stuckCount++;
                    // No movement for more than 5 frames is a long press. Example: targetX 40,
                    // lastY 75, sy 15, unitSize 20 gives (40 + 60) / 20 = item 5.
                    if (stuckCount > 5 && lastPos == GameState.lastY && !hadOverflow) {
                        lastPos = -1000;
                        if (stepCount > 1) {
                            resultPos = stepCount * ((targetX + GameState.lastY - sy) / unitSize)
                                      + (targetY + GameState.lastX - sx) / unitSize;
                        } else {
                            resultPos = (targetX + GameState.lastY - sy) / unitSize;
                        }
                    }

                    int delta = GameState.lastY - history[0];
                    // Any movement cancels a selection made earlier in this press.
                    if (delta != 0 && resultPos != -1) {
                        resultPos = -1;
                    }
                    for (int i = history.length - 1; i > 0; i--) {
                        history[i] = history[i - 1];
                    }
                    history[0] = GameState.lastY;

                    targetX -= delta;
                    if (targetX < 0) targetX = 0;
                    if (targetX > maxX) targetX = maxX;
                    // curr follows the finger directly and may go past the range; past an edge it
                    // moves only half the delta, and release pulls it back.
                    currX = currX - ((currX < 0 || currX > maxX) ? delta / 2 : delta);
                }
            }

            if (GameState.dragging2 && settled) {
                int avgDelta = GameState.lastY - history[0];
                GameState.dragging2 = false;
                // a short tap selects the item under the touch point
                if (Geometry.distance(avgDelta) < 20
                    && Geometry.distance(GameState.lastY - lastPos) < 20
                    && !hadOverflow) {
                    velocity = 0;
                    targetX = currX;
                    lastPos = -1000;
                    if (stepCount > 1) {
                        resultPos = stepCount * ((targetX + GameState.lastY - sy) / unitSize)
                                  + (targetY + GameState.lastX - sx) / unitSize;
                    } else {
                        resultPos = (targetX + GameState.lastY - sy) / unitSize;
                    }
                    stuckCount = 0;
                } else {
                    // A long press that fired and is still held keeps its selection and is
                    // reported as locked.
                    if (!(resultPos != -1 && stuckCount > 5)) {
                        if (resultPos == -1 && !hadOverflow) {
                            if (currX < 0) {
                                targetX = 0;
                            } else if (currX > maxX) {
                                targetX = maxX;
                            } else {
                                // The sum telescopes to lastY - history[2], the movement over the
                                // last samples.
                                int total = GameState.lastY - history[0] + history[0] - history[1] + history[1] - history[2];
                                // Example: total 25 gives gear 10 and velocity -1000, so advance
                                // first moves targetX by -10; a total from -10 to 10 gives no
                                // fling.
                                int gear = total > 10 ? 10 : (total >= -10 ? 0 : -10);
                                velocity = -gear * 100;
                            }
                        }
                        tapped = false;
                    } else {
                        stuckCount = 0;
                    }
                }
                settled = false;
                stuckCount = 0;
                GameState.dragging2 = false;
                locked = tapped;
            }

            HoverState result = new HoverState();
            result.selected = resultPos;
            result.locked = locked;
            result.pressed = settled;
            return result;
        } else {
            if (GameState.dragging) {
                if (!settled && GameState.isTouchInside(sx, sy, fy, fx)) {
                    for (int i = 0; i < history.length; i++) history[i] = GameState.lastX;
                    lastPos = GameState.lastX;
                    settled = true;
                    resultPos = -1;
                    hadOverflow = (velocity != 0);
                    velocity = 0;
                } else if (settled) {
                    stuckCount++;
                    if (stuckCount > 5 && lastPos == GameState.lastX && !hadOverflow) {
                        lastPos = -1000;
                        // Vertical mode has no grid, so the index is the item along the drag axis
                        // only.
                        resultPos = (targetY + GameState.lastX - sx) / unitSize;
                    }

                    int delta = GameState.lastX - history[0];
                    if (delta != 0 && resultPos != -1) {
                        resultPos = -1;
                    }
                    for (int i = history.length - 1; i > 0; i--) {
                        history[i] = history[i - 1];
                    }
                    history[0] = GameState.lastX;

                    targetY -= delta;
                    if (targetY < 0) targetY = 0;
                    if (targetY > maxY) targetY = maxY;
                    currY = currY - ((currY < 0 || currY > maxY) ? delta / 2 : delta);
                }
            }

            if (GameState.dragging2 && settled) {
                int avgDelta = GameState.lastX - history[0];
                GameState.dragging2 = false;
                // a short tap selects the item under the touch point
                if (Geometry.distance(avgDelta) < 20
                    && Geometry.distance(GameState.lastX - lastPos) < 20
                    && !hadOverflow) {
                    velocity = 0;
                    int pos = currY;
                    targetY = pos;
                    lastPos = -1000;
                    resultPos = (pos + GameState.lastX - sx) / unitSize;
                    stuckCount = 0;
                } else {
                    if (!(resultPos != -1 && stuckCount > 5)) {
                        if (resultPos == -1 && !hadOverflow) {
                            if (currY < 0) {
                                targetY = 0;
                            } else if (currY > maxY) {
                                targetY = maxY;
                            } else {
                                int total = GameState.lastX - history[0] + history[0] - history[1] + history[1] - history[2];
                                int gear = total > 10 ? 10 : (total >= -10 ? 0 : -10);
                                velocity = -gear * 100;
                            }
                        }
                        tapped = false;
                    } else {
                        stuckCount = 0;
                    }
                }
                settled = false;
                stuckCount = 0;
                GameState.dragging2 = false;
                locked = tapped;
            }

            HoverState result = new HoverState();
            result.selected = resultPos;
            result.locked = locked;
            result.pressed = settled;
            return result;
        }
    }

    /**
     * Must run once per frame after update. Each step does nothing while a press is held, since
     * dragging moves curr directly then.
     */
    public final void advance() {
        int v = velocity;

        if (v != 0 && !settled) {
            if (horizontal) {
                targetX += v / 100;
                if (targetX < 0) targetX = 0;
                else if (targetX > maxX) targetX = maxX;
                else currX = targetX;
            } else {
                targetY += v / 100;
                if (targetY < 0) targetY = 0;
                else if (targetY > maxY) targetY = maxY;
                else currY = targetY;
            }

            // Speed decays by a tenth each frame, e.g. 1000, 900, 810, 729, moving 10, 9, 8, 7
            // units, and stops once under 100.
            v = v * 9 / 10;
            velocity = v;
            if (v < 100 && v > -100) velocity = 0;
        }

        // ease toward the target in fixed-point steps of 1/16
        if (currY != targetY && !settled) {
            // curr moves a quarter of the gap per frame: the gap times 4 in 1/16 units. Example:
            // gap 10 gives sub 40, curr += 2, remainder 8. A gap of -10 gives -40 >> 4 = -3 and
            // remainder 8, so the remainder stays from 0 to 15 in both directions.
            fractionY = (targetY - currY) << 2;
            int sub = remainderY + fractionY;
            currY += sub >> 4;
            remainderY = sub & 0xF;
        }

        if (currX != targetX && !settled) {
            fractionX = (targetX - currX) << 2;
            int sub = remainderX + fractionX;
            currX += sub >> 4;
            remainderX = sub & 0xF;
        }
    }

    /**
     * Clears offsets, easing remainders, bounds and viewport size but leaves velocity, press
     * state, history, start position and unitSize as they are; startScroll must be called again
     * before scrolling.
     */
    public final void reset() {
        targetY = 0;
        targetX = 0;
        currX = 0;
        currY = 0;
        fractionX = 0;
        fractionY = 0;
        remainderX = 0;
        remainderY = 0;
        maxX = 0;
        maxY = 0;
        finalX = 0;
        finalY = 0;
    }
}
