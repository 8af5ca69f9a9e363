package rs.dorbevia.mindster.android.gui.games.arithmetics;

import rs.dorbevia.mindster.android.gui.games.GameController;

/**
 * Controller for the arithmetics game; buildController adds nothing here.
 */
public class ArithmeticsController extends GameController {
	
	public ArithmeticsController(String name, boolean isLandscape) {
		super(name, isLandscape);
	}


	@Override
	public void buildController()
	{
		
	}

}
