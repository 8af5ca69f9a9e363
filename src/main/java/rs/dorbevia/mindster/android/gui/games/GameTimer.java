/*
 * Runs at most one countdown at a time. startTimer cancels any earlier countdown, then stores the
 * handler and an absolute end time. It schedules a task on a background Timer that fires after 300
 * ms and then every 1000 ms. Each run posts a TimerGuiHandler to the main thread, which calls
 * onTick with the milliseconds left, or timeout once the end is reached. cancel stops the task and
 * calls cancel on the handler.
 */
package rs.dorbevia.mindster.android.gui.games;

import android.os.Handler;
import android.os.Looper;

import java.util.Timer;
import java.util.TimerTask;

import rs.dorbevia.mindster.android.TimerHandlerIF;

public class GameTimer {
    public class TimerGuiHandler implements Runnable {

        TimerHandlerIF handler;
        long end;

        public TimerGuiHandler(final TimerHandlerIF handler, final long end) {
            this.handler = handler;
            this.end = end;
        }

        @Override
        public void run() {
            if (handler != null && handler == currentHandler) {
                if (currentHandler != null) {
                    final long now = System.currentTimeMillis();
                    if (now >= end) {
                        currentHandler.timeout();
                    } else  {
                        // For a 2000 ms timeout, ticks near 300 and 1300 ms report about 1700 and
                        // 700 ms left, and the tick near 2300 ms calls timeout.
                        currentHandler.onTick(end - now);
                    }
                }
            }
        }
    }
    private TimerTask currentTask;
    private TimerHandlerIF currentHandler;
    private Timer timer = new Timer("game-timer");

    public void startTimer(final int timeout, final TimerHandlerIF handler) {
        cancel();
        // The earlier countdown is already cancelled at this point, so a negative timeout leaves
        // no timer running, while 0 makes the first tick call timeout.
        if (timeout < 0) {
            return;
        }
        currentHandler = handler;
        final long end = System.currentTimeMillis() + timeout;
        currentTask = new TimerTask() {
            @Override
            public void run() {
                // Each tick carries the handler this task was started with, so the check in
                // TimerGuiHandler drops the ticks of a task that has since been replaced.
                new Handler(Looper.getMainLooper()).post(new TimerGuiHandler(handler, end));
            }
        };
        timer.scheduleAtFixedRate(currentTask, 300, 1000);
    }

    public void cancel() {
        timer.purge();
        if (currentTask != null) {
            currentTask.cancel();
            currentTask = null;
        }
        if (currentHandler != null) {
            currentHandler.cancel();
            currentHandler = null;
        }
    }
}
