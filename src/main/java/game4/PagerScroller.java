/*
 * Keeps the scroll state of one list or grid that scrolls along a single axis chosen by configure,
 * and turns pointer input into scrolling and item picks. Each frame, onFrame reads the pointer
 * state in BackgroundScene to drag the list, start a fling or report a picked item. Then animate
 * advances any fling and eases the drawn offsets toward their targets, and draw or drawRegion
 * clips and shifts the painter by those offsets. configure must run before input so the scroll
 * limits are set, and the one instance from getInstance carries all of this state between frames.
 */
package game4;

import ui.Painter;

public final class PagerScroller {
    /**
     * Drawn scroll offsets. While dragging they follow the pointer and may leave the 0..max range.
     * Otherwise animate eases them toward targetPositionX and targetPosition.
     */
    public int displayX;
    public int displayY;
    public int extentX;
    public int extentY;
    public int itemSize;
    public int originX;
    public int originY;
    private static PagerScroller instance;
    /**
     * Items per row; only the vertical pick formulas use it, and only when it is above 1.
     */
    private int columns;
    /**
     * Horizontal scroll target, kept within 0..maxOffsetB; targetPosition is the vertical
     * counterpart, kept within 0..maxOffsetA.
     */
    private int targetPositionX;
    private int deltaX;
    private int deltaY;
    private boolean dragging;
    /**
     * Sub-pixel remainders (0..15, in sixteenths) carried between easing steps, so small gaps
     * still close over several frames.
     */
    private int fractionX;
    private int fractionY;
    /**
     * Coordinate where the drag started; -1000 once an item has been picked during the drag.
     */
    private int lastSample;
    private boolean vertical = true;
    private int idleFrames;
    /**
     * Largest vertical (A) and horizontal (B) offsets. Each is the content length minus the
     * visible extent, never below 0.
     */
    private int maxOffsetA;
    private int maxOffsetB;
    /**
     * Index of the picked item, or -1 when no item has been picked in the current drag.
     */
    private int page;
    /**
     * Pointer coordinates of the last three frames along the scroll axis; index 0 is the newest.
     */
    private int[] sampleHistory = new int[3];
    private int targetPosition;
    /**
     * Fling speed in hundredths of a pixel per frame; its sign follows the offset direction.
     */
    private int velocity;
    /**
     * True when a touch stopped a running fling; that touch is then not treated as a tap.
     */
    private boolean wasFlinging;

    /**
     * Creates the instance on the first call and returns the same one afterwards.
     */
    public static PagerScroller getInstance() {
        if (instance == null) {
            instance = new PagerScroller();
        }
        return instance;
    }

    /**
     * Scrolls so the item at the given content position sits centred in the view, clamped to the
     * limits; the offset then eases there through animate. Example: extentY 200, itemSize 40,
     * position 400 gives target 400 - 80 = 320, unless maxOffsetA is smaller.
     */
    public final void scrollTo(int position) {
        if (this.vertical) {
            this.targetPosition = position - ((this.extentY - this.itemSize) / 2);
            if (this.targetPosition < 0) {
                this.targetPosition = 0;
            }
            if (this.targetPosition > this.maxOffsetA) {
                this.targetPosition = this.maxOffsetA;
                return;
            }
            return;
        }
        this.targetPositionX = position - ((this.extentX - this.itemSize) / 2);
        if (this.targetPositionX < 0) {
            this.targetPositionX = 0;
        }
        if (this.targetPositionX > this.maxOffsetB) {
            this.targetPositionX = this.maxOffsetB;
        }
    }

    /**
     * Sets the geometry and computes the limit for the chosen axis only. Example: 10 items of size
     * 40 in a 200-high view give maxOffsetA 200. The other axis keeps its earlier limit.
     */
    public final void configure(int itemCount, int itemSize, int originX, int originY, int extentX, int extentY, boolean vertical, int columns) {
        this.originX = originX;
        this.originY = originY;
        this.itemSize = itemSize;
        this.extentX = extentX;
        this.extentY = extentY;
        this.vertical = vertical;
        this.columns = columns;
        if (this.vertical) {
            this.maxOffsetA = (itemCount * itemSize) - extentY;
        } else {
            this.maxOffsetB = (itemCount * itemSize) - extentX;
        }
        // A list shorter than the view would give a negative limit; clamping to 0 keeps it from
        // scrolling.
        if (this.maxOffsetA < 0) {
            this.maxOffsetA = 0;
        }
        if (this.maxOffsetB < 0) {
            this.maxOffsetB = 0;
        }
    }

