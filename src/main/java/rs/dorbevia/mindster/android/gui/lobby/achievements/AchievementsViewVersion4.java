/*
 * Builds the lobby achievements screen, whose title shows a completed/total count and whose list
 * holds one flippable card per achievement. The constructor registers with the player controller,
 * and each AchievementInfo message rebuilds the title and refreshes the list; onDestroy
 * unregisters. The back button or a right swipe plays the activity's close animator. The card
 * animation is meant to be driven in two steps: setPreAnimationAlpha shows every back side at full
 * opacity with the front hidden, then playFlipItemsAnimation flips the first rows and hides the
 * back sides when it ends; both do nothing unless the list sits exactly at its top.
 */
package rs.dorbevia.mindster.android.gui.lobby.achievements;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import rs.dorbevia.mindster.android.PlayerController;
import rs.dorbevia.mindster.android.R;
import rs.dorbevia.mindster.android.communication.MessageHandler;
import rs.dorbevia.mindster.android.gui.ControlledView;
import rs.dorbevia.mindster.android.gui.animation.AbstractAnimator;
import rs.dorbevia.mindster.android.gui.animation.Pause;
import rs.dorbevia.mindster.android.gui.dialog.DialogAchievementInfo;
import rs.dorbevia.mindster.android.gui.lobby.LobbyActivity;
import rs.dorbevia.mindster.android.gui.widget.FontTextView;
import rs.dorbevia.mindster.android.util.OnSwipeTouchListener;
import rs.selvavik.player.achievements.message.Achievement;
import rs.selvavik.player.achievements.message.AchievementInfo;

public class AchievementsViewVersion4 extends ControlledView {


	private ListView listView;
	private AchievementsListAdapter achievementsListAdapter;
	private PlayerController playerController;
	private ImageView backBtn;
    private OnSwipeTouchListener onSwipeTouchListener;
	/**
	 * One more than the number of rows the dimension manager reports as viewable, so the flip
	 * covers the rows on screen plus one extra.
	 */
	private int animatedCount;
	private FontTextView achievementsTitle;

	public AchievementsViewVersion4(Context context) {
		super(context);

	}

