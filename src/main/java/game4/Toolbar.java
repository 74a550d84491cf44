/*
 * Runs a bottom command bar whose three slots fire from a held key or a tap on the left, centre or
 * right bar region. isTargeted maps a button to its region, preferring the active dialog's
 * commands over the active toolbar's slots, and records the hovered region in hoverSide.
 * processClicks polls keys and taps and fires the matching slot, or the HUD's button while the HUD
 * is visible. activate makes an instance the shared BackgroundScene.decoder that isTargeted and
 * processClicks read.
 */
package game4;

import ui.Font;
import ui.Painter;

public class Toolbar {
    // Buttons without a position live in the bottom bar; they count as targeted when the bar slot holding them is tapped.
    public static boolean isTargeted(Button button) {
        if (button == null) {
            return false;
        } 
        else if (button.posX == 0 || button.posY == 0) {
            GameScreen dialog = BackgroundScene.activeDialog;
            if (dialog != null) {
                if (dialog.centerCommand != null) {
                    // Each region is barWidth wide and reaches 5 pixels above and below the bar.
                    // For example, with screen width 240 and barWidth 70 the centre region starts
                    // at x = (240 - 70) >> 1 = 85, and with barHeight 24 it spans 34 pixels from
                    // screenHeight - 29.
                    if (BackgroundScene.pointerInRectChecked((BackgroundScene.screenWidth - Toolbar.barWidth) >> 1, BackgroundScene.screenHeight - Toolbar.barHeight - 5, Toolbar.barWidth, Toolbar.barHeight + 10)) {
                        // hoverSide is set whenever the pointer is inside a region, even without a
                        // tap (0 left, 1 centre, 2 right); a true result also needs touch support
                        // and the pending tap flag dirty3.
                        Toolbar.hoverSide = 1;
                        if (button == BackgroundScene.activeDialog.centerCommand) {
                            if (BackgroundScene.hasTouch && BackgroundScene.dirty3) {
                                return true;
                            }
                        }
                    }
                }
                if (BackgroundScene.activeDialog.leftCommand != null) {
                    if (BackgroundScene.pointerInRectChecked(0, BackgroundScene.screenHeight - Toolbar.barHeight - 5, Toolbar.barWidth, Toolbar.barHeight + 10)) {
                        Toolbar.hoverSide = 0;
                        if (button == BackgroundScene.activeDialog.leftCommand) {
                            if (BackgroundScene.hasTouch && BackgroundScene.dirty3) {
                                return true;
                            }
                        }
                    }
                }
                if (BackgroundScene.activeDialog.rightCommand != null) {
                    if (BackgroundScene.pointerInRectChecked(BackgroundScene.screenWidth - Toolbar.barWidth, BackgroundScene.screenHeight - Toolbar.barHeight - 5, Toolbar.barWidth, Toolbar.barHeight + 10)) {
                        Toolbar.hoverSide = 2;
                        // In the right region the HUD's secondary button is accepted as well as
                        // the dialog's right command.
                        if (button == BackgroundScene.activeDialog.rightCommand || button == Hud.getCurrent().secondary) {
                            if (BackgroundScene.hasTouch && BackgroundScene.dirty3) {
                                return true;
                            }
                        }
                    }
                }
            }
            else {
                // With no dialog, farLeftSlot takes the left region, centerSlot the right region
                // and rightSlot the centre region.
                if (button == BackgroundScene.decoder.farLeftSlot) {
                    if (BackgroundScene.pointerInRectChecked(0, BackgroundScene.screenHeight - Toolbar.barHeight - 5, Toolbar.barWidth, Toolbar.barHeight + 10)) {
                        Toolbar.hoverSide = 0;
                        if (BackgroundScene.hasTouch && BackgroundScene.dirty3) {
                            return true;
                        }
                    }
                }
                if (button == BackgroundScene.decoder.centerSlot) {
                    if (BackgroundScene.pointerInRectChecked(BackgroundScene.screenWidth - Toolbar.barWidth, BackgroundScene.screenHeight - Toolbar.barHeight - 5, Toolbar.barWidth, Toolbar.barHeight + 10)) {
                        Toolbar.hoverSide = 2;
                        if (BackgroundScene.hasTouch && BackgroundScene.dirty3) {
                            return true;
                        }
                    }
                }
                // While a speech bubble is showing, any button that reaches this check counts for
                // the centre region, not only rightSlot.
                if (button == BackgroundScene.decoder.rightSlot || SpeechBubble.current != null) {
                    if (BackgroundScene.pointerInRectChecked((BackgroundScene.screenWidth - Toolbar.barWidth) >> 1, BackgroundScene.screenHeight - Toolbar.barHeight - 5, Toolbar.barWidth, Toolbar.barHeight + 10)) {
                        Toolbar.hoverSide = 1;
                        if (BackgroundScene.hasTouch && BackgroundScene.dirty3) {
                            return true;
                        }
                    }
                }
            }
            return false;
        }
        else {
            // Buttons with both coordinates non-zero use their own hit test and leave hoverSide
            // unchanged.
            return button.hitTest();
        }
    }
    
