/*
 * Chooses the login account (Facebook or guest) and turns a loaded user into a server connection.
 * A logginAs method logs the account in, LoadUserHandler completes the SignIn,
 * CountryCodeAndIpLoader adds country, IP and device data, and IpAndPortLoader finds the server,
 * connects, and then sends either the SignIn or, after a reconnect, a SyncRequest. Both loaders
 * use a timeout on the application's global timer. The active login type and looked-up addresses
 * are stored in UserPreferences, so later launches can log in automatically and skip the lookups.
 * Failures reach the socket adapter's connectionInitFail with a reason code.
 */
package rs.dorbevia.mindster.android;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.facebook.GraphResponse;

import java.util.Properties;
import java.util.Random;
import java.util.UUID;

import org.json.JSONObject;

import rs.dorbevia.mindster.android.communication.SocketAdapter;
import rs.dorbevia.mindster.android.login.FacebookLoginAccount;
import rs.dorbevia.mindster.android.login.GuestLoginAccount;
import rs.dorbevia.mindster.android.login.LoginAccountIF;
import rs.dorbevia.mindster.android.util.JsonUtil;
import rs.dorbevia.mindster.android.util.TimeoutedCallback;
import rs.selvavik.communication.message.SyncRequest;
import rs.selvavik.player.message.SignIn;

public class LoginManager
{
    public static String ReferralAndroid = "Android";
    /**
     * Timeout shared by both loaders for their TimeoutedCallback.
     */
    public static int IpAndPortLoadingTimeout = 12000;

    private SocketAdapter socketAdapter;
    private Properties properties;
    private UserPreferences userPreferences;
    private ApplicationService application;
    private FacebookLoginAccount facebookAccount;
    private GuestLoginAccount guestAccount;
    private LoginAccountIF currentAccount;
    private SignIn loginMessage;

    public LoginManager(ApplicationService application)
    {
        this.application = application;
        properties = application.getProperties();
        socketAdapter = application.getSocketAdapter();
        userPreferences = application.getUserPreferences();

        this.guestAccount = new GuestLoginAccount();
        this.facebookAccount = new FacebookLoginAccount();

        // Any stored type other than Facebook or guest leaves currentAccount null, which
        // isLoggedIn reports as logged out.
        if(userPreferences.getActiveLoginType() == UserPreferences.TypeFacebook)
        {
            currentAccount = facebookAccount;
        }
        else if(userPreferences.getActiveLoginType() == UserPreferences.TypeGuest)
        {
            currentAccount = guestAccount;
        }
    }

    public FacebookLoginAccount getFacebookAccount()
    {
        return facebookAccount;
    }

    public GuestLoginAccount getGuestAccount()
    {
        return guestAccount;
    }

    public LoginAccountIF getCurrentAccount()
    {
        return currentAccount;
    }

    public boolean isLoggedIn()
    {
        return currentAccount != null;
    }

    public void logoutCurrentAccount()
    {
        if(currentAccount == null)
            return;

        // The logout callback is empty; the local state below is reset straight away, without
        // waiting for it.
        currentAccount.logout(new LoginAccountIF.LogoutCallback()
        {
            @Override
            public void onLogout()
            {

            }
        });

        userPreferences.setActiveLoginType(UserPreferences.TypeNoLoogin);
        currentAccount = null;
        // Clearing the stored server address makes the next login look it up again.
        userPreferences.resetServerIpAndPort();
        application.releaseResources();
    }

    public boolean tryAutoLogin(BaseActivity activity, Bundle savedInstanceState)
    {
        // Returns false when nothing is stored; true only means a login was started, not that it
        // succeeded.
        if(userPreferences.getActiveLoginType() == UserPreferences.TypeNoLoogin || currentAccount == null)
        {
            return false;
        }
        else
        {
            if(userPreferences.getActiveLoginType() == UserPreferences.TypeFacebook)
            {
                logginAsFacebook(activity, savedInstanceState);
            }
            else if(userPreferences.getActiveLoginType() == UserPreferences.TypeGuest)
            {
                logginAsGuest(activity);
            }

            return true;
        }
    }

