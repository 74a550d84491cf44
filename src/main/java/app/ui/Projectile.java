/*
 * Moves and draws projectiles that fly toward a Character (mode 0, made by spawnWith) or a Target
 * (mode 1, made by spawn) and resolve on arrival or after a timeout. Each update adds a Spark to a
 * static trail list and turns the heading by at most 15 degrees per step. It then moves the
 * projectile by the target offset plus its velocity, shifted right by 10. On arrival it either
 * applies damage to the Character or marks the Target dead, and removes itself from effects.
 * render draws friendly shots as looping sprites chosen by attack id, and other shots as a bullet
 * image chosen by the static type band, followed by the shared sparks.
 */
package app.ui;

import java.util.Vector;
import ui.Painter;

public final class Projectile extends GameObject {
   /**
    * Set only by spawnWith and read by every instance, so it holds the band of the most recently
    * spawned projectile: above 100, 51–100, 31–50 or 1–30; zero or less draws no bullet and adds
    * no spark.
    */
   private static int type;
   /**
    * Spark trail shared by all projectiles; each update appends one spark and ages the whole list,
    * and each non-friendly render draws the whole list.
    */
   private static Vector projectiles = new Vector();
   /**
    * Passed as the transform argument when the bullet image is drawn; set from spriteTransforms by
    * the homing step.
    */
   private int frame = 0;
   // Sprite row for each of the 16 travel directions (plus padding).
   private static byte[] spriteRows = new byte[]{0, 1, 2, 1, 0, 1, 2, 1, 0, 1, 2, 1, 0, 1, 2, 1, 0, 1, 2, 1, 0, 1, 2, 1, 0};
   // Drawing transform for each of the 16 travel directions.
   private static int[] spriteTransforms = new int[]{0, 0, 0, 7, 6, 6, 6, 2, 2, 3, 3, 4, 5, 5, 5, 1};
   // Angle boundaries that split a heading into one of the 16 directions.
   private static int[] angleBounds = new int[]{0, 15, 37, 52, 75, 105, 127, 142, 165, 195, 217, 232, 255, 285, 307, 322, 345, 370};
   /**
    * Counts updates toward the 60-step timeout after which the projectile resolves even without
    * reaching its target.
    */
   private int timer;
   private int state;
   /**
    * Speed factor: velocity is computed as scale times cos/sin of the heading, shifted right by
    * 10.
    */
   private short scale = (short)256;
   private int num = 1;
   /**
    * Row of the 31x23 bullet cell drawn for the top type band, set from spriteRows.
    */
   private int center = 0;
   /**
    * 0 when built by spawnWith (Character hit, damage applied), 1 when built by spawn (Target
    * marked dead).
    */
   private int mode;
   /**
    * Despite the name, targetX/targetY hold the projectile's own current position, used for
    * drawing and as the origin of the offset to the target.
    */
   private int targetX;
   private int targetY;
   private Target target;
   /**
    * Current heading angle, turned toward the target by the steering code.
    */
   private int targetIndex;
   private int moveDx;
   private int moveDy;
   private boolean isFriendly;
   private int attack;
   /**
    * x0 and z0 are passed unchanged to applyDamage on a hit.
    */
   private int x0;
   private int z0;
   private Character target2;

   /**
    * Friendly shots start at heading 90; others start at 240 or 300 depending on whether they
    * begin right of target2, so target2 must be non-null in that branch.
    */
   private Projectile(int x, int y, boolean isFriendly, int attack, int x0, int z0, Character target2) {
      this.mode = 0;
      this.targetX = x;
      this.targetY = y;
      this.isFriendly = isFriendly;
      this.attack = attack;
      this.x0 = x0;
      this.z0 = z0;
      this.target2 = target2;
      if (isFriendly) {
         this.setMove(90);
         if (++this.num > 3) {
            this.num = 1;
         }
      } else if (x > target2.posX) {
         this.setMove(240);
      } else {
         this.setMove(300);
      }

   }

   /**
    * Example: with the initial scale 256 the velocity is 256 * cos(angle) >> 10, a quarter of
    * GameUtils.cos(angle).
    */
   private void setMove(int angle) {
      this.targetIndex = angle;
      this.moveDx = this.scale * GameUtils.cos(angle) >> 10;
      this.moveDy = this.scale * GameUtils.sin(this.targetIndex) >> 10;
   }

