/*
 * A stand-in for the device's text-message sending, which this machine does not have: every send
 * fails and reports it through the failure button (command 88828 for Utils.sendSms), on the next
 * frame, as a send's answer comes after the call has returned.
 */
package app.net;

import com.badlogic.gdx.Gdx;

public final class SmsSender {
	public static void send(String message, String url, Button success, Button failure) {
		Gdx.app.postRunnable(failure::dispatch);
	}
}
