/*
 * Handles the install-referrer broadcast. It decodes the "referrer" extra into key/value pairs and
 * reports utm_source to the application's tracker. It then hands the same intent to Tag Manager's
 * InstallReferrerReceiver. Parsing yields an empty map for a missing or empty referrer, so the
 * tracker is skipped while logging and forwarding still happen.
 */
package rs.dorbevia.mindster.android.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.tagmanager.InstallReferrerReceiver;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import rs.dorbevia.mindster.android.ApplicationService;

public class ReferralReceiver extends BroadcastReceiver {

    private static final String CAMPAIGN_SOURCE_PARAM =  "utm_source";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        String referrerString = extras.getString("referrer");

        Map<String, String> map = getHashMapFromQuery(referrerString);
        // The cast requires the application object to be an ApplicationService; any other type
        // throws ClassCastException.
        ApplicationService app = (ApplicationService) context.getApplicationContext();
        if (map.get(CAMPAIGN_SOURCE_PARAM) != null) {
            // Goes to whatever tracker the application returns, often a composite, so every
            // backend gets the install source.
            app.getTracker().trackInstallSource(app, map.get(CAMPAIGN_SOURCE_PARAM));
        }
        Log.i("ReferralReceiver", "referral received:" + referrerString);

        // pass the referral on to the Tag Manager receiver as well
        InstallReferrerReceiver referrerReceiver = new InstallReferrerReceiver();

        // Forwarding runs after the app's own tracking, so Tag Manager still sees the referral
        // whether or not utm_source was present.
        referrerReceiver.onReceive(context, intent);

    }


    /**
     * Decodes the whole string first, then splits on & and =. For example
     * "utm_source%3Dplay%26utm_medium%3Dcpc" decodes to "utm_source=play&utm_medium=cpc" and gives
     * {utm_source=play, utm_medium=cpc}. A repeated key keeps its last value.
     */
    private Map<String, String> getHashMapFromQuery(String inputString)
    {
        Map<String, String> map = new HashMap<String, String>();

        if(inputString != null && inputString.length() != 0) {
            String decodedString = null;
            try {
                decodedString = URLDecoder.decode(inputString, "UTF-8");
            } catch(UnsupportedEncodingException e) {
                // UTF-8 is a charset every Java runtime must support, so this branch returns the
                // empty map only in theory.
                return map;
            }

            String[] queryParameters = decodedString.split("&");

            for(String singleParameter : queryParameters)
            {
                // String.split drops trailing empty strings, so "key=" or a bare "key" yields one
                // element and is skipped. With "a=b=c" only "b" is kept.
                String[] params = singleParameter.split("=");
                if(params.length > 1)
                    map.put(params[0], params[1]);
            }
        }

        return map;
    }

}
