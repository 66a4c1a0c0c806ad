/*
 * Yes/no confirmation popup content with a title, a description and affirmative and negative
 * buttons. init inflates popup_view_confirm, and also popup_view_confirm_2 for CONFIRM_TYPE_2. It
 * then binds the views and wires each button to its YesNoDecisive callback, followed by dismissing
 * the inherited popupWindow. Only the (Context, int) constructor picks the type; every other
 * constructor passes CONFIRM_TYPE_1. Title and description are filled after construction through
 * their setters.
 */
package co.symemex.bienestapp.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.symemex.bienestapp.R;
import co.symemex.bienestapp.util.ButtonPlus;
import co.symemex.bienestapp.util.TextViewPlus;
import co.symemex.bienestapp.util.YesNoDecisive;

public class ConfirmPopupView extends PopupView {

    /**
     * Any value other than CONFIRM_TYPE_2, including this one, inflates popup_view_confirm alone.
     */
    public static final int CONFIRM_TYPE_1 = 1;
    public static final int CONFIRM_TYPE_2 = 2;

    @BindView(R.id.titlePopupConfirm) TextViewPlus textTitle;
    @BindView(R.id.descriptionPopupConfirm) TextViewPlus textDescription;
    @BindView(R.id.buttonNegative) ButtonPlus buttonNegative;
    @BindView(R.id.buttonAfirmative) ButtonPlus buttonAfirmative;

    /**
     * Null until setYesNoAction; while null, both buttons only dismiss the popup.
     */
    private YesNoDecisive yesNoAction = null;

    public ConfirmPopupView(Context context) {
        super(context);
        init(context, null, CONFIRM_TYPE_1);
    }

    public ConfirmPopupView(Context context, int confirmType) {
        super(context);
        init(context, null, confirmType);
    }

    public ConfirmPopupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, CONFIRM_TYPE_1);
    }

    public ConfirmPopupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, CONFIRM_TYPE_1);
    }

    private void init(Context context, AttributeSet attrs, int confirmType){

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true, inflate returns this view, so view is the popup itself in both
        // branches.
        View view = inflater.inflate(R.layout.popup_view_confirm, this, true);

        if(confirmType == CONFIRM_TYPE_2){
            view = inflater.inflate(R.layout.popup_view_confirm_2, this, true);
        }

        ButterKnife.bind(view);

        buttonAfirmative.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The affirmative button calls only actionYes, and calls it before dismissing the
                // popup.
                if(yesNoAction != null){
                    yesNoAction.actionYes();
                }
                if(popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });

        buttonNegative.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The negative button calls only actionNo, and likewise dismisses only after the
                // callback returns.
                if(yesNoAction != null){
                    yesNoAction.actionNo();
                }
                if(popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });

    }

    public YesNoDecisive getYesNoAction() {
        return yesNoAction;
    }

    public void setYesNoAction(YesNoDecisive yesNoAction) {
        this.yesNoAction = yesNoAction;
    }


    /**
     * Needed after construction because init leaves the title and description as the layout
     * defines them.
     */
    public void setTextTitle(String title){
        textTitle.setText(title);
    }

    public void setTextDescription(String description){
        textDescription.setText(description);
    }
}
