/*
 * Moves and draws projectiles that steer toward a goal each update and disappear on arrival or
 * after a tick limit. The static factories add a new instance to Actor.actors. spawnTracking makes
 * a type-1 missile aimed at a NameEntry, which it marks visible on arrival. launch makes a type-0
 * missile aimed at a Unit, which receives applyDamage on arrival. Each update turns the heading at
 * most 15 degrees toward the goal, moves x and y, and ages a trail of Spark objects. The kind and
 * the trail list are static, so all live missiles share them and the latest launch sets the kind
 * for every one.
 */
package app.net;

import java.util.Vector;
import ui.Painter;

public final class Missile extends Actor {
    /**
     * Kind set by the most recent launch call. update and draw bucket it into ranges (above 100,
     * 51–100, 31–50, 1–30); zero or below gets no trail spark and no sprite.
     */
    private static int missileType;
    /**
     * Sparks shared by all missiles: every update, from any missile, ages every spark and drops
     * those whose life passes 3.
     */
    private static Vector trails = new Vector<>();
    private int effectFrame = 0;
    /**
     * Sprite row per angle sector (0–16); for kinds above 100, draw multiplies it by 23 to pick
     * the source y.
     */
    private static byte[] frameTable = {0, 1, 2, 1, 0, 1, 2, 1, 0, 1, 2, 1, 0, 1, 2, 1, 0, 1, 2, 1, 0, 1, 2, 1, 0};
    /**
     * Transform passed to drawImageTransformed for each angle sector.
     */
    private static int[] animTable = {0, 0, 0, 7, 6, 6, 6, 2, 2, 3, 3, 4, 5, 5, 5, 1};
    /**
     * Bounds of 17 angle sectors: sector s spans angleBounds[s] to angleBounds[s+1] inclusive, and
     * the last one, 345 to 370, folds back to sector 0.
     */
    private static int[] angleBounds = {0, 15, 37, 52, 75, 105, 127, 142, 165, 195, 217, 232, 255, 285, 307, 322, 345, 370};
    /**
     * Updates since spawn; past 60 the missile ends as if it had arrived.
     */
    private int ticks;
    private int whack;
    /**
     * The field initializer runs before either constructor body, so setHeading in the constructors
     * scales by 256.
     */
    private short speed = 256;
    private int launchCount = 1;
    private int frameIndex = 0;
    private int type;
    private int x;
    private int y;
    private NameEntry target;
    private int heading;
    private int dx;
    private int dy;
    private boolean isPlayerLaunched;
    /**
     * Holds the launcher count passed to launch; it is forwarded to applyDamage and chooses the
     * player missile's sprite sequence in draw.
     */
    private int sceneType;
    private int itemIndex;
    private int launcherIndex;
    private Unit source;

    public static void spawnTracking(int spawnX, int spawnY, NameEntry nameEntry) {
        Actor.actors.addElement(new Missile(spawnX, spawnY, nameEntry));
    }

    public static void launch(int spawnX, int spawnY, boolean isPlayer, short kind, int totalLaunchers, int ty, int launcherIndex, Unit unit) {
        // Stored before constructing, so the new missile and all others already in flight trail
        // and draw by this kind.
        missileType = kind;
        Actor.actors.addElement(new Missile(spawnX, spawnY, isPlayer, totalLaunchers, ty, launcherIndex, unit));
    }

    private Missile(int spawnX, int spawnY, NameEntry nameEntry) {
        this.type = 1;
        this.x = spawnX;
        this.y = spawnY;
        this.target = nameEntry;
        // The entry's priority is used as its x: a missile spawned to its right starts at 240,
        // otherwise at 300.
        if (spawnX > nameEntry.priority) {
            setHeading(240);
        } else {
            setHeading(300);
        }
        this.speed = 256;
        this.dx = (this.speed * MathUtil.cos(this.heading)) >> 10;
        this.dy = (this.speed * MathUtil.sin(this.heading)) >> 10;
    }

