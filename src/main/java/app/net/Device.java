package app.net;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;
import ui.ClickListener;
import ui.Font;
import ui.Painter;

/**
 * The login screen, and the screen the pickers return to. Its rows are the user and password
 * fields, which open the input form (GameScreen2.inputForm) for their value, then log in (connect
 * to the picked server and send the user and password, under the waiting dialog), the server
 * list, the language picker and the version picker (canvas command 11792). Keys 2 and 8 move
 * between the rows, fire or a tap runs one.
 */
public final class Device extends MenuScreen implements ClickListener {

	private static final int USER = 1;
	private static final int PASSWORD = 2;
	private static final int LOGIN = 3;
	private static final int SERVER = 4;
	private static final int LANGUAGE = 5;

	private final Button[] rows;
	private String user = "";
	private String password = "";
	private int focus;
	private int editing;
	private int boxX;
	private int boxY;
	private int boxWidth;
	private int boxHeight;

	public Device() {
		rows = new Button[] { new Button(Strings.userLabel, this, USER, null),
				new Button(Strings.passwordLabel, this, PASSWORD, null),
				new Button(Strings.loginLabel, this, LOGIN, null),
				new Button(Strings.serverLabel, this, SERVER, null),
				new Button(Strings.languageTitle, this, LANGUAGE, null),
				new Button(Strings.versionLabel, GameScreen2.instance, 11792, null) };
	}

	public static boolean isMobile() {
		ApplicationType type = Gdx.app.getType();
		return type == ApplicationType.Android || type == ApplicationType.iOS;
	}

	@Override
	public final void handleCommand(int command, Object data) {
		switch (command) {
		case USER:
		case PASSWORD:
			editing = command;
			// The form's OK is canvas command 8884, which closes it and calls update.
			GameScreen2.inputForm.open(rows[command - 1].name,
					new Button(Strings.okLabel, GameScreen2.instance, 8884, null), command == PASSWORD ? 2 : 0);
			GameScreen2.inputForm.input.setText(command == USER ? user : password);
			break;
		case LOGIN:
			GameScreen2.createOverlay();
			if (Config2.serverHost == null) {
				// No server picked in this run: the one stored by the server list, else the first.
				int server = BlobStore.readFirstByte("indServer");
				if (server < 0 || server >= Strings.serverHosts.length) {
					server = 0;
				}
				Config2.serverHost = Strings.serverHosts[server];
				Config2.serverPort = Strings.serverPorts[server];
				Config2.serverFlag = Strings.serverFlags[server];
			}
			Connection.getInstance().connect(Config2.serverHost, Config2.serverPort);
			PacketSender.getInstance().sendAuth(user, password, "");
			break;
		case SERVER:
			ServerScreen.getInstance().show();
			break;
		case LANGUAGE:
			GameScreen2.fxState.show();
			break;
		}
	}

	/** Takes the text of the closed input form into the field it was opened for. */
	public final void update() {
		if (editing == USER) {
			user = GameScreen2.inputForm.input.getText();
		} else if (editing == PASSWORD) {
			password = GameScreen2.inputForm.input.getText();
		}
		editing = 0;
	}

	/** The canvas is reset when a session ends: back to this screen. */
	public final void reset() {
		show();
	}

	/** Holds nothing that needs freeing. */
	public final void dispose() {
	}

	/** The background scrolls each tick, as on the pickers. */
	@Override
	public final void hide() {
		if (++World.scrollX > GameScreen2.screenWidth * 3 + 100) {
			World.scrollX = 100;
		}
	}

	@Override
	public final void show() {
		World.viewHeight = GameScreen2.screenHeight;
		GameScreen2.setLayout(Config2.version);
		super.show();
		World.setRunning(true);
		World.scrollX = 100;
		int pitch = Math.min(35, (GameScreen2.screenHeight - 40) / (rows.length + 1));
		boxWidth = Math.min(220, GameScreen2.screenWidth - 20);
		boxHeight = rows.length * pitch + 13;
		boxX = (GameScreen2.screenWidth - boxWidth) / 2;
		boxY = (GameScreen2.screenHeight - MenuScreen.rowHeight - boxHeight) / 2;
		for (int i = 0; i < rows.length; i++) {
			rows[i].posX = boxX + 10;
			rows[i].posY = boxY + 10 + i * pitch;
			rows[i].width = boxWidth - 20;
			rows[i].height = pitch - 7;
		}
	}

	@Override
	public final void render(Painter painter) {
		painter.setColor(0);
		painter.fillRect(0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight);
		GameScreen2.paintBackground(painter);
		Panels.drawPanel(boxX, boxY, boxWidth, boxHeight, painter);
		for (int i = 0; i < rows.length; i++) {
			Button row = rows[i];
			painter.setColor(i == focus ? FrameRenderer.frameColor : FrameRenderer.shadowColor);
			painter.fillRect(row.posX, row.posY, row.width, row.height);
			int textY = row.posY + (row.height - Font.defaultFont.getHeight()) / 2;
			if (i == USER - 1 || i == PASSWORD - 1) {
				String value = user;
				if (i == PASSWORD - 1) {
					value = "";
					for (int c = 0; c < password.length(); c++) {
						value += "*";
					}
				}
				Font.defaultFont.drawString(painter, row.name + ": " + value, row.posX + 8, textY, 0);
			} else {
				Font.defaultFont.drawString(painter, row.name, row.posX + row.width / 2, textY, 2);
			}
		}
		super.render(painter);
	}

	@Override
	public final void handleInput() {
		if (GameScreen2.keyActive[2]) {
			focus = focus > 0 ? focus - 1 : rows.length - 1;
		}
		if (GameScreen2.keyActive[8]) {
			focus = focus < rows.length - 1 ? focus + 1 : 0;
		}
		if (GameScreen2.keyActive[5]) {
			// Both flags go, or the held fire key would also press the form or dialog it opens.
			GameScreen2.keyActive[5] = false;
			GameScreen2.keyPressed[5] = false;
			rows[focus].dispatch();
		}
		for (int i = 0; i < rows.length; i++) {
			if (rows[i].contains()) {
				focus = i;
			}
			rows[i].handleClick();
		}
		super.handleInput();
		GameScreen2.resetPressed();
	}
}
