/*
 * Routes the game's display and input. paint draws the current Screen first, then any open Dialog
 * on top at the canvas size. While a dialog is set, pointer presses and drags are dropped, and
 * pointer releases and non-soft keys go to the dialog; otherwise they reach the Screen. Every
 * pointer release and key press ends with a repaint. Each show call replaces the dialog with a new
 * one and hideDialog clears it, so at most one dialog exists at a time.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import pl.ctsms.zwierzaki.M;

/**
 * The game's one Canvas: paints the current Screen and the open dialog over it, and hands the
 * pointer and keys to the dialog, else to the Screen; the soft keys always go to the Screen.
 */
public final class Screens extends Canvas {
	/**
	 * The single option list shared by showMessage and showInfo.
	 */
	private static final String[]	OK = { "OK" };
	/**
	 * Soft keys are matched on the raw key code before any game-action mapping, so they reach the
	 * screen even while a dialog is open.
	 */
	private static final int		LEFT_SOFT_KEY = -6;
	private static final int		RIGHT_SOFT_KEY = -7;

	/**
	 * Public so other code can read or change the open dialog's selection; null means input goes
	 * to the screen.
	 */
	public Dialog					dialog;
	private Screen					screen;

	public Screens() {
		setFullScreenMode(true);
	}

	protected void paint(Graphics g) {
		if (this.screen != null) {
			this.screen.paint(g);
		}
		// Read once into a local, so the null check and the paint use the same dialog even if
		// another thread clears the field in between.
		Dialog shown = this.dialog;
		if (shown != null) {
			shown.paint(g, getWidth(), getHeight());
		}
	}

	/**
	 * The pointer and key handlers use screen without a null check, so setScreen must be called
	 * before any input arrives; only paint tolerates null.
	 */
	protected void pointerPressed(int x, int y) {
		if (this.dialog == null) {
			this.screen.pointerPressed(x, y);
		}
	}

	protected void pointerDragged(int x, int y) {
		if (this.dialog == null) {
			this.screen.pointerDragged(x, y);
		}
	}

	protected void pointerReleased(int x, int y) {
		if (this.dialog != null) {
			this.dialog.pointerReleased(x, y);
		} else {
			this.screen.pointerReleased(x, y);
		}
		repaint();
	}

	protected void keyPressed(int keyCode) {
		if (keyCode == LEFT_SOFT_KEY || keyCode == RIGHT_SOFT_KEY) {
			this.screen.softKey(keyCode == LEFT_SOFT_KEY);
		} else if (this.dialog != null) {
			// getGameAction turns the device key code into a game action such as Canvas.FIRE,
			// which is what Dialog and Screen expect.
			this.dialog.keyPressed(getGameAction(keyCode));
		} else {
			this.screen.keyPressed(getGameAction(keyCode));
		}
		repaint();
	}

	/**
	 * Stores the new size where other layout code reads it, then lays the board out again if a
	 * scene exists.
	 */
	protected void sizeChanged(int w, int h) {
		Config.screenWidth = w;
		Config.screenHeight = h;
		if (M.scene != null) {
			M.scene.layoutBoard(w, h, true, true);
		}
	}

	public void showMessage(String text) {
		show(null, text, OK);
	}

	public void showQuestion(String text, String[] options) {
		show(null, text, options);
	}

	public void showChoice(Image image, String text, String[] options) {
		show(image, text, options);
	}

	public void showInfo(Image image, String text) {
		show(image, text, OK);
	}

	/**
	 * Any dialog already open is replaced and dropped.
	 */
	private void show(Image image, String text, String[] options) {
		this.dialog = new Dialog(text, image, options);
		repaint();
	}

	public void hideDialog() {
		this.dialog = null;
		repaint();
	}

	/**
	 * Closes any open dialog before the screen changes.
	 */
	public void beginTransition() {
		hideDialog();
	}

	public Screen getCurrentScreen() {
		return this.screen;
	}

	public void setScreen(Screen screen) {
		this.screen = screen;
		repaint();
	}

	/**
	 * Repaints at once.
	 */
	public void redraw() {
		// serviceRepaints blocks until the queued paint has run, unlike a plain repaint.
		repaint();
		serviceRepaints();
	}
}
