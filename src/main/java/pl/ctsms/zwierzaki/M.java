/*
 * Runs the game as a MIDlet and routes every dialog answer. startApp builds everything once and
 * starts a thread that advances the board every 50 ms, but only while screenMode is 3, and
 * repaints in all modes. The static fields are the shared state that Scene and Board read, such as
 * state, selectedPet and screens.dialog. A closed dialog calls answer with the selection, and
 * answer picks the action by the state the dialog was opened in. A Yes to a purchase question goes
 * through yes, which spends a trial first.
 */
package pl.ctsms.zwierzaki;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.Board;
import unnamed.Config;
import unnamed.GameScene;
import unnamed.Progress;
import unnamed.Screens;
import unnamed.SoftKeys;

/**
 * The MIDlet: starts the game and its loop, and answers the dialogs.
 */
public final class M extends MIDlet implements Runnable {
	/** the single suggestions of the launch prompt (2062) */
	private static final int[]		LAUNCH_SUGGESTIONS = { 4107, 4108, 4101, 4112 };

	public static M					instance;
	public static Screens			screens;
	public static SoftKeys			softKeys = new SoftKeys();
	public static GameScene			scene;
	/** 1 to 50 */
	public static int				currentLevel = 1;
	/** the open dialog's state, 0 in play */
	public static int				state;
	/** 2 a menu, 3 play, 4 a dialog over the game */
	public static int				screenMode = 3;
	public static int				selectedPet;
	public static int				selectedAddOn;
	public static int				addOnHintIndex;
	public static int				boardHintIndex;
	public static int				disasterHintIndex;
	public static int				restartHintIndex;
	public static final String[]	petDescriptions = {
		"SQUIRREL A light bomber: FIRE drops its cone.",
		"PET A plain pet with no power.",
		"TURTLE A battering ram: FIRE speeds it up.",
		"HEDGEHOG FIRE shoots a salvo of spikes.",
		"BUNNY FIRE steers it at the nearest bear." };
	/** indexed like Config.addOnChoice */
	public static final String[]	addOnDescriptions = {
		"OK No add-on.",
		"BULLET-TIME Time slows down more than three times in flight.",
		"CONTROL Steer the pet in flight until it first hits.",
		"TRAJECTORY The path of the shot is drawn before it starts.",
		"FIRE The burning pets take two lives of a bear.",
		"INFINITY The used pets come back." };

	private boolean					running;

	protected void startApp() {
		// startApp runs again when the app resumes after a pause, and a non-null scene means it is
		// already set up, so no second game thread starts.
		if (scene != null) {
			return;
		}
		instance = this;
		// The record is loaded first because tutorialActive is derived from the loaded
		// tutorialDone.
		Progress.load();
		GameScene.tutorialActive = !GameScene.tutorialDone;
		screens = new Screens();
		Display.getDisplay(this).setCurrent(screens);
		// The screen is made current before its size is read, and Board's layout reads these
		// Config sizes.
		Config.screenWidth = screens.getWidth();
		Config.screenHeight = screens.getHeight();
		scene = new GameScene();
		screens.setScreen(scene);
		this.running = true;
		new Thread(this).start();
	}

