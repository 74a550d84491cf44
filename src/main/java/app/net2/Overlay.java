/*
 * Shows wrapped text in a rounded box above a Character and follows it each update until its
 * countdown ends or another overlay takes over that Character. Text with newlines is shown one
 * segment at a time: the static current marks the active overlay, and a shared Tooltip sends event
 * 8000 to move to the next segment. Each segment is a new overlay that takes the owner's
 * controller2, which makes the previous one remove itself on its next update.
 */
package app.net2;

import graphics.EventDrawable;
import ui.Font;
import graphics.Painter;

public final class Overlay extends Entity implements EventDrawable {

  public static Overlay current;

  private int anchorX;
  private int anchorY;
  private int baseOffset;
  private Character owner;
  private int timeout;
  private int offset;
  private int lineIndex;
  private int width = 100;
  private String[] lines;
  private String[] segments;
  public Tooltip nextBox;

  public static Overlay create(String text, int duration, Character entity) {
    Overlay overlay = new Overlay();

    // Texts under 10 characters get a 64-wide box, but a 128-wide screen overrides both widths to
    // 128.
    if (text.length() < 10) {
      overlay.width = 64;
    }

    if (GameScreen.screenWidth == 128) {
      overlay.width = 128;
    }

    // Wrapping at width minus 10 leaves padding inside the box.
    overlay.lines = Font.wrapper.wrap(text, overlay.width - 10);
    overlay.timeout = duration;
    overlay.owner = entity;
    overlay.anchorX = entity.posX;
    overlay.anchorY = entity.posY;
    // Claiming controller2 makes any earlier overlay on this entity see a different controller2
    // and remove itself.
    entity.controller2 = overlay;
    // Starts lower and rises by one per update down to 1, so the box slides up into place.
    overlay.offset = 7 * Painter.scale;
    effectList.addElement(overlay);
    return overlay;
  }

  public static void show(String text, Character entity) {
    String[] parts = TrigUtil.splitString(text, "\n", 0);
    if (parts.length == 1) {
      create(parts[0], 1000, entity);
    } else {
      Overlay overlay = create(parts[0], 1000, entity);
      current = overlay;
      overlay.lineIndex = 0;
      overlay.segments = parts;
      overlay.nextBox = new Tooltip(Config2.nextLabel, overlay, 8000, null);
    }
  }

  @Override
  public final void handleEvent(int event, Object data) {
    if (event == 8000) {
      Overlay overlay = current;
      int next = overlay.lineIndex + 1;
      // With 3 segments, advancing past index 2 gives next = 3 and ends the sequence; clearing
      // controller2 makes the last overlay remove itself.
      if (next >= overlay.segments.length) {
        overlay.owner.controller2 = null;
        current = null;
      } else {
        Overlay newOverlay = create(overlay.segments[next], overlay.timeout, overlay.owner);
        newOverlay.lineIndex = next;
        newOverlay.segments = overlay.segments;
        newOverlay.nextBox = overlay.nextBox;
        current = newOverlay;
      }
    }
  }

  @Override
  public final void draw(Painter painter) {
    int centerX = anchorX;
    // top is the box's bottom edge; the box reaches lines.length * 12 + 10 above it.
    int top = (anchorY - baseOffset - 15) + offset;
    painter.setColor(0xFFFFFF);
    painter.drawCurve(centerX - width / 2 - 1, top - lines.length * 12 - 10,
        width + 2, (lines.length + 1) * 12 + 1, 12, 12);
    painter.setColor(0);
    top = (anchorY - baseOffset - 15) + offset;
    painter.drawNoop(centerX - width / 2 - 1, top - lines.length * 12 - 10,
        width + 1, (lines.length + 1) * 12, 12, 12);
    IconPainter.drawIcon(painter, 941, centerX - 3,
        (anchorY - baseOffset - 15) + offset + 2, 0, 17);

    for (int i = 0; i < lines.length; i++) {
      Font.renderer.drawText(painter, lines[i], centerX,
          (anchorY - baseOffset - 15) + offset + i * 12 - lines.length * 12 - 4, 2);
    }
  }

  @Override
  public final void update() {
    if (owner != null) {
      anchorX = owner.posX;
      anchorY = owner.posY;
      baseOffset = owner.cellWidth + 10;
    }
    // Removal happens when the count reaches 0, so a duration of 0 removes the overlay on its
    // first update.
    if (timeout > 0) {
      timeout--;
    }
    if (offset > 1) {
      offset--;
    }

    boolean shouldRemove = false;

    // Stale once the owner has moved on to another overlay or has none.
    if (owner != null && owner.controller2 != null && owner.controller2 != this) {
      shouldRemove = true;
    }

    if (owner != null && owner.controller2 == null) {
      shouldRemove = true;
    }

    if (timeout == 0) {
      shouldRemove = true;
    }

    if (shouldRemove) {
      effects.removeElement(this);
      effectList.removeElement(this);
    }
  }
}