    /**
     * Clips to the view rectangle, one pixel short in height. It then shifts by the painter's own
     * scaled values and by the scroll offsets, so items drawn at their content positions appear
     * scrolled.
     */
    public final void draw(Painter painter) {
        painter.setClip(this.originX, this.originY, this.extentX, this.extentY - 1);
        painter.translate(-painter.getScaledWidth(), -painter.getScaledValue());
        painter.translate(-this.displayX, -this.displayY);
    }

    /**
     * Same as draw, but clips to the caller's rectangle instead of the configured one.
     */
    public final void drawRegion(Painter painter, int x, int y, int width, int height) {
        painter.setClip(x, y, width, height - 1);
        painter.translate(-painter.getScaledWidth(), -painter.getScaledValue());
        painter.translate(-this.displayX, -this.displayY);
    }

    /**
     * Runs once per frame. It starts, continues or ends a drag along the configured axis, and
     * returns the picked index, whether a pick was made at release and whether a drag is active.
     */
    public final Selection onFrame() {
        boolean z;
        if (this.vertical) {
            int left = this.originX;
            int top = this.originY;
            int width = this.extentX;
            int height = this.extentY;
            if (BackgroundScene.pointerDown) {
                // A drag only starts when the press lands inside the view. Filling the history
                // with the current coordinate makes the first frame's delta 0.
                if (!this.dragging && BackgroundScene.isTouchInRect(left, top, width, height)) {
                    for (int index = 0; index < this.sampleHistory.length; index++) {
                        this.sampleHistory[index] = BackgroundScene.lastY;
                    }
                    this.lastSample = BackgroundScene.lastY;
                    this.dragging = true;
                    this.page = -1;
                    this.wasFlinging = this.velocity != 0;
                    this.velocity = 0;
                } else if (this.dragging) {
                    this.idleFrames++;
                    // Holding still for more than 5 frames at the start point picks the item under
                    // the pointer, unless the touch stopped a fling.
                    if (this.idleFrames > 5 && this.lastSample == BackgroundScene.lastY && !this.wasFlinging) {
                        this.lastSample = -1000;
                        if (this.columns > 1) {
                            // Row times columns plus column. Example: itemSize 40, top 0,
                            // targetPosition 80 and lastY 50 give row 3. With 4 columns, left 10,
                            // targetPositionX 0 and lastX 90, the column is 2, so page is 14.
                            this.page = (((this.targetPosition + BackgroundScene.lastY) - top) / this.itemSize) * this.columns;
                            this.page += ((this.targetPositionX + BackgroundScene.lastX) - left) / this.itemSize;
                        } else {
                            this.page = ((this.targetPosition + BackgroundScene.lastY) - top) / this.itemSize;
                        }
                    }
                    int delta = BackgroundScene.lastY - this.sampleHistory[0];
                    // Any movement cancels a pick made by holding still.
                    if (delta != 0 && this.page != -1) {
                        this.page = -1;
                    }
                    for (int index = this.sampleHistory.length - 1; index > 0; index--) {
                        this.sampleHistory[index] = this.sampleHistory[index - 1];
                    }
                    this.sampleHistory[0] = BackgroundScene.lastY;
                    // The target stays clamped, but the drawn offset moves by only half the delta
                    // once it is out of range. This gives a rubber-band pull that is eased back
                    // after release.
                    this.targetPosition -= delta;
                    if (this.targetPosition < 0) {
                        this.targetPosition = 0;
                    }
                    if (this.targetPosition > this.maxOffsetA) {
                        this.targetPosition = this.maxOffsetA;
                    }
                    this.displayY -= (this.displayY < 0 || this.displayY > this.maxOffsetA) ? delta / 2 : delta;
                }
            }
            if (BackgroundScene.dirty3 && this.dragging) {
                int releaseDelta = BackgroundScene.lastY - this.sampleHistory[0];
                BackgroundScene.dirty3 = false;
                // At release, a long move or an interrupted fling counts as a drag, and anything
                // else counts as a tap.
                if (sensor.distance(releaseDelta) >= 20 || sensor.distance(BackgroundScene.lastY - this.lastSample) >= 20 || this.wasFlinging) {
                    // A pick made by holding still, with no movement afterwards, is reported as a
                    // selection.
                    if (this.page != -1 && this.idleFrames > 5) {
                        this.idleFrames = 0;
                        z = true;
                    } else {
                        if (this.page == -1 && !this.wasFlinging) {
                            // An offset pulled out of range is sent back to the nearest limit
                            // instead of flinging.
                            if (this.displayY < 0) {
                                this.targetPosition = 0;
                            } else if (this.displayY > this.maxOffsetA) {
                                this.targetPosition = this.maxOffsetA;
                            } else {
                                int latest = BackgroundScene.lastY - this.sampleHistory[0];
                                int newest = this.sampleHistory[0];
                                int middle = this.sampleHistory[1];
                                // The terms telescope to lastY minus sampleHistory[2], the
                                // movement over the last three frame steps. Example: a pointer
                                // moving down 15 gives swipe 10 and velocity -1000, so the offset
                                // decreases as in dragging.
                                int swipe = latest + (newest - middle) + (middle - this.sampleHistory[2]);
                                // only swipes of more than 10 pixels over the sampled frames start a fling
                                if (swipe > 10) {
                                    swipe = 10;
                                } else if (swipe >= -10) {
                                    swipe = 0;
                                } else {
                                    swipe = -10;
                                }
                                this.velocity = (-swipe) * 100;
                            }
                        }
                        z = false;
                    }
                } else {
                    // A tap stops motion where it is and picks the item under the pointer, using
                    // the drawn offset.
                    this.velocity = 0;
                    this.targetPosition = this.displayY;
                    this.lastSample = -1000;
                    if (this.columns > 1) {
                        this.page = (((this.displayY + BackgroundScene.lastY) - top) / this.itemSize) * this.columns;
                        this.page += ((this.targetPositionX + BackgroundScene.lastX) - left) / this.itemSize;
                    } else {
                        this.page = ((this.displayY + BackgroundScene.lastY) - top) / this.itemSize;
                    }
                    this.idleFrames = 0;
                    z = true;
                }
                // The drag ends on every release path, and the release flag is cleared again.
                this.dragging = false;
                this.idleFrames = 0;
                BackgroundScene.dirty3 = false;
            } else {
                z = false;
            }
        } else {
            int left = this.originX;
            int top = this.originY;
            int width = this.extentX;
            int height = this.extentY;
            if (BackgroundScene.pointerDown) {
                if (!this.dragging && BackgroundScene.isTouchInRect(left, top, width, height)) {
                    for (int index = 0; index < this.sampleHistory.length; index++) {
                        this.sampleHistory[index] = BackgroundScene.lastX;
                    }
                    this.lastSample = BackgroundScene.lastX;
                    this.dragging = true;
                    this.page = -1;
                    this.wasFlinging = this.velocity != 0;
                    this.velocity = 0;
                } else if (this.dragging) {
                    this.idleFrames++;
                    if (this.idleFrames > 5 && this.lastSample == BackgroundScene.lastX && !this.wasFlinging) {
                        this.lastSample = -1000;
                        // The horizontal pick uses only the column and ignores columns.
                        this.page = ((this.targetPositionX + BackgroundScene.lastX) - left) / this.itemSize;
                    }
                    int delta = BackgroundScene.lastX - this.sampleHistory[0];
                    if (delta != 0 && this.page != -1) {
                        this.page = -1;
                    }
                    for (int index = this.sampleHistory.length - 1; index > 0; index--) {
                        this.sampleHistory[index] = this.sampleHistory[index - 1];
                    }
                    this.sampleHistory[0] = BackgroundScene.lastX;
                    this.targetPositionX -= delta;
                    if (this.targetPositionX < 0) {
                        this.targetPositionX = 0;
                    }
                    if (this.targetPositionX > this.maxOffsetB) {
                        this.targetPositionX = this.maxOffsetB;
                    }
                    this.displayX -= (this.displayX < 0 || this.displayX > this.maxOffsetB) ? delta / 2 : delta;
                }
            }
            if (BackgroundScene.dirty3 && this.dragging) {
                int releaseDelta = BackgroundScene.lastX - this.sampleHistory[0];
                BackgroundScene.dirty3 = false;
                if (sensor.distance(releaseDelta) >= 20 || sensor.distance(BackgroundScene.lastX - this.lastSample) >= 20 || this.wasFlinging) {
                    if (this.page != -1 && this.idleFrames > 5) {
                        this.idleFrames = 0;
                        z = true;
                    } else {
                        if (this.page == -1 && !this.wasFlinging) {
                            if (this.displayX < 0) {
                                this.targetPositionX = 0;
                            } else if (this.displayX > this.maxOffsetB) {
                                this.targetPositionX = this.maxOffsetB;
                            } else {
                                int latest = BackgroundScene.lastX - this.sampleHistory[0];
                                int newest = this.sampleHistory[0];
                                int middle = this.sampleHistory[1];
                                // Same three-step sum as the vertical case, written in another
                                // order.
                                int swipe = (this.sampleHistory[1] - this.sampleHistory[2]) + latest + (newest - middle);
                                if (swipe > 10) {
                                    swipe = 10;
                                } else if (swipe >= -10) {
                                    swipe = 0;
                                } else {
                                    swipe = -10;
                                }
                                this.velocity = (-swipe) * 100;
                            }
                        }
                        z = false;
                    }
                } else {
                    this.velocity = 0;
                    this.targetPositionX = this.displayX;
                    this.lastSample = -1000;
                    this.page = ((this.displayX + BackgroundScene.lastX) - left) / this.itemSize;
                    this.idleFrames = 0;
                    z = true;
                }
                this.dragging = false;
                this.idleFrames = 0;
                BackgroundScene.dirty3 = false;
            } else {
                z = false;
            }
        }
        // A new Selection is built each frame from the current page, release result and drag
        // state.
        Selection selection = new Selection();
        selection.selectedIndex = this.page;
        selection.dirty = z;
        selection.isDirty = this.dragging;
        return selection;
    }

