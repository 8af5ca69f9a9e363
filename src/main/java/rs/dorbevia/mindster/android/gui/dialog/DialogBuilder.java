/*
 * Builds every dialog the app shows. Each method creates a DialogInfo, DialogText, DialogBasic or
 * a dedicated dialog subclass, sets its title, text and buttons, wires the click handlers and
 * returns it to the caller. Strings come either from the Resources given to the constructor or
 * straight from resource ids passed to the dialog setters. All connection and login failures go
 * through one private helper, which makes a dialog that cannot be dismissed and whose OK button
 * exits the application. Most other handlers play the click sound through the activity's app
 * before they close the dialog or start the next step.
 */
package rs.dorbevia.mindster.android.gui.dialog;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import rs.dorbevia.mindster.android.BaseActivity;
import rs.dorbevia.mindster.android.PlayerController;
import rs.dorbevia.mindster.android.R;
import rs.dorbevia.mindster.android.communication.SocketAdapter;
import rs.dorbevia.mindster.android.gui.lobby.LobbyActivity;
import rs.dorbevia.mindster.android.gui.lobby.RankDescriptor;
import rs.dorbevia.mindster.android.gui.lobby.RankRegistry;
import rs.dorbevia.mindster.android.gui.widget.FontTextView;
import rs.selvavik.player.achievements.message.AchievementReward;
import rs.selvavik.player.league.PreviousLeagueInfo;
import rs.selvavik.player.message.PlayerInfo;
import rs.selvavik.player.reward.message.DailyRewards;

public class DialogBuilder {
	/**
	 * Resources given at construction. They are used whenever a message has to be composed or
	 * passed as a String, as in the network-problem texts and the resume and logout dialogs.
	 */
	private Resources res;

	public DialogBuilder(Resources resources) {
		this.res = resources;
	}
	
	public DialogBasic buildUnsupportedClientVersion(final BaseActivity activity,
			final OnClickListener okListener) {
		// The close button is hidden and back exits the app, so the caller's okListener is the
		// only handler the user can reach from this dialog.
		DialogInfo dialog = new DialogInfo(activity, DialogInfo.IconTypeUpdateVersion);
		dialog.setTitle(R.string.dialogs_title_update_required);
		dialog.setText(R.string.dialogs_text_update_required);
		dialog.hideCloseButton();
		dialog.setOnBackExit();
		dialog.addCenterButton(R.string.dialogs_action_ok, okListener);
		return dialog;
	}

