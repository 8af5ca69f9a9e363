/*
 * Builds the animations of the lobby, game and result screens and returns them unstarted, so the
 * caller decides when to play them. Most methods wrap Android view Animations in ViewAnimator
 * objects and combine them into SequenceAnimator and ParallelAnimator trees. Count-ups, scrambles,
 * typing effects and bar fills are CountDownAnimator subclasses that change text or progress on
 * each tick of the shared Timer. Start and end listeners on these parts add views, toggle
 * visibility, write final values and play sounds, so visible state changes only when a part runs.
 * The card flips instead return nineoldandroids AnimatorSets.
 */
package rs.dorbevia.mindster.android.gui.animation;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;
import java.util.Timer;

import rs.dorbevia.mindster.android.ApplicationService;
import rs.dorbevia.mindster.android.R;
import rs.dorbevia.mindster.android.SoundManager;
import rs.dorbevia.mindster.android.gui.animation.explode.ExplodeAnimation;
import rs.dorbevia.mindster.android.gui.games.ScoreBoardVersion2;
import rs.dorbevia.mindster.android.gui.lobby.LobbyActivity;
import rs.dorbevia.mindster.android.gui.lobby.LobbyView;
import rs.dorbevia.mindster.android.gui.lobby.TitleBarVersion2;
import rs.dorbevia.mindster.android.gui.widget.FontTextView;
import rs.dorbevia.mindster.android.gui.widget.MagicTextView;
import rs.dorbevia.mindster.android.gui.widget.TextButton;
import rs.dorbevia.mindster.android.util.Locator;

/**
 * Holds three things used by the instance builders: the Resources for dimensions, colours and
 * bitmaps, the SoundManager for the badge, fireworks and reward effects, and the Timer for every
 * CountDownAnimator and Pause. The static builders need none of them.
 */
public class AnimationCreator {

    /**
     * Holds a dimension resource id, not a size. buildPointsLabel reads it through
     * res.getDimension, which yields pixels, so that label sets its text size in PX units. Because
     * the field is public and static, changing it affects labels built by every instance.
     */
    public static int AnimationTextSizeInDp = R.dimen.anim_points_text_size;
    public static Typeface DefaultFont;

    private Resources res;
    private SoundManager soundManager;

    /**
     * Passed to every CountDownAnimator and Pause built here, together with that animator's own
     * total time and tick interval.
     */
    private Timer globalTimer;


    /**
     * Stores the three collaborators without checking them. A null Resources fails as soon as a
     * builder reads a dimension, which most do at build time rather than at play time.
     */
    public AnimationCreator(Resources res, SoundManager soundManager, Timer globalTimer) {
        this.res = res;
        this.soundManager = soundManager;
        this.globalTimer = globalTimer;
    }

    /**
     * Reuses a single pop, which scales the view up and back once. The label text is set only when
     * the pop starts, so the view can stay hidden until then. Sign rule: a count of 3 shows "+3"
     * and 0 shows "+0", while -2 shows "-2" because the minus sign comes from the number itself.
     */
    public AbstractAnimator buildSemaphoreTempPointsAnimator(final TextView animateText, final int count) {
        AbstractAnimator anim = buildMultiplePopUpAndBackAnimator(animateText, 1);

        anim.addAnimationListener(new StartAnimationListener() {
            public void onAnimationStart(Animation animation) {
                animateText.setText(((count < 0) ? "" : "+") + count);
                animateText.setVisibility(View.VISIBLE);
            }
        });
        // INVISIBLE keeps the view's space in the layout, so neighbouring views do not shift when
        // the label disappears.
        anim.addAnimationListener(new EndAnimationListener() {
            public void onAnimationEnd(Animation animation) {
                animateText.setVisibility(View.INVISIBLE);
            }
        });

        return anim;
    }

    /**
     * Slides the text up by anim_fade_up_distance while fading it from opaque to transparent.
     * AnimationSet(false) lets each child keep its own interpolator instead of sharing the set's.
     */
    public AbstractAnimator buildFadeUpAndOut(final TextView text, int duration) {
        AnimationSet as = new AnimationSet(false);

        // The negative Y delta moves the view upwards, because Android's Y axis grows downwards.
        TranslateAnimation translate = new TranslateAnimation(0, 0, 0,
                -text.getContext().getResources().getDimension(R.dimen.anim_fade_up_distance));
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        as.addAnimation(translate);
        as.addAnimation(alphaAnimation);

        AbstractAnimator anim = new ViewAnimator(text, as, duration, false);

        // Leaves the label invisible once the fade ends, so its visibility matches its faded look.
        anim.addAnimationListener(new EndAnimationListener() {
            public void onAnimationEnd(Animation animation) {
                text.setVisibility(View.INVISIBLE);
            }
        });

        return anim;
    }

    /**
     * Adds hitCount pairs of scale steps about the view's centre: up to 110% in 150 ms, then back
     * to 100% in 150 ms. A hitCount of 2 gives four steps of 150 ms each. A hitCount of 0 returns
     * an empty SequenceAnimator.
     */
    public AbstractAnimator buildMultiplePopUpAndBackAnimator(final View view, int hitCount) {
        long duration = 150;
        SequenceAnimator sq = new SequenceAnimator();

        for(int i = 0; i < hitCount; i++) {
            sq.addAnimator(new ViewAnimator(view,
                    new ScaleAnimation(
                            1,  1.1f, 			// Start and end values for the X axis scaling
                            1, 1.1f, 			// Start and end values for the Y axis scaling
                            Animation.RELATIVE_TO_SELF, 0.5f, 	// Pivot point of X scaling
                            Animation.RELATIVE_TO_SELF, 0.5f), 	// Pivot point of Y scaling
                    duration, false));

            // Starts at 1.1 so it picks up exactly where the growing step left the view.
            sq.addAnimator(new ViewAnimator(view,
                    new ScaleAnimation(
                            1.1f,  1.0f, 			// Start and end values for the X axis scaling
                            1.1f, 1.0f, 			// Start and end values for the Y axis scaling
                            Animation.RELATIVE_TO_SELF, 0.5f, 	// Pivot point of X scaling
                            Animation.RELATIVE_TO_SELF, 0.5f), 	// Pivot point of Y scaling
                    duration, false, true));
        }

        return sq;
    }

    /**
     * Builds the floating points label for buildAddPointsAnimatorVersion2: white text in the
     * application's default font, outlined in the given colour resource. The layout params are
     * FrameLayout.LayoutParams with TOP gravity, so the label is placed from the parent's top-left
     * corner by topLeftPoint, read as {x, y} pixels.
     */
    private TextView buildPointsLabel(ViewGroup root, int count, int color, int[] topLeftPoint) {
        MagicTextView text = new MagicTextView(root.getContext());
        // Casts the application context to ApplicationService to get the font, so this fails with
        // a ClassCastException in any app whose Application is of another class.
        text.setTypeface(((ApplicationService)root.getContext().getApplicationContext()).getDefaultFont());
        text.setGravity(Gravity.CENTER);
        // res.getDimension has already converted the value to pixels, so the size is set in PX
        // units to avoid scaling it a second time.
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimension(AnimationTextSizeInDp));
        text.setTextColor(Color.WHITE);
        text.setStroke((int) root.getContext().getResources().getDimension(R.dimen.stroke_width), res.getColor(color));

