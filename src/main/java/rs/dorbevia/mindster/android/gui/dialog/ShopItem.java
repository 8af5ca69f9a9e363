/*
 * Builds one row of the shop dialog as a RelativeLayout holding a framed image, icon, label, green
 * buy button, token icon and price, and sizes every child from the row width and height.
 * recalculateLayout must run first, since it looks up the child views that every other method
 * uses. setType, setChatType and setData then fill the row. The chatItemActivated flag, set by
 * setChatItemActivated or by the end of a chat purchase animation, tells a later help or booster
 * setup to restore the hidden purchase controls. getBuyItemAnimator returns an unstarted sequence
 * that hides the controls, plays a check mark and, except for chat items, shows gained points and
 * brings the controls back.
 */
package rs.dorbevia.mindster.android.gui.dialog;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import rs.dorbevia.mindster.android.BaseActivity;
import rs.dorbevia.mindster.android.R;
import rs.dorbevia.mindster.android.gui.animation.AbstractAnimator;
import rs.dorbevia.mindster.android.gui.animation.AnimationCreator;
import rs.dorbevia.mindster.android.gui.animation.EndAnimationListener;
import rs.dorbevia.mindster.android.gui.animation.ParallelAnimator;
import rs.dorbevia.mindster.android.gui.animation.Pause;
import rs.dorbevia.mindster.android.gui.animation.SequenceAnimator;
import rs.dorbevia.mindster.android.gui.animation.StartAnimationListener;
import rs.dorbevia.mindster.android.gui.animation.ViewAnimator;
import rs.dorbevia.mindster.android.gui.widget.DialogButtonGreen;
import rs.dorbevia.mindster.android.gui.widget.FontTextView;

/**
 * The constructors only inflate the child layout, so child fields stay null and sizes stay zero
 * until recalculateLayout is called.
 */
public class ShopItem extends RelativeLayout {

    private static final int activatedBackground = R.drawable.dialog_shop_help_item_background_activated;
    private static final int boosterLabelColor = R.color.gold_mud;
    private static final int defaultBackground = R.drawable.dialog_shop_item_background;
    private static final int helpLabelColor = R.color.dark_green;
    private static final int imageBackgroundActivated = R.drawable.dialog_shop_help_item_image_background_activated;
    private static final int imageBackgroundBooster = R.drawable.dialog_shop_background_tokens;
    private static final int imageBackgroundChat = R.drawable.dialog_shop_background_chat;
    private static final int imageBackgroundHelp = R.drawable.dialog_shop_background_help;
    /**
     * Label resources are picked by subtype, so subtypes 0 to 3 are valid and any other value
     * throws ArrayIndexOutOfBoundsException in setHelpType or setBoosterType.
     */
    private static final int[] helpLabels = {R.string.help_label_4, R.string.help_label_3, R.string.help_label_2, R.string.help_label_1};
    private static final int[] boosterLabels = {R.string.booster_label_4, R.string.booster_label_3, R.string.booster_label_2, R.string.booster_label_1};

    private View itemBackgroundImage;
    private DialogButtonGreen itemBtn;
    private FontTextView itemLabel;
    private ImageView itemIcon;
    private ImageView itemTokenIcon;
    private ImageView itemBuyImage;
    private FontTextView itemPrice;
    private int itemWidth;
    private int itemHeight;
    private ImageView itemNoBtnIcon;
    private ImageView itemNew;
    private ImageView itemImageLabel;

    /**
     * Set when the row shows the owned chat state, read by resetItemActivated to decide whether
     * hidden purchase controls must be shown again.
     */
    private boolean chatItemActivated = false;

    public ShopItem(Context context) {
        super(context);
        inflate(context, R.layout.dialog_help_item, this);
    }

