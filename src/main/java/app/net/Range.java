package app.net;

/** One frame of a Path: the image is drawn at offsetX, start from the anchor point. */
public final class Range {
    public int offsetX;
    public int start;
    /** Image id. */
    public int end;
}
