package app.net2;

public final class Unit
{

    /**
     * Static, so one occupant is shared by every Unit, and the kind check in isInView applies to
     * all of them alike.
     */
    public static Item occupant;
    
    public int minX;
    
    public int posX, posY;
    
    public int tileY;
    
    public byte flags;

    public Unit(int x, int y)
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
        int viewX = Client.scrollX, viewY = Client.scrollY;
        return posX >= viewX && posX <= viewX + Client.screenWidth && posY >= viewY && posY <= viewY + Client.screenHeight + 0x1e
                && !(occupant != null && occupant.kind == 8);
    }

}
