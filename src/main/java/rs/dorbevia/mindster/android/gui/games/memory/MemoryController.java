/*
 * Passes a name and the myGame flag to GameController, and builds nothing when buildController is
 * called.
 */
package rs.dorbevia.mindster.android.gui.games.memory;

import rs.dorbevia.mindster.android.gui.games.GameController;

public class MemoryController extends GameController {

	public MemoryController(String controllerName, boolean myGame) {
		super(controllerName, myGame);
	}

	@Override
	public void buildController() {
	}
}
