/*
 * Tracks touch scrolling of a list or grid inside a rectangular region, where the horizontal flag
 * chooses whether the Y coordinate drives position and smoothPosition or the X coordinate drives
 * target and offset. Each frame, computeState reads the shared BackgroundScene touch fields to
 * drag the content, detect taps and held presses that pick an item index, and start a fling, and
 * it reports the result in a Toggle. animate then advances any fling and eases the drawn values
 * (smoothPosition, offset) toward their goals (position, target). drawFrame and drawFrameAt clip
 * the painter and shift it by the drawn values. configure must run before scrolling to set the
 * region, item size and scroll limits.
 */
package game3;

import ui.Painter;

public final class ScrollSnapper {

    private static ScrollSnapper instance;
    /**
     * Goal scroll value on the Y-driven path; it is always clamped to 0..limitPosition, and
     * smoothPosition eases toward it.
     */
    private int position;


    /**
     * offset and smoothPosition are the values actually drawn; during a drag they may pass the
     * limits, which gives the overscroll effect.
     */
    public int offset;
    public int smoothPosition;
    private int offsetVelocity, smoothVelocity;
    /**
     * Low four bits carried between easing steps, so gaps too small to move a whole pixel still
     * close over several frames.
     */
    private int offsetRemainder, smoothRemainder;
    /**
     * right and bottom hold the region's width and height as passed to configure, not edge
     * coordinates.
     */
    public int left;
    public int top;
    public int right;
    public int bottom;
    /**
     * Largest scroll values: content length minus visible length, never below 0.
     */
    private int limitOffset;
    private int limitPosition;
    /**
     * Counts tracked touch frames since the press began; above 5 with no movement, the press
     * counts as a hold.
     */
    private int stallCount;
    /**
     * Coordinate where the touch started; -1000 marks that a selection has already fired, so it
     * cannot fire again.
     */
    private int lastSample;
    private boolean tracking;
    /**
     * True when the touch landed during a fling; such a touch only stops the fling and neither
     * selects nor flings.
     */
    private boolean wasMoving;
    /**
     * Fling speed scaled by 100, so 1000 moves 10 pixels per frame.
     */
    private int velocity;
    /**
     * Index of the picked item, or -1 when nothing is picked.
     */
    private int targetIndex;
    public int itemSize;

    /**
     * Columns per row; above 1, the Y path maps a touch to row * span + col.
     */
    private int span;
    private int target;

    /**
     * Last three touch coordinates on the active axis, newest first, used for the fling speed.
     */
    private int[] history = new int[3];
    private boolean horizontal = true;


    public static ScrollSnapper getInstance() {
        if (instance == null) {
            instance = new ScrollSnapper();
        }
        return instance;
    }

    /**
     * Sets the goal so the given scroll value ends up centred: with bottom 200 and itemSize 40,
     * 300 gives position 300 - 80 = 220 before clamping. Only the goal changes; animate eases the
     * drawn value.
     */
    public final void setPosition(int scrollPosition) {
        if (horizontal) {
            position = scrollPosition - (this.bottom - this.itemSize) / 2;
            if (position < 0) position = 0;
            if (position > limitPosition) position = limitPosition;
        } else {
            target = scrollPosition - (this.right - itemSize) / 2;
            if (target < 0) target = 0;
            if (target > limitOffset) target = limitOffset;
        }
    }

    /**
     * Only the active axis's limit is recomputed: 10 items of size 40 in a height of 200 give
     * limitPosition 200, and a list shorter than the view gives 0.
     */
    public final void configure(int itemCount, int size, int startX, int startY, int width, int height, boolean horizontalAxis, int spacing) {
        left = startX;
        top = startY;
        itemSize = size;
        right = width;
        bottom = height;
        horizontal = horizontalAxis;
        span = spacing;

        if (horizontal) {
            limitPosition = itemCount * size - height;
        } else {
            limitOffset = itemCount * size - width;
        }

        if (limitPosition < 0) limitPosition = 0;
        if (limitOffset < 0) limitOffset = 0;
    }

    /**
     * Clips to the configured region, undoes the painter's current offsets, then shifts by the
     * drawn scroll values, so content drawn in list coordinates appears scrolled.
     */
    public final void drawFrame(Painter painter) {
        painter.setClip(left, top, right, bottom - 1);
        painter.translate(-painter.getOffsetX(), -painter.getScaledValue());
        painter.translate(-offset, -smoothPosition);
    }

    /**
     * Same as drawFrame but clips to the given rectangle instead of the configured region.
     */
    public final void drawFrameAt(Painter painter, int x, int y, int width, int height) {
        painter.setClip(x, y, width, height - 1);
        painter.translate(-painter.getOffsetX(), -painter.getScaledValue());
        painter.translate(-offset, -smoothPosition);
    }

