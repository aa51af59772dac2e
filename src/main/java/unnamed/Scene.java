package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import pl.ctsms.zwierzaki.M;

/**
 * A screen with a board: joins the screen's paint, pointer and keys to the board's jobs, and
 * answers the pet and add-on choice.
 */
public abstract class Scene extends Screen {
	/**
	 * the question answered Yes for each add-on of Config.addOnChoice; 0 is OK, nothing
	 */
	private static final int[]	ADD_ON_ANSWERS = { 0, 4099, 4100, 4101, 4098, 4110 };

	public abstract void paintBoard(Graphics g);

	public abstract void handlePress(int x, int y);

	public abstract void handleDrag(int x, int y);

	public abstract void handleClick(int x, int y);

	public abstract void updateBoardState();

	public abstract void showAddOnHint();

	public abstract boolean isPetUsable(int index);

	public abstract boolean openPetMenu();

	public abstract void selectAddOn();

	public abstract void releaseImages();

	public void paint(Graphics g) {
		paintBoard(g);
	}

	public void pointerPressed(int x, int y) {
		handlePress(x, y);
	}

	public void pointerDragged(int x, int y) {
		handleDrag(x, y);
	}

	public void pointerReleased(int x, int y) {
		handleClick(x, y);
	}

	public void keyPressed(int action) {
		if (action == Canvas.FIRE) {
			updateBoardState();
		}
	}

	public void softKey(boolean left) {
		if (left && (M.state == 4120 || M.state == 4121)) {
			if (M.state == 4120) {
				M.selectedPet = M.screens.dialog.selection;
			} else {
				M.selectedAddOn = M.screens.dialog.selection;
			}
			showAddOnHint();
		} else if (M.screens.dialog == null) {
			if (left) {
				GameScene.openMenuPrompt();
			} else {
				GameScene.openLaunchPrompt();
			}
		}
	}

	/**
	 * The dialog's listener: in pet selection a usable pet leads to the add-on choice; in add-on
	 * selection the pet goes on the launcher and the add-on is applied as its question's Yes.
	 */
	public void answer(int selection) {
		if (M.state == 4120) {
			if (isPetUsable(selection)) {
				M.selectedPet = selection;
				selectAddOn();
			} else {
				openPetMenu();
			}
		} else {
			M.selectedAddOn = selection;
			M.scene.board.currentPet = M.selectedPet;
			M.instance.setState(ADD_ON_ANSWERS[selection]);
			M.instance.answer(0);
			releaseImages();
		}
	}
}
