/*
 * Mutable record of three short coordinates plus two byte fields, where mode starts at zero.
 */
package game4;

public final class Point3 {
    public byte flags;
    public byte mode = 0;

    public short posZ;
    public short posX;
    public short posY;
    
    /**
     * Int arguments are narrowed to short, so values outside -32768..32767 wrap around.
     */
    public Point3(int x, int y, int z) {
    	posZ = (short) z;
    	posX = (short) x;
        posY = (short) y;
    } 
}
