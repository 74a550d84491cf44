/*
 * Contract for components that process packets and have a start/stop lifecycle.
 */
package app.net2;

public interface Handler {

	void start();

	void stop();

	void flush();

	void handle(app.net2.PacketWriter message);
}
