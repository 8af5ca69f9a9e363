package rs.dorbevia.mindster.android.gui.animation;

import android.view.animation.Animation;

import java.util.LinkedList;

import rs.dorbevia.mindster.android.ApplicationService;

/**
 * Serial animator queue, used on the main thread only: each scheduled animator plays after the
 * one before it has ended or been cancelled. During a bulk replay of server events animators are
 * played effective, so they end at once while their listeners still run.
 */
public class AnimationExecutor {

    private final String name;
    private final ApplicationService app;
    private final LinkedList<AbstractAnimator> queue = new LinkedList<AbstractAnimator>();
    private AbstractAnimator current;
    /**
     * Stops playNext from re-entering while play() schedules or ends animators synchronously.
     */
    private boolean starting = false;

    public AnimationExecutor(String name, ApplicationService app) {
        this.name = name;
        this.app = app;
    }

    public void scheduleAnimation(AbstractAnimator animator) {
        if (app != null && app.isEventBulkProcessing()) {
            // This is marked before queueing, so it is already set when the animator starts.
            animator.setPlayEffective(true);
        }
        queue.add(animator);
        playNext();
    }

    /** Cancels the playing animator; the queued ones still follow. */
    public void cancel() {
        AbstractAnimator playing = current;
        // Clearing current first makes the cancelled animator's end callback fail its current ==
        // next check. Only the playNext below advances the queue.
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
        // A slot is free when nothing is playing, or when the current animator was cancelled and
        // has finished.
        while ((current == null || (current.canceled && current.isFinished())) && !queue.isEmpty()) {
            final AbstractAnimator next = queue.removeFirst();
            // Animators cancelled while they waited in the queue are dropped without playing.
            if (next.canceled) continue;
            current = next;
            next.reset();
            next.addAnimationListener(next.new EndConnectionListener() {
                @Override
                public void onAnimationEnd(Animation anim) {
                    // Only the animator that is still current advances the queue, so late end
                    // callbacks are ignored.
                    if (current == next) {
                        current = null;
                        playNext();
                    }
                }
            });
            next.play();
        }
        // A current animator that was cancelled and finished inside play() is released, so the
        // next schedule starts at once.
        if (current != null && current.canceled && current.isFinished()) {
            current = null;
        }
        starting = false;
    }

    @Override
    public String toString() {
        return name;
    }
}
