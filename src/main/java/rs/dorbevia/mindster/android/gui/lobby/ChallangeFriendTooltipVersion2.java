/*
 * Shows a tooltip for one friend with their name, rating, rank icon and coloured rank title, plus
 * buttons to challenge them or cancel a pending challenge. The constructor wires both buttons and
 * registers the tooltip with the PlayerController, and close() unregisters it. Server events
 * arrive through pushEvent and go to a MessageListener, whose FriendChallengeResponse handler
 * refreshes the view. Every path (construction, either button click, a matching response) ends in
 * fillData or in direct showButton calls, which decide which button is visible. The caller's
 * invites map is shared and mutated here, and it counts challenges sent per player id.
 */
package rs.dorbevia.mindster.android.gui.lobby;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.HashMap;

import rs.dorbevia.mindster.android.PlayerController;
import rs.dorbevia.mindster.android.R;
import rs.dorbevia.mindster.android.communication.MessageHandler;
import rs.dorbevia.mindster.android.communication.MessageListener;
import rs.dorbevia.mindster.android.communication.MessageListenerIF;
import rs.dorbevia.mindster.android.gui.widget.DialogButton;
import rs.dorbevia.mindster.android.gui.widget.FontTextView;
import rs.dorbevia.mindster.android.util.Locator;
import rs.selvavik.communication.message.ServerEvent;
import rs.selvavik.player.message.CancelRequest;
import rs.selvavik.player.message.ChallengeRequest;
import rs.selvavik.player.message.FriendChallengeResponse;
import rs.selvavik.player.message.PlayerInfo;

public class ChallangeFriendTooltipVersion2 extends TooltipVersion2 implements MessageListenerIF {
    /**
     * Per-friend challenge limit: once the invites count for a player reaches 2, the challenge
     * button stays hidden, because the checks use count < MaxInvitesCount.
     */
    private static int MaxInvitesCount = 2;
    private MessageListener listener;
    private PlayerController playerController;
    private DialogButton challangeBtn;
    private DialogButton cancelBtn;

    public ChallangeFriendTooltipVersion2(Context context) {
        super(context);
        listener = new MessageListener();
    }

