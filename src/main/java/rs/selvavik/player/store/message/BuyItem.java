package rs.selvavik.player.store.message;

import rs.selvavik.communication.message.PlayerAction;
import rs.selvavik.player.store.ItemDesc;

public class BuyItem extends PlayerAction {

	public ItemDesc item;
	/** Index of the offer in item.offers, which is also its id. */
	public int offerId;
	public boolean useTokens;

	public BuyItem() {
	}

	/**
	 * Nothing here checks that offerId is within item.offers, or that item is non-null.
	 */
	public BuyItem(ItemDesc item, int offerId, boolean useTokens) {
		this.item = item;
		this.offerId = offerId;
		this.useTokens = useTokens;
	}
}
