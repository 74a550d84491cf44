/*
 * Turns pointer drags into a scroll offset along one axis, chosen by horizontal, and reports
 * tapped or long-pressed items. configure sets the visible rect and scroll limit. advance is
 * called each frame to read GameCanvas pointer state and returns a SelectionState. animate then
 * applies fling momentum and eases the drawn offsets toward the target positions, and draw or
 * drawInRect clip and translate a Painter by those drawn offsets. Each axis keeps a clamped target
 * position and a separate display offset that may overscroll while dragging and is pulled back
 * after release.
 */
package game2;

import ui.Painter;

/**
 * Touch-driven scroller with fling momentum and tap selection of items.
 */
public final class FlingScroller {

    /**
     * Target offset for the pointerY-driven axis, clamped to 0..primaryMax wherever it is written;
     * primaryDisplay eases toward it.
     */
    private int primaryPos;
    public int secondaryDisplay;
    /**
     * Drawn offset; it follows the finger while tracking and may go below 0 or above primaryMax,
     * which is the overscroll that animate pulls back.
     */
    public int primaryDisplay;
    private int secondaryDelta;
    private int primaryDelta;
    /**
     * Low four bits of each eased step, carried to the next frame so that easing in 1/16 fixed
     * point keeps its fractions.
     */
    private int secondaryRemainder;
    private int primaryRemainder;
    public int primaryStart;
    public int secondaryStart;
    public int secondarySize;
    public int primarySize;
    /**
     * Largest target offset on the secondary axis: content length minus visible width, and never
     * negative after configure.
     */
    private int secondaryMax;
    private int primaryMax;
    /**
     * Frames counted while a press is held; after more than 5 with an unmoved pointer, the press
     * becomes a long-press selection.
     */
    private int stableFrames;
    /**
     * Pointer coordinate at press start, or -1000 once a selection has been made from it, which
     * also keeps the release from counting as a tap.
     */
    private int lastTarget;
    private boolean tracking;
    /**
     * True when the press began while a fling was still running; such a press only stops the fling
     * and never selects.
     */
    private boolean hadMomentum;
    /**
     * Fling speed in hundredths of a pixel per frame; a release sets it to -1000, 0 or 1000.
     */
    private int velocity;
    /**
     * Item picked by tap or long press, or -1 for none. It is not cleared on release, so later
     * frames keep reporting it with dirty false until a new press or a drag resets it.
     */
    private int targetIndex;
    public int itemSize;
    private int spanCount;
    private int secondaryPos;
    
    /**
     * Pointer coordinate on the last three frames, newest first; the release speed reads all
     * three.
     */
    private int[] history;
    /**
     * When true, drags follow pointerY and move the primary fields; otherwise they follow pointerX
     * and move the secondary fields.
     */
    private boolean horizontal;
    
    /**
     * Singleton instance.
     */
    private static FlingScroller instance;

    /**
     * Get singleton instance.
     */
    public static FlingScroller getInstance() {
        // Created lazily on the first call; the public constructor still allows separate
        // instances.
        if (instance == null) {
            instance = new FlingScroller();
        }
        return instance;
    }

    /**
     * Centre the scroll position on the given offset.
     */
    public final void centerOn(int index) {
        if (horizontal) {
            // The argument is combined with pixel sizes, so it is an offset along the axis;
            // subtracting half the spare room centres an item there, e.g. 500 with primarySize 300
            // and itemSize 50 gives 375 before clamping. Only the target is set, and animate eases
            // the display over to it.
            int targetY = index - (primarySize - itemSize) / 2;
            primaryPos = targetY;
            if (primaryPos < 0) {
                primaryPos = 0;
            }
            if (primaryPos > primaryMax) {
                primaryPos = primaryMax;
            }
        } else {
            int targetX = index - (secondarySize - itemSize) / 2;
            secondaryPos = targetX;
            if (secondaryPos < 0) {
                secondaryPos = 0;
            }
            if (secondaryPos > secondaryMax) {
                secondaryPos = secondaryMax;
            }
        }
    }

