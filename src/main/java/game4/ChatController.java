package game4;

import ui.EventHandler;
import ui.Painter;
import ui.Resolver;

public final class ChatController implements EventHandler {

   private static ChatController instance = null;
   /**
    * Time of the last accepted send; starting at 0 lets the first send pass the one-second check.
    */
   private long lastTickMillis = 0L;
   public Resolver listener;
   public String text;
   public boolean textEnabled = false;
   /**
    * Registers this controller as handler with id 8000, which handleEvent treats as a send; id
    * 8001 is handled separately.
    */
   public Button pollTimer = new Button(Strings.SEND, this, 8000, 1, ScreenState.screenHeight - Toolbar.barHeight + 1);
   public Button retryTimer = new Button(Strings.CANCEL, this, 8001, ScreenState.screenWidth - 53, ScreenState.screenHeight - Toolbar.barHeight + 1);
   public Button activeTimer = null;
   public Listener chatListener;

   protected ChatController() {
      Listener chat = new Listener();
      this.chatListener = chat;
      chat.name = "chat";
      chat.height = 16;
      chat.posX = ScaledInput.instance.getWidth() - 32;
      Listener input = this.chatListener;
      input.width = Toolbar.slotWidth + 2;
      input.visible = true;
      input.setHeight(40);
   }

   public static ChatController getInstance() {
      ChatController instance;
      // Builds the instance on the first call and returns that same object on later calls.
      if (ChatController.instance != null) {
         instance = ChatController.instance;
      } else {
         ChatController.instance = new ChatController();
         instance = ChatController.instance;
      }

      return instance;
   }

   @Override
   public final void handleEvent(int eventId, Object listener) {
      if (eventId != 8000) {
         // On 8001 the input is refreshed; if it is then empty, text entry turns off and any
         // stored resolver is reset.
         if (eventId == 8001) {
            this.chatListener.update();
            if (this.chatListener.getText().equals("")) {
               this.textEnabled = false;
               if (this.listener != null) {
                  this.listener.reset();
               }
            }
         }
      } else if (this.listener != null) {
         long now = System.currentTimeMillis();
         // send at most once per second
         if (now - this.lastTickMillis >= 1000L) {
            this.lastTickMillis = now;
            // Sends the typed text with the stored context text, then empties the input so it is
            // not sent twice.
            this.listener.submit(this.chatListener.getText(), this.text);
            this.chatListener.setText("");
            this.retryTimer.labels = Strings.DEFAULT_LABEL;
         }
      }
   }

   public final void openChat(int mode, Resolver listener, String text) {
      this.retryTimer.labels = Strings.DEFAULT_LABEL;
      this.text = text;
      this.chatListener.setMode(mode);
      System.out.println("ON1");
      // The resolver is stored and entry enabled only when the input already holds text and no
      // dialog is open.
      if (!this.chatListener.getText().equals("")) {
         if (ScreenState.activeDialog == null) {
            this.listener = listener;
            this.textEnabled = true;
            System.out.println("ENABLE TEXT");
         }
      }

      this.chatListener.text = text;
   }

   public final void beginTextEntry(String text) {
      System.out.println("ON2");
      this.retryTimer.labels = Strings.DEFAULT_LABEL;
      this.text = text;
      // Unlike openChat, this ignores the current input text and leaves the stored resolver
      // unchanged.
      if (ScreenState.activeDialog == null) {
         this.textEnabled = true;
         System.out.println("ENABLE TEXT");
         if (ScreenState.hasHd) {
            this.chatListener.show();
         }
      }

      this.chatListener.text = text;
   }

   public final void forwardMessage(Painter painter) {
      // The input is drawn only while text entry is enabled.
      if (this.textEnabled) {
         this.chatListener.draw(painter);
      }
   }
}
