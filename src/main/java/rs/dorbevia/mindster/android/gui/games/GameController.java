/*
 * Abstract base for game controllers: it passes the name to Controller, records whether the game
 * is this player's, registers no handlers, and by default uses the server's timeoutForResponse
 * unchanged as the client timeout.
 */
package rs.dorbevia.mindster.android.gui.games;

import rs.dorbevia.mindster.android.communication.Controller;
import rs.selvavik.communication.message.ServerEvent;

public abstract class GameController extends Controller {

    public static final int ME = 0;
    public static final int OPPONENT = 1;
    public static final int NO_PLAYER = 2;
    public static final int BOTH_PLAYERS = 2;
    protected boolean myGame;

    public GameController(final String controllerName, final boolean myGame) {
        super(controllerName);
        this.myGame = myGame;
    }

    @Override
    public void buildController() {
        //no registers
    }

    public int calculateClientTimeout(final ServerEvent event) {
        return event.timeoutForResponse;
    }

    public boolean isMyGame() {
        return myGame;
    }

}
