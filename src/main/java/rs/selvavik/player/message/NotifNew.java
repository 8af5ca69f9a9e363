/*
 * Server event wrapping one notification; the empty constructor leaves the notification null.
 */
package rs.selvavik.player.message;

import rs.selvavik.communication.message.ServerEvent;

public class NotifNew extends ServerEvent  {

	public NotifNew() 
	{ }
	
	public NotifNew(Notification notification)
	{
		this.notification = notification;
	}
	
	public Notification notification;


}