    /**
     * Replaces the initial 22-pixel height, which isTargeted's regions use until this runs.
     */
    public static void updateBarHeight() {
        if (BackgroundScene.hasHd) {
            Toolbar.barHeight = 26;
        }
        else {
            Toolbar.barHeight = 24;
        }
    }

    /**
     * -1 means no region is hovered; processClicks resets it after each handled press.
     */
    public static int hoverSide;
    public static int slotWidth;
    public static int barWidth;
    public static int barHeight;
    /**
     * Key 12 fires farLeftSlot, key 5 fires rightSlot, and key 13 fires centerSlot.
     */
    public Button farLeftSlot;
    public Button rightSlot;
    public Button centerSlot;
    public Button leftSlot;
    
    static {
        // barWidth scales with Painter.scale, for example 140 at scale 2.
        Toolbar.slotWidth = Font.Font.getHeight() + 8;
        Toolbar.barWidth = Painter.scale * 70;
        Toolbar.barHeight = 22;
        Toolbar.hoverSide = -1;
    }
    
    public void draw(Painter painter) {
        painter.translate(-painter.getScaledWidth(), -painter.getScaledValue());
        painter.setClip(0, 0, BackgroundScene.screenWidth, BackgroundScene.screenHeight + 1);
        HudPainter.drawBottomLine(painter);
        // Only one icon source is drawn. A speech bubble comes first and shows only its timer in
        // the middle position. A visible HUD comes next, then this toolbar's slots when no dialog
        // is open and the menu is not empty.
        SpeechBubble bubble = SpeechBubble.current;
        if (bubble != null) {
            HudPainter.drawStatusIcons(painter, null, bubble.timer, null);
        }
        else if (Hud.getCurrent().visible) {
            HudPainter.drawStatusIcons(painter, Hud.getCurrent().primary, Hud.getCurrent().tertiary, Hud.getCurrent().secondary);
        }
        else if (BackgroundScene.activeDialog == null && BackgroundScene.menu.empty == false) {
            HudPainter.drawStatusIcons(painter, this.farLeftSlot, this.rightSlot, this.centerSlot);
        }
    }
    
    public void processClicks() {
        // Targeting reads the active decoder's slot while firing uses this instance's slot; the
        // two coincide once activate has run. State is cleared before firing, so the press stays
        // consumed even if the handler switches screens. Clearing dirty3 makes the later checks in
        // this pass fail their tap test, so one tap fires at most one slot.
        if (BackgroundScene.keyHeld[5] || Toolbar.isTargeted(BackgroundScene.decoder.rightSlot)) {
            BackgroundScene.keyHeld[5] = false;
            Toolbar.hoverSide = -1;
            BackgroundScene.dirty3 = false;
            if (this.rightSlot != null) {
                this.rightSlot.fire();
            }
        }
        if (BackgroundScene.keyHeld[12] || Toolbar.isTargeted(BackgroundScene.decoder.farLeftSlot)) {
            BackgroundScene.keyHeld[12] = false;
            Toolbar.hoverSide = -1;
            BackgroundScene.dirty3 = false;
            // While the HUD is visible its primary button takes the press and farLeftSlot is
            // skipped.
            if (Hud.getCurrent().visible) {
                if (Hud.getCurrent().primary != null) {
                    Hud.getCurrent().primary.fire();
                }
            }
            else if (this.farLeftSlot != null) {
                this.farLeftSlot.fire();
            }
        }
        if (BackgroundScene.keyHeld[13] || Toolbar.isTargeted(BackgroundScene.decoder.centerSlot)) {
            BackgroundScene.keyHeld[13] = false;
            Toolbar.hoverSide = -1;
            BackgroundScene.dirty3 = false;
            if (Hud.getCurrent().visible) {
                if (Hud.getCurrent().secondary != null) {
                    Hud.getCurrent().secondary.fire();
                }
            }
            else if (this.centerSlot != null) {
                this.centerSlot.fire();
            }
        }
    }
    
    /**
     * Empty hook; activate calls onExit on the toolbar it replaces.
     */
    public void onEnter() {
    }
    
    public void onExit() {
    }
    
    public void onWheel(int amount) {
    }
    
    public void activate() {
        // Input is cleared so a press from the previous screen cannot reach the new slots. The old
        // decoder gets onExit before being replaced, and the null check covers the first
        // activation.
        BackgroundScene.clearPressed();
        BackgroundScene.clearReleased();
        if (BackgroundScene.decoder != null) {
            BackgroundScene.decoder.onExit();
        }
        BackgroundScene.decoder = this;
        ScaledInput.instance.init(true);
    }
}
