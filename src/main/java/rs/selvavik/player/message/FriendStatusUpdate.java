package rs.selvavik.player.message;

/**
 * A friend's changed state.
 */
public class FriendStatusUpdate extends PlayerInfo {

	public FriendStatusUpdate() {
	}
}
