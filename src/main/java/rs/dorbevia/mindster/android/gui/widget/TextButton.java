/*
 * Game button drawn as a FontTextView, with one background drawable per look. setEnabled resets
 * the normal look. Each mark method first calls setEnabled(false), then sets its own background,
 * padding and text color, and stores a state code that getState returns. The line-mode methods
 * change only text layout and do not touch the state.
 */
package rs.dorbevia.mindster.android.gui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import rs.dorbevia.mindster.android.ApplicationService;
import rs.dorbevia.mindster.android.R;

public class TextButton extends FontTextView {

    /**
     * Codes stored in state and returned by getState.
     */
    public final static int DEFAULT = 0;
    public final static int BLUE = 1;
    public final static int RED = 2;
    public final static int YELLOW = 3;
    public final static int DISABLE_INTENSE = 4;


    public final static int OneLineMode = 0;
    public final static int TwoLinesMode = 1;
    protected int lineMode = OneLineMode;

    protected int state = DEFAULT;

    public TextButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        // In the layout editor construction stops here, so neither the attributes nor the
        // application font are read.
        if( isInEditMode() ) return;

        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.TextButton, 0, 0);
        String text = t.getString(R.styleable.TextButton_btnText);
        t.recycle();

        setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // Padding is set to zero here and after every background change, because
        // setBackgroundResource can apply the drawable's own padding.
        setPadding(0,0,0,0);

        setGravity(Gravity.CENTER);
        setBackgroundResource(R.drawable.game_button_normal);
        setText(text);
        setTypeface(((ApplicationService) context.getApplicationContext()).getDefaultFont());
        setClickable(true);


    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        // Any setEnabled call goes back to the normal background and the DEFAULT state, so a
        // marked look is lost the next time it is called.
        setBackgroundResource(R.drawable.game_button_normal);
        setPadding(0, 0, 0, 0);
        state = DEFAULT;
        if(!enabled){
            // Disabled buttons get corfu_blue text and enabled ones button_frame_color.
            setTextColor(getResources().getColor(R.color.corfu_blue));
        }else{
            setTextColor(getResources().getColor(R.color.button_frame_color));
        }


    }

    public void markDiabledIntense(){
        // setEnabled(false) must come first, because it resets the background, padding and state
        // that the following lines replace.
        setEnabled(false);
        setBackgroundResource(R.drawable.game_button_disable_intense);
        setPadding(0, 0, 0, 0);
        setTextColor(getResources().getColor(R.color.button_frame_color));
        state = DISABLE_INTENSE;
    }

    public void markRed(){
        setEnabled(false);
        setBackgroundResource(R.drawable.game_button_red);
        setPadding(0, 0, 0, 0);
        setTextColor(Color.WHITE);
        state = RED;
    }

    public void markBlue(){
        setEnabled(false);
        setBackgroundResource(R.drawable.game_button_blue);
        setPadding(0, 0, 0, 0);
        setTextColor(Color.WHITE);
        state = BLUE;
    }

    public void markYellow(){
        setEnabled(false);
        setBackgroundResource(R.drawable.game_button_yellow);
        setPadding(0, 0, 0, 0);
        setTextColor(getResources().getColor(R.color.button_frame_color));
        state = YELLOW;
    }

    public void markFalse(){
        setEnabled(false);
        setBackgroundResource(R.drawable.game_button_disabled);
        setPadding(0, 0, 0, 0);
        setTextColor(getResources().getColor(R.color.button_frame_color));
        // The state stays DEFAULT, so getState cannot tell this look from a plain enabled or
        // disabled button.
        state = DEFAULT;
    }

    public int getState() {
        return state;
    }

    public void setOneLineMode(int textSize){
        this.lineMode = OneLineMode;
        // Spacing goes back to normal and one line is allowed. Font padding and the end ellipsis
        // set by setTwoLinesMode stay as they are.
        setLineSpacing(0.0f, 1.0f);
        setMaxLines(1);
        // A size of 0 keeps the current text size. Any other value is taken as raw pixels.
        if(textSize != 0){
            setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
    }

    public void setTwoLinesMode(float textSize){
        this.lineMode = TwoLinesMode;
        setMaxLines(2);
        // A 0.7 spacing multiplier with font padding off pulls the two lines together. Text beyond
        // the second line ends in an ellipsis.
        setLineSpacing(0, 0.7f);
        setIncludeFontPadding(false);
        setEllipsize(TextUtils.TruncateAt.END);
        if(textSize != 0){
            setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
    }

    public int getLineMode() {
        return lineMode;
    }

    public void markSplit() {
        setEnabled(false);
        setBackgroundResource(R.drawable.game_button_split);
        setPadding(0, 0, 0, 0);
        setTextColor(Color.WHITE);
        // The split look reports BLUE from getState, so callers cannot tell it from markBlue.
        state = BLUE;
    }
}
