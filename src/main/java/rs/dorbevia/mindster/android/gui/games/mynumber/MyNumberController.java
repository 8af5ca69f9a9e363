/*
 * Forwards the controller name and myGame flag to GameController and leaves the build step empty.
 */
package rs.dorbevia.mindster.android.gui.games.mynumber;

import rs.dorbevia.mindster.android.gui.games.GameController;

public class MyNumberController extends GameController {

    public MyNumberController( String controllerName, boolean myGame ) {
        super( controllerName, myGame );
    }

    @Override
    public void buildController() {
    }

}
