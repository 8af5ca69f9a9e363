/*
 * PlayerInfo event for a starting game sequence: the full constructor copies a player through
 * populateWith, then adds turn order and game type.
 */
package rs.selvavik.player.message;

public class GameSequenceStarted extends PlayerInfo {

	public static final int FRIEND_GAME = 0;
	public static final int RANDOM_GAME = 1;
	public static final int GAMBLING_GAME = 2;
	
	
	/**
	 * Boxed, so it stays null under the empty constructor.
	 */
	public Boolean isPlayingFirst;
	public int gameType;
	
	public GameSequenceStarted() { }

	
	public GameSequenceStarted(boolean isPlayingFirst, int gameType, PlayerInfo pInfo) {		
		populateWith(pInfo);
		this.isPlayingFirst = isPlayingFirst;
		this.gameType = gameType;		
	}	
	
}
