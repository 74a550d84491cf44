/*
 * Labels are static fields that applyLanguage fills at class load and again on each later call,
 * choosing between two literals per field through pick. Setting languageIndex alone changes
 * nothing shown; applyLanguage must run after it. The server tables are parallel arrays, one
 * server per index, with serverOrder holding indexes into them.
 */
package app.net;

/**
 * The labels the screens show, in the language picked by languageIndex (0 Vietnamese, 1 English),
 * and the server list.
 */
public final class Strings {
	/**
	 * Starts at 0, so the first applyLanguage, run from the static block, loads Vietnamese.
	 */
	public static int languageIndex;
	/**
	 * Indexed like languageIndex: entry 1 names the English texts.
	 */
	public static String[] languageNames = { "Tiếng Việt", "English" };

	// The game server stand-in listens on this machine.
	public static int[] serverOrder = { 0, 1 };
	/**
	 * Entry i of serverNames, serverHosts, serverPorts and serverFlags together describe server i,
	 * so the four arrays must keep the same length.
	 */
	public static String[] serverNames = { "Localhost", "Localhost 2" };
	public static String[] serverHosts = { "127.0.0.1", "127.0.0.1" };
	/**
	 * Both servers use the loopback host and differ only by port, 19129 for index 0 and 19130 for
	 * index 1.
	 */
	public static int[] serverPorts = { 19129, 19130 };
	public static byte[] serverFlags = { 0, 0 };

	/**
	 * Every field from here down is null until applyLanguage runs; the static block runs it when
	 * the class is initialized.
	 */
	public static String languageTitle;
	public static String okLabel;
	/**
	 * Holds the same text as okLabel in both languages.
	 */
	public static String ok;
	public static String yesLabel;
	public static String noLabel;
	public static String confirmLabel;
	public static String cancelLabel;
	public static String closeLabel;
	public static String backLabel;
	public static String labelLoad;
	public static String sendLabel;
	/**
	 * Shows the same word as closeLabel.
	 */
	public static String startLabel;
	/**
	 * Panel's delete soft key takes its caption from this field.
	 */
	public static String activeLabel;
	public static String timerHost;
	public static String nameLabel;
	/**
	 * Two entries, male then female, in both languages.
	 */
	public static String[] classNames;
	/**
	 * Two rows of four captions; both rows are the same in each language.
	 */
	public static String[][] optionNames;
	public static String[] rowNames;
	public static String[] slotLabels;
	/**
	 * Seven fragments; two begin with a space, so they join the word before them without adding
	 * one.
	 */
	public static String[] labels;
	public static String title;
	public static String message;
	public static String msgLoading;
	public static String hintText;
	public static String hintMessage;
	public static String tipMessage;
	public static String infoMessage;
	public static String helpMessage;
	public static String guideMessage;
	public static String noteMessage;
	public static String sendingMessage;
	public static String enterValue;
	public static String notANumber;
	public static String tooShort;
	public static String invalidCode;
	public static String invalidAmount;
	public static String outOfRange;
	public static String emptyInput;
	public static String confirmPrompt;
	public static String dialogFailed;
	public static String tooFewSelected;
	public static String noTimeText;
	public static String monthsText;
	public static String weeksText;
	public static String daysText;
	public static String hoursText;
	public static String minutesText;
	public static String userLabel;
	public static String passwordLabel;
	public static String loginLabel;
	public static String serverLabel;
	public static String versionLabel;
	public static String menuLabel;
	public static String chatLabel;
	public static String logLabel;
	public static String tabsLabel;
	public static String listLabel;
	public static String refreshLabel;
	public static String savedLabel;
	public static String clearAllLabel;

	static {
		// Runs after the field initializers above, so pick sees languageIndex still at 0.
		applyLanguage();
	}

	/**
	 * Returns english only when languageIndex is exactly 1; 0, 2 or -1 all give vietnamese. Being
	 * generic, it chooses arrays as well as strings.
	 */
	private static <T> T pick(T vietnamese, T english) {
		return languageIndex == 1 ? english : vietnamese;
	}

