/*
 * Groups a caption, starting empty, with an index, a size and a message.
 */
package game2;

public final class TextState {
    public String caption = "";
    public int index;
    public int width;
    public int height;
    public Message message;

}
