/*
 * SpriteTrail is a short-lived effect kept in GameState2.temporaries, where update advances it
 * each tick and paint draws it, alternating sprites 1433 and 1434 with
 * BackgroundScene.frameCounter. The three-argument constructor makes one sprite that climbs to a
 * random height and then closes in on a target Game. The two-argument constructor makes five
 * sprites that rise while swinging sideways near the start x. Each instance removes itself from
 * temporaries when it finishes.
 */
package game3;

import ui.Painter;

public final class SpriteTrail {

    private int xOrigin;
    private int yOrigin;
    private int[] xs;
    private int[] ys;
    private int[] dirs;

    private int gameTime;

    private Game targetGame;
    
    private int posX;
    private int posY;
    
    // Single sprite that rises, then homes in on the target
    public SpriteTrail(int x, int y, Game tg) {
        posX = x;
        posY = y;
        xOrigin = x;
        // In this mode yOrigin is the height at which rising stops, a random distance above the
        // start.
        yOrigin = y - (TrigUtil.randomInt(40) + 20);
        
        phase = phase_rising;
        // The value 1 equals mode_floating.
        mode = 1;
        
        targetGame = tg;
    }
    
    private int mode;
    private static final int mode_floating = 1;
    private static final int mode_moving = 2;
    
    private int phase;
    private static final int phase_rising = 1;
    private static final int phase_floating = 2;
    
    public final void paint(Painter g) {
        if (mode == mode_floating) {
            if (BackgroundScene.frameCounter % 5 > 2) {
                SpriteDrawer.draw(g, 1433, posX, posY, 0, 3);
            } else {
                SpriteDrawer.draw(g, 1434, posX, posY, 0, 3);
            }
        } else {
            for (int i = 0; i < xs.length; i++) {
                if (BackgroundScene.frameCounter % 5 > 2) {
                    SpriteDrawer.draw(g, 1433, xs[i], ys[i], 0, 3);
                } else {
                    SpriteDrawer.draw(g, 1434, xs[i], ys[i], 0, 3);
                }
            }
        }
    }
    
    public final void update() {
        if (mode == mode_floating) {
            // Without a target there is nothing to home in on, so the effect ends at once.
            if (targetGame == null) {
                GameState2.temporaries.removeElement(this);
                return;
            }
            
            if (phase == phase_rising) {
                if (posY > yOrigin) {
                    posY -= 2;
                    posX += 1 - (BackgroundScene.frameCounter % 3);
                } else {
                    phase = phase_floating;
                }
                // Resetting the countdown on every rising tick means the homing phase always
                // starts with 100 ticks.
                gameTime = 100;
            } else {
                gameTime--;
                // Because this is an OR, being within 50 on either axis is enough for the faster
                // quarter step. For example, 80 pixels away on x moves 20 pixels that tick.
                if ((TrigUtil.abs(targetGame.posX - posX) < 50) || (TrigUtil.abs(targetGame.posY - posY) < 50)) {
                    posX += ((targetGame.posX - posX) / 4);
                    posY += ((targetGame.posY - posY) / 4);
                } else {
                    posX += ((targetGame.posX - posX) / 10);
                    posY += ((targetGame.posY - posY) / 10);
                }
                // After the countdown runs out, the sprite snaps to the target's mid-body point
                // and stays there until gameTime drops below -5.
                if (gameTime < 0) {
                    posX = targetGame.posX;
                    posY = targetGame.posY - targetGame.bodyHeight / 2;
                    
                    if (gameTime < -5) {
                        GameState2.temporaries.removeElement(this);
                        return;
                    }
                } else if ((TrigUtil.abs(targetGame.posX - posX) < 10) && (TrigUtil.abs(targetGame.posY - posY) < 10)) {
                    GameState2.temporaries.removeElement(this);
                    return;
                }
            }
        } else if (mode == mode_moving) {
            for (int i = 0; i < xs.length; i++) {
                // The rise is 0 to 4 pixels per tick, depending on the frame.
                ys[i] -= (BackgroundScene.frameCounter % 5);
                if (dirs[i] == -1) {
                    xs[i]--;
                } else {
                    xs[i]++;
                }
                // Reaching the edge of the band 20 pixels either side of xOrigin reverses the
                // sideways direction.
                if ((xs[i] > xOrigin - 20) && (xs[i] < xOrigin + 20)) {
                    
                } else {
                    dirs[i] = -dirs[i];
                }
                // If any sprite passes the top edge, the whole effect is removed, but the loop
                // still finishes this tick.
                if (ys[i] < 0) {
                    GameState2.temporaries.removeElement(this);
                }
            }
        }
    }
    
    // Five sprites drifting upward while swaying sideways around xOrigin
    public SpriteTrail(int x, int y) {
        phase = phase_rising;
        
        mode = mode_moving;

        xOrigin = x;
        yOrigin = y;
        
        int NUM_TRAILS = 5;
        xs = new int[NUM_TRAILS];
        ys = new int[NUM_TRAILS];
        dirs = new int[NUM_TRAILS];
        
        gameTime = 300;
        for (int i = 0; i < xs.length; i++) {
            xs[i] = TrigUtil.randomRange(x - 20, x + 20);
            ys[i] = y - 10;
            // Even-indexed sprites start moving right and odd-indexed ones start moving left.
            if (i % 2 == 0) {
                dirs[i] = 1;
            } else {
                dirs[i] = -1;
            }
        }
    }
}
