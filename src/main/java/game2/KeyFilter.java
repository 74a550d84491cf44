/*
 * Lazily creates a single chat panel with send and clear buttons, and forwards the entered text to
 * a Resolver. attach and enableInput set the caption and turn input on when no popup is open.
 * handlePacket draws the panel only while input is enabled. onMessage handles the button ids: 8000
 * sends the panel text with the stored text, at most once per second, then empties the panel; 8001
 * updates the panel and, if it is left empty, disables input and resets the listener.
 */
package game2;

import ui.InputListener;
import ui.Painter;
import ui.Resolver;

public final class KeyFilter implements InputListener {
    private static KeyFilter instance;
    private long lastPollTime = 0;
    public String text;
    public boolean enabled = false;
    public Panel panel;
    public Resolver listener;
    public MenuItem heartbeatTimer;
    public MenuItem pollTimer;
    public MenuItem pendingTimer;

    protected KeyFilter() {
        // Both buttons get this as their handler, so their ids 8000 and 8001 come back through
        // onMessage.
        this.heartbeatTimer = new MenuItem(Strings.sendLabel, this, 8000, 1,
                GameCanvas.screenHeight - MenuBar.buttonHeight + 1);

        this.pollTimer = new MenuItem(Strings.clearLabel, this, 8001,
                GameCanvas.screenWidth - 53, GameCanvas.screenHeight - MenuBar.buttonHeight + 1);

        this.pendingTimer = null;
        Panel chatPanel;
        (chatPanel = this.panel = new Panel()).title = "chat";

        chatPanel.size = 16;
        chatPanel.x = Display.clock.now() - 32;

        this.panel.width = MenuBar.width + 2;
        this.panel.visible = true;
        this.panel.setHeight(40);
    }

    public static KeyFilter getInstance() {
        KeyFilter result;
        if ((result = instance) == null) {
            result = (instance = new KeyFilter());
        }

        return result;
    }

    // 8000: send button, 8001: clear button
    @Override
    public final void onMessage(int message, Object object) {
        if (message == 8000) {
            if (this.listener != null) {
                long currentTime = System.currentTimeMillis();
                long timeSinceLastPoll = currentTime - this.lastPollTime;
                // Sends are limited to one per second: with lastPollTime at 5000, a click at 5600
                // gives a gap of 600 and is dropped. Because lastPollTime starts at 0, the first
                // click always passes.
                if (timeSinceLastPoll >= 1000L) {
                    this.lastPollTime = currentTime;
                    this.listener.sendMessage(this.panel.getText(), this.text);
                    this.panel.setText("");
                    this.pollTimer.label = Strings.defaultText;
                }
            }
        } else if (message == 8001) {
            this.panel.update();
            // Clearing the last of the text turns input off and tells the listener to reset.
            if (this.panel.getText().equals("")) {
                this.enabled = false;
                if (this.listener != null) {
                    this.listener.reset();
                }
            }
        }

    }

    public final void attach(int configId, Resolver listener, String configName) {
        this.pollTimer.label = Strings.defaultText;
        this.text = configName;
        this.panel.setInputType(configId);
        System.out.println("ON1");
        // The listener is stored only when the panel already holds text and no popup is open;
        // otherwise a later send finds no listener, or the previous one.
        if (!this.panel.getText().equals("") && GameCanvas.currentPopup == null) {
            this.listener = listener;
            this.enabled = true;
            System.out.println("ENABLE TEXT");
        }
        this.panel.caption = configName;
    }

    public final void enableInput(String text) {
        System.out.println("ON2");
        this.pollTimer.label = Strings.defaultText;
        this.text = text;
        // Unlike attach, this ignores the panel text and leaves listener unchanged.
        if (GameCanvas.currentPopup == null) {
            this.enabled = true;
            System.out.println("ENABLE TEXT");
            if (GameCanvas.isHd) {
                this.panel.requestFocus();
            }
        }
        this.panel.caption = text;
    }

    public final void handlePacket(Painter graphics) {
        if (this.enabled) {
            this.panel.draw(graphics);
        }
    }
}