	/**
	 * Reassigns the fields only; a value read from them before, such as the captions passed to
	 * World's soft-key Buttons, is not changed by this call.
	 */
	public static void applyLanguage() {
		languageTitle = pick("Chọn Ngôn Ngữ", "Choose Language");
		okLabel = pick("OK", "OK");
		ok = pick("OK", "OK");
		yesLabel = pick("Có", "Yes");
		noLabel = pick("Không", "No");
		confirmLabel = pick("Chọn", "Select");
		cancelLabel = pick("Hủy", "Cancel");
		closeLabel = pick("Đóng", "Close");
		backLabel = pick("Trở về", "Back");
		labelLoad = pick("Vào game", "Play");
		sendLabel = pick("Gửi", "Send");
		startLabel = pick("Đóng", "Close");
		activeLabel = pick("Xóa", "Delete");
		timerHost = pick("Tiếp", "Next");
		nameLabel = pick("Tên nhân vật", "Character name");
		// Each call builds new arrays for both languages and keeps only the picked one.
		classNames = pick(new String[] { "Nam", "Nữ" }, new String[] { "Male", "Female" });
		optionNames = pick(new String[][] { { "Kiểu 1", "Kiểu 2", "Kiểu 3", "Kiểu 4" }, { "Kiểu 1", "Kiểu 2", "Kiểu 3", "Kiểu 4" } },
				new String[][] { { "Style 1", "Style 2", "Style 3", "Style 4" }, { "Style 1", "Style 2", "Style 3", "Style 4" } });
		rowNames = pick(new String[] { "Tên", "Giới tính", "Kiểu" }, new String[] { "Name", "Gender", "Style" });
		slotLabels = pick(new String[] { "Tên", "Cấp" }, new String[] { "Name", "Level" });
		labels = pick(new String[] { "lúc", " nhận", "góp", "dùng", "rút", " được thưởng", "bị trừ" },
				new String[] { "at", " received", "gave", "used", "took", " was rewarded", "lost" });
		title = pick("Đang tải...", "Loading...");
		message = pick("Xin chờ...", "Please wait...");
		msgLoading = pick("Đang vào game...", "Entering the game...");
		hintText = pick("Xin chờ...", "Please wait...");
		hintMessage = pick("Gợi ý", "Hint");
		tipMessage = pick("Mẹo", "Tip");
		infoMessage = pick("Thông tin", "Information");
		helpMessage = pick("Trợ giúp", "Help");
		guideMessage = pick("Đã gửi tin nhắn.", "The message was sent.");
		noteMessage = pick("Không gửi được tin nhắn.", "The message could not be sent.");
		sendingMessage = pick("Đang gửi...", "Sending...");
		enterValue = pick("Nhập số", "Enter a number");
		notANumber = pick("Vui lòng nhập số.", "Please enter a number.");
		tooShort = pick("Cần ít nhất 6 chữ số.", "At least 6 digits are needed.");
		invalidCode = pick("Mã không hợp lệ.", "Invalid code.");
		invalidAmount = pick("Số lượng không hợp lệ.", "Invalid amount.");
		outOfRange = pick("Số lượng vượt quá số dư.", "The amount is more than the balance.");
		emptyInput = pick("Bạn chưa nhập gì.", "Nothing was entered.");
		confirmPrompt = pick("Bạn có chắc không?", "Are you sure?");
		dialogFailed = pick("Không mở được hộp thoại.", "The dialog could not be opened.");
		tooFewSelected = pick("Cần ít nhất 20 vật phẩm.", "At least 20 items are needed.");
		noTimeText = pick("Không thời hạn", "No time limit");
		monthsText = pick("tháng", "months");
		weeksText = pick("tuần", "weeks");
		daysText = pick("ngày", "days");
		hoursText = pick("giờ", "hours");
		minutesText = pick("phút", "minutes");
		userLabel = pick("Tài khoản", "Account");
		passwordLabel = pick("Mật khẩu", "Password");
		loginLabel = pick("Đăng nhập", "Log in");
		serverLabel = pick("Máy chủ", "Server");
		versionLabel = pick("Chọn Phiên Bản", "Choose Version");
		menuLabel = pick("Menu", "Menu");
		chatLabel = pick("Chat", "Chat");
		logLabel = pick("Tin nhắn", "Messages");
		tabsLabel = pick("Thẻ", "Tabs");
		listLabel = pick("Danh sách", "List");
		refreshLabel = pick("Làm mới", "Refresh");
		savedLabel = pick("Đã lưu", "Saved");
		clearAllLabel = pick("Xóa hết", "Clear all");
	}
}
