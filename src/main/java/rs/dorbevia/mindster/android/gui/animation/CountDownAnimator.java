/*
 * Time-based countdown driven by a Timer the caller supplies. onStart fixes an absolute stop time
 * and schedules a task every interval milliseconds; each task posts to the main thread, where it
 * either ends the animator once the stop time is reached or calls onTick with the milliseconds
 * left. onEnd and onCancel cancel the task and null it, which also makes runnables already posted
 * return without acting.
 */
package rs.dorbevia.mindster.android.gui.animation;

import android.os.Handler;
import android.os.Looper;

import java.util.Timer;
import java.util.TimerTask;

public abstract class CountDownAnimator extends AbstractAnimator {
	
	protected Timer timer;
	protected long timeToStop;
	protected TimerTask timerTask;
	protected long duration;
	protected long interval;
	
	
	public CountDownAnimator(Timer timer, long duration, long interval) {
		this.timer = timer;
		this.duration = duration;
		this.interval = interval;
	}

	
	@Override
	public void onStart() {
		
		// scheduleAtFixedRate rejects a period of zero or less, so such an interval ends the
		// animator at once instead.
		if (interval <= 0) {
			//finish
			end();
			return;
		}
		
		timeToStop = System.currentTimeMillis() + duration;
		
		//setup timer
		timerTask = new TimerTask() {
			@Override
			public void run() {
				// post a runnable to the handler	
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						
						if (timerTask == null) {
							//canceled
							return;
						}
						
						long current = System.currentTimeMillis();
						
						if (current >= timeToStop) {
							end();
						} else {
							onTick(timeToStop - current);
						}
						
					}
				});
			}
		};
		
		// An initial delay of 0 gives the first tick right away; for example, duration 3000 and
		// interval 1000 give onTick with about 3000, 2000 and 1000 ms left, then end.
		timer.scheduleAtFixedRate(timerTask, 0, interval);
	}



	@Override
	public void onEnd() {
		if (timerTask != null) {
			timerTask.cancel();
		}
		timerTask = null;
	}


	@Override
	public void onCancel(int cancalType) {
		if (timerTask != null) {
			timerTask.cancel();
		}
		timerTask = null;
	}


	public abstract void onTick(long timeLeft);
	

	@Override
	public long getDuration() {
		return duration;
	}


	@Override
	public void setDuration(long duration) {
		this.duration = duration;
	}

}
