/*
 * Builds the lobby settings dialog: a sound switch tied to the user preference and the sound
 * manager, and a logout button that closes the dialog before running the caller's handler. It also
 * fills labels for the player id and app version and gives two text views clickable links. All
 * wiring happens in the constructor; only the version lookup is split out.
 */
package rs.dorbevia.mindster.android.gui.dialog;

import android.content.pm.PackageManager;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.Switch;
import android.widget.Toast;

import rs.dorbevia.mindster.android.BaseActivity;
import rs.dorbevia.mindster.android.R;
import rs.dorbevia.mindster.android.UserPreferences;
import rs.dorbevia.mindster.android.gui.lobby.LobbyActivity;
import rs.dorbevia.mindster.android.gui.widget.FontTextView;

public class DialogSettings extends DialogBasic {

    private Switch soundsButton;
    private FrameLayout logoutButton;
    private FontTextView playerIdLabel;
    private FontTextView appVersionLabel;

    public DialogSettings(final LobbyActivity activity, final View.OnClickListener onLogoutClick) {
        super(activity, R.layout.dialog_settings);
        setTitle(R.string.settings);

        final UserPreferences pref = activity.getApp().getUserPreferences();

        soundsButton = (Switch) dialogContent.findViewById(R.id.sound_btn);
        // Set before the listener is attached, so restoring the saved state plays no click, writes
        // no preference and shows no toast.
        soundsButton.setChecked(pref.getSettingsEffects() == UserPreferences.SettingOn);

        logoutButton = (FrameLayout) dialogContent.findViewById(R.id.logout_btn);

        playerIdLabel = (FontTextView) dialogContent.findViewById(R.id.player_id);

        appVersionLabel = (FontTextView) dialogContent.findViewById(R.id.app_version);

        soundsButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                activity.getApp().getSoundManager().playClick();
                // Saves the choice first, then applies it to the sound manager and confirms it
                // with a short toast.
                pref.setSettingsEffects(isChecked?UserPreferences.SettingOn:UserPreferences.SettingOff);
                activity.getApp().getSoundManager().setSoundEnabled(isChecked);
                if (isChecked) {
                    Toast.makeText(activity, activity.getResources().getString(R.string.sounds_on), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, activity.getResources().getString(R.string.sounds_off), Toast.LENGTH_SHORT).show();
                }
            }
        });

        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Closes this dialog before handing the click to the caller's logout handler.
               close();
               onLogoutClick.onClick(v);
            }
        });

        // player_id and app_version are format strings filled with the player id and the version
        // name.
        playerIdLabel.setText(activity.getResources().getString(R.string.player_id, activity.getApp().getPlayerController().getPlayerInfo().getId()));
        appVersionLabel.setText(activity.getResources().getString(R.string.app_version, getVersionName(activity)));

        ((FontTextView)dialogContent.findViewById(R.id.policy_settings)).setMovementMethod(LinkMovementMethod.getInstance());
        ((FontTextView)dialogContent.findViewById(R.id.services_settings)).setMovementMethod(LinkMovementMethod.getInstance());

    }

    /**
     * Reads versionName for this package from the package manager; if the package is not found it
     * prints the stack trace and returns the unavailable string.
     */
    private String getVersionName(BaseActivity activity) {
        try {
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return activity.getResources().getString(R.string.unavailable);
        }
    }

}
