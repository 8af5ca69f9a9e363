/*
 * Base class for feature controllers. Incoming ServerEvents go through pushEvent, first to this
 * controller's own per-class handlers and then to every externally registered listener. Outgoing
 * PlayerActions are stamped with the controller id and handed to the transporter. Subclasses
 * register their handlers in buildController, which runs inside the constructor.
 * setMessageTransporter must be called before sending; until then messages are logged as errors
 * and dropped.
 */
package rs.dorbevia.mindster.android.communication;

import android.util.Log;

import rs.dorbevia.mindster.android.ApplicationService;
import rs.dorbevia.mindster.android.MessageTransaporter;
import rs.selvavik.communication.message.PlayerAction;
import rs.selvavik.communication.message.ServerEvent;

public abstract class  Controller implements MessageListenerIF {
	protected MessageDispatcher dispatcher;
	protected MessageListener listener;
	protected String id;
	protected MessageTransaporter transporter;
	protected ApplicationService application;
	
	public Controller(String id) {
		// dispatcher holds outside listeners; listener holds this controller's own typed handlers.
		dispatcher = new MessageDispatcher();
		listener = new MessageListener();
		this.id = id;
		// Runs before any subclass constructor body or field initializer. Subclass fields read
		// here are still null or zero, so handlers should not depend on them.
		buildController();
	}
	
	public abstract void  buildController();
	
	public void finalizeController() {
		
	}
	
	public final void registerListener(MessageListenerIF mlif) {
		dispatcher.registerListener(mlif);
	}

	public final void unregisterListener(MessageListenerIF mlif) {
		dispatcher.unregisterListener(mlif);
	}

	public final boolean isRegisteredListener(MessageListenerIF mlif) {
		return dispatcher.isRegistered(mlif);
	}
	
	public void setMessageTransporter(MessageTransaporter transporter) {
		this.transporter = transporter;
	}
	
	public String getId() {
		return id;
	}
	
	public final void sendMessage(PlayerAction msg) {
		// The id is stamped even when the message is then dropped for lack of a transporter.
		msg.setControllerId(id);
		if(transporter == null) {
			Log.e("Controller", "message transporter is not configures for controller:"+getClass().getCanonicalName());
			return;
		}
		transporter.sendMessageFromClientToServer(msg);
	};
	
	/**
	 * Throws IllegalArgumentException if a handler is already registered for eventClass.
	 */
	protected final void registerHandler(Class<? extends ServerEvent> eventClass, MessageHandler<?> handler) {
		listener.registerHandler(eventClass, handler);
	}
	
	public void setApplicationService(ApplicationService app) {
		application = app;
	}
	
	protected ApplicationService getApp() {
		return application;
	}
	
	/**
	 * Own handlers run before outside listeners see the event. An exception from any of them is
	 * logged, and the listeners after it miss this event.
	 */
	public void pushEvent(ServerEvent event) {		
		try {
			listener.pushEvent(event);
			this.dispatcher.dispatchMassage(event);
		} catch(Exception e) {
			Log.e("Controller", "error sending message to server", e);
		}		
	};
}
