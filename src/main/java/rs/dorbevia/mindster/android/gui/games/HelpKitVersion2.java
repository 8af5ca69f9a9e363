/*
 * Shows a help-kit counter and a price image picked from seven drawables, and updates the counter
 * from server storage events. The constructors inflate the layout and look up the child views
 * before registering the message handler, so the handler always finds its views in place. Events
 * enter through pushEvent and are routed by the internal MessageListener to the StorageContent
 * handler, which rewrites the count. setAsListener hands the view to the player controller, and
 * setActive fades and disables the kit.
 */
package rs.dorbevia.mindster.android.gui.games;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import rs.dorbevia.mindster.android.BaseActivity;
import rs.dorbevia.mindster.android.R;
import rs.dorbevia.mindster.android.communication.MessageHandler;
import rs.dorbevia.mindster.android.communication.MessageListener;
import rs.dorbevia.mindster.android.communication.MessageListenerIF;
import rs.dorbevia.mindster.android.gui.widget.FontTextView;
import rs.selvavik.communication.message.ServerEvent;
import rs.selvavik.player.reward.message.Reward;
import rs.selvavik.player.store.Item;
import rs.selvavik.player.store.message.StorageContent;

public class HelpKitVersion2 extends RelativeLayout implements MessageListenerIF {

	private FontTextView totalCount;
	private ImageView priceCountImage;
	private View fadeView;
	private boolean isActive;

	/**
	 * Holds the handler table filled by buildHandlers; pushEvent forwards every event here for
	 * dispatch by its class.
	 */
	protected MessageListener listener = new MessageListener();

	/**
	 * Indexed by price minus one: price 1 shows help_kit_1 and price 7 shows help_kit_7.
	 */
	private static final int[] priceImageRes = { R.drawable.help_kit_1, R.drawable.help_kit_2, R.drawable.help_kit_3, R.drawable.help_kit_4,
			R.drawable.help_kit_5, R.drawable.help_kit_6, R.drawable.help_kit_7 };

	public HelpKitVersion2(Context context) {
		super(context);
		initialize();

		buildHandlers();
	}

	public HelpKitVersion2(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize();

		buildHandlers();
	}

	/**
	 * Subclasses may inflate another layout here, but it must still contain the three ids that
	 * initialize looks up.
	 */
	protected void inflateComponentResource() {
		inflate(getContext(), R.layout.help_kit_version_2, this);
	}

	private void initialize() {
		inflateComponentResource();

		totalCount = (FontTextView) findViewById(R.id.help_kit_total);
		priceCountImage = (ImageView) findViewById(R.id.help_kit_price_image);
		fadeView = findViewById(R.id.fade_view);

	}

	/**
	 * price follows the same 1-based rule as setPrice: price 3 selects help_kit_3.
	 */
	public void setInfo(String displayName, int price, int totalCount) {
		// Appending "" turns the int into text, so 12 shows "12"; passing the int alone to setText
		// would treat it as a string resource id.
		this.totalCount.setText(totalCount + "");
		priceCountImage.setImageResource(priceImageRes[price - 1]);
	}

	public void updateCount(int currentCount) {
		totalCount.setText(currentCount + "");
	}

	public void setPrice(int price) {
		// This is a price index, again 1-based and limited to 1..7.
		priceCountImage.setImageResource(priceImageRes[price - 1]);
	}

	public void setActive(boolean isActive) {
		this.isActive = isActive;

		// The fade overlay covers the kit while it is inactive and is hidden while it is active.
		fadeView.setVisibility(isActive ? INVISIBLE : VISIBLE);
		setEnabled(isActive);
	}

	public boolean isActive() {
		return isActive;
	}

	/**************************************************
	 * 
	 * 
	 * Message handling
	 * 
	 * 
	 **************************************************/

	protected final void registerHandler(Class< ? extends ServerEvent> messageClass, MessageHandler< ? > messageHandler) {
		listener.registerHandler(messageClass, messageHandler);
	}

	@Override
	public void pushEvent(ServerEvent serverEvent) {
		listener.pushEvent(serverEvent);
	}

	protected void buildHandlers() {
		registerHandler(StorageContent.class, new MessageHandler<StorageContent>() {

			@Override
			public void onMessage(StorageContent message) {
				// Every item is scanned, so if several match, the last match sets the count; if
				// none match, the count keeps its value.
				for (Item storageItem : message.storage) {
					// storage item with group 106000 and item 0 holds the help kit count
					if (storageItem.description.groupId == Reward.TypeHelpKit && storageItem.description.itemId == 0) {
						updateCount(storageItem.count);
					}
				}
			}
		});
	}

	/**
	 * Registers this view with the player controller as a MessageListenerIF, so the events it
	 * delivers arrive through pushEvent.
	 */
	public void setAsListener(BaseActivity activity) {
		activity.getApp().getPlayerController().registerListener(this);
	}

}
