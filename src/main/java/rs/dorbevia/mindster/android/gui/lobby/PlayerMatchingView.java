/*
 * Shows the lobby's matching screen, where the local player on the blue side waits for and then
 * meets an opponent on the red side. Server messages come in through the handlers in
 * buildHandlers. An AcceptGame fills in the opponent and, after a pause, answers with an
 * acceptance. An OpponentStartGameResponse other than 1 either closes the screen for friend games
 * or restarts the random search. The lobby activity plays the show, hide and search animators this
 * view builds, while the goingBack flag, the back button's enabled state and the listener
 * registration from onResume and onPause decide which outgoing messages go out.
 */
package rs.dorbevia.mindster.android.gui.lobby;

import android.content.Context;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import rs.dorbevia.mindster.android.PlayerController;
import rs.dorbevia.mindster.android.R;
import rs.dorbevia.mindster.android.communication.MessageHandler;
import rs.dorbevia.mindster.android.facebook.ImageManager;
import rs.dorbevia.mindster.android.gui.ControlledView;
import rs.dorbevia.mindster.android.gui.animation.AbstractAnimator;
import rs.dorbevia.mindster.android.gui.animation.EndAnimationListener;
import rs.dorbevia.mindster.android.gui.animation.ParallelAnimator;
import rs.dorbevia.mindster.android.gui.animation.Pause;
import rs.dorbevia.mindster.android.gui.animation.SearchOpponentAnimator;
import rs.dorbevia.mindster.android.gui.animation.SequenceAnimator;
import rs.dorbevia.mindster.android.gui.animation.StartAnimationListener;
import rs.dorbevia.mindster.android.gui.animation.ViewAnimator;
import rs.dorbevia.mindster.android.gui.widget.FontTextView;
import rs.dorbevia.mindster.android.gui.widget.RoundedImageView;
import rs.selvavik.communication.message.PlayerAction;
import rs.selvavik.player.message.AcceptGame;
import rs.selvavik.player.message.CancelPlayRandom;
import rs.selvavik.player.message.GameSequenceStarted;
import rs.selvavik.player.message.OpponentStartGameResponse;
import rs.selvavik.player.message.PlayNowRandom;
import rs.selvavik.player.message.PlayerInfo;
import rs.selvavik.player.message.StartGameResponse;

public class PlayerMatchingView extends ControlledView {
    
    /**
     * Supplies the local player's info and carries outgoing messages; this view registers with it
     * as a listener in onResume and leaves in onPause.
     */
    private PlayerController playerController;
    
    private RelativeLayout toolbar;
    private RelativeLayout redPlayerContainer;
    private RelativeLayout bluePlayerContainer;
    private FontTextView blueName;
    private FontTextView redName;
    private RoundedImageView blueImage;
    /**
     * Friend games load the opponent picture into both redImage and redImageTop, random games only
     * into redImage, and resetRedImage puts the placeholder back in both.
     */
    private RoundedImageView redImage, redImageTop;
    
    private FontTextView blueTitleName, redTitleName;
    private ImageView blueTitleIcon, redTitleIcon;
    private FontTextView blueRatingCount, redRatingCount;
    private ImageView blueRatingIcon, redRatingIcon;
    private View redRatingBackground;
    
    /**
     * The two scroll views that each new SearchOpponentAnimator is built around.
     */
    private ScrollView svTop, svBottom;
    
    private ImageView vsImage;
    private ImageView backBtn;
    private FontTextView bottomText;
    
    /**
     * Replaced, not reused: reinitializeSearchAnimation cancels the current instance and builds a
     * new one, so an animator fetched earlier through getSearchAnimator is stale after a back,
     * decline or refusal.
     */
    private SearchOpponentAnimator searchOpponent;
    
    /**
     * Game type of the latest AcceptGame, kept so the later refusal handler can tell friend games
     * from random ones; -1 until the first AcceptGame arrives.
     */
    private int gameType = -1;

    /**
     * This constructor leaves every view field and the controller null; the LobbyActivity
     * constructor below is the one that builds the layout.
     */
    public PlayerMatchingView(Context context) {
        super(context);
    }
    