        text.setText(((count < 0) ? "" : "+") + count);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                (int)root.getContext().getResources().getDimension(R.dimen.anim_points_width),
                (int)root.getContext().getResources().getDimension(R.dimen.anim_points_height));
        lp.gravity = Gravity.TOP;
        // Only the left and top margins are set. With TOP gravity they put the label's top-left
        // corner at topLeftPoint.
        lp.setMargins(topLeftPoint[0], topLeftPoint[1], 0, 0);
        text.setLayoutParams(lp);

        return text;
    }

    /**
     * Builds the label for buildAddPointsAnimatorVersion3: a plain FontTextView coloured from a
     * resource and sized from the textSize dimension id. Its RelativeLayout.LayoutParams are
     * labelSize {width, height} pixels with margins centralPoint {x, y}. A backgroundId of -1
     * means no background drawable is set.
     */
    private TextView buildPointsLabel3(ViewGroup root, int count, int color, int[] centralPoint, int textSize, int[] labelSize, int backgroundId) {
        FontTextView text = new FontTextView(root.getContext());
        text.setTypeface(((ApplicationService)root.getContext().getApplicationContext()).getDefaultFont());
        text.setGravity(Gravity.CENTER);
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimension(textSize));
        text.setTextColor(root.getResources().getColor(color));

        text.setText(((count < 0) ? "" : "+") + count);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                labelSize[0],
                labelSize[1]);
        lp.setMargins(centralPoint[0], centralPoint[1], 0, 0);
        text.setLayoutParams(lp);

        if(backgroundId != -1)
            text.setBackgroundResource(backgroundId);

        return text;
    }

    /**
     * Pops a new points label twice at startPoint on animationLayer. It then fades the label
     * upward over 400 ms, in the same ParallelAnimator as the scoreboard's count-up for player.
     * The label is added to the layer only when the first pop starts, so building this animator
     * does not change the view tree.
     */
    public AbstractAnimator buildAddPointsAnimatorVersion2(final ViewGroup animationLayer, int color, final int count, int[] startPoint, final ScoreBoardVersion2 scoreBoard, final int player) {
        final TextView label = buildPointsLabel(animationLayer, count, color, startPoint);
        SequenceAnimator animator = new SequenceAnimator();

        AbstractAnimator a = buildMultiplePopUpAndBackAnimator(label, 2);
        a.addAnimationListener(new StartAnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Play the returned animator only once. The label stays attached to the layer
                // after it is hidden, and addView throws IllegalStateException for a view that
                // already has a parent.
                animationLayer.addView(label);
            }
        });
        animator.addAnimator(a);

        ParallelAnimator para = new ParallelAnimator();

        AbstractAnimator fadeAni = buildFadeUpAndOut(label, 400);
        fadeAni.addAnimationListener(new EndAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                label.setVisibility(View.INVISIBLE);
            }
        });
        para.addAnimator(fadeAni);

        // getCountUpPointsAnimator belongs to ScoreBoardVersion2. This method only places the
        // animator it returns alongside the fade.
        para.addAnimator(scoreBoard.getCountUpPointsAnimator(player, count));

        animator.addAnimator(para);

        return animator;
    }

    /**
     * Follows the same pop-then-fade flow as Version2, with three differences: the configurable
     * label from buildPointsLabel3, a 500 ms fade, and no scoreboard count. A caller that needs a
     * counter adds its own, as buildStartGameAnimation does with buildCountUpIntAnimator.
     */
    public AbstractAnimator buildAddPointsAnimatorVersion3(final ViewGroup animationLayer, int color, final int count, int[] startPoint, int textSize, int[] labelSize, int backgroundId) {
        final TextView label = buildPointsLabel3(animationLayer, count, color, startPoint, textSize, labelSize, backgroundId);
        SequenceAnimator animator = new SequenceAnimator();

        AbstractAnimator a = buildMultiplePopUpAndBackAnimator(label, 2);
        a.addAnimationListener(new StartAnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                animationLayer.addView(label);
            }
        });
        animator.addAnimator(a);

        ParallelAnimator para = new ParallelAnimator();

        AbstractAnimator fadeAni = buildFadeUpAndOut(label, 500);
        fadeAni.addAnimationListener(new EndAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                label.setVisibility(View.INVISIBLE);
            }
        });
        para.addAnimator(fadeAni);

        animator.addAnimator(para);

        return animator;
    }

    /**
     * Fades the view in over 300 ms and out over the next 300 ms within one AnimationSet. A 300 ms
     * start offset holds back the fade-out so the two do not overlap. The set then repeats repeat
     * more times in RESTART mode, so each cycle starts again from alpha 0.
     */
    public static AbstractAnimator getBackgroundGlowAnimator(View view, int repeat) {

        AnimationSet set = new AnimationSet(false);
        AlphaAnimation alphaAnimationIn = new AlphaAnimation(0, 1);
        alphaAnimationIn.setDuration(300);

        AlphaAnimation alphaAnimationOut = new AlphaAnimation(1, 0);
        alphaAnimationOut.setDuration(300);
        set.addAnimation(alphaAnimationIn);

        alphaAnimationOut.setStartOffset(300);
        set.addAnimation(alphaAnimationOut);
        set.setRepeatCount(repeat);
        set.setRepeatMode(Animation.RESTART);

        AbstractAnimator animator = new ViewAnimator(view, set);

        return animator;
    }

    public static AbstractAnimator getSpectacleAnimator(View starFrame, View background) {
        SequenceAnimator animator = new SequenceAnimator();

        return animator;
    }

    /**
     * Charges the coin cost and then hides the lobby, in three steps. First a label showing the
     * negative cost pops over the coin counter while coinsText counts down from the current gold
     * tokens by animationCost. Next the two lobby buttons slide over 300 ms. Last, the title bar,
     * lobby frame, both friend views and the settings frame slide away over 600 ms. The tooltip
     * closes when the sequence starts, and the lobby view becomes invisible at its end.
     */
    public AbstractAnimator buildStartGameAnimation(final LobbyActivity activity, final LobbyView view,
                                                           View titleBar, View lobbyFrame, View settingsFrame,
                                                           final View friendsViewLeft, final View friendsViewRight, View lobbyButtonLeft,
                                                           View lobbyButtonRight, TextView coinsText, int screenWidth, ViewGroup animationLayer, int animationCost) {
        // Pixel position of the cost label, built from dimension resources. X starts at the screen
        // centre, steps left by one and a half coin containers, the coin icon and two margins,
        // then right by the count margin. The int cast binds before *3/2, so a container of 101.6
        // px counts as 101 * 3 / 2 = 151. Y is the toolbar height plus the item container top
        // margin minus the container height.
        int[] coinsLabelPos = new int[]{
                //X
                screenWidth/2 - (int) res.getDimension(R.dimen.gold_coins_container_w)*3/2
                        - (int) res.getDimension(R.dimen.coins_icon)
                        - (int) res.getDimension(R.dimen.help_item_icon_margin)
                        + (int) res.getDimension(R.dimen.gold_coins_count_margin_left) - (int) res.getDimension(R.dimen.lobby_token_item_margin),
                //Y
                (int) res.getDimension(R.dimen.toolbar_height) + (int) res.getDimension(R.dimen.item_containers_top_margin) - (int) res.getDimension(R.dimen.gold_coins_container_h)
        };

        SequenceAnimator animator = new SequenceAnimator();

        ParallelAnimator pAnim = new ParallelAnimator();

        // animationCost * -1 makes the label read minus the cost, e.g. a cost of 20 shows "-20",
        // because buildPointsLabel3 adds "+" only to counts that are not negative. The label's
        // width is the coin container width minus the count margin, the buy button margin and the
        // buy button itself.
        pAnim.addAnimator(buildAddPointsAnimatorVersion3(animationLayer, R.color.buy_btn_yellow_text, animationCost * -1, coinsLabelPos, R.dimen.coins_text_size,
                new int[]{
                        (int) (res.getDimension(R.dimen.gold_coins_container_w) - (
                                res.getDimension(R.dimen.gold_coins_count_margin_left)
                                + res.getDimension(R.dimen.buy_tokens_btn_margin)
                                + res.getDimension(R.dimen.buy_tokens_btn))),
                        (int) (res.getDimension(R.dimen.gold_coins_container_h))
                }, R.drawable.token_holder_outer));

        // Both ends of the count are read from the player's gold tokens at build time and cast to
        // int. If the balance changes between building and playing, the counter still starts from
        // the value read here.
        pAnim.addAnimator(buildCountUpIntAnimator(coinsText,
                (int) activity.getApp().getPlayerController().getPlayerInfo().getGoldTokens(),
                (int) activity.getApp().getPlayerController().getPlayerInfo().getGoldTokens() - animationCost,
                500));

        animator.addAnimator(pAnim);

        // A single AccelerateInterpolator(2) instance is shared by the button, title bar, lobby
        // frame and friends translations. The settings frame slide sets no interpolator.
        AccelerateInterpolator ai = new AccelerateInterpolator(2);

        ParallelAnimator para = new ParallelAnimator();

        // The left button moves right by anim_lobby_hide_button and the right button moves left by
        // the same distance, a mirrored pair. buildCancelGameAnimation reuses these deltas to snap
        // the buttons back to their hidden position.
        TranslateAnimation taLeft = new TranslateAnimation(
                0,
                res.getDimension(R.dimen.anim_lobby_hide_button),
                0,
                0
        );
        // The buttons take 300 ms, half the 600 ms that the larger panels take in the next group.
        taLeft.setDuration(300);
        taLeft.setInterpolator(ai);
        para.addAnimator(new ViewAnimator(lobbyButtonLeft, taLeft));

        TranslateAnimation taRight = new TranslateAnimation(
                0,
                -res.getDimension(R.dimen.anim_lobby_hide_button),
                0,
                0
        );
        taRight.setDuration(300);
        taRight.setInterpolator(ai);
        para.addAnimator(new ViewAnimator(lobbyButtonRight, taRight));

        animator.addAnimator(para);


        // The variable is reused for the second group. The first group is already in the sequence,
        // so reassigning the variable does not change it.
        para = new ParallelAnimator();

        // The title bar and lobby frame move up by their own hide distances, the friend views move
        // down, and the settings frame moves left.
        TranslateAnimation ta = new TranslateAnimation(
                0,
                0,
                0,
                -res.getDimension(R.dimen.anim_lobby_hide_tooolbar)
        );
        ta.setDuration(600);
        ta.setInterpolator(ai);
        para.addAnimator(new ViewAnimator(titleBar, ta));


        ta = new TranslateAnimation(
                0,
                0,
                0,
                -res.getDimension(R.dimen.anim_lobby_hide_lobby_container)
        );
        ta.setDuration(600);
        ta.setInterpolator(ai);
        para.addAnimator(new ViewAnimator(lobbyFrame, ta));

        ta = new TranslateAnimation(
                0,
                0,
                0,
                res.getDimension(R.dimen.anim_lobby_hide_friends)
        );
        ta.setDuration(600);
        ta.setInterpolator(ai);
        para.addAnimator(new ViewAnimator(friendsViewLeft, ta));
        // Both friend views get the same TranslateAnimation instance, so they share one set of
        // timing values.
        para.addAnimator(new ViewAnimator(friendsViewRight, ta));

        ta = new TranslateAnimation(
                0,
                -res.getDimension(R.dimen.anim_lobby_hide_settings),
                0,
                0
                );
        ta.setDuration(600);
        para.addAnimator(new ViewAnimator(settingsFrame, ta));
        animator.addAnimator(para);

        // These listeners sit on the outer sequence. The tooltip therefore closes before the cost
        // label appears, and the lobby view is hidden only once the whole sequence ends.
        animator.addAnimationListener(new StartAnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                activity.closeTooltip();
            }
        });

        animator.addAnimationListener(new EndAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.INVISIBLE);
            }
        });

        return animator;
    }

    /**
     * Reverses buildStartGameAnimation, without the coin part. First, the title bar, lobby frame,
     * friend views and settings frame slide back from their hidden offsets to rest over 400 ms
     * with DecelerateInterpolator(1.5). Then the two lobby buttons slide in from their hidden
     * offsets over 400 ms.
     */
    public AbstractAnimator buildCancelGameAnimation(final LobbyView view,
                                                            View titleBar, View lobbyFrame, View settingsFrame,
                                                            RelativeLayout lobbyButtons,
                                                            final View friendsViewLeft, final View friendsViewRight,
                                                            View lobbyButtonLeft, View lobbyButtonRight
    ) {
        SequenceAnimator animator = new SequenceAnimator();

        DecelerateInterpolator di = new DecelerateInterpolator(1.5f);

        ParallelAnimator buttonsPara = new ParallelAnimator();

        // A duration of 0 moves the button to its hidden offset with no visible motion. The delta
        // is the same one buildStartGameAnimation's button slide uses.
        TranslateAnimation taLeft = new TranslateAnimation(
                0,
                res.getDimension(R.dimen.anim_lobby_hide_button),
                0,
                0
        );
        taLeft.setDuration(0);
        buttonsPara.addAnimator(new ViewAnimator(lobbyButtonLeft, taLeft));

        TranslateAnimation taRight = new TranslateAnimation(
                0,
                -res.getDimension(R.dimen.anim_lobby_hide_button),
                0,
                0
        );
        taRight.setDuration(0);
        buttonsPara.addAnimator(new ViewAnimator(lobbyButtonRight, taRight));


        ParallelAnimator para = new ParallelAnimator();

        // The from-Y is the negative hide distance and the to-Y is 0, so the title bar starts
        // where the start animation left it and ends at its laid-out position.
        TranslateAnimation ta = new TranslateAnimation(
                0,
                0,
                -res.getDimension(R.dimen.anim_lobby_hide_tooolbar),
                0
        );
        // 400 ms with a decelerating curve, against 600 ms with an accelerating one on the way
        // out, so the panels arrive quickly and ease into place.
        ta.setDuration(400);
        ta.setInterpolator(di);
        para.addAnimator(new ViewAnimator(titleBar, ta));


        ta = new TranslateAnimation(
                0,
                0,
                -res.getDimension(R.dimen.anim_lobby_hide_lobby_container),
                0
        );
        ta.setDuration(400);
        ta.setInterpolator(di);
        para.addAnimator(new ViewAnimator(lobbyFrame, ta));
        // buttons jump to their hidden position while the rest slides in
        para.addAnimator(buttonsPara);

        ta = new TranslateAnimation(
                0,
                0,
                res.getDimension(R.dimen.anim_lobby_hide_friends),
                0
        );
        ta.setDuration(400);
        ta.setInterpolator(di);
        para.addAnimator(new ViewAnimator(friendsViewLeft, ta));
        para.addAnimator(new ViewAnimator(friendsViewRight, ta));

        // The settings frame moves on X here, matching its leftward exit in
        // buildStartGameAnimation, and like that exit it sets no interpolator.
        ta = new TranslateAnimation(
                -res.getDimension(R.dimen.anim_lobby_hide_settings),
                0,
                0,
                0
        );
        ta.setDuration(400);
        para.addAnimator(new ViewAnimator(settingsFrame, ta));
        animator.addAnimator(para);


        // Second group: the buttons start at the hidden offset that the first group moved them to
        // and slide back to 0, so their return is one continuous movement.
        para = new ParallelAnimator();

        taLeft = new TranslateAnimation(
                res.getDimension(R.dimen.anim_lobby_hide_button),
                0,
                0,
                0
        );
        taLeft.setDuration(400);
        para.addAnimator(new ViewAnimator(lobbyButtonLeft, taLeft));

        taRight = new TranslateAnimation(
                -res.getDimension(R.dimen.anim_lobby_hide_button),
                0,
                0,
                0
        );
        taRight.setDuration(400);
        para.addAnimator(new ViewAnimator(lobbyButtonRight, taRight));

        animator.addAnimator(para);

        return animator;
    }

    /**
     * Drops the frame from height pixels above its place to its laid-out position over 800 ms. The
     * frame is made visible only when the slide starts.
     */
    public AbstractAnimator buildShowMatchingFrame(View frame, int height) {
        TranslateAnimation ta = new TranslateAnimation(
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, -height,
                Animation.ABSOLUTE, 0
        );
        ta.setDuration(800);
        ta.setInterpolator(new DecelerateInterpolator(1));

        AbstractAnimator a = new ViewAnimator(frame, ta);

        a.addAnimationListener(new StartAnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                frame.setVisibility(View.VISIBLE);
            }
        });

        return a;
    }

    /**
     * Mirrors buildShowMatchingFrame: the frame slides up by height over 500 ms and is set GONE at
     * the end, which also takes it out of the layout. The fill flag is passed straight through to
     * ViewAnimator.
     */
    public AbstractAnimator buildHideMatchingFrame(final View frame, int height, boolean fill) {
        TranslateAnimation ta = new TranslateAnimation(
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, -height
        );
        ta.setDuration(500);
        ta.setInterpolator(new DecelerateInterpolator(1));

        AbstractAnimator a = new ViewAnimator(frame, ta, fill);

        a.addAnimationListener(new EndAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                frame.setVisibility(View.GONE);
            }
        });

        return a;
    }

    /**
     * Runs two parts together for 400 ms. The icon container slides in from three button spacings
     * to the left and becomes visible as it starts. Meanwhile the background rotates a quarter
     * turn clockwise about its centre. The rotation sets its own duration because it uses the
     * two-argument ViewAnimator constructor; the slide gets its 400 ms through the four-argument
     * one.
     */
    public AbstractAnimator buildShowSettingsAnimation(final View backGround, final View settingsIconContainer) {
        ParallelAnimator animator = new ParallelAnimator();
        // The cast to int drops the fraction before the multiplication, so a spacing of 40.5 px
        // gives an offset of -120 rather than -121.5.
        int spacing = (int) res.getDimension(R.dimen.settings_between_buttons);
        AbstractAnimator a;
        TranslateAnimation ta = new TranslateAnimation(
                spacing * -3,
                0,
                0,
                0
        );
        ta.setInterpolator(new DecelerateInterpolator(1));
        long duration = 400;
        a = new ViewAnimator(settingsIconContainer, ta, duration, false);

        a.addAnimationListener(new StartAnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                settingsIconContainer.setVisibility(View.VISIBLE);
            }
        });

        animator.addAnimator(a);

        RotateAnimation rotate = new RotateAnimation(
                0,
                90,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f
        );
        rotate.setInterpolator(new DecelerateInterpolator(1));
        rotate.setDuration(duration);
        a = new ViewAnimator(backGround, rotate);
        animator.addAnimator(a);

        return animator;
    }

    /**
     * Reverses buildShowSettingsAnimation. The container slides left by three spacings and becomes
     * INVISIBLE at the end, while the background rotates from 90 degrees back to 0 over the same
     * 400 ms.
     */
    public AbstractAnimator buildHideSettingsAnimation(final LobbyView settingsView, final ImageView backGround, final View settingsIconContainer) {
        ParallelAnimator animator = new ParallelAnimator();
        int spacing = (int) res.getDimension(R.dimen.settings_between_buttons);
        AbstractAnimator a;
        TranslateAnimation ta = new TranslateAnimation(
                0,
                spacing * -3,
                0,
                0
        );
        ta.setInterpolator(new DecelerateInterpolator(1));
        long duration = 400;
        a = new ViewAnimator(settingsIconContainer, ta, duration, false);

        a.addAnimationListener(new EndAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                settingsIconContainer.setVisibility(View.INVISIBLE);
            }
        });

        animator.addAnimator(a);

        RotateAnimation rotate = new RotateAnimation(
                90,
                0,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f
        );
        rotate.setInterpolator(new DecelerateInterpolator(1));
        rotate.setDuration(duration);
        a = new ViewAnimator(backGround, rotate);
        animator.addAnimator(a);

        return animator;
    }


    /**
     * A count-down of 10000 ms that ticks every 50 ms, so up to about 200 ticks. On each tick
     * every button in letterButtons gets its own random entry from hunLetters, and repeats are
     * allowed. Only the text changes, so whatever runs afterwards must set the final letters.
     */
    public AbstractAnimator buildScrambleLettersAnimation(final TextButton[] letterButtons) {

        AbstractAnimator animation = new CountDownAnimator(globalTimer, 10000, 50) {
            private Random rand = new Random();
            // A fixed pool of 22 strings. onTick draws indices with
            // rand.nextInt(hunLetters.length), so entries can be added or removed without touching
            // onTick.
            private String[] hunLetters = new String[]{
                    "A",
                    "B",
                    "C",
                    "D",
                    "E",
                    "F",
                    "G",
                    "H",
                    "I",
                    "J",
                    "K",
                    "L",
                    "M",
                    "N",
                    "O",
                    "P",
                    "R",
                    "S",
                    "T",
                    "U",
                    "V",
                    "Z"
            };

            @Override
            public void onTick(long millisUntilFinished) {
                for (TextButton t : letterButtons) {
                    t.setText(hunLetters[rand.nextInt(hunLetters.length)]);
                }
            }

        };

        return animation;
    }

    /**
     * Shakes v vertically after a hit in seven steps of dur ms each, all in one SequenceAnimator.
     * The first step goes from rest to -amplitude with a DecelerateInterpolator; the rest swing
     * with AccelerateDecelerateInterpolator. With an amplitude of 20 px the rounded targets are
     * -20, 12, -8, 6, -4 and 2, then 0; for example -0.18 * 20 = -3.6 rounds to -4.
     */
    public AbstractAnimator buildTrashingAnimator(final View v, int dur, final double amplitude) {

        // Math.round gives whole pixels. Each step's end value is repeated as the next step's
        // start, so rounding cannot open a gap between steps.
        TranslateAnimation ta = new TranslateAnimation(
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, Math.round(-amplitude)
        );
        // Each step starts where the one before ended, so the view swings past its rest point with
        // smaller swings: up by amplitude, then 0.6, 0.42, 0.3, 0.18 and 0.09 of it, and back to 0.
        ta.setInterpolator(new DecelerateInterpolator());
        ta.setDuration(dur);

        TranslateAnimation ta1 = new TranslateAnimation(
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, Math.round(-amplitude),
                Animation.ABSOLUTE, Math.round(0.6 * amplitude)
        );
        ta1.setInterpolator(new AccelerateDecelerateInterpolator());
        ta1.setDuration(dur);

        TranslateAnimation ta2 = new TranslateAnimation(
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, Math.round(0.6 * amplitude),
                Animation.ABSOLUTE, Math.round(-0.42 * amplitude)
        );
        ta2.setInterpolator(new AccelerateDecelerateInterpolator());
        ta2.setDuration(dur);

        TranslateAnimation ta3 = new TranslateAnimation(
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, Math.round(-0.42 * amplitude),
                Animation.ABSOLUTE, Math.round(0.3 * amplitude)
        );
        ta3.setInterpolator(new AccelerateDecelerateInterpolator());
        ta3.setDuration(dur);

        TranslateAnimation ta4 = new TranslateAnimation(
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, Math.round(0.3 * amplitude),
                Animation.ABSOLUTE, Math.round(-0.18 * amplitude)
        );
        ta4.setInterpolator(new AccelerateDecelerateInterpolator());
        ta4.setDuration(dur);

        TranslateAnimation ta5 = new TranslateAnimation(
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, Math.round(-0.18 * amplitude),
                Animation.ABSOLUTE, Math.round(0.09 * amplitude)
        );
        ta5.setInterpolator(new AccelerateDecelerateInterpolator());
        ta5.setDuration(dur);

        TranslateAnimation ta6 = new TranslateAnimation(
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, Math.round(0.09 * amplitude),
                Animation.ABSOLUTE, 0
        );
        ta6.setInterpolator(new AccelerateDecelerateInterpolator());
        ta6.setDuration(dur);

        SequenceAnimator sq = new SequenceAnimator();
        sq.addAnimator(new ViewAnimator(v, ta));
        sq.addAnimator(new ViewAnimator(v, ta1));
        sq.addAnimator(new ViewAnimator(v, ta2));
        sq.addAnimator(new ViewAnimator(v, ta3));
        sq.addAnimator(new ViewAnimator(v, ta4));
        sq.addAnimator(new ViewAnimator(v, ta5));
        sq.addAnimator(new ViewAnimator(v, ta6));

        return sq;
    }

    /**
     * The horizontal version has eleven steps on v. The first starts from -amplitude and eases to
     * rest; after that, each out-and-back pair swings a smaller distance. Outward halves
     * decelerate and returns accelerate. For a dur of 500 the step times are 400, 320, 320, 256,
     * 256, 204, 204, 162, 162, 130 and 130 ms, because the (long) cast truncates.
     */
    public AbstractAnimator buildTrashingAnimatorHorizontal(final View v, int dur, final double amplitude) {

        // The swings shrink by half each time (0.4, 0.2, 0.1, 0.05, 0.025 of amplitude) and the
        // durations by 0.8 each time, so the shaking gets faster as it settles.
        TranslateAnimation ta = new TranslateAnimation(
                Animation.ABSOLUTE, Math.round(-amplitude),
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0
        );
        ta.setInterpolator(new AccelerateInterpolator());
        ta.setDuration((long) (dur * 0.8f));

        // From here on every pair goes from rest out to a negative X and back, so after the first
        // step the view only moves to the left of its rest position.
        TranslateAnimation ta1 = new TranslateAnimation(
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, Math.round(-0.4 * amplitude),
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0
        );
        ta1.setInterpolator(new DecelerateInterpolator());
        ta1.setDuration((long) (dur * 0.64f));

        TranslateAnimation ta2 = new TranslateAnimation(
                Animation.ABSOLUTE, Math.round(-0.4 * amplitude),
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0
        );
        ta2.setInterpolator(new AccelerateInterpolator());
        ta2.setDuration((long) (dur * 0.64f));

        TranslateAnimation ta3 = new TranslateAnimation(
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, Math.round(-0.2 * amplitude),
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0
        );
        ta3.setInterpolator(new DecelerateInterpolator());
        ta3.setDuration((long) (dur * 0.512f));

        TranslateAnimation ta4 = new TranslateAnimation(
                Animation.ABSOLUTE, Math.round(-0.2 * amplitude),
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0
        );
        ta4.setInterpolator(new AccelerateInterpolator());
        ta4.setDuration((long) (dur * 0.512f));

        TranslateAnimation ta5 = new TranslateAnimation(
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, Math.round(-0.1 * amplitude),
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0
        );
        ta5.setInterpolator(new DecelerateInterpolator());
        ta5.setDuration((long) (dur * 0.4096f));

        TranslateAnimation ta6 = new TranslateAnimation(
                Animation.ABSOLUTE, Math.round(-0.1 * amplitude),
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0
        );
        ta6.setInterpolator(new AccelerateInterpolator());
        ta6.setDuration((long) (dur * 0.4096f));

        TranslateAnimation ta7 = new TranslateAnimation(
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, Math.round(-0.05 * amplitude),
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0
        );
        ta7.setInterpolator(new DecelerateInterpolator());
        ta7.setDuration((long) (dur * 0.3258f));

        TranslateAnimation ta8 = new TranslateAnimation(
                Animation.ABSOLUTE, Math.round(-0.05 * amplitude),
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0
        );
        ta8.setInterpolator(new AccelerateInterpolator());
        ta8.setDuration((long) (dur * 0.3258f));

        TranslateAnimation ta9 = new TranslateAnimation(
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, Math.round(-0.025 * amplitude),
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0
        );
        ta9.setInterpolator(new DecelerateInterpolator());
        ta9.setDuration((long) (dur * 0.26f));

        TranslateAnimation ta10 = new TranslateAnimation(
                Animation.ABSOLUTE, Math.round(-0.025 * amplitude),
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0
        );
        ta10.setInterpolator(new AccelerateInterpolator());
        ta10.setDuration((long) (dur * 0.26f));


        SequenceAnimator sq = new SequenceAnimator();
        sq.addAnimator(new ViewAnimator(v, ta));
        sq.addAnimator(new ViewAnimator(v, ta1));
        sq.addAnimator(new ViewAnimator(v, ta2));
        sq.addAnimator(new ViewAnimator(v, ta3));
        sq.addAnimator(new ViewAnimator(v, ta4));
        sq.addAnimator(new ViewAnimator(v, ta5));
        sq.addAnimator(new ViewAnimator(v, ta6));
        sq.addAnimator(new ViewAnimator(v, ta7));
        sq.addAnimator(new ViewAnimator(v, ta8));
        sq.addAnimator(new ViewAnimator(v, ta9));
        sq.addAnimator(new ViewAnimator(v, ta10));
        return sq;
    }

    /**
     * Drops a badge onto btn: it scales from 30 times its size down to normal about its centre
     * while fading in over 300 ms. Then target shakes vertically through buildTrashingAnimator,
     * using the puzzle_anim_field_thrashing dimension as the amplitude and dur for each step. The
     * fly-by sound plays and btn becomes visible when the sequence starts.
     */
    public AbstractAnimator buildBadgeAnimator(final View btn, View target, int dur) {
        AnimationSet set = new AnimationSet(false);

        ScaleAnimation scale = new ScaleAnimation(30, 1, 30, 1,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scale.setInterpolator(new AccelerateInterpolator());
        scale.setDuration(300);
        set.addAnimation(scale);

        AlphaAnimation a = new AlphaAnimation(0, 1);
        a.setDuration(300);
        set.addAnimation(a);

        SequenceAnimator s = new SequenceAnimator();
        s.addAnimator(new ViewAnimator(btn, set));

        s.addAnimator(buildTrashingAnimator(target, dur, res.getDimension(R.dimen.puzzle_anim_field_thrashing)));

        s.addAnimationListener(new StartAnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                btn.setVisibility(View.VISIBLE);

                soundManager.playFlyBy();
            }
        });

        return s;
    }

    /**
     * Types text into tv, one character per 100 ms tick. The ticks show prefixes of length 0, 1,
     * and so on up to text.length(), and the next tick calls end(). For "abc" the ticks show "",
     * "a", "ab" and "abc", and the fifth tick ends it. An empty string skips all this and returns
     * a 100 ms Pause. The end listener writes the full text, so the final state does not depend on
     * how many ticks ran.
     */
    public AbstractAnimator buildWriteIntoFieldAnimator(final TextView tv, final String text) {
        if (text.length() == 0) {
            return new Pause(globalTimer, 100);
        } else {
            AbstractAnimator animation = new CountDownAnimator(globalTimer, 10000, 100) {
                // A cursor private to each animator that counts the characters to show next. The
                // instance initializer starts it at 0.
                int i;

                {
                    i = 0;
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    // The test is > rather than >=, so the prefix equal to the whole text gets its
                    // own tick before end() is called.
                    if (i > text.length()) {
                        end();
                    } else {
                        tv.setText(text.subSequence(0, i));
                        i++;
                    }
                }

            };

            animation.addAnimationListener(new StartAnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    tv.setText("");
                }
            });
            animation.addAnimationListener(new EndAnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    tv.setText(text + "");
                }
            });

            return animation;
        }
    }

    /**
     * Uses the same prefix typing as buildWriteIntoFieldAnimator, but the tick interval is
     * totalDuration / text.length() in whole milliseconds, e.g. 1000 ms over 8 characters gives
     * 125 ms ticks. The empty-text check comes first, which also keeps that division from dividing
     * by zero.
     */
    public AbstractAnimator buildTypeWriterAnimator(final TextView tv, final String text, int totalDuration) {
        if (text.length() == 0) {
            return new Pause(globalTimer, 100);
        } else {
            AbstractAnimator animation = new CountDownAnimator(globalTimer, totalDuration, totalDuration / text.length()) {
                int i;

                {
                    i = 0;
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    if (i > text.length()) {
                        end();
                    } else {
                        tv.setText(text.subSequence(0, i));
                        i++;
                    }
                }

            };

            animation.addAnimationListener(new StartAnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    tv.setText("");
                }
            });
            animation.addAnimationListener(new EndAnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    tv.setText(text + "");
                }
            });

            return animation;
        }
    }

    /**
     * Fills a number puzzle with random values every 50 ms for up to 10000 ms. target gets 1 to
     * 999, since nextInt(999) gives 0 to 998 and 1 is added. Each digit button gets 1 to 9, offer1
     * gets 10, 15 or 20, and offer2 gets 25, 50, 75 or 100. The nextInt bounds are literals equal
     * to the array lengths, so they must change whenever the arrays do.
     */
    public AbstractAnimator buildScrambleNumbersAnimation(final FontTextView target,
                                                                 final TextButton digit1,
                                                                 final TextButton digit2,
                                                                 final TextButton digit3,
                                                                 final TextButton digit4,
                                                                 final TextButton offer1,
                                                                 final TextButton offer2) {

        AbstractAnimator animation = new CountDownAnimator(globalTimer, 10000, 50) {
            private Random rand = new Random();
            private String[] smallNumbers = new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9"};
            private String[] mediumNumbers = new String[]{"10", "15", "20"};
            private String[] bigNumbers = new String[]{"25", "50", "75", "100"};

            @Override
            public void onTick(long millisUntilFinished) {
                target.setText((rand.nextInt(999) + 1) + "");

                digit1.setText(smallNumbers[rand.nextInt(9)]);
                digit2.setText(smallNumbers[rand.nextInt(9)]);
                digit3.setText(smallNumbers[rand.nextInt(9)]);
                digit4.setText(smallNumbers[rand.nextInt(9)]);

                offer1.setText(mediumNumbers[rand.nextInt(3)]);
                offer2.setText(bigNumbers[rand.nextInt(4)]);
            }

        };

        return animation;
    }

    /**
     * Overload for a board of FontTextViews. target shows 50 to 199, because Math.random() * 149
     * rounds to 0 through 149. The first fifteen numberViews get values in four bands. This
     * overload uses Math.random instead of a Random held by the animator.
     */
    public AbstractAnimator buildScrambleNumbersAnimation(final FontTextView target,
                                                                 final FontTextView[] numberViews) {

        AbstractAnimator animation = new CountDownAnimator(globalTimer, 10000, 50) {

            @Override
            public void onTick(long millisUntilFinished) {
                target.setText((Math.round(Math.random() * 149) + 50) + "");

                // numberViews needs at least 15 entries; each group of four (three for the last) shows 0
                // to 15 plus 0, 15, 30 or 45, so neighbouring groups can share their edge value.
                numberViews[0].setText("" + Math.round(Math.random() * 15));
                numberViews[1].setText("" + Math.round(Math.random() * 15));
                numberViews[2].setText("" + Math.round(Math.random() * 15));
                numberViews[3].setText("" + Math.round(Math.random() * 15));
                numberViews[4].setText("" + (Math.round(Math.random() * 15) + 15));
                numberViews[5].setText("" + (Math.round(Math.random() * 15) + 15));
                numberViews[6].setText("" + (Math.round(Math.random() * 15) + 15));
                numberViews[7].setText("" + (Math.round(Math.random() * 15) + 15));
                numberViews[8].setText("" + (Math.round(Math.random() * 15) + 30));
                numberViews[9].setText("" + (Math.round(Math.random() * 15) + 30));
                numberViews[10].setText("" + (Math.round(Math.random() * 15) + 30));
                numberViews[11].setText("" + (Math.round(Math.random() * 15) + 30));
                numberViews[12].setText("" + (Math.round(Math.random() * 15) + 45));
                numberViews[13].setText("" + (Math.round(Math.random() * 15) + 45));
                numberViews[14].setText("" + (Math.round(Math.random() * 15) + 45));

            }

        };

        return animation;
    }

    /**
     * Pulses targetView repeat times. Each pulse grows to 110% about the centre in duration/2 ms
     * and shrinks back in duration/2 ms. An odd duration loses 1 ms per pulse to the integer
     * division, e.g. 301 gives two 150 ms halves. A repeat of 0 or less gives an empty sequence.
     */
    public AbstractAnimator buildResultEffectAnimation(FontTextView targetView, long duration, int repeat) {
        SequenceAnimator s = new SequenceAnimator();

        for (int i=0; i<repeat; i++) {

            ScaleAnimation a1 = new ScaleAnimation(
                    1, 1.1f, 1, 1.1f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f
            );
            a1.setDuration(duration/2);
            s.addAnimator(new ViewAnimator(targetView, a1));

            a1 = new ScaleAnimation(
                    1.1f, 1, 1.1f, 1,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f
            );
            a1.setDuration(duration/2);
            s.addAnimator(new ViewAnimator(targetView, a1));
        }

        return s;
    }

    /**
     * Fades v in from alpha 0 over duration ms, then repeats repeat more times, reversing
     * direction each time. An even repeat therefore ends opaque and an odd one ends transparent,
     * and setFillAfter keeps that last alpha once the animation is over. For a repeat of 2 the
     * passes are in, out, in, ending at full alpha.
     */
    public AbstractAnimator buildAlphaEffectAnimation(View v, long duration, int repeat) {
        AlphaAnimation a = new AlphaAnimation(0, 1);
        a.setDuration(duration);
        a.setRepeatMode(Animation.REVERSE);
        a.setRepeatCount(repeat);
        a.setFillAfter(true);
        ViewAnimator anim = new ViewAnimator(v, a);

        anim.addAnimationListener(new StartAnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                v.setVisibility(View.VISIBLE);
            }
        });
        return anim;
    }

    /**
     * Moves each solved letter into its slot. For each index i, the button
     * previewLetters[solution.get(i)] slides vertically from its own screen Y to the Y of
     * previewLetters[i]. All moves run in one ParallelAnimator. Positions are read through Locator
     * when the animator is built, and only Y changes, so each letter keeps its own X.
     */
    public AbstractAnimator buildMatchingSolvingAnimation(TextButton[] previewLetters, ArrayList<Integer> solution) {
        ParallelAnimator pa = new ParallelAnimator();

        for (int i=0; i < solution.size(); i++) {
            // Both Y values are screen positions, and their difference is the same in the view's
            // own coordinates, which is what the plain TranslateAnimation constructor expects.
            float startY = Locator.getLocation(previewLetters[solution.get(i)])[1];
            float endY = Locator.getLocation(previewLetters[i])[1];
            TranslateAnimation a = new TranslateAnimation(
                    0,
                    0,
                    0,
                    endY - startY
            );

            // The view that moves is the solution's letter. previewLetters[i] only supplies the
            // target height.
            pa.addAnimator(new ViewAnimator(previewLetters[solution.get(i)], a));
        }

        // Neither TranslateAnimation sets a duration of its own; the single 1000 ms is set here on
        // the parallel animator.
        pa.setDuration(1000);

        return pa;
    }

    /**
     * Makes the cup visible at the start and fades it from alpha 0 to 1 over 500 ms with an
     * accelerating curve, so most of the brightening happens near the end.
     */
    public AbstractAnimator buildCupAlphaAnimation(final ImageView cupImage) {
        AlphaAnimation alpha = new AlphaAnimation(0f, 1f);
        alpha.setInterpolator(new AccelerateInterpolator(1));
        AbstractAnimator anim = new ViewAnimator(cupImage, alpha, 500, false);

        anim.addAnimationListener(new StartAnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                cupImage.setVisibility(View.VISIBLE);
            }
        });

        return anim;
    }

    /**
     * Fades in the cup, then runs a star particle explosion on particleSurface centred on the cup,
     * with the fireworks sound at its start. When the explosion ends, the end listener builds and
     * plays a separate ViewAnimator on viewOfRays. That animator is not added to the returned
     * sequence.
     */
    public AbstractAnimator buildWinnerSpectacleAnimation(final ImageView cupImage, final SurfaceView particleSurface, final View viewOfRays) {
        SequenceAnimator anim = new SequenceAnimator();

        anim.addAnimator(buildCupAlphaAnimation(cupImage));

        // The star bitmap is decoded and the cup's centre is read through Locator here, at build
        // time, so the cup's position at that moment is the one used.
        ExplodeAnimation particleExplosion = new ExplodeAnimation(
                particleSurface.getHolder(),
                BitmapFactory.decodeResource(res, R.drawable.anim_spectacle_star),
                Locator.getCentralLocation(cupImage)
        );

        anim.addAnimator(particleExplosion);

        particleExplosion.addAnimationListener(new StartAnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                soundManager.playFireworks();
            }
        });

        particleExplosion.addAnimationListener(new EndAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                AnimationSet a = new AnimationSet(false);

                RotateAnimation rotate = new RotateAnimation(
                        0.0f,
                        360.0f,
                        Animation.RELATIVE_TO_SELF,
                        0.5f,
                        Animation.RELATIVE_TO_SELF,
                        0.5f);

                // The rays turn once every 20000 ms on a linear curve and repeat without limit,
                // while the alpha part brings them in over the first 3000 ms.
                rotate.setDuration(20000);
                rotate.setRepeatMode(Animation.INFINITE);
                rotate.setRepeatCount(Animation.INFINITE);
                rotate.setInterpolator(new LinearInterpolator());
                a.addAnimation(rotate);

                AlphaAnimation alpha = new AlphaAnimation(0.0f, 1.0f);
                alpha.setDuration(3000);
                a.addAnimation(alpha);

                // Built and started inside the end listener, so a new rays animator is created
                // each time the explosion ends.
                ViewAnimator anim = new ViewAnimator(viewOfRays, a, false);

                anim.addAnimationListener(new StartAnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        viewOfRays.setVisibility(View.VISIBLE);
                    }
                });

                anim.play();
            }
        });

        return anim;
    }

    /**
     * Fires 100 reward particles from the centre of the reward label for duration ms. At the start
     * it plays fireworks, shows the gold icon and the label, and writes rewardAmount. Whole
     * amounts print without decimals: 5.0 shows "5", while 2.5 shows "2.5".
     */
    public AbstractAnimator buildWinnerRewardAnimation(Bitmap rewardBitmaps,
                                                              final TextView reward,
                                                              final View gold, final SurfaceView particleSurface,
                                                              final double rewardAmount, long duration) {

        ExplodeAnimation particleExplosion = new ExplodeAnimation(
                particleSurface.getHolder(),
                rewardBitmaps,
                Locator.getCentralLocation(reward)
        );

        particleExplosion.setParticleCount(100);
        particleExplosion.setDuration(duration);

        particleExplosion.addAnimationListener(new StartAnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                soundManager.playFireworks();
                gold.setVisibility(View.VISIBLE);
                reward.setVisibility(View.VISIBLE);

                String text = (rewardAmount == Math.round(rewardAmount)) ? "" + Math.round(rewardAmount) : "" + rewardAmount;
                reward.setText(text);
            }
        });

        return particleExplosion;
    }

    /**
     * Pixel centre of the title bar's star. X is the side margin plus the title margin plus the
     * icon width plus half the star size; Y is half the toolbar height. Both are rounded to the
     * nearest pixel. buildRatingChangeAnimationVersion2 uses this point as the particles' landing
     * spot.
     */
    private int[] starPositionVersion2() {
        double posX = res.getDimension(R.dimen.toolbar_margine_side) +
                res.getDimension(R.dimen.toolbar_title_margin_version_2) +
                res.getDimension(R.dimen.toolbar_icon_version_2) +
                res.getDimension(R.dimen.toolbar_star_size_version_2)/2;
        double posY = res.getDimension(R.dimen.toolbar_height)/2;

        return new int[]{(int) Math.round(posX) , (int) Math.round(posY)};
    }

    /**
     * Adds the title bar to screen at full width and toolbar height, with zero margins, starting
     * INVISIBLE. Being the last child, it is drawn above the existing children. The width is read
     * now, so screen must already be measured.
     */
    private void addTitlebarToLayoutVersion2(ViewGroup screen, TitleBarVersion2 titlebar) {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                screen.getWidth(),
                Math.round(res.getDimension(R.dimen.toolbar_height)));

        lp.setMargins(0,0,0,0);
        titlebar.setVisibility(View.INVISIBLE);
        titlebar.setLayoutParams(lp);
        screen.addView(titlebar);
    }

    /**
     * Runs after a match in three steps. First the title bar slides in. Then four parts run
     * together for 2000 ms: ten rating icons fly from startPosition to the title bar star,
     * ratingCountLabel counts ratingChange down to 0, the bar text counts to finalRating, and the
     * progress bar fills. Last, the bar slides out. ratingChange is a size, not a signed delta: a
     * win adds it and a loss subtracts it.
     */
    public AbstractAnimator buildRatingChangeAnimationVersion2(
            ViewGroup animLayer,
            ImageView rating,
            int[] startPosition,
            TextView ratingCountLabel,
            TitleBarVersion2 titlebar,
            int rank,
            int currentRating,
            int ratingChange,
            boolean win) {

        // The title bar is attached at build time rather than in a start listener, so it is
        // already in the layer before any part runs.
        addTitlebarToLayoutVersion2(animLayer, titlebar);

        SequenceAnimator pAnim = new SequenceAnimator();

        pAnim.addAnimator(buildShowTitleBarAnimationVersion2(animLayer, titlebar));

        ParallelAnimator pAnim2 = new ParallelAnimator();
        // A loss never takes the rating below 0. A rating of 40 with a change of 60 gives -20,
        // which is clamped to 0; a win of 60 from 40 gives 100.
        int finalRating = currentRating;
        if (win) {
            finalRating += ratingChange;
        } else {
            finalRating -= ratingChange;
            if (finalRating <= 0) {
                finalRating = 0;
            }
        }

        pAnim2.addAnimator(buildParticleFlyAnimation(animLayer, rating, startPosition, starPositionVersion2(), 2000));
        // The change label counts down to 0 while the rating text climbs over the same 2000 ms.
        pAnim2.addAnimator(buildCountUpIntAnimator(ratingCountLabel, ratingChange, 0,2000));
        // (currentRating / 100 + 1) * 100 is the next rank boundary, e.g. 250 gives 300.
        pAnim2.addAnimator(buildTitleBarRatingCountUpAnimatorVersion2(titlebar, rank, currentRating, finalRating, (currentRating / 100 + 1) * 100, 2000));
        pAnim2.addAnimator(buildTitleBarRatingFillAnimator(titlebar.getProgressBar(), currentRating, finalRating, rank, 2000));

        pAnim.addAnimator(pAnim2);

        pAnim.addAnimator(buildHideTitleBarAnimationVersion2(animLayer, titlebar));

        return pAnim;
    }

    /**
     * Each rank spans 100 rating points, and finalRank is finalRating / 100 in integer division.
     * If that is not above currentRank, the text simply counts to finalRating over duration.
     * Otherwise it counts to the rank boundary in duration/3, pauses for duration/6 while the
     * titles switch, then counts on in duration/3. Example: rank 2 going from 250 to 330 over 2000
     * ms shows 250 / 300 up to 300 / 300 in 666 ms, pauses 333 ms, then shows 300 / 400 up to 330
     * / 400 in 666 ms.
     */
    private AbstractAnimator buildTitleBarRatingCountUpAnimatorVersion2(
            final TitleBarVersion2 titlebar, int currentRank, int currentRating, int finalRating, int nextRank, long duration
    ) {
        int finalRank = finalRating / 100;

        if (finalRank <= currentRank) {
            // A single count shown against the current rank's upper boundary, e.g. rank 2 gives "/
            // 300".
            return buildCountUpIntFractionAnimator(titlebar.getProgressText(), currentRating, finalRating, (currentRank + 1) * 100, duration);
        } else {
            SequenceAnimator animator = new SequenceAnimator();

            final int newRank = finalRank;

            // The pause carries the title change, so the new rank names appear between the two
            // counts rather than before the first count reaches the boundary.
            Pause p = new Pause(globalTimer, duration / 6);
            p.addAnimationListener(new EndAnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    titlebar.setCurrentTitle(newRank);
                    titlebar.setNextTitle(newRank+1);
                }
            });

            animator.addAnimator(buildCountUpIntFractionAnimator(titlebar.getProgressText(), currentRating, finalRank*100, finalRank*100, duration/3));
            animator.addAnimator(p);
            animator.addAnimator(buildCountUpIntFractionAnimator(titlebar.getProgressText(), finalRank*100, finalRating, (finalRank+1)*100, duration/3));

            return animator;
        }
    }

    /**
     * Fills the bar in absolute rating units. Without a rank-up it is one linear fill by
     * finalRating - currentRating. With a rank-up it runs in four parts: phase one fills up to
     * finalRank * 100 and pins the bar at its max; a duration/6 pause raises the max to the next
     * boundary; a second duration/6 pause follows; phase two fills the rest from the boundary.
     * With 2000 ms each phase takes 666 ms.
     */
    private AbstractAnimator buildTitleBarRatingFillAnimator(final ProgressBar ratingBar, final double currentRating, final double finalRating, int rank, long duration) {
        // The (int) cast applies to finalRating before the division, so 399.9 gives rank 3.
        int finalRank = (int) finalRating / 100;

        if (finalRank <= rank) {
            // One linear fill by the signed change.
            return buildRatingFillAnimation(ratingBar, currentRating, finalRating - currentRating, duration);
        } else {
            SequenceAnimator animator = new SequenceAnimator();

            final int newRank = finalRank;

            // Points needed to reach the new rank boundary, e.g. 300 - 250 = 50.
            final int fillPhase1 = finalRank * 100 - (int) currentRating;
            AbstractAnimator fillAni1 = new CountDownAnimator(globalTimer, duration / 3, 50) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // duration here is this count-down's own field, the phase's duration / 3, so
                    // the bar fills fillPhase1 over the phase; the end listener sets the maximum.
                    double value = currentRating + fillPhase1*(duration - millisUntilFinished)/duration;

                    ratingBar.setProgress((int) Math.round(value));
                }
            };
            fillAni1.addAnimationListener(new EndAnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    // Pins the bar at its current max, even if rounding left the last tick short
                    // of it. The max is raised only afterwards, by the pause.
                    ratingBar.setProgress(ratingBar.getMax());
                }
            });

            // The rest of the change after the boundary, e.g. 80 - 50 = 30 points for a move from
            // 250 to 330.
            final int fillPhase2 = (int) (finalRating - currentRating) - fillPhase1;
            AbstractAnimator fillAni2 = new CountDownAnimator(globalTimer, duration / 3, 50) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Like phase one, fillPhase2 is drawn over the phase, and the end listener
                    // sets the exact final rating.
                    double value = newRank*100 + fillPhase2*(duration - millisUntilFinished)/duration;

                    ratingBar.setProgress((int) Math.round(value));
                }
            };
            fillAni2.addAnimationListener(new EndAnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    // Ends on the exact final rating, rounded to a whole progress value.
                    ratingBar.setProgress((int) Math.round(finalRating));
                }
            });

            Pause p = new Pause(globalTimer, duration / 6);
            p.addAnimationListener(new EndAnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    // Raising the max to newRank*100 + 100 while progress still equals the old max
                    // makes the bar show partly filled in the new range, e.g. 300 of 400.
                    ratingBar.setMax(newRank*100+100);
                }
            });

            animator.addAnimator(fillAni1);
            animator.addAnimator(p);
            // A second pause without a listener adds another duration/6 of stillness before phase
            // two.
            animator.addAnimator(new Pause(globalTimer, duration / 6));
            animator.addAnimator(fillAni2);

            return animator;
        }
    }

    /**
     * Slides the title bar down from one toolbar height above into its place over 500 ms.
     */
    private AbstractAnimator buildShowTitleBarAnimationVersion2(final ViewGroup view, final TitleBarVersion2 titlebar) {
        ViewAnimator a = new ViewAnimator(
                titlebar,
                new TranslateAnimation(0, 0, -res.getDimension(R.dimen.toolbar_height), 0)
        );

        a.setDuration(500);

        return a;
    }

    /**
     * Slides the bar back up by the toolbar height over 500 ms and sets it GONE at the end, so it
     * no longer takes space in the layer, though it remains a child there.
     */
    private AbstractAnimator buildHideTitleBarAnimationVersion2(final ViewGroup view, final TitleBarVersion2 titlebar) {
        ViewAnimator a = new ViewAnimator(
                titlebar,
                new TranslateAnimation(0, 0, 0, -res.getDimension(R.dimen.toolbar_height))
        );

        a.setDuration(500);

        a.addAnimationListener(new EndAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                titlebar.setVisibility(View.GONE);
            }
        });

        return a;
    }

    /**
     * Shows a booster change after a match. Ten booster icons fly between the given coordinates,
     * and boosterChangeValue counts from boosterChange to 0 in steps of 0.1. At the same time
     * boosterValue counts from startBoosterValue to the clamped final value and the bar fills, all
     * in parallel over 2000 ms. Both labels show an "x" prefix.
     */
    public AbstractAnimator buildBoosterChangeAnimation(ViewGroup animationLayout,
                                                        ImageView boosterIcon,
                                                        int[] startCoordsBoosterIcon,
                                                        int[] endCoordsBoosterIcon,
                                                        TextView boosterChangeValue,
                                                        ProgressBar boosterBar,
                                                        TextView boosterValue,
                                                        double startBoosterValue,
                                                        double boosterChange) {

        double finalBooster = startBoosterValue + boosterChange;
        // Lower bound: a result under 1 is shown as 1, matching the floor of 1 that the fill
        // animation applies.
        finalBooster = (finalBooster < 1) ? 1 : finalBooster;
        finalBooster = (finalBooster > 3) ? 4 : finalBooster;

        ParallelAnimator boosterAnim = new ParallelAnimator();

        // The icon flight reuses buildParticleFlyAnimation, so ten copies of boosterIcon are added
        // to animationLayout.
        boosterAnim.addAnimator(buildParticleFlyAnimation(animationLayout, boosterIcon, startCoordsBoosterIcon, endCoordsBoosterIcon, 2000));
        // Both labels count in the same 0.1 steps over the same 2000 ms.
        boosterAnim.addAnimator(buildCountUpDoubleAnimator(boosterChangeValue, boosterChange, 0, 0.1d,2000, "x"));
        boosterAnim.addAnimator(buildCountUpDoubleAnimator(boosterValue, startBoosterValue, finalBooster,0.1d, 2000, "x"));
        // The fill gets the unclamped change; buildBoosterFillAnimation applies its own floor of
        // 1.
        boosterAnim.addAnimator(buildBoosterFillAnimation(boosterBar, startBoosterValue, boosterChange, 2000));

        return boosterAnim;
    }

    /**
     * Purchase version, without the flying icons or the change label. boosterValue counts up to
     * startBoosterValue + boosterChange, capped at 4 in the text, and the bar fills over 1000 ms.
     */
    public AbstractAnimator buildBuyBoosterAnimation(ProgressBar boosterBar,
                                                     TextView boosterValue,
                                                     double startBoosterValue,
                                                     double boosterChange) {

        ParallelAnimator boosterAnim = new ParallelAnimator();

        double finalBooster = startBoosterValue + boosterChange;
        boosterAnim.addAnimator(buildCountUpDoubleAnimator(boosterValue, startBoosterValue, (finalBooster > 4) ? 4 : finalBooster,0.1d, 1000, "x"));
        boosterAnim.addAnimator(buildBoosterFillAnimation(boosterBar, startBoosterValue, boosterChange, 1000));

        return boosterAnim;
    }

    /**
     * Moves a booster value linearly from startBoosterValue by boosterChange and shows it on the
     * bar as value / 4 of the bar's max, with a floor of 1. For example, a max of 100 with a start
     * of 2 and a change of 1 goes from progress 50 to 75. The end listener writes the exact final
     * position so tick timing cannot leave the bar short.
     */
    public AbstractAnimator buildBoosterFillAnimation(final ProgressBar boosterBar,final double startBoosterValue, final double boosterChange,
                                                      final long duration) {

        AbstractAnimator boosterFillAni = new CountDownAnimator(globalTimer, duration, 50) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Uses the same linear share as the rating fill: with 1000 of 2000 ms left, a
                // start of 2 and a change of 1 give 2.5.
                double value = startBoosterValue + boosterChange*(duration - millisUntilFinished)/duration;
                value = (value < 1) ? 1 : value;
                // Dividing by 4 maps the booster value onto the bar: a value of 4 fills it and a
                // value of 1 fills a quarter.
                boosterBar.setProgress((int) Math.round(value * boosterBar.getMax()/4));
            }
        };
        boosterFillAni.addAnimationListener(new EndAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                double value = startBoosterValue + boosterChange;
                value = (value < 1) ? 1 : value;
                boosterBar.setProgress((int) Math.round(value * boosterBar.getMax()/4));
            }
        });

        return boosterFillAni;
    }

    /**
     * A linear fill by the signed change. Halfway through a 2000 ms fill from 250 by +50, with
     * 1000 ms left, the bar reads 275. The end listener writes currentValue + change so the bar
     * ends exactly there.
     */
    public AbstractAnimator buildRatingFillAnimation(final ProgressBar ratingBar, final double currentValue, final double change/*delta*/,
                                                     final long duration) {

        AbstractAnimator ratingFillAni = new CountDownAnimator(globalTimer, duration, 50) {
            @Override
            public void onTick(long millisUntilFinished) {
                double value = currentValue + change*(duration - millisUntilFinished)/duration;
                ratingBar.setProgress((int) Math.round(value));
            }
        };
        ratingFillAni.addAnimationListener(new EndAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                double value = currentValue + change;
                ratingBar.setProgress((int) Math.round(value));
            }
        });

        return ratingFillAni;
    }

    /**
     * Flies ten copies of particle's drawable along a BezierTranslateAnimation whose offsets are
     * end minus start. Each copy's flight takes duration/2 and starts (duration/2)/10 * i ms after
     * the first. For 2000 ms that means 1000 ms flights starting at 0, 100 and so on up to 900 ms,
     * so the last copy lands at 1900 ms. Each copy is added to container when its flight starts
     * and set GONE when it ends, and it stays a child of container afterwards.
     */
    public AbstractAnimator buildParticleFlyAnimation(final ViewGroup container, final ImageView particle, final int[] start, final int[] end, final long duration) {
        ParallelAnimator pAnim = new ParallelAnimator();

        final ImageView clones[] = new ImageView[10];

        for (int i=0; i<clones.length; i++) {
            clones[i] = new ImageView(particle.getContext());
            clones[i].setImageDrawable(particle.getDrawable());

            // The location is read once per copy at build time and is the same for all ten, so the
            // flights differ only in their start delay.
            int[] location_ = Locator.getLocation(particle);
            // Each copy gets particle's current measured width and height, which are 0 if particle
            // has not been laid out.
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(particle.getWidth(), particle.getHeight(), Gravity.TOP);
            lp.setMargins(location_[0], location_[1], 0, 0);
            clones[i].setLayoutParams(lp);

            TranslateAnimation flyAni = null;
            BezierTranslateAnimation bTA = new BezierTranslateAnimation(0, end[0] - start[0], 0, end[1] - start[1], 0, end[1] - start[1]);
            bTA.setInterpolator(new AccelerateInterpolator(1));
            flyAni = bTA;

            // Half of the total duration is the flight itself; the other half is spread across the
            // start delays.
            flyAni.setDuration(duration / 2);
            flyAni.setFillAfter(false);

            SequenceAnimator pAniSeq = new SequenceAnimator();
            // The delay is a Pause placed ahead of the flight in each copy's own sequence, and
            // pAnim holds all ten sequences side by side.
            pAniSeq.addAnimator(new Pause(globalTimer, ((duration / 2) / 10) * i));
            ViewAnimator flyAnimator = null;
            flyAnimator = new ViewAnimator(clones[i], flyAni, false);

            // Copying i into a final local lets the listener refer to its own copy, because Java
            // lambdas and inner classes cannot capture the loop variable itself.
            final int index = i;
            flyAnimator.addAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    container.addView(clones[index]);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    clones[index].setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            pAniSeq.addAnimator(flyAnimator);

            pAnim.addAnimator(pAniSeq);
        }

        return pAnim;
    }

    /**
     * Counts linearly from oldV to newV, writing a rounded whole number every 50 ms; the end
     * listener writes newV exactly. The (double) cast stops the product from being done in long
     * and then truncated by the division. For example, 100 to 90 over 500 ms with 260 ms left
     * gives 95.2, shown as 95, where long division would give 96.
     */
    public AbstractAnimator buildCountUpIntAnimator(final TextView tView, final int oldV, final int newV, final long duration) {
        CountDownAnimator animator = new CountDownAnimator(globalTimer, duration, 50) {
            @Override
            public void onTick(long millisUntilFinished) {
                double value = oldV + (double) (newV - oldV)*(duration - millisUntilFinished)/duration;
                tView.setText("" + Math.round(value));
            }
        };

        animator.addAnimationListener(new EndAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                tView.setText("" + newV);
            }
        });

        return animator;
    }

    /**
     * Uses the same linear count as buildCountUpIntAnimator, but each text reads "value / max",
     * e.g. "275 / 300". max stays fixed for the whole run.
     */
    public AbstractAnimator buildCountUpIntFractionAnimator(final TextView tView, final int oldV, final int newV, final int max, final long duration) {
        CountDownAnimator animator = new CountDownAnimator(globalTimer, duration, 50) {
            @Override
            public void onTick(long millisUntilFinished) {
                double value = oldV + (double) (newV - oldV)*(duration - millisUntilFinished)/duration;
                tView.setText("" + Math.round(value) + " / " + max);
            }
        };

        animator.addAnimationListener(new EndAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                tView.setText(newV + " / " + max);
            }
        });

        return animator;
    }

    /**
     * Counts in fixed steps rather than continuously. On each tick, if the share of time left is
     * no more than the share of distance left, currentValue moves one step towards newV. With 1.0
     * to 2.0, a step of 0.1 and 2000 ms, the first tick always steps; the next step waits until
     * 1800 ms or less remain, and so on, with at most one step per tick. The text is preText, a
     * space, and the value with one decimal and US grouping, e.g. "x 1.5".
     */
    public AbstractAnimator buildCountUpDoubleAnimator(final TextView tView, final double oldV, final double newV, final double step, final long duration, final String preText) {

        AbstractAnimator animator = new CountDownAnimator(globalTimer, duration, 50) {
            // The last value shown. It starts at oldV and changes only by whole steps, so with a
            // step of 0.1 the text moves in tenths.
            private double currentValue = oldV;

            @Override
            public void onTick(long millisUntilFinished) {
                double remainingShare = Math.abs((newV - currentValue)/(newV - oldV));
                if (((millisUntilFinished * 1.0)/duration) <= remainingShare) {
                    if (newV > oldV) {
                        currentValue += step;
                    } else {
                        currentValue -= step;
                    }

                    tView.setText(preText + " " + String.format(Locale.US, "%1$,.1f", currentValue));
                }
            }

        };

        // Visibility is set at the start, so the view can stay hidden until the count runs.
        animator.addAnimationListener(new StartAnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                tView.setVisibility(View.VISIBLE);
            }
        });

        // The end listener prints newV itself, so floating-point drift from adding 0.1 repeatedly,
        // or a step not reached in time, never shows in the final text.
        animator.addAnimationListener(new EndAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                tView.setText(preText + " " + String.format(Locale.US, "%1$,.1f", newV));
            }
        });

        return animator;
    }

    /**
     * Shows dialog over container. When the animation starts, the placeholder gets its background
     * colour and both views are added. Over 150 ms the placeholder fades in, and the dialog slides
     * down from one container height above when fromUp is true. When fromUp is false its
     * translation is 0 to 0, so it simply appears.
     */
    public AbstractAnimator buildShowDialogAnimator(final ViewGroup container, final View dialog, final View dialogPlaceholder, boolean fromUp) {
        ParallelAnimator para = new ParallelAnimator();

        // Neither child animation sets a duration of its own; the 150 ms is set once on para
        // below.
        AbstractAnimator a = new ViewAnimator(dialogPlaceholder, new AlphaAnimation(0, 1));
        para.addAnimator(a);

        TranslateAnimation ta = new TranslateAnimation(
                0,
                0,
                (fromUp) ? -container.getHeight() : 0,
                0
        );
        ta.setInterpolator(new DecelerateInterpolator());
        a = new ViewAnimator(dialog, ta);
        para.addAnimator(a);

        para.addAnimationListener(new StartAnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                dialogPlaceholder.setBackgroundColor(Color.parseColor("#C0000000"));

                // The add order sets the drawing order: the dialog, added second, is drawn above
                // the placeholder.
                container.addView(dialogPlaceholder);
                container.addView(dialog);
            }
        });

        para.setDuration(150);

        return para;
    }

    /**
     * Reverses buildShowDialogAnimator. The placeholder fades out while the dialog slides down by
     * the container height over 150 ms; the slide is always downward, whatever direction it came
     * in from. Both views are removed from container at the end.
     */
    public AbstractAnimator buildHideDialogAnimator(final ViewGroup container, final View dialog, final View dialogPlaceholder) {
        ParallelAnimator para = new ParallelAnimator();

        AbstractAnimator a = new ViewAnimator(dialogPlaceholder, new AlphaAnimation(1, 0));
        para.addAnimator(a);

        TranslateAnimation ta = new TranslateAnimation(
                0,
                0,
                0,
                container.getHeight()
        );
        ta.setInterpolator(new AccelerateInterpolator());
        a = new ViewAnimator(dialog, ta);
        para.addAnimator(a);

        para.addAnimationListener(new EndAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                dialogPlaceholder.setBackgroundColor(Color.parseColor("#C0000000"));

                // Removing both views lets the same placeholder and dialog be shown again, since a
                // view can be added only to a parent while it has none.
                container.removeView(dialogPlaceholder);
                container.removeView(dialog);
            }
        });

        para.setDuration(150);

        return para;
    }

    /**
     * Like buildShowDialogAnimator, but the dialog grows from zero size. The pivot uses ABSOLUTE
     * units, which ScaleAnimation reads as pixels from the dialog's own left and top edges, so the
     * dialog grows out of that point within itself.
     */
    public AbstractAnimator buildShowDialogOverAnimator(final ViewGroup container, final View dialog, final View dialogPlaceholder, int[] pivot) {
        ParallelAnimator para = new ParallelAnimator();

        AbstractAnimator a = new ViewAnimator(dialogPlaceholder, new AlphaAnimation(0, 1));
        para.addAnimator(a);

        ScaleAnimation sa = new ScaleAnimation(0, 1, 0, 1,  Animation.ABSOLUTE, pivot[0], Animation.ABSOLUTE, pivot[1]);
        sa.setInterpolator(new DecelerateInterpolator());
        a = new ViewAnimator(dialog, sa);
        para.addAnimator(a);

        para.addAnimationListener(new StartAnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                dialogPlaceholder.setBackgroundColor(Color.parseColor("#C0000000"));

                container.addView(dialogPlaceholder);
                container.addView(dialog);
            }
        });

        para.setDuration(150);

        return para;
    }

    /**
     * Shrinks the dialog to zero about the same ABSOLUTE pivot while the placeholder fades out
     * over 150 ms, then removes both views from container.
     */
    public AbstractAnimator buildHideDialogOverAnimator(final ViewGroup container, final View dialog, final View dialogPlaceholder, int[] pivot) {
        ParallelAnimator para = new ParallelAnimator();

        AbstractAnimator a = new ViewAnimator(dialogPlaceholder, new AlphaAnimation(1, 0));
        para.addAnimator(a);

        ScaleAnimation sa = new ScaleAnimation(1, 0, 1, 0, Animation.ABSOLUTE, pivot[0], Animation.ABSOLUTE, pivot[1]);
        sa.setInterpolator(new AccelerateInterpolator());
        a = new ViewAnimator(dialog, sa);
        para.addAnimator(a);

        para.addAnimationListener(new EndAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                dialogPlaceholder.setBackgroundColor(Color.parseColor("#C0000000"));

                container.removeView(dialogPlaceholder);
                container.removeView(dialog);
            }
        });

        para.setDuration(150);

        return para;
    }

    /**
     * Flips a card about the vertical axis using nineoldandroids property animators: v2 is the
     * face leaving and v1 is the face arriving. Over duration, v2 turns from 0 to 180 degrees
     * while v1 turns from -180 to 0. At duration/2 both faces are edge-on, and 1 ms alpha changes
     * hide v2 and show v1 at that moment. v1 becomes clickable when the flip starts.
     */
    public AnimatorSet buildLeftCardFlipAnimator(final View v1, final View v2, int duration) {
        AnimatorSet firstSet = new AnimatorSet();

        // A duration of 0 hides v1 as soon as the set starts, so its mirrored back cannot be seen
        // during the first half.
        ObjectAnimator oa_v1 = ObjectAnimator.ofFloat(v1, "alpha", 1f, 0f);
        oa_v1.setDuration(0);

        ObjectAnimator oa_v1_r = ObjectAnimator.ofFloat(v1, "rotationY", -180f, 0f);
        oa_v1_r.setInterpolator(new AccelerateDecelerateInterpolator());
        oa_v1_r.setDuration(duration);

        ObjectAnimator oa_v1_f = ObjectAnimator.ofFloat(v1, "alpha", 0f, 1f);
        oa_v1_f.setDuration(1);
        oa_v1_f.setStartDelay(duration / 2);

        // play(...).with(...) starts all three together. The fade-in's own start delay, not the
        // set, decides when it takes effect.
        firstSet.play(oa_v1).with(oa_v1_r).with(oa_v1_f);

        AnimatorSet secondSet = new AnimatorSet();

        ObjectAnimator oa_v2 = ObjectAnimator.ofFloat(v2, "rotationY", 0f, 180f);
        oa_v2.setInterpolator(new AccelerateDecelerateInterpolator());
        oa_v2.setDuration(duration);

        ObjectAnimator oa_v2_f = ObjectAnimator.ofFloat(v2, "alpha", 1f, 0f);
        // At the halfway point v2 is turned 90 degrees and seen edge-on, so hiding it then does
        // not show.
        oa_v2_f.setStartDelay(duration / 2);
        oa_v2_f.setDuration(1);

        secondSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                v1.setClickable(true);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        // firstSet is nested as a with() partner, so both cards' animators start together with
        // secondSet, and the listener on secondSet covers the whole flip.
        secondSet.play(oa_v2).with(oa_v2_f).with(firstSet);


        return secondSet;
    }

    /**
     * Flips in the opposite direction to buildLeftCardFlipAnimator: v1 leaves by turning from 0 to
     * -180 and v2 arrives by turning from 180 to 0, with the same halfway alpha swap. Here the
     * oa_v1 names refer to v2's animators. v1 becomes unclickable only when the flip ends.
     */
    public AnimatorSet buildRightCardFlipAnimator(final View v1, final View v2, int duration) {
        AnimatorSet firstSet = new AnimatorSet();

        ObjectAnimator oa_v1 = ObjectAnimator.ofFloat(v2, "alpha", 1f, 0f);
        oa_v1.setDuration(0);

        ObjectAnimator oa_v1_r = ObjectAnimator.ofFloat(v2, "rotationY", 180f, 0f);
        oa_v1_r.setInterpolator(new AccelerateDecelerateInterpolator());
        oa_v1_r.setDuration(duration);

        ObjectAnimator oa_v1_f = ObjectAnimator.ofFloat(v2, "alpha", 0f, 1f);
        oa_v1_f.setDuration(1);
        oa_v1_f.setStartDelay(duration / 2);

        firstSet.play(oa_v1).with(oa_v1_r).with(oa_v1_f);

        AnimatorSet secondSet = new AnimatorSet();

        ObjectAnimator oa_v2 = ObjectAnimator.ofFloat(v1, "rotationY", 0f, -180f);
        oa_v2.setInterpolator(new AccelerateDecelerateInterpolator());
        oa_v2.setDuration(duration);

        ObjectAnimator oa_v2_f = ObjectAnimator.ofFloat(v1, "alpha", 1f, 0f);
        oa_v2_f.setStartDelay(duration / 2);
        oa_v2_f.setDuration(1);

        secondSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                v1.setClickable(false);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        secondSet.play(oa_v2).with(oa_v2_f).with(firstSet);


        return secondSet;
    }

    /**
     * Same as buildLeftCardFlipAnimator, but about the horizontal axis through rotationX: v2
     * leaves from 0 to 180, v1 arrives from -180 to 0, and v1 becomes clickable at the start.
     */
    public AnimatorSet buildTopCardFlipAnimator(final View v1, final View v2, int duration) {
        AnimatorSet firstSet = new AnimatorSet();

        ObjectAnimator oa_v1 = ObjectAnimator.ofFloat(v1, "alpha", 1f, 0f);
        oa_v1.setDuration(0);

        ObjectAnimator oa_v1_r = ObjectAnimator.ofFloat(v1, "rotationX", -180f, 0f);
        oa_v1_r.setInterpolator(new AccelerateDecelerateInterpolator());
        oa_v1_r.setDuration(duration);

        ObjectAnimator oa_v1_f = ObjectAnimator.ofFloat(v1, "alpha", 0f, 1f);
        oa_v1_f.setDuration(1);
        oa_v1_f.setStartDelay(duration / 2);

        firstSet.play(oa_v1).with(oa_v1_r).with(oa_v1_f);

        AnimatorSet secondSet = new AnimatorSet();

        ObjectAnimator oa_v2 = ObjectAnimator.ofFloat(v2, "rotationX", 0f, 180f);
        oa_v2.setInterpolator(new AccelerateDecelerateInterpolator());
        oa_v2.setDuration(duration);

        ObjectAnimator oa_v2_f = ObjectAnimator.ofFloat(v2, "alpha", 1f, 0f);
        oa_v2_f.setStartDelay(duration / 2);
        oa_v2_f.setDuration(1);

        secondSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                v1.setClickable(true);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        secondSet.play(oa_v2).with(oa_v2_f).with(firstSet);


        return secondSet;
    }

    /**
     * Reverses buildTopCardFlipAnimator about rotationX: v1 leaves from 0 to -180 and becomes
     * unclickable at the end, while v2 arrives from 180 to 0. As in the right flip, the oa_v1
     * names belong to v2.
     */
    public AnimatorSet buildBottomCardFlipAnimator(final View v1, final View v2, int duration) {
        AnimatorSet firstSet = new AnimatorSet();

        ObjectAnimator oa_v1 = ObjectAnimator.ofFloat(v2, "alpha", 1f, 0f);
        oa_v1.setDuration(0);

        ObjectAnimator oa_v1_r = ObjectAnimator.ofFloat(v2, "rotationX", 180f, 0f);
        oa_v1_r.setInterpolator(new AccelerateDecelerateInterpolator());
        oa_v1_r.setDuration(duration);

        ObjectAnimator oa_v1_f = ObjectAnimator.ofFloat(v2, "alpha", 0f, 1f);
        oa_v1_f.setDuration(1);
        oa_v1_f.setStartDelay(duration / 2);

        firstSet.play(oa_v1).with(oa_v1_r).with(oa_v1_f);

        AnimatorSet secondSet = new AnimatorSet();

        ObjectAnimator oa_v2 = ObjectAnimator.ofFloat(v1, "rotationX", 0f, -180f);
        oa_v2.setInterpolator(new AccelerateDecelerateInterpolator());
        oa_v2.setDuration(duration);

        ObjectAnimator oa_v2_f = ObjectAnimator.ofFloat(v1, "alpha", 1f, 0f);
        oa_v2_f.setStartDelay(duration / 2);
        oa_v2_f.setDuration(1);

        secondSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                v1.setClickable(false);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        secondSet.play(oa_v2).with(oa_v2_f).with(firstSet);


        return secondSet;
    }

    /**
     * Pops the versus image from zero to full size about its centre over 500 ms with
     * FastOutSlowInInterpolator, making it visible when the scale starts.
     */
    public AbstractAnimator buildShowVsAnimator(ImageView vsImage) {
        AbstractAnimator a = null;

        ScaleAnimation anim = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setInterpolator(new FastOutSlowInInterpolator());
        a = new ViewAnimator(vsImage, anim, 500, false);

        a.addAnimationListener(new StartAnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                vsImage.setVisibility(View.VISIBLE);
            }
        });

        return a;
    }

    /**
     * Shrinks v to nothing about its centre over duration ms and sets it INVISIBLE at the end, so
     * it keeps its layout space.
     */
    public AbstractAnimator getScaleElementToCenter(final View v, int duration) {
        AbstractAnimator a = null;

        ScaleAnimation anim = new ScaleAnimation(1, 0, 1, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(duration);
        anim.setInterpolator(new FastOutSlowInInterpolator());
        a = new ViewAnimator(v, anim, false);

        a.addAnimationListener(new EndAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                v.setVisibility(View.INVISIBLE);
            }
        });

        return a;
    }

    /**
     * The matching grow. VISIBLE is set in the start listener, so a view hidden by
     * getScaleElementToCenter comes back at scale 0 and grows, rather than showing at full size
     * first.
     */
    public AbstractAnimator getScaleElementFromCenterAnimator(final View v, int duration) {
        AbstractAnimator a = null;

        ScaleAnimation anim = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(duration);
        anim.setInterpolator(new FastOutSlowInInterpolator());
        a = new ViewAnimator(v, anim, false);

        a.addAnimationListener(new StartAnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                v.setVisibility(View.VISIBLE);
            }
        });

        return a;
    }
}
