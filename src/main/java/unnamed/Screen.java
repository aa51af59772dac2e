package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * What Screens shows: it paints itself and takes the pointer and keys.
 */
public abstract class Screen {
	public abstract void paint(Graphics g);

	public void pointerPressed(int x, int y) {
	}

	public void pointerDragged(int x, int y) {
	}

	public void pointerReleased(int x, int y) {
	}

	/**
	 * @param action the key's game action
	 */
	public void keyPressed(int action) {
	}

	public void softKey(boolean left) {
	}
}
