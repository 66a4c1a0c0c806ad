/*
 * A form field made of a leading icon, a MaterialEditTextPlus and an optional trailing image,
 * configured from XML attributes. init reads size defaults from resources, inflates and binds the
 * layout, lets the IconEditText styleable override those defaults, and then pushes hint, input
 * type, text size, icon, helper text and visibility onto the child views. Any edit clears a shown
 * error through a text watcher. The public methods forward to the inner field.
 */
package co.symemex.bienestapp.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.symemex.bienestapp.R;

import com.rengwuxian.materialedittext.MaterialEditText;

public class IconEditText extends RelativeLayout {
    //Attributes items
    @BindView(R.id.icon_form)
    ImageView imageIcon;
    @BindView(R.id.edittext_form)
    MaterialEditTextPlus editText;
    @BindView(R.id.imageEditText)
    ImageView imageEditText;
    //Attributes
    private String hint = "";
    /**
     * This is the input type used when android:inputType is absent: plain text with autocomplete.
     */
    private int inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE;
    private int icon_image = 0;
    private String editTextDescription = null;
    private boolean visibilityImage = true;
    private boolean visibilityImageEditText = false;
    /**
     * Both sizes are in pixels. init overwrites the zeros with resource dimensions before any
     * attribute is read.
     */
    private float sizeIcon = 0;
     private float textSize = 0;


    public IconEditText(Context context) {
        super(context);
        init(context, null);
    }

    public IconEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public IconEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        //GET DIMENS FROM XML
        sizeIcon = context.getResources().getDimension(R.dimen.size_icon_forms);
        textSize = context.getResources().getDimension(R.dimen.font_size_text_normal);

        //ENABLE BINDVIEWS
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.layout_icon_edittext, this, true);
        // Binding must precede every use of editText, imageIcon and imageEditText below.
        ButterKnife.bind(view);
        // Every IconEditText's field has the same id, so a recreated screen would restore one
        // field's saved text into all of them; each keeps what its screen sets instead.
        editText.setSaveEnabled(false);

        //Get Custom Attributes
        TypedArray styledAttributes = context.getTheme().obtainStyledAttributes(attrs, R.styleable.IconEditText, 0, 0);
        try {
            // getString returns null when formHint is absent, so the "" default is replaced by
            // null here.
            hint = styledAttributes.getString(R.styleable.IconEditText_formHint);
            sizeIcon = styledAttributes.getDimension(R.styleable.IconEditText_formIconSize, sizeIcon);
            // Reading android:inputType as an integer keeps the flag combination set in XML, such
            // as text plus password.
            inputType = styledAttributes.getInteger(R.styleable.IconEditText_android_inputType, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE);
            icon_image = styledAttributes.getResourceId(R.styleable.IconEditText_formIcon, 0);
            // This is null when formText is absent, and helper text is then skipped below.
            editTextDescription = styledAttributes.getString(R.styleable.IconEditText_formText);
            visibilityImage = styledAttributes.getBoolean(R.styleable.IconEditText_formShowIcon, true);
            visibilityImageEditText = styledAttributes.getBoolean(R.styleable.IconEditText_formShowImageEdit, visibilityImageEditText);
            textSize = styledAttributes.getDimension(R.styleable.IconEditText_android_textSize, textSize);
        } finally {
            // Recycling in finally returns the TypedArray even if one of the reads throws.
            styledAttributes.recycle();
        }

        //Set some attributes to EditText
        editText.setHint(hint);
        editText.setInputType(inputType);
        // The size is passed as pixels because getDimension already converted it; passing it as sp
        // would scale it twice.
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // Every text change clears the error, so a message from showError stays only until
                // the user's next edit.
                editText.clearError();
            }
        });

        imageIcon.setImageResource(icon_image);
        // Only the icon's width is overridden; its height stays as the layout declares it.
        imageIcon.getLayoutParams().width = (int)sizeIcon;
        // GONE frees the icon's space, so the field widens when formShowIcon is false.
        if(visibilityImage) imageIcon.setVisibility(VISIBLE);
        else imageIcon.setVisibility(GONE);
        if(editTextDescription != null) {
            editText.setHelperText(editTextDescription);
            editText.setHelperTextAlwaysShown(true);
        }
        //The EditText to ImageButton show and hide
        if(visibilityImageEditText) imageEditText.setVisibility(VISIBLE);
        else imageEditText.setVisibility(GONE);
    }

    /**
     * Exposes the inner field as the library type, so callers can use MaterialEditText's own API
     * directly.
     */
    public MaterialEditText getEditText() {
        return editText;
    }

    //Methods to set the text to de edit text
    public Editable getText() {
        return editText.getText();
    }

    public void setText(String text) {
        editText.setText(text);
    }

    public void setError(String text) {
        // This only sets the message; unlike showError(String), it does not switch the field into
        // its error state.
        editText.setError(text);
    }

    //Errors methods
    public void showError() {
        editText.showError();
    }

    public void showError(String message) {
        // The field is put into its error state first, and then the message is attached.
        editText.showError();
        editText.setError(message);
    }

    //Check methods
    public void showCheck() {
        editText.showCheck();
    }

    public void showNone() {
        editText.showNone();
    }
}
