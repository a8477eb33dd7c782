package com.galsaria.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Texture;
import com.galsaria.controller.GameInput;
import com.galsaria.inc.ui.uicore;

/**
 * Immediate-mode menus: a screen redraws its rows every frame and each row reads the input for
 * itself. guiImage holds the font, ASCII 32..126 in 5x8 cells 16 to a row from its top-left, and
 * the GUI sprites: buttons at y 221, the dialog panel at (0,171) and the loader bar at (203,190).
 */
public class GUI {
	public static final int textCenter=-9999;	// as renderText's x: centred on the screen

	public static Texture guiImage;
	public static int menuSelectedItem;		// the highlighted row, -1 for none
	public static int menuSelectedItem2;	// rows drawn so far this frame: the next row's index
	public static String menuSelectionTitle="";
	public static int fontScale=1;

	private static final int CHAR_W=5, CHAR_H=8, CHARS_PER_ROW=16;
	// a row is 10 px high; a selector's or progress row's value part starts VALUE_X right of it
	private static final int ROW_H=10, VALUE_X=92, VALUE_W=72;

	public static void initGui(String name) {
		guiImage=new Texture(Gdx.files.internal(name));
	}

	/**
	 * Draws text with its top-left at x, y (x may be textCenter), cut at width pixels. "~n" shows
	 * binding n of the current device (gamepad 0 or the keyboard), "~d" the keys that move the
	 * selection. font, style and flags are not used: there is one font.
	 */
	public static void renderText(String text, int font, int x, int y, int width, int style, int flags) {
		String s=expandTokens(text);
		int w=CHAR_W*fontScale;
		// Text is cut to whole characters, so a width of 90 at scale 1 fits 18.
		int n=Math.min(s.length(), Math.max(0, width)/w);
		if (x==textCenter) {
			// Centred on the length drawn after cutting.
			x=(Render.width-n*w)>>1;
		}
		for (int i=0; i<n; i++) {
			int c=s.charAt(i);
			// Characters outside the font show as '?'.
			if (c<32 || c>126) {
				c='?';
			}
			// Spaces draw nothing but still advance the position.
			if (c!=' ') {
				// For example, 'A' (65) is cell 33: column 1, row 2, so its source is at 5,16.
				c-=32;
				Render.src.set((c%CHARS_PER_ROW)*CHAR_W, (c/CHARS_PER_ROW)*CHAR_H, (c%CHARS_PER_ROW)*CHAR_W+CHAR_W, (c/CHARS_PER_ROW)*CHAR_H+CHAR_H);
				// The source cell stays 5x8, and only the target grows with fontScale.
				Render.dest.set(x+i*w, y, x+i*w+w, y+CHAR_H*fontScale);
				Render.drawBitmap(guiImage, false);
			}
		}
	}

	private static String expandTokens(String text) {
		if (text.indexOf('~')<0) {
			return text;
		}
		StringBuilder out=new StringBuilder();
		for (int i=0; i<text.length(); i++) {
			char c=text.charAt(i);
			// A '~' at the very end is kept as it is.
			if (c=='~' && i+1<text.length()) {
				c=text.charAt(++i);
				if (c=='d') {
					out.append(GameInput.isGamepad ? "dpad" : keyName(GameInput.kbUp)+"/"+keyName(GameInput.kbDown));
				} else if (Character.isDigit(c)) {
					// Only one digit is read, so "~12" shows binding 1 followed by "2". Gamepad
					// hints always show pad 0.
					out.append(GameInput.isGamepad ? buttonName(0, c-'0') : keyName(c-'0'));
				} else {
					// Any other character shows without its '~', so "~~" gives one '~'.
					out.append(c);
				}
			} else {
				out.append(c);
			}
		}
		return out.toString();
	}

	/** The key bound to keyboard binding n, by its libGDX name. */
	private static String keyName(int n) {
		if (GameInput.keyboardConfig==null || n<0 || n>=GameInput.keyboardConfig.length) {
			return "?";
		}
		int code=GameInput.keyboardConfig[n];
		// Codes outside libGDX's key table, or codes without a name, show as '?'.
		String name=(code>=0 && code<=Input.Keys.MAX_KEYCODE) ? Input.Keys.toString(code) : null;
		return name==null ? "?" : name;
	}

	/** The button bound to binding n of a gamepad: the mapping's label, else the button code. */
	private static String buttonName(int pad, int n) {
		if (GameInput.gamepadConfig==null || n<0 || n>=GameInput.boundButtons) {
			return "?";
		}
		String name=Integer.toString(GameInput.gamepadConfig[pad][n]);
		// Without a mapping, the raw button code shows.
		if (GameInput.gamepads[pad]!=null && GameInput.gamepads[pad].mapping!=null) {
			name=GameInput.getVisualMapping(pad, n, name);
		}
		return name;
	}

