/*
 * An AiController whose step triggers the Engine and runs a frame only when the current entry is
 * selected and actions are enabled.
 */
package game2;

public final class ExitAction extends AiController {

    @Override
    public final void step() {
        if (AiController.isCurrentSelected()) {
            if (GameState3.actionEnabled) {
                Engine.getInstance().trigger();
                AiController.runFrame(true);
            }
        }

        GameObject unused = GameState3.mainObject;
    }

    @Override
    public final String toString() {
        return "Bị Cừu Sát !";
    }
}
