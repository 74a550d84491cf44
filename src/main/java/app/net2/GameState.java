/*
 * Draws one frame onto the given surface in layers: the current screen (skipped while busy), then
 * the HUD, then either the active dialog or the visible menu, a drop button, a countdown notice
 * and a repeated frame. Exceptions from these layers are printed, not propagated. Shared static
 * fields hold screen size, the current screen and overlay state.
 */
package app.net2;

import game5.GameSettings;
import gfx.Surface;
import gfx.TextureData;
import ui.Font;
import ui.Paintable;
import ui.Painter;

public final class GameState extends Canvas implements Paintable {
	public static BaseScreen currentScreen;
	public static int screenWidth;
	public static int screenHeight;
	public static int centerX;
	public int repeatCount = 0;

	public static int counter;
	public static int idleTicks;
	public static PendingTask pendingTask;
	public static TextureData buffer;
	private static TextureData cachedTexture;
	public static Menu input = new Menu();
	public static DialogBox activeDialog;
	public static boolean busy;
	private int[] colors;

	@Override
	protected final void paintBackground(Surface texture) {
		Painter painter = screenPainter;
		// Both canvas fields point at this surface so the debug overlay can later restore canvas
		// from lastCanvas.
		painter.lastCanvas = texture;
		painter.canvas = texture;
		try {
			BaseScreen screen = currentScreen;
			if (screen != null && !busy) {
				screen.render(painter);
				// Screen rendering may narrow the clip, so it is reset to the full screen.
				painter.setClip(0, 0, screenWidth, screenHeight);
			}
			Painter painter2 = screenPainter;
			// Cancels any translation left by the screen so overlays draw in screen coordinates.
			painter2.translate(-painter2.getTranslateX(), -painter2.getTranslateY());
			painter2.setClip(0, 0, screenWidth, screenHeight);
			Hud.draw(painter);
			DialogBox dialog = activeDialog;
			// A dialog hides the menu, so at most one of them is drawn.
			if (dialog != null) {
				dialog.draw(painter);
			} else {
				Menu menu = input;
				if (menu.visible) {
					menu.draw(painter);
				}
			}
			GameState2.dropButton(painter);
			// Waiting notice with the remaining seconds
			if (idleTicks > 0) {
				Frames.drawFrame(30, screenHeight - 118, screenWidth - 60, 80, painter);
				drawCursor(centerX, screenHeight - 98, painter);
				Font.normal.drawString(painter, "Xin ch\u1edd " + idleTicks + "s...",
						centerX, screenHeight - 78, 2);
			}
			// Post-decrement: a count of 3 draws the frame on three calls, after which the value
			// drops to 0 and below and nothing is drawn.
			if (repeatCount-- > 0) {
				Frames.drawFrame(30, screenHeight - 118, screenWidth - 60, 80, painter);
				drawCursor(centerX, screenHeight - 98, painter);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Outside the main try, so a failure above does not stop the debug overlay.
		if (GameSettings.debugEnabled) {
			PendingTask task = pendingTask;
			if (task != null) {
				try {
					Painter overlayPainter = screenPainter;
					overlayPainter.canvas = overlayPainter.lastCanvas;
					task.paint(overlayPainter);
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
