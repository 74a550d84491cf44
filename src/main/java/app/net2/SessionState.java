/*
 * Groups session data; startTime is set to the construction time in epoch milliseconds.
 */
package app.net2;

public final class SessionState 
{
    public Node[] nodes;
    public short[] keys;
    public SpriteSet[] handlers;
    public long startTime = System.currentTimeMillis();
    public long eventCount = 0;
}
