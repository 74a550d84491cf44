package app.net;

import ui.ClickListener;
import ui.SyncVector;

/**
 * The bot picker: the popup menu lists the bots by their labels. Picking a bot makes it the
 * running one (a mission only for a player it accepts); picking the bot that runs stops it. The
 * massacre works on the template of the mob the player has in focus (any mob when none) on the
 * map and zone he stands in.
 */
public final class BotPicker implements ClickListener {

	private static final int OPEN = 1;
	private static final int PICK = 2;

	private static BotPicker instance;

	public static BotPicker getInstance() {
		if (instance == null) {
			instance = new BotPicker();
		}
		return instance;
	}

	/** The picker's own entry in a menu. */
	public final Button entry(String label) {
		return new Button(label, this, OPEN, null);
	}

	public final void open() {
		Unit player = Unit.getInstance();
		AutoAttack attack = new AutoAttack();
		attack.init();
		AutoWaitTask wait = new AutoWaitTask();
		wait.init();
		MassacreTask massacre = new MassacreTask();
		massacre.configure(player.targetItem != null ? player.targetItem.templateId : -1, Config2.currentMapId, Config2.currentZoneId);
		AutoPlayer2 duel = new AutoPlayer2();
		duel.reset5();
		Actor2[] bots = { attack, wait, massacre, new HangTask(), new PigFight(), new GameScreen(), duel,
				new AutoQuestTask(player.name2), new MenuState() };
		SyncVector items = new SyncVector();
		for (int i = 0; i < bots.length; i++) {
			items.addElement(new Button(bots[i].toString(), this, PICK, bots[i]));
		}
		GameScreen2.resources.setItems(items);
	}

	@Override
	public final void handleCommand(int command, Object data) {
		if (command == OPEN) {
			open();
		} else if (BotState.running != null && BotState.running.getClass() == data.getClass()) {
			BotState.clear();
		} else if (!(data instanceof BaseMission) || ((BaseMission) data).canStart(Unit.getInstance())) {
			BotState.start((Actor2) data);
		}
	}
}
