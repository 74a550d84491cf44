package gfx;

import com.badlogic.gdx.Gdx;

/**
 * The window the game runs in. Its size is the window's size in pixels; the launcher feeds each
 * frame's painting and every key and pointer event into the matching method.
 */
public abstract class Screen
{
	public boolean resetRequested;

	public int getWidth()
	{
		return Gdx.graphics.getWidth();
	}

	public int getHeight()
	{
		return Gdx.graphics.getHeight();
	}

	/** A key went down; keyCode is the program's own code (app.font.KeyCodes). */
	public abstract void keyPressed(int keyCode);

	/** A key went up. */
	public abstract void keyReleased(int keyCode);

	/** Paints one frame on the canvas. */
	public abstract void paint(Canvas canvas);

	/** The pointer went down at (x, y). */
	public abstract void pointerPressed(int x, int y);

	/** The pointer moved to (x, y) while down. */
	public abstract void pointerDragged(int x, int y);

	/** The pointer went up at (x, y). */
	public abstract void pointerReleased(int x, int y);
}
