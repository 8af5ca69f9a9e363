/*
 * Hosts the lobby screen and switches between four panels stacked in one FrameLayout: the lobby, a
 * player-matching panel, a tournament panel and an achievements panel. The field activeViewType
 * records which panel is in front. The get...Animator methods build animators but do not play
 * them; their start and end listeners update activeViewType, toggle visibility and add or remove
 * the tournament and achievements views. onBackPressed reads activeViewType to choose which close
 * action to run. Server message handlers are registered once in onCreate, while the controller
 * listener is registered in onResume and removed in onPause.
 */
package rs.dorbevia.mindster.android.gui.lobby;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.google.firebase.iid.FirebaseInstanceId;

import java.util.ArrayList;
import java.util.Collection;

import rs.dorbevia.mindster.android.BaseActivity;
import rs.dorbevia.mindster.android.PlayerController;
import rs.dorbevia.mindster.android.R;
import rs.dorbevia.mindster.android.communication.MessageHandler;
import rs.dorbevia.mindster.android.gui.LoadingActivity;
import rs.dorbevia.mindster.android.gui.animation.AbstractAnimator;
import rs.dorbevia.mindster.android.gui.animation.EndAnimationListener;
import rs.dorbevia.mindster.android.gui.animation.ParallelAnimator;
import rs.dorbevia.mindster.android.gui.animation.Pause;
import rs.dorbevia.mindster.android.gui.animation.SequenceAnimator;
import rs.dorbevia.mindster.android.gui.animation.StartAnimationListener;
import rs.dorbevia.mindster.android.gui.animation.ViewAnimator;
import rs.dorbevia.mindster.android.gui.games.GameActivity;
import rs.dorbevia.mindster.android.gui.lobby.achievements.AchievementsViewVersion4;
import rs.dorbevia.mindster.android.gui.lobby.tournament.TournamentViewVersion2;
import rs.dorbevia.mindster.android.gui.widget.DialogButton;
import rs.selvavik.communication.message.GcmRegistrationInfo;
import rs.selvavik.player.achievements.message.AchievementInfo;
import rs.selvavik.player.message.GameSequenceStarted;
import rs.selvavik.player.message.LogOffDone;
import rs.selvavik.player.message.NotifRead;
import rs.selvavik.player.message.NotifStatus;
import rs.selvavik.player.message.Notification;

public class LobbyActivity extends BaseActivity {

    /**
     * Panel identifiers stored in activeViewType; the code only compares them for equality.
     */
    private static final int LOBBY = 0;
    private static final int TOURNAMENT = 1;
    private static final int ACHIEVEMENTS = 2;
    private static final int MATCHING = 3;

    /**
     * Passed to setDuration on each parallel slide transition between the lobby and the tournament
     * or achievements panel.
     */
    private static final int ANIM_DURATION = 300;

    /**
     * Starts as LOBBY because onCreate attaches only the lobby and a hidden matching panel.
     */
    private int activeViewType = LOBBY;
    /**
     * Taken from the "intro_music" intent extra and cleared after the intro sound plays, so later
     * resumes do not schedule it again.
     */
    private boolean playIntroMusic = false;

    private FrameLayout container;
    private LobbyView lobbyView;
    private PlayerMatchingView matchingView;
    private TournamentViewVersion2 tournamentView;
    private AchievementsViewVersion4 achievementsView;
    private View glassContainer;

