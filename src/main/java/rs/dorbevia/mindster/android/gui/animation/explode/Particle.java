/*
 * One fragment of an explosion: a bitmap thrown from a point at a random angle and speed under
 * gravity. Each draw computes its projectile position for the elapsed time, converts it to pixels
 * and marks the particle dead once it leaves the canvas.
 */
package rs.dorbevia.mindster.android.gui.animation.explode;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Random;

public class Particle {

	public static final int STATE_ALIVE = 0x0;
	public static final int STATE_DEAD = 0x1;
	
	private static Random random = new Random();
	/**
	 * One Paint is shared by all particles, so its alpha is set right before each draw.
	 */
	private static Paint paint = new Paint();
	
	private int state = STATE_ALIVE;
	
	private Bitmap image;
	
	//time in sec
	//position in px
	//angle in rad
	//speed in m/s 
	private int[] initPosition;
	private double angle;
	private double speed;
	private double gravity;
	private double resol;
	private int[] currentPosition;
	
	public Particle(Bitmap image, int[] initPosision, double[] angleInterval, double[] speedInterval, 
			double gravity, double resol) {
		
		this.initPosition = new int[] {initPosision[0], initPosision[1]};
		// Stores the top-left corner so the bitmap is centred on the start point.
		this.initPosition[0] -= image.getWidth()/2;
		this.initPosition[1] -= image.getHeight()/2;
			
		this.currentPosition = new int[] {initPosision[0], initPosision[1]};
		
		this.angle = random.nextDouble() * (angleInterval[1] - angleInterval[0]) + angleInterval[0];
		this.speed = random.nextDouble() * (speedInterval[1] - speedInterval[0]) + speedInterval[0];
		this.gravity = gravity;
		this.image = image;
		
		this.resol = resol;
	}
	
	
	public boolean isAlive() {
		return this.state == STATE_ALIVE;
	}
	
	public boolean isDead() {
		return this.state == STATE_DEAD;
	}
	
	private double calculateX(double t) {
		return this.speed*Math.cos(this.angle)*t;
	}
	
	private double calculateY(double t) {
		double t2 = t*t;
		// E.g. speed 2 at angle π/2 with gravity 3: at 0.5 s y = 1 - 0.375 = 0.625, which with
		// resolution 480 is 300 px above the start.
		return this.speed*Math.sin(this.angle)*t - (this.gravity*t2)/2D;
	}

	private int calculatePx(double m) {
		return (int) Math.round(m * this.resol);
	}
	
	public void draw(Canvas canvas, double elapsedTime, int alpha) {
		if(this.isDead())
			return;
		
		this.currentPosition[0] = this.initPosition[0] + this.calculatePx(this.calculateX(this.timeInSec(elapsedTime)));
		// Subtracted because canvas y grows downward while the physics y points up.
		this.currentPosition[1] = this.initPosition[1] - this.calculatePx(this.calculateY(this.timeInSec(elapsedTime)));
		
		// Dead only when the bitmap lies wholly past an edge; it is still drawn this once.
		if(this.currentPosition[0] + this.image.getWidth() < 0 || this.currentPosition[1] + this.image.getHeight() < 0 ||
				this.currentPosition[0] > canvas.getWidth() || this.currentPosition[1] > canvas.getHeight())
			this.state = STATE_DEAD;
		
		paint.setAlpha(alpha);
		try {
			canvas.drawBitmap(this.image, this.currentPosition[0], 
					this.currentPosition[1], paint);
		} catch(Exception e) {}
	}
	
	private double timeInSec(double t) {
		return t/1000D;
	}
}
