/*
 * Player action with no fields of its own; its type is the whole request.
 */
package rs.selvavik.player.history.message;

import rs.selvavik.communication.message.PlayerAction;

public class LeagueHistoryRequest extends PlayerAction {

	public LeagueHistoryRequest() {
	}
}
