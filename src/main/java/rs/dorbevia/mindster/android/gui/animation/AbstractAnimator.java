/*
 * Base state machine for the animations. play resets the flags, tells listeners about the start
 * and calls the subclass's onStart, and the subclass later calls end, which notifies listeners
 * once and then calls onEnd. cancel stops an unfinished animator through onCancel and, depending
 * on the cancel type, reports it to listeners as ended. Only connection listeners may be added
 * while playing, and reset removes them again.
 */
package rs.dorbevia.mindster.android.gui.animation;

import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

import java.util.ArrayList;

public abstract class AbstractAnimator {

	/**
	 * With END_ALL_ANIMATIONS, cancel reports the end to listeners even if the animator had not
	 * started playing.
	 */
	public static int END_ALL_ANIMATIONS = 1;
	/** will end animations that is played (not those scheduled) */ 
	public static int END_PLAYING_ANIMATIONS = 0;
	


	protected ArrayList<AnimationListener> listeners = new ArrayList<AnimationListener>();
	protected boolean canceled = false;
	protected boolean playing = false;
	protected boolean finished = false;
	/**
	 * When set, play skips onStart and calls end at once, so listeners see a start followed
	 * directly by an end while the subclass does no work.
	 */
	protected boolean playEffective = false;
	protected String name;



	public boolean isPlaying() {
		return playing;
	}
	
	
	public boolean isFinished() {
		return finished;
	}


	public void setPlayEffective(boolean isPlayEffective) {
		playEffective = isPlayEffective;
	}
	
	
	public abstract long getDuration();
	

	public void play() {
		canceled = false;
		finished = false;
		playing = true;
		for (AnimationListener al : listeners) {
			al.onAnimationStart(null);
		}

		if (playEffective) {
			end();
		} else {
			onStart();
		}				
	}


	/**
	 * call when animation should end
	 */
	protected final void end() {
		// A second call to end returns here, so listeners and onEnd run only once per play.
		if (finished) {
			return;
		}
		finished = true;
		playing = false;
		
		//listeners
		for (AnimationListener al : listeners) {
			al.onAnimationEnd(null);
		}
		onEnd();
	}


	/**
	 * Disable all updating
	 * It will not spawn another action and call onCancel
	 */
	public final void cancel(int cancalType) {

		// Cancelling a finished animator does nothing. END_PLAYING_ANIMATIONS notifies listeners
		// only when the animator was playing.
		if (finished) {
			return;
		}
		boolean wasPlaying = playing;
		canceled = true;
		playing = false;
		
		onCancel(cancalType);

		//listener
		for (AnimationListener al : listeners) {
			if ( (cancalType == END_PLAYING_ANIMATIONS && wasPlaying)
					|| cancalType == END_ALL_ANIMATIONS) {                                         //end all
				al.onAnimationEnd(null); 
			}
		}
		// Set last, so the listeners above still see finished as false; any later end or cancel
		// call then returns at once.
		finished = true;	
	}


	public void setName(String name) {
		this.name = name;
	}


	public AbstractAnimator addAnimationListener(AnimationListener listener) {
		// For example, adding a plain listener while playing is true throws, while any
		// ConnectionListener subclass is accepted.
		if (!playing || listener instanceof  ConnectionListener) {
			listeners.add(listener);
		} else {
			throw new RuntimeException("Not allowed adding listener during animation playing a:" + this.toString());
		}


		return this;
	}

	
	@Override
	public String toString() {
		
		if (name != null ) {
			return name;
		}
		
		return this.getClass().getSimpleName();	
	}
	
		

	protected abstract void onCancel(int cancalType);

	protected abstract void onEnd();

	protected abstract void onStart();


	protected void reset() {
		clearConnections(listeners);
	}
	
	
	protected static void clearConnections(ArrayList<AnimationListener> listeners) 
	{
		synchronized (listeners) {
			// Removing index i shifts the next element into i, so i is stepped back to check it;
			// connection listeners at indexes 0 and 1 are both removed.
			for (int i=0; i<listeners.size(); i++) {
				if (listeners.get(i) instanceof ConnectionListener) {
					listeners.remove(i);
					i--;
				}
			}
		}
	}


	protected abstract class ConnectionListener implements AnimationListener {

		@Override
		public final void onAnimationRepeat(Animation arg0) {
		}


		@Override
		abstract public void onAnimationEnd(Animation anim);


		@Override
		abstract public void onAnimationStart(Animation anim);
	}


	protected abstract class StartConnectionListener extends ConnectionListener {

		@Override
		public void onAnimationEnd(Animation anim)
		{
		}
	}
	

	protected abstract class EndConnectionListener extends ConnectionListener {

		@Override
		public void onAnimationStart(Animation anim)
		{
		}
	}


	public abstract void setDuration(long duration);
	
}
