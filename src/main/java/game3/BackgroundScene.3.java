/*
 * Routes menu and dialog command ids from handleCommand to the network session returned by
 * GameCanvas.session(), often after reading and checking text from the shared static forms
 * editForm and bottomBar. Most cases read that text before calling cleanForms, because the text is
 * an argument to the outgoing call. The static fields hold UI and drag state shared with other
 * screens. dragGestureMenu's selectedIndex is the position choice for the 88817–88822 cases.
 * moveTo records where a pointer drag begins.
 */
package game3;

import gfx.TextureData;
import platform.Device;
import ui.Font;
import ui.Listener;
import ui.SyncVector;

public final class BackgroundScene extends DrawingBase
		implements Listener {

	public static Window window;
	public static InputScreen editText;
	public static InputDialog editForm;
	public static TwoFieldDialog bottomBar;
	public static boolean needShake;
	private static TextureData skyTexture;
	public static boolean keysDown;
	public static int dragTime;
	public static boolean dragReleased;
	public static BackgroundScene instance;
	public static boolean screenDirty;
	public static boolean needToReleaseDrag;
	public static int dragX;
	public static int dragY;
	public static int okX;
	public static int okY;
	private static TextureData[][] cryogenFrames;
	/**
	 * Its items are replaced by cases 11793 and 88820, and its selectedIndex is read as the
	 * position argument by the sendPosition cases.
	 */
	public static Menu dragGestureMenu = new Menu();
	private static long dragTimer = 0L;
	private int[] baseX;
	private int[] baseY;

	/** Dispatches menu and dialog commands by their id. */
	@Override
	public final void handleCommand(int id, Object obj) {
		// Used only by case 88820. It starts at 0 so that the first word of the array is skipped.
		int index = 0;
		switch (id) {
		// Cases 1608 and 16081 send the same two fields and differ only in the trailing byte flag,
		// 0 or 1.
		case 1608:
			GameCanvas.session().sendCredentials(
					bottomBar.firstInput.getText(),
					bottomBar.secondInput.getText(), (byte) 0);
			cleanForms();
			break;
		case 1700:
			GameCanvas.session().sendMessage((short) 100,
					editForm.input.getText(), MenuScreen.messageType);
			cleanForms();
			break;
		case 16081:
			GameCanvas.session().sendCredentials(
					bottomBar.firstInput.getText(),
					bottomBar.secondInput.getText(), (byte) 1);
			cleanForms();
			break;
		case 888181: {
			short shortValue = (Short) obj;
			GameCanvas.session().sendShortText(shortValue,
					editForm.input.getText());
			cleanForms();
			break;
		}
		case 888361: {
			String text = editForm.input.getText();
			cleanForms();
			// Length 6 or more already rules out the empty string. Text that is not a valid int,
			// such as "12ab56" or "9999999999", lands in the catch and shows notANumber.
			if (text.length() >= 6 && !text.equals("")) {
				try {
					GameCanvas.session().sendNumericCode(
							Integer.parseInt(text));
				} catch (Exception ex) {
					showMessage(Strings.notANumber);
				}
				break;
			}
			showMessage(Strings.tooShort);
			break;
		}
		case 888391:
			try {
				cleanForms();
				// Case 88839 passes showConfirm this id together with the typed text. Text that
				// cannot be parsed is dropped without a message.
				int value = Integer.parseInt((String) obj);
				GameCanvas.session().sendValue(value);
			} catch (Exception ex) {
				// invalid input is ignored
			}
			break;
		case 11792:
			new EditionMenu().show();
			break;
		case 11793: {
			final SyncVector v = new SyncVector();
			v.addElement(new MenuItem("Tab 1", 11003713));
			v.addElement(new MenuItem("Tab 2", 11003714));
			v.addElement(new MenuItem("Tab 3", 11003715));
			v.addElement(new MenuItem("Tab 4", 11003716));
			v.addElement(new MenuItem("Tab 5", 11003717));
			v.addElement(new MenuItem("Tab 6", 11003718));
			dragGestureMenu.setItems(v);
			break;
		}
		case 8881:
			Sms.send((String) obj);
			// Cases 8881–8883 drop the editText reference once they finish. Case 88839 passes 8882
			// to showConfirm alongside 888391, and case 8882 only drops the reference.
			editText = null;
			break;
		case 8882:
			editText = null;
			break;
		case 8883: {
			final SyncVector obj1 = (SyncVector) obj;
			// obj must be a SyncVector holding a Short index at position 0 and the message String
			// at position 1.
			short targetIdx = (Short) obj1.elementAt(0);
			Sms.sendSms((String) obj1.elementAt(1), targetIdx);
			editText = null;
			break;
		}
		case 8884:
			cleanForms();
			window.close();
			break;
		case 8885:
			Device.perform();
			break;
		case 8887: {
			cleanForms();
			int intValue = (Integer) obj;
			GameCanvas.session().sendChoice(intValue);
			break;
		}
		case 8888: {
			int intValue = (Integer) obj;
			GameCanvas.session().sendAnswer(intValue);
			cleanForms();
			break;
		}
		case 8889: {
			String text = (String) obj;
			cleanForms();
			GameCanvas.session().sendText(text);
			break;
		}
		case 8890:
			cleanForms();
			GameCanvas.session().sendIndex((Integer) obj);
			break;
		case 88810: {
			int attr = (Integer) obj;
			cleanForms();
			GameCanvas.session().sendOption(attr);
			break;
		}
		case 88811:
			cleanForms();
			GameCanvas.session().sendAck();
			break;
		case 88812: {
			MyCharacters character = (MyCharacters) obj;
			cleanForms();
			GameCanvas.session().sendTarget(character.x);
			break;
		}
		case 88813: {
			cleanForms();
			DataEntry[] entries = (DataEntry[]) obj;
			GameCanvas.session().sendEntries(entries);
			break;
		}
		case 88814: {
			DataEntry[] entries = (DataEntry[]) obj;
			cleanForms();
			GameCanvas.session().sendEntryUpdate(entries);
			break;
		}
		case 88815:
			MenuScreen.getInstance();
			MenuScreen.refresh();
			break;
		case 88816:
			GameCanvas.session().sendTextPair(
					bottomBar.firstInput.getText(),
					bottomBar.secondInput.getText());
			cleanForms();
			break;
		case 88817:
			// Without an active target the position is sent with place id 0.
			if (MyCharacters.getInstance().activeTarget != null) {
				GameCanvas.session().sendPosition(
						MyCharacters.getInstance().activeTarget.place.placeId,
						dragGestureMenu.selectedIndex, 0);
				break;
			}
			GameCanvas.session().sendPosition(0,
					dragGestureMenu.selectedIndex, 0);
			break;
		case 88818: {
			short friendId = (Short) obj;
			GameCanvas.session().sendNamedValue(friendId,
					editForm.input.getText());
			cleanForms();
			break;
		}
		case 88819: {
			short friendId = (Short) obj;
			GameCanvas.session().sendId(friendId);
			MenuScreen.getInstance().update();
			break;
		}
		case 88820: {
			String[] str1 = (String[]) obj;
			// Without an active target this command does nothing.
			if (MyCharacters.getInstance().activeTarget == null) {
				break;
			}
			// Captures the first-level selectedIndex now, so each submenu item carries it and case
			// 88821 can send it together with the second-level selectedIndex.
			Integer portal = new Integer(dragGestureMenu.selectedIndex);
			// A single word, or none, sends the position directly with a third argument of 0 and
			// builds no submenu.
			if (str1.length <= 1) {
				MessagePopup.create("", 1,
						MyCharacters.getInstance().activeTarget);
				GameCanvas.session().sendPosition(
						MyCharacters.getInstance().activeTarget.place.placeId,
						portal, 0);
				break;
			}
			// one menu entry per word after the first
			final SyncVector items = new SyncVector();
			// Example: {"Go","North","South"} adds "North" at index 1 and "South" at index 2, then
			// stops at index 2. Each item routes back here with id 88821.
			while (index < str1.length - 1) {
				items.addElement(new MenuItem(str1[++index], instance,
						88821, portal));
			}
			dragGestureMenu.setItems(items);
			break;
		}
		case 88821: {
			int portal = (Integer) obj;
			MessagePopup.create("", 1,
					MyCharacters.getInstance().activeTarget);
			GameCanvas.session().sendPosition(
					MyCharacters.getInstance().activeTarget.place.placeId,
					portal, dragGestureMenu.selectedIndex);
			break;
		}
		case 88822:
			MessagePopup.create("", 1,
					MyCharacters.getInstance().activeTarget);
			GameCanvas.session().sendPosition(
					MyCharacters.getInstance().activeTarget.place.placeId,
					dragGestureMenu.selectedIndex, 0);
			break;
		case 88823:
			showMessage(Strings.firstNotice);
			break;
		case 88824:
			showMessage(Strings.secondNotice);
			break;
		case 88825:
			showMessage(Strings.thirdNotice);
			break;
		case 88826:
			showMessage(Strings.fourthNotice);
			break;
		case 88827:
			showMessage(Strings.fifthNotice);
			break;
		case 88828:
			showMessage(Strings.sixthNotice);
			break;
		case 88829: {
			String str = editForm.input.getText();
			// An empty input sends nothing and shows no notice.
			if (str.equals("")) {
				break;
			}
			GameCanvas.session().sendTextWithValue(str, (Integer) obj);
			showNotice(Strings.sentNotice);
			break;
		}
		case 88830: {
			int intValue = (Integer) obj;
			cleanForms();
			GameCanvas.session().sendNumber(intValue);
			break;
		}
		case 88831: {
			int intValue = (Integer) obj;
			cleanForms();
			GameCanvas.session().sendCount(intValue);
			break;
		}
		case 88832: {
			String str = editForm.input.getText();
			cleanForms();
			if (!str.equals("")) {
				GameCanvas.session().sendInput(str);
			}
			break;
		}
		case 88833: {
			String str = editForm.input.getText();
			cleanForms();
			if (!str.equals("")) {
				try {
					int amount = Integer.parseInt(str);
					// The accepted range is 0 to maxAmount inclusive. With a maxAmount of 50, "50"
					// is sent and "51" or "-1" shows valueOutOfRange. Non-numeric text is silently
					// ignored.
					if (MyCharacters.getInstance().maxAmount >= amount
							&& amount >= 0) {
						GameCanvas.session().sendAmount(amount);
						break;
					}
					MessageBox.display(Strings.valueOutOfRange, 20,
							Font.defaultFont);
				} catch (Exception error) {
					// invalid input is ignored
				}
			}
			break;
		}
		case 88834: {
			String str = editForm.input.getText();
			cleanForms();
			if (!str.equals("")) {
				try {
					int quantity = Integer.parseInt(str);
					// Zero and negative quantities are silently dropped.
					if (quantity > 0) {
						GameCanvas.session().sendQuantity(quantity);
					}
				} catch (Exception error) {
					// invalid input is ignored
				}
			}
			break;
		}
		case 88835: {
			// obj is a numeric string used as the bag slot index. This parse is outside the try
			// block.
			int stoogeId = Integer.parseInt((String) obj);
			int qtd;
			try {
				qtd = Integer.parseInt(editForm.input.getText());
			} catch (NumberFormatException ex) {
				qtd = 0;
			}
			editText = null;
			// The quantity must be strictly below the slot count. With a count of 10, values 1 to
			// 9 are sent. Empty or non-numeric input becomes 0 and shows invalidQuantity.
			if (qtd > 0
					&& qtd < MyCharacters.getInstance().bagSlots[stoogeId].count) {
				GameCanvas.session().sendSlotAmount(stoogeId, qtd);
				break;
			}
			showMessage(Strings.invalidQuantity);
			break;
		}
		case 88836:
			// Sets input mode 6 before the form opens. Its confirm item sends id 888361 back to
			// this instance, where the length and number checks run.
			editForm.input.setInputMode(6);
			editForm.open(Strings.inputPrompt,
					new MenuItem(Strings.confirmLabel, instance, 888361, null),
					1);
			break;
		case 88837: {
			String wh = editForm.input.getText();
			cleanForms();
			try {
				// Trimming first lets surrounding spaces through. A parse failure is ignored
				// without a message.
				GameCanvas.session().sendCode(Integer.parseInt(wh.trim()));
			} catch (Exception ex) {
				// invalid input is ignored
			}
			break;
		}
		case 88838: {
			String user = bottomBar.firstInput.getText().trim();
			String pass = bottomBar.secondInput.getText().trim();
			cleanForms();
			// Both trimmed fields need six or more characters and values of at least 99999. For
			// example, "012345" passes the length check but parses to 12345 and shows
			// codeTooSmall.
			if (user.length() >= 6 && pass.length() >= 6) {
				try {
					final int first = Integer.parseInt(user);
					final int second = Integer.parseInt(pass);
					if (first >= 99999 && second >= 99999) {
						GameCanvas.session().sendCodePair(first, second);
						break;
					}
					showMessage(Strings.codeTooSmall);
				} catch (Exception ex) {
					showMessage(Strings.notANumber);
				}
				break;
			}
			showMessage(Strings.tooShort);
			break;
		}
		case 88839: {
			final String userText = editForm.input.getText();
			cleanForms();
			try {
				showConfirm(Strings.confirmQuestion, 888391, userText, 8882,
						null);
			} catch (Exception e) {
				MessageBox.display(Strings.confirmFailed, 20,
						Font.defaultFont);
			}
			break;
		}
		case 88840: {
			MyCharacters character = (MyCharacters) obj;
			cleanForms();
			GameCanvas.session().sendTargetRequest(character.x);
			break;
		}
		case 88841: {
			MyCharacters character = (MyCharacters) obj;
			cleanForms();
			GameCanvas.session().sendTargetReply(character.x);
			break;
		}
		case 88842:
			GameCanvas.session().sendReset();
			break;
		case 88843: {
			String str = editForm.input.getText();
			cleanForms();
			if (str.equals("")) {
				showMessage(Strings.emptyText);
				// Returning here has the same effect as break, because nothing follows the switch.
				return;
			}
			GameCanvas.session().sendString(str);
			break;
		}
		default:
			break;
		}
	}

	/** Records the pointer position where a drag starts. */
	@Override
	protected final void moveTo(int x, int y) {
		// All four coordinate fields start at the touch point, so (120, 45) sets okX, okY, dragX
		// and dragY alike. dragTimer stamps the start time in milliseconds.
		screenDirty = true;
		needToReleaseDrag = true;
		dragTimer = System.currentTimeMillis();
		okX = x;
		okY = y;
		dragX = x;
		dragY = y;
		System.out.println(x + " " + y);
	}
}
