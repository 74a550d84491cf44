/*
 * Keeps one chat input panel with two buttons, and turns button clicks into either sending the
 * panel's text through a Resolver or deleting one character. Input is drawn by forward only after
 * startSession or enableText sets enabled, and sending also needs the session that startSession
 * stores.
 */
package app.net;

import ui.Painter;
import ui.Resolver;

public final class ChatManager 
		implements ui.ClickListener {
	
	/**
	 * Created on the first getInstance call and reused after that.
	 */
	private static ChatManager instance;

	public Panel flags;
	public String text;
	public boolean enabled = false;
	/**
	 * Time in milliseconds of the last accepted send; starting at 0 lets the first send through.
	 */
	private long lastSendTime = 0;
	public Resolver session;
	/**
	 * Ids 8000 and 8001 are the cases handled in handleCommand.
	 */
	public Button sendTimer = new Button(Strings.sendLabel, this, 8000, 0x1, GameScreen2.screenHeight-MenuScreen.rowHeight+1);
	public Button pollTimer = new Button(Strings.startLabel, this, 8001, GameScreen2.screenWidth-53, GameScreen2.screenHeight-MenuScreen.rowHeight+1);
	public Button pendingTimer = null;
	
	protected ChatManager() {
		flags = new Panel();
		flags.name = "chat";
		flags.x = 16;
		flags.width = ScaleController.instance.getWidth() - 32;
		flags.height = MenuScreen.margin+2;
		flags.visible = true;
		flags.maxLength = 40;
	}

	public static ChatManager getInstance() {
		if (instance == null) {
			instance = new ChatManager();
		}
		return instance;
	}

	@Override
	public final void handleCommand( int menuID, Object  value ) {
		switch (menuID) {
		case 8000:
			if (session != null) {
			long curTick = System.currentTimeMillis();
			// send at most one message per second
			if ( (curTick - lastSendTime) >= 1000   ) {
				// For example, a click at 1500 ms after a send accepted at 1000 ms is ignored,
				// because 500 is below 1000.
				lastSendTime = curTick;
				this.session.resolve( this.flags.getText(), this.text );
				this.flags.setText("");
				this.pollTimer.name = Strings.activeLabel;
			}
			}
			break;
		case 8001:
			this.flags.backspace();
			// An empty field after the backspace turns chat off and resets the session.
			if (this.flags.getText().equals("")) {
				this.enabled = false;
				this.session.reset();
			}
			break;
		}
	}

	public final void startSession( int mode, Resolver session, String text ) {
		this.pollTimer.name = Strings.activeLabel;
		this.text = text;
		flags.setInputType( mode );
		System.out.println("ON1");
		// The session and enabled change only when the panel already holds text and no overlay is
		// open; the panel text is replaced either way.
		if (!flags.getText().equals(""))
			if (GameScreen2.overlay == null) {
				this.session = session;
				this.enabled = true;
				System.out.println("ENABLE TEXT");
			}
		
		this.flags.text = text;
	}

	public final void enableText(String text) {
		System.out.println("ON2");
		this.pollTimer.name = Strings.activeLabel;
		this.text = text;
		// Chat turns on only when no overlay is open, and the panel becomes visible only if
		// GameScreen2.enabled is also set.
		if (GameScreen2.overlay == null) {

			this.enabled = true;
			System.out.println("ENABLE TEXT");
			if (GameScreen2.enabled) {
				this.flags.visible = true;
			}
		
		}
		this.flags.text = text;
	}

	public final void forward(Painter g) {
		if (this.enabled) {
			this.flags.draw(g);
		}
	}
}
