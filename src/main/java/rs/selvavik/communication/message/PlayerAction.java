package rs.selvavik.communication.message;

/**
 * Message sent by the client to the server.
 */
public abstract class PlayerAction extends Message {
}
