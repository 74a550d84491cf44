/*
 * Moves and draws projectiles that steer toward a point and then resolve there. spawnMissile
 * builds mode-0 missiles that fly to their Game owner and call its impact method, while
 * spawnHoming builds mode-1 missiles that fly to a MenuEntry and set its enabled flag. Each update
 * turns the heading by at most 15 degrees toward the goal, moves, and drops the missile after it
 * comes within 16 units or after its age passes 60. All missiles share the static threatLevel,
 * bobOffset and puff list, so the latest spawn or update sets them for every missile.
 */
package game3;

import java.util.Vector;

import graphics.Painter;

public final class Missile extends Entity {
    /**
     * 0 means the missile homes on owner and calls impact; 1 means it homes on target and
     * re-enables it.
     */
    private int mode;
    private MenuEntry target;
    private int posX;
    private int posY;

    /**
     * Heading in degrees; velX and velY are derived from it and speed, scaled down by 1024.
     */
    private int heading;
    /**
     * Grows by 1024 per update while below 8192, so from 256 it ends at 8448.
     */
    private short speed = 256;
    private int velX;
    private int velY;

    /**
     * Tick counter; once it passes 60 the missile resolves even if it has not reached its goal.
     */
    private int age;
    private boolean friendly;
    private int kind;
    private int sourceX;
    private int sourceY;
    private Game owner;
    /**
     * Static, so each spawnMissile call changes the sprite size and puff type for every existing
     * missile.
     */
    private static int threatLevel;
    private static Vector effects = new Vector();
    private int cycle = 1;
    private int frame = 0;
    /**
     * Shared by all missiles; the last missile updated sets the transform value every non-friendly
     * missile draws with.
     */
    private static int bobOffset = 0;
    /**
     * Indexed by sector; gives the row of the 23-pixel-high cells in the large sprite.
     */
    private static byte[] phaseTable = {0, 1, 2, 1, 0, 1, 2, 1, 0, 1, 2, 1, 0, 1, 2, 1, 0, 1, 2, 1, 0, 1, 2, 1, 0};
    private static int[] delayTable = {0, 0, 0, 7, 6, 6, 6, 2, 2, 3, 3, 4, 5, 5, 5, 1};
    private int phase;
    /**
     * Inclusive degree ranges; sector i spans angleBounds[i] to angleBounds[i+1], e.g. 100 falls
     * in sector 4 (75..105).
     */
    private static int[] angleBounds = {0, 15, 37, 52, 75, 105, 127, 142, 165, 195, 217, 232, 255, 285, 307, 322, 345, 370};

    /**
     * Friendly shots start at heading 90; hostile ones start at 240 when right of the owner and
     * 300 otherwise.
     */
    private Missile(int posX, int posY, boolean friendly, int kind, int sourceX, int sourceY, Game owner) {
        this.mode = 0;
        this.posX = posX;
        this.posY = posY;
        this.friendly = friendly;
        this.kind = kind;
        this.sourceX = sourceX;
        this.sourceY = sourceY;
        this.owner = owner;
        if (friendly) {
            setHeading(90);
            // cycle starts at 1 for each instance, so this leaves it at 2 and the reset never runs
            // here.
            this.cycle++;
            if (this.cycle > 3) {
                this.cycle = 1;
            }
        } else if (posX > owner.posX) {
            setHeading(240);
        } else {
            setHeading(300);
        }
    }

    /**
     * Velocity is speed times the TrigUtil value, shifted right by 10, which floors the division
     * by 1024.
     */
    private void setHeading(int deg) {
        this.heading = deg;
        this.velX = (this.speed * TrigUtil.sin(this.heading)) >> 10;
        this.velY = (this.speed * TrigUtil.cos(this.heading)) >> 10;
    }

    /**
     * Adds a mode-1 missile to the shared missiles list, which update later removes from.
     */
    public static void spawnHoming(int posX, int posY, MenuEntry target) {
        missiles.addElement(new Missile(posX, posY, target));
    }

