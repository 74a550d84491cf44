/*
 * Turns key presses and pointer hovers into clicks on up to three label widgets shown as a footer
 * bar. handleKey records a key code as held and pressed flags in GameCanvas's shared arrays, and
 * update later reads and consumes those flags. update checks the primary, then center, then
 * secondary widget, and clicks each one whose flag is pressed or that MenuBar reports as hovered.
 * render draws the same three widgets.
 */
package game2;

import graphics.Painter;

public abstract class Controller {
    public LabelWidget primary;
    public LabelWidget secondary;
    public LabelWidget center;

    // Marks the action slot bound to the key code as both held and pressed.
    public void handleKey(int i) {
        // The codes -5 and 10 set slot 5, which update uses for primary. The codes -21 and -6 set
        // slot 12, used for center, and -22 and -7 set slot 13, used for secondary. update does
        // not read slots 8 or 2, and other key codes are ignored.
        if (i == -39 || i == -2) {
            GameCanvas.keyHeldFlags[8] = true;
            GameCanvas.keyPressedFlags[8] = true;
        } else if (i == -38 || i == -1) {
            GameCanvas.keyHeldFlags[2] = true;
            GameCanvas.keyPressedFlags[2] = true;
        } else if (i == -22 || i == -7) {
            GameCanvas.keyHeldFlags[13] = true;
            GameCanvas.keyPressedFlags[13] = true;
        } else if (i == -21 || i == -6) {
            GameCanvas.keyHeldFlags[12] = true;
            GameCanvas.keyPressedFlags[12] = true;
        } else if (i == -5 || i == 10) {
            GameCanvas.keyHeldFlags[5] = true;
            GameCanvas.keyPressedFlags[5] = true;
        }
    }

    public void render(Painter painter) {
        painter.translate(-painter.getCanvasWidth(), -painter.getScaledValue());
        painter.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        // The footer line is drawn first so the slots paint over it. A null widget is passed
        // through as it is.
        HudRenderer.drawFooterLine(painter);
        HudRenderer.drawSlots(painter, this.center, this.primary, this.secondary);
    }

    public void update() {
        LabelWidget labelWidget = this.primary;
        // A key press and a hover both fire the slot. The pressed flag is cleared first, so one
        // press gives one click. The shared pointer state is also reset before click runs.
        if (labelWidget != null && (GameCanvas.keyPressedFlags[5] || MenuBar.isHovered(labelWidget))) {
            GameCanvas.keyPressedFlags[5] = false;
            GameCanvas.dirty = false;
            MenuBar.hitSlot = -1;
            GameCanvas.mouseActive = false;
            LabelWidget labelWidget2 = this.primary;
            if (labelWidget2 != null) {
                labelWidget2.click();
            }
            MenuBar.hitSlot = -1;
        }
        LabelWidget labelWidget3 = this.center;
        if (labelWidget3 != null && (GameCanvas.keyPressedFlags[12] || MenuBar.isHovered(labelWidget3))) {
            GameCanvas.keyPressedFlags[12] = false;
            GameCanvas.dirty = false;
            MenuBar.hitSlot = -1;
            GameCanvas.mouseActive = false;
            LabelWidget labelWidget4 = this.center;
            if (labelWidget4 != null) {
                labelWidget4.click();
            }
            MenuBar.hitSlot = -1;
        }
        LabelWidget labelWidget5 = this.secondary;
        if (labelWidget5 != null && (GameCanvas.keyPressedFlags[13] || MenuBar.isHovered(labelWidget5))) {
            GameCanvas.keyPressedFlags[13] = false;
            GameCanvas.dirty = false;
            GameCanvas.mouseActive = false;
            MenuBar.hitSlot = -1;
            LabelWidget labelWidget6 = this.secondary;
            if (labelWidget6 != null) {
                labelWidget6.click();
            }
            // hitSlot is reset both before and after each click.
            MenuBar.hitSlot = -1;
        }
        // These run on every update, whether or not any slot fired.
        GameCanvas.clearFlags1();
        GameCanvas.clearFlags2();
    }
}
