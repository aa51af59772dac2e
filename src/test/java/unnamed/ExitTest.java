/*
 * Picks option 6 from the left soft-key menu and expects the board to be released.
 */
package unnamed;

import static org.junit.Assert.assertNull;

import org.junit.Test;

import pl.ctsms.zwierzaki.M;

public class ExitTest extends GameTest {
	@Test(timeout = 10000)
	public void exitEndsTheMidlet() {
		key(LEFT_SOFT_KEY);
		M.screens.dialog.selection = 6;
		key(FIRE);
		assertNull(M.scene.board);
	}
}
