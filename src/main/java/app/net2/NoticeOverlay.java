/*
 * Holds one notice message in static state and, per instance, runs an on-screen touch joystick.
 * show, showDefault or setMessage fill the message, tick counts it down and calls reset at zero,
 * and draw paints it centred near the top while it is active. update reads the touch point each
 * frame, measures the drag from a home point 50 pixels in from the lower-left corner, places the
 * knob and presses exactly one direction entry in GameScreen.buttonPressed. When the touch ends,
 * the knob goes back home.
 */
package app.net2;

import ui.Painter;

public final class NoticeOverlay {
   public static boolean active;
   private static String text;
   private static String subText;
   private static int duration;
   public static boolean shown;
   public int anchorY;
   public int targetX;
   public int targetY;
   private int lastX;
   private int lastY;
   private int savedX;
   private int savedY;
   private int distance;
   private int deltaX;
   private int deltaY;
   private int distanceSquared;
   private int angle;
   public int homeX;
   private int radius = 28;
   public boolean hovering = false;

   /**
    * With shown set, draw waits until duration falls to 4990 or less, so the notice appears only
    * after 10 ticks.
    */
   public static void show(String message) {
      setMessage(message, (String)null, 5000);
      shown = true;
   }

   /**
    * A null message is ignored and the previous notice stays. A null detail gives a single-line
    * layout.
    */
   public static void setMessage(String message, String detail, int ticks) {
      if(message != null) {
         active = true;
         text = message;
         subText = detail;
         duration = ticks;
      }
   }

   /**
    * A non-null AppConfig.customText replaces the stored text. Shown notices get a cursor left of
    * the text, notices with detail use two lines at y 18 and 32, and all others use one line at y
    * 23.
    */
   public static void draw(Painter painter) {
      String message = text;
      String custom = AppConfig.customText;
      if(custom != null) {
         message = custom;
      }

      if(active && (!shown || duration <= 4990) && !Client.hidden) {
         Panels.drawBox(GameScreen.centerX - 64, 10, 128, 40, painter);
         if(shown) {
            GameScreen.drawCursor(GameScreen.centerX - graphics.Font.Font.stringWidth(message) / 2 - 10, 30, painter);
            graphics.Font.Font.drawString(painter, message, GameScreen.centerX + 5, 23, 2);
         } else if(subText != null) {
            graphics.Font.Font.drawString(painter, message, GameScreen.centerX, 18, 2);
            graphics.Font.subFont.drawString(painter, subText, GameScreen.centerX, 32, 2);
         } else {
            graphics.Font.Font.drawString(painter, message, GameScreen.centerX, 23, 2);
         }

      }
   }

   public static void showDefault() {
      setMessage(Config2.defaultMessage, (String)null, 5000);
      shown = true;
   }

   /**
    * Only positive durations count down, so a notice set with 0 ticks stays active until reset is
    * called; with 1 tick, the next call resets it.
    */
   public static void tick() {
      if(duration > 0) {
         --duration;
         if(duration == 0) {
            reset();
         }

      }
   }

   public static void reset() {
      text = "";
      subText = null;
      shown = false;
      duration = 0;
      active = false;
   }

   // False when two neighbouring buttons differ by more than 2 in both index and weight
   private static boolean isClear() {
      if(Character.getInstance().mode2 == 3) {
         return true;
      } else {
         int slot = 2;

         do {
            if(slot <= 0) {
               return true;
            }

            try {
               if(TrigUtil.abs(GameScreen.buttons[slot].index - GameScreen.buttons[slot - 1].index) > 2 && TrigUtil.abs(GameScreen.buttons[slot].weight - GameScreen.buttons[slot - 1].weight) > 2) {
                  return false;
               }
            } catch (Exception e) {
               e.printStackTrace();
               return true;
            }

            --slot;
         } while(true);
      }
   }

   /**
    * Entries 0 and 5 are left untouched.
    */
   private static void clearDirections() {
      GameScreen.buttonPressed[1] = false;
      GameScreen.buttonPressed[2] = false;
      GameScreen.buttonPressed[3] = false;
      GameScreen.buttonPressed[4] = false;
      GameScreen.buttonPressed[6] = false;
   }

