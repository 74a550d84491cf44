/*
 * Draws one frame in layers from mostly static shared state: the current screen unless halted,
 * then effects, either the popup or the visible menu, messages, a wait panel and a countdown
 * panel. When the config flag is set, the overlay is drawn last. Any exception in the main layers
 * skips the rest of them but still lets the overlay draw.
 */
package game2;

import game5.Config;
import gfx.GraphicsContext;
import gfx.TextureData;
import ui.GameLoop;
import ui.Painter;
import ui.TextFont;

public final class GameCanvas extends Canvas implements GameLoop {
  private static TextureData cachedScreen;
  private int[] centerOffsets;
  public static int waitSeconds;
  public static int screenWidth;
  public static int centerX;
  public static Overlay overlay;
  public static BaseScreen currentScreen;
  public static Popup currentPopup;
  public static boolean halted;
  public static TextureData backBuffer;
  public static int frameCounter;
  public static int screenHeight;
  public static Menu menu = new Menu();
  public int countdown2 = 0;

  @Override
  protected final void paint(GraphicsContext context) {
    Painter g = graphics;
    // Both fields point at the incoming context, so the overlay step can later restore target from
    // base.
    g.base = context;
    g.target = context;
    try {
      BaseScreen screen = currentScreen;
      if (screen != null && !halted) {
        screen.paint(g);
        graphics.setClip(0, 0, screenWidth, screenHeight);
      }
      Painter painter = graphics;
      // Undo any translation left behind by the screen before drawing the layers above it
      painter.translate(-painter.getTranslateX(), -graphics.getTranslateY());
      graphics.setClip(0, 0, screenWidth, screenHeight);
      EffectLayer.paint(graphics);
      Popup popup = currentPopup;
      // A popup hides the menu, which is drawn only when no popup is set.
      if (popup != null) {
        popup.paint(graphics);
      } else {
        Menu currentMenu = menu;
        if (currentMenu.visible) {
          currentMenu.paint(graphics);
        }
      }
      MessageLayer.paint(graphics);
      // For waitSeconds of 5, the panel shows the message with "5s" near the bottom.
      if (waitSeconds > 0) {
        PanelDrawer.drawPanel(30, screenHeight - 118, screenWidth - 60, 80, graphics);
        drawCursor(centerX, screenHeight - 98, graphics);
        TextFont.defaultFont.drawString(graphics, "Xin ch\u1edd " + waitSeconds + "s...", centerX, screenHeight - 78, 2);
      }
      // This is a post-decrement on every paint, so setting countdown2 to 3 shows the panel for
      // three frames.
      if (countdown2-- > 0) {
        PanelDrawer.drawPanel(30, screenHeight - 118, screenWidth - 60, 80, graphics);
        drawCursor(centerX, screenHeight - 98, graphics);
      }
    } catch (Exception e) {
    }
    if (Config.showOverlay) {
      Overlay current = overlay;
      if (current != null) {
        try {
          Painter painter = graphics;
          // The target is put back to base before the overlay draws.
          painter.target = painter.base;
          current.paint(painter);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
  }
}
