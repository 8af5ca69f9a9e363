package rs.dorbevia.mindster.android.gui.games.bank;

import rs.dorbevia.mindster.android.gui.games.GameController;

public class BankController extends GameController {

	public BankController(String gameName, boolean hasSpecialAccess) {
		super(gameName, hasSpecialAccess);
	}

	/**
	 * Leaves buildController empty, so this controller adds nothing to what GameController sets
	 * up.
	 */
	@Override
	public void buildController() {
	}

}