	private static boolean mouseIn(int x, int y, int w, int h) {
		// The edges count, so the box covers w+1 by h+1 px.
		return GameInput.cursorX>=x && GameInput.cursorX<=x+w && GameInput.cursorY>=y && GameInput.cursorY<=y+h;
	}

	/** An armed touch inside the box; it is taken, so it acts once. */
	private static boolean takeTouch(int x, int y, int w, int h) {
		if (GameInput.touchReleased && GameInput.touchX>=x && GameInput.touchX<=x+w && GameInput.touchY>=y && GameInput.touchY<=y+h) {
			// Cleared so the same touch cannot act on a later row this frame.
			GameInput.touchReleased=false;
			return true;
		}
		return false;
	}

	/** A row w wide: the mouse over it selects it. Draws the marker and tells if it is selected. */
	private static boolean beginRow(int x, int y, int w) {
		// With the mouse, leaving the selected row clears the selection, and keys then start again
		// from none.
		if (GameInput.isMouse) {
			if (mouseIn(x, y, w, ROW_H)) {
				menuSelectedItem=menuSelectedItem2;
			} else if (menuSelectedItem==menuSelectedItem2) {
				menuSelectedItem=-1;
			}
		}
		if (menuSelectedItem!=menuSelectedItem2) {
			return false;
		}
		// The marker sits 7 px left of the row.
		renderText(">", 0, x-7, y+1, CHAR_W, 0, 0);
		return true;
	}

	/** Left/right on the selected row, or a click or touch on the left or right half of its value. */
	private static void handleLeftRight(int vx, int y, boolean selected, GUIListener listener) {
		// Keys and pads only act on the selected row, but a click or a touch works on any row.
		boolean previous=selected && GameInput.anyLeftPressed(true, true);
		boolean next=selected && GameInput.anyRightPressed(true, true);
		float px=-1;
		if (GameInput.mbLeft && !GameInput.mbLeftLocked && mouseIn(vx, y, VALUE_W, ROW_H)) {
			GameInput.mbLeftLocked=true;
			px=GameInput.cursorX;
		} else if (takeTouch(vx, y-4, VALUE_W, ROW_H+8)) {
			// A touch also selects the row; for a click, hovering has already done that.
			menuSelectedItem=menuSelectedItem2;
			px=GameInput.touchX;
		}
		if (px>=0) {
			// The left half steps back and the right half forward, and this overrides the keys for
			// the frame.
			previous=px<vx+(VALUE_W>>1);
			next=!previous;
		}
		if (previous) {
			listener.onPrevious();
		}
		if (next) {
			listener.onNext();
		}
		if (previous || next) {
			Audio.playSound(Audio.FX_CLICK);
		}
	}

	/** A row showing label and "< menuSelectionTitle >"; left and right call onPrevious and onNext. */
	public static void renderMenuOptionSelector(String label, int x, int y, GUIListener listener) {
		boolean selected=beginRow(x, y, VALUE_X+VALUE_W);
		renderText(label, 0, x, y+1, VALUE_X, 0, 0);
		renderText("< "+menuSelectionTitle+" >", 0, x+VALUE_X, y+1, VALUE_W, 0, 0);
		handleLeftRight(x+VALUE_X, y, selected, listener);
		// Counted after handling, so this row's index was menuSelectedItem2 until now.
		menuSelectedItem2++;
	}

	/** A plain row; select, a click or a touch on it calls onSelected. */
	public static void renderMenuOptionThin(String label, int x, int y, GUIListener listener) {
		boolean selected=beginRow(x, y, VALUE_X);
		renderText(label, 0, x, y+1, VALUE_X, 0, 0);
		// anyButtonX locks the key, button or click it takes, so nothing else sees this press
		if (takeTouch(x, y-4, VALUE_X, ROW_H+8) || (selected && GameInput.anyButtonX(true, true))) {
			menuSelectedItem=menuSelectedItem2;
			Audio.playSound(Audio.FX_PLOP);
			listener.onSelected();
		}
		menuSelectedItem2++;
	}

	/** A row with a bar of value out of max, drawn with the loader bar; left and right call onPrevious and onNext. */
	public static void renderMenuOptionProgress(String label, int x, int y, int value, int max, GUIListener listener) {
		boolean selected=beginRow(x, y, VALUE_X+VALUE_W);
		renderText(label, 0, x, y+1, VALUE_X, 0, 0);
		int vx=x+VALUE_X;
		// The bar's frame is 68 px wide, and the fill runs up to 64 px inside a 2 px border.
		Render.dest.set(vx, y+2, vx+68, y+8);
		Render.src.set(203, 190, 271, 196);
		Render.drawBitmap(guiImage, false);
		// For example, 3 of 10 fills 19 px. The value is clamped to 0..max, and a max of 0 shows
		// an empty bar.
		int w=(max>0) ? 64*Math.max(0, Math.min(value, max))/max : 0;
		Render.dest.set(vx+2, y+4, vx+2+w, y+6);
		// The fill's source grows with w, so the sprite is cut, not stretched.
		Render.src.set(205, 197, 205+w, 199);
		Render.drawBitmap(guiImage, false);
		handleLeftRight(vx, y, selected, listener);
		menuSelectedItem2++;
	}

