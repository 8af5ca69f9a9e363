/*
 * Builds one guess row from a layout: four color circles for the guess, four result circles for
 * feedback, and an erase button. Both constructors call init, which inflates the layout and caches
 * the children by id, so the setters can use them. setCircle and clearCircles change the guess
 * pegs. setResult hides the erase button and fills the result pegs from a CombinationResult: white
 * for on-place hits, then black for hits elsewhere.
 */
package rs.dorbevia.mindster.android.gui.games.mastermind;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import rs.dorbevia.mindster.android.R;
import rs.selvavik.games.mastermind.message.CombinationResult;

public class ResultHolderView extends LinearLayout
{
    /** Consts table */
    public static final int DefaultBackground = R.drawable.mastermind_result_background;
    public static final int SelectedBackground = R.drawable.mastermind_result_holder_background_current;

    /* private member variable(s) */
    private ColorCircleView[] colorCircle = new ColorCircleView[4];

    private ResultCircleView[] resultCircle = new ResultCircleView[4];

    private View eraseButton;

    /*
     * constructor
     */
    public ResultHolderView(Context context)
    {
        super(context);
        init(context);
    }

    /*
     * constructor
     */
    public ResultHolderView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    /*
     * initialize...
     */
    private void init(Context context)
    {
        // Inflating with this as the root attaches the layout's children straight to this
        // LinearLayout, so the findViewById calls below can reach them.
        inflate(context, R.layout.mastermind_result_holder, this);

        colorCircle[0] = (ColorCircleView) findViewById(R.id.color_circle_1);
        colorCircle[1] = (ColorCircleView) findViewById(R.id.color_circle_2);
        colorCircle[2] = (ColorCircleView) findViewById(R.id.color_circle_3);
        colorCircle[3] = (ColorCircleView) findViewById(R.id.color_circle_4);
        resultCircle[0] = (ResultCircleView) findViewById(R.id.result_circle_1);
        resultCircle[1] = (ResultCircleView) findViewById(R.id.result_circle_2);
        resultCircle[2] = (ResultCircleView) findViewById(R.id.result_circle_3);
        resultCircle[3] = (ResultCircleView) findViewById(R.id.result_circle_4);
        eraseButton = findViewById(R.id.erase_btn);
    }

    /*
     * public method(s)
     */
    public void setCircle(int id, int color)
    {
        // id picks one of the four guess circles and must be 0 to 3, or the array access throws.
        colorCircle[id].setColor(color);
    }

    public void clearCircles()
    {
        for (ColorCircleView c : colorCircle)
            c.setColor(ColorCircleView.Transparent);
    }

    public void setResult(CombinationResult result)
    {
        eraseButton.setVisibility(View.INVISIBLE);

        int onPosition = result.hitOnPlaceCount;
        // hitCount includes the on-place hits, so subtracting them leaves the hits in the wrong
        // position. For example, hitCount 3 and hitOnPlaceCount 1 give one white and two black.
        int elsewhere = result.hitCount - result.hitOnPlaceCount;
        // Stops before indexing past the four result circles when the counts are inconsistent or
        // total more than four; the erase button stays hidden either way.
        if (elsewhere < 0 || onPosition + elsewhere > 4)
            return;

        int i;
        for (i = 0; i < onPosition; i++)
            resultCircle[i].setColor(ResultCircleView.White);
        // Black pegs start right after the white ones, and circles beyond the total keep whatever
        // color they had before.
        for (i = 0; i < elsewhere; i++)
            resultCircle[onPosition + i].setColor(ResultCircleView.Black);
    }

    public void setEraseButtonListener(OnClickListener l)
    {
        eraseButton.setOnClickListener(l);
    }

    public void setEraseButtonVisibility(int visibility)
    {
        eraseButton.setVisibility(visibility);
    }
}
