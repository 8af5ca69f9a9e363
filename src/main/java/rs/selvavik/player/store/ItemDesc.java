/*
 * Store description of one item: IDs, limits, purchase type, base cost and a list of offers.
 * getOffer finds an offer by ID and falls back to a one-unit offer at the base cost whenever none
 * matches, so it never returns null.
 */
package rs.selvavik.player.store;

import java.util.ArrayList;

public class ItemDesc
{
	public int groupId;
	public int itemId;
	public long clusterId;
	public int countMax;
	public int purchaseType = 0;	
	public int available;
	public int inStock;
	public int cost;
	
	public final static int GoldenOnlyPurchase = 1;
	
	public ArrayList< Offer > offers = new ArrayList< Offer >();
	
	public ItemDesc()
	{		
	}
	
	public ItemDesc( int groupId, int itemId )
	{
		this.groupId = groupId;
		this.itemId = itemId;
	}
	
	public Offer getOffer( int offerId )
	{	
		// -1 means no specific offer: use the item's base cost
		if ( offerId == -1 )
		{
			// Fallback offer: ID -1, count 1, no discount, the base cost, currency "T", not a best
			// buy.
			return new Offer( -1, 1, 0, cost, "T", false );
		}
		
		// Linear scan that returns the first offer with a matching ID; duplicate IDs after it are
		// never reached.
		for ( int i=0; i < offers.size(); i++ )			
		{
			if( offers.get(i).id == offerId )
				return offers.get( i );
		}
		
		// An unknown ID gets the same fallback offer as -1.
		return new Offer( -1, 1, 0, cost, "T", false );
	}
}
