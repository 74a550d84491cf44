/*
 * Declares seven abstract protected hooks for subclasses to implement: one takes a Canvas, the
 * others take ints or nothing.
 */
package game2;

import gfx.Canvas;

public abstract class CanvasOps {
   protected abstract void drawLine(int x, int y);

   protected abstract void setFont(Canvas canvas);

   protected abstract void drawRect(int x, int y);

   protected abstract void setColor(int color);

   protected abstract void setAlpha(int alpha);

   protected abstract void drawText(int x, int y);

   protected abstract void flush();
}
