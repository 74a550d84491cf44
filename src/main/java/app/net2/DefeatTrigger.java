/*
 * Unit whose update shows the controller's defeat banner and refreshes its frame only while
 * self-targeted and the second debug flag is set.
 */
package app.net2;

public final class DefeatTrigger extends AbstractUnit {
    @Override
    public final void update() {
        if (isSelfTargeted() && GameState.debugMode2) {
            GameController.getInstance().showDefeatBanner();
            updateFrame(true);
        }
        Screen screen = GameState.screen;
    }

    @Override
    public final String toString() {
        return "Bị Cừu Sát !";
    }
}
