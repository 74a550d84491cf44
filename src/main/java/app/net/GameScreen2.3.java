package app.net;

import gfx.TextureData;
import ui.Font;
import ui.ScreenListener;
import ui.SyncVector;

/**
 * Screen that turns menu and dialog commands into calls on the {@link ActionRouter}.
 */
public final class GameScreen2 extends Canvas implements ScreenListener {

    public static Device fontSmall;
    public static InputHandler overlay;
    public static Bar inputForm;
    public static ToolBars layerB;
    public static boolean active3;
    private static TextureData cachedImage;
    public static boolean enabled;
    public static int frameCount;
    public static boolean confirmed;
    public static GameScreen2 instance;
    private static TextureData[][] enemySprites;
    private int[] layoutA;
    private int[] columnWidths;
    public static boolean busy;
    public static boolean dragging;
    public static int lastX;
    public static int lastY;
    public static int dragStartX;
    public static int dragStartY;
    public static Menu resources = new Menu();

    private static long lastEventTime = 0L;

    /**
     * Dispatches a command code from a menu item or dialog. Codes not matched here go to
     * handleTransferCommand, which ignores codes it does not know. Most cases cast data to a fixed
     * type, so the sender must pass exactly that type; null or another type throws.
     */
    @Override
    public final void handleCommand(int code, Object data) {

        switch (code) {

            case 11792:
                new VersionMenu().show();
                break;
            case 11793:
                // Six tabs with consecutive codes 11003713 to 11003718, replacing whatever items
                // the resources menu held.
                SyncVector tabs = new SyncVector();
                tabs.addElement(new MenuItem("Tab 1", 11003713));
                tabs.addElement(new MenuItem("Tab 2", 11003714));
                tabs.addElement(new MenuItem("Tab 3", 11003715));
                tabs.addElement(new MenuItem("Tab 4", 11003716));
                tabs.addElement(new MenuItem("Tab 5", 11003717));
                tabs.addElement(new MenuItem("Tab 6", 11003718));
                resources.setItems(tabs);
                break;

            case 16081: {
                ActionRouter routerA = ActionRouter.route();
                String leftA = layerB.leftInput.getText();
                String rightA = layerB.rightInput.getText();
                // Same as 1608 except for the last argument: 1 here, 0 there.
                routerA.setPair(leftA, rightA, (byte) 1);
                clearMenus();
                break;
            }

            case 1608: {
                ActionRouter routerB = ActionRouter.route();
                String leftB = layerB.leftInput.getText();
                String rightB = layerB.rightInput.getText();
                routerB.setPair(leftB, rightB, (byte) 0);
                clearMenus();
                break;
            }

            case 1700: {
                String text = inputForm.input.getText();
                ActionRouter.route().setItem((short) 100, text, World.itemSlot);
                clearMenus();
                break;
            }

            // Reached from the OK item that 88836 builds. The form is cleared before validation,
            // so it closes even when the input is rejected.
            case 888361:
                String stringData = inputForm.input.getText();
                clearMenus();
                // Only input of at least 6 characters is parsed. Non-digits or values beyond the
                // int range make parseInt throw, which shows notANumber.
                if (stringData.length() >= 6 && !stringData.equals("")) {
                    try {
                        ActionRouter routerC = ActionRouter.route();
                        routerC.setCount(Integer.parseInt(stringData));
                    } catch (Exception ex) {
                        showMessage(Strings.notANumber);
                    }
                } else {
                    showMessage(Strings.tooShort);
                }
                break;

            case 888181:
                short keyCode = (Short) data;
                ActionRouter routerD = ActionRouter.route();
                String inputText = inputForm.input.getText();
                routerD.setMode(keyCode, inputText);
                clearMenus();
                break;

            // Reached from the confirm dialog opened by 88839, with the typed text as data. Text
            // that does not parse drops the command with no message.
            case 888391:
                try {
                    clearMenus();
                    String priceStr = (String) data;
                    int priceVal = Integer.parseInt(priceStr);
                    ActionRouter routerE = ActionRouter.route();
                    routerE.setPending(priceVal);
                } catch (Exception ex3) {
                    // Silently ignored on parse failure
                }
                break;

            // 8881 to 8883 each clear the overlay after handling it; 8882 only clears it.
            case 8881:
                Store.add((String) data);
                overlay = null;
                break;

            case 8882:
                overlay = null;
                break;

            case 8883: {
                SyncVector entry = (SyncVector) data;
                short kind = (Short) entry.elementAt(0);
                Store.put((String) entry.elementAt(0), kind);
                overlay = null;
                break;
            }

            case 8884:
                clearMenus();
                fontSmall.update();
                break;

            case 8885:
                Controller.current.start();
                break;

            case 8887: {
                clearMenus();
                int entryIndex = (Integer) data;
                ActionRouter.route().selectEntry(entryIndex);
                break;
            }

            case 8888: {
                int itemValue = (Integer) data;
                ActionRouter routerF = ActionRouter.route();
                routerF.confirmEntry(itemValue);
                clearMenus();
                break;
            }

            case 8889: {
                String text = (String) data;
                clearMenus();
                ActionRouter.route().sendText(text);
                break;
            }

            case 8890:
                clearMenus();
                ActionRouter.route().chooseOption((Integer) data);
                break;

            default:
                handleTransferCommand(code, data);
                break;
        }
    }

