/*
 * Subclass of GameController that only forwards its name and ownership flag and leaves
 * buildController empty.
 */
package rs.dorbevia.mindster.android.gui.games.bank;

import rs.dorbevia.mindster.android.gui.games.GameController;

public class BankController extends GameController {

	public BankController(String controllerName, boolean myGame) {
		super(controllerName, myGame);
	}

	@Override
	public void buildController() {
	}

}
