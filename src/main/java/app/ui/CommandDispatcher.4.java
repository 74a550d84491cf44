/*
 * Renders one frame in layers through the shared graphics painter, whose canvases are first
 * pointed at the frame's canvas. The current screen draws first. Then a panel layer draws the
 * bootstrap content, then either the active dialog or the playing menu, then the drop button and
 * any timed wait boxes. An optional overlay draws last. All of this is driven by static fields set
 * elsewhere.
 */
package app.ui;

import game5.Settings;
import gfx.TextureData;

public final class CommandDispatcher extends Canvas implements ui.Command {
    public static int idleSeconds;
    public static int screenWidth;
    public static TextureData bgPlayTrans;
    public static int screenHeight;
    public static int centerX;
    public static Overlay handler;
    public static Screen canvasState;
    public static Dialog activeDialog;
    private static TextureData keyTileset;
    public static boolean busy;
    public static int imgTimer;
    public static Menu audio = new Menu();
    public int counter = 0;
    private int[] frameTimers;

    @Override
    protected final void render(gfx.Canvas canvas) {
        ui.Painter painter = graphics;
        painter.baseCanvas = canvas;
        painter.canvas = canvas;

        try {
            // The screen is skipped while busy or unset, but the later layers still draw.
            if (canvasState != null && !busy) {
                canvasState.paint(painter);
                painter.setClip(0, 0, screenWidth, screenHeight);
            }
            ui.Painter panelPainter = graphics;
            // Translating by the negative origin puts the panel layer back in screen coordinates,
            // whatever offset the screen's paint left behind.
            panelPainter.translate(-panelPainter.originX(), -panelPainter.originY());
            panelPainter.setClip(0, 0, screenWidth, screenHeight);
            Bootstrap.draw(panelPainter);
            // The dialog takes precedence, so the dialog and the menu never draw in the same
            // frame.
            if (activeDialog != null) {
                activeDialog.paint(panelPainter);
            } else if (audio.playing) {
                audio.draw(panelPainter);
            }
            GameState2.dropButton(panelPainter);
            if (idleSeconds > 0) {
                Popup.drawBox(30, screenHeight - 118, screenWidth - 60, 80, panelPainter);
                drawCursor(centerX, screenHeight - 98, panelPainter);
                ui.Font.Font.drawString(panelPainter, "Xin chờ " + idleSeconds + "s...", centerX, screenHeight - 78, 2);
            }
            // The post-decrement tests the old value, so setting counter to 3 shows the box on
            // exactly the next three frames.
            if(counter --> 0) {
                Popup.drawBox(30, screenHeight - 118, screenWidth - 60, 80, panelPainter);
                drawCursor(centerX, screenHeight - 98, panelPainter);
            }
        } catch (Exception e) {
        }

        // This sits outside the first try, so an exception in the earlier layers does not stop the
        // overlay from drawing.
        if (Settings.enabled && handler != null) {
            try {
                ui.Painter handlerPainter = graphics;
                // the overlay draws onto the canvas the frame started with
                handlerPainter.canvas = handlerPainter.baseCanvas;
                handler.draw(handlerPainter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
