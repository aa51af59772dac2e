package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import pl.ctsms.zwierzaki.M;

/**
 * A box over the screen: word-wrapped text, an image and a list of options. Closing it hands the
 * selection to the listener, or without one to M's answers.
 */
public final class Dialog {
	/**
	 * index of the highlighted option
	 */
	public int				selection;
	private String			text;
	private Image			image;
	private final String[]	options;
	private Scene			listener;
	private int				optionsTop;

	Dialog(String text, Image image, String[] options) {
		this.options = options;
		setContent(text, image);
	}

	public void setContent(String text, Image image) {
		this.text = text;
		this.image = image;
	}

	public void setListener(Scene listener) {
		this.listener = listener;
	}

	void paint(Graphics g, int width, int height) {
		int lineHeight = g.getFont().getHeight();
		// the bottom line stays free for the soft keys' labels
		height -= lineHeight;
		g.setColor(0x203050);
		g.fillRect(4, 4, width - 8, height - 8);
		g.setColor(0xffffff);
		g.drawRect(4, 4, width - 9, height - 9);
		int y = drawText(g, this.text, 8, 8, width - 16);
		if (this.image != null) {
			g.drawImage(this.image, width / 2, y + 2, Graphics.TOP | Graphics.HCENTER);
		}
		this.optionsTop = height - 8 - this.options.length * lineHeight;
		for (int i = 0; i < this.options.length; i++) {
			if (i == this.selection) {
				g.setColor(0x4070c0);
				g.fillRect(8, this.optionsTop + i * lineHeight, width - 16, lineHeight);
			}
			g.setColor(0xffffff);
			g.drawString(this.options[i], width / 2, this.optionsTop + i * lineHeight, Graphics.TOP | Graphics.HCENTER);
		}
	}

	void keyPressed(int action) {
		if (action == Canvas.FIRE) {
			close();
		} else if (action == Canvas.LEFT || action == Canvas.UP) {
			this.selection = (this.selection + this.options.length - 1) % this.options.length;
		} else if (action == Canvas.RIGHT || action == Canvas.DOWN) {
			this.selection = (this.selection + 1) % this.options.length;
		}
	}

	void pointerReleased(int x, int y) {
		int lineHeight = Font.getDefaultFont().getHeight();
		if (y >= this.optionsTop && y < this.optionsTop + this.options.length * lineHeight) {
			this.selection = (y - this.optionsTop) / lineHeight;
			close();
		}
	}

	private void close() {
		M.screens.hideDialog();
		if (this.listener != null) {
			this.listener.answer(this.selection);
		} else {
			M.instance.answer(this.selection);
		}
	}

	/**
	 * Draws the text word-wrapped to the width, breaking also at '\n'.
	 * 
	 * @return the y below the last line
	 */
	static int drawText(Graphics g, String text, int x, int y, int width) {
		Font font = g.getFont();
		int length = text.length();
		int start = 0;
		while (start < length) {
			int end = start;
			do {
				int next = end + 1;
				while (next < length && " \n".indexOf(text.charAt(next)) < 0) {
					next++;
				}
				if (end > start && font.substringWidth(text, start, next - start) > width) {
					break;
				}
				end = next;
			} while (end < length && text.charAt(end) != '\n');
			g.drawString(text.substring(start, end).trim(), x, y, Graphics.TOP | Graphics.LEFT);
			y += font.getHeight();
			start = end + 1;
		}
		return y;
	}
}