    /**
     * Sets the shared threatLevel before adding the mode-0 missile.
     */
    public static void spawnMissile(int posX, int posY, boolean friendly, short threatLevel, int kind, int sourceX, int sourceY, Game owner) {
        Missile.threatLevel = threatLevel;
        missiles.addElement(new Missile(posX, posY, friendly, kind, sourceX, sourceY, owner));
    }

    @Override
    public final void draw(Painter painter) {
        // Friendly missiles return inside this block, so they draw neither the threat sprite nor
        // the puffs; a kind not listed draws nothing.
        if (this.friendly) {
            int f = BackgroundScene.frameCounter % 7;
            int k = this.kind;
            if (k == 114) {
                if (f < 4) {
                    SpriteRenderer.drawSprite(painter, 1299, this.posX, this.posY, 0, 3);
                    return;
                } else {
                    SpriteRenderer.drawSprite(painter, 1307, this.posX, this.posY, 0, 3);
                    return;
                }
            } else if (k == 115) {
                // A 20-tick cycle of four 4-tick frames; ticks 16 to 19 draw nothing, giving a
                // blink.
                int f2 = BackgroundScene.frameCounter % 20;
                if (f2 < 4) {
                    SpriteRenderer.drawSprite(painter, 1379, this.posX, this.posY, 0, 3);
                    return;
                } else if (f2 < 8) {
                    SpriteRenderer.drawSprite(painter, 1380, this.posX, this.posY, 0, 3);
                    return;
                } else if (f2 < 12) {
                    SpriteRenderer.drawSprite(painter, 1379, this.posX, this.posY, 0, 3);
                    return;
                } else if (f2 < 16) {
                    SpriteRenderer.drawSprite(painter, 1382, this.posX, this.posY, 0, 3);
                    return;
                } else {
                    return;
                }
            } else if (k == 116) {
                int f3 = BackgroundScene.frameCounter % 17;
                if (f3 < 4) {
                    SpriteRenderer.drawSprite(painter, 1399, this.posX, this.posY, 0, 3);
                    return;
                } else if (f3 < 8) {
                    SpriteRenderer.drawSprite(painter, 1400, this.posX, this.posY, 0, 3);
                    return;
                } else if (f3 < 12) {
                    SpriteRenderer.drawSprite(painter, 1401, this.posX, this.posY, 0, 3);
                    return;
                } else if (f3 < 16) {
                    SpriteRenderer.drawSprite(painter, 1402, this.posX, this.posY, 0, 3);
                    return;
                } else {
                    return;
                }
            } else if (k == 139) {
                int f4 = BackgroundScene.frameCounter % 20;
                if (f4 < 4) {
                    SpriteRenderer.drawSprite(painter, 1459, this.posX, this.posY, 0, 3);
                    return;
                } else if (f4 < 8) {
                    SpriteRenderer.drawSprite(painter, 1380, this.posX, this.posY, 0, 3);
                    return;
                } else if (f4 < 12) {
                    SpriteRenderer.drawSprite(painter, 1461, this.posX, this.posY, 0, 3);
                    return;
                } else if (f4 < 16) {
                    SpriteRenderer.drawSprite(painter, 1382, this.posX, this.posY, 0, 3);
                    return;
                } else {
                    return;
                }
            } else if (k == 144 || k == 163) {
                int f5 = BackgroundScene.frameCounter % 20;
                if (f5 < 4) {
                    SpriteRenderer.drawSprite(painter, 1459, this.posX, this.posY, 0, 3);
                    return;
                } else if (f5 < 8) {
                    SpriteRenderer.drawSprite(painter, 1380, this.posX, this.posY, 0, 3);
                    return;
                } else if (f5 < 12) {
                    SpriteRenderer.drawSprite(painter, 1461, this.posX, this.posY, 0, 3);
                    return;
                } else if (f5 < 16) {
                    SpriteRenderer.drawSprite(painter, 1382, this.posX, this.posY, 0, 3);
                    return;
                } else {
                    return;
                }
            } else {
                return;
            }
        }
        // A threatLevel of 0 or below draws no sprite; 31 to 50 and 1 to 30 use the same 8x8 cell.
        int level = threatLevel;
        if (level > 100) {
            painter.drawImageTransformed(MenuScreen.commandQueue, 0, this.frame * 23, 31, 23, bobOffset, this.posX, this.posY, 0);
        } else if (level > 50 && level <= 100) {
            painter.drawImageTransformed(MenuScreen.commandQueue, 0, 0, 14, 14, bobOffset, this.posX, this.posY, 0);
        } else if (level > 30 && level <= 50) {
            painter.drawImageTransformed(MenuScreen.commandQueue, 0, 0, 8, 8, bobOffset, this.posX, this.posY, 0);
        } else if (level > 0 && level <= 30) {
            painter.drawImageTransformed(MenuScreen.commandQueue, 0, 0, 8, 8, bobOffset, this.posX, this.posY, 0);
        }
        // The puff list is static, so each non-friendly missile draws every puff, not only its
        // own.
        for (int idx = 0; idx < effects.size(); idx++) {
            Puff puff = (Puff) effects.elementAt(idx);
            if (puff != null) {
                puff.draw(painter);
            }
        }
    }

