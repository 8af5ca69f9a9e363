/*
 * Shows one player's outcome as an icon plus a time label, inflating one of two layouts picked by
 * an XML attribute. setResult fills both views, setResultIconOnly changes only the icon, and clear
 * empties both; each relies on the view references found in init.
 */
package rs.dorbevia.mindster.android.gui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import rs.dorbevia.mindster.android.R;

/**
 * The container which shows person resut (friend or me)
 * Resut have Icon and time (1.3s)
 *
 */
public class ResultContainer extends RelativeLayout {

    private FontTextView resultTime;
    private ImageView resultSign;

    public ResultContainer(Context context, AttributeSet attrs) {
        super(context, attrs);

        // When the attribute is absent the "mine" layout is used.
        TypedArray types = context.obtainStyledAttributes(attrs, R.styleable.ResultContainer);
        boolean isMine = types.getBoolean(R.styleable.ResultContainer_isMine, true);
        types.recycle();

        init(context, isMine);
    }

    private void init(Context context, boolean isMine) {
        // The chosen layout is attached to this container, so both layouts need views with ids
        // result_sign and result_time, or the lookups below return null.
        View.inflate(context, isMine ? R.layout.result_container_mine : R.layout.result_container_opponent, this);
        resultSign = (ImageView)findViewById(R.id.result_sign);
        resultTime = (FontTextView)findViewById(R.id.result_time);
    }

    public void setResult(boolean isSuccess, long time) {
        resultSign.setImageResource(isSuccess ? R.drawable.yes : R.drawable.no);
        // The time is read as milliseconds and shown as seconds with two decimals: 1300 gives
        // "1.30", and -1300 also gives "1.30" because of Math.abs. A failed result shows an empty
        // time.
        resultTime.setText(isSuccess ? String.format("%.2f", Math.abs((float)time / 1000.0f)) : "");
    }

    public void setResultIconOnly(boolean isSuccess) {
        resultSign.setImageResource(isSuccess ? R.drawable.yes : R.drawable.no);
    }

    public ImageView getResultSign() {
        return resultSign;
    }

    public void clear() {
        // Resource id 0 leaves the image empty.
        resultSign.setImageResource(0);
        resultTime.setText("");
    }
}
