/*
 * Wraps a Canvas and forwards drawing, clipping, colour and translation calls to it, multiplying
 * each position and size argument by the static scale so that callers can work in unscaled units.
 * The getters go the other way and divide the canvas size and offset by the same scale. Because
 * scale is static, every Painter shares it, so changing it between calls mixes units within a
 * frame.
 */
package ui;

import gfx.Canvas;
import gfx.TextureData;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.utils.Align;

/**
 * Forwards drawing calls to the canvas, multiplying coordinates by the global scale.
 */
public final class Painter
{
	public Canvas target;
	public Canvas canvas;

	/**
	 * Shared by all instances and must not be zero, since the getters divide by it; with scale 2,
	 * fillRect(10, 5, 4, 3) reaches the canvas as (20, 10, 8, 6).
	 */
	public static int scale = 1;
	public static int step = 1;

	public static int divisor = 2;

	/**
	 * Canvas width in unscaled units; integer division truncates, so a width of 801 at scale 2
	 * gives 400.
	 */
	public final int getScaledValue()
	{
		return (canvas.getWidth() / Painter.scale);
	}

	/**
	 * Canvas height in unscaled units, truncated the same way as the width.
	 */
	public final int getScaledOffset()
	{
		return (canvas.getHeight() / Painter.scale);
	}

	/** The translation now in force, in unscaled units. */
	public final int getTranslateX()
	{
		return canvas.getOffsetX() / Painter.scale;
	}

	public final int getTranslateY()
	{
		return canvas.getOffsetY() / Painter.scale;
	}

	/**
	 * A null image counts as zero high, so layout arithmetic can run without its own null check.
	 */
	public static final int heightOf(final TextureData img)
	{
		if (img == null)
		{
			return 0;
		}
		return img.getHeight();
	}

	/**
	 * A null image counts as zero wide, matching heightOf.
	 */
	public static final int widthOf(final TextureData img)
	{
		if (img == null)
		{
			return 0;
		}
		return img.getWidth();
	}

	public final void drawNoop(final int x1, final int y1, final int x2, final int y2,
			final int w, final int h)
	{
	}

	/**
	 * All three control points are scaled alike.
	 */
	public final void drawCurve(final int x1, final int y1, final int x2, final int y2,
			final int x3, final int y3)
	{
		canvas.drawCurve(x1 * Painter.scale, y1 * Painter.scale, x2 * Painter.scale, y2
				* Painter.scale, x3 * Painter.scale, y3 * Painter.scale);
	}

	/**
	 * A null image draws nothing; the anchor is passed through unchanged because it is not a
	 * length.
	 */
	public final void drawImage(final TextureData img, final int x, final int y,
			final int anchor)
	{
		if (img == null)
		{
			return;
		}
		canvas.drawTexture(img.getTexture(), x * Painter.scale, y * Painter.scale, anchor);
	}

	/**
	 * The angle stays as given, while the two scale factors are multiplied by the global scale
	 * like the coordinates.
	 */
	public final void drawImageTransformed(final TextureData img, final int x, final int y,
			final int relx, final int rely, final int deg, final int scalex,
			final int scaley, final int anchor)
	{
		if (img == null)
		{
			return;
		}
		canvas.drawRegion(img.getTexture(), x * Painter.scale, y
				* Painter.scale, relx * Painter.scale, rely * Painter.scale, deg,
				scalex * Painter.scale, scaley * Painter.scale, anchor);
	}

	/**
	 * Draws the sprite's texture through the same drawRegion path and scaling as
	 * drawImageTransformed.
	 */
	public final void drawSprite(final Sprite img, final int x, final int y, final int relx,
			final int rely, final int deg, final int scalex, final int scaley,
			final int anchor)
	{
		if (img == null)
		{
			return;
		}
		canvas.drawRegion(img.getTexture(), x * Painter.scale,
				y * Painter.scale, relx * Painter.scale, rely * Painter.scale, deg,
				scalex * Painter.scale, scaley * Painter.scale, anchor);
	}

	/**
	 * Unlike every other drawing method here, x and y are handed over without being multiplied by
	 * scale.
	 */
	public final void drawString(final String text, final int x, final int y, final BitmapFont font)
	{
		// gfx.Canvas.drawText multiplies the position by Painter.scale itself.
		canvas.drawText(text, x, y, font, Align.left, false);
	}

	/**
	 * Outlines the rectangle at (x1, y1), x2 wide and y2 high: every caller passes a width and a
	 * height here.
	 */
	public final void drawRect(final int x1, final int y1, final int x2, final int y2)
	{
		canvas.drawBorder(x1 * Painter.scale, y1 * Painter.scale, x2 * Painter.scale, y2
				* Painter.scale);
	}

	/**
	 * Sweeps a full 0 to 360 degree arc over the scaled bounds.
	 */
	public final void drawOval(final int x1, final int y1, final int x2, final int y2)
	{
		canvas.drawArc(x1 * Painter.scale, y1 * Painter.scale, x2 * Painter.scale, y2
				* Painter.scale, 0, 360);
	}

	public final void setClip(final int x1, final int y1, final int x2, final int y2)
	{
		canvas.setClip(x1 * Painter.scale, y1 * Painter.scale, x2 * Painter.scale, y2
				* Painter.scale);
	}

	public final void fillRect(final int x1, final int y1, final int x2, final int y2)
	{
		canvas.fillRect(x1 * Painter.scale, y1 * Painter.scale, x2 * Painter.scale, y2
				* Painter.scale);
	}

	/**
	 * The colour value is forwarded without any scaling.
	 */
	public final void setColor(final int w)
	{
		// Callers pass a 0xRRGGBB colour here, so it is not scaled.
		canvas.setColor(w);
	}

	/**
	 * The offset is scaled here, and getTranslateX and getTranslateY divide by the same scale to
	 * report it in caller units.
	 */
	public final void translate(final int x, final int y)
	{
		canvas.translate(x * Painter.scale, y * Painter.scale);
	}
}
