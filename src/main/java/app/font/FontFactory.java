/*
 * Loads font textures by name from the internal BeatdzNSO folder, shared through one static
 * instance.
 */
package app.font;

import com.badlogic.gdx.Gdx;

import com.badlogic.gdx.graphics.Texture;

public class FontFactory {
	public static FontFactory instance = new FontFactory();

	
	public Texture loadFont(String name){
		return new Texture(Gdx.files.internal("BeatdzNSO/" + name));
	}
	
}
