/*
 * Reads and writes the app's persistent user data in one private SharedPreferences file: settings
 * toggles, login type and guest id, referral, server address and access key, client country and
 * ip, and a win counter that drives the rating and hard-mode prompts. Each setter opens its own
 * editor and commits synchronously. Grouped values such as server ip, port and key are written or
 * removed in a single commit. Getters supply defaults when a key is absent, so callers see
 * settings as on, no login, and null for most strings until something is stored.
 */
package rs.dorbevia.mindster.android;

import android.content.Context;
import android.content.SharedPreferences;

public class UserPreferences
{
	public static String PrefferanceName = "UserData";
		
	public static int TypeGuest = 0;
	public static int TypeFacebook = 1;
	/**
	 * Returned by getActiveLoginType when no login type has been saved.
	 */
	public static int TypeNoLoogin = -1;
	
	/**
	 * Stored values for the three settings toggles; each getter returns SettingOn when the key was
	 * never written.
	 */
	public static int SettingOff = 0;
	public static int SettingOn = 1;
	
	private static String GameWinsCount = "game_wins_count";
	private static String WinRateTrigger = "win_rate_trigger";
	private static String FiveStarRateTrigger = "five_star_rate_trigger";
	private static String HardModeTrigger = "hard_mode_trigger";
	
	/**
	 * Default trigger counts: the five-star prompt matches at 2 wins and the rating prompt at 40,
	 * unless the stored trigger was reset to -1.
	 */
	public static final int winsCountForFiveStarRate = 2;
	public static final int winsCountForRate = 40;
	
	private static String SettingEffects = "setting_effects";
	private static String SettingNotif = "setting_notif";
	private static String SettingBooster = "setting_booster";
	private static String GuestCode = "guest_code";
	private static String TypeLogin = "actiive_login_type";
	private static String Referral = "referral";
	
	private static String ServerIp = "server_ip";
	private static String ServerPort = "server_port";
	private static String AccessKey = "access_key";
	
	private static String ClientCountryCode = "client_country_code";
	private static String ClientIp = "client_ip";
	
    private SharedPreferences sharedPreferences;
	
	public UserPreferences(Context context)
	{
		sharedPreferences = context.getSharedPreferences(PrefferanceName, Context.MODE_PRIVATE);
	}
	
	public void setSettingsEffects(int value)
	{
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(SettingEffects, value);
		editor.commit();
	}
	
	public int getSettingsEffects()
	{
		return sharedPreferences.getInt(SettingEffects, SettingOn);
	}
	
	public void setSettingsNotif(int value)
	{
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(SettingNotif, value);
		editor.commit();
	}
	
	public int getSettingsNotif()
	{
		return sharedPreferences.getInt(SettingNotif, SettingOn);
	}
	
	public void setSettingsBooster(int value)
	{
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(SettingBooster, value);
		editor.commit();
	}
	
	public int getSettingsBooster()
	{
		return sharedPreferences.getInt(SettingBooster, SettingOn);
	}
	
	public void setGuestLoginCredentials(String data) // guestID
	{
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(GuestCode, data);
		editor.commit();
	}
	
	public String getGuestLoginCredentials() // guestID
	{
		return sharedPreferences.getString(GuestCode, null);
	}
	
	public void setActiveLoginType(int value)
	{
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(TypeLogin, value);
		editor.commit();
	}
	
	public int getActiveLoginType()
	{
		return sharedPreferences.getInt(TypeLogin, TypeNoLoogin);
	}
	
	public void setReferral(String referral)
	{
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(Referral, referral);
		editor.commit();
	}
	
	public String getReferral()
	{
		// Unlike the other string getters, this one falls back to a non-null default.
		return sharedPreferences.getString(Referral, "");
	}

	public void setIpAndPort(String ip, String port, String key)
	{
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// Ip, port and key go into one commit, so they are stored together.
		editor.putString(ServerIp, ip);
		editor.putString(ServerPort, port);
		editor.putString(AccessKey, key);
		editor.commit();
	}
	
	public String getServerIp()
	{
		return sharedPreferences.getString(ServerIp, null);
	}
	
	public String getServerPort()
	{
		return sharedPreferences.getString(ServerPort, null);
	}
	
	public String getAccessKey()
	{
		return sharedPreferences.getString(AccessKey, null);
	}
	
	public void resetServerIpAndPort()
	{
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// After removal the three getters return null again.
		editor.remove(ServerIp);
		editor.remove(ServerPort);
		editor.remove(AccessKey);
		editor.commit();
	}
	
	public void setCountryCodeAndIp(String code, String ip)
	{
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(ClientCountryCode, code);
		editor.putString(ClientIp, ip);
		editor.commit();
	}
	
	public String getClientCountryCode()
	{
		return sharedPreferences.getString(ClientCountryCode, null);
	}
	
	public String getClientIp()
	{
		return sharedPreferences.getString(ClientIp, null);
	}
	
	public void resetClientCountryCodeAndIp()
	{
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.remove(ClientCountryCode);
		editor.remove(ClientIp);
		editor.commit();
	}
	
	public void setWin()
	{
		// Read, increment and write, with no reset in this class, so the count only grows.
		int winsCount = sharedPreferences.getInt(GameWinsCount, 0) + 1;
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(GameWinsCount, winsCount);
		editor.commit();
	}
	
	public boolean isTimeForRating()
	{
		// True only at the exact win count equal to the trigger; with the default it is true on
		// the 40th setWin and false again at 41.
		return sharedPreferences.getInt(GameWinsCount, 0) == sharedPreferences.getInt(WinRateTrigger, winsCountForRate);
	}
	
	public boolean isTimeForFiveStarRating()
	{
		return sharedPreferences.getInt(GameWinsCount, 0) == sharedPreferences.getInt(FiveStarRateTrigger, winsCountForFiveStarRate);
	}
	
	public void resetRateTrigger()
	{
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// -1 can never equal the win count, which starts at 0 and only rises, so the rating check
		// stays false from now on.
		editor.putInt(WinRateTrigger, -1);
		editor.commit();
	}
	
	public void resetFiveStarRateTrigger()
	{
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// The same -1 sentinel disables the five-star check permanently.
		editor.putInt(FiveStarRateTrigger, -1);
		editor.commit();
	}
	
	public boolean isTimeForHardModeDialog()
	{
		// Defaults to true until resetHardModeTrigger stores false.
		return sharedPreferences.getBoolean(HardModeTrigger, true);
	}
	
	public void resetHardModeTrigger()
	{
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(HardModeTrigger, false);
		editor.commit();
	}
}
