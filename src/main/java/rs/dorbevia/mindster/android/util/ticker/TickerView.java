/*
 * setText either sets the text at once or runs a 350 ms ValueAnimator. Each update of that
 * animator builds an in-between frame from the old and new strings, and its end sets the final
 * text. frame right-aligns both strings, then moves each character forward through the character
 * list by the animated fraction of the steps between old and new. Only one roll runs at a time,
 * because a new setText first cancels the previous one.
 */
package rs.dorbevia.mindster.android.util.ticker;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * Text view whose characters roll through the character list to their new value; characters
 * outside the list switch at the end.
 */
public class TickerView extends TextView {

    private static final long RollDuration = 350;

    private char[] characterList = TickerUtils.getDefaultNumberList();
    private ValueAnimator roll;

    public TickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCharacterList(char[] characterList) {
        this.characterList = characterList;
    }

    /** The size is in pixels. */
    @Override
    public void setTextSize(float px) {
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
    }

    public void setText(final String text, boolean animate) {
        // Cancelling a running animator also fires onAnimationEnd, so the old roll's final text is
        // set before from is read.
        if (roll != null) roll.cancel();
        final String from = getText().toString();
        if (!animate || from.equals(text)) {
            super.setText(text);
            return;
        }
        roll = ValueAnimator.ofFloat(0, 1).setDuration(RollDuration);
        roll.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                TickerView.super.setText(frame(from, text, animation.getAnimatedFraction()));
            }
        });
        roll.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                TickerView.super.setText(text);
            }
        });
        roll.start();
    }

    private String frame(String from, String to, float fraction) {
        int length = Math.max(from.length(), to.length());
        from = pad(from, length);
        to = pad(to, length);
        int n = characterList.length;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            int a = indexOf(from.charAt(i));
            int b = indexOf(to.charAt(i));
            if (a < 0 || b < 0) {
                // Characters not in the list, such as the padding spaces with the default digits,
                // keep their old value until the fraction reaches 1.
                sb.append(fraction < 1 ? from.charAt(i) : to.charAt(i));
            } else {
                // Rolling always goes forward and wraps around. For example, going from 8 to 2 in
                // the digit list is (2 - 8 + 10) % 10 = 4 steps, passing through 9, 0 and 1.
                int steps = (b - a + n) % n;
                sb.append(characterList[(a + (int) (steps * fraction)) % n]);
            }
        }
        // trim removes the leading padding spaces, so a number that grows or shrinks in length
        // shows no blank space.
        return sb.toString().trim();
    }

    private static String pad(String s, int length) {
        while (s.length() < length) s = " " + s;
        return s;
    }

    private int indexOf(char c) {
        for (int i = 0; i < characterList.length; i++) {
            if (characterList[i] == c) return i;
        }
        return -1;
    }
}
