/*
 * Turns touch input read from GameScreen2 into scroll offsets for a paged list or grid, with drag,
 * overscroll, fling, easing and page selection. configure sets the scroll range along one axis.
 * step is called once per frame to follow the finger and report, through a State object, the page
 * picked by a tap or a long press. applyVelocity then advances any fling and eases the offset
 * toward its target. applyOffset and applyOffsetInBounds clip a Painter and translate it by the
 * current offset before drawing, and getInstance hands out one shared object whose fields all
 * these methods read and change.
 */
package app.net;

import ui.Painter;

public final class ScrollPhysics {

    /**
     * Offset actually drawn. During a drag it may leave the range 0..max, and the easing in
     * applyVelocity pulls it back toward the target.
     */
    public int scrollX;
    public int scrollY;


    public int originX;
    public int originY;
    public int viewWidth;
    public int viewHeight;

    /**
     * Destinations for the easing along Y (target) and X (targetX). step, applyVelocity and
     * setTarget keep them clamped to 0..maxY and 0..maxX.
     */
    private int target;
    private int targetX;

    /* Internal scroll working variables. */
    private int maxX;
    /**
     * Largest allowed offsets along each axis, never below 0 after configure.
     */
    private int maxY;

    /**
     * Holds -1 when no page is selected. Otherwise it is the page or grid cell picked by a tap or
     * long press, kept until the next touch-down, finger movement or reset.
     */
    private int pageIndex;
    /**
     * Fling speed in hundredths of a pixel per frame. applyVelocity adds velocity/100 to the
     * target each frame.
     */
    private int velocity;
    private boolean touching;
    /**
     * Set at touch-down when a fling was still running, so that stopping a fling never counts as a
     * tap or long press.
     */
    private boolean wasFlinging;

    /**
     * Coordinate at touch-down. It becomes -1000 once a page is picked, so the long-press equality
     * test can't match again unless the finger reports -1000.
     */
    private int lastSample;
    private int columns;

    /**
     * Last three finger coordinates along the active axis, newest first. Each frame's delta is
     * measured against samples[0].
     */
    private int[] samples = new int[3];

    /**
     * When true, step, applyVelocity and setTarget work on Y, and when false on X. configure
     * stores its isVertical argument here.
     */
    private boolean horizontal = true;

    /**
     * Easing state: stepX and stepY hold four times the remaining distance, and remainderX and
     * remainderY hold the leftover sixteenths carried into the next frame.
     */
    private int stepX;
    private int stepY;
    private int remainderX;
    private int remainderY;
    /**
     * Frames counted since touch-down. Above 5, a finger that has not moved counts as a long
     * press.
     */
    private int stalls;
    public int pageSize;

    /**
     * Configure scrolling for a paged view.
     *
     * Sets the screen position, page size, and scroll range.
     *
     * @param pageCount   number of pages (columns or rows)
     * @param pageSize    size of a single page (width or height)
     * @param scrollBoundaryLeft  left boundary of the scroll area
     * @param scrollBoundaryTop   top boundary of the scroll area
     * @param viewportW   viewport width
     * @param viewportH   viewport height
     * @param isVertical  true = vertical list, false = horizontal pagination
     * @param columnsCount optional column count for grid views
     */
    public final void configure(
            int pageCount,
            int pageSize,
            int scrollBoundaryLeft,
            int scrollBoundaryTop,
            int viewportW,
            int viewportH,
            boolean isVertical,
            int columnsCount
    ) {

        // Store boundaries and view dimensions
        this.originX = scrollBoundaryLeft;
        this.originY = scrollBoundaryTop;
        this.pageSize = pageSize;
        this.viewWidth = viewportW;
        this.viewHeight = viewportH;
        this.horizontal = isVertical;
        this.columns = columnsCount;

        // Compute scroll limits based on orientation
        if (isVertical) {
            // Example: 5 pages of 40 with a 120-high view give maxY = 200 - 120 = 80.
            maxY = pageCount * pageSize - viewportH;
        } else {
            maxX = pageCount * pageSize - viewportW;
        }

        // Clamp negative limits to zero
        if (maxY < 0) maxY = 0;
        if (maxX < 0) maxX = 0;
    }

