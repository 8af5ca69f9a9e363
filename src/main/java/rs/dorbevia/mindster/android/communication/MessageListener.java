/*
 * Routes each ServerEvent to at most one handler, chosen by the event's exact runtime class.
 * Handlers are registered once per class. Events without a handler are ignored.
 */
package rs.dorbevia.mindster.android.communication;

import java.util.Hashtable;

import rs.selvavik.communication.message.ServerEvent;

public class MessageListener implements MessageListenerIF {
	/**
	 * Hashtable rejects null keys and values, so registering a null class or handler throws
	 * NullPointerException.
	 */
	protected Hashtable<Class<? extends ServerEvent>, MessageHandler<?>> handlers;

	public MessageListener() {
		handlers = new Hashtable<Class<? extends ServerEvent>, MessageHandler<?>>();
	}

	public final void registerHandler(Class<? extends ServerEvent> eventClass, MessageHandler<?> handler) {
		// At most one handler per event class; a second registration throws instead of replacing
		// the first.
		if (handlers.containsKey(eventClass)) {
			throw new IllegalArgumentException("Handler for the message " + eventClass
					+ "is already registerd");
		}
		handlers.put(eventClass, handler);
	}
	
	protected MessageHandler<?> loadHandler(ServerEvent event) {
		// Exact-class lookup: a subclass of a registered event class finds no handler.
		return handlers.get(event.getClass());
	}
	

	@Override
	public void pushEvent(ServerEvent event) {
		MessageHandler<?> mh = loadHandler(event);
		if (mh == null) {
			return;
		}

		@SuppressWarnings("unchecked")
		MessageHandler<ServerEvent> mhs = (MessageHandler<ServerEvent>) mh;
		mhs.onMessage(event);
	}
	
	/**
	 * Removes every handler; later events are ignored until handlers are registered again.
	 */
	public void clearHandlers() {
		handlers.clear();
	}
}
