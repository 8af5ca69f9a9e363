/*
 * Single callback that receives ServerEvents; MessageListener and Controller implement it.
 */
package rs.dorbevia.mindster.android.communication;

import rs.selvavik.communication.message.ServerEvent;

public interface MessageListenerIF {
	void pushEvent(ServerEvent ev);
}
