/*
 * Compound button that shows an icon beside a text label, with an optional divider, set up from
 * ButtonIcon XML attributes. init first reads default sizes from dimension resources, then
 * inflates layout_button_image into this LinearLayout and binds its children. It then overrides
 * those defaults with any attributes given and applies every value to the children. After
 * construction only the text changes, through setText; getTextview exposes the inner text view for
 * further styling.
 */
package co.symemex.bienestapp.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.symemex.bienestapp.R;
import co.symemex.bienestapp.util.AndroUI;
import co.symemex.bienestapp.util.TextViewPlus;

public class ButtonIcon extends LinearLayout {

    @BindView(R.id.icon_button) ImageView imageIcon;
    @BindView(R.id.text_button) TextViewPlus textview;
    @BindView(R.id.containerLinear) LinearLayout container;
    @BindView(R.id.divisor) View viewDivisor;

    /**
     * Defaults only; init replaces sizeIcon, textSize and iconMarginRight with resource values
     * before reading attributes, and replaces the rest from the attribute array.
     */
    private float sizeIcon = 0f;
    private int icon_image = 0;
    private String text = "";
    private float textSize = 0f;
    private int textColor = Color.BLACK;
    private int gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
    private float paddingTop = 0f;
    private float paddingBottom = 0f;
    private float paddingLeft = 0f;
    private float paddingRight = 0f;
    private float iconMarginRight = 0f;
    private boolean showDivisor = false;

    public ButtonIcon(Context context) {
        super(context);
        init(context, null);
    }

    public ButtonIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ButtonIcon(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(final Context context, AttributeSet attrs){

        // Read before the TypedArray so that the getDimension calls below fall back to these
        // resource values.
        sizeIcon = context.getResources().getDimension(R.dimen.size_icon_forms);
        textSize = context.getResources().getDimension(R.dimen.font_size_button_normal);
        iconMarginRight = context.getResources().getDimension(R.dimen.margin_right_icon_button);

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.layout_button_image, this, true);

        ButterKnife.bind(view);

        // With attrs null, as for a view built in code, every getter below returns its default.
        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ButtonIcon, 0, 0);
        try {
            // Without iconSrc the id is 0, and setImageResource(0) leaves the icon without an
            // image.
            icon_image = array.getResourceId(R.styleable.ButtonIcon_iconSrc, 0);
            sizeIcon = array.getDimension(R.styleable.ButtonIcon_iconWidth, sizeIcon);
            // Returns null when android:text is absent, and the text view then shows an empty
            // label.
            text = array.getString(R.styleable.ButtonIcon_android_text);
            // getDimension yields pixels, which is why setTextSize uses COMPLEX_UNIT_PX below; sp
            // or dp values are not scaled a second time.
            textSize = array.getDimension(R.styleable.ButtonIcon_android_textSize, textSize);
            textColor = array.getColor(R.styleable.ButtonIcon_android_textColor, Color.BLACK);
            gravity = array.getInt(R.styleable.ButtonIcon_android_gravity, gravity);
            // The view's own android:padding attributes are applied to the inner container, not to
            // this view; the int casts later truncate, so 12.75px becomes 12.
            paddingTop = array.getDimension(R.styleable.ButtonIcon_android_paddingTop, 0f);
            paddingBottom = array.getDimension(R.styleable.ButtonIcon_android_paddingBottom, 0f);
            paddingLeft = array.getDimension(R.styleable.ButtonIcon_android_paddingLeft, 0f);
            paddingRight = array.getDimension(R.styleable.ButtonIcon_android_paddingRight, 0f);
            showDivisor = array.getBoolean(R.styleable.ButtonIcon_showDivisor, false);
            iconMarginRight = array.getDimension(R.styleable.ButtonIcon_iconMarginRight, iconMarginRight);
        } finally {
            // Recycled in finally so the array is returned even if a getter throws.
            array.recycle();
        }

        viewDivisor.setVisibility(showDivisor ? View.VISIBLE : View.GONE);
        imageIcon.setImageResource(icon_image);
        // Changes only the width of the icon's existing layout params; the float is truncated to
        // whole pixels.
        imageIcon.getLayoutParams().width = (int) sizeIcon;

        AndroUI.setMargins(imageIcon, 0, 0, (int) iconMarginRight, 0);

        textview.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textview.setTextColor(textColor);
        textview.setText(text);
        container.setGravity(gravity);
        container.setPadding((int)paddingLeft, (int)paddingTop, (int)paddingRight, (int)paddingBottom);
    }

    /**
     * Keeps the field and the visible label in step.
     */
    public void setText(String text){
        this.text = text;
        textview.setText(text);
    }

    public TextViewPlus getTextview() {
        return textview;
    }
}