    public ChallangeFriendTooltipVersion2(final LobbyActivity activity, View anchor,
                                          final PlayerInfo info, final HashMap<Long, Integer> invites) {
        // Attaches to the activity's main container, which the inherited setPosition logic reads
        // as parent for its width and height.
        super(activity, activity.getMainContainer());
        listener = new MessageListener();
        inflate(activity, R.layout.tooltip_version_2_challange_friend, this);
        playerController = activity.getApp().getPlayerController();
        // Registration here is paired with unregisterListener in close(), so the tooltip must be
        // closed to stop receiving events.
        playerController.registerListener(this);
        // content must be assigned before setPosition, which replaces its layout params.
        content = (RelativeLayout) findViewById(R.id.challange_friend_tooltip_content);
        setPosition(anchor, R.dimen.challange_friend_tooltip_version_2_width,
                R.dimen.challange_friend_tooltip_version_2_height,
                (int) getContext().getResources()
                        .getDimension(R.dimen.tooltip_challenge_friend_vertical_inset));
        challangeBtn = (DialogButton) findViewById(R.id.challange_btn);
        challangeBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The token check runs before anything is recorded, so a player without tokens
                // changes neither the invites count nor the friends manager.
                if (!activity.getApp().getPlayerController().hasEnoughTokensForGame()) {
                    close();
                    // No tokens!
                    activity.showDialog(activity.getApp().getDialogBuilder()
                            .buildInsufficientTokensDialog(activity));
                } else {
                    // Increments the shared per-player count. A missing entry counts as 0, so the
                    // first challenge stores 1 and the second stores 2, which hides the challenge
                    // button in fillData.
                    Integer count = invites.remove(info.id);
                    if (count == null) count = 0;
                    invites.put(info.id, count + 1);
                    activity.getApp().getFriendsManager().addFriendInvited(info);
                    activity.getApp().getPlayerController().sendMessage(new ChallengeRequest(info.id));
                    // Re-evaluates both buttons from the updated count and the friends manager's
                    // invited state.
                    fillData(info, activity, invites);
                }
            }

        });

        cancelBtn = (DialogButton) findViewById(R.id.cancel_challange_btn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancelling clears the invited flag but leaves the invites count unchanged, so
                // cancelled challenges still count toward MaxInvitesCount.
                activity.getApp().getFriendsManager().removeFriendInvited(info);
                CancelRequest r = new CancelRequest();
                r.invitedPlayerId = info.id;
                activity.getApp().getPlayerController().sendMessage(r);
                Integer count = invites.get(info.id);
                // The challenge button comes back only while the player has been challenged fewer
                // than MaxInvitesCount times.
                showButton(challangeBtn, (count == null || count < MaxInvitesCount));
                showButton(cancelBtn, false);
            }

        });

        fillData(info, activity, invites);

        listener.registerHandler(FriendChallengeResponse.class,
                new MessageHandler<FriendChallengeResponse>() {
                    @Override
                    public void onMessage(final FriendChallengeResponse message) {
                        // Responses for other players are ignored. Only the friend shown in this
                        // tooltip triggers a refresh.
                        if (message.challengedPlayerId != info.id) return;
                        fillData(info, activity, invites);
                    }
                });

    }

    @Override
    public void close() {
        playerController.unregisterListener(this);
        super.close();
    }

    /**
     * INVISIBLE keeps the button's layout space, and disabling it stops a hidden button from
     * taking clicks.
     */
    private void showButton(DialogButton btn, boolean showHide) {
        btn.setVisibility(showHide ? VISIBLE : INVISIBLE);
        btn.setEnabled(showHide);
    }

    /**
     * Rating text gets two leading spaces below 1000 and one otherwise: 950 becomes "  950" and
     * 1200 becomes " 1200".
     */
    private void fillData(PlayerInfo info, LobbyActivity activity, HashMap<Long, Integer> invites) {
        ((FontTextView) findViewById(R.id.friend_name)).setText(info.getName() + "");
        ((FontTextView) findViewById(R.id.rating_label)).setText(activity.getResources()
                .getString(R.string.rating) + ": ");
        ((FontTextView) findViewById(R.id.rating_count)).setText((info.rankingPoints < 1000 ? "  "
                : " ") + info.rankingPoints);
        ((ImageView) findViewById(R.id.title_icon)).setImageResource(RankRegistry.instance()
                .getSmallIconResource(info.rank));

        String rankName = RankRegistry.instance().getRangDescriptor(info.rank).getSimpleName(
                activity);
        String orderName = RankRegistry.instance().getRangDescriptor(info.rank).getNameOrder(
                activity);
        // The rank name and order name are joined and coloured in two adjacent ranges. With a
        // 5-character rank name and a 3-character order name, the spans cover 0–5 and 5–8.
        SpannableString spanString = new SpannableString(rankName + orderName);
        spanString.setSpan(
                new ForegroundColorSpan(getResources().getColor(R.color.azovian_blue)), 0,
                rankName.length(), 0);
        spanString.setSpan(
                new ForegroundColorSpan(getResources().getColor(R.color.caspian_blue)),
                rankName.length(), rankName.length() + orderName.length(), 0);
        ((FontTextView) findViewById(R.id.title_name)).setText(spanString);
        // Offline friends get no buttons. Otherwise a pending invite shows only cancel, and with
        // no pending invite challenge is shown while under the limit.
        if (info.getStatus() == PlayerInfo.Offline) {
            showButton(challangeBtn, false);
            showButton(cancelBtn, false);
        } else {
            Integer count = invites.get(info.id);
            boolean invited = activity.getApp().getFriendsManager().isFriendInvited(info);
            if (invited) {
                showButton(challangeBtn, false);
                showButton(cancelBtn, true);
            } else {
                showButton(challangeBtn, (count == null || count < MaxInvitesCount));
                showButton(cancelBtn, false);
            }
        }
    }

    @Override
    protected void setPosition(View anchor, int widthResource, int heightResource, int offset) {

        // Adds the shared tooltip background into its container before the content is sized and
        // placed.
        inflate(getContext(), R.layout.tooltip_version_2_background,
                (RelativeLayout) findViewById(R.id.tooltip_background_container));
        int[] anchorPos = Locator.getCentralLocation(anchor);

        int[] dialogSize = new int[2];
        // Despite the name, this holds half the parent's width and height, which is the midpoint
        // used to pick a side.
        int[] screenSize = new int[]{parent.getWidth() / 2, parent.getHeight() / 2};
        dialogSize[0] = (int) getResources().getDimension(widthResource);
        dialogSize[1] = (int) getResources().getDimension(heightResource);

        int quadrant;
        // An anchor on the left half opens the tooltip to the right (quadrant3). On the right
        // half it opens to the left (quadrant4). Both place it above the anchor.
        if (anchorPos[0] < screenSize[0]) {
            quadrant = quadrant3;
            // Places the tooltip's top one dialog height above the anchor's top edge, shifted down
            // by offset. With centre y 500, anchor height 100, dialog height 200 and offset 20,
            // the top is 500−200−50+20 = 270.
            anchorPos[1] = anchorPos[1] - dialogSize[1] - anchor.getHeight() / 2 + offset;
            anchorPos[0] = (int) (anchorPos[0] - getResources().getDimension(
                    R.dimen.tooltip_challenge_friend_offset));
        } else {
            quadrant = quadrant4;
            anchorPos[1] = anchorPos[1] - dialogSize[1] - anchor.getHeight() / 2 + offset;
            // The tooltip extends left so that its right edge sits the offset dimension to the
            // right of the anchor's centre.
            anchorPos[0] = anchorPos[0] - dialogSize[0] + (int) getResources().getDimension(
                    R.dimen.tooltip_challenge_friend_offset);
        }
        setQuadrant(quadrant);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(dialogSize[0], dialogSize[1]);
        // Only left and top margins are set, so the computed point becomes the content's top-left
        // corner inside its RelativeLayout parent.
        params.setMargins(anchorPos[0], anchorPos[1], 0, 0);
        content.setLayoutParams(params);
    }

    @Override
    public void pushEvent(ServerEvent e) {
        // Forwards every server event to the MessageListener, which passes FriendChallengeResponse
        // messages to the handler registered in the constructor.
        listener.pushEvent(e);
    }
}
