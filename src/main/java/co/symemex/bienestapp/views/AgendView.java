/*
 * Shows one Order as an agenda card with a slide-in options menu. setOrder stores the order, and
 * paint copies its training name, date, time range, address, image, assigned person and payment
 * method into the bound child views. init inflates the card and binds the fields. It then wires
 * the buttons: options reveals containerOptions and runs runAtOpenMenu, close hides it, and delete
 * hands the order to BienestappActivity.showConfirmDeleteOrder with callbacks that hide the menu
 * or run runAtDelete. The three public Runnable hooks are set by callers, and each is null-checked
 * before it runs.
 */
package co.symemex.bienestapp.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.symemex.bienestapp.BienestappActivity;
import co.symemex.bienestapp.R;
import co.symemex.bienestapp.models.Order;
import co.symemex.bienestapp.util.TextViewPlus;

import com.nostra13.universalimageloader.core.ImageLoader;

public class AgendView extends RelativeLayout {

    /**
     * Filled by ButterKnife.bind in init; each id must exist in layout_agend_view or binding fails
     * when the view is built.
     */
    @BindView(R.id.menuButtonPoints) ImageButton buttonOptions;
    @BindView(R.id.containerOptions) LinearLayout containerOptions;
    @BindView(R.id.buttonClose) ImageButton buttonClose;

    /**
     * Bound to the photoBienestapper id, but paint loads the training's image URL into it.
     */
    @BindView(R.id.photoBienestapper) ImageView photoTraining;
    @BindView(R.id.textTypeTraining) TextViewPlus textTypeTraining;
    @BindView(R.id.textDate) IconTextView textDate;
    @BindView(R.id.textAddress) IconTextView textAddress;
    @BindView(R.id.textTime) IconTextView textTime;
    @BindView(R.id.textNameBienestapper) TextViewPlus textBienestapper;
    @BindView(R.id.textTypePay) TextViewPlus textTypePay;

    @BindView(R.id.buttonDelete) ImageButton buttonDelete;

    /**
     * Null until setOrder; while null, paint changes nothing, and the delete and name handlers
     * read this field when tapped.
     */
    private Order order = null;

    public AgendView(Context context) {
        super(context);
        init(context, null);
    }

    public AgendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public AgendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Run by every constructor; built in code, attrs is null.
     */
    private void init(final Context context, AttributeSet attrs){
        // Inflating with attachToRoot true adds the layout's views as children of this view and
        // returns this view itself, so the bind below fills this object's fields.
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.layout_agend_view, this, true);

        ButterKnife.bind(view);