    private Missile(int spawnX, int spawnY, boolean isPlayer, int totalLaunchers, int ty, int launcherIndex, Unit owner) {
        this.type = 0;
        this.x = spawnX;
        this.y = spawnY;
        this.isPlayerLaunched = isPlayer;
        this.sceneType = totalLaunchers;
        this.itemIndex = ty;
        this.launcherIndex = launcherIndex;
        this.source = owner;
        // Player launches start at 90 and skip the side check, so owner is not read here, though
        // update still needs source non-null for type 0.
        if (isPlayer) {
            setHeading(90);
            this.launchCount++;
            if (this.launchCount > 3) {
                this.launchCount = 1;
                return;
            }
            return;
        }
        // Non-player launches need a non-null owner; its posX2 picks the starting side as in the
        // tracking constructor.
        if (spawnX > owner.posX2) {
            setHeading(240);
        } else {
            setHeading(300);
        }
    }

    /**
     * Recomputes the velocity from the current speed; later heading changes in update do not go
     * through here.
     */
    private void setHeading(int heading) {
        this.heading = heading;
        this.dx = (this.speed * MathUtil.cos(heading)) >> 10;
        this.dy = (this.speed * MathUtil.sin(heading)) >> 10;
    }

    @Override
    public final void update() {
        // Spark style per kind bucket: above 100 uses 2, 51–100 uses 5, 31–50 uses 4, 1–30 uses 3.
        if (missileType > 100) {
            Spark spark = new Spark(this.x, this.y, 2);
            trails.addElement(spark);
        } else if (missileType > 50 && missileType <= 100) {
            Spark spark = new Spark(this.x, this.y, 5);
            trails.addElement(spark);
        } else if (missileType > 30 && missileType <= 50) {
            Spark spark = new Spark(this.x, this.y, 4);
            trails.addElement(spark);
        } else if (missileType > 0 && missileType <= 30) {
            Spark spark = new Spark(this.x, this.y, 3);
            trails.addElement(spark);
        }
        // Homing block, run only when a source exists (type 0). It increments ticks too, so
        // together with the branch below a launched missile counts two ticks per update and
        // reaches the limit after about 30 updates.
        if (this.source != null) {
            int deltaX = this.source.posX2 - this.x;
            int deltaY = (this.source.posY - (this.source.height >> 1)) - this.y;
            this.ticks++;
            // Steers only while farther than 16 on either axis and still within the tick limit.
            if ((MathUtil.abs(deltaX) >= 16 || MathUtil.abs(deltaY) >= 16) && this.ticks <= 60) {
                int targetAngle = MathUtil.angleOf(deltaX, deltaY);
                // Turn toward the target by at most 15 degrees per tick
                if (Math.abs(targetAngle - this.heading) < 90 || (deltaX * deltaX) + (deltaY * deltaY) > 4096) {
                    if (Math.abs(targetAngle - this.heading) < 15) {
                        this.heading = targetAngle;
                    } else if ((targetAngle - this.heading >= 0 && targetAngle - this.heading < 180) || targetAngle - this.heading < -180) {
                        this.heading = MathUtil.normalizeAngle(this.heading + 15);
                    } else {
                        this.heading = MathUtil.normalizeAngle(this.heading - 15);
                    }
                }
                // Speed climbs 1024 per update from 256 while under 8192: 1280, 2304, and so on,
                // up to 8448 after eight steps, then stays there.
                if (this.speed < 8192) {
                    this.speed += 1024;
                }
                this.dx = (this.speed * MathUtil.cos(this.heading)) >> 10;
                this.dy = (this.speed * MathUtil.sin(this.heading)) >> 10;
                // Adds the raw offset to the goal plus the velocity, then shifts the sum down by
                // 10 bits.
                this.x += (deltaX + this.dx) >> 10;
                this.y += (deltaY + this.dy) >> 10;
                int moveAngle = MathUtil.angleOf((deltaX + this.dx) >> 10, -((deltaY + this.dy) >> 10));
                // Find the angle sector of the movement to pick the sprite frame and transform
                int sector = 0;
                // For example, moveAngle 100 lies in 75..105, which is sector 4, so frameIndex
                // becomes 0 and the transform 6. An angle that matches no range falls to sector 0.
                while (true) {
                    if (sector < angleBounds.length - 1) {
                        if (moveAngle >= angleBounds[sector] && moveAngle <= angleBounds[sector + 1]) {
                            if (sector < 16) {
                                break;
                            } else {
                                sector = 0;
                                break;
                            }
                        } else {
                            sector++;
                        }
                    } else {
                        sector = 0;
                        break;
                    }
                }
                this.whack = sector;
                this.frameIndex = frameTable[sector];
                effectFrame = animTable[sector];
            }
        }
        int deltaX;
        int deltaY;
        // Type 1 homes on the NameEntry, using priority as x and rank less 10 as y. Any other
        // nonzero type gets zero offsets.
        if (this.type != 0) {
            if (this.type == 1) {
                int targetDx = this.target.priority - this.x;
                int targetDy = (this.target.rank - 10) - this.y;
                this.ticks++;
                // Arrival within 16 on both axes, or the timeout, reveals the entry and removes
                // this missile; return skips moving the removed actor.
                if ((MathUtil.abs(targetDx) < 16 && MathUtil.abs(targetDy) < 16) || this.ticks > 60) {
                    this.target.visible = true;
                    Actor.actors.removeElement(this);
                    return;
                }
                deltaX = targetDx;
                deltaY = targetDy;
            } else {
                deltaY = 0;
                deltaX = 0;
            }
        } else {
            // Type 0 aims 10 above the source's posY and dereferences source, so source must be
            // non-null.
            int sourceDx = this.source.posX2 - this.x;
            int sourceDy = (this.source.posY - 10) - this.y;
            this.ticks++;
            int sourceState = this.source.state;
            // In source states 5 and 14 the missile also jumps halfway to the source, e.g. x 100
            // toward posX2 140 becomes 120. The offsets above were taken before this jump.
            if (sourceState == 5 || sourceState == 14) {
                this.x += (this.source.posX2 - this.x) / 2;
                this.y += (this.source.posY - this.y) / 2;
            }
            if ((MathUtil.abs(sourceDx) < 16 && MathUtil.abs(sourceDy) < 16) || this.ticks > 60) {
                // Damage is applied once, then the missile leaves the actor list.
                this.source.applyDamage(this.itemIndex, this.launcherIndex, this.isPlayerLaunched, this.sceneType);
                Actor.actors.removeElement(this);
                return;
            }
            deltaX = sourceDx;
            deltaY = sourceDy;
        }
        // This steering pass changes heading but not dx and dy, so the move below uses the
        // velocity last set by setHeading or the homing block.
        int targetAngle = MathUtil.angleOf(deltaX, deltaY);
        // Turns only if the goal is within 90 degrees of the heading or farther than 64 (4096 is
        // 64 squared).
        if (Math.abs(targetAngle - this.heading) < 90 || (deltaX * deltaX) + (deltaY * deltaY) > 4096) {
            if (Math.abs(targetAngle - this.heading) < 15) {
                this.heading = targetAngle;
            } else if ((targetAngle - this.heading >= 0 && targetAngle - this.heading < 180) || targetAngle - this.heading < -180) {
                this.heading = MathUtil.normalizeAngle(this.heading + 15);
            } else {
                this.heading = MathUtil.normalizeAngle(this.heading - 15);
            }
        }
        // With a source, this is the second move in the same update.
        this.x += (deltaX + this.dx) >> 10;
        this.y += (deltaY + this.dy) >> 10;
        // Decrementing after a removal keeps the spark that shifts into this index from being
        // skipped.
        for (int trailIndex = 0; trailIndex < trails.size(); trailIndex++) {
            Spark spark = (Spark) trails.elementAt(trailIndex);
            spark.update();
            if (spark.life > 3) {
                trails.removeElementAt(trailIndex);
                trailIndex--;
            }
        }
    }

