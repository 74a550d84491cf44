/*
 * Animates short-lived wave sprites held in GameState2.temporaries, in one of two modes chosen by
 * the constructor. Mode 1 lifts one sprite to a random height, then homes in on a BagSlot and
 * removes itself when close, when the timer runs out, or when there is no target. Mode 2 sways
 * five sprites within 20 pixels of a center while they climb. update and draw are called per
 * frame, and both key off BackgroundScene.frameCounter.
 */
package game4;

import ui.Painter;

public final class Wave {
  private int x, y; // current position
  private int centerX, floorY; // anchor positions
  private int[] xs;
  private int[] ys;
  private int[] dirs;
  // 1: wave air, chase
  // 2: floor wave, roll
  private int mode;
  // 1: rising
  // 2: floating
  private int phase;
  private int timer;

  private BagSlot target; // track a BagSlot object

  public Wave(int x, int y, BagSlot target) {
    this.x = x;
    this.y = y;
    centerX = x;
    // A random height above the start; the rising phase in update stops once y reaches it.
    floorY = y - (20 + GeoMath.randomInt(40));
    phase = 1;
    mode = 1;
    this.target = target;
  }

  public Wave(int centerX, int floorY) {
    phase = 1;
    mode = 2;
    this.centerX = centerX;
    this.floorY = floorY;
    xs = new int[5];
    ys = new int[5];
    dirs = new int[5];
    timer = 300;
    for (int i = 0; i < xs.length; i++) {
      xs[i] = GeoMath.randomRange(centerX - 20, centerX + 20);
      ys[i] = floorY - 10;
      dirs[i] = i % 2 == 0 ? 1 : -1;
    }
  }

  public final void draw(Painter screen) {
    // mode 1
    if (mode == 1) {
      // Counter values 3 and 4 out of each 5 frames show one image and 0 to 2 show the other, so
      // the sprite flickers.
      if (BackgroundScene.frameCounter % 5 > 2) {
        Sprites.draw(screen, 1433, x, y, 0, 3);
      } else {
        Sprites.draw(screen, 1434, x, y, 0, 3);
      }
    } else { // mode 2
      for (int i = 0; i < xs.length; i++) {
        if (BackgroundScene.frameCounter % 5 > 2) {
          Sprites.draw(screen, 1433, xs[i], ys[i], 0, 3);
        } else {
          Sprites.draw(screen, 1434, xs[i], ys[i], 0, 3);
        }
      }
    }
  }

  public final void update() {
    // mode 1
    if (mode == 1) {
      // remove if there is no target
      if (target == null) {
        GameState2.temporaries.removeElement(this);
        return;
      }
      if (phase == 1) { // rise
        if (y > floorY) {
          y -= 2;
          // 1 minus counter mod 3 cycles through +1, 0 and -1, giving a sideways wobble while
          // rising.
          x += 1 - BackgroundScene.frameCounter % 3;
        } else {
          phase = 2;
        }
        // Reset on every rising frame, so floating always starts with 100 frames.
        timer = 100;
      } else { // float
        timer--;
        // Either axis within 50 is enough for the faster quarter step; a target 40 pixels to the
        // right moves x by 10.
        if (GeoMath.abs(target.posX - x) < 50 || GeoMath.abs(target.posY - y) < 50) {
          x += (target.posX - x) / 4;
          y += (target.posY - y) / 4;
        } else {
          x += (target.posX - x) / 10;
          y += (target.posY - y) / 10;
        }
        // After the timeout the sprite snaps onto the target, half its barWidth up, and is removed
        // after 5 more frames.
        if (timer < 0) {
          x = target.posX;
          y = target.posY - target.barWidth / 2;
          if (timer < -5) {
            GameState2.temporaries.removeElement(this);
            return;
          }
        } else if (GeoMath.abs(target.posX - x) < 10 && GeoMath.abs(target.posY - y) < 10) {
          GameState2.temporaries.removeElement(this);
          return;
        }
      }
    } else if (mode == 2) {
      for (int i = 0; i < xs.length; i++) {
        // Climbs 0 to 4 pixels per frame, depending on the counter.
        ys[i] -= BackgroundScene.frameCounter % 5;
        if (dirs[i] == -1) {
          xs[i]--;
        } else {
          xs[i]++;
        }
        // Direction flips at or beyond either bound, centerX minus 20 or centerX plus 20.
        if (xs[i] > centerX - 20) {
          if (xs[i] >= centerX + 20) {
            dirs[i] = -dirs[i];
          }
        } else {
          dirs[i] = -dirs[i];
        }
        // Any one sprite passing the top ends the whole wave.
        if (ys[i] < 0) {
          GameState2.temporaries.removeElement(this);
        }
      }
    }
  }
}
