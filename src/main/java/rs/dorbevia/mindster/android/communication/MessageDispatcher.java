/*
 * Keeps a list of listeners and pushes each event to all of them in registration order. The
 * concurrent queue lets listeners be added or removed from other threads while a dispatch is
 * running.
 */
package rs.dorbevia.mindster.android.communication;

import java.util.concurrent.ConcurrentLinkedQueue;

import rs.selvavik.communication.message.ServerEvent;

public class MessageDispatcher {
	/**
	 * Iteration over this queue is weakly consistent. A listener added or removed during dispatch
	 * may or may not get the current event, and no ConcurrentModificationException is thrown.
	 */
	protected ConcurrentLinkedQueue<MessageListenerIF> listeners;
	
	public MessageDispatcher() {
		listeners = new ConcurrentLinkedQueue<MessageListenerIF>();
	}
	
	public final void registerListener(MessageListenerIF mlif) {
		// Duplicates are kept, so a listener registered twice gets each event twice;
		// unregisterListener removes one occurrence.
		listeners.add(mlif);
	}

	public final void unregisterListener(MessageListenerIF mlif) {
		listeners.remove(mlif);
	}

	public final void unregisterAllListener() {
		listeners.clear();
	}
	
	public final boolean isRegistered(MessageListenerIF mlif) {
		return listeners.contains(mlif);
	}
	
	/**
	 * Listeners are called in sequence on the caller's thread; an exception from one stops the
	 * loop and propagates.
	 */
	protected void dispatchMassage(ServerEvent event) {
		for (MessageListenerIF mlif: listeners) {
			mlif.pushEvent(event);
		}
	}
	
}
