/*
 * Popup content holding one ButtonIcon inside a FrameLayout. init inflates popup_view_button into
 * this PopupView and binds both children. A tap on the frame dismisses popupWindow, inherited from
 * PopupView, when it is set. Callers give the button its label with setText and its action with
 * setOnClickButtonListener.
 */
package co.symemex.bienestapp.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.symemex.bienestapp.R;

public class ButtonPopupView extends PopupView {

    @BindView(R.id.containerFramelayout) FrameLayout containerFramelayout;
    @BindView(R.id.popupButtonIcon) ButtonIcon buttonIcon;

    public ButtonPopupView(Context context) {
        super(context);
        init(context, null);
    }

    public ButtonPopupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ButtonPopupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs){
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popup_view_button, this, true);
        ButterKnife.bind(view);

        containerFramelayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null popupWindow makes the tap do nothing.
                if(popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
    }

    /**
     * The listener goes on the inner button, not the frame, and it does not dismiss the popup
     * itself.
     */
    public void setOnClickButtonListener(OnClickListener onClickButtonListener) {
        buttonIcon.setOnClickListener(onClickButtonListener);
    }

    public void setText(String text) {
        buttonIcon.setText(text);
    }
}
