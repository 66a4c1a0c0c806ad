package co.symemex.bienestapp.views;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.symemex.bienestapp.R;
import co.symemex.bienestapp.util.ButtonPlus;
import co.symemex.bienestapp.util.EditTextButton;
import co.symemex.bienestapp.util.TextViewPlus;
import co.symemex.bienestapp.util.YesNoDecisive;

/**
 * PopupView with a title, an input field and Yes or No buttons
 */
public class InputEditTextPopupView extends PopupView {
    @BindView(R.id.titlePopupConfirm) TextViewPlus textTitle;
    @BindView(R.id.editTextForm) EditTextButton editText;
    //Buttons Yes or No
    @BindView(R.id.buttonAfirmative) ButtonPlus buttonAfirmative;
    @BindView(R.id.buttonNegative) ButtonPlus buttonNegative;
    //Interface to get Yes or No from button
    private YesNoDecisive yesNoAction = null;

    /**
     * Constructor without AttributeSet
     * @param context
     */
    public InputEditTextPopupView(Context context) {
        super(context);
        init(context, null, 1);
    }

    /**
     * Constructor without attributeset and with style to apply
     * @param context is to Activity
     * @param styleDefault is a style of component
     */
    public InputEditTextPopupView(Context context, int styleDefault) {
        super(context);
        init(context, null, styleDefault);
    }

    /**
     * Constructor with AttributeSet
     * @param context is to Activity
     * @param attrs is to Attributes with style to set the component
     */
    public InputEditTextPopupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 1);
    }

    /**
     * Constructor with AttributeSet and DefStyle
     * @param context is to Activity
     * @param attrs is a atribute style
     * @param defStyleAttr is a defeult style
     */
    public InputEditTextPopupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, 1);
    }

    /**
     * Initialize the components preset this must be supplied based in styles and attributes
     * from XML Document
     * @param context is a Activity context
     * @param attrs is a layout with style to set the component
     * @param defstyleAttr is a style default
     */
    private void init(Context context, AttributeSet attrs, int defstyleAttr) {
        //ENABLE BIND VIEWS
        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true, inflate returns this popup, so the bind fills this popup's own
        // fields.
        View view = inflater.inflate(R.layout.popup_view_input_edittext, this, true);
        ButterKnife.bind(view);
        //Set actions to ButtonYes AND ButtonNot
        buttonAfirmative.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The callback runs before the emptiness check. It therefore sees the entered
                // text, and any change it makes to the field decides whether the popup closes.
                if(yesNoAction != null) yesNoAction.actionYes();
                // Yes closes the popup only when the field holds text. With an empty field the
                // popup stays open.
                if(popupWindow != null && !editText.getEditTextForm().getText().toString().isEmpty()) popupWindow.dismiss();
            }
        });

        buttonNegative.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // No always closes the popup after notifying the callback, provided popupWindow is
                // set.
                if(yesNoAction != null) yesNoAction.actionNo();
                if(popupWindow != null) popupWindow.dismiss();
            }
        });
    }

    //Getters and Setters
    public YesNoDecisive getYesNoAction() {
        return yesNoAction;
    }

    /**
     * With no action set, the buttons only affect whether the popup is dismissed.
     */
    public void setYesNoAction(YesNoDecisive yesNoAction) {
        this.yesNoAction = yesNoAction;
    }

    public void setTextTitle(String text) {
        textTitle.setText(text);
    }

    //Getter and Seter for Text
    public EditText getEditText() {
        // Returns the inner EditText of the EditTextButton, not the bound wrapper.
        return editText.getEditTextForm();
    }

    public Editable getText() {
        return getEditText().getText();
    }

    //Getter to change Values
    public ButtonPlus getButtonAfirmative() {
        return buttonAfirmative;
    }

    public ButtonPlus getButtonNegative() {
        return buttonNegative;
    }
}
