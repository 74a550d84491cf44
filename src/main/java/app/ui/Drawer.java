/*
 * Declares the drawing operations a concrete drawer must supply: placement, size, colour, alpha,
 * translation, rendering onto a gfx Canvas, and flushing.
 */
package app.ui;

import gfx.Canvas;

public abstract class Drawer {

	protected abstract void setPosition( int xOffset, int yOffset );

	protected abstract void render( Canvas canvas );

	protected abstract void setSize( int height, int width );

	protected abstract void setColor( int argb );

	protected abstract void setAlpha( int alpha );

	protected abstract void translate( int dx, int dy );

	protected abstract void flush();
}
