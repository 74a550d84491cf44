/*
 * Shows a timed hint or tooltip banner at the top centre of the screen and turns drags in the
 * lower-left quarter into direction key presses through an on-screen stick. The hint state is
 * static: setMessage or showMessage fills it, tick counts it down and clears it through reset, and
 * draw paints it. updateAim is called per instance and writes the knob position and the
 * CommandDispatcher key arrays.
 */
package app.ui;

import ui.Font;
import ui.Painter;

public final class HintOverlay {
    public boolean initialized = false;
    
    private int joyAngle;
    private int joyDistance;
    private int xDiff;
    private int yDiff;
    private int joyDistSq;
    /**
     * Last knob position projected onto the ring; reused when the pointer sits exactly on the base
     * so the distance is zero.
     */
    private int savedJoyX;
    private int savedJoyY;
    
    
    // Hint overlay fields
    public static boolean hintActive = false;
    private static String hintMessage;
    private static String hintSubMessage = null;
    /**
     * Remaining ticks; tick clears the hint when this reaches zero, and zero itself means no
     * countdown.
     */
    private static int hintDuration = 0;
    public static boolean toolTipActive = false;
    
    /**
     * Displays a simple tooltip message
     */
    public static void showMessage(String message) {
        setMessage(message, null, 5000);
        toolTipActive = true;
    }
    
    /**
     * Sets hint message data
     */
    public static void setMessage(String message, String subMessage, int duration) {
        // A null message is ignored, leaving any current hint unchanged.
        if (message != null) {
            hintActive = true;
            hintMessage = message;
            hintSubMessage = subMessage;
            hintDuration = duration;
        }
    }
    
    public static void draw(Painter painter) {
        String text = hintMessage;
        if (Config.override != null) {
            text = Config.override;
        }
        
        int y = 10;
        // A tooltip started at 5000 ticks stays hidden while the count is above 4990, so during
        // its first ten ticks.
        if (!hintActive || (toolTipActive && hintDuration > 4990) || GameScreen2.active2) {
            return;
        }
        
        Panel.drawPanel(CommandDispatcher.centerX - 64, y, 128, 40, painter);
        if (toolTipActive) {
            // The cursor goes 10 pixels left of where the text would start if centred, while the
            // text is drawn 5 pixels right of centre.
            CommandDispatcher.drawCursor(
                CommandDispatcher.centerX - Font.mainFont.stringWidth(text) / 2 - 10, 
                y + 20, painter);
            
            Font.mainFont.drawText(painter, text, 
                CommandDispatcher.centerX + 5, y + 13, 2);
                
        } else if (hintSubMessage != null) {
            Font.mainFont.drawText(painter, text, 
                CommandDispatcher.centerX, y + 8, 2);
                
            Font.smallFont.drawText(painter, hintSubMessage, 
                CommandDispatcher.centerX, y + 22, 2);
                
        } else {
            Font.mainFont.drawText(painter, text, 
                CommandDispatcher.centerX, y + 13, 2);
        }
    }
    
    /**
     * Shows default hint message
     */
    public static void showDefaultMessage() {
        setMessage(Strings.defaultMessage, null, 5000);
        toolTipActive = true;
    }
    
    /**
     * Updates hint duration timer
     */
    public static void tick() {
        if (hintDuration > 0) {
            hintDuration--;
            if (hintDuration == 0) {
                reset();
            }
        }
    }
    
    /**
     * Resets hint state
     */
    public static void reset() {
        hintMessage = "";
        hintSubMessage = null;
        toolTipActive = false;
        hintDuration = 0;
        hintActive = false;
    }

