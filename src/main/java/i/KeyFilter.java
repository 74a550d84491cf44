/*
 * A lazily created single instance holds a chat text panel and two menu items whose ids route back
 * to handleMessage. Id 8000 sends the panel text through the listener on the current channel and
 * clears it. Id 8001 deletes a character; once the text is empty it turns drawing off and closes
 * the listener. openSession and resumeSession set the channel and turn drawing on, and
 * forwardEvent paints the panel only while drawing is on.
 */
package i;

import ui.Painter;
import ui.Resolver;
import ui.Task;

public final class KeyFilter implements Task {

	private static KeyFilter instance;

	public Resolver listener;

	public String channel;

	public boolean textEnabled = false;

	private long lastSendTime = 0L;

	/**
	 * Ids 8000 and 8001 match the cases in handleMessage; both items sit one pixel below the top
	 * of the menu bar.
	 */
	public MenuItem heartbeatTask = new MenuItem(Strings.sendLabel, this, 8000, 1, GameScreen.screenHeight - MenuBar.height + 1);

	public MenuItem pollTask = new MenuItem(Strings.clearLabel, this, 8001, GameScreen.screenWidth - 53, GameScreen.screenHeight - MenuBar.height + 1);

	public MenuItem activeTask = null;

	public Panel panel;

	protected KeyFilter() {
		panel = new Panel();
		panel.name = "chat";
		panel.baseX = 16;
		panel.width = Display.clock.getWidth() - 32;
		panel.height = MenuBar.padding + 2;
		panel.visible = true;
		panel.setMaxLength(40);
	}

	public static KeyFilter getInstance() {
		KeyFilter current = instance;
		if (current == null) {
			current = new KeyFilter();
			instance = current;
		}
		return current;
	}

	@Override
	public final void handleMessage(int id, Object o) {
		switch (id) {
			case 8000:
				if (listener != null) {
					long currentTimeMillis = System.currentTimeMillis();
					// at most one message per second
					if (currentTimeMillis - lastSendTime >= 1000L) {
						// The stamp moves only on a successful send, so presses rejected by the
						// one-second gap don't extend the wait.
						lastSendTime = currentTimeMillis;
						listener.send(panel.getText(), channel);
						panel.setText("");
						pollTask.label = Strings.closeLabel;
					}
				}
				break;
			case 8001:
				panel.backspace();
				// When the text becomes empty, the listener is closed but remains referenced.
				if (panel.getText().equals("")) {
					textEnabled = false;
					if (listener != null) {
						listener.close();
					}
				}
				break;
		}
	}

	public final void openSession(int id, Resolver listener, String channel) {
		pollTask.label = Strings.closeLabel;
		this.channel = channel;
		panel.setType(id);
		System.out.println("ON1");
		// The listener is stored only when the panel already holds text and no dialog is open;
		// otherwise the previous listener is kept.
		if (!panel.getText().equals("") && GameScreen.activeDialog == null) {
			this.listener = listener;
			textEnabled = true;
			System.out.println("ENABLE TEXT");
		}
		panel.channel = channel;
	}

	public final void resumeSession(String channel) {
		System.out.println("ON2");
		pollTask.label = Strings.closeLabel;
		this.channel = channel;
		// Unlike openSession, this path does not require existing text and never replaces the
		// listener.
		if (GameScreen.activeDialog == null) {
			textEnabled = true;
			System.out.println("ENABLE TEXT");
			if (GameScreen.isHighRes) {
				panel.focus();
			}
		}
		panel.channel = channel;
	}

	public final void forwardEvent(Painter painter) {
		if (textEnabled) {
			panel.paint(painter);
		}
	}

}
