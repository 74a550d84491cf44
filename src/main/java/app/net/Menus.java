package app.net;

/**
 * The menu whose buttons the soft keys serve while it is active.
 */
public final class Menus {

	public static Menu selected() {
		return GameScreen2.resources;
	}
}
