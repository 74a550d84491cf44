/*
 * Mutable cell record holding dimensions, an index, a kind and flags; the constructors set the
 * dimensions and, optionally, the kind.
 */
package game2;

public final class GridCell {
    public int width;
    public int height;
    /**
     * Starts at -1 in every constructor.
     */
    public short index = -1;
    public byte kind;
    public byte flags;

    public GridCell(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public GridCell(int width, int height, int kind) {
        this.width = width;
        this.height = height;
        this.kind = (byte) kind;
    }

    public GridCell() {
    }
}
