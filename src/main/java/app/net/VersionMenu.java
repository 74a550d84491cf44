/*
 * Shows a framed box with a title and four option rows, lets the player pick a row by key or
 * touch, and on confirmation applies it and ends the process. show computes the box geometry,
 * reassigns Config2.version, resets World.instance and World.scrollX and builds the buttons;
 * render and handleInput then rely on that geometry. Confirmation is command 1000, reached from
 * the left button or straight from a touch in handleInput.
 */
package app.net;

import game5.Session;
import ui.Font;
import ui.Painter;
import ui.ClickListener;

public final class VersionMenu extends MenuScreen implements ClickListener {
    private int boxWidth, boxHeight;
    private int boxX, boxY;
    /**
     * -1 means nothing is chosen; 0 to 3 index the rows.
     */
    private int selectedIndex = -1;

    /**
     * Only command 1000 acts: the chosen index goes to Session.select before the store is closed,
     * then layers and fonts are released and the process exits.
     */
    @Override
    public final void handleCommand(int command, Object extra) {
        switch (command) {
          case 1000: // execute
            GameScreen2.overlay = null;
            Session.select(selectedIndex);
            Session.store.close();
            GameScreen2.initLayers();
            GameScreen2.fontSmall.dispose();
            Font.release();
            System.exit(-1);
            break;
          default: break;
        }
    }

    /**
     * Paints back to front, so a selected row's highlight covers its base fill and the
     * super.render output and status icons sit on top.
     */
    @Override
    public final void render(Painter painter) {
        painter.setColor(0);
        painter.fillRect(0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight);
        GameScreen2.paintBackground(painter);

        FrameRenderer.drawBorderFrame(boxX, boxY, boxWidth, boxHeight, painter);

        painter.setColor(FrameRenderer.shadowColor);
        // The title pill is the text width plus 22, starting 12 left of the centred text. For
        // example, a text width of 100 gives x = halfWidth - 62 and width 122.
        painter.drawCurve(GameScreen2.halfWidth - Font.defaultFont.stringWidth("Ch\u1ecdn Phi\u00ean B\u1ea3n") / 2 - 12, boxY + 7, Font.defaultFont.stringWidth("Ch\u1ecdn Phi\u00ean B\u1ea3n") + 22, 24, 6, 6);
        painter.setColor(FrameRenderer.frameColor);
        painter.drawNoop(GameScreen2.halfWidth - Font.defaultFont.stringWidth("Ch\u1ecdn Phi\u00ean B\u1ea3n") / 2 - 12, boxY + 7, Font.defaultFont.stringWidth("Ch\u1ecdn Phi\u00ean B\u1ea3n") + 22, 24, 6, 6);
        Font.defaultFont.drawString(painter, "Ch\u1ecdn Phi\u00ean B\u1ea3n", GameScreen2.halfWidth, boxY + 12, 2);

        String[] items = { "B\u1ea3n \u0110\u1eb9p", "B\u1ea3n Java Ngang", "B\u1ea3n Java D\u1ecdc",
                "B\u1ea3n Java D\u1ecdc + B\u00e0n Ph\u00edm \u1ea2o" };
        // Rows are 28 high on a 35 pitch, so row 2 starts at boxY + 120.
        int startY = boxY + 50;

        for (int i = 0; i < 4; i++) {
            painter.setColor(FrameRenderer.shadowColor);
            painter.fillRect(boxX + 10, startY + i * 35, boxWidth - 20, 28);
            painter.setColor(0x574949);
            painter.drawRect(boxX + 10, startY + i * 35, boxWidth - 20, 28);

            if (i == selectedIndex) {
                painter.setColor(FrameRenderer.frameColor);
                painter.fillRect(boxX + 10, startY + i * 35, boxWidth - 20, 28);
                painter.setColor(0xA8A8A8);
                painter.drawRect(boxX + 10, startY + i * 35, boxWidth - 20, 28);
            }

            Font.titleFont.drawString(painter, items[i], boxX + boxWidth / 2, startY + 8 + i * 35, 2);
        }

        super.render(painter);
        FrameRenderer.drawStatusIcons(painter, topButton, leftButton, rightButton);
    }

    @Override
    public final void show() {
        World.viewHeight = GameScreen2.screenHeight;

        // This reads Config2.version before it is overwritten below, so the layout follows the
        // previous value.
        if (GameScreen2.currentState == 2) GameScreen2.setLayout(0);
        else GameScreen2.setLayout(Config2.version);

        super.show();
        if (World.instance != null) World.instance = null;
        // currentTimeMillis is positive, so this gives 0 to 8; with 5 and 6 folded into 4, the
        // result is 0 to 4, 7 or 8.
        Config2.version = (byte)(System.currentTimeMillis() % 9);
        if (Config2.version == 5 || Config2.version == 6) Config2.version = 4;

        World.setRunning(true);

        World.scrollX = 100;

        // A 240x320 screen gets a 170x200 box at (35, 60); smaller screens use 126x160, and those
        // at most 250 tall raise the box by 10.
        boxWidth = 170;
        boxHeight = 200;
        if (GameScreen2.screenWidth == 128 || GameScreen2.screenHeight <= 208) {
            boxWidth = 126;
            boxHeight = 160;
        }

        boxX = GameScreen2.screenWidth / 2 - boxWidth / 2;
        boxY = GameScreen2.screenHeight / 2 - boxHeight / 2;
        if (GameScreen2.screenHeight <= 250) boxY -= 10;

        // Confirm sends 1000 to this menu, and cancel sends 8885 to GameScreen2.instance.
        leftButton = new Button(GameScreen2.enabled ? "" : Strings.confirmLabel, this, 1000, null);
        rightButton = new Button(Strings.cancelLabel, GameScreen2.instance, 8885, null);

        // Without GameScreen2.enabled the first row starts selected; with it, none is until a row
        // is touched.
        selectedIndex = -1;
        if (!GameScreen2.enabled) selectedIndex = 0;
        if (GameScreen2.enabled) {
            if (GameScreen2.screenWidth >= 320) {
                leftButton.posX = GameScreen2.screenWidth / 2 - 35;
                rightButton.posX = GameScreen2.screenWidth / 2 + 88;
                leftButton.posY = rightButton.posY = GameScreen2.screenHeight - 26;
            }
        }
    }

    @Override
    public final void hide() {
        // Each hide advances scrollX, which wraps back to 100 past screenWidth*3+100. show
        // resets it to 100.
        World.scrollX++;
        if (World.scrollX > GameScreen2.screenWidth * 3 + 100) World.scrollX = 100;
        super.hide();
    }

    @Override
    public final void handleInput() {
        // keys
        if (GameScreen2.keyActive[2] || GameScreen2.keyActive[4] || GameScreen2.keyActive[6] || GameScreen2.keyActive[8]) {
            // Any of keys 2, 4, 6 or 8 steps forward and wraps, so -1 and 3 both become 0.
            selectedIndex = (selectedIndex + 1) % 4;
        }

        // touch
        if (GameScreen2.pending) {
            // A touch inside the rows area confirms at once; only while dragging is the row first
            // recomputed from lastY, e.g. lastY = boxY + 125 gives 80 / 35 = row 2.
            if (GameScreen2.isPointerInside(boxX + 10, boxY + 45, boxWidth - 10, 140)) {
                if (GameScreen2.dragging) {
                    selectedIndex = (GameScreen2.lastY - (boxY + 45)) / 35;
                }
                handleCommand(1000, null);
            }
        }
        super.handleInput();
        GameScreen2.resetPressed();
    }
}
