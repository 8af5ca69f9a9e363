/*
 * Token shop dialog with five purchasable packages. The constructor hides the header's plus
 * button. It then calls the overridable initializeItems, which sizes the title, subtitle and five
 * item rows from the screen size, shows the player's gold tokens in the header and places a
 * best-buy ribbon over item_1. Callers then fill each row through setPackage and refresh the
 * header with setTokenCount. Packages, packageResourceImages and items are parallel five-entry
 * tables that share one index.
 */
package rs.dorbevia.mindster.android.gui.dialog;

import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import rs.dorbevia.mindster.android.BaseActivity;
import rs.dorbevia.mindster.android.R;
import rs.dorbevia.mindster.android.gui.widget.FontTextView;

public class DialogBuyTokens extends DialogComplex {
	/**
	 * Plain holder of four strings per package. Nothing here parses the amount or the price.
	 */
	public static class TokensPackage{
		public String keyword;
		public String numberToSend;
		public String amount;
		public String price;
		public TokensPackage(final String a_keyword, final String a_number, final String a_ammount, final String a_price){
			keyword = a_keyword;
			numberToSend = a_number;
			amount = a_ammount;			
			price = a_price;
		}
	}
	public static TokensPackage Pack1 = new TokensPackage("TK2 SLA", "1311", "136", "180 RSD");
	public static TokensPackage Pack2 = new TokensPackage("TK3 SLA", "1311", "181", "240 RSD");
	public static TokensPackage Pack3 = new TokensPackage("TK4 SLA", "1311", "302", "360 RSD");
	public static TokensPackage Pack4 = new TokensPackage("TK5 SLA", "1311", "586", "696 RSD");
	public static TokensPackage Pack5 = new TokensPackage("TK6 SLA", "1311", "816", "960 RSD");
	
	/**
	 * Index order matters: entry i pairs with packageResourceImages[i] and items[i].
	 */
	public static TokensPackage[] Packages = new TokensPackage[]{Pack1, Pack2, Pack3, Pack4, Pack5};
	/**
	 * Images go from small to extra-extra-large, indexed like Packages.
	 */
	public static int[] packageResourceImages = new int[]{R.drawable.tokens_s, R.drawable.tokens_m, R.drawable.tokens_l, R.drawable.tokens_xl, R.drawable.tokens_xxl};
	
	/**
	 * One entry per package row, filled by initializeItems. The entries stay null if a subclass
	 * overrides that method without filling them.
	 */
	protected BuyTokensItem items[] = new BuyTokensItem[5];
	protected FontTextView tokensHeaderLabel;
	protected ImageView bestBuySticker;
	
	public DialogBuyTokens(BaseActivity a_parent, int a_headerLayoutId,
			int a_contentLayoutId) {
		super(a_parent, a_headerLayoutId, a_contentLayoutId);
		// Must run after the superclass constructor has created contentHolder, and before
		// initializeItems lays out the rows.
		hideItems();
		initializeItems();
	}

	private void hideItems(){
		// INVISIBLE hides the plus button but keeps its space in the header layout.
		ImageView v = ((ImageView)contentHolder.findViewById(R.id.plus_btn));
		v.setVisibility(View.INVISIBLE);
	}
	
