/*
 * Arithmetics game controller that forwards its name and flag to GameController and adds no build
 * steps.
 */
package rs.dorbevia.mindster.android.gui.games.arithmetics;

import rs.dorbevia.mindster.android.gui.games.GameController;

public class ArithmeticsController extends GameController {
	
	public ArithmeticsController(String controllerName, boolean myGame) {
		super(controllerName, myGame);
	}


	@Override
	public void buildController()
	{
		
	}

}
