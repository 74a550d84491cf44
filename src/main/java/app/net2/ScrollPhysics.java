package app.net2;

import ui.Painter;

public final class ScrollPhysics {
  private static ScrollPhysics instance;

  // Animation and interaction state
  private int     targetOffset;      // Target scroll offset for vertical animations
  private int     targetOffsetX;     // Target scroll offset for horizontal animations
  /**
   * Last three sampled touch positions along the scroll axis, newest at index 0.
   */
  private int[]   history  = new int[3];
  private int     lastValue;
  private boolean tracking;
  private int     targetPage;        // Index of the item under the touch, or -1
  private int     idleFrames;        // Frames counted while a touch is tracked
  private boolean wasFling;          // True if a fling was still running when the touch began
  private int     flingVelocity;     // Fling velocity in hundredths of a pixel per frame, inverted
  // Scroll limits
  private int     maxOffsetX, maxOffsetY;

  // Interpolation state for smooth animation
  private int fractionX, fractionY;
  private int velocityX, velocityY;

  // Layout parameters
  private boolean vertical = true;   // Scroll orientation (true=vertical)
  private int     columns          ;
  public int      itemSize         ;    // Size of each item along the scroll axis in pixels
  
  // Current scroll offsets
  public int offsetX, offsetY;
  // Clipping region for rendering
  public  int startX, startY, width, height;

  // Singleton accessor
  public static ScrollPhysics getInstance() {
    if (instance == null) {
      instance = new ScrollPhysics();
    }
    return instance;
  }

