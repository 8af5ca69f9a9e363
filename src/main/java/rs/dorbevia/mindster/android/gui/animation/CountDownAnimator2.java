/*
 * Counts callbacks instead of measuring time. A Timer it creates itself fires every interval
 * milliseconds, each firing is moved to the activity's UI thread, and there it calls onTick or,
 * once count ticks have run, calls end. onEnd and onCancel cancel that Timer.
 */
package rs.dorbevia.mindster.android.gui.animation;

import android.app.Activity;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Just like countDown but instead of time sets number of callbacks it should get
 */
public abstract class CountDownAnimator2 extends AbstractAnimator {
	

	protected Timer timer;
	protected int currentCount;
	protected int count;
	protected Activity activity;
	protected long duration;
	protected long interval;
	
	public CountDownAnimator2(int count, long interval, Activity activity) {
		this.timer = new Timer();
		this.currentCount = 0;
		
		// The duration is derived from the count and interval; for example, count 5 and interval
		// 200 give 1000.
		this.duration = interval * count;
		this.interval = interval;
		this.activity = activity;
		this.count = count;
	}

	
	@Override
	public void onStart() {
		
		timer.schedule(new TimerTask() {
			
			@Override
			public void run() {
				
				activity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						// Runnables already queued on the UI thread can still run after a cancel
						// or end; this check stops them from ticking or ending again.
						if (canceled || finished) {
							return;
						}
						
						// With count 3, the runs see currentCount 0, 1 and 2 and tick, and the
						// fourth run ends, about four intervals after start because the first
						// firing waits one interval.
						if (currentCount >= count) {
							end();
						} else {
							onTick();
						}
						
						currentCount++;
					}
				});
			}
		}, interval, interval);

	}

	
	
	@Override
	public void onEnd() {
		if (	timer!= null) {
			timer.cancel();
		}
	}



	@Override
	public void onCancel(int cancalType) {
		if (timer != null) {
			timer.cancel();
		}
	}



	public abstract void onTick();
	

	@Override
	public long getDuration() {
		return duration;
	}


	@Override
	public void setDuration(long duration) {
		// The interval stays, so the new duration sets the number of callbacks.
		this.count = (int) (duration / interval);
		this.duration = duration;
	}
}
