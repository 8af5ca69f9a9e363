/*
 * Data record for one notification: numeric id, type and status codes, whether it may be returned,
 * sender and receiver ids kept as strings, text, an optional reward, a request id and a change
 * time. It holds no logic beyond two id getters.
 */
package rs.selvavik.player.message;

import rs.selvavik.player.reward.message.Reward;

public class Notification {

	public static int StatusNew = 0;
	public static int StatusRead = 1;
	public static int StatusAccepted = 2;
	public static int StatusSendBack = 3;
	/**
	 * Deleted sits at 100, apart from the consecutive codes 0 to 3.
	 */
	public static int StatusDeleted = 100;
	
	
	public static int TypeInfo = 1;
	public static int TypeTokens = 2;
	public static int TypeRank = 3;	
	public static int TypeUserGift = 4;
	public static int TypeUserInvite = 5;
	
	
	public static int ReturnAllowed = 1;
	public static int ReturnNotAllowed = 0;
	/**
	 * Same value 0 as ReturnNotAllowed; which meaning applies depends on the field being read.
	 */
	public static int RequestNotAvailable = 0;
	
	
	public static String SenderGame = "-1";
	/**
	 * Both special ids are the string "-1", while the id fields default to "0" under the empty
	 * constructor.
	 */
	public static String ReceiverBroadcast = "-1";
	
	
	
	public long id;			// notification id
	public int type;		// TypeInfo | TypeTokens | TypeRank | TypeUserGift | TypeUserInvite
	public int status;		// Status
	public int returnable;	// ReturnAllowed | ReturnNotAllowed
	
	public String senderIdString = "0";
	public String receiverIdString = "0";
	
	public String text;
	public Reward reward;
	public long requestId;
	
	public long dateChanged;

	
	// ================ boiler plate ===============================
	public Notification() {	}

	
	public Notification(long id, int type, int status, int returnable, String senderIdString, String receiverIdString,
			String text, Reward reward, long requestId, long dateChanged) {
		super();
		this.id = id;
		this.type = type;
		this.status = status;
		this.returnable = returnable;
		this.senderIdString = senderIdString;
		this.receiverIdString = receiverIdString;
		this.text = text;
		this.reward = reward;
		this.requestId = requestId;
		this.dateChanged = dateChanged;
	}


	public String getReceiverId() { return receiverIdString; };
	public String getSenderId() { return senderIdString; };

}
