/*
 * Exercises the dialogs the game scene opens: hint suggestions, pet and add-on choices and the
 * soft-key menus. choose writes the open dialog's selection directly and confirms with FIRE, so
 * each test picks an option by index. Results are read from M.state, the board and GameScene's
 * static counters.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import pl.ctsms.zwierzaki.M;

public class DialogTest extends GameTest {
	/**
	 * Needs an open dialog, since the selection is written without a null check.
	 */
	private static void choose(int selection) {
		M.screens.dialog.selection = selection;
		key(FIRE);
	}

	@Test
	public void halveBearsYesAndNo() {
		int[] cells = M.scene.board.getCells();
		cells[1] = -4;
		M.boardHintIndex = 1;
		M.scene.showSuggestion(1, 0);
		assertEquals(4104, M.state);
		// Option 1 leaves cell 1 at -4 and trialCount at 5; option 0 turns it into -2 and costs
		// one trial, so 5 becomes 4.
		choose(1);
		assertEquals(-4, cells[1]);
		assertEquals(5, GameScene.trialCount);
		M.boardHintIndex = 1;
		M.scene.showSuggestion(1, 0);
		choose(0);
		assertEquals(-2, cells[1]);
		assertEquals(4, GameScene.trialCount);
		assertEquals(3, M.screenMode);
		assertEquals(0, M.state);
	}

	@Test
	public void noTrialsLeftChangesNothing() {
		// With no trials left, option 0 leaves the medal and trialCount as they were.
		GameScene.trialCount = 0;
		M.scene.showSuggestion(5, 4112);
		choose(0);
		assertEquals(4124, M.state);
		assertEquals(0, M.scene.board.medal);
		assertEquals(0, GameScene.trialCount);
	}

	@Test
	public void goldMedalKeepsTheBestScore() {
		GameScene.bestScores[0] = 5000;
		M.scene.showSuggestion(5, 4112);
		choose(0);
		assertEquals(1, M.scene.board.medal);
		assertEquals(5000, GameScene.bestScores[0]);
	}

	@Test
	public void petAndAddOnChoice() {
		M.scene.board.petAmounts[0] = 0;
		key(LEFT_SOFT_KEY);
		choose(1);
		assertEquals(4120, M.state);
		// The dialog shown after this choice has selection 1.
		assertEquals(1, M.screens.dialog.selection);
		key(LEFT_SOFT_KEY);
		assertEquals(4122, M.state);
		key(FIRE);
		choose(1);
		assertEquals(4121, M.state);
		// The selection is set without FIRE, so the soft key acts on selection 5.
		M.screens.dialog.selection = 5;
		key(LEFT_SOFT_KEY);
		assertEquals(4123, M.state);
		key(FIRE);
		choose(3);
		assertTrue(GameScene.trajectoryUnlocked);
		assertEquals(1, M.scene.getPetType());
		assertEquals(4, GameScene.trialCount);
		assertEquals(3, M.screenMode);
	}

	@Test
	public void menus() {
		M.scene.board.score = 50;
		key(LEFT_SOFT_KEY);
		assertEquals(2061, M.state);
		choose(4);
		assertEquals(0, M.scene.board.score);
		key(RIGHT_SOFT_KEY);
		assertEquals(2062, M.state);
		choose(0);
		assertEquals(4107, M.state);
		choose(1);
		assertNull(M.screens.dialog);
		assertEquals(2, M.scene.board.state);
	}

	@Test
	public void hintCycles() {
		M.boardHintIndex = 0;
		M.disasterHintIndex = 0;
		M.addOnHintIndex = 0;
		// Entries pair by index: call i with kind kinds[i] must leave state states[i]. The hint
		// indexes are reset above, so each run starts at the first hint; kind 1 gives 4103 again
		// on its fourth call.
		int[] kinds = { 1, 1, 1, 1, 2, 2, 2, 0, 0, 0 };
		int[] states = { 4103, 4104, 4110, 4103, 4107, 4108, 4107, 4103, 4113, 4103 };
		for (int i = 0; i < states.length; i++) {
			M.scene.showSuggestion(kinds[i], 0);
			assertEquals(states[i], M.state);
		}
		// With level 1 marked 2, kind 3 leads to 4105.
		GameScene.levelCleared[0] = 2;
		M.scene.showSuggestion(3, 4106);
		assertEquals(4105, M.state);
	}

	/**
	 * Kind 5 with 4106 must throw an Error.
	 */
	@Test(expected = Error.class)
	public void unknownSingleSuggestion() {
		M.scene.showSuggestion(5, 4106);
	}
}
