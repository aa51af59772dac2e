/*
 * Covers paging through a tutorial tip and reading back saved progress.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import pl.ctsms.zwierzaki.M;

public class TutorialTest extends GameTest {
	@Test
	public void tipPagesThroughOnce() {
		// These flags let showTutorialTip(3) open a tip of two pages: one FIRE moves to index 1
		// and the next returns to the scene.
		GameScene.hedgehogTipPending = true;
		GameScene.controlUnlocked = true;
		assertTrue(M.scene.showTutorialTip(3));
		assertTrue(M.screens.getCurrentScreen() instanceof TutorialScreen);
		key(FIRE);
		assertEquals(1, TutorialScreen.pageIndex);
		key(FIRE);
		assertSame(M.scene, M.screens.getCurrentScreen());
		assertTrue(GameScene.tutorialDone && !GameScene.tutorialActive);
		// After the tutorial is done, the same tip is refused.
		assertFalse(M.scene.showTutorialTip(3));
	}

	@Test
	public void progressReadBack() {
		// The saved values are overwritten and then restored by load. The current level becomes 1
		// and the status becomes 0.
		GameScene.trialCount = 7;
		GameScene.levelCleared[3] = 2;
		GameScene.bunnyTipPending = false;
		M.saveProgress();
		GameScene.trialCount = 0;
		GameScene.levelCleared[3] = 0;
		GameScene.bunnyTipPending = true;
		M.currentLevel = 9;
		Progress.load();
		assertEquals(0, Progress.status);
		assertEquals(7, GameScene.trialCount);
		assertEquals(2, GameScene.levelCleared[3]);
		assertFalse(GameScene.bunnyTipPending);
		assertEquals(1, M.currentLevel);
	}
}