    // False when neighbouring slots differ by more than 2 on both axes
    private static boolean isPathClear() {       
        // Character class 3 skips the check entirely; otherwise slots 2 against 1 and then 1
        // against 0 are compared, and an exception while reading them counts as clear.
        if (Character.getInstance().classType != 3) {
            for (int i = 2; i > 0; i--) {
                try 
                {
                    if (GameUtils.abs(CommandDispatcher.bannerImages[i].x - CommandDispatcher.bannerImages[i - 1].x) > 2
                            && GameUtils.abs(CommandDispatcher.bannerImages[i].y - CommandDispatcher.bannerImages[i - 1].y) > 2) {
                        return false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return true;
                }
            }
        }
        
        return true;
    }
    
    private static void clearFlags() {
        // Only the justPressed edge flags are cleared; keyDown entries set by the stick are left
        // as they are.
        CommandDispatcher.justPressed[1] = false;
        CommandDispatcher.justPressed[2] = false;
        CommandDispatcher.justPressed[3] = false;
        CommandDispatcher.justPressed[4] = false;
        CommandDispatcher.justPressed[6] = false;
    }

    public void updateAim() {
        if (CommandDispatcher.dragging && !CommandDispatcher.dragging2) {
            int pX = this.touchX = CommandDispatcher.gameMode;
            int pY = this.touchY = CommandDispatcher.menuState;

            // Only touches left of half the width minus 100 and in the lower half of the screen
            // drive the stick; anything else returns without moving the knob.
            if (pX > (CommandDispatcher.screenWidth >> 1) - 100 || pY < CommandDispatcher.screenHeight >> 1) {
                System.out.println("NO");
                return;
            }

            // The first accepted drag places the base and knob at 50 pixels from the left and
            // bottom edges.
            if (!this.initialized) {
                this.posX = 50;
                this.baseX = 50;
                this.baseY = this.posY = CommandDispatcher.screenHeight - 50;
            }

            this.initialized = true;
            xDiff = CommandDispatcher.lastX - this.baseX;
            yDiff = CommandDispatcher.lastY - this.baseY;

            double distSq = Math.pow(xDiff, 2.0) + Math.pow(yDiff, 2.0);
            this.joyDistSq = (int) distSq;

            this.joyDistance = GameUtils.sqrt(this.joyDistSq);

            // A movement of at most 4 pixels on both axes is a dead zone: it returns before the
            // angle is taken and before any flag is cleared.
            if (Math.abs(xDiff) <= 4 && Math.abs(yDiff) <= 4) {
                return;
            }

            this.joyAngle = GameUtils.angleOf(xDiff, yDiff);

            // The hit area is the square of side 2 × radius centred on the base; inside it the
            // knob follows the pointer directly.
            if (CommandDispatcher.isPointerInside(
                    (this.baseX - this.radius),
                    (this.baseY - this.radius),
                    (this.radius << 1),
                    (this.radius << 1))) {
                this.posX = CommandDispatcher.lastX;
                this.posY = CommandDispatcher.lastY;
            } else if (this.joyDistance != 0) {
                // Keep the knob on the ring around the base
                this.posY = (this.yDiff * this.radius) / this.joyDistance;
                // Scales the offset to the ring: with xDiff 60, yDiff 80 and joyDistance 100,
                // integer division gives 60 × 28 / 100 = 16 and 80 × 28 / 100 = 22, so the knob
                // sits at base + (16, 22).
                int joyX = (this.xDiff * this.radius) / this.joyDistance + this.baseX;
                int joyY = this.posY + this.baseY;

                this.savedJoyX = joyX;
                this.savedJoyY = joyY;
                this.posX = joyX;
                this.posY = joyY;
            } else {
                this.posX = this.savedJoyX;
                this.posY = this.savedJoyY;
            }

            // Edge flags are cleared before a new direction is chosen, so only one of the five
            // keys is newly pressed per call.
            clearFlags();
            if (!isPathClear()) {
                clearFlags();
                return;
            }

            // Map the stick angle to a direction key
            if ((this.joyAngle <= 360 && this.joyAngle > 340) || (this.joyAngle > 0 && this.joyAngle <= 90)) {
                GameScreen2.phase = 0;
                CommandDispatcher.justPressed[6] = true;
                CommandDispatcher.keyDown[6] = true;
                return;
            }

            if (this.joyAngle > 290 && this.joyAngle <= 340) {
                GameScreen2.phase = 0;
                CommandDispatcher.justPressed[3] = true;
                CommandDispatcher.keyDown[3] = true;
                return;
            }

            if (this.joyAngle > 250 && this.joyAngle <= 290) {
                GameScreen2.phase = 0;
                CommandDispatcher.justPressed[2] = true;
                CommandDispatcher.keyDown[2] = true;
                return;
            }

            if (this.joyAngle > 200 && this.joyAngle <= 250) {
                GameScreen2.phase = 0;
                CommandDispatcher.justPressed[1] = true;
                CommandDispatcher.keyDown[1] = true;
                return;
            }

            if (this.joyAngle > 90 && this.joyAngle <= 200) {
                GameScreen2.phase = 0;
                CommandDispatcher.justPressed[4] = true;
                CommandDispatcher.keyDown[4] = true;
                return;
            }

            return;
        }

        // When the drag ends, a moved knob snaps back home, the base is reset and initialized is
        // cleared so the next drag sets it again.
        if (this.posX != 50 || this.posY != CommandDispatcher.screenHeight - 50) {
            this.posX = 50;
            this.baseX = 50;
            this.baseY = this.posY = CommandDispatcher.screenHeight - 50;
            this.initialized = false;
            clearFlags();
        }
    }

    public int baseY;
    public int posX;
    public int posY;
    private int touchX;
    private int touchY;
    public int baseX;
    /**
     * Ring radius for the knob and half the side of the square hit area.
     */
    private int radius = 28;
}