        // Two lines leave room for the address plus the optional detail that paint appends after a
        // newline.
        textAddress.getTextForm().setLines(2);
        // OR-ing in UNDERLINE_TEXT_FLAG keeps the existing paint flags and only adds the underline
        // on the tappable name.
        textBienestapper.setPaintFlags(textBienestapper.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        context.getTheme().obtainStyledAttributes(attrs, R.styleable.TrainingButton, 0, 0).recycle();

        buttonOptions.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu is revealed first, then the caller's hook runs.
                showMenuOptions();
                if(runAtOpenMenu != null){
                    runAtOpenMenu.run();
                }
            }
        });
        buttonClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideMenuOptions();
            }
        });
        buttonDelete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast requires this view to sit in a BienestappActivity. The first Runnable
                // hides the menu and the second forwards to runAtDelete; showConfirmDeleteOrder
                // decides which of them runs and when.
                BienestappActivity.showConfirmDeleteOrder((BienestappActivity) getContext(), order, new Runnable() {
                    @Override
                    public void run() {
                        hideMenuOptions();
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        if(runAtDelete != null)
                            runAtDelete.run();
                    }
                });
            }
        });
        textBienestapper.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs the hook only when a person is assigned, matching paint, which hides the
                // name when getBienestapper is null; order must already be set here.
                if(runAtNameBienestapper !=  null && order.getBienestapper() != null) {
                    runAtNameBienestapper.run();
                }
            }
        });
    }

    /**
     * On Lollipop and later, grows a circle from the container's right edge at half its measured
     * height, from radius 0 to its larger side. For example, a 300x100 container reveals from
     * (300, 50) out to radius 300. Older versions just show the container.
     */
    private void showMenuOptions() {
        View myView = containerOptions;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Animator anim =
                    ViewAnimationUtils.createCircularReveal(
                            myView,
                            myView.getMeasuredWidth(),
                            myView.getMeasuredHeight() / 2,
                            0,
                            Math.max(myView.getWidth(), myView.getHeight()));
            // Made visible before start so the growing circle is drawn rather than hidden.
            myView.setVisibility(VISIBLE);
            anim.start();
        }else{
            myView.setVisibility(VISIBLE);
        }
    }

    /**
     * Runs the reverse circle from the same centre, shrinking from radius getWidth to 0.
     */
    private void hideMenuOptions() {
        final View myView = containerOptions;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Animator anim =
                    ViewAnimationUtils.createCircularReveal(
                            myView,
                            myView.getMeasuredWidth(),
                            myView.getMeasuredHeight() / 2,
                            myView.getWidth(),
                            0);
            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Hidden only once the animation ends; hiding earlier would cut the shrink
                    // off. INVISIBLE keeps the container in layout, so its measured size is still
                    // there for the next reveal.
                    myView.setVisibility(INVISIBLE);
                }
            });
            anim.start();
        }else{
            myView.setVisibility(INVISIBLE);
        }

    }

    /**
     * Repaints at once; passing null stores null but leaves the previous texts on screen, because
     * paint skips.
     */
    public void setOrder(Order order){
        this.order = order;
        paint();
    }

    private void paint(){
        if(order != null){
            textTypeTraining.setText(order.getTraining().getName());
            textDate.setText(order.getDateFormatted());
            // Joins the start and end times with " a " between them.
            textTime.setText(order.getTimeFormatted() + " a " + order.getTimeEndFormatted());

            String addressTitle = order.getLocation().getAddress();
            // The detail is added on its own line only when it is non-null and non-empty; address
            // "X" with detail "Y" shows "X\nY".
            if(order.getLocation().getAccurate() != null && !order.getLocation().getAccurate().isEmpty()){
                addressTitle += "\n" + order.getLocation().getAccurate();
            }
            textAddress.setText(addressTitle);

            // The shared ImageLoader instance fetches the URL and sets it on photoTraining
            // asynchronously.
            ImageLoader.getInstance().displayImage(order.getTraining().getUrlImage(), photoTraining);

            if(order.getBienestapper() != null){
                textBienestapper.setVisibility(VISIBLE);
                textBienestapper.setText(String.format(getContext().getString(R.string.bienestapper_), order.getBienestapper().getFullName()));
            }else{
                // The unassigned text is set even though the view is GONE, so it is there if
                // something shows the view again.
                textBienestapper.setVisibility(GONE);
                textBienestapper.setText(getContext().getString(R.string.bienestapper_whitout_asign));
            }

            // The label falls back to "Bolsa" when the payment, its type string, or that string's
            // content is missing.
            if(order.getPayment() != null && order.getPayment().getTypeString() != null && !order.getPayment().getTypeString().isEmpty()){
                textTypePay.setText(String.format(getContext().getString(R.string.pay_method_), order.getPayment().getTypeString()));
            }else{
                textTypePay.setText(String.format(getContext().getString(R.string.pay_method_), "Bolsa"));
            }

        }
    }


    /**
     * Callback hooks for the card's owner; each stays null until assigned, and a null hook is
     * simply skipped.
     */
    public Runnable runAtOpenMenu = null;
    public Runnable runAtDelete = null;
    public Runnable runAtNameBienestapper = null;
}
