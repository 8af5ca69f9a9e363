/*
 * Creates a single shared instance on first use and fills it with a fixed list of four
 * descriptors. Each descriptor pairs a picture with a text image and costs 350.
 */
package rs.dorbevia.mindster.android.gui.dialog;

import java.util.ArrayList;

import rs.dorbevia.mindster.android.R;

public class ChatShopRegistry {
	
	private static ChatShopRegistry instance;
	
	private ArrayList<ChatShopDescriptor> descriptors;

	private ChatShopRegistry(){
		descriptors = new ArrayList<ChatShopDescriptor>();
		
		descriptors.add(
			new ChatShopDescriptor(
					R.drawable.shop_emoticons,
					R.drawable.outlined_text_emoticons,
					350));
		
		descriptors.add(
				new ChatShopDescriptor(
						R.drawable.shop_stickers,
						R.drawable.outlined_text_stickers,
						350));
		
		descriptors.add(
				new ChatShopDescriptor(
						R.drawable.shop_sound,
						R.drawable.outlined_text_love_effect,
						350));
		
		descriptors.add(
				new ChatShopDescriptor(
						R.drawable.shop_message,
						R.drawable.outlined_text_basic,
						350));
		
	}
	
	public static ChatShopRegistry instance(){
		if(instance == null){
			instance = new ChatShopRegistry();
		}
		return instance;
	}
	
	public int getSize(){
		return descriptors.size();
	}
	
	/**
	 * An index at or past the end is clamped to the last entry, so 7 returns entry 3. A negative
	 * index is not clamped and reaches ArrayList.get, which throws.
	 */
	public ChatShopDescriptor getDescriptor(int index){
		if(index >= descriptors.size())
			return descriptors.get(descriptors.size() - 1);
		return descriptors.get(index);
	}
}
