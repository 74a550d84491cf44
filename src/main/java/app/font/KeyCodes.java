/*
 * Translates libGDX key codes into this program's own codes through one static table keyed by key
 * name. getKeyCode turns a code into its upper-cased libGDX name and looks that name up. The table
 * stays empty until initKeys fills it, so any lookup before then returns 0.
 */
package app.font;

import java.util.Hashtable;

import com.badlogic.gdx.Input;

/**
 * Maps key names from Input.Keys.toString to this program's own key codes.
 */
public class KeyCodes {

	/**
	 * Shared by every lookup; keys are upper-cased key names and values are this program's codes.
	 */
	private static final Hashtable<String, Integer> KEY_CODES = new Hashtable<String, Integer>();
	/**
	 * Example: the A key's name is "A", which maps to 0x61 (97); any name without an entry gives
	 * 0, so 0 also means unknown.
	 */
	public static int getKeyCode(int keycode) {
		try {
			String name = Input.Keys.toString(keycode).toUpperCase();
			// A missing entry unboxes null and throws NullPointerException, which the catch turns
			// into 0.
			int code = KEY_CODES.get(name);
			System.out.println(keycode + ": " + name + " " + code);
			return code;
		} catch (Exception e) {
			// unknown key names fall back to 0
			return 0;
		}
	}
	/**
	 * Must run before getKeyCode; calling it again only writes the same entries over.
	 */
	public static void initKeys(){
		KEY_CODES.put("A",(int) 0x61);
		KEY_CODES.put("B",(int) 0x62);
		KEY_CODES.put("C",(int) 0x63);
		KEY_CODES.put("D",(int) 0x64);
		KEY_CODES.put("E",(int) 0x65);
		KEY_CODES.put("F",(int) 0x66);
		KEY_CODES.put("G",(int) 0x67);
		KEY_CODES.put("H",(int) 0x68);
		KEY_CODES.put("I",(int) 0x69);
		KEY_CODES.put("J",(int) 0x6a);
		KEY_CODES.put("K",(int) 0x6b);
		KEY_CODES.put("L",(int)  0x6c);
		KEY_CODES.put("M",(int)  0x6d);
		KEY_CODES.put("N",(int)  0x6e);
		KEY_CODES.put("O",(int) 0x6f);
		KEY_CODES.put("P",(int) 0x70);
		KEY_CODES.put("Q",(int) 0x71);
		KEY_CODES.put("R",(int) 0x72);
		KEY_CODES.put("S",(int) 0x73);
		KEY_CODES.put("T",(int) 0x74);
		KEY_CODES.put("U",(int) 0x75);
		KEY_CODES.put("V",(int) 0x76);
		KEY_CODES.put("W",(int) 0x77);
		KEY_CODES.put("X",(int) 0x78);
		KEY_CODES.put("Y",(int) 0x79);
		KEY_CODES.put("Z",(int) 0x7a);
		KEY_CODES.put("0",(int) 0x30);
		KEY_CODES.put("1",(int) 0x31);
		KEY_CODES.put("2",(int) 0x32);
		KEY_CODES.put("3",(int) 0x33);
		KEY_CODES.put("4",(int) 0x34);
		KEY_CODES.put("5",(int) 0x35);
		KEY_CODES.put("6",(int) 0x36);
		KEY_CODES.put("7",(int) 0x37);
		KEY_CODES.put("8",(int) 0x38);
		KEY_CODES.put("9",(int) 0x39);
		KEY_CODES.put("SPACE",(int) 32);
		// The function keys, EQUALS, TAB, BACKSPACE and DELETE get negative codes, apart from the
		// positive ones.
		KEY_CODES.put("F1",(int) -0x15);
		KEY_CODES.put("F2",(int) -0x16);
		KEY_CODES.put("EQUALS",(int) -0x19);
		KEY_CODES.put("MINUS",(int) 45);
		KEY_CODES.put("F3",(int) -0x17);
		// The arrow keys get the small codes 1, 2, 5 and 6.
		KEY_CODES.put("UP",(int) 1);
		KEY_CODES.put("DOWN",(int) 6);
		KEY_CODES.put("LEFT",(int) 2);
		KEY_CODES.put("RIGHT",(int) 5);
		KEY_CODES.put("BACKSPACE",(int) -8);
		KEY_CODES.put("PERIOD",(int) 46);
		KEY_CODES.put("AT",(int) 64);
		KEY_CODES.put("TAB", (int) -0x1A);
		// DELETE shares -8 with BACKSPACE, so callers cannot tell the two apart.
		KEY_CODES.put("DELETE",(int) -8);
		KEY_CODES.put("ENTER", (int) 8);
		KEY_CODES.put(".",(int) 46);
		KEY_CODES.put("",(int) 47);
		// This second put for TAB replaces -0x1A (-26), so lookups return -22.
		KEY_CODES.put("TAB",(int) -22);
		KEY_CODES.put("-",(int)95);
		
	}
}
