package app.net;

/**
 * Represents a single chat message.
 * The text is pre-wrapped into lines that fit the game screen width.
 */
public final class ChatMessage {

    public int id;

    public String sender;

    public short colour;

    public int expiry;

    public String message;

    /** Word-wrapped lines derived from the text passed to the constructor. */
    public String[] wrappedLines;

    public ChatMessage(final int id, final String sender, final String text, final short colour, final int expiry, final String message) {
        this.id = id;
        this.sender = sender;
        this.colour = colour;
        this.expiry = expiry;
        this.message = message;
        // Text wraps to 176 pixels when the screen is taller than 208 and not 128 wide, and to 100
        // otherwise.
        final int pixelsWidth = (GameScreen2.screenWidth != 128 && GameScreen2.screenHeight > 208) ? 176 : 100;
        // The wrapping uses text, not message, so the two can differ.
        this.wrappedLines = ui.Font.defaultFont.wrapText(text, pixelsWidth);
    }
}
