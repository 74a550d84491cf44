/*
 * Plain holder for four ints (width, height, depth, tag), with no behavior.
 */
package game2;

public final class Triple
{
    public int width;
    public int height;
    public int depth;
    public int tag;
}