    public final void applyOffset(Painter g) {
        g.setClip(originX, originY, viewWidth, viewHeight - 1);

        // Cancels any translation already on the Painter, so the scroll offset starts from the
        // origin instead of stacking on an earlier call.
        g.translate(-g.getTranslateX(), -g.getTranslateY());

        // Apply scroll offset
        g.translate(-scrollX, -scrollY);
    }

    /**
     * Works like applyOffset but clips to the given rectangle instead of the configured view.
     */
    public final void applyOffsetInBounds(Painter g, int x, int y, int w, int h) {
        g.setClip(x, y, w, h - 1);

        g.translate(-g.getTranslateX(), -g.getTranslateY());

        // Apply scroll offset
        g.translate(-scrollX, -scrollY);
    }


    /**
     * Advances the touch handling by one frame and reports the page under
     * the finger, whether a release was accepted and whether a touch is active.
     */
    public final State step() {
        // Stays at -10 when the finger's recent travel is below -10, which gives a velocity of
        // +1000.
        int direction = -10;
        boolean selected = true;
        // Becomes true only on a release frame that ends in a tap or a kept long press, and is
        // returned as state.active.
        boolean sliderReachedTarget = false;

        if (horizontal) {
            // Scroll state machine (Y axis)

            // Track touch (finger movement)

            if (GameScreen2.busy) {
                // Touch-down inside the view fills the history with the start point, so the first
                // delta is measured from it. It also clears any selection and stops a running
                // fling.
                if (!touching && GameScreen2.isTouchInRect(originX, originY, viewWidth, viewHeight)) {
                    int i = 0;
                    while (i < samples.length) {
                        samples[i] = GameScreen2.lastY;
                        i++;
                    }
                    lastSample = GameScreen2.lastY;
                    touching = true;
                    pageIndex = -1;
                    wasFlinging = velocity != 0;
                    velocity = 0;
                } else if (touching) {
                    stalls++;
                    if (stalls > 5) {
                        // Long press: after more than 5 frames the finger is still on its
                        // touch-down coordinate. Example: target 80, lastY 50, originY 10 and
                        // pageSize 40 give page (80+50-10)/40 = 3. With 3 columns, targetX 0,
                        // lastX 90 and originX 10, the cell is 3*3 + 80/40 = 11.
                        if (lastSample == GameScreen2.lastY && !wasFlinging) {
                            lastSample = -1000;
                            if (columns > 1) {
                                int page = ((target + GameScreen2.lastY) - originY) / pageSize;
                                pageIndex = page * columns + (((targetX + GameScreen2.lastX) - originX) / pageSize);
                            } else {
                                pageIndex = ((target + GameScreen2.lastY) - originY) / pageSize;
                            }
                        }
                    }
                    int moved = GameScreen2.lastY - samples[0];
                    // Any movement cancels a long-press selection.
                    if (moved != 0) {
                        if (pageIndex != -1) {
                            pageIndex = -1;
                        }
                    }
                    for (int i = samples.length - 1; i > 0; i--) {
                        samples[i] = samples[i - 1];
                    }
                    samples[0] = GameScreen2.lastY;
                    // The target follows the finger but stays clamped, while scrollY may overshoot
                    // the range.
                    target -= moved;
                    if (target < 0) {
                        target = 0;
                    } else if (target > maxY) {
                        target = maxY;
                    }
                    int i2 = scrollY;
                    // Outside the range the drag moves only half as far. For example, moved -12 at
                    // scrollY 85 with maxY 80 gives 85 + 6 = 91.
                    if (i2 < 0 || i2 > maxY) {
                        i2 -= moved / 2;
                    } else {
                        i2 -= moved;
                    }
                    scrollY = i2;
                }
            }
            // Release handling runs once for each release while a touch is being tracked.
            if (GameScreen2.pending && touching) {
                int moved = GameScreen2.lastY - samples[0];
                GameScreen2.pending = false;
                // Tap test: little travel since the previous frame and since touch-down, and no
                // fling was interrupted.
                if (MathUtil.abs(moved) < 20
                        && MathUtil.abs(GameScreen2.lastY - lastSample) < 20
                        && !wasFlinging) {
                    // A tap: select the page under the finger
                    velocity = 0;
                    // The target is the clamped current offset, so an overscrolled list eases back
                    // to its edge.
                    target = scrollY < 0 ? 0 : (scrollY > maxY ? maxY : scrollY);
                    lastSample = -1000;
                    if (columns > 1) {
                        int page = ((scrollY + GameScreen2.lastY) - originY) / pageSize;
                        pageIndex = page * columns + (((targetX + GameScreen2.lastX) - originX) / pageSize);
                    } else {
                        pageIndex = ((scrollY + GameScreen2.lastY) - originY) / pageSize;
                    }
                    stalls = 0;
                } else {
                    int current = pageIndex;
                    // A long press already chose a page, so it is kept and the release is reported
                    // as accepted.
                    if (current != -1 && stalls > 5) {
                        stalls = 0;
                    } else {
                        if (current == -1 && !wasFlinging) {
                            // When released while overscrolled, the code aims at the nearest edge
                            // instead of flinging.
                            if (scrollY < 0) {
                                target = 0;
                            } else if (scrollY > maxY) {
                                target = maxY;
                            } else {
                                // The three deltas add up to lastY - samples[2], the travel over
                                // the last three frames. More than 10 flings toward smaller
                                // offsets (velocity -1000), less than -10 toward larger ones
                                // (+1000), and anything in between gives no fling.
                                int dir = (((GameScreen2.lastY - samples[0]) + (samples[0] - samples[1])) + (samples[1] - samples[2]));
                                if (dir > 10) {
                                    direction = 10;
                                } else if (dir >= -10) {
                                    direction = 0;
                                }
                                velocity = -direction * 100;
                            }
                        }
                        selected = false;
                    }
                }
                touching = false;
                stalls = 0;
                GameScreen2.pending = false;
                sliderReachedTarget = selected;
            }
            // index stays reported on later frames after a selection, and enabled tells whether a
            // touch is still tracked.
            State state = new State();
            state.index = pageIndex;
            state.active = sliderReachedTarget;
            state.enabled = touching;
            return state;
        }

        // Scroll state machine (X axis)

        // Track touch (finger movement)

        if (GameScreen2.busy) {
            // The X branch mirrors the Y branch on lastX, targetX, scrollX and maxX, without the
            // grid calculation.
            if (!touching && GameScreen2.isTouchInRect(originX, originY, viewWidth, viewHeight)) {
                int i = 0;
                while (i < samples.length) {
                    samples[i] = GameScreen2.lastX;
                    i++;
                }
                lastSample = GameScreen2.lastX;
                touching = true;
                pageIndex = -1;
                wasFlinging = velocity != 0;
                velocity = 0;
            } else if (touching) {
                stalls++;
                if (stalls > 5) {
                    if (lastSample == GameScreen2.lastX && !wasFlinging) {
                        lastSample = -1000;
                        pageIndex = ((targetX + GameScreen2.lastX) - originX) / pageSize;
                    }
                }
                int moved = GameScreen2.lastX - samples[0];
                if (moved != 0) {
                    if (pageIndex != -1) {
                        pageIndex = -1;
                    }
                }
                for (int i2 = samples.length - 1; i2 > 0; i2--) {
                    samples[i2] = samples[i2 - 1];
                }
                samples[0] = GameScreen2.lastX;
                targetX -= moved;
                if (targetX < 0) {
                    targetX = 0;
                } else if (targetX > maxX) {
                    targetX = maxX;
                }
                int i3 = scrollX;
                if (i3 < 0 || i3 > maxX) {
                    i3 -= moved / 2;
                } else {
                    i3 -= moved;
                }
                scrollX = i3;
            }
        }
        if (GameScreen2.pending && touching) {
            int moved = GameScreen2.lastX - samples[0];
            GameScreen2.pending = false;
            if (MathUtil.abs(moved) < 20
                    && MathUtil.abs(GameScreen2.lastX - lastSample) < 20
                    && !wasFlinging) {
                // A tap: select the page under the finger
                velocity = 0;
                targetX = scrollX < 0 ? 0 : (scrollX > maxX ? maxX : scrollX);
                lastSample = -1000;
                pageIndex = ((scrollX + GameScreen2.lastX) - originX) / pageSize;
                stalls = 0;
            } else {
                int current = pageIndex;
                if (current != -1 && stalls > 5) {
                    stalls = 0;
                } else {
                    if (current == -1 && !wasFlinging) {
                        if (scrollX < 0) {
                            targetX = 0;
                        } else if (scrollX > maxX) {
                            targetX = maxX;
                        } else {
                            int dir2 = (((GameScreen2.lastX - samples[0]) + (samples[0] - samples[1])) + (samples[1] - samples[2]));
                            if (dir2 > 10) {
                                direction = 10;
                            } else if (dir2 >= -10) {
                                direction = 0;
                            }
                            velocity = -direction * 100;
                        }
                    }
                    selected = false;
                }
            }
            touching = false;
            stalls = 0;
            GameScreen2.pending = false;
            sliderReachedTarget = selected;
        }

        State state = new State();
        state.index = pageIndex;
        state.active = sliderReachedTarget;
        state.enabled = touching;
        return state;
    }

