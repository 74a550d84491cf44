/*
 * Holds a level and coordinates; the constructor keeps only the low 16 bits of each argument.
 */
package app.net2;

public final class Position {
	public byte kind;
	public byte state = 0;
	public short level;
	public short posX;
	public short posY;

	public Position(int posX, int posY, int level) {
		this.level = (short) level;
		this.posX = (short) posX;
		this.posY = (short) posY;
	}
}
