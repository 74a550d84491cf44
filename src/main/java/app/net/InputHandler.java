package app.net;

import ui.Painter;

public abstract class InputHandler {
    public Button centerButton, rightButton, leftButton;

    // Maps raw key codes onto the slots of the key state arrays.
    public void handleKey(int keyCode) {
        // Codes -39 and -2 both set slot 8; codes the switch does not list change nothing.
        if (keyCode != -39 && keyCode != -2) {
            switch (keyCode) {
                // Codes share slots: -38 and -1 set 2, -5 and 10 set 5, -21 and -6 set 12, -22 and
                // -7 set 13. Held and pressed are set together.
                case -38: MainCanvas.keyHeld[2] = MainCanvas.keyPressed[2] = true; break;
                case -5: MainCanvas.keyHeld[5] = MainCanvas.keyPressed[5] = true; break;

                case 10: MainCanvas.keyHeld[5] = MainCanvas.keyPressed[5] = true; break;
                case -21: MainCanvas.keyHeld[12] = MainCanvas.keyPressed[12] = true; break;
                case -22: MainCanvas.keyHeld[13] = MainCanvas.keyPressed[13] = true; break;
                case -1: MainCanvas.keyHeld[2] = MainCanvas.keyPressed[2] = true; break;
                case -6: MainCanvas.keyHeld[12] = MainCanvas.keyPressed[12] = true; break;
                case -7: MainCanvas.keyHeld[13] = MainCanvas.keyPressed[13] = true; break;
            }
        } else {
            MainCanvas.keyHeld[8] = MainCanvas.keyPressed[8] = true;
        }
    }

    public void render(final Painter painter) {
        painter.translate(-painter.getOffsetX(), -painter.getScaledValue());
        painter.fillOval(0, 0, MainCanvas.screenHeight, MainCanvas.screenWidth);

        FrameRenderer.drawFooterLine(painter);
        FrameRenderer.drawStatusIcons(painter, leftButton, centerButton, rightButton);
    }

    public void checkClicks() {
        // Slots 5, 12 and 13 drive the center, left and right buttons. The checks are independent,
        // so more than one button can fire in one call.
        if (centerButton != null && (MainCanvas.keyPressed[5] || MenuScreen.isPressed(centerButton))) {
            MainCanvas.keyPressed[5] = false;
            MainCanvas.dragging = false;
            MenuScreen.hoverSide = -1;
            MainCanvas.pending = false;
            if (centerButton != null) centerButton.handleClick();
            // Reset again so a hover side set by the click handler does not carry over.
            MenuScreen.hoverSide = -1;
        }
        if (leftButton != null && (MainCanvas.keyPressed[12] || MenuScreen.isPressed(leftButton))) {
            MainCanvas.keyPressed[12] = false;
            MainCanvas.dragging = false;
            MenuScreen.hoverSide = -1;
            MainCanvas.pending = false;
            if (leftButton != null) leftButton.handleClick();
            MenuScreen.hoverSide = -1;
        }
        if (rightButton != null && (MainCanvas.keyPressed[13] || MenuScreen.isPressed(rightButton))) {
            MainCanvas.keyPressed[13] = false;
            MainCanvas.dragging = false;
            MainCanvas.pending = false;
            MenuScreen.hoverSide = -1;
            if (rightButton != null) rightButton.handleClick();
            MenuScreen.hoverSide = -1;
        }
        // Runs every call, whether or not a button fired.
        MainCanvas.resetPressed();
        MainCanvas.resetReleased();
    }
}
