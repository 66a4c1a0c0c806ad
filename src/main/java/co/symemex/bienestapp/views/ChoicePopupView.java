/*
 * Popup content for picking an image source. It has a title, two IconTextView options labelled
 * from take_photo and choice, and a negative button. init inflates popup_view_select_image, binds
 * the views and sets both labels. The negative button calls actionNo on the YesNoDecisive hook, if
 * one is set, and then dismisses the inherited popupWindow. The two options are public fields, and
 * this class puts no click handlers on them.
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

public class ChoicePopupView extends PopupView {

    @BindView(R.id.titlePopupConfirm) TextViewPlus textTitle;
    @BindView(R.id.buttonNegative) ButtonPlus buttonNegative;
    @BindView(R.id.choice_photo) public IconTextView imagePhoto;
    @BindView(R.id.choice_image) public IconTextView imageImage;


    /**
     * Null until setYesNoAction; while null, the negative button still dismisses the popup.
     */
    private YesNoDecisive yesNoAction = null;

    public ChoicePopupView(Context context) {
        super(context);
        init(context, null);
    }

    public ChoicePopupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ChoicePopupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(final Context context, AttributeSet attrs){

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popup_view_select_image, this, true);

        ButterKnife.bind(view);

        imagePhoto.setText(context.getString(R.string.take_photo));
        imageImage.setText(context.getString(R.string.choice));

        buttonNegative.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The hook runs before dismiss, so it runs while the popup is still showing.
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


    public void setTextTitle(String title){
        textTitle.setText(title);
    }
}