    public void logginAsFacebook(final BaseActivity activity, Bundle savedInstanceState)
    {
        // The type is stored before the login finishes; onLoginFailed resets it through
        // logoutCurrentAccount.
        userPreferences.setActiveLoginType(UserPreferences.TypeFacebook);
        currentAccount = facebookAccount;

        currentAccount.login(activity, savedInstanceState, new LoginAccountIF.LoginCallback()
        {
            @Override
            public void onLogin()
            {
                currentAccount.loadUser(new LoadUserHandler(), activity, null);
            }

            @Override
            public void onLoginFailed()
            {
                // The user sees the Facebook connection-problem dialog before the account state is
                // cleared.
                activity.showDialogPriemptive(application.getDialogBuilder().buildConnectionProblem(activity, SocketAdapter.ConnectionFailedFacebook));
                logoutCurrentAccount();
            }
        });
    }

    public void logginAsGuest(final BaseActivity activity)
    {
        userPreferences.setActiveLoginType(UserPreferences.TypeGuest);

        String pref = null;

        // The first guest login makes a random UUID and stores it; later guest logins reuse it, so
        // the same guest identity is loaded each time.
        if(userPreferences.getGuestLoginCredentials() == null)
        {
            pref = UUID.randomUUID().toString();
            userPreferences.setGuestLoginCredentials(pref);
        }
        else
        {
            pref = userPreferences.getGuestLoginCredentials();
        }

        final String prefCode = pref;
        currentAccount = guestAccount;

        // The guest account gets no activity or saved state, and a failed guest login takes no
        // action here.
        currentAccount.login(null, null, new LoginAccountIF.LoginCallback()
        {
            @Override
            public void onLogin()
            {
                currentAccount.loadUser(new LoadUserHandler(), activity, prefCode);
            }

            @Override
            public void onLoginFailed()
            {

            }
        });
    }

    public class LoadUserHandler implements LoginAccountIF.UserLoaderCallback
    {
        @Override
        public void onUserLoaded(SignIn signIn)
        {
            // Every SignIn is marked as coming from Android and carries the stored referral before
            // the lookups add more.
            signIn.platformType = SignIn.PlatformAndroid;
            signIn.source = SignIn.SourceAndroid;
            signIn.referral = userPreferences.getReferral();

            // The country loader fills this SignIn first, then starts the IP and port loader; each
            // runs its own timeout, and the connection is made by the IP and port loader, which
            // also sends this SignIn.
            loadClientCountryCodeAndIp(new CountryCodeAndIpLoader(signIn));
        }


        @Override
        public void onUserLoadFailed(GraphResponse graphResponse)
        {
            socketAdapter.connectionInitFail(SocketAdapter.ConnectionFailedFacebook);
        }
    }

    private void loadClientCountryCodeAndIp(final CountryCodeAndIpLoader handler)
    {
        // Both lookups read the global.uselink property, defaulting to true; when it is false,
        // country and IP go on empty and the server address comes from fixed properties.
        boolean useIpApi = Boolean.valueOf(properties.getProperty("global.uselink", "true"));

        if(!useIpApi)
        {
            handler.onLoaded("", "");
        }
        else
        {
            // A cached country code and IP skip the network lookup entirely.
            if(userPreferences.getClientCountryCode() != null && userPreferences.getClientIp() != null)
            {
                handler.onLoaded(userPreferences.getClientCountryCode(), userPreferences.getClientIp());
            }
            else
            {
                // The lookup runs on a background task, so the handler is called off the main
                // thread.
                AsyncTask<String, Void, Void> task = new AsyncTask<String, Void, Void>()
                {
                    @Override
                    protected Void doInBackground(String... params)
                    {
                        try
                        {
                            // Both services are queried before the loop starts; a null reply is
                            // skipped.
                            JSONObject ips[] = new JSONObject[]
                            {
                                    JsonUtil.getJson("http://ip-api.com/json"),
                                    JsonUtil.getJson("http://extreme-ip-lookup.com/json")
                            };

                            String countryCode = null;
                            String clientIp = null;

                            // Stops at the first service that gives a non-empty country code; if
                            // none does, the values from the last non-null reply remain.
                            for(int i = 0; i < ips.length; i++)
                            {
                                JSONObject object = ips[i];

                                if(object != null)
                                {
                                    countryCode = object.optString("countryCode");
                                    clientIp = object.optString("query");
                                }
                                else
                                {
                                    continue;
                                }

                                // A missing key reads as empty, so the next service is asked.
                                if(countryCode != null && !countryCode.isEmpty())
                                    break;
                            }

                            String countryCodeTrimmed = countryCode != null ? countryCode.trim() : "";

                            // Only a non-blank country code is cached, so an empty result means
                            // another lookup on the next login.
                            if(!countryCodeTrimmed.equals(""))
                            {
                                userPreferences.setCountryCodeAndIp(countryCodeTrimmed, clientIp);
                            }

                            // The handler receives the trimmed country code together with an empty
                            // IP string.
                            handler.onLoaded(countryCodeTrimmed, "");
                        }
                        catch(Exception exc)
                        {
                            // Any exception still calls the handler with empty values, so the
                            // login continues without country data.
                            handler.onLoaded("", "");
                        }

                        return null;
                    }
                };

                task.execute("");
            }
        }
    }

