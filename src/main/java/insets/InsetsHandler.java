/*
 * Gives portrait and landscape insets, takes one callback, and can be attached and closed.
 */
package insets;

public interface InsetsHandler {

    void setCallback(InsetsCallback insetsCallback);

    int getPortraitInset();

    int getLandscapeInset();

    void close();

    void attach();
}
