package rs.dorbevia.mindster.android.gui.animation;

import android.os.Handler;
import android.os.Looper;
import android.view.animation.Animation;

import java.util.LinkedList;

import rs.dorbevia.mindster.android.ApplicationService;

/**
 * Serial animator queue, used on the main thread only: each scheduled animator plays after the
 * one before it has ended or been cancelled. During a bulk replay of server events animators are
 * played effective, so they end at once while their listeners still run.
 */
public class AnimationExecutor {

    private static final long CancelCheckMs = 100;

    private final String name;
    private final ApplicationService app;
    private final LinkedList<AbstractAnimator> queue = new LinkedList<AbstractAnimator>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AbstractAnimator current;
    private boolean starting = false;

    // An animator cancelled from outside with END_PLAYING_ANIMATIONS tells no listener, so the
    // head is checked while others wait behind it.
    private final Runnable cancelCheck = new Runnable() {
        @Override
        public void run() {
            playNext();
        }
    };

    public AnimationExecutor(String name, ApplicationService app) {
        this.name = name;
        this.app = app;
    }

    public void scheduleAnimation(AbstractAnimator animator) {
        if (app != null && app.isEventBulkProcessing()) {
            animator.setPlayEffective(true);
        }
        queue.add(animator);
        playNext();
    }

    /** Cancels the playing animator; the queued ones still follow. */
    public void cancel() {
        AbstractAnimator playing = current;
        current = null;
        if (playing != null) {
            playing.cancel(AbstractAnimator.END_ALL_ANIMATIONS);
        }
        playNext();
    }

    private void playNext() {
        // Animators scheduled or ended from inside play() are picked up by the loop below.
        if (starting) return;
        starting = true;
        while ((current == null || (current.canceled && current.isFinished())) && !queue.isEmpty()) {
            final AbstractAnimator next = queue.removeFirst();
            if (next.canceled) continue;
            current = next;
            next.reset();
            next.addAnimationListener(next.new EndConnectionListener() {
                @Override
                public void onAnimationEnd(Animation anim) {
                    if (current == next) {
                        current = null;
                        playNext();
                    }
                }
            });
            next.play();
        }
        if (current != null && current.canceled && current.isFinished()) {
            current = null;
        }
        starting = false;
        handler.removeCallbacks(cancelCheck);
        if (current != null && !queue.isEmpty()) {
            handler.postDelayed(cancelCheck, CancelCheckMs);
        }
    }

    @Override
    public String toString() {
        return name;
    }
}
