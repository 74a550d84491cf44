/*
 * Tests the zone scanner on its own thread: it sends message 12 asking for each zone in turn and
 * keeps going while no live mob is present. It stops once zone 2 holds one. The test acts as the
 * server by setting the current zone after each request and placing a mob in zone 2.
 */
package app.net;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.DataInputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/** The zone scanner. */
@Timeout(20)
class CursorWatcherTest {

	@Test
	void changesZoneUntilAMobIsThere() throws Exception {
		// Placing a monster whose type has kind 13 at x 500 gives the player x 500, which is
		// checked after each request.
		Unit me = Wire.world(20, 0);
		MonsterType kind13 = new MonsterType();
		kind13.kind = 13;
		Monster.monsterTypes = new MonsterType[] { kind13 };
		World.garrisons.addElement(new Monster(0, 500, 100, 0));
		Thread scanner = new Thread(new CursorWatcher());
		scanner.start();

		// the server moves the player to each zone asked for; zone 2 has a live mob
		for (int zone = 1; zone <= 2; zone++) {
			DataInputStream in = Wire.next(12);
			assertEquals(zone, in.readByte());
			// Each request carries the zone number followed by -1.
			assertEquals(-1, in.readByte());
			assertEquals(500, me.posX2);
			if (zone == 2) {
				Wire.mob(3, 5, 50, 600, 100, 0);
			}
			// Plays the server's part: the player is now in the zone that was asked for.
			Config2.currentZoneId = zone;
		}

		scanner.join(5000);
		// With the mob found in zone 2, the scanner must ask for no further zone.
		Wire.none(300);
	}
}