	/**
	 * Shared base for the connection-failure dialogs. It takes already-resolved text so that
	 * callers can append codes to it. The OK button plays a click and then exits the application,
	 * and with the close button hidden and back set to exit, there is no way back into the app
	 * from this dialog.
	 */
	private DialogInfo buildNetworkProblemDialog(final BaseActivity activity, final String text) {
		DialogInfo dialog = new DialogInfo(activity, DialogInfo.IconTypeLoginProblem);
		dialog.setTitle(R.string.dialogs_title_network_problem);
		dialog.setText(text);
		dialog.hideCloseButton();
		dialog.setOnBackExit();
		dialog.addCenterButton(R.string.dialogs_action_ok, new OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.getApp().getSoundManager().playClick();
				activity.exitApplication();
			}
		});
		return dialog;
	}

	public DialogInfo buildKickOffDialog(final BaseActivity activity) {
		// Has the same blocking, exit-on-OK shape as the network helper, but it is built directly
		// so it can use its own title and a fixed text id.
		DialogInfo dialog = new DialogInfo(activity, DialogInfo.IconTypeLoginProblem);
		
		dialog.setTitle(R.string.dialogs_title_kick_off);
		dialog.setText(R.string.dialogs_text_login_kick_off);
		dialog.hideCloseButton();
		dialog.setOnBackExit();
		dialog.addCenterButton(R.string.dialogs_action_ok, new OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.getApp().getSoundManager().playClick();
				activity.exitApplication();
			}
		});
		return dialog;
	}

	public DialogInfo buildServerRefusedConnection(final BaseActivity activity, final int errorCode) {
		// The two strings are joined with no separator, and only the code gets a leading space.
		// For example, code 503 gives "<refused text><error code label> 503".
		return buildNetworkProblemDialog(activity, res.getString(R.string.dialogs_text_login_server_refused)
				+ res.getString(R.string.dialogs_text_error_code) + " " + errorCode);
	}

	public DialogInfo buildConnectionProblem(final BaseActivity activity, final int code) {
		// Maps the four SocketAdapter failure constants to their own texts. Any other code,
		// including one added to SocketAdapter later, falls through to the unknown-problem text
		// after the switch.
		switch (code) {
		case SocketAdapter.ConnectionFailedFacebook:
			return buildNetworkProblemDialog(activity, res.getString(R.string.dialogs_text_login_facebook_problem));
		case SocketAdapter.ConnectionFailedServer:
			return buildNetworkProblemDialog(activity, res.getString(R.string.dialogs_text_login_server_problem));
		case SocketAdapter.ConnectionFailedPorts:
			return buildNetworkProblemDialog(activity, res.getString(R.string.dialogs_text_login_ports_problem));
		case SocketAdapter.ConnectionFailedMaintaining:
			return buildNetworkProblemDialog(activity, res.getString(R.string.dialogs_text_login_maintaining));
		}
		return buildNetworkProblemDialog(activity, res.getString(R.string.dialogs_text_login_unknown));
	}

	public DialogInfo buildReconnectionFailed(final BaseActivity activity, final OnClickListener listener) {
		// Starts from the network-problem helper, so it has the same title, icon and back-exit
		// behaviour. A center button bound to the caller's listener is then added.
		DialogInfo dialog = buildNetworkProblemDialog(activity, res.getString(R.string.dialogs_text_reconnection_failed));
		dialog.addCenterButton(R.string.dialogs_action_ok, listener);
		return dialog;
	}

	public DialogBasic buildReconnection(final BaseActivity activity) {
		// No setup happens here. DialogReconnecting receives only the activity.
		return new DialogReconnecting(activity);
	}

	public DialogBasic buildNotificationDialog(final BaseActivity activity, final String message,
			final OnClickListener listener) {
		DialogInfo dialog = new DialogInfo(activity, DialogInfo.IconTypeInfo);
		dialog.setTitle(R.string.dialogs_title_notif);
		dialog.setText(message);
		dialog.addCenterButton(R.string.dialogs_action_ok, listener);
		// The same listener is bound to OK and to the close button, so the caller is notified
		// whichever way the user dismisses the dialog.
		dialog.addCloseButtonListener(listener);
		return dialog;
	}
	
	public DialogBasic buildMaintainingDialog(final BaseActivity activity){
		// Declared final so the anonymous listener can capture it and close it. This OK handler
		// closes without playing the click sound.
		final DialogInfo dialog = new DialogInfo(activity, DialogInfo.IconTypeInfo);
		dialog.setTitle(R.string.dialogs_title_notif);
		dialog.setText(R.string.dialogs_text_maintain);
		dialog.addCenterButton(R.string.dialogs_action_ok, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.close();
			}
		});
		return dialog;
	}
	public DialogBasic buildBirthdayDialog(final BaseActivity activity){
		// Follows the same pattern as the maintenance dialog. The OK button only closes the
		// dialog, with no click sound.
		final DialogInfo dialog = new DialogInfo(activity, DialogInfo.IconTypeInfo);
		dialog.setTitle(R.string.dialogs_title_birthday);
		dialog.setText(R.string.dialogs_title_birthday);
		dialog.addCenterButton(R.string.dialogs_action_ok, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.close();
			}
		});
		return dialog;
	}
	
	public DialogBasic buildNewsDialog(final BaseActivity activity, final String title, final String message){
		final DialogInfo dialog = new DialogInfo(activity, DialogInfo.IconTypeInfo);
		// Title and message are plain caller-supplied strings rather than resource ids, so
		// server-provided text can be shown as it is.
		dialog.setTitle(title);
		dialog.setText(message);
		dialog.addCenterButton(R.string.dialogs_action_ok, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.getApp().getSoundManager().playClick();
				dialog.close();
			}
		});
		return dialog;
	}

	public DialogBasic buildFriendChallangeDialog(final BaseActivity activity, final PlayerInfo inviter,
			final OnClickListener acceptListener, final OnClickListener cancelListener) {
		// Uses the custom challenge layout instead of DialogInfo. Accept and cancel go to the
		// caller's listeners, so this builder takes no action on either choice.
		DialogBasic dialog = new DialogBasic(activity, R.layout.challange_dialog_layout);
		dialog.setTitle(R.string.dialogs_title_challange);
		dialog.addLeftButton(R.string.dialogs_action_accept, acceptListener);
		dialog.addRightButton(R.string.dialogs_action_cancel, cancelListener);

		// initialize inviter fields
		activity.getApp().getImageManager()
				.displayFacebookImage(inviter.facebookIdString, (ImageView) dialog.dialogContent.findViewById(R.id.user_image), 
						R.drawable.avatar, 
						(int)activity.getResources().getDimension(R.dimen.challenge_dialog_picture_size),
						(int)activity.getResources().getDimension(R.dimen.challenge_dialog_picture_size));
		((FontTextView) dialog.dialogContent.findViewById(R.id.user_name)).setText(inviter.name);

		// One rank lookup supplies both the large icon and the localized rank name, so the two
		// always describe the same rank.
		RankDescriptor rangDescriptor = RankRegistry.instance().getRangDescriptor(inviter.rank);
		((ImageView) dialog.dialogContent.findViewById(R.id.title_icon)).setImageResource(rangDescriptor
				.getLargeIconResource());
		((FontTextView) dialog.dialogContent.findViewById(R.id.title_name)).setText(rangDescriptor
				.getName(activity));
		((FontTextView) dialog.dialogContent.findViewById(R.id.rating_count)).setText(""
				+ inviter.rankingPoints);
		return dialog;
	}
	
	public DialogBasic buildAchievementWonDialogVersion2(final BaseActivity activity, final AchievementReward reward) {
		final DialogAchievementWonVersion2 dialog = new DialogAchievementWonVersion2(activity, reward);
		// The accept button only plays a click and closes the dialog. Any reward handling is left
		// to DialogAchievementWonVersion2.
		dialog.addCenterButton(R.string.dialogs_action_accept, new OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.getApp().getSoundManager().playClick();
				dialog.close();
			}
		});
		return dialog;
	}
	
	public DialogBasic buildWeeklyTournamentDialogVersion2(final BaseActivity activity, final PreviousLeagueInfo league) {
		// The league info is passed straight to the dialog, and no buttons are added here.
		return new DialogWeeklyTournamentVersion2(activity, league);
	}
	
	public DialogDailyTokensVersion2 buildDailyTokensDialogVersion2(final BaseActivity activity, final DailyRewards dailyRewards) {
		// Unlike the other builders, this one returns the concrete DialogDailyTokensVersion2 type,
		// and it sets only the title. Buttons and reward content come from the dialog class and
		// the daily_tokens_dialog_version_2 layout.
		final DialogDailyTokensVersion2 dialog = new DialogDailyTokensVersion2(activity, R.layout.daily_tokens_dialog_version_2, dailyRewards);
		dialog.setTitle(R.string.daily_tokens_version_2);
		return dialog;
	}

	/**
	 * PlayerController.gameTokens is passed as the format argument of the out-of-tokens text. Buy
	 * closes this dialog before opening the token shop, so the two are never open at once.
	 */
	public DialogBasic buildInsufficientTokensDialog(final LobbyActivity activity){
		// Takes a LobbyActivity rather than a BaseActivity because the buy handler calls
		// showBuyTokensDialog on it.
		final DialogInfo dialog = new DialogInfo(activity, DialogInfo.IconTypeInfo);
		
		dialog.setTitle(R.string.out_of_tokens);
		dialog.setText(R.string.out_of_tokens_game, PlayerController.gameTokens);
		dialog.addCenterButton(R.string.buy, new OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.getApp().getSoundManager().playClick();
				dialog.close();
				activity.showBuyTokensDialog();
			}
		});
		return dialog;
	}

	/**
	 * Same flow as the insufficient-tokens dialog, but with the guest wording; it also passes
	 * gameTokens as the format argument.
	 */
	public DialogBasic buildInsufficientTokensGuestInfoDialog(final LobbyActivity activity){
		// Differs from the previous builder only in the text id, out_of_tokens_guest.
		final DialogInfo dialog = new DialogInfo(activity, DialogInfo.IconTypeInfo);
		
		dialog.setTitle(R.string.out_of_tokens);
		dialog.setText(R.string.out_of_tokens_guest, PlayerController.gameTokens);
		dialog.addCenterButton(R.string.buy, new OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.getApp().getSoundManager().playClick();
				dialog.close();
				activity.showBuyTokensDialog();
			}
		});
		return dialog;
	}

	public DialogBasic buildExitGameDialog(final BaseActivity activity) {
		// The DialogText constructor takes the title as an already-resolved String. Body text is
		// set separately below.
		final DialogText exitDialog=new DialogText(activity, activity.getResources().getString(R.string.exit_game));
		// Yes plays a click and exits the application directly, without closing the dialog first.
		exitDialog.addLeftButton(R.string.yes, new OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.getApp().getSoundManager().playClick();
				activity.exitApplication();
			}
		});
		exitDialog.addRightButton(R.string.no, new OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.getApp().getSoundManager().playClick();
				exitDialog.close();
			}
		});
		exitDialog.setText(R.string.are_you_sure_exit);
		// Called after setText, so the large size applies to the text that was just set.
		exitDialog.setLargeTextSize();
		return exitDialog;
	}

	public DialogBasic buildRateGameDialog(final BaseActivity activity) {
		final DialogText rateDialog=new DialogText(activity, activity.getResources().getString(R.string.rate_game));
		rateDialog.addLeftButton(R.string.rate, new OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.getApp().getSoundManager().playClick();
				final String appPackageName = activity.getPackageName(); // getPackageName() from Context or Activity object
				// Builds an ACTION_VIEW intent for the store details page of this app's own
				// package. The intent is started through the activity, and the dialog closes
				// afterwards.
				Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
				activity.startNewActivity(rateIntent);
				rateDialog.close();
			}
		});
		rateDialog.addRightButton(R.string.later, new OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.getApp().getSoundManager().playClick();
				rateDialog.close();
			}
		});
		rateDialog.setText(R.string.would_you_rate_game);
		rateDialog.setLargeTextSize();
		return rateDialog;
	}
	
	public DialogBasic buildRateGameWithFiveStarsDialog(final BaseActivity activity) {
		// Behaves the same as the rate dialog, but with yes/no labels and the five-star wording.
		final DialogText rateDialog=new DialogText(activity, activity.getResources().getString(R.string.rate_game));
		rateDialog.addLeftButton(R.string.yes, new OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.getApp().getSoundManager().playClick();
				final String appPackageName = activity.getPackageName(); // getPackageName() from Context or Activity object
				Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
				activity.startNewActivity(rateIntent);
				rateDialog.close();
			}
		});
		rateDialog.addRightButton(R.string.no, new OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.getApp().getSoundManager().playClick();
				rateDialog.close();
			}
		});
		rateDialog.setText(R.string.would_you_rate_game_with_five_stars);
		rateDialog.setLargeTextSize();
		return rateDialog;
	}

	public DialogBasic buildResumeGameDialog(final BaseActivity activity, final int timeLimit, final OnClickListener listener, final OnClickListener closeListener){
		// The time limit and the resume listener go to DialogResumeGame. This builder only adds
		// the title and the close handling.
		DialogBasic dialog= new DialogResumeGame(activity, res.getString(R.string.dialogs_text_resume_game), listener, timeLimit);
		dialog.setTitle(R.string.dialogs_title_resume_game);
		// The same closeListener handles both back and the close button, so either way out reaches
		// the caller.
		dialog.setOnBackListener(closeListener);
		dialog.addCloseButtonListener(closeListener);
		return dialog;
	}
	
	public DialogBasic buildEqualScoreDialog(final BaseActivity activity) {
		// No buttons are added here. The dialog is switched to its large size, and the text uses
		// the extra-small dimension so the message fits.
		final DialogInfo dialog = new DialogInfo(activity, DialogInfo.IconTypeEqualScore);
		dialog.setTitle(R.string.dialogs_equal_score_title);
		dialog.setText(R.string.dialogs_equal_score_text);
		dialog.setLargeDialog();
		dialog.setTextSize(activity.getResources().getDimension(R.dimen.dialog_extra_small_text_size));
		return dialog;
	}

	public DialogBasic buildLogoutDialog(final BaseActivity activity, final OnClickListener listener) {
		final DialogText dialog=new DialogText(activity, res.getString(R.string.logout_game));
		dialog.setText(res.getString(R.string.are_you_sure_logout));
		dialog.setLargeTextSize();
		// The caller's listener on yes gets no click sound from this builder. Only the no handler
		// plays it before closing.
		dialog.addLeftButton(R.string.yes, listener);
		dialog.addRightButton(R.string.no, new OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.getApp().getSoundManager().playClick();
				dialog.close();
			}
		});
		return dialog;
	}

	public DialogBasic buildSettingsDialog(final LobbyActivity activity, OnClickListener changePasswordListener) {
		// The change-password listener is handed to DialogSettings. The OK button added here only
		// plays a click and closes.
		final DialogBasic dialog = new DialogSettings(activity, changePasswordListener);
		dialog.addCenterButton(R.string.ok, new OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.getApp().getSoundManager().playClick();
				dialog.close();
			}
		});
		return dialog;
	}

	public DialogBasic buildBuyHelpDialog(final BaseActivity activity, int type) {
		
		// The shop type is passed unchanged to DialogShop, together with the shared shop header
		// layout and the help-shop content layout.
		return new DialogShop(activity, 
				R.layout.dialog_shop_layout,
				R.layout.dialog_shop, type);
	}
	
	public DialogBasic buildBuyTokensDialog(final BaseActivity activity) {
		// Uses the same shop header layout as the help shop, with the token-package content
		// layout.
		return new DialogBuyTokens(activity, R.layout.dialog_shop_layout, R.layout.dialog_buy_tokens);
	}
	
	public DialogBasic buildTournamentRewardsDialog(final BaseActivity activity){
		return new DialogTournamentRewards(activity);
	}
	
	public DialogBasic buildGameGetsTougherRatingInfoDialog(final BaseActivity activity){
		// Info dialog whose OK button plays a click and closes. The next builder is identical
		// apart from its string ids.
		final DialogInfo dialog = new DialogInfo(activity, DialogInfo.IconTypeInfo);
		dialog.setTitle(R.string.dialog_game_gets_tougher);
		dialog.setText(res.getString(R.string.dialog_game_gets_tougher_text));
		dialog.addCenterButton(R.string.ok, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.getApp().getSoundManager().playClick();
				dialog.close();
			}
		});
		return dialog;
	}
	
	public DialogBasic buildGameGetsTougherForAllInfoDialog(final BaseActivity activity) {
		final DialogInfo dialog = new DialogInfo(activity, DialogInfo.IconTypeInfo);
		dialog.setTitle(R.string.dialog_game_gets_tougher_all);
		dialog.setText(res.getString(R.string.dialog_game_gets_tougher_all_text));
		dialog.addCenterButton(R.string.ok, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.getApp().getSoundManager().playClick();
				dialog.close();
			}
		});
		return dialog;
	}
}
