/*
 * Tests the cave bot on map 157 with skill 9. One refresh casts on a mob of the current phase and
 * the ones beside it. Refreshes walk through maps 157, 158 and 159, travelling after the second
 * refresh on each map, and the bot stops itself once the third map is cleared.
 */
package app.net;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

@Timeout(20)
class HangTaskTest {

	private HangTask bot;

	@BeforeEach
	void cave() throws Exception {
		// Each test starts on map 157, the first phase.
		Wire.world(157, 0);
		BotState.paused = true;
		Wire.skill(9, 1, 2, 60);
		bot = new HangTask();
	}

	@Test
	void castsOnTheMobOfThePhaseAndTheOnesBesideIt() throws Exception {
		Wire.mob(1, 200, 50, 350, 100, 0);
		// Mob 2 is marked 4 and mob 5 is 300 pixels from mob 3, so neither is expected among the
		// targets.
		Wire.mob(2, 199, 50, 600, 100, 4);
		Wire.mob(3, 199, 50, 400, 100, 0);
		Wire.mob(4, 198, 50, 450, 120, 0);
		Wire.mob(5, 199, 50, 700, 100, 0);

		bot.refresh();

		// Skill 9 goes to mob 3, with mob 1, 50 pixels away, beside it.
		Wire.attack(9, 3, 1);
		Wire.none(300);
	}

	@Test
	void travelsThePhasesAndStopsWhenAllThreeAreCleared() throws Exception {
		BotState.running = bot;

		bot.refresh();
		// With no mobs on the map, one refresh does not yet stop or move the bot.
		assertSame(bot, BotState.running);
		bot.refresh();
		// The second refresh on an empty phase travels to map 158.
		Wire.travel(158, -2);

		// Plays the arrival on map 158, where the same two refreshes travel to 159.
		Config2.currentMapId = 158;
		bot.refresh();
		bot.refresh();
		Wire.travel(159, -2);
		Config2.currentMapId = 159;
		bot.refresh();

		// On the last phase, clearing it removes the bot from BotState.running.
		assertNull(BotState.running);
	}
}
