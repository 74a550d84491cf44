package game5;

import com.badlogic.gdx.graphics.Camera;

/**
 * Holds the camera the canvas batch draws with; gfx.Canvas hands it to ScissorStack to turn its
 * clip rectangles into screen scissors. The launcher sets camera before anything is clipped.
 */
public class Viewports {

	public static Viewports current = new Viewports();

	public Camera camera;
}
