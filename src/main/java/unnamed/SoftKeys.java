package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The labels of the two soft keys, drawn in the bottom corners; null hides a label.
 */
public final class SoftKeys {
	private String	leftLabel;
	private String	rightLabel;

	public void setLeftLabel(String label) {
		this.leftLabel = label;
	}

	public void setRightLabel(String label) {
		this.rightLabel = label;
	}

	public void paint(Graphics g) {
		g.setColor(0xffffff);
		if (this.leftLabel != null) {
			g.drawString(this.leftLabel, 2, Config.screenHeight - 2, Graphics.BOTTOM | Graphics.LEFT);
		}
		if (this.rightLabel != null) {
			g.drawString(this.rightLabel, Config.screenWidth - 2, Config.screenHeight - 2, Graphics.BOTTOM | Graphics.RIGHT);
		}
	}
}