    /**
     * Second half of the dispatch. There is no default case, so unknown codes do nothing.
     */
    private void handleTransferCommand(int code, Object data) {
        switch (code) {
            case 88810: {
                int idx = (Integer) data;
                clearMenus();
                ActionRouter routerA = ActionRouter.route();
                routerA.openEntry(idx);
                break;
            }
            case 88811:
                clearMenus();
                ActionRouter routerB = ActionRouter.route();
                routerB.requestList();
                break;
            case 88812: {
                GameState3 state = (GameState3) data;
                clearMenus();
                ActionRouter routerC = ActionRouter.route();
                routerC.targetPlayer(state.health);
                break;
            }
            case 88813: {
                clearMenus();
                TreeNode[] items = (TreeNode[]) data;
                ActionRouter routerD = ActionRouter.route();
                routerD.sendSlots(items);
                break;
            }
            case 88814: {
                TreeNode[] selected = (TreeNode[]) data;
                clearMenus();
                ActionRouter routerE = ActionRouter.route();
                routerE.sendSelectedSlots(selected);
                break;
            }
            case 88815:
                World.refresh();
                World.reset();
                break;
            case 88816: {
                ActionRouter routerF = ActionRouter.route();
                String fromText = layerB.leftInput.getText();
                String toText = layerB.rightInput.getText();
                routerF.setRange(fromText, toText);
                clearMenus();
                break;
            }
            case 88817: {
                // With no current move, position 0 is sent in place of the move target's position.
                if (GameState3.current().move == null) {
                    ActionRouter routerG = ActionRouter.route();
                    routerG.setPosition(0, resources.selectedIndex, 0);
                } else {
                    ActionRouter routerH = ActionRouter.route();
                    routerH.setPosition(GameState3.current().move.target.position, resources.selectedIndex, 0);
                }
                break;
            }
            case 88818: {
                short key = (Short) data;
                ActionRouter routerI = ActionRouter.route();
                String valueText = inputForm.input.getText();
                routerI.setValue(key, valueText);
                clearMenus();
                break;
            }
            case 88819: {
                short key = (Short) data;
                ActionRouter routerJ = ActionRouter.route();
                routerJ.setFlag(key);
                World.refresh().apply();
                break;
            }
            // Returns before touching the menu when there is no current move, since later steps
            // read its target.
            case 88820: {
                String[] tokens = (String[]) data;
                if (GameState3.current().move == null) {
                    return;
                }
                // The selection is taken now, before the menu is replaced, and goes with every
                // item built below.
                Integer dest = new Integer(resources.selectedIndex);
                if (tokens.length > 1) {
                    SyncVector destMenu = new SyncVector();
                    // tokens[0] is skipped. For {"x","A","B"} the menu gets two items, A and B,
                    // each dispatching 88821.
                    for (int k = 0; k < tokens.length - 1; k++) {
                        destMenu.addElement(new MenuItem(tokens[k + 1], instance, 88821, dest));
                    }
                    resources.setItems(destMenu);
                } else {
                    Overlay.create("", 1, GameState3.current().move);
                    ActionRouter routerK = ActionRouter.route();
                    routerK.setPosition(GameState3.current().move.target.position, dest, 0);
                }
                break;
            }
            case 88821: {
                int destPos = (Integer) data;
                Overlay.create("", 1, GameState3.current().move);
                ActionRouter routerL = ActionRouter.route();
                // dest is the index chosen before the menu changed; resources.selectedIndex is now
                // the index in the menu built by 88820.
                routerL.setPosition(GameState3.current().move.target.position, destPos, resources.selectedIndex);
                break;
            }
            case 88822: {
                Overlay.create("", 1, GameState3.current().move);
                ActionRouter routerM = ActionRouter.route();
                routerM.setPosition(GameState3.current().move.target.position, resources.selectedIndex, 0);
                break;
            }
            case 88823:
                showMessage(Strings.hintMessage);
                break;
            case 88824:
                showMessage(Strings.tipMessage);
                break;
            case 88825:
                showMessage(Strings.infoMessage);
                break;
            case 88826:
                showMessage(Strings.helpMessage);
                break;
            case 88827:
                showMessage(Strings.guideMessage);
                break;
            case 88828:
                showMessage(Strings.noteMessage);
                break;
            case 88829: {
                String text = inputForm.input.getText();
                // Empty input is ignored and the form stays open, because this case never calls
                // clearMenus.
                if (text.equals("")) {
                    break;
                }
                ActionRouter.route().sendNamedValue(text, (Integer) data);
                showStatus(Strings.sendingMessage);
                break;
            }
            case 88830: {
                int choice = (Integer) data;
                clearMenus();
                ActionRouter.route().pickOption(choice);
                break;
            }
            case 88831: {
                int choice = (Integer) data;
                clearMenus();
                ActionRouter.route().dropOption(choice);
                break;
            }
            case 88832: {
                String text = inputForm.input.getText();
                clearMenus();
                // The form is closed even when nothing is sent for empty input.
                if (!text.equals("")) {
                    ActionRouter.route().sendName(text);
                }
                break;
            }
            case 88833: {
                String text = inputForm.input.getText();
                clearMenus();
                if (!text.equals("")) {
                    try {
                        int amount = Integer.parseInt(text);
                        // Accepts 0 up to the full balance. With a balance of 50, "50" is sent,
                        // while "60" and "-1" show the outOfRange toast. The return skips that
                        // toast.
                        if (GameState3.current().balance >= amount && amount >= 0) {
                            ActionRouter.route().withdrawAmount(amount);
                            return;
                        }
                        Toast.show(Strings.outOfRange, 20, Font.regular);
                    } catch (Exception ex) {
                        // not a number: nothing to do
                    }
                }
                break;
            }
            case 88834: {
                String text = inputForm.input.getText();
                clearMenus();
                if (!text.equals("")) {
                    try {
                        int amount = Integer.parseInt(text);
                        // Zero and negative amounts are dropped without a message.
                        if (amount > 0) {
                            ActionRouter.route().sendAmount(amount);
                        }
                    } catch (Exception ex) {
                        // not a number: nothing to do
                    }
                }
                break;
            }
            case 88835: {
                // Neither parse is caught here, so a non-numeric index or amount throws out of
                // handleCommand. The overlay is only cleared when both parse.
                int stackIndex = Integer.parseInt((String) data);
                int amount = Integer.parseInt(inputForm.input.getText());
                overlay = null;
                // The bound is strict, so the amount must leave at least one unit. With 10 in the
                // stack, 1 to 9 are moved and 10 shows invalidAmount.
                if (amount > 0 && amount < GameState3.current().stacks[stackIndex].amount) {
                    ActionRouter.route().moveAmount(stackIndex, amount);
                    break;
                }
                showMessage(Strings.invalidAmount);
                break;
            }
            case 88836:
                // Sets input type 6 before opening the form. The form's OK item comes back as
                // 888361.
                inputForm.input.setInputType(6);
                inputForm.open(Strings.enterValue, new MenuItem(Strings.ok, instance, 888361, null), 1);
                break;
            case 88837: {
                String text = inputForm.input.getText();
                clearMenus();
                try {
                    // Surrounding whitespace is trimmed before parsing. Parse failures are ignored
                    // without a message.
                    ActionRouter.route().sendNumber(Integer.parseInt(text.trim()));
                } catch (Exception ex) {
                    // not a number: nothing to do
                }
                break;
            }
            case 88838: {
                String first = layerB.leftInput.getText().trim();
                String second = layerB.rightInput.getText().trim();
                clearMenus();
                // Both fields are trimmed and need at least 6 characters. Each return skips the
                // tooShort message below.
                if (first.length() >= 6 && second.length() >= 6) {
                    try {
                        int firstCode = Integer.parseInt(first);
                        int secondCode = Integer.parseInt(second);
                        // Length alone is not enough: "012345" has six characters but parses to
                        // 12345, and "-12345" parses to a negative number. Both show invalidCode.
                        // More than ten digits overflows int and shows notANumber.
                        if (firstCode >= 99999 && secondCode >= 99999) {
                            ActionRouter.route().sendCodePair(firstCode, secondCode);
                            return;
                        }
                        showMessage(Strings.invalidCode);
                    } catch (Exception ex) {
                        showMessage(Strings.notANumber);
                    }
                    return;
                }
                showMessage(Strings.tooShort);
                break;
            }
            case 88839: {
                String text = inputForm.input.getText();
                clearMenus();
                try {
                    // The confirm answer arrives as 888391, carrying the typed text, or as 8882,
                    // which only clears the overlay.
                    showConfirm(Strings.confirmPrompt, 888391, text, 8882, null);
                } catch (Exception ex) {
                    Toast.show(Strings.dialogFailed, 20, Font.regular);
                }
                break;
            }
            case 88840: {
                GameState3 state = (GameState3) data;
                clearMenus();
                ActionRouter.route().requestPlayer(state.health);
                break;
            }
            case 88841: {
                GameState3 state = (GameState3) data;
                clearMenus();
                ActionRouter.route().ignorePlayer(state.health);
                break;
            }
            case 88842:
                ActionRouter.route().refreshAll();
                break;
            case 88843: {
                String text = inputForm.input.getText();
                clearMenus();
                // Empty input shows a message instead of searching; the form is already closed.
                if (text.equals("")) {
                    showMessage(Strings.emptyInput);
                    return;
                }
                ActionRouter.route().searchText(text);
                break;
            }
        }
    }

    /**
     * Marks the screen busy and dragging, and stores the press time. It also stores the point as
     * both the drag start and the last position, so the first move is measured from here.
     */
    @Override
    protected final void setOrigin(int x, int y) {
        busy = true;
        dragging = true;
        lastEventTime = System.currentTimeMillis();
        dragStartX = x;
        dragStartY = y;
        lastX = x;
        lastY = y;
        System.out.println(x + " " + y);
    }

}
