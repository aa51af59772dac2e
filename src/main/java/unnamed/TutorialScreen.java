/*
 * Shows tutorial text one page at a time in a filled box, drawn over an optional snapshot of the
 * board, and returns to the game scene once the pages run out. pages, currentPage and pageIndex
 * are static, so they are shared by all instances and read by other code. Any pointer release or a
 * FIRE key advances the page.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import pl.ctsms.zwierzaki.M;

/**
 * The tutorial's tips, one page at a time over a snapshot of the paused board.
 */
public final class TutorialScreen extends Screen {
	public static String[]		pages;
	public static String		currentPage;
	public static int			pageIndex;

	public Image				snapshot;
	private final GameScene		scene;
	/**
	 * Box as {x, y, width, height}; the text is inset by margin on each side.
	 */
	private int[]				area;
	private int					margin;

	public TutorialScreen(GameScene scene, int[] area) {
		this.scene = scene;
		this.area = area;
	}

	public void setArea(int[] area) {
		this.area = area;
	}

	public void setMargin(int margin) {
		this.margin = margin;
	}

	/**
	 * Drops the snapshot reference so the image can be reclaimed.
	 */
	public void release() {
		this.snapshot = null;
	}

	public void paint(Graphics g) {
		if (this.snapshot != null) {
			g.drawImage(this.snapshot, 0, 0, Graphics.TOP | Graphics.LEFT);
		}
		g.setColor(0x302010);
		g.fillRect(this.area[0], this.area[1], this.area[2], this.area[3]);
		g.setColor(0xffffff);
		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
		if (currentPage != null) {
			Dialog.drawText(g, currentPage, this.area[0] + this.margin, this.area[1] + this.margin, this.area[2] - 2 * this.margin);
		}
	}

	public void pointerReleased(int x, int y) {
		nextPage();
	}

	public void keyPressed(int action) {
		if (action == Canvas.FIRE) {
			nextPage();
		}
	}

	/**
	 * Shows the next page; after the last one the tutorial ends and play goes on.
	 */
	private void nextPage() {
		// pageIndex is only incremented when pages and currentPage are both set. With two pages at
		// index 0, the first advance gives index 1 and shows page 1; the second gives index 2 and
		// falls through to end the tutorial.
		if (pages != null && currentPage != null && ++pageIndex < pages.length) {
			currentPage = pages[pageIndex];
			return;
		}
		// The flags are set before saveProgress so they are stored, and the index and current page
		// are reset so a later showing starts at the first page.
		GameScene.tutorialActive = false;
		GameScene.tutorialDone = true;
		M.saveProgress();
		pageIndex = 0;
		currentPage = (pages == null) ? null : pages[0];
		M.screens.setScreen(this.scene);
		this.scene.board.setPaused(false);
	}
}
