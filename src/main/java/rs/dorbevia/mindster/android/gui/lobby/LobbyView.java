/*
 * Builds the lobby screen from lobby_view and keeps its counters, title bar and friends list in
 * step with PlayerController and the friends manager. Taps are routed to tooltips, dialogs and
 * animations. Server messages reach handlers set up in buildHandlers: the view joins
 * PlayerController as a listener in onResume and leaves in onPause. Most messages lead to
 * refresh(), which redraws everything from stored player data, or to showStoredDialogs(), which
 * shows and then clears one-shot data held by PlayerController. The play button chains the start
 * animation and the matching view, and only then asks the server for a random opponent.
 */
package rs.dorbevia.mindster.android.gui.lobby;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import rs.dorbevia.mindster.android.PlayerController;
import rs.dorbevia.mindster.android.R;
import rs.dorbevia.mindster.android.communication.MessageHandler;
import rs.dorbevia.mindster.android.facebook.FriendInfo;
import rs.dorbevia.mindster.android.gui.ControlledView;
import rs.dorbevia.mindster.android.gui.animation.AbstractAnimator;
import rs.dorbevia.mindster.android.gui.animation.EndAnimationListener;
import rs.dorbevia.mindster.android.gui.animation.SequenceAnimator;
import rs.dorbevia.mindster.android.gui.animation.StartAnimationListener;
import rs.dorbevia.mindster.android.gui.dialog.DialogBasic;
import rs.dorbevia.mindster.android.gui.dialog.DialogBuilder;
import rs.dorbevia.mindster.android.gui.dialog.DialogShop;
import rs.dorbevia.mindster.android.gui.games.GameActivity;
import rs.dorbevia.mindster.android.gui.widget.DialogButton;
import rs.selvavik.communication.message.GameAvailable;
import rs.selvavik.communication.message.ServerEvent;
import rs.selvavik.player.achievements.message.AchievementReward;
import rs.selvavik.player.league.PreviousLeagueInfo;
import rs.selvavik.player.message.ChallengeResponse;
import rs.selvavik.player.message.FriendChallengeRequest;
import rs.selvavik.player.message.FriendStatusUpdate;
import rs.selvavik.player.message.FriendsStatus;
import rs.selvavik.player.message.PlayNowRandom;
import rs.selvavik.player.message.PlayerInfo;
import rs.selvavik.player.message.ServerStatus;
import rs.selvavik.player.reward.message.DailyRewards;
import rs.selvavik.player.reward.message.Reward;
import rs.selvavik.player.store.Item;
import rs.selvavik.player.store.message.StorageContent;

/**
 * The lobby hub: title bar, token/help/booster counters, play button, tournament and achievements
 * buttons, settings and the friends list. It also shows the dialogs for what PlayerController stores.
 */
public class LobbyView extends ControlledView implements View.OnClickListener {

    private LobbyActivity activity;
    private PlayerController playerController;
    private DialogBuilder dialogBuilder;

    private RelativeLayout titleBar, lobbyButtons, animationLayer;
    private View lobbyFrame, settingsFrame, settingsIcons, buttonLeft, buttonRight;
    private ImageView settingsBtn;
    private TextView coinsText, helpText, boosterText, friendsPosition;
    private ListView friendsList;
    private FriendsAdapter friendsAdapter;

    /** Challenges sent per friend id, kept across tooltips (ChallangeFriendTooltipVersion2 caps them). */
    private HashMap<Long, Integer> invites = new HashMap<Long, Integer>();
    /**
     * This is true while the settings icons are out; every toggleSettings call flips it and uses
     * the new value to pick the show or hide animation.
     */
    private boolean settingsOpen = false;
    /**
     * Records that the maintenance notice has been shown for the current maintenance period;
     * showStoredDialogs resets it once the status stops reporting maintenance.
     */
    private boolean maintenanceShown = false;

