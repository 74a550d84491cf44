/*
 * Draws one frame onto the shared screen painter in layers. The engine screen is drawn first
 * unless paused, then the bootstrap layer, then the current key-listening screen or else the menu
 * when it is shown, then the status panel, then a countdown box while hudWidth is positive. The
 * frame field also shows the box, without text, on a set number of draws. The static fields hold
 * the screen size and the active screen objects that each draw reads.
 */
package game3;

import game5.Settings;
import gfx.Canvas;
import gfx.TextureData;
import graphics.Font;
import ui.Painter;
import graphics.Renderable;

public final class BackgroundScene extends DrawingBase implements Renderable {
   private int[] anchorState;
   public static int bodyWidth;
   public static int screenWidth;
   public static int screenHeight;
   public static BaseScreen engine;
   public static KeyListener currentScreen;
   public static EventListener handler;
   public static boolean paused;
   public static int centerX;
   public static int hudWidth;
   public int frame = 0;
   public static TextureData cachedImage;
   private static TextureData cloudTexture;
   public static Menu clock = new Menu();

   @Override
   protected final void drawFrame(Canvas canvas) {
      Painter painter = screenPainter;
      // Both surface and canvas point at the new canvas, and the overlay step later sets canvas
      // back to surface.
      painter.surface = canvas;
      painter.canvas = canvas;

      try {
         BaseScreen baseScreen = engine;
         if (baseScreen != null && !paused) {
            baseScreen.paint(painter);
            // The clip is reset after the engine paints so that any clip it set doesn't limit the
            // later layers.
            screenPainter.setClip(0, 0, screenWidth, screenHeight);
         }

         // move the origin back to the top-left corner of the screen
         Painter current = screenPainter;
         current.translate(-current.getTranslateX(), -screenPainter.getTranslateY());
         screenPainter.setClip(0, 0, screenWidth, screenHeight);
         Bootstrap.paint(screenPainter);
         KeyListener keyListener = currentScreen;
         if (keyListener != null) {
            keyListener.paint(screenPainter);
         } else {
            Menu menu = clock;
            if (menu.shown) {
               menu.paint(screenPainter);
            }
         }

         StatusPanel.draw(screenPainter);
         // countdown box while the player has to wait
         if (hudWidth > 0) {
            // The box runs from 30px in on each side, is 80px tall, and has its top 118px above
            // the bottom. On a 480x320 screen it covers x 30..450 and y 202..282.
            Panels.fillRectSized(30, screenHeight - 118, screenWidth - 60, 80, screenPainter);
            drawCursor(centerX, screenHeight - 98, screenPainter);
            Font.Font.drawString(screenPainter, "Xin chờ " + hudWidth + "s...", centerX, screenHeight - 78, 2);
         }

         // Post-decrement: a value of 3 shows the box on the next three draws, and after that
         // frame keeps falling below zero without drawing.
         if (frame-- > 0) {
            Panels.fillRectSized(30, screenHeight - 118, screenWidth - 60, 80, screenPainter);
            drawCursor(centerX, screenHeight - 98, screenPainter);
         }
      } catch (Exception e) {
      }

      // This runs outside the first try, so the overlay still draws when an earlier layer throws.
      if (Settings.overlayEnabled) {
         EventListener eventListener = handler;
         if (eventListener != null) {
            try {
               Painter overlay = screenPainter;
               overlay.canvas = overlay.surface;
               eventListener.onDraw(overlay);
            } catch (Exception e) {
               e.printStackTrace();
            }
         }
      }
   }
}
