/*
 * Holds a player's kind, level, height and position in narrowed byte and short fields.
 */
package app.ui;

public final class PlayerState {
    public byte kind;
    public byte level = 0;
    public short height;
    public short posX;
    public short posY;
    
    /**
     * Int arguments are cast to short, so values outside -32768..32767 wrap.
     */
    public PlayerState(int posX, int posY, int height) {
        this.height = (short) height;
        this.posX = (short) posX;
        this.posY = (short) posY;
    }
}
