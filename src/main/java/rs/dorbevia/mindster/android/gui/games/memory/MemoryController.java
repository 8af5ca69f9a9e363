package rs.dorbevia.mindster.android.gui.games.memory;

import rs.dorbevia.mindster.android.gui.games.GameController;

/**
 * Memory game controller whose buildController adds nothing to GameController.
 */
public class MemoryController extends GameController {

	public MemoryController(String name, boolean isEnabled) {
		super(name, isEnabled);
	}

	@Override
	public void buildController() {
	}
}