  // Update scroll position based on touch events
  public final Cursor step() {
    boolean dirty = false;

    int x      = startX ;
    int y      = startY ;
    int width  = this.width;
    int height = this.height;

    if (vertical) {
      if (GameScreen.isTouchActive) {
        if (!tracking && GameScreen.isTouchInRect(x, y, width, height)) {
          // Start tracking new touch
          for (int i = 0; i < history.length; i++) {
            history[i] = GameScreen.lastHeight;
          }
          lastValue   = GameScreen.lastHeight;
          tracking    = true;
          targetPage  = -1;
          // A touch that stops a running fling only halts it. wasFling blocks both hold and tap
          // selection for that touch.
          wasFling    = flingVelocity != 0;
          flingVelocity = 0;
        } else if (tracking) {
          idleFrames++;
          // Touch held still: if not a fling, select item under cursor
          if (idleFrames > 5 && lastValue == GameScreen.lastHeight && !wasFling) {
            // Sentinel so hold-selection fires only once per touch. It also makes the tap test on
            // release fail, so release takes the already-selected branch.
            lastValue = -1000;
            // Calculate target page based on column count
            if (columns > 1) {
              // Multi-column: calculate page based on 2D position
              targetPage = (((GameScreen.lastHeight + targetOffset - y) / itemSize) * columns) +
                           ((GameScreen.lastWidth + targetOffsetX - x) / itemSize);
            } else {
              // Single-column: calculate page based on vertical position only
              targetPage = (GameScreen.lastHeight + targetOffset - y) / itemSize;
            }
          }
          // Per-frame movement, measured before history shifts. Any movement cancels a held
          // selection.
          int delta = GameScreen.lastHeight - history[0];
          if (delta != 0 && targetPage != -1) {
            targetPage = -1;
          }
          // Update movement history
          for (int i = history.length - 1; i > 0; i--) {
            history[i] = history[i - 1];
          }
          history[0]   = GameScreen.lastHeight;
          targetOffset -= delta;
          // Clamp target offset to scroll bounds
          if (targetOffset < 0) {
            targetOffset = 0;
          } else if (targetOffset > maxOffsetY) {
            targetOffset = maxOffsetY;
          }
          // Apply elastic scrolling if out of bounds
          offsetY -= (offsetY < 0 || offsetY > maxOffsetY) ? (delta / 2) : delta;
        }
      }

      // Finalize tracking on touch release
      if (GameScreen.isTouchDragging && tracking) {
        int delta = GameScreen.lastHeight - history[0];
        // Consumes the release event so it is handled only once.
        GameScreen.isTouchDragging = false;
        // If movement is minimal and no fling was running, select item under cursor
        if (Utils.absoluteValue(delta) < 20 && Utils.absoluteValue(GameScreen.lastHeight - lastValue) < 20 && !wasFling) {
          flingVelocity = 0;
          // Setting the target to the current offset stops any easing, so the view holds still
          // under the tap.
          targetOffset  = offsetY;
          lastValue     = -1000;
          // Calculate target page for selection
          if (columns > 1) {
            // Multi-column layout
            targetPage = (((GameScreen.lastHeight + offsetY - y) / itemSize) * columns) +
                         ((GameScreen.lastWidth + targetOffsetX - x) / itemSize);
          } else {
            // Single-column layout
            targetPage = (GameScreen.lastHeight + offsetY - y) / itemSize;
          }
          idleFrames = 0;
          dirty = true;
        } else if (targetPage != -1 && idleFrames > 5) {
          // Item was already selected by holding the touch still
          idleFrames = 0;
          dirty = true;
        } else if (targetPage == -1 && !wasFling) {
          // Settle back inside the bounds, or fling based on movement history
          if (offsetY < 0) {
            targetOffset = 0;
          } else if (offsetY > maxOffsetY) {
            targetOffset = maxOffsetY;
          } else {
            // The three differences add up to lastHeight - history[2], the movement over the last
            // three samples. Only more than 10 pixels starts a fling, always at ±1000. The sign is
            // inverted because dragging down lowers the offset.
            int v = (GameScreen.lastHeight - history[0]) + (history[0] - history[1]) + (history[1] - history[2]);
            int k = v > 10 ? 10 : v < -10 ? -10 : 0;
            flingVelocity = -(k * (100));
          }
        }
        tracking      = false;
        idleFrames    = 0;
        GameScreen.isTouchDragging = false;
      }
    } else { // Horizontal scrolling
      if (GameScreen.isTouchActive) {
        if (!tracking && GameScreen.isTouchInRect(x, y, width, height)) {
          // Start tracking new touch
          for (int i = 0; i < history.length; i++) {
            history[i] = GameScreen.lastWidth;
          }
          lastValue   = GameScreen.lastWidth;
          tracking    = true;
          targetPage  = -1;
          wasFling    = flingVelocity != 0;
          flingVelocity = 0;
        } else if (tracking) {
          idleFrames++;
          // Touch held still: if not a fling, select item under cursor
          if (idleFrames > 5 && lastValue == GameScreen.lastWidth && !wasFling) {
            lastValue = -1000;
            // Calculate target page based on horizontal position
            targetPage = (GameScreen.lastWidth + targetOffsetX - x) / itemSize;
          }
          int delta = GameScreen.lastWidth - history[0];
          if (delta != 0 && targetPage != -1) {
            targetPage = -1;
          }
          // Update movement history
          for (int i = history.length - 1; i > 0; i--) {
            history[i] = history[i - 1];
          }
          history[0]    = GameScreen.lastWidth;
          targetOffsetX -= delta;
          // Clamp target offset to scroll bounds
          if (targetOffsetX < 0) {
            targetOffsetX = 0;
          } else if (targetOffsetX > maxOffsetX) {
            targetOffsetX = maxOffsetX;
          }
          // Apply elastic scrolling if out of bounds
          offsetX -= (offsetX < 0 || offsetX > maxOffsetX) ? (delta / 2) : delta;
        }
      }

      // Finalize tracking on touch release
      if (GameScreen.isTouchDragging && tracking) {
        int delta = GameScreen.lastWidth - history[0];
        GameScreen.isTouchDragging = false;
        // If movement is minimal and no fling was running, select item under cursor
        if (Utils.absoluteValue(delta) < 20 && Utils.absoluteValue(GameScreen.lastWidth - lastValue) < 20 && !wasFling) {
          flingVelocity  = 0;
          targetOffsetX  = offsetX;
          lastValue      = -1000;
          // Calculate target page for horizontal selection
          targetPage     = (GameScreen.lastWidth + targetOffsetX - x) / itemSize;
          idleFrames     = 0;
          dirty = true;
        } else if (targetPage != -1 && idleFrames > 5) {
          // Item was already selected by holding the touch still
          idleFrames = 0;
          dirty = true;
        } else if (targetPage == -1 && !wasFling) {
          // Settle back inside the bounds, or fling based on movement history
          if (offsetX < 0) {
            targetOffsetX = 0;
          } else if (offsetX > maxOffsetX) {
            targetOffsetX = maxOffsetX;
          } else {
            int v = (GameScreen.lastWidth - history[0]) + (history[0] - history[1]) + (history[1] - history[2]);
            int k = v > 10 ? 10 : v < -10 ? -10 : 0;
            flingVelocity = -(k * (100));
          }
        }
        tracking      = false;
        idleFrames    = 0;
        GameScreen.isTouchDragging = false;
      }
    }

    // A new Cursor on every call. selected is -1 when no item is under a held or tapped touch.
    Cursor cursor = new Cursor();
    cursor.selected = targetPage;
    cursor.dirty    = dirty;
    cursor.tracking = tracking;

    return cursor;
  }