   /**
    * Only touches that are not drags, left of (screenWidth/2 - 100) and in the lower half, move
    * the knob.
    */
   public final void update() {
      if(GameScreen.isTouchActive && !GameScreen.isTouchDragging) {
         int touchX = this.lastX = GameScreen.anchorX;
         int touchY = this.lastY = GameScreen.anchorY;
         if (touchX <= (GameScreen.screenWidth >> 1) - 100 && touchY >= (GameScreen.screenHeight >> 1)) {
            // The first frame of a touch snaps home and the knob to (50, screenHeight - 50).
            if (!this.hovering) {
               this.targetX = (this.homeX = 50);
               this.anchorY = (this.targetY = GameScreen.screenHeight - 50);
            }

            this.hovering = true;
            this.deltaX = GameScreen.lastWidth - this.homeX;
            this.deltaY = GameScreen.lastHeight - this.anchorY;
            // Example: deltas 30 and 40 give 2500, so the distance is 50.
            this.distance = TrigUtil.sqrt(this.distanceSquared = (int) (Math.pow((double) this.deltaX, 2.0D) + Math.pow((double) this.deltaY, 2.0D)));
            // A dead zone: moves of 4 pixels or less on both axes change nothing.
            if (Math.abs(this.deltaX) > 4 || Math.abs(this.deltaY) > 4) {
               this.angle = TrigUtil.angleOf(this.deltaX, this.deltaY);
               if (!GameScreen.isPointerWithin(this.homeX - this.radius, this.anchorY - this.radius, this.radius << 1, this.radius << 1)) {
                  // Clamp the knob to the edge of the circle around the home point
                  if (this.distance != 0) {
                     // Example: radius 28, deltas (30, 40) and distance 50 place the knob at home
                     // plus (16, 22) after integer division.
                     this.targetX = (this.savedX = this.homeX + this.deltaX * this.radius / this.distance);
                     this.targetY = (this.savedY = this.anchorY + this.deltaY * this.radius / this.distance);
                  } else {
                     this.targetX = this.savedX;
                     this.targetY = this.savedY;
                  }
               } else {
                  this.targetX = GameScreen.lastWidth;
                  this.targetY = GameScreen.lastHeight;
               }

               // Clearing first leaves at most one direction pressed.
               clearDirections();
               if (!isClear()) {
                  clearDirections();
               } else {
                  // Map the drag angle to a direction button
                  if ((this.angle > 360 || this.angle <= 340) && (this.angle <= 0 || this.angle > 90)) {
                     if (this.angle > 290 && this.angle <= 340) {
                        Client.mode = 0;
                        GameScreen.buttonPressed[3] = true;
                        GameScreen.buttonEnabled[3] = true;
                     } else if (this.angle > 250 && this.angle <= 290) {
                        Client.mode = 0;
                        GameScreen.buttonPressed[2] = true;
                        GameScreen.buttonEnabled[2] = true;
                     } else if (this.angle > 200 && this.angle <= 250) {
                        Client.mode = 0;
                        GameScreen.buttonPressed[1] = true;
                        GameScreen.buttonEnabled[1] = true;
                     } else if (this.angle > 90 && this.angle <= 200) {
                        Client.mode = 0;
                        GameScreen.buttonPressed[4] = true;
                        GameScreen.buttonEnabled[4] = true;
                     }
                  } else {
                     Client.mode = 0;
                     GameScreen.buttonPressed[6] = true;
                     GameScreen.buttonEnabled[6] = true;
                  }
               }
            }
         } else {
            System.out.println("NO");
         }
      } else if (this.targetX != 50 || this.targetY != GameScreen.screenHeight - 50) {
         this.targetX = (this.homeX = 50);
         this.anchorY = (this.targetY = GameScreen.screenHeight - 50);
         this.hovering = false;
         clearDirections();
      }
   }
}
