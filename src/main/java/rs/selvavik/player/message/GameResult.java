/*
 * Records one played game by id, a status code and a deleted flag; setDeleted only ever sets the
 * flag to true.
 */
package rs.selvavik.player.message;

public class GameResult {

	public int status; // -2 := casual, -1:= lost, >0 := won(score)
	public long gameId;
	public boolean deleted;
	
	public GameResult() { }
	
	public GameResult(int status, long gameId, boolean deleted) 
	{	
		this.status = status;
		this.gameId = gameId;		
		this.deleted = deleted;
	}
	
	public void setDeleted() {
		 deleted = true;
	}	
	
	
}