	/**
	 * The game loop, about 20 ticks a second.
	 */
	public void run() {
		while (this.running) {
			// destroyApp clears running under the same lock, so the check is repeated inside it
			// and no update starts after shutdown.
			synchronized (this) {
				if (this.running && screenMode == 3) {
					scene.updateBoard();
				}
			}
			screens.repaint();
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
			}
		}
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
		synchronized (this) {
			this.running = false;
		}
		if (scene != null && scene.board != null) {
			screens.setScreen(null);
			scene.destroy();
		}
	}

	public static void saveProgress() {
		Progress.save();
	}

	public void setState(int state) {
		M.state = state;
	}

	public void refresh() {
		screens.repaint();
	}

	/**
	 * Shows menu 2061 (the menu prompt) or 2062 (the launch prompt).
	 */
	public void openMenu(int mode, int id) {
		screenMode = mode;
		setState(id);
		Board.savedTimeScale = Board.timeScale;
		// Id 2061 shows Config.menuItems, and any other id shows Config.launchItems.
		screens.showQuestion("", (id == 2061) ? Config.menuItems : Config.launchItems);
	}

	/**
	 * The answer to the dialog that closed in the current state: the selection of a menu, or Yes
	 * (0) and No to a question. Play resumes unless the answer opens something else.
	 */
	public void answer(int selection) {
		// The state is copied first because returnFromMenu and the handlers below may open another
		// dialog and change it.
		int answered = state;
		Config.menuPending = false;
		screenMode = 3;
		scene.returnFromMenu();
		// Selections follow Config.menuItems: 0 Continue has no case and only resumes play, 2 is
		// Hint, and 6 is Exit.
		if (answered == 2061) {
			switch (selection) {
				case 1:
					scene.openPetMenu();
					break;
				case 2:
					scene.showAddOnHint();
					break;
				case 3:
					scene.retryLevel();
					break;
				case 4:
					scene.resetBoard();
					break;
				case 5:
					scene.resetTutorial();
					break;
				case 6:
					destroyApp(true);
					notifyDestroyed();
					// Returns before the final board check because the scene has just been
					// destroyed.
					return;
			}
		} else if (answered == 2062) {
			// The fifth launch item, Back, lies past the array and shows nothing, while selection
			// 2 (Trajectory) shows suggestion 4101.
			if (selection < LAUNCH_SUGGESTIONS.length) {
				scene.showSuggestion(5, LAUNCH_SUGGESTIONS[selection]);
			}
		} else if (answered == 4122) {
			scene.openPetMenu();
		} else if (answered == 4123) {
			scene.selectAddOn();
		} else if (selection == 0) {
			yes(answered);
		} else if (answered == 4105 || answered == 4106) {
			scene.board.setSuccess(false);
			scene.board.setState(7, -1);
		} else if (answered == 4109 || answered == 4111) {
			scene.board.setState(10, -1);
		} else if (answered >= 4098 && answered <= 4113) {
			scene.restartBoard();
		}
		// A board left waiting (16) with no new dialog open goes back to aiming.
		if (screens.dialog == null && scene.board.state == 16) {
			scene.board.setState(2, -1);
		}
	}

	/**
	 * Yes to a question; each Yes that buys spends one trial, and with none left changes nothing.
	 */
	private void yes(int answered) {
		if (answered < 4098 || answered > 4113) {
			return;
		}
		// Only 4111 is free, and every other question in range costs one trial.
		if (answered != 4111) {
			if (GameScene.trialCount == 0) {
				screenMode = 4;
				setState(4124);
				screens.showMessage("No trials left.");
				return;
			}
			GameScene.trialCount--;
			// Saves at once so the spent trial is kept even if the app ends.
			saveProgress();
		}
		Board board = scene.board;
		switch (answered) {
			case 4098:
			case 4113:
				scene.applyFire(selectedPet);
				break;
			case 4099:
				scene.enableBulletTime();
				break;
			case 4100:
				GameScene.controlUnlocked = true;
				break;
			case 4101:
				GameScene.trajectoryUnlocked = true;
				break;
			case 4103:
				board.keepAim = true;
				break;
			case 4104:
				int[] cells = board.getCells();
				for (int i = 0; i < cells.length; i++) {
					// Bears hold negative life, and halving rounds toward zero, so -5 becomes -2
					// and -3 becomes -1, while -1 is skipped so that no bear is removed.
					if (cells[i] < -1) {
						cells[i] /= 2;
					}
				}
				// The cells were changed in place through getCells, so the board image is redrawn.
				board.refresh();
				break;
			case 4110:
				GameScene.infiniteUnlocked = true;
				break;
			case 4107:
				// Cases that return skip prepareShot, while the add-on cases above fall through to
				// it.
				scene.startSpecialRound();
				return;
			case 4108:
				scene.startBonusRound();
				return;
			case 4112:
				scene.finishLevel();
				return;
			case 4105:
				scene.resetScene();
				return;
			case 4106:
				scene.selectLevel(Math.min(currentLevel + 1, 50));
				return;
			case 4109:
				// Buys four hedgehogs (type 3) and three squirrels (type 0).
				board.addPets(3, 4);
				board.addPets(0, 3);
				scene.advanceBoard();
				return;
			case 4111:
				scene.advanceBoard();
				return;
		}
		scene.prepareShot(2);
	}
}
