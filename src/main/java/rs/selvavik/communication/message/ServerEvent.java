package rs.selvavik.communication.message;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Base class for server-sent messages. It adds a message id, the source player, a response timeout
 * and a delay to the inherited Message fields.
 */
public abstract class ServerEvent extends Message implements Cloneable {
	public static  Logger Log= Logger.getLogger("ServerEvent");

	public long messageId;
	public long sourcePlayerId;
	/**
	 * Stays -1 until setTimeout is called.
	 */
	public int timeoutForResponse=-1;
	public long delay;
	
	public long getDelay() {
		return delay;
	}

	public void setDelay(long delay) {
		this.delay = delay;
	}

	public int getTimeoutForResponse() {
		return timeoutForResponse;
	}

	public long getMessageId() {
		return messageId;
	}
	public void setMessageId(long messageId) {
		this.messageId = messageId;
	}
	
	public long getSourcePlayerId() {
		return sourcePlayerId;
	}
	
	/** Server event for source player */
	public  boolean isForMe() {
		// Compares the inherited playerId with the player the event originated from.
		return playerId==sourcePlayerId;
	}
	
	public void setSourcePlayer(long sourcePlayerId) {
		this.sourcePlayerId = sourcePlayerId;
	}
	
	public void setTimeout(int timeout) {
		this.timeoutForResponse = timeout;
	}

	/**
	 * Shallow copy through Object.clone, so fields holding references are shared with the
	 * original. If cloning throws, the error is logged and this same instance is returned instead
	 * of a copy.
	 */
	public ServerEvent clone() {
		try{
			return (ServerEvent)super.clone();
		}catch(CloneNotSupportedException e){
			Log.log(Level.SEVERE,"Server event cant be cloned",e);
		}
		return this;
	}

}