	/**
	 * One row of a binding list: binding index of the keyboard (device -1) or of gamepad device,
	 * or for index -1 the list's last row. The caller handles its input and counts the rows.
	 */
	public static void renderMenuOptionInputSetup(int x, int y, int index, int device) {
		String text;
		if (index<0) {
			text=(device<0) ? "reset to defaults" : "store bindings";
		} else if (device<0) {
			text=GameInput.keyboardConfigNames[index]+":"+keyName(index);
		} else {
			text=GameInput.gamepadConfigNames[device][index]+":"+buttonName(device, index);
		}
		if (menuSelectedItem==menuSelectedItem2) {
			renderText(">", 0, x-7, y+1, CHAR_W, 0, 0);
		}
		renderText(text, 0, x, y+1, 90, 0, 0);
	}

	/**
	 * The footer: the hints for keys and pads, or the back button for mouse and touch. Back (the
	 * back key, pad B or the button) calls the listener's onCancel and onSelected; a screen
	 * overrides one of them.
	 */
	public static void renderNavigateInstructions(boolean navigate, boolean select, boolean back, String selectLabel, String backLabel, GUIListener listener) {
		fadeIn();
		int tx=Render.width-36;
		int ty=Render.height-24;
		boolean cancel=false;
		if (GameInput.isMouse || GameInput.isTouchscreen) {
			if (back) {
				// The hover box reaches 2 px left of the 31x10 button and 8 px above it.
				boolean over=GameInput.isMouse && mouseIn(tx-2, ty-8, 36, 26);
				Render.dest.set(tx, ty, tx+31, ty+10);
				// The hovered frame is at x 0, the normal one at 32.
				Render.src.set(over ? 0 : 32, 221, over ? 31 : 63, 231);
				Render.drawBitmap(guiImage, false);
				renderText(backLabel, 0, tx+3, ty+1, 29, 0, 0);
				if (over && GameInput.mbLeft && !GameInput.mbLeftLocked) {
					// Locking takes the click, so no row drawn after this one acts on it.
					GameInput.mbLeftLocked=true;
					cancel=true;
				}
				cancel|=takeTouch(tx-8, ty-8, 44, 26);
			}
		} else {
			if (navigate || select) {
				renderText("~d:"+selectLabel, 0, 16, ty, 160, 0, 0);
			}
			if (back && GameInput.isGamepad) {
				// This builds "~n" from the binding number, which works only for bindings 0 to 9.
				renderText("~"+GameInput.gpButtonB+":"+backLabel, 0, Render.width-48, ty, 64, 0, 0);
			} else if (back) {
				renderText("~"+GameInput.kbCancel+":"+backLabel, 0, Render.width-58, ty, 64, 0, 0);
			}
		}
		// The back key and pad B still cancel when the footer shows only the mouse or touch
		// button.
		if (back && (cancel || GameInput.anyBackPressed(true, true))) {
			Audio.playSound(Audio.FX_PLOP);
			listener.onCancel();
			listener.onSelected();
		}
	}

	/** Up and down move the selection within the rows drawn this frame; from none they go to the first. */
	public static void handleMenuSelection() {
		fadeIn();
		// menuSelectedItem2 counts the rows drawn this frame, so this must run after the rows are
		// drawn.
		int last=menuSelectedItem2-1;
		if (last<0) {
			return;
		}
		int item=menuSelectedItem;
		if (GameInput.anyUpPressed(true, true)) {
			// From no selection, either direction picks row 0.
			item=(item<0) ? 0 : Math.max(0, item-1);
		}
		if (GameInput.anyDownPressed(true, true)) {
			item=(item<0) ? 0 : Math.min(last, item+1);
		}
		if (item!=menuSelectedItem) {
			menuSelectedItem=item;
			Audio.playSound(Audio.FX_SWOOSH2);
		}
		// This also pulls back a selection left past the end when the screen now has fewer rows.
		if (menuSelectedItem>last) {
			menuSelectedItem=last;
		}
	}

	/** Selects a row for the next screen, which fades in again. */
	public static void setDefaultSelected(int item) {
		menuSelectedItem=item;
		// Resetting the fade makes the next screen slide in from 0.
		uicore.menuAlpha=0;
	}

	// the screens draw at uicore.menuAlpha and slide in as it rises
	private static void fadeIn() {
		// Rises from 0 to 255 in 8 frames.
		uicore.menuAlpha=Math.min(255, uicore.menuAlpha+32);
	}
}
