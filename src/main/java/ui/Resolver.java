/*
 * Callback that receives a data string together with a name, plus a reset hook.
 */
package ui;

public interface Resolver {
	void resolve(String p_data, String p_name);
	void reset();
}
