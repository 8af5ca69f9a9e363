/*
 * Shows one result peg as a plain view whose background drawable is picked from backgroundRes by
 * the code passed to setColor, which also keeps that code for getColor.
 */
package rs.dorbevia.mindster.android.gui.games.mastermind;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import rs.dorbevia.mindster.android.R;

public class ResultCircleView extends View
{
    /** Consts table */
    public static final int White = 0;
    public static final int Black = 1;
    public static final int Empty = 2;
    /**
     * Ordered so that each constant above is its own index (White 0, Black 1, Empty 2), which
     * setColor relies on to find the drawable.
     */
    private static final int[] backgroundRes =
            { R.drawable.mastermind_white, R.drawable.mastermind_black, R.drawable.mastermind_result_circle_empty };

    /* private member variable(s) */
    private int color;

    /*
     * constructor
     */
    public ResultCircleView(Context context)
    {
        super(context);
    }

    /*
     * constructor
     */
    public ResultCircleView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /*
     * public method(s)...
     */
    public void setColor(int color)
    {
        this.color = color;
        // A code outside 0 to 2 throws ArrayIndexOutOfBoundsException here, after color has
        // already been stored.
        setBackgroundResource(backgroundRes[color]);
    }

    public int getColor()
    {
        return color;
    }
}
