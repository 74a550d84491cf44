/*
 * Mutable holder for a cell's position, draw order, player state and caption.
 */
package game3;

public final class Cell
{
    public int left;
    public int top;
    public int zOrder;
    public PlayerState playerState;
    public String caption = "";
}