    private void loadIpAndPort(final IpAndPortLoader handler)
    {
        boolean useGlobalLink = Boolean.valueOf(properties.getProperty("global.uselink", "true"));

        if(!useGlobalLink)
        {
            // The fixed address comes from properties, with maintenance off and an empty access
            // key.
            handler.onLoaded(properties.getProperty("global.ip"), properties.getProperty("global.port"), false, "");
        }
        else
        {
            // The cache is used only when the IP, port and access key are all stored.
            if(userPreferences.getServerIp() != null && userPreferences.getServerPort() != null && userPreferences.getAccessKey() != null)
            {
                handler.onLoaded(userPreferences.getServerIp(), userPreferences.getServerPort(), false, userPreferences.getAccessKey());
            }
            else
            {
                AsyncTask<String, Void, Void> task = new AsyncTask<String, Void, Void>(){
                    @Override
                    protected Void doInBackground(String... params)
                    {
                        try
                        {
                            String userId = handler.signIn.playerFacebookId;
                            String tpID = handler.signIn.thirdPartyId;

                            // The request carries both player ids and a random code from 0 to
                            // 999999.
                            JSONObject json = JsonUtil.getJson(properties.getProperty("global.server") + "?user_id=" + userId + "&tp_id=" + tpID + "&code=" + new Random().nextInt(1000000));

                            if(json == null)
                            {
                                // Turning a null reply into an exception sends it down the same
                                // path as a parse error: onLoaded with nulls, which is reported as
                                // a port failure.
                                throw new NullPointerException();
                            }

                            // Only the address and key are cached, not the maintaining flag, so a
                            // later cached login always passes false for maintenance.
                            userPreferences.setIpAndPort(json.getString("ip"), json.getString("port"), json.getString("access_key"));

                            handler.onLoaded(json.getString("ip"), json.getString("port"), json.getBoolean("maintaining"), json.getString("access_key"));
                        }
                        catch(Exception exc)
                        {
                            handler.onLoaded(null, null, false, null);
                        }

                        return null;
                    }
                };

                task.execute("");
            }
        }
    }

    public String getNetworkType()
    {
        ConnectivityManager connectivityManager = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if(networkInfo != null && networkInfo.isConnectedOrConnecting()){
            if(networkInfo.getType() == ConnectivityManager.TYPE_WIFI){
                return "WIFI";
            }else if(networkInfo.getType() == ConnectivityManager.TYPE_MOBILE){
                // Mobile networks report their subtype name; any other type, or no active network,
                // gives UNKNOWN.
                return networkInfo.getSubtypeName();
            }
        }

        return "UNKNOWN";
    }

    /**
     * Fills the country, IP, device id, MCC/MNC and client version into the SignIn once, then
     * starts loading the server address; a timeout starts it without them.
     */
    public class CountryCodeAndIpLoader extends TimeoutedCallback
    {
        /**
         * The same SignIn instance travels on to IpAndPortLoader and is the one finally sent.
         */
        private SignIn signIn;

        public CountryCodeAndIpLoader(SignIn signIn)
        {
            super(IpAndPortLoadingTimeout, application.getGlobalTimer());
            this.signIn = signIn;
        }

        @Override
        protected void onTimeout()
        {
            loadIpAndPort(new IpAndPortLoader(signIn));
        }

