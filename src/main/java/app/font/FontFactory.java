package app.font;

import q.Display;

import v.Texture;

public class FontFactory {
	public static FontFactory instance = new FontFactory();

	
	/**
	 * Builds a new Texture on every call; names resolve under BeatdzNSO/.
	 */
	public Texture loadFont(String name){
		return new Texture(Display.files.resolve("BeatdzNSO/" + name));
	}
	
}
