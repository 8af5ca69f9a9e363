/*
 * Contract for a registry that fans ServerEvents out to MessageListenerIF instances.
 */
package rs.dorbevia.mindster.android.communication;

import rs.selvavik.communication.message.ServerEvent;

public interface MessageDispatcherIF {

    public void registerListener(MessageListenerIF mlif);
    public  void unregisterListener(MessageListenerIF mlif);
    public void unregisterAllListener();
    public void dispatchMassage(ServerEvent event);

}
