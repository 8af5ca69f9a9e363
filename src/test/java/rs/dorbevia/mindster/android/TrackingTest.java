/*
 * Covers two analytics paths. An install-referrer intent handed straight to ReferralReceiver must
 * put its utm_source into a Firebase user property, the stored preferences and, after a guest
 * sign-in, the server's player record. FBPublishAchievementGenerator must log its achievement
 * lines under the Achievements tag.
 */
package rs.dorbevia.mindster.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import com.google.firebase.analytics.FirebaseAnalytics;

import rs.dorbevia.mindster.android.analytics.ReferralReceiver;
import rs.dorbevia.mindster.android.util.tool.FBPublishAchievementGenerator;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TrackingTest {

    @Test
    public void installReferralReachesTheTrackersAndTheNextSignIn() {
        AppDriver app = new AppDriver();
        Intent referral = new Intent("com.android.vending.INSTALL_REFERRER");
        // The referrer is URL-encoded (%3D is =, %26 is &), so the receiver must decode it before
        // it can read utm_source=newsletter.
        referral.putExtra("referrer", "utm_source%3Dnewsletter%26utm_medium%3Demail");
        new ReferralReceiver().onReceive(app.app(), referral);
        assertEquals("newsletter", FirebaseAnalytics.userProperties.get("source"));
        assertEquals("newsletter", app.app().getUserPreferences().getReferral());

        app.signIn("login_guest_btn");
        // The stored referral must travel with the next sign-in to the server's player.
        assertEquals("newsletter", app.me().referral);
    }

    @Test
    public void achievementListIsLoggedFromTheRegistry() {
        AppDriver app = new AppDriver();
        FBPublishAchievementGenerator.generate(app.app());
        String log = ShadowLog.getLogsForTag("Achievements").toString();
        assertTrue(log.contains("$titles[\"1\"]=\"" + app.app().getString(R.string.achievement_name_1) + "\""));
        assertTrue(log.contains("$images[\"8\"]=\"achievement_8.png\""));
        // 40 log lines in all: 8 achievements times 5 lines each.
        assertEquals(8 * 5, ShadowLog.getLogsForTag("Achievements").size());
    }
}