    /**
     * The order of steps matters: the layout is inflated before any findViewById, and the adapter
     * and listeners exist before the final loop shows dialogs.
     */
    public LobbyView(final LobbyActivity activity) {
        super(activity);
        this.activity = activity;
        playerController = getApp().getPlayerController();
        dialogBuilder = getApp().getDialogBuilder();
        View.inflate(activity, R.layout.lobby_view, this);

        titleBar = (RelativeLayout) findViewById(R.id.lobby_title_bar);
        lobbyFrame = findViewById(R.id.lobby_frame);
        lobbyButtons = (RelativeLayout) findViewById(R.id.lobby_buttons);
        buttonLeft = findViewById(R.id.tournament_btn);
        buttonRight = findViewById(R.id.achievements_btn);
        settingsFrame = findViewById(R.id.settings_frame);
        settingsBtn = (ImageView) findViewById(R.id.settings_btn);
        settingsIcons = findViewById(R.id.settings_icons);
        friendsPosition = (TextView) findViewById(R.id.friends_position);
        friendsList = (ListView) findViewById(R.id.friends_list);
        animationLayer = (RelativeLayout) findViewById(R.id.animation_layer);
        coinsText = (TextView) findViewById(R.id.tokens_count);
        helpText = (TextView) findViewById(R.id.help_count);
        boosterText = (TextView) findViewById(R.id.booster_count);

        // Every id here gets this view as its click listener, so onClick must handle each one. The
        // title bar ids are wired in refresh() instead, because that bar is rebuilt there.
        int[] clickable = {R.id.play_btn, R.id.tokens_icon, R.id.tokens_count, R.id.tokens_plus_btn, R.id.help_icon,
                R.id.help_count, R.id.booster_icon, R.id.booster_count, R.id.tournament_btn, R.id.achievements_btn,
                R.id.settings_btn, R.id.settings_open_btn, R.id.settings_logout_btn};
        for (int id : clickable) {
            findViewById(id).setOnClickListener(this);
        }

        friendsAdapter = new FriendsAdapter(activity);
        friendsList.setAdapter(friendsAdapter);
        friendsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                getApp().getSoundManager().playClick();
                PlayerInfo info = friendsAdapter.getItem(position);
                // A facebookIdString of "-1" marks the entry that opens the account's invite flow;
                // every other entry opens the challenge tooltip.
                if ("-1".equals(info.facebookIdString)) {
                    getApp().getLoginManager().getCurrentAccount().sendInvite(activity,
                            new FriendInfo(info.name, info.facebookIdString));
                } else {
                    // The same invites map is handed to every tooltip, so the counts survive
                    // between taps.
                    activity.showTooltip(new ChallangeFriendTooltipVersion2(activity, view, info, invites));
                }
            }
        });

        // A challenge dialog is shown for every invitation already pending when the lobby is
        // built. A copy is iterated, so changes to the manager's list while dialogs are created
        // cannot disturb the loop.
        for (PlayerInfo inviter : new ArrayList<PlayerInfo>(getApp().getFriendsManager().getPendingInvitations())) {
            showChallenge(inviter);
        }
    }

    @Override
    protected void buildHandlers() {
        // Player, storage and friends updates all lead to a full refresh(); the event's content is
        // not read.
        MessageHandler<ServerEvent> refresher = new MessageHandler<ServerEvent>() {
            @Override
            public void onMessage(ServerEvent event) {
                refresh();
            }
        };
        registerHandler(PlayerInfo.class, refresher);
        registerHandler(StorageContent.class, refresher);
        registerHandler(FriendsStatus.class, refresher);
        registerHandler(FriendStatusUpdate.class, refresher);

        // For these events the handler ignores the event itself and calls showStoredDialogs(),
        // which reads what PlayerController holds. One event may therefore also bring up dialogs
        // for data stored earlier.
        MessageHandler<ServerEvent> stored = new MessageHandler<ServerEvent>() {
            @Override
            public void onMessage(ServerEvent event) {
                showStoredDialogs();
            }
        };
        registerHandler(DailyRewards.class, stored);
        registerHandler(PreviousLeagueInfo.class, stored);
        registerHandler(GameAvailable.class, stored);
        registerHandler(ServerStatus.class, stored);

        registerHandler(FriendChallengeRequest.class, new MessageHandler<FriendChallengeRequest>() {
            @Override
            public void onMessage(FriendChallengeRequest message) {
                // If getFriend gives null, showChallenge returns without showing anything.
                showChallenge(getApp().getFriendsManager().getFriend(message.challengerId));
            }
        });
        registerHandler(AchievementReward.class, new MessageHandler<AchievementReward>() {
            @Override
            public void onMessage(AchievementReward message) {
                // Each achievement reward opens its own won dialog at once, without going through
                // stored data.
                activity.showDialog(dialogBuilder.buildAchievementWonDialogVersion2(activity, message));
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The view registers before refresh and showStoredDialogs, so data stored while the lobby
        // was paused is shown now and later updates reach the handlers.
        playerController.registerListener(this);
        refresh();
        showStoredDialogs();
    }

    @Override
    public void onPause() {
        super.onPause();
        // From here on, events no longer reach the handlers; the next onResume redraws and shows
        // whatever was stored meanwhile.
        playerController.unregisterListener(this);
    }

    /**
     * The lobby slides away and 20 tokens are counted off the coin counter.
     */
    public AbstractAnimator getStartGameAnimation() {
        // The animation builder gets the views to move, the current view width, the layer for
        // temporary views, and PlayerController.gameTokens as the amount counted off coinsText.
        return getAnimBuilder().buildStartGameAnimation(activity, this, titleBar, lobbyFrame, settingsFrame,
                friendsPosition, friendsList, buttonLeft, buttonRight, coinsText, getWidth(), animationLayer,
                PlayerController.gameTokens);
    }

    /**
     * Reverse of the start animation; the counters are read again, since no game was charged.
     */
    public AbstractAnimator buildShowAnimator() {
        AbstractAnimator animator = getAnimBuilder().buildCancelGameAnimation(this, titleBar, lobbyFrame,
                settingsFrame, lobbyButtons, friendsPosition, friendsList, buttonLeft, buttonRight);
        // When the animation starts, any views left in animationLayer are removed and the counters
        // and title bar are redrawn from stored data.
        animator.addAnimationListener(new StartAnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                animationLayer.removeAllViews();
                refresh();
            }
        });
        return animator;
    }

    @Override
    public void onClick(View v) {
        getApp().getSoundManager().playClick();
        int id = v.getId();
        // Guests get tooltips in place of the tournament and achievements screens, and their own
        // insufficient-tokens dialog.
        boolean guest = playerController.getPlayerInfo().getType() == PlayerInfo.TypeGuest;
        if (id == R.id.play_btn) {
            playRandom(guest);
        } else if (id == R.id.tokens_plus_btn) {
            activity.showBuyTokensDialog();
        } else if (id == R.id.tokens_icon || id == R.id.tokens_count) {
            activity.showTooltip(new LobbyIconInfoTooltip(activity, v, LobbyIconInfoTooltip.TOKENS));
        } else if (id == R.id.help_count) {
            activity.showTooltip(new LobbyIconInfoTooltip(activity, v, LobbyIconInfoTooltip.HELP));
        } else if (id == R.id.booster_count) {
            activity.showTooltip(new LobbyIconInfoTooltip(activity, v, LobbyIconInfoTooltip.BOOSTER));
        } else if (id == R.id.help_icon || id == R.id.booster_icon) {
            // The help and booster icons open the shop on the matching tab, while their counts
            // open info tooltips.
            activity.showDialog(dialogBuilder.buildBuyHelpDialog(activity, id == R.id.help_icon ? DialogShop.HELP : DialogShop.BOOST));
        } else if (id == R.id.tournament_btn) {
            if (guest) {
                activity.showTooltip(new GuestNoRoomsTooltipVersion2(activity, v, GuestNoRoomsTooltipVersion2.TOURNAMENT));
            } else {
                activity.getOpenTournamentAnimator().play();
            }
        } else if (id == R.id.achievements_btn) {
            if (guest) {
                activity.showTooltip(new GuestNoRoomsTooltipVersion2(activity, v, GuestNoRoomsTooltipVersion2.ACHIEVEMENTS));
            } else {
                activity.getOpenAchievementsAnimator().play();
            }
        } else if (id == R.id.current_title || id == R.id.next_title) {
            // current_title passes 0 to the tooltip and next_title passes 1; these two ids and
            // title_progress_text are wired in refresh().
            activity.showTooltip(new RankTitleTooltipVersion2(activity, v, id == R.id.current_title ? 0 : 1));
        } else if (id == R.id.title_progress_text) {
            activity.showTooltip(new RatingInfoTooltip(activity, v));
        } else if (id == R.id.settings_btn) {
            toggleSettings();
        } else if (id == R.id.settings_open_btn) {
            // The settings panel is closed first. The settings dialog's logout button leads to the
            // same confirmation as settings_logout_btn.
            toggleSettings();
            activity.showDialog(dialogBuilder.buildSettingsDialog(activity, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showLogout();
                }
            }));
        } else if (id == R.id.settings_logout_btn) {
            toggleSettings();
            showLogout();
        }
    }

    private void playRandom(boolean guest) {
        // Without enough tokens only a dialog appears; no animation starts and no request is sent.
        if (!playerController.hasEnoughTokensForGame()) {
            activity.showDialog(guest ? dialogBuilder.buildInsufficientTokensGuestInfoDialog(activity)
                    : dialogBuilder.buildInsufficientTokensDialog(activity));
            return;
        }
        // Input stays disabled until the whole sequence ends, so a second play tap cannot start
        // another sequence.
        activity.disableUserInteraction();
        SequenceAnimator sequence = new SequenceAnimator();
        // The start animation runs to its end before the matching view opens, because both are
        // parts of one SequenceAnimator.
        sequence.addAnimator(getStartGameAnimation());
        sequence.addAnimator(activity.getOpenMatchingViewAnimator());
        sequence.addAnimationListener(new EndAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                activity.enableUserInteraction();
                // Matching may already have been left with back during the animation.
                if (activity.isMatchingOpen()) {
                    activity.getSearchAnimator().play();
                    // The random-game request goes out only when matching is still open, right
                    // after the search animation is started.
                    playerController.sendMessage(new PlayNowRandom());
                }
            }
        });
        playAnimation(sequence);
    }

    private void toggleSettings() {
        settingsOpen = !settingsOpen;
        // Calls alternate between show and hide: the first tap opens the icons and the second
        // closes them.
        playAnimation(settingsOpen ? getAnimBuilder().buildShowSettingsAnimation(settingsBtn, settingsIcons)
                : getAnimBuilder().buildHideSettingsAnimation(this, settingsBtn, settingsIcons));
    }

    private void showLogout() {
        activity.showDialog(dialogBuilder.buildLogoutDialog(activity, new OnClickListener() {
            @Override
            public void onClick(View v) {
                getApp().getSoundManager().playClick();
                // Logout happens only after the confirmation button is tapped.
                activity.logOut();
            }
        }));
    }

    private void showChallenge(PlayerInfo inviter) {
        if (inviter == null) {
            return;
        }
        // Accept and decline each get their own listener bound to this inviter.
        activity.showDialog(dialogBuilder.buildFriendChallangeDialog(activity, inviter,
                answer(inviter, ChallengeResponse.Accept), answer(inviter, ChallengeResponse.Decline)));
    }

    /**
     * A challenge the inviter has cancelled meanwhile is no longer pending and gets no answer.
     */
    private OnClickListener answer(final PlayerInfo inviter, final int response) {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                getApp().getSoundManager().playClick();
                ((DialogButton) v).closeParentDialog();
                // Both buttons close the dialog first. The invitation is removed before the
                // response is sent, so a second answer to the same invitation fails this check and
                // sends nothing.
                if (getApp().getFriendsManager().getPendingInvitations().contains(inviter)) {
                    getApp().getFriendsManager().removeInvitation(inviter);
                    playerController.sendMessage(new ChallengeResponse(inviter.id, response));
                }
            }
        };
    }

    /**
     * Shows, once each, the dialogs for the daily rewards, last week's league, a game to resume and
     * the maintenance notice.
     */
    private void showStoredDialogs() {
        // Each stored item is cleared right after its dialog is shown, so a later call, on the
        // next event or onResume, does not show it again.
        if (playerController.getDailyRewards() != null) {
            activity.showDialog(dialogBuilder.buildDailyTokensDialogVersion2(activity, playerController.getDailyRewards()));
            playerController.clearDailyRewards();
        }
        if (playerController.getPreviusLeagueInfo() != null) {
            activity.showDialog(dialogBuilder.buildWeeklyTournamentDialogVersion2(activity, playerController.getPreviusLeagueInfo()));
            playerController.clearPreviusLeagueInfo();
        }
        GameAvailable game = playerController.getAvailableGame();
        if (game != null) {
            // The game is cleared before its dialog is built, for the same reason.
            playerController.clearAvailableGame();
            // A one-element array lets the button listeners, created before the dialog object
            // exists, reach the dialog once it has been assigned.
            final DialogBasic[] dialog = new DialogBasic[1];
            dialog[0] = dialogBuilder.buildResumeGameDialog(activity, game.estimatedFinish, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    getApp().getSoundManager().playClick();
                    dialog[0].close();
                    Intent intent = new Intent(activity, GameActivity.class);
                    intent.putExtra("reconnect", true);
                    activity.startActivityWithDefaultTransition(intent);
                }
            }, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog[0].close();
                }
            });
            activity.showDialog(dialog[0]);
        }
        ServerStatus status = playerController.getServerStatus();
        // Unlike the others, the server status is not cleared. maintenanceShown keeps the notice
        // to once per maintenance period: maintenance flags of true, true, false, true over four
        // calls show it on the first and fourth calls.
        boolean maintaining = status != null && status.isMaintaingPeriod;
        if (maintaining && !maintenanceShown) {
            activity.showDialog(dialogBuilder.buildMaintainingDialog(activity));
        }
        maintenanceShown = maintaining;
    }

    private void refresh() {
        PlayerInfo me = playerController.getPlayerInfo();
        // Nothing is drawn until player info has arrived.
        if (me == null) {
            return;
        }
        coinsText.setText("" + me.getGoldTokens());
        helpText.setText("" + storageCount(Reward.TypeHelpKit));
        boosterText.setText("" + storageCount(Reward.TypeBooster));

        // The title bar is rebuilt from scratch on every refresh, which is why its click listeners
        // are attached here and not in the constructor.
        titleBar.removeAllViews();
        TitleBarVersion2 bar = new TitleBarVersion2(activity, me);
        titleBar.addView(bar, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        bar.findViewById(R.id.current_title).setOnClickListener(this);
        bar.findViewById(R.id.next_title).setOnClickListener(this);
        bar.findViewById(R.id.title_progress_text).setOnClickListener(this);

        // Friends carry live statuses in the friends manager; Facebook players get an invite item last.
        ArrayList<PlayerInfo> friends = new ArrayList<PlayerInfo>(getApp().getFriendsManager().getFriendsSorted());
        if (me.getType() == PlayerInfo.TypeFacebook) {
            // A blank PlayerInfo serves as the invite item, and the constructor's item click
            // handler decides by its facebookIdString what a tap does.
            friends.add(new PlayerInfo());
        }
        friendsAdapter.fill(friends);
        int position = playerController.getMyPositionInFriends();
        // A position of 0 or below blanks the label, while 3 shows "#3".
        friendsPosition.setText(position > 0 ? "#" + position : "");
    }

    private int storageCount(int groupId) {
        // The lookup passes 0 as the second argument, and a missing storage item counts as 0.
        Item item = playerController.getStorageItem(groupId, 0);
        return item == null ? 0 : item.count;
    }
}
