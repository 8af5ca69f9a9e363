package rs.dorbevia.mindster.android.gui.games.mynumber;

import rs.dorbevia.mindster.android.gui.games.GameController;

public class MyNumberController extends GameController {

    public MyNumberController( String playerId, boolean isPrivate ) {
        super( playerId, isPrivate );
    }

    /**
     * Empty on purpose: this game's message handling is registered by MyNumberView.buildHandlers,
     * not here.
     */
    @Override
    public void buildController() {
    }

}
