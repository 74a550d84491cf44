package game5;

import app.font.KeyCodes;
import app.net.BlobStore;
import app.net.GameScreen2;
import app.net.MathUtil;
import app.net.ScaleController;
import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import gfx.Canvas;
import gfx.TextureData;
import ui.Painter;

/**
 * Starts the main canvas and drives it: one tick and one paint per frame, key and pointer events
 * through ScaleController. Drawing is in window pixels with y down; the canvas works in pixels
 * divided by scale.
 */
public class GameApp extends ApplicationAdapter
{
	private final int scale;
	private SpriteBatch batch;
	private Canvas canvas;
	private ScaleController screen;

	public GameApp(final int scale)
	{
		this.scale = scale;
	}

	@Override
	public void create()
	{
		Painter.scale = scale;
		TextureData.scale = scale;
		OrthographicCamera camera = new OrthographicCamera();
		camera.setToOrtho(true, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		Viewports.current.camera = camera;
		batch = new SpriteBatch();
		batch.setProjectionMatrix(camera.combined);
		canvas = new Canvas(batch);

		screen = ScaleController.getInstance();
		screen.scale = scale;
		KeyCodes.initKeys();
		MathUtil.initTables();
		// the login sends this record; it is made once, on the first start
		if (BlobStore.readString("random") == null)
		{
			BlobStore.writeString("random", Long.toHexString(new java.util.Random().nextLong()));
		}
		new GameScreen2();
		GameScreen2.initLayers();
		GameScreen2.fontSmall.show();

		Gdx.input.setInputProcessor(new InputAdapter()
		{
			@Override
			public boolean keyDown(final int keycode)
			{
				int code = KeyCodes.getKeyCode(keycode);
				// KeyCodes gives letters in lower case; with Shift held the capital is typed
				if (code >= 'a' && code <= 'z'
						&& (Gdx.input.isKeyPressed(Input.Keys.SHIFT_LEFT) || Gdx.input.isKeyPressed(Input.Keys.SHIFT_RIGHT)))
				{
					code -= 32;
				}
				if (code != 0)
				{
					screen.keyPressed(code);
				}
				return true;
			}

			@Override
			public boolean keyUp(final int keycode)
			{
				int code = KeyCodes.getKeyCode(keycode);
				if (code != 0)
				{
					screen.keyReleased(code);
				}
				return true;
			}

			@Override
			public boolean touchDown(final int x, final int y, final int pointer, final int button)
			{
				if (pointer == 0)
				{
					screen.pointerPressed(x, y);
				}
				return true;
			}

			@Override
			public boolean touchDragged(final int x, final int y, final int pointer)
			{
				if (pointer == 0)
				{
					screen.pointerDragged(x, y);
				}
				return true;
			}

			@Override
			public boolean touchUp(final int x, final int y, final int pointer, final int button)
			{
				if (pointer == 0)
				{
					screen.pointerReleased(x, y);
				}
				return true;
			}
		});
	}

	@Override
	public void render()
	{
		screen.invokeCallback();
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		canvas.begin();
		screen.paint(canvas);
		canvas.reset();
	}

	@Override
	public void dispose()
	{
		batch.dispose();
	}
}
