/*
 * Checks the first screen after start-up: the scene is current on level 1 with three pets and two
 * negative cells in board 1, and painting into an offscreen image gives a picture that is not
 * blank.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.Test;

import pl.ctsms.zwierzaki.M;

public class StartTest extends GameTest {
	@Test
	public void showsTheLevelOneBoardDrawn() {
		assertSame(M.scene, M.screens.getCurrentScreen());
		assertEquals(1, M.currentLevel);
		assertEquals(3, M.scene.board.petCount);
		int bears = 0;
		for (int cell : M.scene.getBoardCells(1)) {
			bears += (cell < 0) ? 1 : 0;
		}
		assertEquals(2, bears);
		Image frame = Image.createImage(Config.screenWidth, Config.screenHeight);
		M.screens.paint(frame.getGraphics());
		int[] rgb = new int[Config.screenWidth * Config.screenHeight];
		frame.getRGB(rgb, 0, Config.screenWidth, 0, 0, Config.screenWidth, Config.screenHeight);
		// Counts neighbouring pixels that differ in row-major order; more than 100 changes rules
		// out a flat fill.
		int changes = 0;
		for (int i = 1; i < rgb.length; i++) {
			changes += (rgb[i] != rgb[i - 1]) ? 1 : 0;
		}
		assertTrue(changes > 100);
	}
}
