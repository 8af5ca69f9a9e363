package rs.dorbevia.mindster.android.util;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Callback with a one-shot timeout: onTimeout runs on the timer thread after timeoutMs unless
 * cancel() came first. Subclasses drop answers once it is cancelled or timed out.
 */
public abstract class TimeoutedCallback {

    private final TimerTask task;
    private boolean cancled = false;
    private boolean timouted = false;

    protected TimeoutedCallback(int timeoutMs, Timer timer) {
        task = new TimerTask() {
            @Override
            public void run() {
                // cancled is checked and timouted is set under one lock, so a cancel that gets the
                // lock first always stops onTimeout.
                synchronized (TimeoutedCallback.this) {
                    if (cancled) return;
                    timouted = true;
                }
                // This is called outside the lock, so onTimeout does not block cancel or the
                // getters while it runs.
                onTimeout();
            }
        };
        timer.schedule(task, timeoutMs);
    }

    protected abstract void onTimeout();

    public synchronized boolean isCancled() {
        return cancled;
    }

    public synchronized boolean isTimouted() {
        return timouted;
    }

    public synchronized void cancel() {
        cancled = true;
        task.cancel();
    }
}
