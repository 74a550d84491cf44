/*
 * Tests the duel bot on map 100, zone 2, where Codes sets the target screen, the zone and the
 * names to challenge ("foe,x"). assertChallenge checks one challenge: action 0 with a menu index,
 * then message 92 with a key and a text. The tests cover challenging a listed player, the
 * different flow on map 110 and its undoing by reset5, and what it sends from other maps.
 */
package app.net;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.DataInputStream;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/** The duel bot ("Lôi win"). */
@Timeout(20)
class AutoPlayer2Test {

	private Unit me;
	private AutoPlayer2 bot;

	@BeforeEach
	void arena() throws Exception {
		me = Wire.world(100, 2);
		MonsterType kind0 = new MonsterType();
		Monster.monsterTypes = new MonsterType[] { kind0 };
		// The single monster type has one garrison at the player's spot, (300, 200).
		World.garrisons.addElement(new Monster(0, 300, 200, 0));
		me.posX2 = 300;
		me.posY = 200;
		Codes.targetScreen = 100;
		Codes.targetZone = 2;
		Codes.names = "foe,x";
		bot = new AutoPlayer2();
		bot.reset5();
	}

	/**
	 * Menu 3 uses key 11211 with a player name, and menu 1 uses key 11212 with "1000".
	 */
	private static void assertChallenge(int menu, int key, String text) throws Exception {
		Wire.action(0, menu, 0);
		DataInputStream in = Wire.next(92);
		assertEquals(key, in.readShort());
		assertEquals(text, in.readUTF());
	}

	@Test
	void challengesTheListedPlayerInSight() throws Exception {
		// bob is in sight but not in Codes.names, so only foe is challenged.
		Wire.player(11, "bob", 3, 100, 320, 200);
		Wire.player(12, "foe", 3, 100, 340, 200);

		bot.refresh();
		assertChallenge(3, 11211, "foe");
		// The second refresh sends nothing, so the challenge is made once.
		bot.refresh();
		Wire.none(300);
	}

	@Test
	void onMap110ItAsksAtTheNpcAndResetStartsOver() throws Exception {
		Wire.player(12, "foe", 3, 100, 340, 200);
		Config2.currentMapId = 110;
		// On map 110 the first refresh sends nothing, and the second asks at the NPC.
		bot.refresh();
		Wire.none(200);

		bot.refresh();
		assertChallenge(1, 11212, "1000");

		// reset5 drops that progress, so back on map 100 foe is challenged again.
		bot.reset5();
		Config2.currentMapId = 100;
		bot.refresh();
		assertChallenge(3, 11211, "foe");
	}

	@Test
	void travelsToTheArenaAndLeavesOtherFightMaps() throws Exception {
		Config2.currentMapId = 50;
		bot.refresh();
		Wire.travel(100, 2);

		// On map 129 the bot sends message -9 instead of travelling.
		Config2.currentMapId = 129;
		bot.refresh();
		Wire.next(-9);
	}
}
