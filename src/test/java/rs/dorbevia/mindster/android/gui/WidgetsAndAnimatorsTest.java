/*
 * Runs gui widgets and animators directly under Robolectric, without an activity. Its own waitFor
 * drives the main looper in real time while sleeping between passes, because
 * SearchOpponentAnimator is given a Timer and the explosions finish by elapsed time. The tests
 * cover replaying a SequenceAnimator that wraps a SearchOpponentAnimator, ExplodeAnimation timing
 * with and without a real surface, and the sizes code-built widgets measure to.
 */
package rs.dorbevia.mindster.android.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View.MeasureSpec;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.Timer;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSurfaceView;

import rs.dorbevia.mindster.android.R;
import rs.dorbevia.mindster.android.gui.animation.SearchOpponentAnimator;
import rs.dorbevia.mindster.android.gui.animation.SequenceAnimator;
import rs.dorbevia.mindster.android.gui.animation.explode.ExplodeAnimation;
import rs.dorbevia.mindster.android.gui.widget.SquareSizedImageView;
import rs.dorbevia.mindster.android.gui.widget.TextIconButton;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetsAndAnimatorsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void aSequenceResetAndPlayedAgainSpinsAgainToItsStop() {
        // A daemon Timer, so a leftover task cannot keep the test JVM running.
        SearchOpponentAnimator search = new SearchOpponentAnimator(new Timer(true), new ScrollView(context), new ScrollView(context), 10, 4);
        SequenceAnimator sequence = new SequenceAnimator();
        sequence.addAnimator(search);
        // Two rounds show that reset() lets a finished sequence play again: each round the search
        // must be playing, and slowDown(null) must bring it to a stop that finishes the sequence
        // within 5 s.
        for (int play = 0; play < 2; play++) {
            sequence.reset();
            sequence.play();
            assertTrue(search.isPlaying());
            search.slowDown(null);
            assertTrue(waitFor(5000, sequence::isFinished));
        }
    }

    @Test
    public void explosionsRunTheirOwnTimeAndEndWithoutASurface() {
        SurfaceView view = new SurfaceView(context);
        // Laid out at 100 x 100 so the view has the size the explosion centered at 50, 50 expects.
        view.layout(0, 0, 100, 100);
        ExplodeAnimation first = explosion(view.getHolder());
        first.play();
        // The condition is never true, so this just runs the looper for 600 ms and the second
        // explosion starts partway through the first.
        waitFor(600, () -> false);
        ExplodeAnimation second = explosion(view.getHolder());
        second.play();
        // The first 1000 ms explosion must finish while the second, started about 600 ms later, is
        // still running 100 ms after.
        assertTrue(waitFor(3000, first::isFinished));
        waitFor(100, () -> false);
        assertFalse(second.isFinished());
        assertTrue(waitFor(3000, second::isFinished));

        // This holder reports a 100 px frame but has no real surface; the explosion must still
        // finish by time alone.
        ExplodeAnimation unseen = explosion(new ShadowSurfaceView.FakeSurfaceHolder() {
            @Override
            public Rect getSurfaceFrame() {
                return new Rect(0, 0, 100, 100);
            }
        });
        unseen.play();
        assertTrue(waitFor(3000, unseen::isFinished));
    }

    @Test
    public void widgetsBuiltInCodeShowTheirLabelAndSquareContent() {
        TextIconButton button = new TextIconButton(context);
        button.setText("STOP");
        button.setRed();
        TextView label = button.findViewById(R.id.button_label);
        assertEquals("STOP", label.getText().toString());
        // setRed must keep the label's default size, equal to a plain TextView's within 0.01.
        assertEquals(new TextView(context).getTextSize(), label.getTextSize(), 0.01F);

        SquareSizedImageView image = new SquareSizedImageView(context);
        image.setPadding(10, 5, 10, 5);
        // Width is forced to 100; minus 10 + 10 side padding that leaves 80 px of content, kept
        // square, so height is 80 + 5 + 5 = 90.
        image.measure(MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        assertEquals(100, image.getMeasuredWidth());
        assertEquals(90, image.getMeasuredHeight());
    }

    /** A still explosion (no speed, no gravity) of the default 1000 ms in the middle of a 100 px surface. */
    private static ExplodeAnimation explosion(SurfaceHolder holder) {
        ExplodeAnimation explosion = new ExplodeAnimation(holder, Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888), new int[] { 50, 50 });
        explosion.setSpeedInterval(0, 0);
        explosion.setGravity(0);
        return explosion;
    }

    /** Runs the main looper in real time until the condition holds, at most ms; returns whether it held. */
    private static boolean waitFor(long ms, BooleanSupplier condition) {
        // The condition is checked before the deadline, so it is always tested at least once;
        // idle() runs the main-looper tasks that are due, and the 10 ms sleep lets real time pass
        // for timer threads.
        long end = System.currentTimeMillis() + ms;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                return false;
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt is rethrown unchecked so the test fails instead of waiting on.
                throw new RuntimeException(e);
            }
        }
        return true;
    }
}
