/*
 * Maps integer command codes raised by menus, dialogs and tooltip widgets to actions, mostly by
 * reading text from inputBar or the two toolBars inputs, validating it, and forwarding the result
 * to a method on Engine.screen(). Most paths then close open dialogs with clearDialogs; the 888x
 * codes that handle a prompt set prompt to null instead. Some commands build widgets that carry
 * another code of this class along with instance, such as 88836 to 888361, 88820 to 88821 and
 * 88839 to 888391/8882, so one action can lead into a second. setPosition records pointer-down
 * state in static fields shared across the class.
 */
package app.ui;

import gfx.TextureData;
import ui.graphics.ActionHandler;
import ui.SyncVector;
import ui.graphics.TextStyle;

public final class CommandDispatcher extends Drawer implements ActionHandler {
   public static Device device;
   public static Prompt prompt;
   public static Bar inputBar;
   public static ToolBars toolBars;
   public static boolean active;
   private static TextureData texture;
   public static int counter;
   public static boolean busy;
   public static CommandDispatcher instance;
   public static boolean pointerPressed;
   public static boolean pointerActive;
   /**
    * Shared list holder whose selected value is later read as a tab or page index by the map
    * commands 88817 and 88820 to 88822.
    */
   public static PendingQueue queue = new PendingQueue();
   /**
    * pressX/pressY keep the pointer-down point, while x/y start at the same point in setPosition.
    */
   public static int pressX;
   public static int pressY;
   public static int x;
   public static int y;
   private static TextureData[][] textureGrid;
   /**
    * Wall-clock milliseconds of the latest pointer-down, set only in setPosition.
    */
   private static long pressTime = 0L;
   private int[] firstValues;
   private int[] secondValues;

