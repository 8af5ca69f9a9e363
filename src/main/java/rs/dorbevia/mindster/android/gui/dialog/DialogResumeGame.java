/*
 * Shows a resume-game prompt with the caller's message and click handler, plus a countdown that
 * updates on each tick and closes the dialog when time runs out. The timer starts from the
 * constructor and is cancelled in close, so it stops however the dialog ends.
 */
package rs.dorbevia.mindster.android.gui.dialog;

import android.view.View;
import android.widget.RelativeLayout;

import rs.dorbevia.mindster.android.BaseActivity;
import rs.dorbevia.mindster.android.R;
import rs.dorbevia.mindster.android.TimeoutHandlerIF;
import rs.dorbevia.mindster.android.TimerHandlerIF;
import rs.dorbevia.mindster.android.gui.games.GameTimer;
import rs.dorbevia.mindster.android.gui.widget.FontTextView;

public class DialogResumeGame extends DialogBasic{

    private GameTimer timer = new GameTimer();
    private FontTextView timerText;
    private String left;

    public DialogResumeGame(BaseActivity activity, String content, View.OnClickListener onClick, int timeLimit) {
        super(activity, R.layout.dialog_resume_game);

        RelativeLayout resumeButton = (RelativeLayout) contentHolder.findViewById(R.id.resume_game_btn);
        resumeButton.setOnClickListener(onClick);

        FontTextView contentText = (FontTextView) contentHolder.findViewById(R.id.content_text);
        contentText.setText(content);


        timerText = (FontTextView) contentHolder.findViewById(R.id.time_left_text);
        left = activity.getResources().getString(R.string.time_left);

        // timeLimit is in minutes, so 3 becomes 180000 ms; values above 35791 overflow int.
        startTimer(timeLimit * 60000 , new TimeoutHandlerIF() {
            @Override
            public void onTimeout() {
                close();
            }
        });
    }

    public void startTimer(int limit, final TimeoutHandlerIF timeoutHandler){
        // Shows the full limit at once, before the first tick arrives.
        showTimeLeft(limit);
        timer.startTimer(limit, new TimerHandlerIF() {

            @Override
            public void onTimeout() {
                // The caller's handler closes the dialog.
                if (timeoutHandler != null) {
                    timeoutHandler.timeout();
                }
            }

            @Override
            public void onTick(long timeMs) {
                showTimeLeft(timeMs);
            }
        });
    }

    private void showTimeLeft(long timeMs) {
        long minutes = timeMs / 60000;
        // For 125000 ms: minutes is 2 and seconds is (125000 - 120000) / 1000 = 5, shown with a
        // leading zero as 2 m  05 s after the time-left label.
        long seconds = (timeMs - (minutes * 60000)) / 1000;
        timerText.setText(left + ": " + minutes + " m  " + ((seconds < 10)?"0":"") + seconds + " s" );
    }

    @Override
    public void close(){
        // Cancelling here also covers the timeout path, since the timeout handler itself calls
        // close.
        super.close();
        timer.cancel();
    }
}
