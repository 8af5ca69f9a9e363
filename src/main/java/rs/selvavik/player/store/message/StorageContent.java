/*
 * A ServerEvent carrying a list of Item. The no-argument constructor leaves the list null, and the
 * other stores the given list as is.
 */
package rs.selvavik.player.store.message;

import java.util.ArrayList;
import rs.selvavik.communication.message.ServerEvent;
import rs.selvavik.player.store.Item;

/**
 * The items a player owns.
 */
public class StorageContent extends ServerEvent {

	public ArrayList<Item> storage;

	public StorageContent() {
	}

	public StorageContent(ArrayList<Item> storage) {
		this.storage = storage;
	}
}
