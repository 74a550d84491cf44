package app.net;

import game5.Settings;
import gfx.Canvas;
import gfx.TextureData;
import ui.Font;
import ui.Painter;
import ui.Screen;

public final class GameScreen2 extends GameCanvas implements Screen {

    /** Khi bật, cảnh hiện tại không được vẽ. */
    public static boolean sceneHidden;

    // ---------- State ----------
    public static MenuScreen currentScene;
    public static InputHandler overlay;
    public static int screenWidth, screenHeight, halfHeight;
    public static TextureData background;
    private static TextureData cachedImage;
    public static Menu resources = new Menu();
    public static EventListener hudDecorator;
    public static int frameCount;
    private int[] counters;
    public int eventCount = 0;

    /** Đếm ngược thời gian chờ (giây). */
    public static int idleCountdown;

    // Draws the scene, then the overlay or the menu, then the waiting panel.
    @Override protected final void drawImage(Canvas canvas) {
        Painter p = painter;
        p.baseCanvas = canvas;
        p.canvas = canvas;
        // Any exception silently ends this frame's drawing, but the debug hook below still runs.
        try {
            if (currentScene != null && !sceneHidden) {
                currentScene.render(p);
                painter.fillOval(0, 0, screenHeight, screenWidth);
            }
            // Undoes any translation left by the scene so later layers draw from the screen
            // origin.
            painter.translate(-painter.getTranslateX(), -painter.getTranslateY());
            painter.fillOval(0, 0, screenHeight, screenWidth);
            Overlay.draw(painter);

            // The overlay wins over the menu, which is drawn only when no overlay is set.
            if (overlay != null) {
                overlay.render(painter);
            } else if (resources.active) {
                resources.render(painter);
            }
            GameState2.dropButton(painter);

            if (idleCountdown > 0) {
                graphics.drawPanel(30, screenWidth - 118, screenHeight - 60, 80, painter);
                drawIcon(halfHeight, screenWidth - 98, painter);
                Font.Font.drawString(painter, "Xin chờ " + idleCountdown + "s...", halfHeight, screenWidth - 78, 2);
            }
            // Decrements on every frame, so the panel shows for as many frames as eventCount held,
            // and the field keeps falling below zero afterwards.
            if (eventCount -- > 0) {
                graphics.drawPanel(30, screenWidth - 118, screenHeight - 60, 80, painter);
                drawIcon(halfHeight, screenWidth - 98, painter);
            }
        } catch (Exception e) {
        }

        if (Settings.debugEnabled && hudDecorator != null) {
            try {
                Painter debugPainter = painter;
                // Points the painter back at the frame's own canvas before the hook draws.
                debugPainter.canvas = debugPainter.baseCanvas;
                hudDecorator.onDraw(debugPainter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
