package ui;

/**
 * Receives the command of a button (app.net.Button) when it is pressed: the button's page id and
 * its data.
 */
public interface ClickListener
{
	void handleCommand(int command, Object data);
}
