/*
 * Keeps one lazily created chat input that passes typed text to a Resolver callback. startSession
 * and beginSend store the message and may turn the input on when no screen is current, draw paints
 * it only while on, and handleEvent reacts to the ids 8000 and 8001 given to the two menu items
 * built here with this as listener.
 */
package game3;

import ui.ActionListener;
import ui.Painter;
import ui.Resolver;

public final class KeyFilter
        implements ActionListener {
    private static KeyFilter instance;
    public Resolver callback;
    public String message;
    public boolean textEnabled;
    public MenuItem heartbeat;
    public MenuItem retryTimer;
    public MenuItem sendTimer;
    public ClientFlags flags;
    /**
     * Starts at 0, so the first send always passes the one-second check.
     */
    private long lastSendTime;

    protected KeyFilter() {
        this.textEnabled = false;
        this.lastSendTime = 0L;
        this.heartbeat = new MenuItem(Strings.D0, this, 8000, 1, BackgroundScene.screenHeight - MenuScreen2.buttonHeight + 1);
        this.retryTimer = new MenuItem(Strings.d0, this, 8001, BackgroundScene.screenWidth - 53, BackgroundScene.screenHeight - MenuScreen2.buttonHeight + 1);
        this.sendTimer = null;
        final ClientFlags flags = new ClientFlags();
        this.flags = flags;
        this.flags.channel = "chat";
        this.flags.height = 16;
        this.flags.x = ScaledInput.instance.getScaledSize() - 32;
        final ClientFlags flags2 = this.flags;
        flags2.y = MenuScreen2.margin + 2;
        this.flags.visible = true;
        this.flags.setDelay(40);
    }

    /**
     * Creates the instance on the first call and returns that same object afterwards.
     */
    public static KeyFilter getInstance() {
        KeyFilter instance = KeyFilter.instance;
        if (instance == null) {
            instance = new KeyFilter();
            KeyFilter.instance = instance;
        }
        return instance;
    }

    @Override
    public final void handleEvent(final int n, final Object o) {
        if (n != 8000) {
            // 8001: closes the input once its text is empty
            if (n == 8001) {
                this.flags.refresh();
                if (this.flags.getText().equals("")) {
                    this.textEnabled = false;
                    if (this.callback != null) {
                        // The callback is kept after reset, so a later 8000 event can still send.
                        this.callback.reset();
                    }
                }
            }
            return;
        }
        if (this.callback == null) {
            return;
        }
        // 8000: sends the text, at most once per second
        final long currentTimeMillis = System.currentTimeMillis();
        // Example: after a send at 5000 ms, a call at 5800 is dropped and one at 6000 goes
        // through.
        if (currentTimeMillis - this.lastSendTime < 1000L) {
            return;
        }
        this.lastSendTime = currentTimeMillis;
        this.callback.send(this.flags.getText(), this.message);
        // Cleared after sending, so a following 8001 event finds empty text and closes the input.
        this.flags.setText("");
        this.retryTimer.text = Strings.O;
    }

    public final void startSession(final int mode, final Resolver openChatInput, final String message) {
        this.retryTimer.text = Strings.O;
        this.message = message;
        this.flags.setMode(mode);
        System.out.println("ON1");
        // The callback is stored and input turned on only if the input already holds text and no
        // screen is current.
        if (!this.flags.getText().equals("")) {
            if (BackgroundScene.currentScreen == null) {
                this.callback = openChatInput;
                this.textEnabled = true;
                System.out.println("ENABLE TEXT");
            }
        }
        // Assigned after the check above, so that check sees the earlier text, not this message.
        this.flags.text = message;
    }

    public final void beginSend(final String message) {
        System.out.println("ON2");
        this.retryTimer.text = Strings.O;
        this.message = message;
        // Unlike startSession, no callback is stored here, so sending relies on one set earlier.
        if (BackgroundScene.currentScreen == null) {
            this.textEnabled = true;
            System.out.println("ENABLE TEXT");
            if (BackgroundScene.enabled) {
                this.flags.reset();
            }
        }
        this.flags.text = message;
    }

    public final void draw(final Painter painter) {
        if (this.textEnabled) {
            this.flags.draw(painter);
        }
    }
}