    /**
     * The layout is inflated into this view before any findViewById, because the lookups search
     * this view's children; the search animator is created last because it needs svTop and
     * svBottom.
     */
    public PlayerMatchingView(LobbyActivity activity) {
        super(activity);
        
        // setting layout
        View.inflate(activity, R.layout.player_matching_view, this);
        
        // getting controller
        playerController = getApp().getPlayerController();
        
        // obtaining views
        toolbar = (RelativeLayout) findViewById(R.id.players_matching_toolbar);
        
        redPlayerContainer = (RelativeLayout) findViewById(R.id.red_player_container);
        bluePlayerContainer = (RelativeLayout) findViewById(R.id.blue_player_container);
        
        backBtn = (ImageView) findViewById(R.id.back_btn);
        blueName = (FontTextView) findViewById(R.id.blue_name);
        redName = (FontTextView) findViewById(R.id.red_name);
        blueImage = (RoundedImageView) findViewById(R.id.blue_image);
        redImage = (RoundedImageView) findViewById(R.id.red_opponent_image);
        redImageTop = (RoundedImageView) findViewById(R.id.red_image_top);
        
        blueTitleName = (FontTextView) findViewById(R.id.title_name_blue);
        redTitleName = (FontTextView) findViewById(R.id.title_name_red);
        blueTitleIcon = (ImageView) findViewById(R.id.title_icon_blue);
        redTitleIcon = (ImageView) findViewById(R.id.title_icon_red);
        blueRatingCount = (FontTextView) findViewById(R.id.rating_count_blue);
        redRatingCount = (FontTextView) findViewById(R.id.rating_count_red);
        blueRatingIcon = (ImageView) findViewById(R.id.rating_icon_blue);
        redRatingIcon = (ImageView) findViewById(R.id.rating_icon_red);
        redRatingBackground = findViewById(R.id.red_rating_background);
        
        svTop = (ScrollView) findViewById(R.id.scroller_red_top);
        svBottom = (ScrollView) findViewById(R.id.scroller_red_bottom);
        
        vsImage = (ImageView) findViewById(R.id.vs_image);
        bottomText = (FontTextView) findViewById(R.id.matching_bottom_text);
        
        // initializing searching animation
        reinitializeSearchAnimation();
            
        // back() checks the enabled state again, so calling it from elsewhere while the button is
        // disabled does nothing.
        backBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getApp().getSoundManager().playClick();
                back();
            }
        });
    }
    
    /**
     * Sends response code 2, where respondAfterPause sends 1, hides the opponent details, swaps in
     * a fresh search animator and closes the screen with the activity's close animator.
     */
    public void declineAndBack() {
        // Set before anything else so that an acceptance pause already scheduled finds the flag
        // and sends nothing.
        goingBack = true;
        StartGameResponse response = new StartGameResponse();
        response.response = 2;
        sendMessage(response);
        getApp().getSoundManager().playClick();
        resetRightContainer();
        reinitializeSearchAnimation();
        playAnimation(((LobbyActivity) getParentActivity()).getCloseMatchingViewAnimator());
    }
    
    /**
     * Clears any drawable or bitmap before setting the avatar_p placeholder in both opponent
     * pictures; image loads elsewhere fall back to R.drawable.avatar instead.
     */
    public void resetRedImage() {
        redImageTop.setImageDrawable(null);
        redImageTop.setImageBitmap(null);
        redImageTop.setImageResource(R.drawable.avatar_p);
        redImage.setImageDrawable(null);
        redImage.setImageBitmap(null);
        redImage.setImageResource(R.drawable.avatar_p);
    }
    
    /**
     * The enabled check makes repeated calls send only one CancelPlayRandom, because the button
     * stays disabled until the show animator ends or a random refusal enables it again.
     */
    public void back() {
        if (!backBtn.isEnabled())
            return;
        goingBack = true; 
        backBtn.setEnabled(false);
        
        sendMessage(new CancelPlayRandom());
        
        // close animation
        reinitializeSearchAnimation();
        // resetScroller runs on the newly built animator, so the scroll views are set back before
        // the close animation plays.
        searchOpponent.resetScroller();
        
        playAnimation(((LobbyActivity) getParentActivity()).getCloseMatchingViewAnimator());
    }
    
    /**
     * Friend game path: user interaction is blocked while the lobby's start-game animation, the
     * opening of this screen and the VS image run in sequence, and it is restored when the
     * sequence ends.
     */
    private void handleFriendMatch(final LobbyActivity activity, AcceptGame accept) {
        activity.disableUserInteraction();
        
        SequenceAnimator sequence = new SequenceAnimator();
        sequence.addAnimator(activity.getLobbyView().getStartGameAnimation());
        sequence.addAnimator(activity.getOpenMatchingViewAnimator());
        sequence.addAnimator(getApp().getAnimationBuilder().buildShowVsAnimator(vsImage));
        sequence.addAnimationListener(new StartAnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                bottomText.setText("");
            }
            
        });
        sequence.addAnimationListener(new EndAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                activity.enableUserInteraction();
            }
            
        });
        activity.getAnimExecutor().scheduleAnimation(sequence);
        
        // Runs right away, not at the end of the sequence, so the opponent details and the
        // acceptance pause are set up while the screen is still opening.
        handleFriendAccept(accept);
    }

    private void handleFriendAccept(AcceptGame accept) {
        // Sized to the profile dimension in pixels; getDimension returns a float, which the int
        // cast truncates.
        getApp().getImageManager().displayFacebookImage(accept.facebookIdString, redImageTop, 
                R.drawable.avatar, (int) getContext().getResources().getDimension(R.dimen.matching_view_profile_dimension), 
                (int) getContext().getResources().getDimension(R.dimen.matching_view_profile_dimension));
        getApp().getImageManager().displayFacebookImage(accept.facebookIdString, redImage, 
                R.drawable.avatar, (int) getContext().getResources().getDimension(R.dimen.matching_view_profile_dimension), 
                (int) getContext().getResources().getDimension(R.dimen.matching_view_profile_dimension));

        setOpponentInfo(accept);
        // Stays disabled for the rest of this match; only the end of a later show animator or a
        // random refusal enables it again.
        backBtn.setEnabled(false);

        respondAfterPause();
    }
    
    /**
     * Random game path: the VS image is scheduled and the picture starts loading at once, but
     * name, rank and rating appear only when the search animation has slowed to a stop.
     */
    private void handleAccept(final AcceptGame accept) {
        getParentActivity().getAnimExecutor().scheduleAnimation(getApp().getAnimationBuilder().buildShowVsAnimator(vsImage));

        // Facebook players get their profile picture; any other type shows the shared guest image.
        if (accept.getType() == PlayerInfo.TypeFacebook) {
            getApp().getImageManager().displayFacebookImage(accept.facebookIdString, redImage, 
                    R.drawable.avatar, (int) getContext().getResources().getDimension(R.dimen.matching_view_profile_dimension), 
                    (int) getContext().getResources().getDimension(R.dimen.matching_view_profile_dimension));
        } else {
            getApp().getImageManager().displayImage(ImageManager.GuestImageUrl, redImage, R.drawable.avatar);
        }
        
        backBtn.setEnabled(false);
        // stop animation
        searchOpponent.slowDown(new EndAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                setOpponentInfo(accept);
                // Disabled again when the slowdown ends, together with showing the opponent
                // details.
                backBtn.setEnabled(false);
            }
        });
        
        // Scheduled right away, not inside the slowdown listener.
        respondAfterPause();
    }
    
    /**
     * Accepts (response 1) after a 2000 ms pause on the global timer, so the match screen stays
     * visible before the game starts. Nothing is sent if the player has left or refused in the
     * meantime, or while the view is not registered.
     */
    private void respondAfterPause() {
        Pause pause = new Pause(getApp().getGlobalTimer(), 2000);
        pause.addAnimationListener(new EndAnimationListener() {

            @Override
            public void onAnimationEnd(Animation animation) {
                if (!goingBack)
                    sendMessage(new StartGameResponse(1));                
            }
            
        });
        getParentActivity().getAnimExecutor().scheduleAnimation(pause);
    }
    
    @Override
    public void buildHandlers() {
        // gameType is stored before branching, so the refusal handler later knows which way this
        // match was set up.
        registerHandler(AcceptGame.class, new MessageHandler<AcceptGame>() {

            @Override
            public void onMessage(AcceptGame message) {
                gameType = message.gameType;
                if (message.gameType == GameSequenceStarted.FRIEND_GAME)  {
                    handleFriendMatch((LobbyActivity) getParentActivity(), message);
                } else {
                    handleAccept(message);
                }
            }
            
        });
        
        registerHandler(OpponentStartGameResponse.class, new MessageHandler<OpponentStartGameResponse>() {

            @Override
            public void onMessage(OpponentStartGameResponse message) {
                // Response 1 only schedules a 1000 ms pause on the executor; this branch sends no
                // message and changes nothing on screen.
                if (message.response == 1) {
                    getAnimExecutor().scheduleAnimation(new Pause(getApp().getGlobalTimer(), 1000));
                } else {
                    // Refusals are ignored once the player is leaving, since back or decline has
                    // already started the close animation.
                    if (!goingBack) {
                        backBtn.setEnabled(false);
                        // After 2000 ms, friend games close the screen and restore the placeholder
                        // pictures once it has closed, while random games restart the search: a
                        // fresh animator plays, the red side is cleared, a new PlayNowRandom is
                        // sent and back is enabled.
                        Pause pause = new Pause(getApp().getGlobalTimer(), 2000);
                        pause.addAnimationListener(new EndAnimationListener() {
    
                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // Rebuilt first in both branches, so the random branch plays a
                                // fresh instance.
                                reinitializeSearchAnimation();
                                if (gameType == GameSequenceStarted.FRIEND_GAME) {
                                    AbstractAnimator animator = ((LobbyActivity) getParentActivity()).getCloseMatchingViewAnimator();
                                    animator.addAnimationListener(new EndAnimationListener() {
                                        @Override
                                        public void onAnimationEnd(Animation animation) {
                                            resetRedImage();
                                        }
                                    });
                                    animator.play();
                                } else {
                                    searchOpponent.play();
                                    resetRedImage();
                                    resetRightContainer();
                                    sendMessage(new PlayNowRandom());
                                    backBtn.setEnabled(true);
                                }
                            }
    
                        });
                        playAnimation(pause);
                    }
                }
            }
            
        });
    }

    /**
     * The current animator is cancelled with END_PLAYING_ANIMATIONS before it is replaced, so the
     * old one is not left running over the same two scroll views; the size passed is the profile
     * dimension rounded to whole pixels.
     */
    private void reinitializeSearchAnimation() {
        if (searchOpponent != null)
            searchOpponent.cancel(AbstractAnimator.END_PLAYING_ANIMATIONS);
        searchOpponent = new SearchOpponentAnimator(getApp().getGlobalTimer(), svTop, svBottom, Math.round(getResources().getDimension(R.dimen.matching_view_profile_dimension)), 4);
    }
    
    /**
     * The rank number is looked up in RankRegistry for a title text and a small icon; rating
     * points become text by string concatenation, and the fields are made visible only after they
     * are filled.
     */
    private void setOpponentInfo(AcceptGame accept) {
        redName.setText(accept.name);
        redTitleName.setText(RankRegistry.instance().getRangDescriptor(accept.rank).getSimpleName(getContext()));
        redTitleIcon.setImageResource(RankRegistry.instance().getSmallIconResource(accept.rank));
        redRatingCount.setText("" + accept.rankingPoints);
        
        redName.setVisibility(VISIBLE);
        redRatingBackground.setVisibility(VISIBLE);
        redTitleIcon.setVisibility(VISIBLE);
        redTitleName.setVisibility(VISIBLE);
        redRatingCount.setVisibility(VISIBLE);
        redRatingIcon.setVisibility(VISIBLE);
    }
    
    /**
     * Same steps as setOpponentInfo, but for the blue side and using the player info held by the
     * controller; the blue side has no rating background to show.
     */
    private void setMyInfo() {
        PlayerInfo me = playerController.getPlayerInfo();
        if (me.getType() == PlayerInfo.TypeFacebook) {
            getApp().getImageManager().displayFacebookImage(me.facebookIdString, blueImage, 
                    R.drawable.avatar, (int) getContext().getResources().getDimension(R.dimen.matching_view_profile_dimension), 
                    (int) getContext().getResources().getDimension(R.dimen.matching_view_profile_dimension));
        } else {
            getApp().getImageManager().displayImage(ImageManager.GuestImageUrl, blueImage, R.drawable.avatar);
        }
        
        blueName.setText(me.name);
        blueTitleName.setText(RankRegistry.instance().getRangDescriptor(me.rank).getSimpleName(getContext()));
        blueTitleIcon.setImageResource(RankRegistry.instance().getSmallIconResource(me.rank));
        blueRatingCount.setText("" + me.rankingPoints);

        blueName.setVisibility(VISIBLE);
        blueTitleIcon.setVisibility(VISIBLE);
        blueTitleName.setVisibility(VISIBLE);
        blueRatingCount.setVisibility(VISIBLE);
        blueRatingIcon.setVisibility(VISIBLE);
    }
    
    /**
     * INVISIBLE rather than GONE, so the hidden fields keep their space in the layout.
     */
    private void resetRightContainer() {
        redName.setVisibility(INVISIBLE);
        redRatingBackground.setVisibility(INVISIBLE);
        redTitleIcon.setVisibility(INVISIBLE);
        redTitleName.setVisibility(INVISIBLE);
        redRatingCount.setVisibility(INVISIBLE);
        redRatingIcon.setVisibility(INVISIBLE);
    }
    
    /**
     * Called only while the show animator is built, right before setMyInfo fills the blue side
     * again.
     */
    private void resetLeftContainer() {
        blueName.setVisibility(INVISIBLE);
        blueTitleIcon.setVisibility(INVISIBLE);
        blueTitleName.setVisibility(INVISIBLE);
        blueRatingCount.setVisibility(INVISIBLE);
        blueRatingIcon.setVisibility(INVISIBLE);
    }

    /**
     * True from a decline or back until the next show animation finishes. While it is true,
     * refusals from the opponent are ignored and no acceptance is sent.
     */
    private boolean goingBack = false;
    
    public AbstractAnimator getSearchAnimator() {
        return searchOpponent;
    }
    
    /**
     * Building this animator already changes the screen: both sides are hidden and the blue side
     * refilled at once, before anything plays.
     */
    public AbstractAnimator getShowMatchingAnimator() {
        resetLeftContainer();
        resetRightContainer();
        setMyInfo();
        
        SequenceAnimator sequence = new SequenceAnimator();
        ParallelAnimator parallel = new ParallelAnimator();
        AbstractAnimator translateToolbar;
        TranslateAnimation animation;
        
        // A factor of 1.5 makes the toolbar start slowly and speed up as it slides from minus
        // anim_matching_toolbar down to its place over 300 ms.
        AccelerateInterpolator interpolator = new AccelerateInterpolator(1.5f);
        animation = new TranslateAnimation(0, 0,
                -getResources().getDimension(R.dimen.anim_matching_toolbar), 0);
        animation.setInterpolator(interpolator);
        
        translateToolbar = new ViewAnimator(toolbar, animation, 300, false);
        AbstractAnimator leftCont, rightCont;
        // The two player cards move by the same distance with opposite signs over 150 ms, running
        // in parallel with the toolbar.
        leftCont = getApp().getAnimationBuilder().buildTrashingAnimatorHorizontal(
                bluePlayerContainer, 150, getResources().getDimension(R.dimen.anim_matching_player_cards));
        rightCont = getApp().getAnimationBuilder().buildTrashingAnimatorHorizontal(
                redPlayerContainer, 150, -getResources().getDimension(R.dimen.anim_matching_player_cards));
        parallel.addAnimator(translateToolbar);
        parallel.addAnimator(leftCont);
        parallel.addAnimator(rightCont);
        AbstractAnimator fadeIn;
        fadeIn = new ViewAnimator(bottomText, new AlphaAnimation(0, 1), 500, false, true);
        // Made visible as the fade starts, because getHideMatchingAnimator and
        // getFadeOutTextAnimator leave it INVISIBLE.
        fadeIn.addAnimationListener(new StartAnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                bottomText.setVisibility(VISIBLE);
            }
        });
        // The 500 ms text fade starts only after the toolbar and both cards have finished.
        sequence.addAnimator(parallel);
        sequence.addAnimator(fadeIn);
        // goingBack is cleared and back is enabled only once the whole show sequence has finished.
        sequence.addAnimationListener(new EndAnimationListener() {
            
            @Override
            public void onAnimationEnd(Animation animation) {
                goingBack = false;
                backBtn.setEnabled(true);
            }
            
        });
        return sequence;
    }
    
    /**
     * The frame animation comes from the animation builder with the given height and fade flag;
     * when it ends, the VS image and bottom text are hidden so the next show starts without them.
     */
    public AbstractAnimator getHideMatchingAnimator(int height, boolean fade) {
        ParallelAnimator animator = new ParallelAnimator();
        animator.addAnimator(getAnimBuilder().buildHideMatchingFrame(this, height, fade));
        animator.addAnimationListener(new EndAnimationListener() {
            
            @Override
            public void onAnimationEnd(Animation animation) {
                vsImage.setVisibility(INVISIBLE);
                bottomText.setVisibility(INVISIBLE);
            }

        });
        return animator;
    }
    
    /**
     * The fade takes 500 ms, and the text is set INVISIBLE at the end so it stays hidden
     * afterwards.
     */
    public AbstractAnimator getFadeOutTextAnimator() {
        AbstractAnimator animator;
        animator = new ViewAnimator(bottomText, new AlphaAnimation(1, 0), 500, false, true);
        animator.addAnimationListener(new EndAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                bottomText.setVisibility(INVISIBLE);
            }
        });
        return animator;
    }
    
    /**
     * Messages are dropped without notice while this view is not a registered listener, which is
     * the time between onPause and the next onResume.
     */
    protected void sendMessage(PlayerAction message) {
        if (playerController.isRegisteredListener(this)) {
            playerController.sendMessage(message);
        }
    }
    
    @Override
    public void onResume() {
        super.onResume();
        
        // Registering here lets sendMessage send again; unregistering in onPause stops it.
        playerController.registerListener(this);
    }
    
    @Override
    public void onPause() {
        super.onPause();
        
        playerController.unregisterListener(this);
    }
}
