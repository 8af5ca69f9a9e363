/*
 * Memory-game help-kit message whose int constructor hands the game value to HelpKit.
 */
package rs.selvavik.games.memory.message;

import rs.selvavik.communication.message.HelpKit;

public class HelpKitResponse extends HelpKit {

    public HelpKitResponse() {}

    public HelpKitResponse(int game) {
        super(game);
    }
}
