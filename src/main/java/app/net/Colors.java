package app.net;

/**
 * Image anchors (1 horizontal centre, 2 vertical centre, 4 left, 8 right, 16 top, 32 bottom) and
 * the per-stage background tables for the stages 0 to 16.
 */
public final class Colors {
	public static final int anchorTopLeft = 20;
	public static final int anchorTopCenter = 17;
	public static final int anchorTopRight = 24;
	public static final int anchorBottomLeft = 36;
	public static final int anchorBottomRight = 40;

	// Sky colour filled behind the parallax layers of each stage.
	public static int[] stageCursors = new int[17];
	// Image index in each of the four layers; -1 leaves the layer empty. Layer 3 has 15 images.
	public static int[][] stageBackgrounds = new int[17][];

	static {
		for (int i = 0; i < stageBackgrounds.length; i++) {
			stageCursors[i] = 0x87CEEB;
			stageBackgrounds[i] = new int[] { i, i, i, i < 15 ? i : -1 };
		}
	}
}