    /**
     * Configure scroller geometry.
     */
    public final void configure(int itemCount, int itemSize, int startX, int startY,
            int width, int height, boolean horizontal, int spanCount) {
        this.primaryStart = startX;
        this.secondaryStart = startY;
        this.itemSize = itemSize;
        this.secondarySize = width;
        this.primarySize = height;
        this.horizontal = horizontal;
        this.spanCount = spanCount;
        // Only the active axis gets a new limit, content length minus visible length, e.g. 20
        // items of 50 in a height of 300 gives 700; the other axis keeps its old limit.
        if (horizontal) {
            primaryMax = itemCount * itemSize - height;
        } else {
            secondaryMax = itemCount * itemSize - width;
        }
        // A negative result means the content fits in the view, so the limit becomes 0 and no
        // scrolling happens.
        if (primaryMax < 0) {
            primaryMax = 0;
        }
        if (secondaryMax < 0) {
            secondaryMax = 0;
        }
    }

    /**
     * Set up the painter with the scroller bounds and the current scroll offset.
     */
    public final void draw(Painter painter) {
        // Clips to the configured rect with one pixel less height. It then shifts by the negated
        // getOriginX() and getScaledValue() and by the negated display offsets, so content drawn
        // in list coordinates appears scrolled.
        painter.setClip(primaryStart, secondaryStart, secondarySize, primarySize - 1);
        painter.translate(-painter.getOriginX(), -painter.getScaledValue());
        painter.translate(-secondaryDisplay, -primaryDisplay);
    }

    /**
     * Set up the painter with the given rect and the current scroll offset.
     */
    public final void drawInRect(Painter painter, int x, int y, int width, int height) {
        // Same translation as draw, but clipped to the given rect instead of the configured one.
        painter.setClip(x, y, width, height - 1);
        painter.translate(-painter.getOriginX(), -painter.getScaledValue());
        painter.translate(-secondaryDisplay, -primaryDisplay);
    }

