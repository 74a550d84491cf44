package game3;

/**
 * Groups skill effects into primary and secondary arrays with a separate integer count.
 */
public final class ItemBuckets {
	public SkillEffect[] primary;
	public SkillEffect[] secondary;
	public int count;
}
