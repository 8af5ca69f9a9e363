/*
 * Holds the signed-in user's data for the session: own PlayerInfo, friend ids, Facebook friend
 * list and numeric id. reset drops the friend data but keeps the info and id.
 */
package rs.dorbevia.mindster.android;

import java.util.ArrayList;

import rs.selvavik.player.message.PlayerInfo;

public class SessionUser {
	
	private PlayerInfo info;
	private ArrayList<String> friendsIds;
	private ArrayList<PlayerInfo> facebookFriends;
	private long id;
	
	public PlayerInfo getInfo() {
		return info;
	}

	public void setInfo(PlayerInfo info) {
		this.info = info;
	}
	
	public void setFacebookFriends(ArrayList<PlayerInfo> friends) {
		facebookFriends = friends;
	}
	
	public ArrayList<PlayerInfo> getFacebookFriends() {
		return facebookFriends;
	}
	
	/**
	 * Reports only whether the Facebook friend list is set; friend ids are tracked separately.
	 */
	public boolean hasFriendsLoaded() {
		return facebookFriends != null;
	}
	
	public void setFriendIds(ArrayList<String> ids) {
		friendsIds = ids;
	}
	
	public ArrayList<String> getFriendIds() {
		return friendsIds;
	}

	/**
	 * Compares with the id given to setId; it is 0 until then.
	 */
	public boolean isMe(long id) {
		return (id == this.id);
	}
	
	public String getName() {
		return this.info.getName();
	}
	
	public String getFBImage() {
		return null;
	}
	
	public void reset() {
		friendsIds = null;
		facebookFriends = null;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}
	
}