    @Override
    public final void update() {
        // One Puff per update, its type picked by the same threatLevel bands as the sprite.
        int level = threatLevel;
        if (level > 100) {
            effects.addElement(new Puff(this.posX, this.posY, 2));
        } else if (level > 50 && level <= 100) {
            effects.addElement(new Puff(this.posX, this.posY, 5));
        } else if (level > 30 && level <= 50) {
            effects.addElement(new Puff(this.posX, this.posY, 4));
        } else if (level > 0 && level <= 30) {
            effects.addElement(new Puff(this.posX, this.posY, 3));
        }
        Game game = this.owner;
        // Mode-1 missiles have no owner, so only mode-0 missiles run this first steer-and-move
        // pass.
        if (game != null) {
            int inX = game.posX - this.posX;
            // Aims at the owner's vertical middle, half its bodyHeight above posY.
            int inY = (game.posY - (game.bodyHeight >> 1)) - this.posY;
            this.age++;
            // For mode 0, age is incremented here and again below, so it grows by two per update.
            if (((TrigUtil.abs(inX) < 16 && TrigUtil.abs(inY) < 16) || this.age > 60) == false) {
                int bearing = TrigUtil.atan2Deg(inX, inY);
                // Turns only when the goal lies within 90 degrees of the heading or more than 64
                // units away (squared distance over 4096).
                if (Math.abs(bearing - this.heading) < 90 || ((inX * inX) + (inY * inY)) > 4096) {
                    if (Math.abs(bearing - this.heading) < 15) {
                        this.heading = bearing;
                    } else {
                        int current = this.heading;
                        // Picks the shorter turn: heading 350 and bearing 10 give a difference of
                        // -340, below -180, so the heading grows by 15.
                        if ((bearing - current >= 0 && bearing - current < 180) || bearing - current < -180) {
                            this.heading = TrigUtil.normalizeAngle(current + 15);
                        } else {
                            this.heading = TrigUtil.normalizeAngle(current - 15);
                        }
                    }
                }
                short currentSpeed = this.speed;
                if (currentSpeed < 8192) {
                    this.speed = (short) (currentSpeed + 1024);
                }
                this.velX = (this.speed * TrigUtil.sin(this.heading)) >> 10;
                this.velY = (this.speed * TrigUtil.cos(this.heading)) >> 10;
                // The step mixes the remaining offset with velocity and floors by 1024, so an
                // offset of 2048 with zero velocity moves 2 units.
                int stepX = (inX + this.velX) >> 10;
                this.posX += stepX;
                int stepY = (inY + this.velY) >> 10;
                this.posY += stepY;
                int travelAngle = TrigUtil.atan2Deg(stepX, -stepY);
                // find the angular sector of the travel direction to pick the sprite frame
                int sector = 0;
                // Scans for the first range holding travelAngle; no match, or the 345..370 range
                // excluded by sector < 16, falls back to sector 0.
                while (true) {
                    if (sector >= angleBounds.length - 1) {
                        sector = 0;
                        break;
                    } else if (travelAngle >= angleBounds[sector] && travelAngle <= angleBounds[sector + 1] && sector < 16) {
                        break;
                    } else {
                        sector++;
                    }
                }
                this.phase = sector;
                this.frame = phaseTable[this.phase];
                // delayTable has 16 entries, matching the sector limit of 15.
                bobOffset = delayTable[this.phase];
            }
        }
        int currentMode = this.mode;
        int dx = 0;
        int dy = 0;
        if (currentMode != 0) {
            if (currentMode == 1) {
                MenuEntry menuEntry = this.target;
                int toTargetX = menuEntry.posX - this.posX;
                // The target's Y aim point is its index field minus 10.
                int toTargetY = (menuEntry.index - 10) - this.posY;
                this.age++;
                // On arrival or timeout the target is re-enabled and the missile removes itself,
                // skipping the puff update for this tick.
                if ((TrigUtil.abs(toTargetX) < 16 && TrigUtil.abs(toTargetY) < 16) || this.age > 60) {
                    this.target.enabled = true;
                    missiles.removeElement(this);
                    return;
                }
                dx = toTargetX;
                dy = toTargetY;
            }
        } else {
            Game game2 = this.owner;
            int toOwnerX = game2.posX - this.posX;
            int toOwnerY = (game2.posY - 10) - this.posY;
            this.age++;
            int ownerKind = game2.kind;
            // For owner kinds 5 and 14 the missile also jumps half the remaining distance each
            // update.
            if (ownerKind == 5 || ownerKind == 14) {
                this.posX += (this.owner.posX - this.posX) / 2;
                this.posY += (this.owner.posY - this.posY) / 2;
            }
            // toOwnerX and toOwnerY were measured before that jump, so the arrival test uses the
            // older distance.
            if ((TrigUtil.abs(toOwnerX) >= 16 || TrigUtil.abs(toOwnerY) >= 16) && this.age <= 60) {
                dx = toOwnerX;
                dy = toOwnerY;
            } else {
                // Passes the stored source point, friendly flag and kind to the owner, then leaves
                // the list.
                this.owner.impact(this.sourceX, this.sourceY, this.friendly, this.kind);
                missiles.removeElement(this);
                return;
            }
        }
        int targetBearing = TrigUtil.atan2Deg(dx, dy);
        // Same turning rule as the owner pass, now aimed at the mode's chosen goal.
        if (Math.abs(targetBearing - this.heading) < 90 || ((dx * dx) + (dy * dy)) > 4096) {
            if (Math.abs(targetBearing - this.heading) < 15) {
                this.heading = targetBearing;
            } else {
                int current = this.heading;
                if ((targetBearing - current >= 0 && targetBearing - current < 180) || targetBearing - current < -180) {
                    this.heading = TrigUtil.normalizeAngle(current + 15);
                } else {
                    this.heading = TrigUtil.normalizeAngle(current - 15);
                }
            }
        }
        // velX and velY here were set by the owner pass or the constructor, not from the heading
        // just turned.
        this.posX += (dx + this.velX) >> 10;
        this.posY += (dy + this.velY) >> 10;
        for (int idx = 0; idx < effects.size(); idx++) {
            Puff puff = (Puff) effects.elementAt(idx);
            puff.update();
            if (puff.stage > 3) {
                // Steps idx back after removal so the element that shifted into this slot is not
                // skipped.
                effects.removeElementAt(idx);
                idx--;
            }
        }
    }

    private Missile(int posX, int posY, MenuEntry target) {
        this.mode = 1;
        this.posX = posX;
        this.posY = posY;
        this.target = target;
        if (posX > target.posX) {
            setHeading(240);
        } else {
            setHeading(300);
        }
        // The heading ends at 180 and the velocity is recomputed from it at speed 256.
        this.speed = 256;
        this.heading = 180;
        this.velX = (this.speed * TrigUtil.sin(this.heading)) >> 10;
        this.velY = (this.speed * TrigUtil.cos(this.heading)) >> 10;
    }
}
