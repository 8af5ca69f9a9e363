/*
 * Draws a horizontal row of small circles, one per question. setCount rebuilds the row,
 * animateCurrent marks one circle and pops it, setSolved recolours that same circle green, and
 * getHideGameCircle returns a shrink animation for one circle. The index of the last current
 * circle is the only state animateCurrent and setSolved share. So setSolved has effect only after
 * an animateCurrent, and it does nothing right after setCount.
 */
package rs.dorbevia.mindster.android.gui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;

import rs.dorbevia.mindster.android.gui.animation.AbstractAnimator;
import rs.dorbevia.mindster.android.gui.animation.AnimationCreator;
import rs.dorbevia.mindster.android.gui.animation.ParallelAnimator;

/**
 * Row of circles, one per question of a game: waiting, current or solved.
 */
public class GameProgressView extends LinearLayout {

    private static final int Waiting = Color.argb(0x60, 0xFF, 0xFF, 0xFF);
    private static final int Current = Color.WHITE;
    private static final int Solved = Color.rgb(0x4C, 0xAF, 0x50);

    /**
     * Starts empty, so every index check fails until setCount has run.
     */
    private View[] circles = new View[0];
    private int current = -1;

    public GameProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setCount(int count) {
        removeAllViews();
        circles = new View[count];
        // The circle side is 12 dp converted to pixels: at density 2 that is 24 px, with a margin
        // of 8 px on the left and right.
        int size = (int) (getResources().getDisplayMetrics().density * 12);
        for (int i = 0; i < count; i++) {
            circles[i] = new View(getContext());
            LayoutParams lp = new LayoutParams(size, size);
            lp.setMargins(size / 3, 0, size / 3, 0);
            addView(circles[i], lp);
            paint(i, Waiting);
        }
        current = -1;
    }

    /** Marks the circle of question index (0-based) as current and pops it. */
    public void animateCurrent(int index) {
        if (index < 0 || index >= circles.length) return;
        current = index;
        paint(index, Current);
        // Starts at 1.6 times its size, pivoting on the circle's own centre, and shrinks back to
        // normal size over 300 ms.
        ScaleAnimation pop = new ScaleAnimation(1.6f, 1, 1.6f, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        pop.setDuration(300);
        circles[index].startAnimation(pop);
    }

    public void setSolved() {
        if (current >= 0) paint(current, Solved);
    }

    /** Shrinks circle index away; an index past the count gets an empty animator. */
    public AbstractAnimator getHideGameCircle(AnimationCreator creator, int index, int durationMs) {
        // An out-of-range index returns an animator with nothing in it, so callers can add it to a
        // sequence without a null check.
        if (index < 0 || index >= circles.length) return new ParallelAnimator();
        return creator.getScaleElementToCenter(circles[index], durationMs);
    }

    private void paint(int index, int color) {
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(color);
        circles[index].setBackground(circle);
    }
}