	protected void initializeItems(){
		// The cast binds before the *2, so the summed margins are truncated first. For example, a
		// 720 px screen with 16 and 8 px margins gives 720 - 24*2 = 672.
		int rowWidth = parent.getApp().getDimensionManager().getScreenWidth() -
				(int)(parent.getResources().getDimension(R.dimen.dialog_shop_vertical_margin)+
				parent.getResources().getDimension(R.dimen.dialog_margine_left))*2;
		// five package rows plus title and subtitle rows
		int rowHeight = (parent.getApp().getDimensionManager().getScreenHeight() -
				(int)(parent.getResources().getDimension(R.dimen.dialog_header_hight)+
				(int)parent.getResources().getDimension(R.dimen.dialog_buy_help_horizontal_margin)*2+
				parent.getResources().getDimension(R.dimen.buy_item_inner_margin)*8))/7;
		FontTextView title = ((FontTextView)contentHolder.findViewById(R.id.buy_dialog_title));
		FontTextView subtitle = ((FontTextView)contentHolder.findViewById(R.id.buy_dialog_subtitle));
		title.getLayoutParams().height = rowHeight;
		subtitle.getLayoutParams().height = rowHeight;
		// Sizes are in raw pixels. A 151 px row gives a 75 px title and a 37 px subtitle.
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, rowHeight / 2);
		subtitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, rowHeight / 4);
		title.setText(parent.getApp().getResources().getString(R.string.tokens));
		subtitle.setText(parent.getApp().getResources().getString(R.string.tokens_desc));
        //set items' resources
        items[0] = (BuyTokensItem)contentHolder.findViewById(R.id.item_5);
        items[1] = (BuyTokensItem)contentHolder.findViewById(R.id.item_4);
        items[2] = (BuyTokensItem)contentHolder.findViewById(R.id.item_3);
        items[3] = (BuyTokensItem)contentHolder.findViewById(R.id.item_2);
        items[4] = (BuyTokensItem)contentHolder.findViewById(R.id.item_1);
        
        // Every id must resolve to a BuyTokensItem, or this loop fails on a null entry.
        for(int i=0; i<5; i++){
        	items[i].getLayoutParams().height = rowHeight;
        	items[i].initViews(rowHeight, rowWidth);
        }
    	
        //set up shop header
		tokensHeaderLabel = ((FontTextView)contentHolder.findViewById(R.id.coins_label));
		// The header starts with the cached gold-token count. setTokenCount updates it later.
		tokensHeaderLabel.setText("" + parent.getApp().getPlayerController().getPlayerInfo().getGoldTokens());
		// Replaces the label's layout params, placing it right of the shop icon and centering it
		// vertically in the header.
		RelativeLayout.LayoutParams countLabelLP = new RelativeLayout.LayoutParams((int)parent.getResources().getDimension(R.dimen.dialog_title_shop_count_label_w),
																					(int)parent.getResources().getDimension(R.dimen.dialog_title_shop_cont_h));
		countLabelLP.addRule(RelativeLayout.RIGHT_OF, R.id.dialog_title_shop_icon);
		countLabelLP.addRule(RelativeLayout.CENTER_VERTICAL);
		tokensHeaderLabel.setLayoutParams(countLabelLP);
		
		//set best buy ribbon
		bestBuySticker = (ImageView)contentHolder.findViewById(R.id.best_buy_tokens_image);
		// For a 151 px row, the sticker is 125 x 94 px.
		int stickerWidth = (int)((rowHeight*5f)/6f);
		int stickerHeight = (int)((rowHeight*5f)/8f);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(stickerWidth, stickerHeight);
		// A negative margin of a sixth of a row (-25 px for 151) shifts the ribbon up and left, so
		// it overhangs item_1's corner.
		int margin = -(int)(rowHeight/6f);
		lp.setMargins(margin, margin, 0, 0);
		lp.addRule(RelativeLayout.ALIGN_TOP, R.id.item_1);
		lp.addRule(RelativeLayout.ALIGN_LEFT, R.id.item_1);
		bestBuySticker.setLayoutParams(lp);
	}
	
	public void setPackage(int a_packageIndex, String a_amount, String a_price, View.OnClickListener a_listener){
		// The index must be 0 to 4, or the array access throws. For example, index 0 with "136"
		// shows "136x" and the smallest image on the item_5 view.
		items[a_packageIndex].setValues(a_amount + "x", a_price, packageResourceImages[a_packageIndex], a_listener);
	}
	
	public void setTokenCount(long a_count){
		tokensHeaderLabel.setText("" + a_count);
	}
}
