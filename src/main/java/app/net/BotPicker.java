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
	private static final int TASK = 3;
	private static final int SPEAKER = 4;
	private static final int SPEAK = 5;
	private static final int TO_BOX = 6;
	private static final int FROM_BOX = 7;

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
		// the tasks run once each, on a thread of their own
		TreeNode bagItem = first(player.bagSlots, false);
		TreeNode boxItem = first(player.boxSlots, true);
		items.addElement(new Button("Auto Okaza", this, TASK, new AutoRunner(0)));
		items.addElement(new Button("Ghép 20 x 454", this, TASK, new EvictionTask(bagItem)));
		items.addElement(new Button("Cất vào rương", this, TO_BOX, new SlotCleaner(bagItem == null ? -1 : bagItem.entry.group)));
		items.addElement(new Button("Lấy từ rương", this, FROM_BOX, new SlotCleaner(boxItem == null ? -1 : boxItem.entry.group)));
		items.addElement(new Button("Dò khu vực", this, TASK, new CursorWatcher()));
		items.addElement(new Button("Loa", this, SPEAKER, null));
		GameScreen2.resources.setItems(items);
	}

	/** The first item in the slots (but an item 454 in the bag, which the batch task collects). */
	private static TreeNode first(TreeNode[] slots, boolean any) {
		for (int i = 0; i < slots.length; i++) {
			if (slots[i] != null && (any || slots[i].entry.id != 454)) {
				return slots[i];
			}
		}
		return null;
	}

	@Override
	public final void handleCommand(int command, Object data) {
		if (command == OPEN) {
			open();
		} else if (command == TASK || command == TO_BOX || command == FROM_BOX) {
			SlotCleaner.flushMainPending = command == TO_BOX;
			SlotCleaner.flushSecondPending = command == FROM_BOX;
			new Thread((Runnable) data).start();
		} else if (command == SPEAKER) {
			GameScreen2.inputForm.open("Loa", new Button(Strings.ok, this, SPEAK, null), 0);
		} else if (command == SPEAK) {
			Config.message = GameScreen2.inputForm.input.getText();
			GameScreen2.clearMenus();
			new Thread(FrameTimer::tick).start();
		} else if (BotState.running != null && BotState.running.getClass() == data.getClass()) {
			BotState.clear();
		} else if (!(data instanceof BaseMission) || ((BaseMission) data).canStart(Unit.getInstance())) {
			BotState.start((Actor2) data);
		}
	}
}
