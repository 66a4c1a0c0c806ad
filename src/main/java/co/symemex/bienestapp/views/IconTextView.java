/*
 * A read-only row made of an icon and a text, configured through the same IconEditText styleable
 * attributes: formIcon, formIconSize, formText and android:textSize. init follows the same order
 * as the edit field: resource defaults, then inflate and bind, then attribute overrides, then
 * apply. The icon is made a square of sizeIcon pixels, and the size is logged at each stage under
 * the tag "Bienestapp".
 */
package co.symemex.bienestapp.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.symemex.bienestapp.R;
import co.symemex.bienestapp.util.TextViewPlus;

public class IconTextView extends RelativeLayout {
    @BindView(R.id.icon_form) ImageView imageIcon;
    @BindView(R.id.textViewForm) TextViewPlus textForm;

    //Default values
    private int icon_image = 0;
    /**
     * init replaces this with getString's result, which is null when formText is absent.
     */
    private String textDescripcion = "";
    private float textSize = 0;
    private float sizeIcon = 0;

    public IconTextView(Context context)
    {
        super(context);
        init(context, null);
    }

    public IconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public IconTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        //GET TEXT DIMENS FROM XML
        textSize = context.getResources().getDimension(R.dimen.font_size_text_normal);
        // These resource values act as fallbacks for the attribute reads below.
        sizeIcon = context.getResources().getDimension(R.dimen.size_icon_forms);
        Log.d("Bienestapp", "Icon size original " + sizeIcon);
         //ENABLE BINDVIEWS
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.layout_icon_textview, this, true);
        // Binding must run before textForm and imageIcon are touched below.
        ButterKnife.bind(view);

        //Get Custom Attributes
        TypedArray styledAttributes = context.getTheme().obtainStyledAttributes(attrs, R.styleable.IconEditText, 0, 0);
        try{
            icon_image = styledAttributes.getResourceId(R.styleable.IconEditText_formIcon, 0);

            sizeIcon = styledAttributes.getDimension(R.styleable.IconEditText_formIconSize, sizeIcon);
            Log.d("Bienestapp", "Icon size trying " + sizeIcon);
            textDescripcion = styledAttributes.getString(R.styleable.IconEditText_formText);
            textSize = styledAttributes.getDimension(R.styleable.IconEditText_android_textSize, textSize);
        } finally {
            styledAttributes.recycle();
        }
        //Send some styles to TextView
        textForm.setText(textDescripcion);
        // The size is given in pixels because getDimension already converted the attribute.
        textForm.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        imageIcon.setImageResource(icon_image);
        Log.d("Bienestapp", "Icon size " + sizeIcon);
        // Both width and height are set, so the icon is square.
        imageIcon.getLayoutParams().width = (int)sizeIcon;
        imageIcon.getLayoutParams().height = (int)sizeIcon;
    }

    //Methods to get the text and change the text
    public void setText(String text) {
        textForm.setText(text);
    }

    /**
     * Exposes the child views so callers can restyle or replace the icon and text.
     */
    public ImageView getImageIcon() {
        return imageIcon;
    }

    public TextViewPlus getTextForm() {
        return textForm;
    }
}