   public static void spawn(int x, int y, Target target) {
      effects.addElement(new Projectile(x, y, target));
   }

   /**
    * Overwrites the static type, which changes the bullet band of every live projectile, not only
    * the new one.
    */
   public static void spawnWith(int x, int y, boolean isFriendly, short projectileType, int attack, int x0, int z0, Character target) {
      type = projectileType;
      effects.addElement(new Projectile(x, y, isFriendly, attack, x0, z0, target));
   }

   @Override
   public final void render(Painter painter) {
      // Every friendly path leaves this block through break draw, so friendly shots never draw the
      // bullet image or the spark trail.
      draw: {
         if (this.isFriendly) {
            // Animation frame from the global counter; e.g. for attack 115 a counter of 47 gives
            // 47 % 20 = 7, which draws sprite 1380.
            int tick = CommandDispatcher.frameCounter % 7;
            if (this.attack == 114) {
               if (tick < 4) {
                  Painter2.drawSprite(painter, 1299, this.targetX, this.targetY, 0, 3);
                  break draw;
               }

               Painter2.drawSprite(painter, 1307, this.targetX, this.targetY, 0, 3);
               break draw;
            }

            if (this.attack == 115) {
               tick = CommandDispatcher.frameCounter % 20;
               if (tick < 4) {
                  Painter2.drawSprite(painter, 1379, this.targetX, this.targetY, 0, 3);
                  break draw;
               }

               if (tick < 8) {
                  Painter2.drawSprite(painter, 1380, this.targetX, this.targetY, 0, 3);
                  break draw;
               }

               // Ticks 8–11 fall through to sprite 1379 below, 12–15 draw 1382, and 16–19 draw
               // nothing, leaving a gap in the cycle.
               if (tick >= 12) {
                  if (tick < 16) {
                     Painter2.drawSprite(painter, 1382, this.targetX, this.targetY, 0, 3);
                  }
                  break draw;
               }

               Painter2.drawSprite(painter, 1379, this.targetX, this.targetY, 0, 3);
               break draw;
            }

            if (this.attack == 116) {
               tick = CommandDispatcher.frameCounter % 17;
               if (tick < 4) {
                  Painter2.drawSprite(painter, 1399, this.targetX, this.targetY, 0, 3);
                  break draw;
               }

               if (tick < 8) {
                  Painter2.drawSprite(painter, 1400, this.targetX, this.targetY, 0, 3);
                  break draw;
               }

               if (tick < 12) {
                  Painter2.drawSprite(painter, 1401, this.targetX, this.targetY, 0, 3);
                  break draw;
               }

               // For attack 116 the cycle is 17 long, so tick 16 draws nothing and then exits at
               // the check below, since 116 is neither 144 nor 163.
               if (tick < 16) {
                  Painter2.drawSprite(painter, 1402, this.targetX, this.targetY, 0, 3);
                  break draw;
               }
            } else if (this.attack == 139) {
               tick = CommandDispatcher.frameCounter % 20;
               if (tick < 4) {
                  Painter2.drawSprite(painter, 1459, this.targetX, this.targetY, 0, 3);
                  break draw;
               }

               if (tick < 8) {
                  Painter2.drawSprite(painter, 1380, this.targetX, this.targetY, 0, 3);
                  break draw;
               }

               if (tick >= 12) {
                  if (tick < 16) {
                     Painter2.drawSprite(painter, 1382, this.targetX, this.targetY, 0, 3);
                  }
                  break draw;
               }

               Painter2.drawSprite(painter, 1461, this.targetX, this.targetY, 0, 3);
               break draw;
            }

            // Friendly shots with any other attack id draw nothing.
            if (this.attack != 144 && this.attack != 163) {
               break draw;
            }

            tick = CommandDispatcher.frameCounter % 20;
            if (tick < 4) {
               Painter2.drawSprite(painter, 1459, this.targetX, this.targetY, 0, 3);
               break draw;
            }

            if (tick < 8) {
               Painter2.drawSprite(painter, 1380, this.targetX, this.targetY, 0, 3);
               break draw;
            }

            if (tick >= 12) {
               if (tick < 16) {
                  Painter2.drawSprite(painter, 1382, this.targetX, this.targetY, 0, 3);
               }
               break draw;
            }

            Painter2.drawSprite(painter, 1461, this.targetX, this.targetY, 0, 3);
            break draw;
         }

         // Only the top band uses center to pick its source row; the 31–50 and 1–30 bands draw the
         // same 8x8 cell.
         if (type > 100) {
            painter.drawImageTransformed(GameScreen2.bulletImage, 0, this.center * 23, 31, 23, frame, this.targetX, this.targetY, 0);
         } else if (type > 50 && type <= 100) {
            painter.drawImageTransformed(GameScreen2.bulletImage, 0, 0, 14, 14, frame, this.targetX, this.targetY, 0);
         } else if (type > 30 && type <= 50) {
            painter.drawImageTransformed(GameScreen2.bulletImage, 0, 0, 8, 8, frame, this.targetX, this.targetY, 0);
         } else if (type > 0 && type <= 30) {
            painter.drawImageTransformed(GameScreen2.bulletImage, 0, 0, 8, 8, frame, this.targetX, this.targetY, 0);
         }

         for(int index = 0; index < projectiles.size(); ++index) {
            Spark spark;
            if ((spark = (Spark)projectiles.elementAt(index)) != null) {
               spark.render(painter);
            }
         }

         return;
      }

   }

