package unnamed;

import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;

import pl.ctsms.zwierzaki.M;

/**
 * Starts the MIDlet in the headless emulator once for each test class (each has a JVM of its
 * own), closes the first tip, and puts level 1 on the board before each test.
 */
public abstract class GameTest {
	static final int	FIRE = -5;
	static final int	DOWN = -2;
	static final int	LEFT_SOFT_KEY = -6;
	static final int	RIGHT_SOFT_KEY = -7;

	@BeforeClass
	public static void startMidlet() throws Exception {
		org.microemu.app.Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "pl.ctsms.zwierzaki.M" });
		waitFor(() -> M.screens.getCurrentScreen() instanceof TutorialScreen);
		key(FIRE);
	}

	@Before
	public void levelOne() throws InterruptedException {
		synchronized (M.instance) {
			M.screens.hideDialog();
			GameScene.levelCleared[0] = 0;
			GameScene.trialCount = 5;
			M.scene.resetFlags();
			M.scene.selectLevel(1);
		}
		// the loop's check for a tip after the level loads
		Thread.sleep(200);
	}

	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(20);
		}
		assertTrue(condition.getAsBoolean());
	}

	static void key(int keyCode) {
		synchronized (M.instance) {
			M.screens.keyPressed(keyCode);
		}
	}

	/**
	 * FIRE on the board, and waits until the shot has ended.
	 */
	static void shoot() throws InterruptedException {
		key(FIRE);
		waitFor(() -> M.scene.board.state != 3);
	}
}
