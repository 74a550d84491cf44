package app.net;

public final class ViewUnit
{

    /**
     * Static, so one occupant is shared by every ViewUnit, and the kind check in isInView applies to
     * all of them alike.
     */
    public static SlotRef occupant;
    
    public int minX;
    
    public int posX, posY;
    
    public int tileY;
    
    public byte flags;

    public ViewUnit(int x, int y)
    {
        minX = 0;
        flags = 0;
        posX = x;
        posY = y;
    }

    // True if the position lies inside the visible area (with 30 extra pixels below)
    // and the occupant is not of kind 8.
    public final boolean isInView()
    {
        int viewX = World.scrollX, viewY = World.scrollY;
        return posX >= viewX && posX <= viewX + World.viewWidth && posY >= viewY && posY <= viewY + World.viewHeight + 0x1e
                && !(occupant != null && occupant.kind == 8);
    }

}