   @Override
   public final void update() {
      // One spark per update at the current position; the constructor argument depends on the type
      // band (2, 5, 4 or 3).
      if (type > 100) {
         Spark spark = new Spark(this.targetX, this.targetY, 2);
         projectiles.addElement(spark);
      } else if (type > 50 && type <= 100) {
         Spark spark = new Spark(this.targetX, this.targetY, 5);
         projectiles.addElement(spark);
      } else if (type > 30 && type <= 50) {
         Spark spark = new Spark(this.targetX, this.targetY, 4);
         projectiles.addElement(spark);
      } else if (type > 0 && type <= 30) {
         Spark spark = new Spark(this.targetX, this.targetY, 3);
         projectiles.addElement(spark);
      }

      // Homing flight: accelerate toward the target's centre and pick the matching sprite direction.
      if (this.target2 != null) {
         int dx = this.target2.posX - this.targetX;
         // Aims at the vertical centre of the Character: posY minus half its frame height.
         int dy = this.target2.posY - (this.target2.frameHeight >> 1) - this.targetY;
         // In mode 0 the timer is also incremented below, so it advances by two per update and the
         // timeout is reached on the 31st update (timer 62 > 60).
         ++this.timer;
         if ((GameUtils.sqrt(dx) >= 16 || GameUtils.sqrt(dy) >= 16) && this.timer <= 60) {
            int angle = GameUtils.angleOf(dx, dy);
            // Steers only when the target is within 90 degrees of the heading or farther than 64
            // units (64² = 4096); otherwise the heading is kept.
            if (Math.abs(angle - this.targetIndex) < 90 || dx * dx + dy * dy > 4096) {
               if (Math.abs(angle - this.targetIndex) < 15) {
                  this.targetIndex = angle;
               } else {
                  int turn = angle - this.targetIndex;
                  // Picks the shorter turn with wraparound: heading 90 and target angle 150 give
                  // turn 60, so the heading becomes 105; heading 350 and target 10 give turn -340
                  // < -180, so it turns +15.
                  if (turn >= 0 && turn < 180 || turn < -180) {
                     this.targetIndex = GameUtils.normalizeAngle(this.targetIndex + 15);
                  } else {
                     this.targetIndex = GameUtils.normalizeAngle(this.targetIndex - 15);
                  }
               }
            }

            // Accelerates 256, 1280, 2304 … 7424, 8448, then stops because 8448 is not below 8192.
            if (this.scale < 8192) {
               this.scale = (short)(this.scale + 1024);
            }

            this.moveDx = this.scale * GameUtils.cos(this.targetIndex) >> 10;
            this.moveDy = this.scale * GameUtils.sin(this.targetIndex) >> 10;
            // + binds tighter than >>, so offset and velocity are summed first and the sum is
            // shifted right by 10, rounding toward negative infinity.
            int stepX = dx + this.moveDx >> 10;
            this.targetX += stepX;
            int stepY = dy + this.moveDy >> 10;
            this.targetY += stepY;
            int heading = GameUtils.angleOf(stepX, -stepY);

            // Finds the bound pair enclosing the heading: 40 lies between angleBounds[2]=37 and
            // angleBounds[3]=52, giving direction 2, sprite row 2 and transform 0.
            int direction = 0;
            while (direction < angleBounds.length - 1 && (heading < angleBounds[direction] || heading > angleBounds[direction + 1])) {
               ++direction;
            }

            // Headings from 345 up land on index 16, and a heading matching no pair ends at 17;
            // both wrap to direction 0.
            if (direction >= 16) {
               direction = 0;
            }

            this.state = direction;
            this.center = spriteRows[direction];
            frame = spriteTransforms[direction];
         }
      }

      int dx;
      int dy;
      // In mode 0 this is a second steering and move step in the same update, aimed 10 units above
      // posY rather than at the frame centre.
      if (this.mode == 0) {
         int destX = this.target2.posX;
         int startX = this.targetX;
         dx = destX - startX;
         int destY = this.target2.posY;
         int startY = this.targetY;
         dy = destY - 10 - startY;
         ++this.timer;
         // For classType 5 or 14 the projectile also jumps halfway to the target's posX/posY each
         // update.
         if (this.target2.classType == 5 || this.target2.classType == 14) {
            this.targetX = startX + (destX - startX) / 2;
            this.targetY = startY + (destY - startY) / 2;
         }

         // Arrival or timeout applies damage and removes the projectile; the return skips the
         // spark ageing for this update.
         if (GameUtils.sqrt(dx) < 16 && GameUtils.sqrt(dy) < 16 || this.timer > 60) {
            this.target2.applyDamage(this.x0, this.z0, this.isFriendly, this.attack);
            effects.removeElement(this);
            return;
         }
      } else if (this.mode == 1) {
         dx = this.target.posX - this.targetX;
         dy = this.target.posY - 10 - this.targetY;
         // target2 is never set in mode 1, so the homing block is skipped and the timer grows by
         // one: resolution comes by the 61st update at the latest.
         ++this.timer;
         if (GameUtils.sqrt(dx) < 16 && GameUtils.sqrt(dy) < 16 || this.timer > 60) {
            this.target.dead = true;
            effects.removeElement(this);
            return;
         }
      } else {
         dy = 0;
         dx = 0;
      }

      // moveDx/moveDy are not recomputed after this turn, so in mode 1 the velocity stays as the
      // constructor set it.
      int angle = GameUtils.angleOf(dx, dy);
      if (Math.abs(angle - this.targetIndex) < 90 || dx * dx + dy * dy > 4096) {
         if (Math.abs(angle - this.targetIndex) < 15) {
            this.targetIndex = angle;
         } else {
            int turn = angle - this.targetIndex;
            if (turn >= 0 && turn < 180 || turn < -180) {
               this.targetIndex = GameUtils.normalizeAngle(this.targetIndex + 15);
            } else {
               this.targetIndex = GameUtils.normalizeAngle(this.targetIndex - 15);
            }
         }
      }

      this.targetX += dx + this.moveDx >> 10;
      this.targetY += dy + this.moveDy >> 10;

      // Every projectile's update ages every shared spark; sparks past frame 3 are removed, and
      // the index is stepped back so the element shifted into the freed slot is not skipped.
      for(int index = 0; index < projectiles.size(); ++index) {
         Spark spark = (Spark)projectiles.elementAt(index);
         spark.update();
         if (spark.frame > 3) {
            projectiles.removeElementAt(index);
            --index;
         }
      }

   }

   /**
    * The side-based setMove result is overwritten below, so these projectiles always start at
    * heading 180 with scale 256.
    */
   private Projectile(int x, int y, Target target) {
      this.mode = 1;
      this.targetX = x;
      this.targetY = y;
      this.target = target;
      if (x > target.posX) {
         this.setMove(240);
      } else {
         this.setMove(300);
      }

      this.scale = (short)256;
      this.targetIndex = 180;
      this.moveDx = 256 * GameUtils.cos(180) >> 10;
      this.moveDy = this.scale * GameUtils.sin(this.targetIndex) >> 10;
   }
}
