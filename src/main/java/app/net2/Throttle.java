/*
 * Sets an action state and sends a text message through the current session.
 */
package app.net2;

public class Throttle {

	static public long lastTime = 0;
	public static void sendThrottled()
	{
		// lastTime moves forward only once 3000 ms have passed.
		if(((System.currentTimeMillis() - lastTime) >= 3_000)) {
			lastTime = System.currentTimeMillis();
		}
		Session.current().setActionState(Character.indexOfValue(279));
		Session.current().sendText((short)1, Flags.text);
	}

}
