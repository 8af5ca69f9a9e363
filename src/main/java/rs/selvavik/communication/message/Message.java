package rs.selvavik.communication.message;

/**
 * Base of every message exchanged between the client and the game server.
 */
public abstract class Message {

	/** Server to client: the recipient; client to server: the sender. */
	public long playerId;
	/** Routing key of the controller that sends or receives the message. */
	public String controllerId;

	/**
	 * These accessors wrap the public fields; setting a field directly has the same effect.
	 */
	public long getPlayerId() {
		return playerId;
	}

	public void setPlayerId(long playerId) {
		this.playerId = playerId;
	}

	public String getControllerId() {
		return controllerId;
	}

	public void setControllerId(String controllerId) {
		this.controllerId = controllerId;
	}
}
