/*
 * Holds a text string plus the font kind and size to draw it; the one-argument constructor uses
 * Font.DEFAULT at size 20.
 */
package game2;

import ui.Font;

public final class LocalizedText {
  public Font kind;
  public String text;
  public int size;
  
  public LocalizedText(String t) {
    kind = Font.DEFAULT;
    text = t; size = 20;
  }
  
  public LocalizedText(String t, Font f, int s) {
    kind = f; text = t; size = s;
  }
  
  public LocalizedText() {
  }

}
