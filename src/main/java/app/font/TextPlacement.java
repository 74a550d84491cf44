package app.font;

import com.badlogic.gdx.graphics.Texture;

public class TextPlacement {

	public Texture font;

	private short offsetX, offsetY;

	/**
	 * 
	 * @param font
	 * @param offsetX
	 * @param offsetY
	 *            Text offset is stored here so it doesn't need to passed
	 *            everytime, just load the TextPlacement instance you want to use
	 *            and its font and offsets will be ready to use!
	 */
	public TextPlacement(Texture font, int offsetX, int offsetY) {
		// A null font leaves the field null rather than throwing.
		if (font != null) {
			this.font = font;
		}
		// Values outside the short range wrap, e.g. 40000 becomes -25536.
		this.offsetX = (short) offsetX;
		this.offsetY = (short) offsetY;
	}

}
