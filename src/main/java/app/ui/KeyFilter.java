package app.ui;

import ui.EventHandler;
import ui.Painter;
import ui.Resolver;

public final class KeyFilter implements EventHandler {
  private static KeyFilter instance = null;
  public boolean textEnabled = false;
  /**
   * Milliseconds of the last accepted send; starting at 0 lets the first send through at once.
   */
  private long lastSendTime = 0;
  public MenuItem heartbeatTimer = null;
  public MenuItem retryTimer = null;
  public MenuItem pendingTimer = null;
  public Resolver resolver;
  public Panel panel;
  public String roomName;

  protected KeyFilter() {
    // The ids 8000 and 8001 given to the two menu items are the event codes that handleEvent
    // switches on.
    this.heartbeatTimer = new MenuItem(Strings.SEND_LABEL, this, 8000, 1, CommandDispatcher.screenHeight - BaseScreen.margin + 1);
    this.retryTimer = new MenuItem(Strings.RETRY_LABEL, this, 8001, CommandDispatcher.screenWidth - 53, CommandDispatcher.screenHeight - BaseScreen.margin + 1);
    this.panel = new Panel();
    final Panel chatPanel = this.panel;
    chatPanel.name = "chat";
    int n = 16;
    chatPanel.spacing = n;
    n = TaskRunner.instance.getWidth();
    final Panel panel = this.panel;
    // Places the panel 32 pixels in from the right edge of the TaskRunner's width.
    panel.x = n - 32;
    panel.y = BaseScreen.top + 2;
    panel.visible = true;
    panel.setHeight(40);
  }
  
  /**
   * Builds the filter on the first call and returns that same object on every later call.
   */
  public static KeyFilter getInstance() {
    KeyFilter keyFilter = instance;
    if (keyFilter == null) {
    	keyFilter = new KeyFilter();
    	instance = keyFilter;
    }
    return keyFilter;
  }

  @Override
  public final void handleEvent(final int n, final Object o) {
    switch (n) {
      case 8000: {
        // Sending needs a resolver, which only connect assigns; startSession alone leaves it
        // unset.
        if (this.resolver != null) {
          final long currentTimeMillis = System.currentTimeMillis();
          // allow at most one send per second
          if (currentTimeMillis - this.lastSendTime >= 1000L) {
            this.lastSendTime = currentTimeMillis;
            String macToInt = this.panel.getText();
            this.resolver.sendMessage(macToInt, this.roomName);
            // Clearing the text after sending means a following 8001 event sees an empty panel and
            // turns text input off.
            this.panel.setText("");
            this.retryTimer.label = Strings.DEFAULT;
          }
        }
        break;
      }
      case 8001: {
        this.panel.update();
        final String text = this.panel.getText();
        // Only an empty panel disables text input and resets the resolver; any text keeps both as
        // they were.
        if (text.equals("")) {
          this.textEnabled = false;
          if (this.resolver != null) {
            this.resolver.reset();
          }
        }
        break;
      }
    }
  }
  
  public final void connect(final int n, final Resolver resolver, final String s) {
    this.retryTimer.label = Strings.DEFAULT;
    this.panel.setInputMode(n);
    System.out.println("ON1");
    final String text = this.panel.getText();
    // The check reads the panel text before it is replaced with the room name below, and on
    // failure the earlier resolver stays in place.
    if (!text.equals("") && CommandDispatcher.activeDialog == null) {
      this.resolver = resolver;
      this.textEnabled = true;
      System.out.println("ENABLE TEXT");
    }
    this.roomName = s;
    this.panel.text = s;
  }
  
  public final void startSession(final String roomName) {
	System.out.println("ON2");
	retryTimer.label = Strings.DEFAULT;
    this.roomName = roomName;
    if (CommandDispatcher.activeDialog == null) {
      this.textEnabled = true;
      System.out.println("ENABLE TEXT");
      // The panel is activated only on HD screens, and only when no dialog is open.
      if (CommandDispatcher.isHd) {
    	this.panel.activate();
      }
    }
    this.panel.text = this.roomName;
  }
  
  public final void sendMessage(final Painter painter) {
    // Nothing is painted while text input is disabled.
    if (this.textEnabled) {
      this.panel.paint(painter);
    }
  }
}
