/*
 * Holds one friend entry for a list. A (name, fbId) entry offers Invite and has an id of -1, while
 * an entry built from a PlayerInfo offers Play and carries the player's numeric id.
 */
package rs.dorbevia.mindster.android.facebook;

import rs.selvavik.player.message.PlayerInfo;

public class FriendInfo {
	
	public static int ActionInvite = 1;
	public static int ActionPlay = 2;

	private String name;
	private String fbId;
	private int action = ActionInvite;
	private long id = -1;
	
	public FriendInfo(String name, String fbId) {
		this.name = name;
		this.fbId = fbId;
	}
	
	public FriendInfo(PlayerInfo playerInfo) {
		this.name = playerInfo.name;
		this.fbId = playerInfo.facebookIdString;
		this.action = ActionPlay;
		this.id = playerInfo.id;
	}
	
	public String getName() {
		return name;
	}
	
	public String getFbId() {
		return fbId;
	}
	
	public long getId() {
		return id;
	}
	
	public int getAction() {
		return action;
	}
}
