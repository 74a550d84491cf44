package app.net;

public final class MenuState extends Actor2 {

    @Override
    public final void refresh() {
        // Resets the engine and runs one loop step only when both conditions hold.
        if (Actor2.canMoveSelf() && Unit.debugNoTarget) {
            Engine.getInstance().reset();
            Actor2.runLoopStep(true);
        }
        Object target = Unit.selection;
    }

    @Override
    public final String toString() {
        return "Bị Cừu Sát !";
    }
}
