/*
 * Callback that receives an inset with its start, end and orientation.
 */
package insets;

public interface InsetsCallback {

    void apply(int inset, int start, int end, int orientation);
}
