/*
 * Plain holder of grid column, row, weight, a Slot2 and label.
 */
package app.ui;

public final class LayoutSlot {

    public int column, row, weight;

    public Slot2 slot;

    public String label = "";

}
