package app.net;

public final class MenuState extends Actor2 {

    @Override
    public final void refresh() {
        // Closes the menus and asks for the revive only when both conditions hold.
        if (Actor2.canMoveSelf() && Unit.debugNoTarget) {
            GameScreen2.clearMenus();
            Actor2.runLoopStep(true);
        }
        Object target = Unit.selection;
    }

    @Override
    public final String toString() {
        return "Bị Cừu Sát !";
    }
}
