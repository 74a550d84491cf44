/*
 * Shows wrapped text in a panel near the bottom of the screen, with up to three buttons placed
 * below it. setContent must run before render, since render reads the lines and height that
 * setContent sets. open loads Strings.title and installs the dialog as GameScreen2.overlay. update
 * counts timer down and clears menus when it reaches 1.
 */
package app.net;

import ui.Font;
import ui.Painter;

public final class Dialog extends InputHandler {

  public      boolean  shifted;
  public      int      timer;
  /** Set for the error dialog (showErrorMessage). */
  public      boolean  blocking;
  private     int      height;
  private     String[] lines;
  /**
   * The default of 30 drops to 10 on screens 176 wide or narrower.
   */
  private     int      margin = 30;

  public Dialog() {
    if (GameScreen2.screenWidth <= 176) {
      margin = 10;
    }
  }

  @Override
  public final void render(Painter g) {
    // The panel's bottom edge sits 38 above the screen bottom.
    int top = GameScreen2.screenHeight - height - 38;
    int left = margin;

    Panels.drawPanel(left, top, GameScreen2.screenWidth - (margin << 1), height, g);

    // Centres the text block vertically; for example, height 80 with three 12-pixel lines gives
    // top + 22.
    int textY = top + (height - lines.length * Font.defaultFont.getHeight()) / 2;
    int textAnchor = textY - 2;

    // When shifted, an icon goes above the text and the text moves down 8, from textY - 2 to textY
    // + 6.
    if (shifted) {
      textAnchor = textY + 6;
      GameScreen2.drawIcon(GameScreen2.halfWidth, textY - 6, g);
    }

    for (int i = 0; i < lines.length; i++) {
      Font.defaultFont.drawString(g, lines[i], GameScreen2.halfWidth, textAnchor, 2);
      textAnchor += Font.defaultFont.getHeight();
    }

    super.render(g);
  }

  public final void setContent(String text, Button primary, Button secondary, Button tertiary) {
    // Wrap width keeps 20 clear on each side inside the panel; with margin 30 it is screenWidth
    // minus 100.
    String[] l = Font.defaultFont.wrapText(text, GameScreen2.screenWidth - ((margin << 1) + 40));

    lines = l;
    extraButton = primary;
    leftView = secondary;
    rightView = tertiary;

    if (secondary != null) {
      // secondary centered, primary and tertiary placed to its sides
      secondary.posX = GameScreen2.screenWidth / 2 - 35;
      secondary.posY = GameScreen2.screenHeight - 26;

      if (primary != null) {
        primary.posX = GameScreen2.screenWidth / 2 - 115;
        primary.posY = GameScreen2.screenHeight - 26;
      }
      if (tertiary != null) {
        tertiary.posX = GameScreen2.screenWidth / 2 + 45;
        tertiary.posY = GameScreen2.screenHeight - 26;
      }
    } else {
      // no secondary: primary left, tertiary right
      if (primary != null) {
        primary.posX = GameScreen2.screenWidth / 2 - 80;
        primary.posY = GameScreen2.screenHeight - 26;
      }
      if (tertiary != null) {
        tertiary.posX = GameScreen2.screenWidth / 2 + 10;
        tertiary.posY = GameScreen2.screenHeight - 26;
      }
    }

    shifted = false;
    height = 80;

    // Height stays 80 for up to four lines; from five lines it grows, so five 12-pixel lines give
    // 80 and six give 92.
    if (l.length >= 5) {
      height = 20 + l.length * Font.defaultFont.getHeight();
    }
  }

  public final void open() {
    setContent(Strings.title, null, null, null);
    GameScreen2.overlay = this;
  }

  @Override
  public final void update() {
    if (timer > 0) {
      timer--;
      // Menus clear on the update that takes timer from 2 to 1, so a timer started at 1 only
      // counts down to 0.
      if (timer == 1) {
        GameScreen2.clearMenus();
        timer = 0;
      }
    }
    super.update();
  }
}
