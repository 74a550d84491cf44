/*
 * A stand-in for the device's text-message sending, which this machine does not have: every send
 * fails at once and reports it through the failure button (command 88828 for Utils.sendSms).
 */
package app.net;

public final class SmsSender {
	public static void send(String message, String url, Button success, Button failure) {
		failure.dispatch();
	}
}
