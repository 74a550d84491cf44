/*
 * Mutable text holder with two short dimensions and a dirty flag that starts false and is not set
 * by the constructor.
 */
package game4;

public final class Label  {

    public short height;
    public short width;

    public String text;
    public boolean dirty = false;

    public Label(String title, short x, short y) {
        this.height = x;
        this.width = y;
        this.text = title;
    }
}
