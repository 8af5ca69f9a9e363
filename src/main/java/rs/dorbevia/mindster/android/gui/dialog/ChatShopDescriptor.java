/*
 * Holds two drawable resource ids and an integer price, which are set once in the constructor and
 * exposed only through getters.
 */
package rs.dorbevia.mindster.android.gui.dialog;

public class ChatShopDescriptor {

	private int imageRes, textImageRes, price;

	public ChatShopDescriptor(int imageRes, int textImageRes, int price) {
		this.imageRes = imageRes;
		this.textImageRes = textImageRes;
		this.price = price;
	}

	public int getImageRes() {
		return imageRes;
	}

	public int getTextImageRes() {
		return textImageRes;
	}
	
	public int getPrice() {
		return price;
	}
}
