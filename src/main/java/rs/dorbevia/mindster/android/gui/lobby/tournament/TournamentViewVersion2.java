/*
 * Tournament lobby screen that shows the league list and the time left, and wires up back, rewards
 * and ad clicks, per-item tooltips and swipe-left to close. The main constructor registers the
 * view with PlayerController and onDestroy unregisters it; each RangList message then reaches the
 * handler added in buildHandlers, which calls refreshRangList to redraw the list and the
 * countdown. setPreAnimationAlpha and playFlipItemsAnimation work on the seven placeholder items
 * paired by index with the seven list items: the first shows the placeholders and hides the list
 * items, and the second flips each placeholder over to its list item.
 */
package rs.dorbevia.mindster.android.gui.lobby.tournament;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import rs.dorbevia.mindster.android.PlayerController;
import rs.dorbevia.mindster.android.R;
import rs.dorbevia.mindster.android.communication.MessageHandler;
import rs.dorbevia.mindster.android.gui.ControlledView;
import rs.dorbevia.mindster.android.gui.lobby.LobbyActivity;
import rs.dorbevia.mindster.android.gui.widget.FontTextView;
import rs.dorbevia.mindster.android.util.OnSwipeTouchListener;
import rs.selvavik.player.message.RangList;

public class TournamentViewVersion2 extends ControlledView {
	
	private FontTextView timeLeftLabel;
	private TournamentListVersion2 leagueList;
	private ImageView backBtn;
    private RelativeLayout adsContainer;
    private ImageView rewardsBtn;
	

	private PlayerController playerController;
    /**
     * Placeholders whose indices 0..6 pair with list item indices in both animation methods.
     */
    private RelativeLayout[] emptyItems = new RelativeLayout[7];
    /**
     * Kept as a field so onInterceptTouchEvent can pass events to it directly.
     */
    private OnSwipeTouchListener onSwipeTouchListener;
	
	public TournamentViewVersion2(Context context) {
		super(context);
	}
	
