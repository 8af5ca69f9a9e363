/*
 * Shows a shop dialog with three category icons (help, boosters, chat); help and boosters list
 * four token-priced offers, while chat shows a coming-soon panel instead. The constructor sizes
 * every view from the screen dimensions and then calls setActiveType, which the icon clicks also
 * call to swap the title, the offers and the count badges. Tapping an offer checks the gold-token
 * balance, sends a BuyItem message and runs a SequenceAnimator whose end listener updates the
 * header balance and closes the dialog. The seq and isAnimating fields keep that running purchase
 * visible to cancelPlayingAnimations and isAnimating.
 */
package rs.dorbevia.mindster.android.gui.dialog;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import rs.dorbevia.mindster.android.BaseActivity;
import rs.dorbevia.mindster.android.R;
import rs.dorbevia.mindster.android.gui.animation.EndAnimationListener;
import rs.dorbevia.mindster.android.gui.animation.SequenceAnimator;
import rs.dorbevia.mindster.android.gui.widget.FontTextView;
import rs.dorbevia.mindster.android.payment.GooglePayment;
import rs.dorbevia.mindster.android.util.Locator;
import rs.selvavik.player.store.ItemDesc;
import rs.selvavik.player.store.message.BuyItem;

/**
 * The dialog representing shop of mind games.
 */
public class DialogShop extends DialogComplex {

	/**
	 * The three category codes double as array indices: into helpIcons, iconCovers and
	 * iconContainers, and for HELP and BOOST also into iconLabelCount, which the buy handler
	 * indexes with the active type.
	 */
	public static final int HELP = 0;
	public static final int BOOST = 1;
	public static final int CHAT = 2;
	
	private ImageView[] helpIcons = new ImageView[3];
	private View [] iconCovers = new View[3];
	
	private RelativeLayout [] iconContainers = new RelativeLayout[3];
	
	/**
	 * Only two count badges exist, for HELP and BOOST; the CHAT category never shows a count.
	 */
	private View[] iconLabelCountBackgrounds = new View[2];
	private FontTextView [] iconLabelCount = new FontTextView[2];
	
	/**
	 * Filled in reverse layout order, so helpItems[3] is item_1, the view the best-buy sticker is
	 * aligned to; the array index is also the offer index used with the item description.
	 */
	private ShopItem[] helpItems = new ShopItem[4];
	
	private FontTextView dialogTitle;
	private FontTextView dialogSubtitle;
	private ImageView bestBuySticker;
	
	private RelativeLayout comingSoonContainer;
	
	private ShopItem[] chatItems;
	
	private FontTextView tokensHeaderLabel;
	private ImageView tokensHeaderBtn;
	
	/**
	 * Holds the latest purchase animation so cancelPlayingAnimations can stop it; null until a
	 * purchase is made.
	 */
	private SequenceAnimator seq;
	
	private View frontCover;
	
	/**
	 * Starts at -1 so the first setActiveType call from the constructor never takes the same-type
	 * early return.
	 */
	private int type = -1;
	/**
	 * True from scheduling a purchase animation until its end listener runs.
	 */
	private boolean isAnimating = false;
	