    @Override
    public final void draw(Painter painter) {
        // Non-player missiles cut the shared missile image by kind. Only kinds above 100 use
        // frameIndex, which selects a 31x23 cell at y frameIndex*23.
        if (!this.isPlayerLaunched) {
            if (missileType > 100) {
                painter.drawImageTransformed(World.missileImage, 0, this.frameIndex * 23, 31, 23, effectFrame, this.x, this.y, 0);
            } else if (missileType > 50 && missileType <= 100) {
                painter.drawImageTransformed(World.missileImage, 0, 0, 14, 14, effectFrame, this.x, this.y, 0);
            } else if (missileType > 30 && missileType <= 50) {
                painter.drawImageTransformed(World.missileImage, 0, 0, 8, 8, effectFrame, this.x, this.y, 0);
            } else if (missileType > 0 && missileType <= 30) {
                painter.drawImageTransformed(World.missileImage, 0, 0, 8, 8, effectFrame, this.x, this.y, 0);
            }
            // Each non-player missile draws the whole shared trail list, so with several in flight
            // the sparks are drawn once per such missile.
            for (int i = 0; i < trails.size(); i++) {
                Spark spark = (Spark) trails.elementAt(i);
                if (spark != null) {
                    spark.draw(painter);
                }
            }
        } else {
            // Player missiles animate from the global frame counter according to sceneType; any
            // other sceneType draws nothing.
            int cycle = GameScreen2.frame % 7;
            // Alternates two sprites over a 7-frame cycle: 4 frames of the first, then 3 of the
            // second.
            if (this.sceneType == 114) {
                if (cycle < 4) {
                    Draw.draw(painter, 1299, this.x, this.y, 0, 3);
                } else {
                    Draw.draw(painter, 1307, this.x, this.y, 0, 3);
                }
            } else if (this.sceneType == 115) {
                // Four 4-frame steps over a 20-frame cycle; phases 16 to 19 draw nothing. Frame
                // 45, for example, gives phase 5, the second sprite.
                int phase = GameScreen2.frame % 20;
                if (phase < 4) {
                    Draw.draw(painter, 1379, this.x, this.y, 0, 3);
                } else if (phase < 8) {
                    Draw.draw(painter, 1380, this.x, this.y, 0, 3);
                } else if (phase < 12) {
                    Draw.draw(painter, 1379, this.x, this.y, 0, 3);
                } else if (phase < 16) {
                    Draw.draw(painter, 1382, this.x, this.y, 0, 3);
                }
            } else if (this.sceneType == 116) {
                // A 17-frame cycle, so only phase 16 is blank.
                int phase = GameScreen2.frame % 17;
                if (phase < 4) {
                    Draw.draw(painter, 1399, this.x, this.y, 0, 3);
                } else if (phase < 8) {
                    Draw.draw(painter, 1400, this.x, this.y, 0, 3);
                } else if (phase < 12) {
                    Draw.draw(painter, 1401, this.x, this.y, 0, 3);
                } else if (phase < 16) {
                    Draw.draw(painter, 1402, this.x, this.y, 0, 3);
                }
            } else if (this.sceneType == 139) {
                int phase = GameScreen2.frame % 20;
                if (phase < 4) {
                    Draw.draw(painter, 1459, this.x, this.y, 0, 3);
                } else if (phase < 8) {
                    Draw.draw(painter, 1380, this.x, this.y, 0, 3);
                } else if (phase < 12) {
                    Draw.draw(painter, 1461, this.x, this.y, 0, 3);
                } else if (phase < 16) {
                    Draw.draw(painter, 1382, this.x, this.y, 0, 3);
                }
            } else if (this.sceneType == 144 || this.sceneType == 163) {
                int phase = GameScreen2.frame % 20;
                if (phase < 4) {
                    Draw.draw(painter, 1459, this.x, this.y, 0, 3);
                } else if (phase < 8) {
                    Draw.draw(painter, 1380, this.x, this.y, 0, 3);
                } else if (phase < 12) {
                    Draw.draw(painter, 1461, this.x, this.y, 0, 3);
                } else if (phase < 16) {
                    Draw.draw(painter, 1382, this.x, this.y, 0, 3);
                }
            }
        }
    }
}
