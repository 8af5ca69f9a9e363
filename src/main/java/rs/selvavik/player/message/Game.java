/*
 * Pairs an int status, with Lose, Won and Empty as its named values, with a Date; getStatus
 * returns the status.
 */
package rs.selvavik.player.message;

import java.util.Date;

public class Game {

	public static final int Lose = 0;
	public static final int Won = 1;
	public static final int Empty = 2;

	public int status;
	public Date time;

	public Game(int status, Date time) {
		super();
		this.status = status;
		this.time = time;
	}

	public int getStatus() {
		return status;
	}

}
