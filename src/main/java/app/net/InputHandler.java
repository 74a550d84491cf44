/*
 * Turns raw key codes into flags in shared key state arrays, paints a footer holding three button
 * slots, and fires on each update whichever slot's button was triggered by key or pointer.
 * handleKey sets keyActive and keyPressed for a slot. update consumes keyPressed for slots 5, 12
 * and 13, clearing drag, pending and hover state before it dispatches.
 */
package app.net;

import ui.Painter;

public abstract class InputHandler {
    public Button leftView, rightView, extraButton;

    // Maps raw key codes onto the slots of the key state arrays.
    public void handleKey(int keyCode) {
        // Codes -39 and -2 both land on slot 8; codes that match no case leave both arrays
        // untouched.
        if (keyCode != -39 && keyCode != -2) {
            switch (keyCode) {
                case -38: GameScreen2.keyActive[2] = GameScreen2.keyPressed[2] = true; break;
                case -5: GameScreen2.keyActive[5] = GameScreen2.keyPressed[5] = true; break;

                // Code 10 shares slot 5 with -5, so either code fires leftView in update.
                case 10: GameScreen2.keyActive[5] = GameScreen2.keyPressed[5] = true; break;
                case -21: GameScreen2.keyActive[12] = GameScreen2.keyPressed[12] = true; break;
                case -22: GameScreen2.keyActive[13] = GameScreen2.keyPressed[13] = true; break;
                case -1: GameScreen2.keyActive[2] = GameScreen2.keyPressed[2] = true; break;
                // Like -21, code -6 reaches slot 12; -7 and -22 likewise share slot 13.
                case -6: GameScreen2.keyActive[12] = GameScreen2.keyPressed[12] = true; break;
                case -7: GameScreen2.keyActive[13] = GameScreen2.keyPressed[13] = true; break;
            }
        } else {
            GameScreen2.keyActive[8] = GameScreen2.keyPressed[8] = true;
        }
    }

    public void render(final Painter painter) {
        // Subtracting the current translation moves the origin back to screen coordinates before
        // the full-screen clip is set.
        painter.translate(-painter.getTranslateX(), -painter.getTranslateY());
        painter.setClip(0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight);

        FrameRenderer.drawFooterLine(painter);
        FrameRenderer.drawStatusIcons(painter, extraButton, leftView, rightView);
    }

    public void update() {
        if (leftView != null && (GameScreen2.keyPressed[5] || MenuScreen.isPressed(leftView))) {
            GameScreen2.keyPressed[5] = false;
            GameScreen2.dragging = false;
            MenuScreen.hoverSide = -1;
            GameScreen2.pending = false;
            if (leftView != null) leftView.dispatch();
            // Resetting hoverSide after dispatch overwrites any value the dispatched action left
            // there.
            MenuScreen.hoverSide = -1;
        }
        if (extraButton != null && (GameScreen2.keyPressed[12] || MenuScreen.isPressed(extraButton))) {
            GameScreen2.keyPressed[12] = false;
            GameScreen2.dragging = false;
            MenuScreen.hoverSide = -1;
            GameScreen2.pending = false;
            if (extraButton != null) extraButton.dispatch();
            MenuScreen.hoverSide = -1;
        }
        if (rightView != null && (GameScreen2.keyPressed[13] || MenuScreen.isPressed(rightView))) {
            GameScreen2.keyPressed[13] = false;
            GameScreen2.dragging = false;
            GameScreen2.pending = false;
            MenuScreen.hoverSide = -1;
            if (rightView != null) rightView.dispatch();
            MenuScreen.hoverSide = -1;
        }
        // Runs on every update, whether or not any button fired.
        GameScreen2.resetPressed();
        GameScreen2.resetReleased();
    }
}
