/*
 * A single background thread that renders every running ExplodeAnimation about every 20 ms. The
 * thread starts with its first animation. Once the queue empties, the static instance is dropped
 * and the thread exits, so the next instance() call builds a new thread. Each animation is timed
 * from the moment it was added; one past its duration or without live particles is removed and
 * told to end.
 */
package rs.dorbevia.mindster.android.gui.animation.explode;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.SurfaceHolder;

import java.util.HashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

public class ExplosionThread extends Thread {

	private static double REFRESH_PERIOD = 20D;
	
	private static ExplosionThread instance;
	private ConcurrentLinkedQueue<ExplodeAnimation> animators;
	private HashMap<ExplodeAnimation, Long> startTime = new HashMap<ExplodeAnimation, Long>();
	private boolean running;
	private boolean exited;
	
	private ExplosionThread() {
		this.animators = new ConcurrentLinkedQueue<ExplodeAnimation>();
	}
	
	public static ExplosionThread instance() {
		if(instance == null)
			instance = new ExplosionThread();
		return instance;
	}
	
	public synchronized void addAnimator(ExplodeAnimation animator) {
		// A thread that has already run out of animations hands the new one to a fresh instance.
		if(this.exited) {
			instance().addAnimator(animator);
			return;
		}
		this.animators.add(animator);
		this.startTime.put(animator, System.currentTimeMillis());
		
		// A Thread can be started only once, so the running flag guards start().
		if(!this.running) {
			this.running = true;
			this.start();
		}
	}
	
	public synchronized void removeAnimator(ExplodeAnimation animator) {
		this.animators.remove(animator);
		this.startTime.remove(animator);
		if(this.animators.isEmpty())
			instance = null;
	}
	
	/**
	 * Removes the animation and wipes its surface with a CLEAR transfer mode so no stale frame
	 * stays visible.
	 */
	public synchronized void cancelAnimator(ExplodeAnimation animator) {
		this.removeAnimator(animator);
		SurfaceHolder holder = animator.getPaintSurface();
		Canvas c = holder.lockCanvas();
		if (c != null) {
			this.clearCanvas(c);
			holder.unlockCanvasAndPost(c);
		}
	}
	
	private void clearCanvas(Canvas canvas) {
		Paint p = new Paint();
		p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		canvas.drawRect(0F, 0F, canvas.getWidth(), canvas.getHeight(), p);
	}

	@Override
	public void run() {
		
		while(true) {
			// Each frame is drawn under the lock so add, remove and cancel never interleave with
			// it; sleeping outside the lock lets them run between frames.
			synchronized (this) {
				ExplodeAnimation toDraw = this.animators.peek();
				if(toDraw == null) {
					this.exited = true;
					return;
				}
				
				SurfaceHolder holder = toDraw.getPaintSurface();
				// Only the first animation's surface is locked; all animations draw onto it. While it
				// is unavailable nothing is drawn, but the animations still end on time.
				Canvas canvas = holder.lockCanvas();
				if(canvas != null)
					this.clearCanvas(canvas);
				
				for(ExplodeAnimation anim : this.animators) {
					// Each animation's time counts from when it was added.
					double elapsedTime = (double) (System.currentTimeMillis()-this.startTime.get(anim));
					
					// The extra period allows for one more frame; e.g. duration 1000 ends on the
					// first frame at or after 1020 ms.
					if(!anim.isAlive() || elapsedTime >= anim.getDuration() + REFRESH_PERIOD) {
						this.removeAnimator(anim);
						anim.animationEnd();
						continue;
					}
					
					if(canvas != null)
						anim.draw(canvas, elapsedTime, anim.getCurrentAlfa((float)elapsedTime));
				}
				
				if(canvas != null)
					holder.unlockCanvasAndPost(canvas);
			}
			
			
			try {
				// Interruptions are ignored; the loop stops only when no animations remain.
				Thread.sleep((int)REFRESH_PERIOD);
			} catch (InterruptedException e) {}
		}
	}
}
