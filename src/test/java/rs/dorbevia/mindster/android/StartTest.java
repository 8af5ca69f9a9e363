/*
 * Starts the app fresh and checks that, while no player controller exists yet, the intro ends on
 * LoadingActivity showing both the guest and Facebook login buttons within 15 s.
 */
package rs.dorbevia.mindster.android;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import rs.dorbevia.mindster.android.gui.LoadingActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void introEndsOnTheLoginOptions() {
        AppDriver app = new AppDriver();
        assertTrue(app.app().getPlayerController() == null);
        assertTrue(app.waitFor(15000, () -> app.find("login_guest_btn") != null && app.find("login_facebook_btn") != null));
        assertTrue(app.activity() instanceof LoadingActivity);
    }
}
