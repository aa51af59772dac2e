/*
 * Holds static data shared across classes: the dialog option labels, whose indices the answer
 * handlers match; the menuPending flag that halts Board.update; and the screen size set at start.
 */
package unnamed;

/**
 * Shared settings: dialog options, menu items and the screen size.
 */
public final class Config {
	public static final String[]		yesNo = { "Yes", "No" };
	public static final String[]		petChoice = { "Squirrel", "Pet", "Turtle", "Hedgehog", "Bunny" };
	public static final String[]		addOnChoice = { "OK", "Bullet-time", "Control", "Trajectory", "Fire", "Infinity" };
	/**
	 * The index is the selection M.answer receives, from 0 Continue to 6 Exit.
	 */
	public static final String[]		menuItems = { "Continue", "Add-ons", "Hint", "Retry shot", "Restart", "Tutorial", "Exit" };
	public static final String[]		launchItems = { "Earthquake", "Meteor shower", "Trajectory", "Gold medal", "Back" };

	public static boolean				menuPending;
	public static int					screenWidth;
	public static int					screenHeight;
	public static Throwable				memoryError;
}
