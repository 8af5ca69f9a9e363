/*
 * ServerEvent with no fields beyond those it inherits from its parent.
 */
package rs.selvavik.player.history.message;

import rs.selvavik.communication.message.ServerEvent;

public class LeagueHistoryResponse extends ServerEvent {

	public LeagueHistoryResponse() {
	}
}
