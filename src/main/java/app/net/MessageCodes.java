package app.net;

/**
 * The message codes, written once for the client's handler and the server stand-in.
 * Messages of type GROUP_28, GROUP_29 and GROUP_30 carry a sub-code byte first.
 */
public final class MessageCodes {
	/** [n][k0, k0^k1, k1^k2, ...]: the mask key; the server's answer to the client's first message. */
	public static final int KEY = -27;

	public static final int GROUP_28 = -28;
	public static final int GROUP_29 = -29;
	public static final int GROUP_30 = -30;

	/** GROUP_29 sub-code: client info (PacketSender.sendHandshake). */
	public static final int HANDSHAKE = -125;
	/** GROUP_29 sub-code: user, pass, token, "", "", random, byte (PacketSender.sendAuth). */
	public static final int LOGIN = -127;

	/**
	 * Server to client, the answer to LOGIN: byte n (0 to 3; 0 opens character creation), then n
	 * times: UTF name, int level, UTF details, byte icon id, short top, left, right and bottom
	 * part (SaveSlotScreen.names, infos, details, iconIds, frameTopIdx, frameLeftIdx,
	 * frameRightIdx, frameBottomIdx).
	 */
	public static final int CHARACTER_LIST = 2;

	private MessageCodes() {
	}
}
