package rs.dorbevia.mindster.android.gui.games.mastermind;

import rs.dorbevia.mindster.android.gui.games.GameController;

/**
 * Leaves buildController empty, so this controller adds nothing to what GameController sets up.
 */
public class MastermindController extends GameController {

	public MastermindController(String gameName, boolean hasSpecialAccess) {
		super(gameName, hasSpecialAccess);
	}

	@Override
	public void buildController() {
	}

}