    /**
     * Runs once per frame after onFrame. Drag input stops both the fling and the easing here.
     */
    public final void animate() {
        if (this.velocity != 0 && !this.dragging) {
            if (this.vertical) {
                // Moves the target by velocity/100 pixels. Within range the drawn offset jumps to
                // it; at a limit the target is clamped and easing brings the offset back.
                this.targetPosition += this.velocity / 100;
                if (this.targetPosition < 0) {
                    this.targetPosition = 0;
                } else if (this.targetPosition > this.maxOffsetA) {
                    this.targetPosition = this.maxOffsetA;
                } else {
                    this.displayY = this.targetPosition;
                }
            } else {
                this.targetPositionX += this.velocity / 100;
                if (this.targetPositionX < 0) {
                    this.targetPositionX = 0;
                } else if (this.targetPositionX > this.maxOffsetB) {
                    this.targetPositionX = this.maxOffsetB;
                } else {
                    this.displayX = this.targetPositionX;
                }
            }
            // Decay by nine tenths per frame: 1000, 900, 810, 729 and so on, set to 0 once below
            // 100 in size.
            this.velocity = (this.velocity * 9) / 10;
            if (this.velocity < 100 && this.velocity > -100) {
                this.velocity = 0;
            }
        }
        // ease the display offsets towards their targets in 1/16 fixed-point steps
        int currentX = this.displayX;
        if (currentX != this.targetPositionX && !this.dragging) {
            // Adds a quarter of the gap, in sixteenths, to the remainder. Example: target 100 and
            // offset 0 give 400, so the offset becomes 25 and the remainder 0. A gap of 1 adds 4
            // each frame and moves one pixel every 4 frames.
            this.deltaX = (this.targetPositionX - this.displayX) << 2;
            this.fractionX += this.deltaX;
            this.displayX = currentX + (this.fractionX >> 4);
            // Keeps only the low four bits, the fractional sixteenths still owed. For negative
            // sums the shift above rounds down, and this leaves the matching positive remainder.
            this.fractionX &= 15;
        }
        int currentY = this.displayY;
        if (currentY != this.targetPosition && !this.dragging) {
            this.deltaY = (this.targetPosition - this.displayY) << 2;
            this.fractionY += this.deltaY;
            this.displayY = currentY + (this.fractionY >> 4);
            this.fractionY &= 15;
        }
    }

    /**
     * Zeroes offsets, targets, remainders, limits and extents, so scrolling stays at 0 until
     * configure runs again. Velocity, drag state, page and history keep their values.
     */
    public final void reset() {
        this.targetPositionX = 0;
        this.deltaX = 0;
        this.targetPosition = 0;
        this.displayX = 0;
        this.displayY = 0;
        this.deltaY = 0;
        this.fractionX = 0;
        this.fractionY = 0;
        this.maxOffsetB = 0;
        this.maxOffsetA = 0;
        this.extentX = 0;
        this.extentY = 0;
    }
}