        private String readMccMnc()
        {
            TelephonyManager telephonyManager = (TelephonyManager) application.getSystemService(Context.TELEPHONY_SERVICE);

            int simState = telephonyManager.getSimState();
            String carrierNumeric = telephonyManager.getNetworkOperator();

            // Returns the operator's numeric string only when the SIM is ready; otherwise null, so
            // MCC and MNC stay unset.
            return simState == TelephonyManager.SIM_STATE_READY && carrierNumeric != null ? carrierNumeric : null;
        }

        private int getCodeVersion()
        {
            try
            {
                PackageInfo packageInfo = application.getPackageManager().getPackageInfo(application.getPackageName(), 0);
                return packageInfo.versionCode;
            }
            catch(PackageManager.NameNotFoundException exc)
            {
                application.getLogger().error("CodeVersion couldnt be loaded. 0 used as default");
                // A missing package entry is logged and reported as version 0 instead of stopping
                // the login.
                return 0;
            }
        }

        private String computeUniqueDeviceId()
        {
            String deviceId = Settings.Secure.getString(application.getContentResolver(),
                    Settings.Secure.ANDROID_ID);

            // One fixed ANDROID_ID value is treated as no id and sent as null.
            if("9774d56d682e549c".equals(deviceId))
            {
                return null;
            }

            return deviceId;
        }

        public void onLoaded(String countryCode, String clientIp)
        {
            // Only the first result before the timeout is used; cancel stops the timer and any
            // later call. Checked and cancelled under the timer's lock, so the timeout and this
            // answer never both go on.
            synchronized(this)
            {
                if(isCancled() || isTimouted())
                    return;

                cancel();
            }

            signIn.setClientIP(clientIp);
            signIn.setCountry(countryCode);
            signIn.setMachineId(computeUniqueDeviceId());

            String mccmnc = readMccMnc();

            // The first three digits become the MCC and the rest the MNC; e.g. "12345" gives "123"
            // and "45", and anything shorter than five characters sets neither.
            if(mccmnc != null && mccmnc.length() >= 5)
            {
                signIn.setMCC(mccmnc.substring(0, 3));
                signIn.setMNC(mccmnc.substring(3));
            }

            signIn.setClientVersion(getCodeVersion());
            loadIpAndPort(new IpAndPortLoader(signIn));
        }
    }

    public class IpAndPortLoader extends TimeoutedCallback
    {
        private SignIn signIn;

        public IpAndPortLoader(SignIn signIn)
        {
            super(IpAndPortLoadingTimeout, application.getGlobalTimer());
            this.signIn = signIn;
        }

        @Override
        protected void onTimeout()
        {
            // A timeout is reported to the socket adapter as the same port failure as a failed
            // lookup.
            socketAdapter.connectionInitFail(SocketAdapter.ConnectionFailedPorts);
            application.getLogger().error("IP & port cant be laoded [timeouted]");
        }

        public void onLoaded(String ip, String port, boolean isMaintenance, String accessKey)
        {
            // Answers that arrive after the timeout, or after an earlier answer was taken, are
            // ignored; cancel stops the timer.
            if(isCancled() || isTimouted())
                return;

            cancel();

            // Maintenance takes priority, even when an address came back as well.
            if(isMaintenance)
            {
                socketAdapter.connectionInitFail(SocketAdapter.ConnectionFailedMaintaining);
            }
            else if(ip != null && port != null)
            {
                signIn.accessKey = accessKey;
                // Kept so getLoginMessage can return the SignIn that was used for this connection.
                loginMessage = signIn;

                socketAdapter.connect(ip, Integer.parseInt(port), new SocketAdapter.ConnectedCallback()
                {
                    @Override
                    public void onConnected(boolean isReconnected)
                    {
                        // A reconnect asks the server to resync through the transporter, which
                        // stamps the player id; a first connection sends the SignIn directly.
                        if(isReconnected)
                        {
                            application.getMessageTransporter().sendMessageFromClientToServer(new SyncRequest());
                        }
                        else
                        {
                            socketAdapter.sendMessage(signIn);
                        }
                    }
                });
            }
            else
            {
                socketAdapter.connectionInitFail(SocketAdapter.ConnectionFailedPorts);
                application.getLogger().error("IP & port cant be laoded");
            }
        }
    }

    public SignIn getLoginMessage()
    {
        return loginMessage;
    }
}
