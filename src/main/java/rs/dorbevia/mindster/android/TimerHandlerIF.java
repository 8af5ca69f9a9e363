/*
 * Cancellable timeout handler that also receives countdown ticks through onTick.
 */
package rs.dorbevia.mindster.android;

public abstract class TimerHandlerIF extends TimeoutHandlerIF
{
	public abstract void onTick(long millisUntilFinished);
}
