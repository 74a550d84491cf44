package app.net;

import ui.Font;

public final class ConsoleLine {
	public Font font;
	public String text;
	public int lifetime;
	/**
	 * Lines built from text alone get Font.defaultFont and a lifetime of 20.
	 */
	public ConsoleLine(String s) {
		font=Font.defaultFont;
		text=s;
		this.lifetime=20;
	}
	public ConsoleLine(String s, Font font, int lifetime) {
		this.font=font;
		text=s;
		this.lifetime=lifetime;
	}
	public ConsoleLine() {
	}
}
