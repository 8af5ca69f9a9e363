/*
 * Plain data holder for a store offer: its ID, unit count, discount, cost, currency code and a
 * best-buy flag, all public and set by the constructor or directly.
 */
package rs.selvavik.player.store;

public class Offer
{
	public int id;
	public int count;
	public int disc;
	public double cost;
	public String currency;
	public boolean bestBuy;
	
	public Offer()
	{
	}
	
	public Offer( int id, int count, int disc, double cost, String currency, boolean bestBuy )
	{
		this.id = id;
		this.count = count;
		this.disc = disc;
		this.cost = cost;
		this.currency = currency;
		this.bestBuy = bestBuy;
	}
}