    public ShopItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.dialog_help_item, this);
    }

    /**
     * Looks up the children and sets their sizes as fractions of the given row size, then resets
     * the row background; call it before any setter or animator, and again whenever the row size
     * changes, because the setters and the buy animation also read the stored width and height.
     */
    public void recalculateLayout(int itemWidth, int itemHeight) {
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
        itemBackgroundImage = findViewById(R.id.item_background_image);
        itemBtn = (DialogButtonGreen) findViewById(R.id.item_btn);
        itemLabel = (FontTextView) findViewById(R.id.item_label);
        itemIcon = (ImageView) findViewById(R.id.item_icon);
        itemTokenIcon = (ImageView) findViewById(R.id.item_btn_token);
        itemPrice = (FontTextView) findViewById(R.id.item_price);
        itemBuyImage = (ImageView) findViewById(R.id.item_buy_image);
        itemNoBtnIcon = (ImageView) findViewById(R.id.item_no_btn_icon);
        itemNew = (ImageView) findViewById(R.id.item_new);
        itemImageLabel = (ImageView) findViewById(R.id.image_label);

        ViewGroup.LayoutParams backgroundParams = itemBackgroundImage.getLayoutParams();
        // With a 500 by 100 row the image frame is 300 wide, the button 75 high, the label 150
        // wide and the icon 125 wide.
        backgroundParams.width = (int) (3 * itemWidth / 5f);
        itemBtn.getLayoutParams().height = (int) (3 * itemHeight / 4f);
        itemLabel.getLayoutParams().width = (int) (3 * itemWidth / 10f);
        itemIcon.getLayoutParams().width = (int) (itemWidth / 4f);

        RelativeLayout.LayoutParams backgroundCheckParams;
        // A square three quarters of the row height, centred in the 0.4 of the width right of the
        // image frame; the cast happens before the halving, so a 500 by 100 row gives (200 - 75) /
        // 2 = 62. If the square is wider than that space, the margin turns negative.
        backgroundCheckParams = new RelativeLayout.LayoutParams((int) (itemHeight * 0.75f), (int) (itemHeight * 0.75f));
        backgroundCheckParams.addRule(RelativeLayout.RIGHT_OF, R.id.item_background_image);
        backgroundCheckParams.setMargins((int) ((itemWidth * 0.4f) - itemHeight * 0.75f) / 2, 0, 0, 0);
        backgroundCheckParams.addRule(RelativeLayout.CENTER_VERTICAL);
        itemNoBtnIcon.setLayoutParams(backgroundCheckParams);

        // The token sits at 11/15 of the width plus the inner margin dimension, for example 366
        // plus that dimension at width 500, one quarter of the height down.
        int tokenLeftMargin = (int) (11 * itemWidth / 15f) + (int) getResources().getDimension(R.dimen.buy_item_inner_margin);
        LayoutParams tokenParams = new RelativeLayout.LayoutParams((int) (itemHeight * 0.225f), (int) (itemHeight * 0.225f));
        tokenParams.setMargins(tokenLeftMargin, (int) (itemHeight / 4f), 0, 0);
        itemTokenIcon.setLayoutParams(tokenParams);

        // The price is chained right of the token, so the token params must keep the
        // item_btn_token id rule target; its text size is a sixth of the row height in raw pixels.
        RelativeLayout.LayoutParams priceParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, (int) (itemHeight / 4f));
        priceParams.setMargins((int) (itemWidth * 0.01), (int) (itemHeight / 4f), 0, 0);
        priceParams.addRule(RelativeLayout.RIGHT_OF, R.id.item_btn_token);
        itemPrice.setLayoutParams(priceParams);
        itemPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (itemHeight / 6f));
        itemPrice.setTextColor(getResources().getColor(R.color.tyrrhenian_blue));
        // This text shows until setData supplies the real price.
        itemPrice.setText("x350");

        // Laid out below the price and right of the image frame, so it fills the rest of the row
        // width under the price line.
        RelativeLayout.LayoutParams buyImageParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (itemHeight / 4f));
        buyImageParams.addRule(RelativeLayout.RIGHT_OF, R.id.item_background_image);
        buyImageParams.addRule(RelativeLayout.BELOW, R.id.item_price);
        itemBuyImage.setLayoutParams(buyImageParams);

        // With height 100 the new marker is 45 by 20 pixels.
        itemNew.getLayoutParams().width = (int) (9f * itemHeight / 20f);
        itemNew.getLayoutParams().height = (int) (itemHeight / 5f);

        itemImageLabel.getLayoutParams().width = (int) (3 * itemWidth / 5f);

        setBackgroundResource(defaultBackground);
    }

    /**
     * The new marker is hidden for every type; an unknown type changes nothing else, and chat rows
     * are set up through setChatType instead.
     */
    public void setType(int type, int subtype) {
        hideNewMarker();
        switch (type) {
            case DialogShop.HELP:
                setHelpType(subtype);
                break;
            case DialogShop.BOOST:
                setBoosterType(subtype);
                break;
            default:
                break;
        }
    }

    /**
     * The label text size uses integer division, so height 100 gives 40 px, and the icon grows
     * with subtype: subtype 0 gives 60 and subtype 3 gives 90 at height 100. resetItemActivated
     * runs first so a row that was showing the owned chat state gets its buy controls back before
     * being reused.
     */
    public void setHelpType(int subtype) {
        resetItemActivated();
        itemBackgroundImage.setBackgroundResource(imageBackgroundHelp);
        itemLabel.setTextColor(getResources().getColor(helpLabelColor));
        itemLabel.setText(getContext().getResources().getString(helpLabels[subtype]));
        itemLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemHeight * 2 / 5);
        itemIcon.getLayoutParams().height = itemHeight * (6 + subtype) / 10;
        itemIcon.setImageResource(R.drawable.help_icon);
        itemImageLabel.setVisibility(INVISIBLE);
    }

    /**
     * Same sizing as setHelpType, with the booster colour, background and icon.
     */
    public void setBoosterType(int subtype) {
        resetItemActivated();
        itemBackgroundImage.setBackgroundResource(imageBackgroundBooster);
        itemLabel.setTextColor(getResources().getColor(boosterLabelColor));
        itemLabel.setText(getContext().getResources().getString(boosterLabels[subtype]));
        itemLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemHeight * 2 / 5);
        itemIcon.getLayoutParams().height = itemHeight * (6 + subtype) / 10;
        itemIcon.setImageResource(R.drawable.booster_icon);
        itemImageLabel.setVisibility(INVISIBLE);
    }

    /**
     * Hides the text label and shows an image label instead, with the icon at four fifths of the
     * row height; unlike the other setters it neither hides the new marker nor restores activated
     * controls.
     */
    public void setChatType(int page, int icon, int label) {
        itemBackgroundImage.setBackgroundResource(imageBackgroundChat);
        itemLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemHeight / 4);
        itemLabel.setText("");
        itemIcon.getLayoutParams().height = itemHeight * 4 / 5;
        itemIcon.setImageResource(icon);
        itemImageLabel.setImageResource(label);
        itemImageLabel.setVisibility(VISIBLE);
    }

    /**
     * Switches the row to the owned state at once, without animation, hiding the purchase controls
     * and showing the check icon.
     */
    public void setChatItemActivated() {
        chatItemActivated = true;
        itemBtn.setVisibility(INVISIBLE);
        itemTokenIcon.setVisibility(INVISIBLE);
        itemBuyImage.setVisibility(INVISIBLE);
        itemPrice.setVisibility(INVISIBLE);
        itemNoBtnIcon.setVisibility(VISIBLE);
        setBackgroundResource(activatedBackground);
        itemBackgroundImage.setBackgroundResource(imageBackgroundActivated);
    }

    /**
     * Undoes only what setChatItemActivated and the chat purchase animation changed on the row;
     * the image frame background is left to the caller, which sets it right after.
     */
    private void resetItemActivated() {
        if (!chatItemActivated) {
            return;
        }
        itemBtn.setVisibility(VISIBLE);
        itemBtn.setEnabled(true);
        itemTokenIcon.setVisibility(VISIBLE);
        itemBuyImage.setVisibility(VISIBLE);
        itemPrice.setVisibility(VISIBLE);
        itemNoBtnIcon.setVisibility(GONE);
        setBackgroundResource(defaultBackground);
    }

    public void showNewMarker() {
        itemNew.setVisibility(VISIBLE);
    }

    private void hideNewMarker() {
        itemNew.setVisibility(GONE);
    }

    /**
     * Overwrites the label and price set earlier, so call it after setType or setChatType when
     * custom text is wanted.
     */
    public void setData(OnClickListener clickListener, String label, String price) {
        itemBtn.setOnClickListener(clickListener);
        itemLabel.setText(label);
        itemPrice.setText(price);
    }

    /**
     * Steps run in order: fade out purchase controls, then a 280 ms pause while the check mark
     * animates, then for help or booster rows the points animation, the check fading out and the
     * controls fading back in. The points start at the row's horizontal centre, one fifth down,
     * for example 250, 20 on a 500 by 100 row.
     */
    public SequenceAnimator getBuyItemAnimator(final BaseActivity activity, final int number, final int type) {
        int[] pointPosition = new int[2];
        pointPosition[0] = (int) (itemWidth / 2f);
        pointPosition[1] = (int) (itemHeight / 5f);
        SequenceAnimator buyAnimation = new SequenceAnimator();
        buyAnimation.addAnimator(getFadeItemsAnimator());

        // The background must be an animation-list drawable, or the cast below fails.
        itemNoBtnIcon.setBackgroundResource(R.drawable.checked_animation);
        final AnimationDrawable checkedAnimation = (AnimationDrawable) itemNoBtnIcon.getBackground();
        Pause pause = new Pause(activity.getApp().getGlobalTimer(), 280L);
        // Showing the icon at the start of the pause makes the check animation visible exactly
        // after the controls have faded out.
        pause.addAnimationListener(new StartAnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                itemNoBtnIcon.setVisibility(VISIBLE);
                checkedAnimation.start();
            }
        });
        // Once the pause ends, the animated drawable is replaced by the static check so the row
        // keeps a still mark.
        pause.addAnimationListener(new EndAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                itemNoBtnIcon.setBackgroundResource(R.drawable.checked);
            }
        });
        buyAnimation.addAnimator(pause);

        if (type != DialogShop.CHAT) {
            // Booster purchases use the gold colour, any other non-chat type the green one,
            // matching the label colours.
            int animColor = (type == DialogShop.BOOST) ? R.color.gold_mud : R.color.dark_green;
            buyAnimation.addAnimator(
                    activity.getApp().getAnimationBuilder().buildAddPointsAnimatorVersion3(this, animColor, number, pointPosition,
                            AnimationCreator.AnimationTextSizeInDp,
                            new int[]{(int) getResources().getDimension(R.dimen.anim_points_width),
                                    (int) getResources().getDimension(R.dimen.anim_points_height)}, -1));
            ViewAnimator viewAnimator = new ViewAnimator(itemNoBtnIcon, new AlphaAnimation(1.0f, 0.0f), 300L, false);
            viewAnimator.addAnimationListener(new EndAnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    itemNoBtnIcon.setVisibility(INVISIBLE);
                }
            });
            buyAnimation.addAnimator(viewAnimator);
            buyAnimation.addAnimator(getReShowItemsAnimator());
            // Runs after the whole sequence and sets the controls visible and enabled again in
            // case any re-show listener left them hidden.
            buyAnimation.addAnimationListener(new EndAnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    itemBtn.setEnabled(true);
                    itemBtn.setVisibility(VISIBLE);
                    itemTokenIcon.setVisibility(VISIBLE);
                    itemPrice.setVisibility(VISIBLE);
                    itemBuyImage.setVisibility(VISIBLE);
                }
            });
        } else {
            // Chat purchases keep the controls hidden and the check shown, and switch the row and
            // image frame to the activated backgrounds, setting the flag a later help or booster
            // setup relies on.
            buyAnimation.addAnimationListener(new EndAnimationListener() {

                @Override
                public void onAnimationEnd(Animation animation) {
                    chatItemActivated = true;
                    setBackgroundResource(activatedBackground);
                    itemBackgroundImage.setBackgroundResource(imageBackgroundActivated);
                }
            });
        }

        return buyAnimation;
    }

    /**
     * All four controls fade out together over 300 ms, sharing one AlphaAnimation; each end
     * listener sets its view INVISIBLE so it stays hidden once the fade is over.
     */
    private AbstractAnimator getFadeItemsAnimator() {
        ParallelAnimator fadeAnimation = new ParallelAnimator();
        AlphaAnimation fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
        fadeOutAnimation.setDuration(300L);

        ViewAnimator viewAnimator = new ViewAnimator(itemBtn, fadeOutAnimation, false);
        viewAnimator.addAnimationListener(new EndAnimationListener() {

            @Override
            public void onAnimationEnd(Animation animation) {
                itemBtn.setVisibility(INVISIBLE);
            }
        });
        fadeAnimation.addAnimator(viewAnimator);

        viewAnimator = new ViewAnimator(itemTokenIcon, fadeOutAnimation, false);
        viewAnimator.addAnimationListener(new EndAnimationListener() {

            @Override
            public void onAnimationEnd(Animation animation) {
                itemTokenIcon.setVisibility(INVISIBLE);
            }
        });
        fadeAnimation.addAnimator(viewAnimator);

        viewAnimator = new ViewAnimator(itemPrice, fadeOutAnimation, false);
        viewAnimator.addAnimationListener(new EndAnimationListener() {

            @Override
            public void onAnimationEnd(Animation animation) {
                itemPrice.setVisibility(INVISIBLE);
            }
        });
        fadeAnimation.addAnimator(viewAnimator);

        viewAnimator = new ViewAnimator(itemBuyImage, fadeOutAnimation, false);
        viewAnimator.addAnimationListener(new EndAnimationListener() {

            @Override
            public void onAnimationEnd(Animation animation) {
                itemBuyImage.setVisibility(INVISIBLE);
            }
        });
        fadeAnimation.addAnimator(viewAnimator);

        return fadeAnimation;
    }

    /**
     * Mirrors getFadeItemsAnimator with a 300 ms fade in; each start listener makes its view
     * visible first, since an invisible view would not show the fade, and the button is re-enabled
     * so it can be clicked again.
     */
    private AbstractAnimator getReShowItemsAnimator() {
        ParallelAnimator fadeAnimation = new ParallelAnimator();
        AlphaAnimation fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
        fadeInAnimation.setDuration(300L);

        ViewAnimator viewAnimator = new ViewAnimator(itemBtn, fadeInAnimation, false);
        viewAnimator.addAnimationListener(new StartAnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                itemBtn.setEnabled(true);
                itemBtn.setVisibility(VISIBLE);
            }
        });
        fadeAnimation.addAnimator(viewAnimator);

        viewAnimator = new ViewAnimator(itemTokenIcon, fadeInAnimation, false);
        viewAnimator.addAnimationListener(new StartAnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                itemTokenIcon.setVisibility(VISIBLE);
            }
        });
        fadeAnimation.addAnimator(viewAnimator);

        viewAnimator = new ViewAnimator(itemPrice, fadeInAnimation, false);
        viewAnimator.addAnimationListener(new StartAnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                itemPrice.setVisibility(VISIBLE);
            }
        });
        fadeAnimation.addAnimator(viewAnimator);

        viewAnimator = new ViewAnimator(itemBuyImage, fadeInAnimation, false);
        viewAnimator.addAnimationListener(new StartAnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                itemBuyImage.setVisibility(VISIBLE);
            }
        });
        fadeAnimation.addAnimator(viewAnimator);

        return fadeAnimation;
    }

}
