/*
 * Holds a control's position, size, state and kind as public fields.
 */
package game3;

public final class Button {

	public int width;
	public int height;
	public int state = 0;
	public int x = 0;
	public int y = 0;
	public int kind;

	public Button() {
	}

	public Button(int xPos, int yPos) {
		x = xPos;
		y = yPos;
	}
}
