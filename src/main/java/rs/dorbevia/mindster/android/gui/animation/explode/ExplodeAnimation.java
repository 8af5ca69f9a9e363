/*
 * Particle explosion drawn on a SurfaceHolder. On start it creates particleCount particles that
 * share one bitmap, start point, angle and speed ranges and gravity. It then registers with the
 * shared ExplosionThread, which draws it each frame and calls animationEnd once it is over. Alpha
 * stays full for the first third of the duration, then fades to zero.
 */
package rs.dorbevia.mindster.android.gui.animation.explode;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.animation.Interpolator;

import rs.dorbevia.mindster.android.gui.animation.AbstractAnimator;

public class ExplodeAnimation extends AbstractAnimator {

	protected Particle[] particles;	
	/**
	 * Angles in radians; the default range from 1.5π down to -0.5π covers a full circle.
	 */
	protected double[] angleInterval = new double[] {Math.PI*1.5D, -Math.PI*0.5D};
	protected double[] speedInterval = new double[] {0.5D, 2.5D};
	/**
	 * Pixels per physics unit, handed to each Particle; the constructor replaces it with the
	 * surface width.
	 */
	protected int resolution = 480; 
	protected int particleCount = 200;
	protected double gravity = 3D;
	protected int[] initPosition = new int[] {100, 100};
	protected Interpolator alfaInterpolator = null;
	protected long duration = 1000;
	protected SurfaceHolder paintSurface;
	protected Bitmap image;
	
	public ExplodeAnimation(SurfaceHolder holder, Bitmap image) {
		this.paintSurface = holder;
		this.resolution = holder.getSurfaceFrame().width();
		this.image = image;
		
		this.alfaInterpolator = new AlphaInterpolator();
	}
	
	public ExplodeAnimation(SurfaceHolder holder, Bitmap image, int[] initPosition) {
		this(holder, image);
		this.initPosition = initPosition;
	}
	
	public void setImage(Bitmap image) {
		this.image = image;
	}
	
	public SurfaceHolder getPaintSurface() {
		return this.paintSurface;
	}


	public void setAlphaInterpolator(Interpolator alfaInterpolator) {
		this.alfaInterpolator = alfaInterpolator;
	}

	public int getCurrentAlfa(float time) {
		return Math.round(this.alfaInterpolator.getInterpolation(time));
		
	}
	
	public void setInitPosition(int[] initPosition) {
		this.initPosition = initPosition;
	}
	
	/**
	 * Writes into this instance's arrays, so only particles created at the next start use the new
	 * range.
	 */
	public void setAngleInterval(double min, double max) {
		this.angleInterval[0] = min;
		this.angleInterval[1] = max;
	}
	
	public void setSpeedInterval(double min, double max) {
		this.speedInterval[0] = min;
		this.speedInterval[1] = max;
	}
	
	public void setParticleCount(int particleCount) {
		this.particleCount = particleCount;
	}

	public void setGravity(double gravity) {
		this.gravity = gravity;
	}

	@Override
	protected void onStart() {
		// Particles are rebuilt on every start, so each play gets new random angles and speeds.
		this.particles = new Particle[this.particleCount];
		
		for(int i=0; i<this.particles.length; i++)
			this.particles[i] = new Particle(this.image, this.initPosition, this.angleInterval, this.speedInterval,
					this.gravity, this.resolution);
		
		ExplosionThread.instance().addAnimator(this);
	}

	@Override
	protected void onEnd() {
		ExplosionThread.instance().removeAnimator(this);
	}

	@Override
	protected void onCancel(int newState) {
		ExplosionThread.instance().cancelAnimator(this);
	}
	
	@Override
	public long getDuration() {
		return this.duration;
	}

	@Override
	public void setDuration(long d) {
		this.duration = d;
	}
	
	public void animationEnd() {
		// The drawing thread calls this, so end() is posted to the main thread.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			
			public void run() {
				ExplodeAnimation.this.end();
				
			}
		});
	}

	public void draw(Canvas canvas, double elapsedTime, int alpha) {
		for(int i=0; i<this.particles.length; i++)
			if(particles[i].isAlive())
				this.particles[i].draw(canvas, elapsedTime, alpha);
	}
	
	/**
	 * True while at least one particle is still on the canvas.
	 */
	public boolean isAlive() {
		for(Particle particle : particles)
			if(particle.isAlive())
				return true;
		
		return false;
	}
	
	public class AlphaInterpolator implements Interpolator {

		public float getInterpolation(float t) {
			long offset = getDuration()/3;
			long duration = getDuration();
			// E.g. duration 1000: offset 333, so alpha stays 255 until 333 ms; at 666 ms it is
			// (1000-666)*255/667 ≈ 127.7, and it reaches 0 at 1000 ms.
			return t < offset ? 255F : Math.max(0F, ((float)(duration - t))*255F/((float)(duration-offset)));
		}
		
	}
}
