/*
 * Drives the level-1 board through the scene's methods and keys, then checks board state, score,
 * cells and GameScene's static counters. The tests set up wins, losses and burning cells by
 * rewriting the array returned by getCells in place. waitFor covers shots and rounds that finish
 * asynchronously.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import pl.ctsms.zwierzaki.M;

public class BoardTest extends GameTest {
	private static void fillCells(int value) {
		int[] cells = M.scene.board.getCells();
		for (int i = 0; i < cells.length; i++) {
			// A negative value overwrites every cell; a non-negative value only replaces negative
			// cells. For example, fillCells(0) turns {-1, 3} into {0, 3}, while fillCells(-2)
			// turns it into {-2, -2}.
			cells[i] = (cells[i] < 0 || value < 0) ? value : cells[i];
		}
	}

	private static int count(int value) {
		int count = 0;
		for (int cell : M.scene.board.getCells()) {
			count += (cell == value) ? 1 : 0;
		}
		return count;
	}

	@Test
	public void aimShootAndHit() throws Exception {
		Board board = M.scene.board;
		// The aim and press points scale with the screen: at width 240 the drag is at x = 30 + 60
		// = 90 and the press at x = 30.
		M.scene.handleDrag(Config.screenWidth / 8 + Config.screenWidth / 4, Config.screenHeight / 2);
		M.scene.handlePress(Config.screenWidth / 8, Config.screenHeight * 3 / 4);
		// This waits on the same state as shoot, then expects exactly one cell at -1 and only the
		// first pet used.
		waitFor(() -> board.state != 3);
		assertEquals(2, board.state);
		assertEquals(110, board.score);
		assertEquals(1, count(-1));
		assertTrue(board.usedPets[0] && !board.usedPets[1]);
		assertEquals(1, board.petAmounts[0]);
	}

	@Test
	public void winGivesMedalScoreAndNextLevel() throws Exception {
		// Replacing every negative cell with 0 sets up a win from a single shot.
		fillCells(0);
		shoot();
		assertEquals(4111, M.state);
		// DOWN then FIRE goes to the dialog that opened after the shot.
		key(DOWN);
		key(FIRE);
		assertEquals(10, M.scene.board.state);
		assertEquals(1, M.scene.board.medal);
		assertEquals(1, GameScene.levelCleared[0]);
		assertEquals(10, GameScene.trialCount);
		assertEquals(4124, M.state);
		key(FIRE);
		key(FIRE);
		assertEquals(2, M.currentLevel);
	}

	@Test
	public void medalFollowsPetsLeft() throws Exception {
		// With both pets marked used, the same win gives medal 3 and trialCount 6, instead of 1
		// and 10.
		M.scene.board.usedPets[0] = M.scene.board.usedPets[1] = true;
		fillCells(0);
		shoot();
		assertEquals(4109, M.state);
		key(DOWN);
		key(FIRE);
		assertEquals(3, M.scene.board.medal);
		assertEquals(6, GameScene.trialCount);
	}

	@Test
	public void outOfPetsFailsAndResets() throws Exception {
		M.scene.board.usedPets[0] = M.scene.board.usedPets[1] = true;
		// The negative cells are left in place, so the shot cannot clear them; a second FIRE
		// returns to state 2 with the pets usable again.
		shoot();
		assertEquals(4106, M.state);
		key(DOWN);
		key(FIRE);
		assertEquals(7, M.scene.board.state);
		key(FIRE);
		assertEquals(2, M.scene.board.state);
		assertTrue(!M.scene.board.usedPets[0] && M.scene.board.isPetUsable(1));
	}

	@Test
	public void burningPetTakesTwoLives() throws Exception {
		// Starting from all -2, a plain shot leaves cells at -1 only; after applyFire the same
		// shot leaves none at -1 and some at 0.
		fillCells(-2);
		shoot();
		assertTrue(count(-1) > 0 && count(0) == 0);
		fillCells(-2);
		M.scene.applyFire(M.scene.getPetType());
		shoot();
		assertTrue(count(-1) == 0 && count(0) > 0);
	}

	@Test
	public void disastersHitCellsThenPlayGoesOn() throws Exception {
		fillCells(-1);
		M.scene.startSpecialRound();
		waitFor(() -> M.scene.board.state != 14);
		// The bonus round must clear more cells than the special round already did.
		int after = count(0);
		assertTrue(after > 0);
		M.scene.startBonusRound();
		waitFor(() -> M.scene.board.state != 15);
		assertTrue(count(0) > after);
		assertEquals(2, M.scene.board.state);
	}

	@Test
	public void goldMedalAndLevelFifty() {
		M.scene.selectLevel(50);
		M.scene.finishLevel();
		// levelCleared is indexed from zero, so level 50 is entry 49; FIRE then keeps the current
		// level at 50.
		assertEquals(1, GameScene.levelCleared[49]);
		key(FIRE);
		assertEquals(50, M.currentLevel);
		assertEquals(2, M.scene.board.state);
	}
}
