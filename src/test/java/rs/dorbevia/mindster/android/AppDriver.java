package rs.dorbevia.mindster.android;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import gameserver.Player;
import gameserver.StandInServer;
import rs.dorbevia.mindster.android.gui.LoadingActivity;
import rs.dorbevia.mindster.android.gui.lobby.LobbyActivity;
import rs.selvavik.player.achievements.message.Achievement;
import rs.selvavik.player.message.Notification;
import rs.selvavik.player.message.PlayerInfo;

/** Runs the app as the host does: the stand-in server, LoadingActivity, the main looper and real time, the activities it starts. */
public class AppDriver {
    public final StandInServer server;
    /**
     * Replaced in pump each time the shown activity starts another, so activity() always returns
     * the latest one.
     */
    private ActivityController<? extends Activity> controller;
    /**
     * Static so that it outlives each driver. A new Application means a new test, which gets a new
     * ANDROID_ID. Drivers made within one test keep the same guest.
     */
    private static Application lastApplication;

    public AppDriver() {
        if (RuntimeEnvironment.getApplication() != lastApplication) {
            lastApplication = RuntimeEnvironment.getApplication();
            // a guest of its own for each test: a sequence another test left running stays with that guest
            Settings.Secure.putString(lastApplication.getContentResolver(), Settings.Secure.ANDROID_ID, "guest" + System.nanoTime());
        }
        StandInServer.startIfNeeded();
        server = StandInServer.get();
        // Every driver starts from the loading screen, even a second driver in the same test.
        controller = Robolectric.buildActivity(LoadingActivity.class).setup();
    }

    public Activity activity() {
        return controller.get();
    }

    public ApplicationService app() {
        return (ApplicationService) activity().getApplication();
    }

