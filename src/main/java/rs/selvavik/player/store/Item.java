/*
 * Tracks a player's stock of one store item: count is how many remain and inUse how many are
 * currently in use. spend lowers the stock and refuses to go below zero, reFill raises it, and use
 * and release step the in-use counter up and down.
 */
package rs.selvavik.player.store;

public class Item
{
	public int count;
	public int inUse;
	public ItemDesc description;
	
	public Item()
	{		
	}
	
	public Item( ItemDesc description, int count )
	{
		this.description = description;
		this.count = count;
	}	
	
	public int available()
	{
		return count;
	}
	
	/**
	 * Reads through description, so an Item built with the no-argument constructor throws
	 * NullPointerException here until description is set.
	 */
	public int getItemGroup()
	{
		return description.groupId;
	}	
	
	public int getItemId()
	{
		return description.itemId;
	}	
	
	public int inUseCount()
	{
		return inUse;
	}
	
	public boolean isAvailable()
	{
		return count > 0;
	}	
	
	public boolean isInUse()
	{
		return inUse > 0;
	}
	
	public void reFill( int count )
	{
		this.count += count; 
	}
	
	public void release()
	{
		// Decrements with no lower bound check.
		inUse--;
	}	
	
	public void spend( int count )
		throws ItemApplicationException
	{		
		// Rejects overspending and leaves count unchanged, e.g. count 3 and spend 5 gives -2 and
		// throws, while spend 3 is allowed and leaves 0.
		if ( this.count - count < 0 )
			throw new ItemApplicationException();
		
		this.count -= count;		
	}
	
	public void use()
	{
		inUse++;
	}
	
}