	/**
	 * These initializers read parent, and Java runs them right after the superclass constructor.
	 * Screen width minus three margins on each side, with the sum truncated before doubling:
	 * margins of 10.5, 12 and 8 px give 30 px per side, so a 720 px screen yields 660 px.
	 */
	private int itemWidth = parent.getApp().getDimensionManager().getScreenWidth() 
			- (int)(parent.getResources().getDimension(R.dimen.dialog_buy_help_vertical_margin) 
					+  parent.getResources().getDimension(R.dimen.dialog_margine_left) 
					+ parent.getResources().getDimension(R.dimen.dialog_shop_vertical_margin)) * 2;
	
	
	/**
	 * Height left after the header, three overlay margins, two horizontal margins and eight inner
	 * margins, divided across 6.2 item heights: 1280 px minus 200 px gives 1080 / 6.2 = 174 px.
	 * Many sizes below are fractions of this value.
	 */
	private int itemHeight = (int) ((parent.getApp().getDimensionManager().getScreenHeight()
			- (parent.getResources().getDimension(R.dimen.dialog_header_hight)
			+ parent.getResources().getDimension(R.dimen.dialog_buy_help_icon_overlay_margin) * 3
			+ parent.getResources().getDimension(R.dimen.dialog_buy_help_horizontal_margin) * 2
			+ parent.getResources().getDimension(R.dimen.buy_item_inner_margin) * 8)) / 6.2f);
	
	
	public DialogShop(final BaseActivity activity, int headerLayoutId, int contentLayoutId, int activeType) {
		super(activity, headerLayoutId, contentLayoutId);
		
		// Three icons share the item width widened back by the two shop margins, minus two gaps
		// between icons; with itemWidth 660, margins of 20 and gaps of 15 that is (660 + 40 - 30)
		// / 3 = 223 px by integer division.
		int iconWidth = (int) (itemWidth + (int)parent.getResources().getDimension(R.dimen.dialog_shop_vertical_margin) * 2 
				- parent.getResources().getDimension(R.dimen.dialog_buy_help_between_icon_margin) * 2) / 3;
		
		helpIcons[0] = (ImageView) contentHolder.findViewById(R.id.help_icon_1);
		helpIcons[1] = (ImageView) contentHolder.findViewById(R.id.help_icon_2);
		helpIcons[2] = (ImageView) contentHolder.findViewById(R.id.help_icon_3);
		
		iconLabelCountBackgrounds[0] = contentHolder.findViewById(R.id.help_icon_1_ellipse_background);
		iconLabelCountBackgrounds[1] = contentHolder.findViewById(R.id.help_icon_2_ellipse_background);		
		
		iconLabelCount[0] = (FontTextView) contentHolder.findViewById(R.id.help_icon_text_1);
		iconLabelCount[1] = (FontTextView) contentHolder.findViewById(R.id.help_icon_text_2);
		
		iconCovers[0] = contentHolder.findViewById(R.id.icon_1_cover);
		iconCovers[1] = contentHolder.findViewById(R.id.icon_2_cover);
		iconCovers[2] = contentHolder.findViewById(R.id.icon_3_cover);
		
		iconContainers[0] = (RelativeLayout) contentHolder.findViewById(R.id.help_icon_container_1);
		iconContainers[1] = (RelativeLayout) contentHolder.findViewById(R.id.help_icon_container_2);
		iconContainers[2] = (RelativeLayout) contentHolder.findViewById(R.id.help_icon_container_3);
		
		dialogTitle = (FontTextView) contentHolder.findViewById(R.id.buy_help_dialog_title);
		dialogSubtitle = (FontTextView) contentHolder.findViewById(R.id.buy_help_dialog_subtitle);

		// Title and subtitle heights and text sizes scale with itemHeight; at 174 px the title is
		// 87 px high with 52.2 px text.
		dialogTitle.getLayoutParams().height = (int) (itemHeight * 0.5f);
		dialogSubtitle.getLayoutParams().height = (int) (itemHeight * 0.7f);

		dialogTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemHeight * 0.3f);
		dialogSubtitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemHeight * 0.2f);
		
		helpItems[0] = (ShopItem) contentHolder.findViewById(R.id.item_4);
		helpItems[1] = (ShopItem) contentHolder.findViewById(R.id.item_3);
		helpItems[2] = (ShopItem) contentHolder.findViewById(R.id.item_2);
		helpItems[3] = (ShopItem) contentHolder.findViewById(R.id.item_1);
		
		bestBuySticker = (ImageView) contentHolder.findViewById(R.id.best_buy_image);
		
		comingSoonContainer = (RelativeLayout) contentHolder.findViewById(R.id.coming_soon_container);
		
		int margine = (int) parent.getResources().getDimension(R.dimen.dialog_buy_help_vertical_margin);

		
		RelativeLayout.LayoutParams innerBackgroundParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		
		// The inner background begins one item height plus the top margin below the top, with
		// equal side and bottom margins.
		innerBackgroundParams.setMargins(
				margine, 
				itemHeight 
				+ (int) parent.getResources().getDimension(R.dimen.dialog_buy_help_top_margin),
				margine, margine);
		
		contentHolder.findViewById(R.id.shop_dialog_inner_background).setLayoutParams(innerBackgroundParams);
		
		for(ShopItem item : helpItems) {
			item.getLayoutParams().height = itemHeight;
			item.recalculateLayout(itemWidth, itemHeight);
		}
		
		// One params object is shared by both badges and both count labels, so all four get the
		// same box: 30% of the icon width wide, starting at 35% so it is horizontally centred, and
		// 74% of itemHeight down.
		RelativeLayout.LayoutParams labelCountParams = new RelativeLayout.LayoutParams(
				(int)(0.3f * iconWidth), (int)(itemHeight * 0.25f));
		
		labelCountParams.setMargins((int)(0.35f * iconWidth), 
				(int)(itemHeight * 0.74f), 0, 0);
				
		
		for(int i=0; i < 2; i++) {
			iconLabelCountBackgrounds[i].setLayoutParams(labelCountParams);
			iconLabelCount[i].setLayoutParams(labelCountParams);
			iconLabelCount[i].updateTextSize(itemHeight * 0.2f);
		}
		
		for(int i=0; i < 3; i++) {
			iconContainers[i].getLayoutParams().width = iconWidth;
			iconContainers[i].getLayoutParams().height = itemHeight
					+ (int) parent.getResources().getDimension(R.dimen.dialog_buy_help_icon_overlay_margin) * 2;
			helpIcons[i].getLayoutParams().width = iconWidth;
			helpIcons[i].getLayoutParams().height = itemHeight;
		}

		// The sticker is sized from itemHeight and shifted up and left by a sixth of it so it
		// overlaps item_1's top-left corner; at 174 px it is 145 x 108 px, offset by -29 px.
		RelativeLayout.LayoutParams bestBuyStickerParams = new RelativeLayout.LayoutParams(
				(int) (itemHeight * 5f / 6f), (int) (itemHeight * 5f / 8f));
		
		bestBuyStickerParams.setMargins(
				-(int)(itemHeight / 6f), -(int)(itemHeight / 6f), 0, 0);
		
		bestBuyStickerParams.addRule(RelativeLayout.ALIGN_TOP, R.id.item_1);
		bestBuyStickerParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.item_1);
		
		bestBuySticker.setLayoutParams(bestBuyStickerParams);
		
		
		helpIcons[0].setImageResource(R.drawable.shop_help);
		helpIcons[1].setImageResource(R.drawable.shop_booster);
		helpIcons[2].setImageResource(R.drawable.shop_emoticon);
		
		// Each icon switches the category; a click on the already active icon is ignored by
		// setActiveType.
		helpIcons[0].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setActiveType(activity, HELP);
			}
		});
		
		helpIcons[1].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setActiveType(activity, BOOST);
			}
		});
		
		helpIcons[2].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setActiveType(activity, CHAT);
			}
		});
		
		tokensHeaderLabel = (FontTextView) contentHolder.findViewById(R.id.coins_label);
		tokensHeaderBtn = (ImageView) contentHolder.findViewById(R.id.plus_btn);
		
		tokensHeaderLabel.setText("" + activity.getApp().getPlayerController().getPlayerInfo().getGoldTokens());
		
		// Shared by the plus button and the header background; opens the token purchase dialog at
		// the location Locator takes from the tapped view, or shows a toast when
		// requestBuyTokensDialog returns null.
		View.OnClickListener buyTokensAction = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogBuyTokens dialog = ((GooglePayment) activity.getPayment()).requestBuyTokensDialog();

				if (dialog != null) {
					activity.showDialogOverLayout(dialog, Locator
							.getCentralLocation(v));
				}else {
					Toast.makeText(activity, "Google payment error", Toast.LENGTH_SHORT).show();
				}
			}
		};
		
		tokensHeaderBtn.setOnClickListener(buyTokensAction);
		contentHolder.findViewById(R.id.dialog_title_shop_background_image).setOnClickListener(buyTokensAction);
		
		frontCover = contentHolder.findViewById(R.id.front_cover);
		// Runs last because setActiveType uses the covers, labels, items and sticker looked up
		// above.
		setActiveType(activity, activeType);
	}

	/**
	 * Re-selecting the current type returns early, so offers and listeners are rebuilt only on a
	 * real change. The chosen icon loses its cover while the others keep theirs; a value outside
	 * HELP, BOOST and CHAT leaves all three covers visible and changes nothing else.
	 */
	private void setActiveType(BaseActivity activity, int type) {
		if(this.type == type) 
			return;
		
		this.type = type;

		for(int i=0; i < 3; i++) {
			iconCovers[i].setVisibility(i == this.type ? View.INVISIBLE : View.VISIBLE);
		}
		
		if(type == BOOST) {
			setText(R.string.booster, R.string.booster_desc);
			setConsumableItem(activity, type);
			
			// Only the active category's badge is refreshed from storage and shown; the other
			// badge is hidden.
			iconLabelCount[1].setText(""
					+ activity.getApp().getPlayerController()
							.getStorageItem(101000L, 0).count);
			
			iconLabelCount[0].setVisibility(View.INVISIBLE);
			iconLabelCountBackgrounds[0].setVisibility(View.INVISIBLE);
			
			iconLabelCount[1].setVisibility(View.VISIBLE);
			iconLabelCountBackgrounds[1].setVisibility(View.VISIBLE);
			
		}else if(type == HELP) {
			setText(R.string.help, R.string.help_desc);
			setConsumableItem(activity, type);
			
			iconLabelCount[0].setText(""
					+ activity.getApp().getPlayerController()
							.getStorageItem(106000L, 0).count);
			
			iconLabelCount[0].setVisibility(View.VISIBLE);
			iconLabelCountBackgrounds[0].setVisibility(View.VISIBLE);
			
			iconLabelCount[1].setVisibility(View.INVISIBLE);
			iconLabelCountBackgrounds[1].setVisibility(View.INVISIBLE);
			
		}else if(type == CHAT){
			setText(R.string.temp_empty, R.string.temp_empty);
			setNonConsumableItem(activity);
			
			iconLabelCount[1].setVisibility(View.INVISIBLE);
			iconLabelCountBackgrounds[1].setVisibility(View.INVISIBLE);
			
			
			iconLabelCount[0].setVisibility(View.INVISIBLE);
			iconLabelCountBackgrounds[0].setVisibility(View.INVISIBLE);
		}

	}
	
	/**
	 * Rebinds all four offer views to the current category. Every iteration fetches the same item
	 * description, and offer i of it supplies the count label (for example "10x") and the price
	 * label ("x50").
	 */
	private void setConsumableItem(final BaseActivity activity, final int active) {
		comingSoonContainer.setVisibility(View.INVISIBLE);
		
		for(int i=0; i < 4; i++) {
			helpItems[i].setVisibility(View.VISIBLE);
			final ItemDesc itemDesc = activity.getApp().getPlayerController().getStoreItemDesc(
					active == BOOST?101000L:106000L, 0);
			final int itemIndex = i;
			
			// Passes the type field, which setActiveType has already set to the same value as
			// active.
			helpItems[i].setType(type, itemIndex);
			helpItems[i].setData(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					// The tapped offer is disabled and frontCover made clickable for the purchase;
					// both are released on the insufficient-tokens path, while on success
					// frontCover is released only when the animation ends.
					v.setEnabled(false);
					frontCover.setClickable(true);
					
					// Read at tap time so the badge animation starts from the currently stored
					// count.
					final int count = activity.getApp().getPlayerController().getStorageItem(
							active == BOOST?101000L:106000L, 0).count;
					final long preTokenCount = activity.getApp().getPlayerController().getPlayerInfo().getGoldTokens();
					
					// A balance equal to the cost is enough.
					if(preTokenCount >= itemDesc.getOffer(itemIndex).cost){
						activity.getApp().getPlayerController().sendMessage(new BuyItem(itemDesc,itemIndex,true));
						
						seq = helpItems[itemIndex].getBuyItemAnimator(activity,
								itemDesc.getOffer(itemIndex).count, active);
						
						// Counts the active category's badge up by the offer size; 5 stored plus
						// an offer of 10 runs from 5 to 15, with 300 as the duration argument.
						seq.addAnimator(activity.getApp().getAnimationBuilder().
								buildCountUpIntAnimator(iconLabelCount[active], count, 
										count + itemDesc.getOffer(itemIndex).count, 300));
						
						seq.addAnimationListener(new EndAnimationListener() {
							@Override
							public void onAnimationEnd(Animation animation) {
								// Shows the balance read before the purchase minus the cost, e.g.
								// 120 - 50 = 70, not a value fetched after the message.
								tokensHeaderLabel.setText("" + (preTokenCount - 
										(int) itemDesc.getOffer(itemIndex).cost));
								
								frontCover.setClickable(false);
								isAnimating = false;
								// Closes this dialog first, then asks the activity to close the
								// shop.
								close();
								activity.closeShopDialog();
							}
						});
						isAnimating = true;
						activity.getAnimExecutor().scheduleAnimation(seq);
					} else {
						v.setEnabled(true);
						frontCover.setClickable(false);
						Toast.makeText(v.getContext(), R.string.not_enough_tokens, Toast.LENGTH_SHORT).show();
					}
				}
			}, 
			"" + itemDesc.getOffer(i).count + "x", "x" + (int)itemDesc.getOffer(i).cost);
		}
		
		bestBuySticker.setVisibility(View.VISIBLE);
	}
	
	/**
	 * The chat category shows only the coming-soon panel; all four offers and the sticker are
	 * hidden.
	 */
	private void setNonConsumableItem(BaseActivity activity) {
		comingSoonContainer.setVisibility(View.VISIBLE);	
		
		for(int i=0; i < 4; i++) {
			helpItems[i].setVisibility(View.INVISIBLE);
		}
		
		bestBuySticker.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Builds one ShopItem per registry descriptor, pairing descriptor i with item description i of
	 * store group 4000L and sizing it like the consumable offers.
	 */
	private void setChatItems(final BaseActivity activity) {
		ChatShopRegistry registry = ChatShopRegistry.instance();
		int size = registry.getSize();
		
		chatItems = new ShopItem[size];
		
		for(int i=0; i < size; i++) {
			final ItemDesc itemDesc = activity.getApp().getPlayerController().getStoreItemDesc(4000L, i);
			ChatShopDescriptor descriptor = registry.getDescriptor(i);
			
			RelativeLayout.LayoutParams itemParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, itemHeight);
			
			itemParams.setMargins(
					(int) activity.getResources().getDimension(R.dimen.dialog_shop_vertical_margin), 0,  
					(int) activity.getResources().getDimension(R.dimen.dialog_shop_vertical_margin), 0);
			
			chatItems[i] = new ShopItem(activity);
			chatItems[i].setLayoutParams(itemParams);
			chatItems[i].recalculateLayout(itemWidth, itemHeight);
			chatItems[i].setChatType(type, descriptor.getImageRes(), 
					descriptor.getTextImageRes());
			
		
			final int itemIndex = i;
			chatItems[i].setData(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					v.setEnabled(false);
					
					// The purchase is sent and animated only when the balance covers offer
					// itemIndex.
					if(activity.getApp().getPlayerController().getPlayerInfo().getGoldTokens()
							>= itemDesc.getOffer(itemIndex).cost) {
						activity.getApp().getPlayerController().sendMessage(new BuyItem(itemDesc,itemIndex,true));
						activity.getAnimExecutor().scheduleAnimation(chatItems[itemIndex].getBuyItemAnimator(activity, 0, CHAT));
					}
					
				}
				
			}, "", "x" + itemDesc.cost);
			
			// A non-null storage entry for the description's group and item marks this chat item
			// as activated.
			if(activity.getApp().getPlayerController().getStorageItem(
					itemDesc.groupId, itemDesc.itemId) != null) {
				
				chatItems[i].setChatItemActivated();
			}
			
			new View(activity).setLayoutParams(
					new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
							(int)activity.getResources().getDimension(R.dimen.buy_item_between_margin)));
		}
	}
	
	private void setText(int title, int subtitle) {
		dialogTitle.setText(title);
		dialogSubtitle.setText(subtitle);
	}
	
	public void setHeaderAction(View.OnClickListener clickListener) {
		tokensHeaderBtn.setOnClickListener(clickListener);
		
		contentHolder.findViewById(R.id.dialog_title_shop_background_image)
			.setOnClickListener(clickListener);
	}

	/**
	 * Index 0 is the help badge and index 1 the booster badge, matching HELP and BOOST.
	 */
	public void setCounts(long tokenCount, int helpCount, int boostCount) {
		tokensHeaderLabel.setText("" + tokenCount);
		
		iconLabelCount[0].setText("" + helpCount);
		iconLabelCount[1].setText("" + boostCount);
	}
	
	/**
	 * Cancels the running buy animation, if there is one.
	 */
	public void cancelPlayingAnimations() {
		// seq stays null until the first purchase, hence the null check.
		if(seq != null && seq.isPlaying())
			seq.cancel(SequenceAnimator.END_ALL_ANIMATIONS);
	}
	
	@Override
	public boolean isAnimating() {
		return isAnimating;
	}
}
