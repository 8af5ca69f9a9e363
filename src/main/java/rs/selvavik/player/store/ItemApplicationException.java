/*
 * Checked exception raised when an item operation cannot be applied, as when Item.spend would make
 * the stock negative.
 */
package rs.selvavik.player.store;

public class ItemApplicationException
	extends Exception
{
	public ItemApplicationException()
	{
	}

	public ItemApplicationException( Exception ex )
	{
		super( ex );
	}
	
	public ItemApplicationException( String message )
	{
		super( message );
	}
}
