/*
 * Clickable button showing a label and an icon. Their text, icon, color and size come from XML
 * attributes and are applied to views in an inflated layout. setText later changes the label, and
 * setRed swaps the background of an inner view.
 */
package rs.dorbevia.mindster.android.gui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import rs.dorbevia.mindster.android.ApplicationService;
import rs.dorbevia.mindster.android.R;

public class TextIconButton extends RelativeLayout {

    private TextView label;
    private ImageView iconImage;

    public TextIconButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.TextIconButton, 0, 0);
        String text = t.getString(R.styleable.TextIconButton_btnText);
        // With no icon attribute the id is 0, and setImageResource(0) leaves the icon empty.
        int icon = t.getResourceId(R.styleable.TextIconButton_btnIcon, 0);
        // The text color defaults to black.
        int color = t.getColor(R.styleable.TextIconButton_btnColor, Color.BLACK);
        // When the attribute is missing, the label keeps its own text size.
        float textSize = t.getDimension(R.styleable.TextIconButton_btnFontSize, 0F);
        t.recycle();

        View.inflate(context, R.layout.text_icon_button, this);
        label = (TextView)findViewById(R.id.button_label);
        label.setText(text);
        label.setTextColor(color);
        // Only a positive dimension is applied, as raw pixels.
        if (textSize > 0)
            label.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        iconImage = (ImageView)findViewById(R.id.button_icon);
        iconImage.setImageResource(icon);

        // The layout editor skips the font lookup, which needs the application context to be an
        // ApplicationService.
        if( !isInEditMode() )
            label.setTypeface(((ApplicationService) context.getApplicationContext()).getDefaultFont());

        setClickable(true);
    }

    public TextIconButton(Context context) {
        // Built in code, the button inflates its layout with the attribute defaults.
        this(context, null);
    }

    public void setText(String text) {
        this.label.setText(text);
    }

    public void setRed(){
        // The inflated layout must contain a LinearLayout with id inner_button. Only its
        // background changes.
        LinearLayout innerButton = (LinearLayout)findViewById(R.id.inner_button);
        innerButton.setBackgroundResource(R.drawable.dialog_button_inner);
    }
}