   // Runs the action bound to a menu or dialog command code.
   @Override
   public final void dispatch(int command, Object arg) {
      // Each case returns on its own, so no case falls through into the next; codes not listed
      // here go to the nested switch in the default branch.
      switch (command) {
      case 1608:
         // Sends the two toolbar inputs with mode 0; command 16081 sends the same inputs with mode
         // 1, and 88816 uses submitPair with no mode.
         Engine.screen().submitPairWithMode(toolBars.firstInput.getText(), toolBars.secondInput.getText(), (byte)0);
         clearDialogs();
         return;
      case 1700:
         // Sends the input text with the fixed short 100 to whatever target GameScreen2 currently
         // has selected.
         Engine.screen().sendTextWithTarget((short)100, inputBar.input.getText(), GameScreen2.selectedTarget);
         clearDialogs();
         return;
      case 8881:
         Format.apply((String)arg);
         // Codes 8881 to 8883 dismiss the prompt by nulling it rather than calling clearDialogs.
         prompt = null;
         return;
      case 8882:
         prompt = null;
         return;
      case 8883: {
         SyncVector values = (SyncVector)arg;
         short id = ((Short)values.elementAt(0)).shortValue();
         Format.applyWithId((String)values.elementAt(1), id);
         prompt = null;
         return;
      }
      case 8884:
         clearDialogs();
         device.refresh();
         return;
      case 8885:
         holder.ScreenHolder.show();
         return;
      case 8887: {
         clearDialogs();
         int index = ((Integer)arg).intValue();
         Engine.screen().selectEntry(index);
         return;
      }
      case 8888: {
         int index = ((Integer)arg).intValue();
         Engine.screen().confirmEntry(index);
         clearDialogs();
         return;
      }
      case 8889: {
         String name = (String)arg;
         clearDialogs();
         Engine.screen().submitName(name);
         return;
      }
      case 8890:
         clearDialogs();
         Engine.screen().submitChoice(((Integer)arg).intValue());
         return;
      case 11792:
         (new VersionMenu()).activate();
         return;
      case 11793: {
         // Builds six tabs with consecutive numeric values and hands them to queue to open.
         SyncVector tabs = new SyncVector();
         tabs.addElement(new TooltipWidget("Tab 1", 11003713));
         tabs.addElement(new TooltipWidget("Tab 2", 11003714));
         tabs.addElement(new TooltipWidget("Tab 3", 11003715));
         tabs.addElement(new TooltipWidget("Tab 4", 11003716));
         tabs.addElement(new TooltipWidget("Tab 5", 11003717));
         tabs.addElement(new TooltipWidget("Tab 6", 11003718));
         queue.open(tabs);
         return;
      }
      case 888181: {
         short id = ((Short)arg).shortValue();
         Engine.screen().sendAltTextForId(id, inputBar.input.getText());
         clearDialogs();
         return;
      }
      case 888361: {
         String text = inputBar.input.getText();
         clearDialogs();
         // The length check also rejects empty text; for example "12345" shows codeTooShort. Input
         // opened by 88836 is limited to 6 characters, so only exactly six reach the parse, and
         // non-digits such as "12a456" show invalidNumber.
         if (text.length() < 6 || text.equals("")) {
            showMessage(Strings.codeTooShort);
            return;
         }

         try {
            Engine.screen().sendCode(Integer.parseInt(text));
            return;
         } catch (Exception e) {
            showMessage(Strings.invalidNumber);
            return;
         }
      }
      case 888391:
         try {
            // Dialogs close before parsing, so they close even when a non-numeric arg is dropped;
            // arg is the text stored by 88839.
            clearDialogs();
            int value = Integer.parseInt((String)arg);
            Engine.screen().sendConfirmedNumber(value);
         } catch (Exception e) {
            // an unparsable value is ignored
         }
         return;
      case 16081:
         Engine.screen().submitPairWithMode(toolBars.firstInput.getText(), toolBars.secondInput.getText(), (byte)1);
         clearDialogs();
         return;
      default:
         // Unlisted codes in this inner switch hit its default and do nothing.
         switch (command) {
         case 88810: {
            clearDialogs();
            int index = ((Integer)arg).intValue();
            Engine.screen().submitIndex(index);
            return;
         }
         case 88811:
            clearDialogs();
            Engine.screen().requestRefresh();
            return;
         case 88812: {
            Player target = (Player)arg;
            clearDialogs();
            // Only the target's x field is sent, not the Player object.
            Engine.screen().requestPlayerAction(target.x);
            return;
         }
         case 88813: {
            clearDialogs();
            MessageNode[] nodes = (MessageNode[])arg;
            Engine.screen().sendMessages(nodes);
            return;
         }
         case 88814: {
            MessageNode[] nodes = (MessageNode[])arg;
            clearDialogs();
            Engine.screen().sendMessageReplies(nodes);
            return;
         }
         case 88815:
            GameScreen2.getInstance();
            GameScreen2.refresh();
            return;
         case 88816:
            Engine.screen().submitPair(toolBars.firstInput.getText(), toolBars.secondInput.getText());
            clearDialogs();
            return;
         case 88817:
            // With no level map, map id 0 is sent in its place.
            if (Player.getInstance().levelMap != null) {
               Engine.screen().openMapTab(Player.getInstance().levelMap.info.id, queue.selected, 0);
            } else {
               Engine.screen().openMapTab(0, queue.selected, 0);
            }
            return;
         case 88818: {
            short id = ((Short)arg).shortValue();
            Engine.screen().sendTextForId(id, inputBar.input.getText());
            clearDialogs();
            return;
         }
         case 88819: {
            short id = ((Short)arg).shortValue();
            Engine.screen().sendId(id);
            GameScreen2.getInstance().update();
            return;
         }
         case 88820: {
            String[] names = (String[])arg;
            // Nothing happens when the player has no level map.
            if (Player.getInstance().levelMap == null) {
               return;
            }

            Integer selected = new Integer(queue.selected);
            // With zero or one name, no choice is offered; the map tab opens directly with the
            // current selection.
            if (names.length <= 1) {
               DialogBox.create("", 1, Player.getInstance().levelMap);
               Engine.screen().openMapTab(Player.getInstance().levelMap.info.id, selected, 0);
               return;
            }

            SyncVector items = new SyncVector();

            // the first name is skipped
            for(int i = 0; i < names.length - 1; ++i) {
               items.addElement(new TooltipWidget(names[i + 1], instance, 88821, selected));
            }

            queue.open(items);
            return;
         }
         case 88821: {
            // The argument is used as the tab and queue.selected goes third, whereas 88822 passes
            // queue.selected as the tab and 0 third.
            int tab = ((Integer)arg).intValue();
            DialogBox.create("", 1, Player.getInstance().levelMap);
            Engine.screen().openMapTab(Player.getInstance().levelMap.info.id, tab, queue.selected);
            return;
         }
         case 88822:
            // levelMap is dereferenced without a null check here, so this code must only be issued
            // while a level map exists.
            DialogBox.create("", 1, Player.getInstance().levelMap);
            Engine.screen().openMapTab(Player.getInstance().levelMap.info.id, queue.selected, 0);
            return;
         case 88823:
            showMessage(Strings.firstNotice);
            return;
         case 88824:
            showMessage(Strings.secondNotice);
            return;
         case 88825:
            showMessage(Strings.thirdNotice);
            return;
         case 88826:
            showMessage(Strings.fourthNotice);
            return;
         case 88827:
            showMessage(Strings.fifthNotice);
            return;
         case 88828:
            showMessage(Strings.sixthNotice);
            return;
         case 88829: {
            String text = inputBar.input.getText();
            // Empty input returns without clearing dialogs, so the input stays open. The alert
            // shows only after a send.
            if (text.equals("")) {
               return;
            }

            Engine.screen().sendTextWithValue(text, (Integer)arg);
            showAlert(Strings.requestSent);
            return;
         }
         case 88830: {
            clearDialogs();
            int index = ((Integer)arg).intValue();
            Engine.screen().sendSelection(index);
            return;
         }
         case 88831: {
            clearDialogs();
            int index = ((Integer)arg).intValue();
            Engine.screen().sendAltSelection(index);
            return;
         }
         case 88832: {
            String text = inputBar.input.getText();
            clearDialogs();
            // Empty text just closes the dialogs and sends nothing.
            if (!text.equals("")) {
               Engine.screen().sendInputText(text);
               return;
            }

            return;
         }
         case 88833: {
            String text = inputBar.input.getText();
            clearDialogs();
            if (!text.equals("")) {
               try {
                  int amount = Integer.parseInt(text);
                  // Accepts 0 up to the player's timestamp value inclusive; with timestamp 500,
                  // "600" or "-1" shows amountOutOfRange, while "500" is sent.
                  if (Player.getInstance().timestamp < amount || amount < 0) {
                     MessageTicker.addStyledText(Strings.amountOutOfRange, 20, TextStyle.highlight);
                     return;
                  }

                  Engine.screen().sendAmount(amount);
                  return;
               } catch (Exception e) {
                  return;
               }
            }

            return;
         }
         case 88834: {
            String text = inputBar.input.getText();
            clearDialogs();
            if (!text.equals("")) {
               try {
                  int amount = Integer.parseInt(text);
                  // Zero or negative amounts are ignored silently; the break leaves both switches,
                  // which ends the method just as a return would.
                  if (amount > 0) {
                     Engine.screen().sendPositiveAmount(amount);
                  }
                  break;
               } catch (Exception e) {
                  return;
               }
            }

            return;
         }
         case 88835: {
            int slot;
            int quantity;
            try {
               slot = Integer.parseInt((String)arg);
               quantity = Integer.parseInt(inputBar.input.getText());
            } catch (NumberFormatException e) {
               prompt = null;
               showMessage(Strings.invalidNumber);
               return;
            }
            prompt = null;
            // The quantity must be above 0 and strictly below the slot's own quantity; with 10 in
            // the slot, 1 to 9 are sent and 10 shows quantityOutOfRange.
            if (quantity <= 0 || quantity >= Player.getInstance().bagSlots[slot].quantity) {
               showMessage(Strings.quantityOutOfRange);
               return;
            }

            Engine.screen().sendSlotQuantity(slot, quantity);
            return;
         }
         case 88836:
            // Caps input at 6 characters before showing the code prompt whose confirm widget
            // raises 888361.
            inputBar.input.setMaxLength(6);
            inputBar.show(Strings.enterCodeTitle, new TooltipWidget(Strings.confirmLabel, instance, 888361, null), 1);
            return;
         case 88837: {
            String text = inputBar.input.getText();
            clearDialogs();

            try {
               // Trimming lets surrounding spaces parse; failures are ignored silently.
               Engine.screen().sendNumber(Integer.parseInt(text.trim()));
               return;
            } catch (Exception e) {
               return;
            }
         }
         case 88838: {
            String first = toolBars.firstInput.getText().trim();
            String second = toolBars.secondInput.getText().trim();
            clearDialogs();
            // Both codes need at least six characters and a value of at least 99999; "099999" has
            // six characters and parses to 99999, so it passes.
            if (first.length() >= 6 && second.length() >= 6) {
               try {
                  int firstCode = Integer.parseInt(first);
                  int secondCode = Integer.parseInt(second);
                  if (firstCode < 99999 || secondCode < 99999) {
                     showMessage(Strings.codeTooSmall);
                     return;
                  }

                  Engine.screen().changeCode(firstCode, secondCode);
                  return;
               } catch (Exception e) {
                  showMessage(Strings.invalidNumber);
                  return;
               }
            } else {
               showMessage(Strings.codeTooShort);
               return;
            }
         }
         case 88839: {
            String text = inputBar.input.getText();
            clearDialogs();

            try {
               // Shows a confirm dialog whose confirm button raises 888391 with the typed text and
               // whose cancel raises 8882.
               showMessageWithButtons(Strings.confirmMessage, 888391, text, 8882, null);
               return;
            } catch (Exception e) {
               MessageTicker.addStyledText(Strings.requestFailed, 20, TextStyle.highlight);
               return;
            }
         }
         case 88840: {
            Player target = (Player)arg;
            clearDialogs();
            Engine.screen().requestPlayerInfo(target.x);
            return;
         }
         case 88841: {
            Player target = (Player)arg;
            clearDialogs();
            Engine.screen().requestPlayerOption(target.x);
            return;
         }
         case 88842:
            Engine.screen().sendRequest();
            return;
         case 88843: {
            String text = inputBar.input.getText();
            clearDialogs();
            // Unlike 88832, empty input here shows emptyInput instead of closing silently.
            if (text.equals("")) {
               showMessage(Strings.emptyInput);
               return;
            }

            Engine.screen().sendRequiredText(text);
            return;
         }
         default:
            return;
         }
      }
   }

   // Records where and when the pointer went down.
   @Override
   protected final void setPosition(int pointerX, int pointerY) {
      // Both flags are set on every press; nothing in this class clears them.
      pointerActive = true;
      pointerPressed = true;
      pressTime = System.currentTimeMillis();
      // The chained assignment stores the same point as both the press point and the current
      // point.
      x = pressX = pointerX;
      y = pressY = pointerY;
      System.out.println(pointerX + " " + pointerY);
   }
}
