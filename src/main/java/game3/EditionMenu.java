/*
 * A full-screen menu that lets the player pick one of four labelled editions, by keys or by
 * pointer, and then saves the choice and exits. show() sets the panel geometry, the buttons and
 * the starting row. drawMenu() paints the background, the panel and the rows from that state.
 * handleInput() moves or sets selectedIndex6 and can fire command 1000. handleCommand() then
 * writes the selection through GameSession and ends the process.
 */
package game3;

import game5.GameSession;
import ui.CommandHandler;
import ui.Font;
import ui.Painter;

public final class EditionMenu extends MenuScreen2 implements CommandHandler {
  private int panelWidth;
  private int panelHeight;
  private int panelX;
  private int panelY;
  /**
   * Row index 0–3 of the highlighted edition, or -1 while no row is highlighted.
   */
  private int selectedIndex6 = -1;

  @Override
  public final void handleCommand(int command, Object data) {
    // Only 1000 acts here, the command carried by the right button and raised by a pointer tap.
    // Every other command is ignored.
    if (command != 1000) {
      return;
    }
    BackgroundScene.currentScreen = null;

    // Save the chosen edition, then quit
    GameSession.setMode(selectedIndex6);
    GameSession.store.save();
    BackgroundScene.initScreens();
    BackgroundScene.activeScreen.show();
    Font.dispose();
    System.exit(-1);
  }

  @Override
  public final void drawMenu(Painter painter) {
    painter.setColor(0);
    painter.fillRect(0, 0, BackgroundScene.screenWidth, BackgroundScene.screenHeight);
    BackgroundScene.render(painter);
    PanelRenderer.drawBorderedBox(panelX, panelY, panelWidth, panelHeight, painter);

    painter.setColor(PanelRenderer.shadowColor);
    // The title pill is 22 px wider than the title text and starts 12 px left of the text's left
    // edge. It is drawn twice with the same bounds, once in the shadow colour and once in the
    // background colour.
    painter.drawCurve(BackgroundScene.centerX
        - Font.Font.stringWidth("Chọn Phiên Bản") / 2
        - 12, panelY + 7, Font.Font.stringWidth("Chọn Phiên Bản") + 22,
        24, 6, 6);

    painter.setColor(PanelRenderer.backgroundColor);
    painter.drawNoop(BackgroundScene.centerX
        - Font.Font.stringWidth("Chọn Phiên Bản") / 2
        - 12, panelY + 7, Font.Font.stringWidth("Chọn Phiên Bản") + 22,
        24, 6, 6);

    Font.Font.drawString(painter, "Chọn Phiên Bản", BackgroundScene.centerX, panelY + 12, 2);
    String[] labels = {"Bản Đẹp", "Bản Java Ngang", "Bản Java Dọc", "Bản Java Dọc + Bàn Phím Ảo"};
    int startY = panelY + 50;

    // Rows are 28 px tall and 35 px apart, inset 10 px from each panel side. Row 3 therefore
    // starts at panelY + 155.
    for (int index = 0; index < 4; index++) {
      painter.setColor(PanelRenderer.shadowColor);
      int x = panelX + 10;
      int y = startY + index * 35;
      painter.fillRect(x, y, panelWidth - 20, 28);
      painter.setColor(5720393);
      painter.drawRect(panelX + 10, y, panelWidth - 20, 28);
      if (index == selectedIndex6) {
        painter.setColor(PanelRenderer.backgroundColor);
        painter.fillRect(panelX + 10, y, panelWidth - 20, 28);
        painter.setColor(11053224);
        painter.drawRect(panelX + 10, y, panelWidth - 20, 28);
      }

      Font.smallFont.drawString(painter, labels[index], panelX + panelWidth / 2, y + 8, 2);
    }

    // Drawn after the rows so the base menu and the HUD buttons appear on top of them.
    super.drawMenu(painter);
    PanelRenderer.drawHudSlots(painter, this.leftButton, this.rightButton, this.centerButton);
  }