	public TournamentViewVersion2(final LobbyActivity activity) {
		super(activity);
		inflate(activity, R.layout.tournament_view_version_2, this);
		playerController = getApp().getPlayerController();
		playerController.registerListener(this);

		backBtn = (ImageView) findViewById(R.id.back_btn);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getApp().getSoundManager().playClick();
		    	activity.getCloseTournamentAnimator().play();
			}
		});

        rewardsBtn = (ImageView) findViewById(R.id.rewards_btn);
        rewardsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getApp().getSoundManager().playClick();
                activity.showDialog(getApp().getDialogBuilder().buildTournamentRewardsDialog(activity));
            }
        });
		
		adsContainer = (RelativeLayout) findViewById(R.id.ads_container);
		timeLeftLabel = (FontTextView) findViewById(R.id.time_left_label);

		leagueList = (TournamentListVersion2) findViewById(R.id.league_list);

        emptyItems[0] = (RelativeLayout) findViewById(R.id.empty_item_1);
        emptyItems[1] = (RelativeLayout) findViewById(R.id.empty_item_2);
        emptyItems[2] = (RelativeLayout) findViewById(R.id.empty_item_3);
        emptyItems[3] = (RelativeLayout) findViewById(R.id.empty_item_4);
        emptyItems[4] = (RelativeLayout) findViewById(R.id.empty_item_5);
        emptyItems[5] = (RelativeLayout) findViewById(R.id.empty_item_6);
        emptyItems[6] = (RelativeLayout) findViewById(R.id.empty_item_7);
		
		// The loop below needs getListItems to return at least seven items.
		final TournamentItemVersion2[] listItems = leagueList.getListItems();

        for (int i = 0; i < 7; i++) {
            final int currentIndex = i;
            listItems[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag must be an Integer holding the row's position in the rang list.
                    int position = (Integer)v.getTag();

                    // The player's own row opens the personal tooltip for positions 0..6, but
                    // another player's row opens a tooltip only for 0..5, so position 6 does
                    // nothing unless it is the player.
                    if (listItems[currentIndex].isMe() && position >= 0 && position <= 6) {
                        activity.showTooltip(new TournamentMyTooltipVersion2(activity, v));
                    } else if (position >= 0 && position < 6)
                        activity.showTooltip(new TournamentTooltipVersion2(activity, v, playerController.getRangList().list.get(position)));
                }
            });
        }

        // The content container gets its own swipe listener, separate from the one on this view
        // itself.
        findViewById(R.id.tournament_content_container).setOnTouchListener(new OnSwipeTouchListener(getContext()) {
            @Override
            public void onSwipeLeft() {
                activity.getCloseTournamentAnimator().play();
            }
        });

        onSwipeTouchListener = new OnSwipeTouchListener(getContext()) {
            @Override
            public void onSwipeLeft() {
                activity.getCloseTournamentAnimator().play();
            }
        };
        // The same listener is also fed from onInterceptTouchEvent, so swipes starting over child
        // views are caught too.
        setOnTouchListener(onSwipeTouchListener);

		adsContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                getApp().getSoundManager().playClick();
                activity.goToWordsForDiamondsMarket();

                // track the ad click
                trackAction("tournament_ad_click");
			}
		});
		
		refreshRangList();
	}
	
	/**
	 * With no rang list yet this returns at once, leaving the view as inflated until a RangList
	 * message arrives.
	 */
	protected void refreshRangList() {
		RangList rangList = playerController.getRangList();
		if (rangList == null)
			return;
		
		leagueList.updateList(getApp(), rangList, getApp().getSessionUser().getInfo());

        // remainingTime is in seconds: 93784 gives days 1, hours (93784 - 86400) / 3600 = 2,
        // minutes (7384 - 7200) / 60 = 3, shown as "1d 2h 3m". Zero parts are left out, so less
        // than a minute shows only the prefix and a space.
        int days = rangList.remainingTime / (3600 * 24);
        int hours = (rangList.remainingTime - days * 24 * 3600) / 3600;
        int minutes = (rangList.remainingTime - days * 24 * 3600 - hours * 3600) / 60;
        String prefix = getResources().getString(R.string.tournament_ends_in);
        timeLeftLabel.setText(prefix + " "
        		+ (days > 0 ? days + "d " : "")
        		+ (hours > 0 ? hours + "h " : "") 
                + (minutes > 0 ? minutes + "m" : ""));
	}
	
	@Override
	protected void buildHandlers() {
		super.buildHandlers();
		
		registerHandler(RangList.class, new MessageHandler<RangList>() {
			@Override
			public void onMessage(RangList message) {
				refreshRangList();
				
			}
		});
	} 
	
	@Override
	public void onDestroy() {
		// Unregisters before the superclass teardown so no further controller messages reach this
		// view.
		playerController.unregisterListener(this);
		super.onDestroy();
	}

    /**
     * Each pair flips over 500 ms with a start delay of (i % 6) * 50 ms: items 0..5 start at
     * 0..250 ms and item 6 wraps back to 0. Each playTogether call adds its set to the combined
     * set, which starts all of them together.
     */
    public void playFlipItemsAnimation() {
        final AnimatorSet completeAnimatorSet = new AnimatorSet();
        for (int i = 0; i < 7; i++) {
            AnimatorSet animatorSet = getApp().getAnimationBuilder().buildBottomCardFlipAnimator(emptyItems[i],
                    getLeagueList().getItem(i), 500);
            animatorSet.setStartDelay((i%6) * 50);
            completeAnimatorSet.playTogether(animatorSet);
        }
        completeAnimatorSet.start();
    }

    /**
     * One-millisecond animators pin each placeholder at alpha 1 and rotationX 0 and each list item
     * at alpha 0, the starting state for playFlipItemsAnimation.
     */
    public void setPreAnimationAlpha() {
        AnimatorSet set = new AnimatorSet();
        for (int i = 0; i < 7; i++) {
            ObjectAnimator emptyItemAlphaAnimator = ObjectAnimator.ofFloat(emptyItems[i], "alpha", 1.0f, 1.0f);
            emptyItemAlphaAnimator.setDuration(1);
            ObjectAnimator listItemAlphaAnimator = ObjectAnimator.ofFloat(getLeagueList().getItem(i), "alpha", 0.0f, 0.0f);
            listItemAlphaAnimator.setDuration(1);
            ObjectAnimator emptyItemRotationAnimator = ObjectAnimator.ofFloat(emptyItems[i], "rotationX", 0.0f, 0.0f);
            emptyItemRotationAnimator.setDuration(1);
            set.playTogether(emptyItemAlphaAnimator, emptyItemRotationAnimator, listItemAlphaAnimator);
        }
        set.start();
    }

	public TournamentListVersion2 getLeagueList() {
		return leagueList;
	}

    /**
     * Every touch first reaches the swipe listener; when it reports the event as handled, the
     * event is intercepted and children stop receiving it. The result of the superclass call is
     * discarded.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        super.onInterceptTouchEvent(event);
        if (onSwipeTouchListener.onTouch(this, event)){
            return true;
        }
        return false;
    }
}
