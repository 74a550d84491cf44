package game3;

/**
 * Each step, when the base agent is ready and auto mode is on, refreshes the engine and marks the
 * agent as triggered.
 */
public final class SheepKillAction extends AgentBase {

	@Override
	public final void step() {
		if (AgentBase.isReady() && Game.autoEnabled) {
			Engine.getInstance().refresh();
			AgentBase.setTriggered(true);
		}
		CommandScript cs = Game.commandScript;
	}

	@Override
	public final String toString() {
		// Display label for this action.
		return "Bị Cừu Sát !";
	}

}
