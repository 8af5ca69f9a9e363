/*
 * Immutable pair of a group ID and an item ID, used to name a kind of resource when building a
 * Reward.
 */
package rs.selvavik.player.reward.message;

public class ResourceItem
{
	private int groupId;
	private int itemId;
	
	public ResourceItem( int groupId, int itemId )
	{
		this.groupId = groupId;
		this.itemId = itemId;
	}
	
	public int getGroupId()
	{
		return groupId;
	}
	
	public int getItemId()
	{
		return itemId;
	}
}
