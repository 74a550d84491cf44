/*
 * Keeps a named, numbered list of display lines. addText and addTagged wrap incoming text to width
 * 160, append the pieces, refresh the screen when needed and then trim the list to 50 lines.
 */
package game3;

import ui.Font;
import ui.SyncVector;

public final class ChatLog {

	public int id;
	public String name;

	public SyncVector lines = new SyncVector();

	public long lastUpdate = 0;

	public ChatLog(String name, int id) {
		this.name = name;
		this.id = id;
	}

	// Caps the log at 50 lines, always keeping the first one.
	private void trimLines() {
		while (this.lines.size() > 50) {
			this.lines.removeElementAt(1);
		}
	}

	public final void addText(String msg) {
		// Checked before appending, so it holds only when State25.targetIndex pointed at the old
		// last line of this chat. If it is computed after the append, it would miss that line.
		boolean needRefresh = State25.flag && State22.instance().chat() == this && State25.targetIndex == this.lines.size() - 1;
		SyncVector lines = Font.formatter.wrap(msg, 160);
		for (int i = 0; i < lines.size(); i++) {
			this.lines.addElement(lines.elementAt(i));
		}
		if (needRefresh) {
			State25.getScreen().refresh();
		}
		trimLines();
	}

	public final void addTagged(String label, String text) {
		boolean needRefresh = State25.flag && State22.instance().chat() == this && State25.targetIndex == this.lines.size() - 1;

		// The label gets its own "c3@" line, and each wrapped body line gets a "c0" prefix.
		this.lines.addElement("c3@" + label);

		SyncVector wrapped = Font.formatter.wrap(text, 160);
		for (int i = 0; i < wrapped.size(); i++) {
			this.lines.addElement("c0" + wrapped.elementAt(i));
		}

		if (needRefresh) {
			State25.getScreen().refresh();
		}
		trimLines();
	}
}
