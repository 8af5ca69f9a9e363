/*
 * Forwards timeout to onTimeout until cancel is called; after that, timeouts are silently ignored.
 */
package rs.dorbevia.mindster.android;

public abstract class TimeoutHandlerIF 
{
	private boolean active = true;
		
	public void timeout()
	{
		if (!active)
			return;
		
		onTimeout();
	}
	
	public void cancel()
	{
		active = false;
		onCancel();
	}
	
	public void onCancel()
	{
	}
	
	public abstract void onTimeout();
}
