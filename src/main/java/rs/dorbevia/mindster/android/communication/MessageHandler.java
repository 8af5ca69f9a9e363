/*
 * Callback for one event type; the protected constructor allows creation only through subclasses.
 */
package rs.dorbevia.mindster.android.communication;

public abstract class MessageHandler<T> {
	protected MessageHandler() {
		
	}
	public abstract void onMessage(T event);
}
