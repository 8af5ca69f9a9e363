/*
 * Player action asking to send a reward as a gift to the player IDs in toIds; getters expose the
 * gift, receivers and status, while the other fields are read directly.
 */
package rs.selvavik.player.message;

import rs.selvavik.communication.message.PlayerAction;
import rs.selvavik.player.reward.message.Reward;

public class SendRequest extends PlayerAction {

	public Reward giftType;
	public String toIds[];
	public long requestId;
	public int status;
	public Notification parentMessage;	
	public int returnable;

	/**
	 * Gift type
	 */
	public Reward getGiftType() {
		return giftType;
	}	
	
	/**
	 * Array of receiver IDs
	 */
	public String[] getIds() {
		return toIds;
	}
		
	/**
	 * Gift request status
	 */
	public int getStatus() {
		return status;
	}	
}
