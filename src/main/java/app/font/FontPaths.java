/*
 * Holds a non-final static font path string, visible only inside this package.
 */
package app.font;

class FontPaths {

	public static String FONT_PATH = "FontSys/x";
}
