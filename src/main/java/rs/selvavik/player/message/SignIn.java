/*
 * Player action sent at sign-in, carrying identity, device, network, referral and platform details
 * as public fields with getters and a few setters. Several string getters turn the literal text
 * "null" into a real null, so callers can treat a missing value and the word "null" alike. The
 * static type, platform and source numbers are plain mutable ints, not final constants.
 */
package rs.selvavik.player.message;

import java.util.ArrayList;

import rs.selvavik.communication.message.PlayerAction;

public class SignIn extends PlayerAction {

	/**
	 * Not final, so any code can reassign these shared values at runtime.
	 */
	public static int TypeGuest = 1;
	public static int TypeFacebook = 0;
	public static int PlatformDesktop = 0;
	public static int PlatformAndroid = 1;
	public static int SourceAndroid = 10;

	/**
	 * Defaults to the text "0" rather than null when no ID is given.
	 */
	public String playerFacebookId = "0";
	public String name;
	public int clientVersion;
	public String thirdPartyId;
	public String machineId;
	public String clientIP;
	public int timeZone = 0;
	/**
	 * These counters default to -1 when left unset, unlike timeZone, which defaults to 0.
	 */
	public int totalFriendsCount = -1;
	public int playingFriendsCount = -1;
	public int gender = -1;
	public int platformType;
	public String country;
	public String guestId;
	public String smSt1;	
	public String smSt2;	
	public String ref;
	public String refren;
	public String mcc;
	public String mnc;
	public String mail;
	public int source;
	public String fbSource;
	public int userType;
	public String nameShort;
	public String accessKey;
	public ArrayList< Device > devices;
	public String referral;
	public String requestIds;

	public SignIn()
	{
	}
	
	/**
	 * The numeric ID is stored as its decimal text through string concatenation, e.g. 12345L
	 * becomes "12345".
	 */
	public SignIn(long facebookId, String name, String thirdPartyId )
	{
		this.playerFacebookId = ""+facebookId;
		this.name = name;
		this.thirdPartyId = thirdPartyId;
	}	

	public SignIn(String playerFacebookId, String name, String thirdPartyId )
	{
		this.playerFacebookId = playerFacebookId;
		this.name = name;
		this.thirdPartyId = thirdPartyId;
	}
	

	/**
	 * Client IP address.
	 */
	public String getClientIP() {
		return clientIP;
	}
	
	public int getClientVersion() {
		return clientVersion;
	}	

	/**
	 * Country code
	 */
	public String getCountry() {
		return country;
	}

	public ArrayList<Device> getDevices() {
		return devices;
	}

	public String getFacebookId() {
		return playerFacebookId;
	}

	/**
	 * Returns null both when fbSource is null and when it holds the text "null"; any other value,
	 * e.g. "ads", is returned as is.
	 */
	public String getFbSource() {
		if (fbSource != null)
			if (fbSource.equals("null"))
				return null;
		return fbSource;
	}
	
	/**
	 * Player gender.
	 */
	public int getGender() {
		return gender;
	}

	/**
	 * Guest ID
	 */
	public String getGuestId() {
		return guestId;
	}
	
	public String getMCC() {
		return mcc;
	}
	
	public String getMNC() {
		return mnc;
	}	

	/**
	 * Mobile machine ID
	 */
	public String getMachineId() {
		return machineId;
	}

	/**
	 * Mobile machine ID
	 */
	public String getMachineid() {
		return machineId;
	}
	
	public String getMail() {
		return mail;
	}	

	/**
	 * Player name.
	 */
	public String getName() {
		return name;
	}

	public String getNameShort() {
		return nameShort;
	}

	/**
	 * Number of friends playing
	 */
	public int getPlayingFriendsCount() {
		return playingFriendsCount;
	}

	/**
	 * Same "null" text to null mapping as getFbSource.
	 */
	public String getRef() {
		if (ref != null)
			if (ref.equals("null"))
				return null;
		return ref;
	}

	public String getReferral() {
		return referral;
	}

	/**
	 * Same "null" text to null mapping as getFbSource.
	 */
	public String getRefren() {
		if (refren != null)
			if (refren.equals("null"))
				return null;
		return refren;
	}

	/**
	 * Same "null" text to null mapping as getFbSource.
	 */
	public String getRequestIds() {
		if (requestIds != null)
			if (requestIds.equals("null"))
				return null;
		return requestIds;
	}

	/**
	 * Same "null" text to null mapping as getFbSource.
	 */
	public String getSmSt1() {
		if (smSt1 != null)
			if (smSt1.equals("null"))
				return null;
		return smSt1;
	}

	/**
	 * Same "null" text to null mapping as getFbSource.
	 */
	public String getSmSt2() {
		if (smSt2 != null)
			if (smSt2.equals("null"))
				return null;
		return smSt2;
	}

	public int getSource() {
		return source;
	}

	/**
	 * Third party ID.
	 */
	public String getThirdPartyId() {
		return thirdPartyId;
	}

	/**
	 * Time zone.
	 */
	public int getTimeZone() {
		return timeZone;
	}

	/**
	 * Total number of friends
	 */
	public int getTotalFriendsCount() {
		return totalFriendsCount;
	}

	/**
	 * User type.
	 */
	public int getType() {
		// Returns userType, not platformType.
		return userType;
	}
	
	public void setClientIP( String clientIP )
	{
		this.clientIP = clientIP;
	}
	
	public void setClientVersion( int clientVersion )
	{
		this.clientVersion = clientVersion;
	}	

	/**
	 * Country code
	 */
	public void setCountry( String country )
	{
		this.country = country;
	}
	
	public void setMCC( String mcc )
	{
		this.mcc = mcc;
	}

	public void setMNC( String mnc )
	{
		this.mnc = mnc;
	}

	/**
	 * Mobile machine ID
	 */
	public void setMachineId( String machineId )
	{
		this.machineId = machineId;
	}		
	
	public void setMail( String mail )
	{
		this.mail = mail;
	}	

}
