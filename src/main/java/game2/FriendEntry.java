/*
 * Plain holder pairing a title with a height and width, created hidden until visible is set.
 */
package game2;

public final class FriendEntry {

    public boolean visible;
    public short height, width;

    public FriendEntry(String title, short height, short width) {
        this.visible = false;

        this.height = height;
        this.width = width;

        this.title = title;
    }

    public String title;
}