    /**
     * Advance one frame, handling input.
     */
    public final SelectionState advance() {
        // dirty reports a finished tap or long press on this frame; a release that ends as a drag
        // or fling clears it again.
        boolean dirtyFlag = false;
        if (horizontal) {
            int touchX = primaryStart;
            int touchY = secondaryStart;
            int touchW = secondarySize;
            int touchH = primarySize;
            if (GameCanvas.busy) {
                // A press inside the rect starts tracking. history is filled with the press
                // coordinate so the first delta is zero, and any running fling is stopped.
                if (!tracking && GameCanvas.isTouchInRect(touchX, touchY, touchW, touchH)) {
                    for (int i = 0; i < history.length; i++) {
                        history[i] = GameCanvas.pointerY;
                    }
                    lastTarget = GameCanvas.pointerY;
                    tracking = true;
                    targetIndex = -1;
                    hadMomentum = velocity != 0;
                    velocity = 0;
                } else if (tracking) {
                    // Long press: after more than five held frames with the pointer back on its
                    // press coordinate, the item is picked once. For example, pointerY 130,
                    // primaryPos 200, top 30 and itemSize 50 give row 6; with spanCount 3 and
                    // column (75+0-20)/50 = 1, the result is item 19.
                    stableFrames++;
                    if (stableFrames > 5) {
                        if (lastTarget == GameCanvas.pointerY) {
                            if (!hadMomentum) {
                                lastTarget = -1000;
                                if (spanCount > 1) {
                                    targetIndex = (GameCanvas.pointerY + primaryPos - touchY) / itemSize
                                            * spanCount
                                            + (GameCanvas.pointerX + secondaryPos - touchX) / itemSize;
                                } else {
                                    targetIndex = (GameCanvas.pointerY + primaryPos - touchY) / itemSize;
                                }
                            }
                        }
                    }
                    // Movement since the last frame cancels any pending selection, so a long press
                    // that turns into a drag selects nothing.
                    int deltaY = GameCanvas.pointerY - history[0];
                    if (deltaY != 0 && targetIndex != -1) {
                        targetIndex = -1;
                    }
                    for (int i = history.length - 1; i > 0; i--) {
                        history[i] = history[i - 1];
                    }
                    history[0] = GameCanvas.pointerY;
                    // The target is clamped, but the display moves by the same delta, only half as
                    // far when it is already outside 0..primaryMax. This gives a resisting
                    // overscroll that animate later pulls back.
                    primaryPos -= deltaY;
                    if (primaryPos < 0) {
                        primaryPos = 0;
                    }
                    if (primaryPos > primaryMax) {
                        primaryPos = primaryMax;
                    }
                    primaryDisplay -= (primaryDisplay < 0 || primaryDisplay > primaryMax) ? (deltaY / 2) : deltaY;
                }
            }
            if (GameCanvas.mouseActive && tracking) {
                int deltaY = GameCanvas.pointerY - history[0];
                GameCanvas.mouseActive = false;
                dirtyFlag = true;
                // A release counts as a tap when it is under 20 pixels from both the last frame
                // and the press point and did not interrupt a fling.
                if (MathUtils.abs(deltaY) < 20 && MathUtils.abs(GameCanvas.pointerY - lastTarget) < 20
                        && !hadMomentum) {
                    // Short tap: select the item under the pointer
                    velocity = 0;
                    int scrollY = primaryDisplay < 0 ? 0 : (primaryDisplay > primaryMax ? primaryMax : primaryDisplay);
                    // Pins the position to what is shown, kept within the limits, so no easing
                    // moves the list under the tapped item unless it was overscrolled.
                    primaryPos = scrollY;
                    lastTarget = -1000;
                    // The tap is mapped through primaryDisplay rather than primaryPos, so it picks
                    // the row actually drawn under the finger.
                    if (spanCount > 1) {
                        targetIndex = (GameCanvas.pointerY + primaryDisplay - touchY) / itemSize
                                * spanCount
                                + (GameCanvas.pointerX + secondaryPos - touchX) / itemSize;
                    } else {
                        targetIndex = (GameCanvas.pointerY + primaryDisplay - touchY) / itemSize;
                    }
                    stableFrames = 0;
                } else {
                    // A long press already selected during this press keeps dirty true, so it is
                    // reported on release.
                    if (targetIndex != -1 && stableFrames > 5) {
                        stableFrames = 0;
                    } else {
                        // With no selection and no interrupted fling, an overscrolled list gets
                        // its target snapped to the near edge; a list within its limits may fling
                        // instead.
                        if (targetIndex == -1 && !hadMomentum) {
                            if (primaryDisplay < 0) {
                                primaryPos = 0;
                            } else if (primaryDisplay > primaryMax) {
                                primaryPos = primaryMax;
                            } else {
                                // The three terms telescope to pointerY minus history[2], the
                                // travel over the last three frames. Beyond 10 pixels either way,
                                // velocity is a fixed 1000 against the finger direction, e.g. a
                                // 15-pixel downward flick gives -1000 and the offset shrinks.
                                int speed = GameCanvas.pointerY - history[0]
                                        + (history[0] - history[1])
                                        + (history[1] - history[2]);
                                int direction = speed > 10 ? 10 : (speed < -10 ? -10 : 0);
                                velocity = -direction * 100;
                            }
                        }
                        dirtyFlag = false;
                    }
                }
                tracking = false;
                stableFrames = 0;
                GameCanvas.mouseActive = false;
            }
            // A fresh state object is built on every call.
            SelectionState handler = new SelectionState();
            handler.selected = targetIndex;
            handler.dirty = dirtyFlag;
            handler.tracking = tracking;
            return handler;
        }
        // Same gesture handling on pointerX and the secondary fields; spanCount plays no part on
        // this axis.
        int touchX = primaryStart;
        int touchY = secondaryStart;
        int touchW = secondarySize;
        int touchH = primarySize;
        if (GameCanvas.busy) {
            if (!tracking && GameCanvas.isTouchInRect(touchX, touchY, touchW, touchH)) {
                for (int i = 0; i < history.length; i++) {
                    history[i] = GameCanvas.pointerX;
                }
                lastTarget = GameCanvas.pointerX;
                tracking = true;
                targetIndex = -1;
                hadMomentum = velocity != 0;
                velocity = 0;
            } else if (tracking) {
                stableFrames++;
                if (stableFrames > 5) {
                    if (lastTarget == GameCanvas.pointerX) {
                        if (!hadMomentum) {
                            lastTarget = -1000;
                            targetIndex = (GameCanvas.pointerX + secondaryPos - touchX) / itemSize;
                        }
                    }
                }
                int deltaX = GameCanvas.pointerX - history[0];
                if (deltaX != 0 && targetIndex != -1) {
                    targetIndex = -1;
                }
                for (int i = history.length - 1; i > 0; i--) {
                    history[i] = history[i - 1];
                }
                history[0] = GameCanvas.pointerX;
                secondaryPos -= deltaX;
                if (secondaryPos < 0) {
                    secondaryPos = 0;
                }
                if (secondaryPos > secondaryMax) {
                    secondaryPos = secondaryMax;
                }
                secondaryDisplay -= (secondaryDisplay < 0 || secondaryDisplay > secondaryMax) ? (deltaX / 2) : deltaX;
            }
        }
        if (GameCanvas.mouseActive && tracking) {
            int deltaX = GameCanvas.pointerX - history[0];
            GameCanvas.mouseActive = false;
            dirtyFlag = true;
            if (MathUtils.abs(deltaX) < 20 && MathUtils.abs(GameCanvas.pointerX - lastTarget) < 20
                    && !hadMomentum) {
                // Short tap: select the item under the pointer
                velocity = 0;
                int scrollX = secondaryDisplay < 0 ? 0 : (secondaryDisplay > secondaryMax ? secondaryMax : secondaryDisplay);
                secondaryPos = scrollX;
                lastTarget = -1000;
                targetIndex = (GameCanvas.pointerX + secondaryDisplay - touchX) / itemSize;
                stableFrames = 0;
            } else {
                if (targetIndex != -1 && stableFrames > 5) {
                    stableFrames = 0;
                } else {
                    if (targetIndex == -1 && !hadMomentum) {
                        if (secondaryDisplay < 0) {
                            secondaryPos = 0;
                        } else if (secondaryDisplay > secondaryMax) {
                            secondaryPos = secondaryMax;
                        } else {
                            int speed = GameCanvas.pointerX - history[0]
                                    + (history[0] - history[1])
                                    + (history[1] - history[2]);
                            int direction = speed > 10 ? 10 : (speed < -10 ? -10 : 0);
                            velocity = -direction * 100;
                        }
                    }
                    dirtyFlag = false;
                }
            }
            tracking = false;
            stableFrames = 0;
            GameCanvas.mouseActive = false;
        }
        SelectionState handler = new SelectionState();
        handler.selected = targetIndex;
        handler.dirty = dirtyFlag;
        handler.tracking = tracking;
        return handler;
    }

