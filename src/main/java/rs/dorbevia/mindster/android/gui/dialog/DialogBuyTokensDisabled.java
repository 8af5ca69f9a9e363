/*
 * Token shop variant shown when buying is unavailable. Its initializeItems override replaces the
 * base layout step that the parent constructor calls. The override sizes only the title and a
 * taller subtitle that carries a fixed message, fills the header count and hides the ribbon. It
 * never fills the item rows, so setPackage does nothing, while setTokenCount still updates the
 * header.
 */
package rs.dorbevia.mindster.android.gui.dialog;

import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import rs.dorbevia.mindster.android.BaseActivity;
import rs.dorbevia.mindster.android.R;
import rs.dorbevia.mindster.android.gui.widget.FontTextView;

public class DialogBuyTokensDisabled extends DialogBuyTokens {
	
	public DialogBuyTokensDisabled(BaseActivity a_parent, int a_headerLayoutId,
			int a_contentLayoutId) {
		super(a_parent, a_headerLayoutId, a_contentLayoutId);
	}

	@Override
	protected void initializeItems(){
		// Uses the same seven-row height formula as the base class, so the title and ribbon sizes
		// match the normal shop.
		int rowHeight = (parent.getApp().getDimensionManager().getScreenHeight() -
				(int)(parent.getResources().getDimension(R.dimen.dialog_header_hight)+
				(int)parent.getResources().getDimension(R.dimen.dialog_buy_help_horizontal_margin)*2+
				parent.getResources().getDimension(R.dimen.buy_item_inner_margin)*8))/7;
		FontTextView title = ((FontTextView)contentHolder.findViewById(R.id.buy_dialog_title));
		FontTextView subtitle = ((FontTextView)contentHolder.findViewById(R.id.buy_dialog_subtitle));
		title.getLayoutParams().height = rowHeight;
		// The subtitle gets three row heights, for example 453 px for a 151 px row, to hold the
		// longer notice.
		subtitle.getLayoutParams().height = rowHeight*3;
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, rowHeight / 2);
		subtitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, rowHeight / 4);
		title.setText(parent.getApp().getResources().getString(R.string.tokens));
		subtitle.setText(parent.getApp().getResources().getString(R.string.tokens_desc));
		// This second setText replaces the tokens_desc text, so the fixed notice is what the user
		// sees.
		subtitle.setText("We are really sorry, but this service is temporarily unavailable. "
				+ "In the meantime, you can buy Brainster tokens on Facebook (go to Brainster Quiz in-game store). ");
	
        //set up shop header
		tokensHeaderLabel = ((FontTextView)contentHolder.findViewById(R.id.coins_label));
		tokensHeaderLabel.setText("" + parent.getApp().getPlayerController().getPlayerInfo().getGoldTokens());
		RelativeLayout.LayoutParams countLabelLP = new RelativeLayout.LayoutParams((int)parent.getResources().getDimension(R.dimen.dialog_title_shop_count_label_w),
																					(int)parent.getResources().getDimension(R.dimen.dialog_title_shop_cont_h));
		countLabelLP.addRule(RelativeLayout.RIGHT_OF, R.id.dialog_title_shop_icon);
		countLabelLP.addRule(RelativeLayout.CENTER_VERTICAL);
		tokensHeaderLabel.setLayoutParams(countLabelLP);
		
		//set best buy ribbon
		bestBuySticker = (ImageView)contentHolder.findViewById(R.id.best_buy_tokens_image);
		int stickerWidth = (int)((rowHeight*5f)/6f);
		int stickerHeight = (int)((rowHeight*5f)/8f);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(stickerWidth, stickerHeight);
		int margin = -(int)(rowHeight/6f);
		lp.setMargins(margin, margin, 0, 0);
		lp.addRule(RelativeLayout.ALIGN_TOP, R.id.item_1);
		lp.addRule(RelativeLayout.ALIGN_LEFT, R.id.item_1);
		bestBuySticker.setLayoutParams(lp);
		// The ribbon is laid out the same way as in the base class, but GONE removes it from
		// display and takes it out of layout.
		bestBuySticker.setVisibility(View.GONE);
	}
	
	@Override
	public void setPackage(int a_packageIndex, String a_amount, String a_price, View.OnClickListener a_listener){
	}
	
	@Override
	public void setTokenCount(long a_count){
		// The header label is set in initializeItems, so this works even though the item rows are
		// never filled.
		tokensHeaderLabel.setText("" + a_count);
	}
}