    private TooltipVersion2 tooltip;
    private PlayerController playerController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            playIntroMusic = extras.getBoolean("intro_music");
        }
        // A restart is requested when the application reports it is not initialized.
        if (!getApp().isInitialized()) {
            getApp().restartApplication(this);
        }
        playerController = getApp().getPlayerController();
        setContentView(R.layout.lobby_activity);
        setRootViewGroup((ViewGroup) findViewById(R.id.lobby_container));
        // All four panels are created here, but only lobby and matching are attached now;
        // tournament and achievements are added to the container when their open animation starts
        // and removed when their close animation ends.
        lobbyView = new LobbyView(this);
        tournamentView = new TournamentViewVersion2(this);
        achievementsView = new AchievementsViewVersion4(this);
        matchingView = new PlayerMatchingView(this);
        container = (FrameLayout) findViewById(R.id.root_container);
        container.addView(lobbyView);
        // The matching panel is attached as GONE, so it takes no layout space until the
        // open-matching animator makes it visible.
        matchingView.setVisibility(View.GONE);
        container.addView(matchingView);
        glassContainer = findViewById(R.id.glass_container);
        buildMessageHandlers();

        // The Firebase token is sent to the server only when one is available; a null token sends
        // nothing.
        if (FirebaseInstanceId.getInstance().getToken() != null) {
            playerController.sendMessage(new GcmRegistrationInfo(FirebaseInstanceId.getInstance().getToken()));
            Log.i("GCM Registration", "FCB Registration code sent");

        }
        // Shows any notifications the controller already holds when the screen is created.
        refreshConnectionStatus();
        refreshNotifications();

    }

    @Override
    public void onResume() {
        // Registered before super.onResume and removed in onPause, so this activity listens to the
        // controller only while it is resumed.
        playerController.registerListener(this);
        super.onResume();
        refreshConnectionStatus();
        lobbyView.onResume();
        tournamentView.onResume();
        achievementsView.onResume();
        matchingView.onResume();
        // The intro sound is not played immediately; a 500-unit pause on the global timer is
        // scheduled, and its end listener plays the sound and clears the flag.
        if (playIntroMusic) {
            Pause pause = new Pause(getApp().getGlobalTimer(), 500);
            pause.addAnimationListener(new EndAnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    getApp().getSoundManager().playGameIntro();
                    playIntroMusic = false;
                }
            });
            getAnimExecutor().scheduleAnimation(pause);
        }
        // Achievement rewards are requested on every resume, not just the first.
        playerController.requestAchievementsRewards();
    }

    @Override
    public void onPause() {
        playerController.unregisterListener(this);
        lobbyView.onPause();
        tournamentView.onPause();
        achievementsView.onPause();
        matchingView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        lobbyView.onDestroy();
        tournamentView.onDestroy();
        achievementsView.onDestroy();
        matchingView.onDestroy();
        super.onDestroy();
    }

    /**
     * Only notifications whose status equals StatusNew produce a dialog; null and any other status
     * return silently. Pressing OK plays a click, closes the dialog and sends a NotifRead whose
     * list holds just this notification.
     */
    private void showNotification(final Notification notification) {
        if (notification == null) {
            return;
        }
        if (notification.status != Notification.StatusNew) {
            return;
        }

        View.OnClickListener ok = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getApp().getSoundManager().playClick();
                ((DialogButton) view).closeParentDialog();
                NotifRead notifRead = new NotifRead();
                notifRead.notifs = new ArrayList<Notification>();
                notifRead.notifs.add(notification);
                playerController.sendMessage(notifRead);
            }
        };
        showDialog(getApp().getDialogBuilder().buildNotificationDialog(this, notification.text, ok));
    }

    private void buildMessageHandlers() {
        // When a game sequence starts, the matching panel plays its hide animation over the root
        // view's height. At its end the panel is set GONE and GameActivity is started with
        // "reconnect" set to false.
        registerHandler(GameSequenceStarted.class, new MessageHandler<GameSequenceStarted>() {
            @Override
            public void onMessage(GameSequenceStarted message) {
                AbstractAnimator hideMatchingAnimator = matchingView.getHideMatchingAnimator(getRootViewGroup().getHeight(), true);
                hideMatchingAnimator.addAnimationListener(new EndAnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        matchingView.setVisibility(View.GONE);
                        Intent gameActivityIntent = new Intent(LobbyActivity.this, GameActivity.class);
                        gameActivityIntent.putExtra("reconnect", false);
                        startActivityWithDefaultTransition(gameActivityIntent);
                    }
                });
                animExecutor.scheduleAnimation(hideMatchingAnimator);
            }
        });
        registerHandler(LogOffDone.class, new MessageHandler<LogOffDone>() {
            @Override
            public void onMessage(LogOffDone message) {
                // A LogOffDone message shows the kick-off dialog.
                showDialog(getApp().getDialogBuilder().buildKickOffDialog(LobbyActivity.this));
            }
        });
        registerHandler(NotifStatus.class, new MessageHandler<NotifStatus>() {
            @Override
            public void onMessage(NotifStatus message) {
                // A NotifStatus message makes the activity reread and display the controller's
                // stored notifications.
                refreshNotifications();
            }
        });

        registerHandler(AchievementInfo.class, new MessageHandler<AchievementInfo>() {
            @Override
            public void onMessage(AchievementInfo message) {
                // Each AchievementInfo message triggers a fresh rewards request.
                playerController.requestAchievementsRewards();
            }
        });
    }

    /**
     * Shows every stored notification through showNotification, then clears the controller's list
     * so the same ones are not shown on the next refresh. A null collection returns before
     * clearing.
     */
    protected void refreshNotifications() {
        Collection<Notification> notificationsList = playerController.getNotifications();
        if (notificationsList == null) {
            return;
        }
        for (Notification notification : notificationsList) {
            showNotification(notification);
        }
        playerController.clearNotifications();
    }

    /**
     * The caller must play the returned animator. Its start listener hides the lobby, shows the
     * matching panel and sets MATCHING, so the state changes on the first frame rather than at the
     * end.
     */
    public AbstractAnimator getOpenMatchingViewAnimator() {
        AbstractAnimator openMatchingViewAnimator = matchingView.getShowMatchingAnimator();
        openMatchingViewAnimator.addAnimationListener(new StartAnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                lobbyView.setVisibility(View.GONE);
                matchingView.setVisibility(View.VISIBLE);
                activeViewType = MATCHING;
            }
        });
        return openMatchingViewAnimator;
    }

    public AbstractAnimator getSearchAnimator() {
        return matchingView.getSearchAnimator();
    }

    /**
     * Chains three steps in order: fade out the matching text, slide the matching panel away over
     * the root height, then play the lobby's show animation. User interaction stays disabled from
     * the sequence start until its end.
     */
    public AbstractAnimator getCloseMatchingViewAnimator() {
        AbstractAnimator showAnimator = lobbyView.buildShowAnimator();
        showAnimator.addAnimationListener(new StartAnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The lobby only becomes visible, and the state returns to LOBBY, when the third
                // step starts, after the matching panel has already slid away.
                matchingView.resetRedImage();
                matchingView.setVisibility(View.GONE);
                lobbyView.setVisibility(View.VISIBLE);
                activeViewType = LOBBY;
            }
        });
        SequenceAnimator sequenceAnimator = new SequenceAnimator();
        sequenceAnimator.addAnimator(matchingView.getFadeOutTextAnimator());
        sequenceAnimator.addAnimator(matchingView.getHideMatchingAnimator(getRootViewGroup().getHeight(), false));
        sequenceAnimator.addAnimator(showAnimator);
        sequenceAnimator.addAnimationListener(new StartAnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                disableUserInteraction();
            }
        });
        sequenceAnimator.addAnimationListener(new EndAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                enableUserInteraction();
            }
        });
        return sequenceAnimator;
    }

    public AbstractAnimator getOpenAchievementsAnimator() {
        // The slide distance is the lobby's width. With a width of 1080, achievements moves from x
        // offset +1080 to 0 while the lobby moves from 0 to -1080, so both travel left together.
        int screenWidth = lobbyView.getWidth();

        TranslateAnimation acnMove = new TranslateAnimation(screenWidth, 0, 0, 0);
        acnMove.setInterpolator(new AccelerateDecelerateInterpolator());
        ViewAnimator acnViewAnimator = new ViewAnimator(achievementsView, acnMove);
        // The achievements view is added to the container only when the slide starts, and any open
        // tooltip is closed first. Interaction is disabled for the duration of the slide.
        acnViewAnimator.addAnimationListener(new StartAnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                closeTooltip();
                disableUserInteraction();
                container.addView(achievementsView);
                achievementsView.setPreAnimationAlpha();
                activeViewType = ACHIEVEMENTS;
            }
        });

        TranslateAnimation lobbyMove = new TranslateAnimation(0, -screenWidth, 0, 0);
        lobbyMove.setInterpolator(new AccelerateDecelerateInterpolator());
        ViewAnimator lobbyViewAnimator = new ViewAnimator(lobbyView, lobbyMove);
        // Interaction is re-enabled when the lobby's slide ends.
        lobbyViewAnimator.addAnimationListener(new EndAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                enableUserInteraction();
            }
        });

        ParallelAnimator openAcnAnimator = new ParallelAnimator();
        openAcnAnimator.addAnimator(acnViewAnimator);
        openAcnAnimator.addAnimator(lobbyViewAnimator);
        openAcnAnimator.setDuration(ANIM_DURATION);
        // Once both slides finish, the lobby is off screen and is set GONE, and the achievements
        // items play their flip-in animation.
        openAcnAnimator.addAnimationListener(new EndAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                lobbyView.setVisibility(View.GONE);
                achievementsView.playFlipItemsAnimation();
            }
        });
        return openAcnAnimator;
    }

    public AbstractAnimator getCloseAchievementsAnimator() {
        // This mirrors the open transition, using the achievements view's width: achievements
        // slides from 0 to +width while the lobby returns from -width to 0.
        int screenWidth = achievementsView.getWidth();

        TranslateAnimation acnMove = new TranslateAnimation(0, screenWidth, 0, 0);
        acnMove.setInterpolator(new AccelerateDecelerateInterpolator());
        ViewAnimator acnViewAnimator = new ViewAnimator(achievementsView, acnMove);
        acnViewAnimator.addAnimationListener(new EndAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                enableUserInteraction();
            }
        });

        TranslateAnimation lobbyMove = new TranslateAnimation(-screenWidth, 0, 0, 0);
        lobbyMove.setInterpolator(new AccelerateDecelerateInterpolator());
        ViewAnimator lobbyViewAnimator = new ViewAnimator(lobbyView, lobbyMove);
        // The lobby is made visible at the start so that it is drawn while it slides back in, and
        // the state becomes LOBBY at that moment.
        lobbyViewAnimator.addAnimationListener(new StartAnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                closeTooltip();
                disableUserInteraction();
                lobbyView.setVisibility(View.VISIBLE);
                activeViewType = LOBBY;
            }
        });

        ParallelAnimator closeAcnAnimator = new ParallelAnimator();
        closeAcnAnimator.addAnimator(lobbyViewAnimator);
        closeAcnAnimator.addAnimator(acnViewAnimator);
        closeAcnAnimator.setDuration(ANIM_DURATION);
        // The achievements view is detached at the end, so the next open can add it again.
        // Android's addView throws if the child already has a parent.
        closeAcnAnimator.addAnimationListener(new EndAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                container.removeView(achievementsView);
            }
        });
        return closeAcnAnimator;
    }

    public AbstractAnimator getOpenTournamentAnimator() {
        // Tournament slides in the opposite direction to achievements: it enters from the left
        // (-width to 0) while the lobby moves right (0 to +width). The width is read from the
        // container.
        int screenWidth = container.getWidth();

        TranslateAnimation tourMove = new TranslateAnimation(-screenWidth, 0, 0, 0);
        tourMove.setInterpolator(new AccelerateDecelerateInterpolator());
        ViewAnimator tourViewAnimator = new ViewAnimator(tournamentView, tourMove);
        tourViewAnimator.addAnimationListener(new StartAnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                closeTooltip();
                disableUserInteraction();
                container.addView(tournamentView);
                tournamentView.setPreAnimationAlpha();
                activeViewType = TOURNAMENT;
            }
        });

        TranslateAnimation lobbyMove = new TranslateAnimation(0, screenWidth, 0, 0);
        lobbyMove.setInterpolator(new AccelerateDecelerateInterpolator());
        ViewAnimator lobbyViewAnimator = new ViewAnimator(lobbyView, lobbyMove);
        lobbyViewAnimator.addAnimationListener(new EndAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                enableUserInteraction();
            }
        });

        ParallelAnimator openTourAnimator = new ParallelAnimator();
        openTourAnimator.addAnimator(tourViewAnimator);
        openTourAnimator.addAnimator(lobbyViewAnimator);
        openTourAnimator.setDuration(ANIM_DURATION);
        // As with achievements, the lobby is set GONE after the parallel slide, and the tournament
        // items then flip in.
        openTourAnimator.addAnimationListener(new EndAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                lobbyView.setVisibility(View.GONE);
                tournamentView.playFlipItemsAnimation();
            }
        });
        return openTourAnimator;
    }

    public AbstractAnimator getCloseTournamentAnimator() {
        // This reverses the tournament open: tournament exits left to -width while the lobby comes
        // back from +width. The tournament view is removed from the container at the end.
        int screenWidth = container.getWidth();

        TranslateAnimation tourMove = new TranslateAnimation(0, -screenWidth, 0, 0);
        tourMove.setInterpolator(new AccelerateDecelerateInterpolator());
        ViewAnimator tourViewAnimator = new ViewAnimator(tournamentView, tourMove);
        tourViewAnimator.addAnimationListener(new EndAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                enableUserInteraction();
            }
        });

        TranslateAnimation lobbyMove = new TranslateAnimation(screenWidth, 0, 0, 0);
        lobbyMove.setInterpolator(new AccelerateDecelerateInterpolator());
        ViewAnimator lobbyViewAnimator = new ViewAnimator(lobbyView, lobbyMove);
        lobbyViewAnimator.addAnimationListener(new StartAnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                closeTooltip();
                disableUserInteraction();
                lobbyView.setVisibility(View.VISIBLE);
                activeViewType = LOBBY;
            }
        });

        ParallelAnimator closeTourAnimator = new ParallelAnimator();
        closeTourAnimator.addAnimator(lobbyViewAnimator);
        closeTourAnimator.addAnimator(tourViewAnimator);
        closeTourAnimator.setDuration(ANIM_DURATION);
        closeTourAnimator.addAnimationListener(new EndAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                container.removeView(tournamentView);
            }
        });
        return closeTourAnimator;
    }

    /**
     * Logs out the current account, then opens LoadingActivity with "logout" set to true and the
     * back-in/back-out transition. finish() removes the lobby from the back stack.
     */
    public void logOut() {
        getApp().getLoginManager().logoutCurrentAccount();
        Intent loginActivity = new Intent(this, LoadingActivity.class);
        loginActivity.putExtra("logout", true);
        startActivityWithDefaultTransition(loginActivity);
        overridePendingTransition(R.anim.translate_back_in, R.anim.translate_back_out);
        finish();
    }

    /**
     * Any tooltip already shown is closed before the new one is stored and shown, so tooltips
     * opened through this method never overlap.
     */
    public void showTooltip(TooltipVersion2 tooltip) {
        closeTooltip();

        this.tooltip = tooltip;
        this.tooltip.show();
    }

    public void closeTooltip() {
        if (tooltip != null && tooltip.isShown) {
            tooltip.close();
        }
    }

    /**
     * Closes the current tooltip only when it is shown and is a ChallangeFriendTooltipVersion2;
     * other tooltips stay open.
     */
    protected void closeChallangeFriendTooltip() {
        if (tooltip != null && tooltip.isShown) {
            if (tooltip instanceof ChallangeFriendTooltipVersion2) {
                tooltip.close();
            }
        }
    }

    public void goToWordsForDiamondsMarket() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=com.dorbevia.pinkpanter.en&referrer=utm_source%3Dbrainster%26utm_campaign%3DbrainsterCamp"));
        startNewActivity(intent);
    }

    public FrameLayout getMainContainer() {
        return container;
    }

    public PlayerMatchingView getPlayerMatchingView() {
        return matchingView;
    }

    public TournamentViewVersion2 getTournamentView() {
        return tournamentView;
    }

    public LobbyView getLobbyView() {
        return lobbyView;
    }

    public void showBuyTokensDialog() {
        getPayment().requestTokenPurchase();
    }

    /**
     * Interaction is toggled only through the glass overlay's clickable flag: true while
     * transitions run, false otherwise.
     */
    public void enableUserInteraction() {
        glassContainer.setClickable(false);
    }

    public void disableUserInteraction() {
        glassContainer.setClickable(true);
    }

    protected boolean isAchievementsOpen() {
        return activeViewType == ACHIEVEMENTS;
    }

    protected boolean isTournamentOpen() {
        return activeViewType == TOURNAMENT;
    }

    protected boolean isMatchingOpen() {
        return activeViewType == MATCHING;
    }

    @Override
    public void onConnectionBrake() {
        // If the matching panel is open when the connection breaks, it is backed out of before the
        // base class handles the break.
        if (isMatchingOpen()) {
            getPlayerMatchingView().back();
        }
        super.onConnectionBrake();
    }

    @Override
    public void onBackPressed() {
        // Back-press priority: an open tooltip, then an overlay dialog, then an active dialog,
        // then the tournament, achievements or matching panel, and finally the exit dialog. Each
        // press handles only the first case that applies.
        if (tooltip != null && tooltip.isShown) {
            closeTooltip();
        } else if (activeDialogOver != null) {
            closeDialogOverLayout();
        } else if (activeDialog != null) {
            activeDialog.onBackPressed();
        } else if (activeViewType == TOURNAMENT) {
            getCloseTournamentAnimator().play();
        } else if (activeViewType == ACHIEVEMENTS) {
            getCloseAchievementsAnimator().play();
        } else if (activeViewType == MATCHING) {
            getPlayerMatchingView().back();
        } else {
            showDialog(getApp().getDialogBuilder().buildExitGameDialog(this));
        }
    }

}
