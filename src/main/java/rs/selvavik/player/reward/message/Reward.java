/*
 * Describes a granted item by group ID, item ID and count, plus a source code, a description and
 * an extra userData value. Every constructor except the empty one funnels into the six-argument
 * constructor, which fills desc with "" and userData with -1 when the caller omits them. The
 * ResourceItem overloads copy the group and item IDs out of the given pair.
 */
package rs.selvavik.player.reward.message;

public class Reward
{
	/**
	 * The type numbers are final constants, while the source numbers below are mutable statics.
	 */
	public static final int TypeTokens = 100;
	public static final int TypeRatingPoints = 2;
	
	public static final int TypeBooster = 101000;
	public static final int TypeHelpKit = 106000;
	
	public static int SourceUndefined = 12;
	public static int SourceFriendGift = 1;
	public static int SourceFriendReferalGift = 2;
	public static int SourceDailyLogin = 3;
	public static int SourceAchievement = 0;
	public static int SourcePromotion = 10;
	public static int SourceLeague = 11;
	
	public int groupId;
	public int itemId;
	public int count;	
	public String desc;
	public int source;
	public int userData;
	
	public Reward()
	{
	}
	
	public Reward( int groupId, int itemId, int count, int source )
	{	
		// Delegates with an empty description and a userData of -1, e.g. (100, 0, 5, 3) gives 5 of
		// group 100, item 0, source 3.
		this( groupId , itemId, "", count, source, -1 );
	}
		
	public Reward( int groupId, int itemId, String desc, int count, int source, int userData )
	{
		this.groupId = groupId;
		this.itemId = itemId;
		this.desc = desc;
		this.count = count;
		this.source = source;
		this.userData = userData;
	}
	
	/**
	 * rewardType must not be null, since its getters are called before delegating.
	 */
	public Reward( ResourceItem rewardType, int count, int source )
	{
		this( rewardType.getGroupId(), 
				rewardType.getItemId(), 
				"", 
				count, 
				source, -1 );
	}
	
	public Reward( ResourceItem rewardType, int count, int source, int userData )
	{
		this( rewardType.getGroupId(), 
				rewardType.getItemId(), 
				"", 
				count, 
				source, userData );
	}	
	
	/**
	 * Only overload taking both a description and a ResourceItem; it copies the pair's IDs.
	 */
	public Reward( ResourceItem rewardType, String desc, int count, int source, int userData )
	{
		this( rewardType.getGroupId(), 
				rewardType.getItemId(), 
				desc, 
				count, 
				source, userData );
	}	
	
	
	public int getCount() {
		return count;
	}

	/**
	 * Item data 
	 */
	public int getGroupId() {
		return groupId;
	}	

	/**
	 * Item data 
	 */
	public int getItemId() {
		return itemId;
	}	

	public void setCount( int count )
	{
		this.count = count;
	}

	public void setGroupId( int groupId )
	{
		this.groupId = groupId;
	}	

	public void setItemId( int itemId )
	{
		this.itemId = itemId;
	}	
}
