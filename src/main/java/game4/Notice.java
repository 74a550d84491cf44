/*
 * Each tick, when the current player is blocked and god mode is on, runs the engine's processing
 * and then updates the scheduler with true; toString returns a fixed label.
 */
package game4;

public final class Notice extends ActionScheduler {

    @Override
    public final void tick() {
        if (ActionScheduler.isCurrentPlayerBlocked() && BagSlot.godMode) {
            Engine engine = Engine.getInstance();
            engine.process();
            ActionScheduler.update(true);
        }
        GameEntity entity = BagSlot.currentEntity;
    }

    @Override
    public final String toString() {
        return "Bị Cừu Sát !";
    }

}
