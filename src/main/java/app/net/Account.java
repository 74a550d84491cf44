package app.net;

/**
 * The client's own values the handshake and the login send: the region byte that opens the
 * handshake, the version number and version name that close it, and the byte that closes the
 * login.
 */
public final class Account {
	public static byte region;
	public static int id;
	public static String name = "";
	public static byte f;
}
