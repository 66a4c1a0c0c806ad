package co.symemex.bienestapp.views;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.symemex.bienestapp.R;
import co.symemex.bienestapp.util.ButtonPlus;
import co.symemex.bienestapp.util.TextViewPlus;
import co.symemex.bienestapp.util.YesNoDecisive;

/**
 * Popup with a title, a MaterialEditTextPlus field and Yes or No buttons, inflated from
 * popup_view_input_edittext_coupon.
 */
public class InputMaterialEditTextPopupView extends PopupView {
    @BindView(R.id.titlePopupConfirm) TextViewPlus textTitle;
    @BindView(R.id.editTextForm) MaterialEditTextPlus editText;
    //Buttons Yes or No
    @BindView(R.id.buttonAfirmative) ButtonPlus buttonAfirmative;
    @BindView(R.id.buttonNegative) ButtonPlus buttonNegative;
    //Interface to get Yes or No from button
    private YesNoDecisive yesNoAction = null;

    /**
     * Constructor without AttributeSet
     * @param context
     */
    public InputMaterialEditTextPopupView(Context context) {
        super(context);
        init(context, null, 1);
    }

    /**
     * Constructor without attributeset and with style to apply
     * @param context is to Activity
     * @param styleDefault is a style of component
     */
    public InputMaterialEditTextPopupView(Context context, int styleDefault) {
        super(context);
        init(context, null, styleDefault);
    }

    /**
     * Constructor with AttributeSet
     * @param context is to Activity
     * @param attrs is to Attributes with style to set the component
     */
    public InputMaterialEditTextPopupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 1);
    }

    /**
     * Constructor with AttributeSet and DefStyle
     * @param context is to Activity
     * @param attrs is a atribute style
     * @param defStyleAttr is a defeult style
     */
    public InputMaterialEditTextPopupView(Context context, AttributeSet attrs, int defStyleAttr) {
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
        View view = inflater.inflate(R.layout.popup_view_input_edittext_coupon, this, true);
        ButterKnife.bind(view);
        // This is set in code after inflating, so it overrides any gravity the layout gives the
        // field.
        editText.setGravity(Gravity.CENTER_HORIZONTAL);
        //Set actions to ButtonYes AND ButtonNot
        buttonAfirmative.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Yes only notifies the callback and never closes the popup. The caller closes it
                // through dismiss(), for example once the entered value is accepted.
                if(yesNoAction != null) yesNoAction.actionYes();
            }
        });

        buttonNegative.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if(yesNoAction != null) yesNoAction.actionNo();
                // No closes the popup whenever popupWindow is set.
                if(popupWindow != null) popupWindow.dismiss();
            }
        });
    }

    //Getters and Setters
    public YesNoDecisive getYesNoAction() {
        return yesNoAction;
    }

    public void setYesNoAction(YesNoDecisive yesNoAction) {
        this.yesNoAction = yesNoAction;
    }

    public void setTextTitle(String text) {
        textTitle.setText(text);
    }

    //Getter and Seter for Text
    public MaterialEditTextPlus getEditText() {
        return editText;
    }

    public void setError(String message) {
        // The message is set before showError, the reverse of the order used in
        // IconEditText.showError(String).
        editText.setError(message);
        editText.showError();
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

    //Close the PopuView
    public void dismiss() {
        // There is no null check here, unlike in the button handlers. Call this only while
        // popupWindow is set.
        popupWindow.dismiss();
    }
}
