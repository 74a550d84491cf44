package game3;

/**
 * Pairs an integer category with a code string that serves as a text template.
 */
public final class ItemInfo {

	public int category;
	public String code;

}
