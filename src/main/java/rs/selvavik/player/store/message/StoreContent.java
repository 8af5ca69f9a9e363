/*
 * A ServerEvent carrying a list of ItemDesc. The no-argument constructor leaves the list null, and
 * the other stores the given list as is.
 */
package rs.selvavik.player.store.message;

import java.util.ArrayList;
import rs.selvavik.communication.message.ServerEvent;
import rs.selvavik.player.store.ItemDesc;

/**
 * The items a player can buy.
 */
public class StoreContent extends ServerEvent {

	public ArrayList<ItemDesc> store;

	public StoreContent() {
	}

	public StoreContent(ArrayList<ItemDesc> store) {
		this.store = store;
	}
}