    public final void applyVelocity() {
        ScrollPhysics sl = this;
        // Apply fling velocity + snap‑to‑target easing
        if (sl.velocity != 0 && !sl.touching) {
            // Example: velocity 1000 moves the target 10, then 9, 8 and 7 pixels as it decays by
            // 9/10 each frame. It drops to 0 once its magnitude falls below 100.
            if (sl.horizontal) {
                sl.target += sl.velocity / 100;
                // At a bound the target is clamped and scrollY is not copied, which leaves the
                // easing below to move it.
                if (sl.target < 0) {
                    sl.target = 0;
                } else if (sl.target > sl.maxY) {
                    sl.target = sl.maxY;
                } else {
                    sl.scrollY = sl.target;
                }
            } else {
                int X = sl.targetX + (sl.velocity / 100);
                sl.targetX = X;
                if (X < 0) {
                    sl.targetX = 0;
                } else if (X > sl.maxX) {
                    sl.targetX = sl.maxX;
                } else {
                    sl.scrollX = X;
                }
            }
            sl.velocity = (sl.velocity * 9) / 10;
            if (sl.velocity < 100 && sl.velocity > -100) {
                sl.velocity = 0;
            }
        }
        // Ease toward the target in 1/16 steps, carrying the remainder
        if (sl.scrollX != sl.targetX && !sl.touching) {
            // Each frame moves about a quarter of the remaining distance and carries the low four
            // bits. A gap of 40 moves 10. A gap of 3 moves 0 and then 1 as the remainder goes 12,
            // then 24-16=8. A gap of -3 gives -12, which shifts to -1 with remainder 4.
            sl.stepX = (sl.targetX - sl.scrollX) << 2;
            int i = sl.remainderX + sl.stepX;
            sl.scrollX += i >> 4;
            sl.remainderX = i & 15;
        }
        // The same easing on Y. Both easings run only while no touch is tracked.
        if (sl.scrollY != sl.target && !sl.touching) {
            sl.stepY = (sl.target - sl.scrollY) << 2;
            int i2 = sl.remainderY + sl.stepY;
            sl.scrollY += i2 >> 4;
            sl.remainderY = i2 & 15;
        }
    }

