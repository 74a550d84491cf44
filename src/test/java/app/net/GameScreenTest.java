/*
 * Tests one refresh of the escort bot. It asks for the child when there is none, attacks an enemy
 * player near the child with its skill, or else attacks the mob closest to the child. It clears
 * the running bot once the task is finished. The bot is paused and given skill 6 before each test,
 * and Wire checks what it sends.
 */
package app.net;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/** The escort bot ("Dẫn trẻ"). */
@Timeout(20)
class GameScreenTest {

	private Unit me;
	private GameScreen bot;

	@BeforeEach
	void task() throws Exception {
		me = Wire.world(33, 0);
		Wire.task(17);
		// With no escort id, forbidden map id or linked unit, the bot has no child yet.
		me.escortId = -1;
		me.forbiddenMapId = -1;
		// Paused, so refresh only does the one step that each test checks.
		BotState.paused = true;
		Wire.skill(6, 1, 1, 60);
		bot = new GameScreen();
	}

	@Test
	void asksForTheChildWhenThereIsNone() throws Exception {
		bot.refresh();

		// Action 17 matches the task set above and asks for the child.
		Wire.action(17, 0, 0);
		Wire.none(300);
	}

	@Test
	void attacksTheEnemyPlayerNearTheChild() throws Exception {
		me.linkedUnit = Wire.player(40, "child", 0, 100, 150, 100);
		// The enemy at x 200 is 50 pixels from the child at 150, while "far" at 400 is 250 away;
		// the mob near the child must lose to the player.
		Wire.player(41, "far", 3, 100, 400, 100);
		Wire.player(42, "enemy", 3, 100, 200, 100);
		Wire.mob(7, 5, 50, 160, 100, 0);

		bot.refresh();

		// Selects skill 6 with message 34, then sends the target list holding player 42 in message
		// 61.
		assertEquals(6, Wire.next(34).readShort());
		assertArrayEquals(new int[] { 42 }, Wire.ints(Wire.next(61), 1));
		Wire.none(300);
	}

	@Test
	void elseAttacksTheMobNearTheChild() throws Exception {
		me.linkedUnit = Wire.player(40, "child", 0, 100, 150, 100);
		Wire.mob(6, 5, 50, 500, 100, 0);
		// Mob 7 at x 160 is 10 pixels from the child, while mob 6 at 500 is 350 away, so skill 6
		// goes to mob 7.
		Wire.mob(7, 5, 50, 160, 100, 0);

		bot.refresh();

		Wire.attack(6, 7);
		Wire.none(300);
	}

	@Test
	void stopsWhenTheTaskIsFinished() throws Exception {
		BotState.running = bot;
		// A count of 2 marks the task as finished, so the bot clears itself from BotState.running
		// and sends nothing.
		me.hair.count = 2;

		bot.refresh();

		assertNull(BotState.running);
		Wire.none(300);
	}
}
