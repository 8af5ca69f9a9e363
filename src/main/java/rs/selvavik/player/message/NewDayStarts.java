/*
 * Server event carrying one date, when, which stays null under the empty constructor.
 */
package rs.selvavik.player.message;

import java.util.Date;

import rs.selvavik.communication.message.ServerEvent;

public class NewDayStarts extends ServerEvent {

	public Date when = null;
	
	public NewDayStarts() { }

	public NewDayStarts(Date when) {
		super();
		this.when = when;
	}
	
	
}