    /** Resets scroll positions, easing state and bounds. */

    private static ScrollPhysics instance;

    /**
     * Columns, orientation and the sample history survive. Because maxX and maxY become 0, every
     * target clamps to 0 until configure runs again.
     */
    public final void reset() {
        targetX = 0;
        target = 0;
        // Origin and page size are left as they are.
        scrollX = scrollY = stepX = stepY = remainderX = remainderY = 0;
        maxX = maxY = viewWidth = viewHeight = 0;
        velocity = stalls = 0;
        touching = false;
        pageIndex = -1;
    }

    /**
     * Creates the shared object on the first call and returns that same object afterwards.
     */
    public static ScrollPhysics getInstance() {
        if (instance == null) {
            instance = new ScrollPhysics();
        }
        return instance;
    }

    /** Scrolls so that the given position is centred in the view. */
    public final void setTarget(int pos) {
        // Example: pos 200, viewHeight 120 and pageSize 40 give 200 - 40 = 160, then clamped to
        // maxY. Only the target changes, and applyVelocity eases the offset there.
        if (horizontal) {
            target = pos - ((viewHeight - pageSize) / 2);
            if (target < 0) {
                target = 0;
            }
            if (target > maxY) {
                target = maxY;
            }
            return;
        }
        targetX = pos - ((viewWidth - pageSize) / 2);
        if (targetX < 0) {
            targetX = 0;
        }
        if (targetX > maxX) {
            targetX = maxX;
        }
    }
}