    /**
     * Advance one frame, animating only.
     */
    public final void animate() {
        int vel = velocity;
        // A fling steps the target by velocity/100 pixels and decays the velocity by a tenth each
        // frame, so 1000 moves 10, then 900 moves 9, and it stops once under 100 in magnitude. The
        // display copies the target only while it stays inside the limits; at an edge the target
        // is clamped and the easing below takes over.
        if (vel != 0 && !tracking) {
            if (horizontal) {
                int newPos = primaryPos + vel / 100;
                primaryPos = newPos;
                if (primaryPos < 0) {
                    primaryPos = 0;
                } else if (primaryPos > primaryMax) {
                    primaryPos = primaryMax;
                } else {
                    primaryDisplay = primaryPos;
                }
            } else {
                int newPos = secondaryPos + vel / 100;
                secondaryPos = newPos;
                if (secondaryPos < 0) {
                    secondaryPos = 0;
                } else if (secondaryPos > secondaryMax) {
                    secondaryPos = secondaryMax;
                } else {
                    secondaryDisplay = secondaryPos;
                }
            }
            vel = velocity * 9 / 10;
            velocity = vel;
            if (velocity < 100 && velocity > -100) {
                velocity = 0;
            }
        }
        // Easing moves the display a quarter of the remaining gap per frame in 1/16 fixed point:
        // from 0 toward 100 it moves 25, and with a gap of 75 it moves 300>>4 = 18 and carries 12.
        // The shift floors toward negative infinity and & 15 keeps the matching non-negative
        // remainder, so downward steps work the same way.
        if (secondaryDisplay != secondaryPos && !tracking) {
            secondaryDelta = (secondaryPos - secondaryDisplay) << 2;
            secondaryRemainder += secondaryDelta;
            secondaryDisplay += secondaryRemainder >> 4;
            secondaryRemainder &= 15;
        }
        if (primaryDisplay != primaryPos && !tracking) {
            primaryDelta = (primaryPos - primaryDisplay) << 2;
            primaryRemainder += primaryDelta;
            primaryDisplay += primaryRemainder >> 4;
            primaryRemainder &= 15;
        }
    }

    /**
     * Reset to zero values.
     */
    public final void reset() {
        // Clears sizes, limits, offsets and easing remainders; velocity, tracking, the selection,
        // itemSize, the start point, spanCount and the axis keep their values.
        secondaryRemainder = 0;
        primaryRemainder = 0;
        primaryDelta = 0;
        secondaryDelta = 0;
        primarySize = 0;
        primaryMax = 0;
        secondarySize = 0;
        secondaryMax = 0;
        primaryDisplay = 0;
        secondaryDisplay = 0;
        secondaryPos = 0;
        primaryPos = 0;
    }

    /**
     * Construct instance.
     */
    public FlingScroller() {
        // Three entries are what the release speed estimate reads; scrolling starts on the
        // pointerY axis.
        history = new int[3];
        horizontal = true;
    }
}