  // Animate scrolling with physics-based interpolation
  public final void animate() {
    // Animate fling velocity
    if (flingVelocity != 0 && !tracking) {
      if (vertical) {
        targetOffset += flingVelocity / 100;
        // When the fling hits a bound only the target is clamped. The interpolation below then
        // eases offsetY onto it.
        if (targetOffset < 0) {
          targetOffset = 0;
        } else if (targetOffset > maxOffsetY) {
          targetOffset = maxOffsetY;
        } else {
          offsetY = targetOffset;
        }
      } else {
        targetOffsetX += flingVelocity / 100;
        if (targetOffsetX < 0) {
          targetOffsetX = 0;
        } else if (targetOffsetX > maxOffsetX) {
          targetOffsetX = maxOffsetX;
        } else {
          offsetX = targetOffsetX;
        }
      }
      // Decays 10% per frame and stops below 100, under one pixel per frame. Starting from 1000,
      // the first frame moves 10 pixels and it stops after about 20 frames.
      flingVelocity = flingVelocity * 9 / 10;
      if (flingVelocity < 100 && flingVelocity > -100) {
        flingVelocity = 0;
      }
    }

    // Interpolate horizontal offset
    if (offsetX != targetOffsetX && !tracking) {
      // Eases a quarter of the remaining distance per frame in 1/16-pixel steps. The low 4 bits
      // carry over in fractionX so small gaps still close. For example, a gap of 3 gives 12/16, so
      // nothing moves this frame; next frame 24/16 moves 1 pixel and keeps 8.
      velocityX  = (targetOffsetX - offsetX) << 2;
      int vx = fractionX + (velocityX);
      offsetX   += vx >> 4;
      fractionX  = vx & 0xF;
    }
    // Interpolate vertical offset
    if (offsetY != targetOffset && !tracking) {
      // Same quarter-distance easing as the horizontal axis. Negative gaps also work: -3 gives vy
      // = -12, which moves -1 pixel and keeps a fraction of 4.
      velocityY  = (targetOffset - offsetY) << 2;
      int vy = fractionY + (velocityY);
      offsetY   += vy >> 4;
      fractionY  = vy & 0xF;
    }
  }
  
  // Configure scroll parameters for layout
  public final void configure(int items, int itemSize, int startX, int startY, int width, int height, boolean isVertical, int cols) {
    this.startX = startX ;
    this.startY = startY ;
    this.itemSize   = itemSize  ;
    this.width      = width     ;
    this.height     = height    ;
    this.vertical   = isVertical;
    this.columns    = cols      ;
    if (isVertical) {
      // Only the axis being configured is recomputed; the other keeps its earlier limit. Both are
      // floored at 0 when content fits. For example, 10 items of 40 px in a 300 px view give 100.
      maxOffsetY = items * itemSize - height;
    } else {
      maxOffsetX = items * itemSize - width;
    }
    if (maxOffsetY < 0) {
      maxOffsetY = 0;
    }
    if (maxOffsetX < 0) {
      maxOffsetX = 0;
    }
  }

  // Prepare the painter for the scroll region and apply the current scroll offsets
  public final void paintBackground(Painter painter) {
    painter.setClip(startX, startY, width, height - 1);
    painter.translate(-painter.getScaledWidth(), -painter.getScaledValue());
    // Shifts drawing so content can be painted in unscrolled content coordinates.
    painter.translate(-offsetX, -offsetY);
  }

  // Prepare the painter for the given region and apply the current scroll offsets
  public final void paintRegion(Painter painter, int startX, int startY, int width, int height) {
    painter.setClip(startX, startY, width, height - 1);
    painter.translate(-painter.getScaledWidth(), -painter.getScaledValue());
    painter.translate(-offsetX, -offsetY);
  }

  // Scroll so that the given position is centered in the view
  public final void setTargetOffset(int offset) {
    if (vertical) {
      // Centers an item of itemSize in the view. For example, height 300, itemSize 40 and offset
      // 200 give 200 - 130 = 70, then clamped.
      targetOffset = offset - ((height - itemSize) / 2);
      if (targetOffset < 0) {
        targetOffset = 0;
      } else if (targetOffset > maxOffsetY) {
        targetOffset = maxOffsetY;
      }
    } else {
      targetOffsetX = offset - ((width - itemSize) / 2);
      if (targetOffsetX < 0) {
        targetOffsetX = 0;
      } else if (targetOffsetX > maxOffsetX) {
        targetOffsetX = maxOffsetX;
      }
    }
  }
  
  // Reset all state values to their defaults
  public final void reset() {
    targetOffsetX  = 0;
    targetOffset   = 0;
    offsetX        = 0;
    offsetY        = 0;
    velocityX      = 0;
    velocityY      = 0;
    fractionX         = 0;
    fractionY         = 0;
    maxOffsetX        = 0;
    maxOffsetY        = 0;
    width          = 0;
    height         = 0;
    flingVelocity  = 0;
    tracking       = false;
    targetPage     = -1;
    idleFrames     = 0;
  }
}
