/*
 * Declares the abstract drawing operations that a subclass supplies: moving, lines, colour, font,
 * strings, frames on a Canvas, and flushing.
 */
package game3;

import gfx.Canvas;

public abstract class DrawingBase {
  protected abstract void moveTo(int x, int y);

  protected abstract void drawFrame(Canvas g);

  protected abstract void drawLine(int x1, int y1);

  protected abstract void setColor(int rgb);

  protected abstract void setFont(int face);

  protected abstract void drawString(int x, int y);

  protected abstract void flush();
}
