/*
 * Clickable button built from an inflated layout holding one TextView. Its text and color come
 * from XML attributes, and the label gets the application's default font. After construction only
 * the label's text and size change.
 */
package rs.dorbevia.mindster.android.gui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import rs.dorbevia.mindster.android.ApplicationService;
import rs.dorbevia.mindster.android.R;

public class SimpleTextButton extends RelativeLayout {

    protected TextView label;
    protected int background;

    public SimpleTextButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        // A missing color falls back to default_navy.
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.TextButton, 0, 0);
        String text = t.getString(R.styleable.TextButton_btnText);
        int color = t.getColor(R.styleable.TextButton_btnColor, getResources().getColor(R.color.default_navy));
        t.recycle();

        View.inflate(context, R.layout.simple_text_button, this);
        label = (TextView)findViewById(R.id.button_label);
        label.setText(text);
        // The application context must be an ApplicationService, or this cast throws
        // ClassCastException.
        label.setTypeface(((ApplicationService)context.getApplicationContext()).getDefaultFont());
        label.setTextColor(color);

        setClickable(true);
    }

    public void setText(String text) {
        this.label.setText(text);
    }

    public CharSequence getText() {
        return label.getText();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
    }

    public void setTextSize(float textSize) {
        // The size is taken in density-independent pixels, while TextButton's line-mode methods
        // take raw pixels.
        this.label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
    }
}