    /** Runs the main looper and real time for ms, following the activities the app starts. */
    public void pump(long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            // Each pass moves the looper's clock on by 50 ms, and the sleep lets other threads run
            // in real time. Because this is a do-while, a pump of 0 ms still runs one pass.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            Intent next = shadowOf(activity()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                try {
                    Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                    ActivityController<? extends Activity> old = controller;
                    // The old activity is paused before the new one is set up and stopped after
                    // it. It is destroyed only if it called finish.
                    old.pause();
                    controller = Robolectric.buildActivity(type, next).setup();
                    old.stop();
                    if (old.get().isFinishing())
                        old.destroy();
                } catch (ClassNotFoundException e) {
                    throw new RuntimeException(e);
                }
            }
        } while (System.currentTimeMillis() < end);
    }

    /** Pumps until the condition holds, at most ms; returns whether it held. */
    public boolean waitFor(long ms, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + ms;
        while (!condition.getAsBoolean()) {
            // The condition is checked before the deadline, so one more check follows each pump. A
            // condition already true returns without pumping.
            if (System.currentTimeMillis() > end)
                return false;
            pump(50);
        }
        return true;
    }

    /** The topmost shown view with that id name, or null. */
    public View find(String idName) {
        Activity a = activity();
        int id = a.getResources().getIdentifier(idName, "id", a.getPackageName());
        List<View> found = new ArrayList<View>();
        // An unknown name gives id 0, and then nothing is searched.
        if (id != 0)
            collect(a.getWindow().getDecorView(), id, found);
        // The last match in depth-first order is taken as the topmost view.
        return found.isEmpty() ? null : found.get(found.size() - 1);
    }

    private void collect(View view, int id, List<View> found) {
        if (view.getId() == id && view.isShown())
            found.add(view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), id, found);
    }

    /** Waits up to 10 s for the view to show, then touches it. */
    public void tap(String idName) {
        // The result of the wait is ignored; the assert below then names the missing view.
        waitFor(10000, () -> find(idName) != null);
        View view = find(idName);
        assertNotNull("no visible view " + idName, view);
        touch(view);
    }

    /** A finger down and up on the view's centre, through the window, so that what covers the view takes it. */
    public void touch(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // This is the centre in window coordinates. For example, a 60x20 view at (100, 40) gives
        // (130, 50).
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        View root = activity().getWindow().getDecorView();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The finger goes up 50 ms after it goes down, so it acts as a short tap.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        pump(50);
    }

    /** The signed-in player as the server keeps it. */
    public Player me() {
        return server.player(app().getSessionUser().getId());
    }

    public boolean inLobby() {
        return activity() instanceof LobbyActivity && find("play_btn") != null;
    }

    /** Signs in with that button, waits for the lobby and answers the dialogs of the sign-in; returns what they showed. */
    public String signIn(String button) {
        tap(button);
        assertTrue("no lobby", waitFor(20000, this::inLobby));
        return dismissDialogs();
    }

    /**
     * Closes with their centre button the dialogs that the server's sign-in brings (the day's tokens, unread
     * notifications, unclaimed achievement rewards), waiting for each however late it comes, until the server has them
     * answered; returns what they showed.
     */
    public String dismissDialogs() {
        Player me = me();
        StringBuilder seen = new StringBuilder();
        while (true) {
            // Returns as soon as the server has everything answered, or as soon as a dialog shows,
            // whichever comes first.
            assertTrue("the sign-in's dialogs did not show", waitFor(20000, () -> answered(me) || find("dialog_button_center") != null));
            View ok = find("dialog_button_center");
            if (ok == null)
                return seen.toString();
            seen.append(screen());
            touch(ok);
            // a second tap on a closing dialog's button would close the next one
            if (!waitFor(5000, () -> !ok.isShown()))
                throw new AssertionError("dialog did not close");
        }
    }

    private static boolean answered(Player me) {
        for (int i = 0; i < me.notifications.size(); i++)
            if (me.notifications.get(i).status != Notification.StatusRead)
                return false;
        // only a Facebook player is offered the rewards
        for (Achievement a : me.achievements)
            if (a.completed && !a.awarded && me.info.getType() == PlayerInfo.TypeFacebook)
                return false;
        // Answered means every notification is read, no reward is left unclaimed, and the day's
        // tokens have been given.
        return me.info.dailyRewarded;
    }

    /** The texts now visible, one a line. */
    public String screen() {
        StringBuilder text = new StringBuilder();
        texts(activity().getWindow().getDecorView(), text);
        return text.toString();
    }

    private void texts(View view, StringBuilder text) {
        // A hidden view's whole subtree is skipped, so none of its texts appear.
        if (!view.isShown())
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            text.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                texts(((ViewGroup) view).getChildAt(i), text);
    }

    /** Views removed while animating stay listed until a draw finishes them; those whose animation is over or gone, or that were added again, are stale. */
    private static void dropStale(View view) throws Exception {
        if (view instanceof ViewGroup) {
            // This reads a private framework field and throws if that field is absent.
            Field f = ViewGroup.class.getDeclaredField("mDisappearingChildren");
            f.setAccessible(true);
            List<?> gone = (List<?>) f.get(view);
            if (gone != null)
                gone.removeIf(v -> ((View) v).getAnimation() == null || ((View) v).getAnimation().hasEnded()
                        || ((View) v).getParent() != null);
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                dropStale(((ViewGroup) view).getChildAt(i));
        }
    }

    /** Saves a PNG of the window under target/screens/. */
    public File shot(String name) throws Exception {
        View root = activity().getWindow().getDecorView();
        // nothing draws under Robolectric, so the views' animations are drawn at this time
        dropStale(root);
        Field info = View.class.getDeclaredField("mAttachInfo");
        info.setAccessible(true);
        Object attach = info.get(root);
        Field time = attach.getClass().getDeclaredField("mDrawingTime");
        time.setAccessible(true);
        // Sets the drawing time to now so that animations draw at their current frame.
        time.setLong(attach, SystemClock.uptimeMillis());
        // At least 1x1, because a window that is not laid out has size 0, which createBitmap
        // rejects.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