    /**
     * Call once per frame before animate; tracking blocks both fling and easing, so drag input is
     * applied directly here.
     */
    public final Toggle computeState() {
        if (horizontal) {
            int regionX = this.left;
            int regionY = this.top;
            int regionWidth = this.right;
            int regionHeight = this.bottom;
            boolean changed = false;
            if (BackgroundScene.dirty) {
                // A new touch inside the region starts tracking: the history is filled with the
                // current coordinate so the first delta is 0.
                if (!tracking && BackgroundScene.isTouchInside(regionX, regionY, regionWidth, regionHeight)) {
                    for (int index = 0; index < history.length; index++) {
                        history[index] = BackgroundScene.lastY;
                    }

                    lastSample = BackgroundScene.lastY;
                    tracking = true;
                    targetIndex = -1;
                    wasMoving = velocity != 0;
                    velocity = 0;
                } else if (tracking) {
                    // A hold picks an item: for example itemSize 40, span 3, target 0, touch 90
                    // right of the region and position 100 with touch 30 below the top gives col
                    // 2, row 3, index 11.
                    if (++stallCount > 5 && lastSample == BackgroundScene.lastY && !wasMoving) {
                        lastSample = -1000;
                        if (span > 1) {
                            int columns = itemSize;
                            int col = (target + BackgroundScene.lastX - regionX) / columns;
                            int row = (position + BackgroundScene.lastY - regionY) / columns;
                            targetIndex = row * span + col;
                        } else {
                            targetIndex = (position + BackgroundScene.lastY - regionY) / itemSize;
                        }
                    }

                    // Any movement since the last frame cancels a pending pick, so a drag never
                    // selects.
                    int delta = BackgroundScene.lastY - history[0];
                    if (delta != 0 && targetIndex != -1) {
                        targetIndex = -1;
                    }

                    for (int index = history.length - 1; index > 0; index--) {
                        history[index] = history[index - 1];
                    }

                    history[0] = BackgroundScene.lastY;
                    position -= delta;
                    if (position < 0) position = 0;
                    if (position > limitPosition) position = limitPosition;
                    // Dragging past either end moves at half speed
                    smoothPosition = smoothPosition - (smoothPosition < 0 || smoothPosition > limitPosition ? delta / 2 : delta);
                }
            }

            // The event is consumed and the gesture ends; dirty stays true when a tap or an
            // earlier hold picked an item.
            if (BackgroundScene.isDown && tracking) {
                int delta = BackgroundScene.lastY - history[0];
                BackgroundScene.isDown = false;
                changed = true;
                // A tap must stay within 20 of both the last frame and the start point; lastSample
                // is -1000 after a hold, so a hold never also counts as a tap.
                if (Geometry.distance(delta) < 20 && Geometry.distance(BackgroundScene.lastY - lastSample) < 20 && !wasMoving) {
                    velocity = 0;
                    // Freezes the goal at the drawn value so the content stops where it is shown.
                    position = smoothPosition;
                    lastSample = -1000;
                    if (span > 1) {
                        int columns = itemSize;
                        int col = (target + BackgroundScene.lastX - regionX) / columns;
                        int row = (position + BackgroundScene.lastY - regionY) / columns;
                        targetIndex = row * span + col;
                    } else {
                        targetIndex = (position + BackgroundScene.lastY - regionY) / itemSize;
                    }

                    stallCount = 0;
                } else if (targetIndex != -1 && stallCount > 5) {
                    stallCount = 0;
                } else {
                    if (targetIndex == -1 && !wasMoving) {
                        // A release in overscroll sets the goal to the nearest limit, and animate
                        // eases the content back.
                        if (smoothPosition < 0) {
                            position = 0;
                        } else if (smoothPosition > limitPosition) {
                            position = limitPosition;
                        } else {
                            // The three differences telescope to the current coordinate minus
                            // history[2], the movement over the last three frames.
                            int speed = BackgroundScene.lastY - history[0] + (history[0] - history[1]) + (history[1] - history[2]);
                            // The speed only triggers a fling beyond ±10, and the fling is always
                            // a fixed ±1000 opposite to the finger's motion; slower releases give
                            // 0.
                            velocity = -(speed > 10 ? 10 : (speed < -10 ? -10 : 0)) * 100;
                        }
                    }
                    changed = false;
                }

                tracking = false;
                stallCount = 0;
                BackgroundScene.isDown = false;
            }

            Toggle result = new Toggle();
            result.index = targetIndex;
            result.dirty = changed;
            result.tracking = tracking;
            return result;
        } else {
            // Mirrors the Y path using X, target and offset; span is ignored, so a pick is always
            // a plain index.
            int regionX = this.left;
            int regionY = this.top;
            int regionWidth = this.right;
            int regionHeight = this.bottom;
            boolean changed = false;
            if (BackgroundScene.dirty) {
                if (!tracking && BackgroundScene.isTouchInside(regionX, regionY, regionWidth, regionHeight)) {
                    for (int index = 0; index < history.length; index++) {
                        history[index] = BackgroundScene.lastX;
                    }

                    lastSample = BackgroundScene.lastX;
                    tracking = true;
                    targetIndex = -1;
                    wasMoving = velocity != 0;
                    velocity = 0;
                } else if (tracking) {
                    if (++stallCount > 5 && lastSample == BackgroundScene.lastX && !wasMoving) {
                        lastSample = -1000;
                        targetIndex = (target + BackgroundScene.lastX - regionX) / itemSize;
                    }

                    int delta = BackgroundScene.lastX - history[0];
                    if (delta != 0 && targetIndex != -1) {
                        targetIndex = -1;
                    }

                    for (int index = history.length - 1; index > 0; index--) {
                        history[index] = history[index - 1];
                    }

                    history[0] = BackgroundScene.lastX;
                    target -= delta;
                    if (target < 0) target = 0;
                    if (target > limitOffset) target = limitOffset;
                    // Dragging past either end moves at half speed
                    offset -= offset < 0 || offset > limitOffset ? delta / 2 : delta;
                }
            }

            if (BackgroundScene.isDown && tracking) {
                int delta = BackgroundScene.lastX - history[0];
                BackgroundScene.isDown = false;
                changed = true;
                if (Geometry.distance(delta) < 20 && Geometry.distance(BackgroundScene.lastX - lastSample) < 20 && !wasMoving) {
                    velocity = 0;
                    target = offset;
                    lastSample = -1000;
                    targetIndex = (target + BackgroundScene.lastX - regionX) / itemSize;
                    stallCount = 0;
                } else if (targetIndex != -1 && stallCount > 5) {
                    stallCount = 0;
                } else {
                    if (targetIndex == -1 && !wasMoving) {
                        if (offset < 0) {
                            target = 0;
                        } else if (offset > limitOffset) {
                            target = limitOffset;
                        } else {
                            int speed = BackgroundScene.lastX - history[0] + (history[0] - history[1]) + (history[1] - history[2]);
                            velocity = -(speed > 10 ? 10 : (speed < -10 ? -10 : 0)) * 100;
                        }
                    }
                    changed = false;
                }

                tracking = false;
                stallCount = 0;
                BackgroundScene.isDown = false;
            }

            Toggle result = new Toggle();
            result.index = targetIndex;
            result.dirty = changed;
            result.tracking = tracking;
            return result;
        }
    }