	/**
	 * Only this constructor inflates the layout and wires listeners; the Context-only one above
	 * leaves every field null.
	 */
	public AchievementsViewVersion4(final LobbyActivity context) {
		super(context);

		View.inflate(context, R.layout.achievements_view_version_4, this);
		playerController = getApp().getPlayerController();
		// Paired with unregisterListener in onDestroy; this registration is what lets the
		// AchievementInfo handler in buildHandlers be called.
		playerController.registerListener(this);

		backBtn = (ImageView)findViewById(R.id.back_btn);
		
		backBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				getApp().getSoundManager().playClick();
				context.getCloseAchievementsAnimator().play();
			}
		});

		achievementsTitle = (FontTextView)findViewById(R.id.achievements_title);

        // The content container gets its own swipe listener, separate from the one kept in
        // onSwipeTouchListener, so swipes that land on the container are detected too.
        findViewById(R.id.achievements_content_container).setOnTouchListener(new OnSwipeTouchListener(getContext()) {
            @Override
            public void onSwipeRight() {
                context.getCloseAchievementsAnimator().play();
            }
        });

        onSwipeTouchListener = new OnSwipeTouchListener(getContext()) {
            @Override
            public void onSwipeRight() {
                context.getCloseAchievementsAnimator().play();
            }
        };

        // The same listener instance is also fed every event in onInterceptTouchEvent, so swipes
        // are seen even when a child such as the list would handle the touch.
        setOnTouchListener(onSwipeTouchListener);

		// Must run after playerController is assigned; if achievements are not loaded yet it
		// returns at once and the list is only set up by a later AchievementInfo message.
		updateAchievementInfo();

		animatedCount = getApp().getDimensionManager().getAchievementsViewableItemsCount() + 1;
	}

	@Override
	protected void buildHandlers()
	{
		super.buildHandlers();

		registerHandler(AchievementInfo.class, new MessageHandler<AchievementInfo>() {
			@Override
			public void onMessage(AchievementInfo info) {
				updateAchievementInfo();
			}
		});
	}

	@Override
	public void onDestroy()
	{
		playerController.unregisterListener(this);
		super.onDestroy();
	}

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        super.onInterceptTouchEvent(ev);

        if (onSwipeTouchListener.onTouch(this, ev)) {
            return true;
        }



        return false;
    }

    /**
     * Rebuilds the title from the current achievement list and tells the adapter its data changed.
     * With a null list it returns before touching the ListView, so the list, adapter and click
     * listener are created lazily on the first call that has data and are reused on every later
     * call.
     */
    private void updateAchievementInfo()
	{
		if(playerController.getAchievements() == null)
			return;
		
		if(listView == null)
		{
			listView = (ListView)findViewById(R.id.list_view);

			achievementsListAdapter = new AchievementsListAdapter(getParentActivity());
			listView.setAdapter(achievementsListAdapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View listItemView, int position, long id) {
					// The clicked row position is passed straight to the dialog, so list positions
					// must match indexes in the achievement list.
					parentActivity.showDialog(new DialogAchievementInfo(parentActivity, position));
				}
			});
		}

		int completeAchievements = 0;
		for( Achievement achievement : playerController.getAchievements())
			if(achievement.isCompleted())
				completeAchievements++;
		
		Spannable achievementsTitleSpannable = new SpannableString(getResources().getString(R.string.achievements));
		achievementsTitleSpannable.setSpan(
		        new ForegroundColorSpan(getResources().getColor(R.color.ligurian_blue)), 0, achievementsTitleSpannable.length(),
		             Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		// Example: 3 completed out of 10 gives " (3/10)", drawn in white at 70% of the title's
		// text size after the blue "achievements" string.
		Spannable achievementsCountSpannable = new SpannableString(" (" + completeAchievements + "/" + playerController.getAchievements().size() + ")");
		achievementsCountSpannable.setSpan(
		        new ForegroundColorSpan(Color.WHITE), 0, achievementsCountSpannable.length(),
		             Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		achievementsCountSpannable.setSpan(
				new RelativeSizeSpan(0.7f), 0, achievementsCountSpannable.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		achievementsTitle.setText(achievementsTitleSpannable);
		achievementsTitle.append(achievementsCountSpannable);
		
		if(achievementsListAdapter != null)
			achievementsListAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Returns a fresh Pause of 40 on the application's global timer each call; no view in this
	 * class is changed by it.
	 */
	public AbstractAnimator getAchievementFadeInAnimator()
	{
		return new Pause(getApp().getGlobalTimer(), 40);
	}

	/**
	 * Each of the first animatedCount rows gets a card flip from back_side to front_side, started
	 * i * 25 ms late, so row 4 starts 100 ms after row 0. All flips run in one set whose end
	 * listener hides the back side of every achievement row.
	 */
	public void playFlipItemsAnimation()
	{
		if(!isListScrolledToTop())
			return;
		
		AnimatorSet animatorSet = new AnimatorSet();
		
		for(int i = 0; i < animatedCount; i ++)
		{
			
			AnimatorSet set = getApp().getAnimationBuilder().buildBottomCardFlipAnimator(getViewByPosition(i).findViewById(R.id.back_side), getViewByPosition(i).findViewById(R.id.front_side), 500);
			set.setStartDelay(i * 25);
			
			animatorSet.playTogether(set);
		}
		
		animatorSet.addListener(new Animator.AnimatorListener() {
			
			@Override
			public void onAnimationStart(Animator animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animator animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animator animation) {
				for(int i = 0; i < getApp().getPlayerController().getAchievements().size(); i ++)
				{			
					View viewByPosition = getViewByPosition(i);
					viewByPosition.findViewById(R.id.back_side).setVisibility(View.INVISIBLE);
				}
				
			}
			
			@Override
			public void onAnimationCancel(Animator animation) {
				
			}
		});
		
		animatorSet.start();
	}
	
	/**
	 * Zero-duration animators pin each animated row's back side at alpha 1 and rotationX 0 and its
	 * front side at alpha 0, and the start listener makes the back side visible on every
	 * achievement row, leaving the cards ready for playFlipItemsAnimation.
	 */
	public void setPreAnimationAlpha()
	{
		if(!isListScrolledToTop())
			return;
		
		AnimatorSet animatorSet = new AnimatorSet();
		for(int i = 0; i < animatedCount; i ++)
		{
			View flip = getViewByPosition(i).findViewById(R.id.front_side);
			View notFlip = getViewByPosition(i).findViewById(R.id.back_side);
			
			ObjectAnimator notFlipAnimator = ObjectAnimator.ofFloat(notFlip, "alpha", new float[]{1.0f, 1.0f});
			notFlipAnimator.setDuration(0);
			ObjectAnimator flipAnimator = ObjectAnimator.ofFloat(flip, "alpha", new float[]{0.0f, 0.0f});
			flipAnimator.setDuration(0);
			ObjectAnimator rotationAnimator = ObjectAnimator.ofFloat(notFlip, "rotationX", new float[]{0.0f, 0.0f});
			rotationAnimator.setDuration(0);
			
			animatorSet.playTogether(notFlipAnimator    , rotationAnimator, flipAnimator);
			
		}
		animatorSet.addListener(new Animator.AnimatorListener() {
			
			@Override
			public void onAnimationStart(Animator animation) {
				for(int i = 0; i < getApp().getPlayerController().getAchievements().size(); i ++)
				{			
					View viewByPosition = getViewByPosition(i);
					viewByPosition.findViewById(R.id.back_side).setVisibility(View.VISIBLE);
				}
			}
			
			@Override
			public void onAnimationRepeat(Animator animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animator animation) {
			}
			
			@Override
			public void onAnimationCancel(Animator animation) {
				
			}
		});
		
		animatorSet.start();
	}
	
	/**
	 * Rows on screen are returned as the ListView's own child; any other position gets a newly
	 * built view from the adapter with no recycled view, which is not attached to the list.
	 * Example: first visible 3 with 5 children covers positions 3 to 7, so position 5 maps to
	 * child 2.
	 */
	public View getViewByPosition(int pos)
	{
		final int firstListItemPosition = listView.getFirstVisiblePosition();
		final int lastListItemPosition = firstListItemPosition + listView.getChildCount() - 1;

		if (pos < firstListItemPosition || pos > lastListItemPosition )
			return listView.getAdapter().getView(pos, null, listView);
		else
		{
			final int childIndex = pos - firstListItemPosition;
			return listView.getChildAt(childIndex);
		}

	}
	
	/**
	 * True only when position 0 is the first visible row and its top equals the
	 * tournament_vertical_margin dimension cast to whole pixels; a scroll of even one pixel or an
	 * empty list gives false.
	 */
	public boolean isListScrolledToTop()
	{
		boolean atTheTop = false;
		
		if(listView.getFirstVisiblePosition() == 0)
		{
			View viewByPos = listView.getChildAt(0);
			if(viewByPos != null)
			{
				if(viewByPos.getTop() == (int)getResources().getDimension(R.dimen.tournament_vertical_margin))
					atTheTop = true;
			}	
		}
		return atTheTop;
	}
}