  @Override
  public final void show() {
    MenuScreen.screenHeight = BackgroundScene.screenHeight;
    if (BackgroundScene.currentLevel == 2) {
      BackgroundScene.setLevel(0);
    } else {
      BackgroundScene.setLevel(Draw.edition);
    }
    super.show();

    if (MenuScreen.instance != null) {
      MenuScreen.instance = null;
    }

    // Yields 0–8, with 5 and 6 folded into 4, so Draw.edition ends as 0–4, 7 or 8.
    byte edition = (byte) (int) (System.currentTimeMillis() % 9L);
    Draw.edition = edition;
    if (edition == 5 || edition == 6) {
      Draw.edition = 4;
    }

    MenuScreen.setCooldown(true);
    MenuScreen.scrollX = 100;
    this.panelWidth = 170;
    this.panelHeight = 200;
    if (BackgroundScene.screenWidth == 128 || BackgroundScene.screenHeight <= 208) {
      this.panelWidth = 126;
      this.panelHeight = 160;
    }

    // The panel is centred. On a 240×320 screen the 170×200 panel sits at (35, 60).
    this.panelX = BackgroundScene.screenWidth / 2 - this.panelWidth / 2;
    this.panelY = BackgroundScene.screenHeight / 2
        - this.panelHeight / 2;
    if (BackgroundScene.screenHeight <= 250) {
      this.panelY -= 10;
    }

    // On pointer devices the button label is empty. Its command 1000 comes back to handleCommand.
    this.rightButton =
        new PageButton(
            BackgroundScene.enabled ? "" : Strings.GAMEPAD_CHECK,
            this,
            1000,
            null);
    PageButton back = new PageButton(Strings.BACK,
        BackgroundScene.instance, 8885,
        null);
    centerButton = back;

    this.selectedIndex6 = -1;
    boolean enabled = BackgroundScene.enabled;
    // Key devices start on row 0, while pointer devices start with no row highlighted.
    if (!enabled) {
      this.selectedIndex6 = 0;
    }

    if (enabled && BackgroundScene.screenWidth >= 320) {
      // On a 320-wide screen this puts the confirm button at x 125, the back button at x 248, and
      // both 26 px above the bottom.
      rightButton.x = BackgroundScene.screenWidth / 2
          - 35;
      back.x = BackgroundScene.screenWidth / 2
          + 88;
      rightButton.y = back.y = BackgroundScene.screenHeight
          - 26;
    }
  }

  @Override
  public final void hide() {
    // Advances the shared scroll offset by one per call and wraps it back to 100 once it passes
    // three screen widths plus 100.
    if (++MenuScreen.scrollX > BackgroundScene.screenWidth * 3 + 100) {
      MenuScreen.scrollX = 100;
    }

    super.hide();
  }

  @Override
  public final void handleInput() {
    boolean[] keys = BackgroundScene.keyStates;
    if (keys[2] || keys[4] || keys[6] || keys[8]) {
      // Any arrow key moves to the next row, wrapping from the last row to the first.
      this.selectedIndex6 = (this.selectedIndex6 + 1) % 4;
    }

    // The hit area begins at panelY + 45, 5 px above the first row, and is 140 px tall, one 35-px
    // band per row.
    if (BackgroundScene.isDown
        && BackgroundScene.isPointerHit(panelX + 10, panelY + 45, panelWidth - 10, 4 * 35))
    {
      if (BackgroundScene.isHolding) {
        // Maps the pointer to a band. For example, lastY = panelY + 125 gives 80 / 35 = row 2.
        this.selectedIndex6 = (BackgroundScene.lastY - (panelY + 45)) / 35;
      }

      this.handleCommand(1000, null);
    }

    super.handleInput();
    // Runs last, after the base class has also read this frame's input.
    BackgroundScene.resetPressed();
  }
}