    /**
     * Runs each frame after computeState; does nothing while a touch is being tracked.
     */
    public final void animate() {
        if (velocity != 0 && !tracking) {
            if (horizontal) {
                position += velocity / 100;
                if (position < 0) position = 0;
                else if (position > limitPosition) {
                    position = limitPosition;
                } else {
                    // Inside the limits the drawn value follows the fling directly; at a limit
                    // only the goal is clamped and easing catches up.
                    smoothPosition = position;
                }
            } else {
                target += velocity / 100;
                if (target < 0) target = 0;
                else if (target > limitOffset) {
                    target = limitOffset;
                } else {
                    offset = target;
                }
            }

            // Decays 1000, 900, 810, 729 and so on, moving 10, 9, 8, 7 pixels, and stops once the
            // magnitude drops below 100.
            velocity = velocity * 9 / 10;
            if (velocity < 100 && velocity > -100) velocity = 0;
        }

        // Ease the drawn values towards their targets in 1/16 steps
        if (offset != target && !tracking) {
            // Moves a quarter of the gap per frame: a gap of 40 gives 160, so offset gains 10. A
            // gap of 3 gives 12, which moves 0 and keeps 12, and the next frame 24 moves 1 and
            // keeps 8.
            offsetVelocity = (target - offset) << 2;
            int tmp = offsetRemainder + offsetVelocity;
            offset += tmp >> 4;
            offsetRemainder = tmp & 0xF;
        }

        if (smoothPosition != position && !tracking) {
            smoothVelocity = (position - smoothPosition) << 2;
            int tmp = smoothRemainder + smoothVelocity;
            smoothPosition += tmp >> 4;
            smoothRemainder = tmp & 0xF;
        }
    }

    /**
     * Zeroes the scroll values, easing state, limits and size; velocity, tracking, history,
     * targetIndex and the axis are left as they are, so configure must run again before use.
     */
    public final void reset() {
        target = 0;
        position = 0;
        offset = 0;
        smoothPosition = 0;
        offsetVelocity = 0;
        smoothVelocity = 0;
        offsetRemainder = 0;
        smoothRemainder = 0;
        limitOffset = 0;
        limitPosition = 0;
        right = 0;
        bottom = 0;
    }
}
