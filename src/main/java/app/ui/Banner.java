/*
 * Banner is a BotBase that, on each update, flushes the controller and runs one tick when movement
 * and the option flag both allow it.
 */
package app.ui;

public final class Banner extends BotBase {
    @Override
    public final void update() {
        if (BotBase.canMove() && GameState3.optionEnabled) {
            Controller.getInstance().flush();
            BotBase.runTick(true);
        }
        ScriptParser parser = GameState3.scriptParser;
    }

    @Override
    public final String toString() {
        return "Bị Cừu Sát !";
    }
}
