/*
 * Shows one saved payment card (name, masked number, expiry) and a slide-in options menu with a
 * delete action. Tapping the options button reveals the menu with a circular animation and fires
 * runAtOpenMenu; the close button hides it again, and tapping the info area fires runAtClick.
 * Delete asks for confirmation, then calls Paymentez to remove the card for the current user while
 * a progress dialog is shown, and fires runAtDelete only on success. The card shown comes from
 * setPayMethod, which must be called before a delete is confirmed.
 */
package co.symemex.bienestapp.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.symemex.bienestapp.BienestappActivity;
import co.symemex.bienestapp.R;
import co.symemex.bienestapp.models.Bienestapp;
import co.symemex.bienestapp.models.PayMethod;
import co.symemex.bienestapp.network.Services;
import co.symemex.bienestapp.paymentez.Paymentez;
import co.symemex.bienestapp.util.AndroUI;
import co.symemex.bienestapp.util.TextViewPlus;
import co.symemex.bienestapp.util.YesNoDecisive;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class PayMethodView extends LinearLayout {


    @BindView(R.id.containerOptions)
    LinearLayout containerOptions;
    @BindView(R.id.containerInfo)
    RelativeLayout containerInfo;
    @BindView(R.id.menuButtonPoints)
    ImageButton buttonOptions;
    @BindView(R.id.buttonClose)
    ImageButton buttonClose;
    @BindView(R.id.buttonDelete)
    ImageButton buttonDelete;
    @BindView(R.id.textNameCreditCard)
    TextViewPlus textNameCreditCard;
    @BindView(R.id.textNumberPayMethod)
    TextViewPlus textNumberPayMethod;
    @BindView(R.id.textDateExpiration)
    TextViewPlus textDateExpiration;

    /**
     * Card behind this view; null until setPayMethod runs, and its card reference is what deletion
     * sends.
     */
    private PayMethod payMethod;

    /**
     * Hooks set by the owner; each is skipped while null. runAtClick fires on the info area,
     * runAtOpenMenu after the menu starts opening, and runAtDelete after the server accepts a
     * delete.
     */
    public Runnable runAtClick, runAtDelete, runAtOpenMenu;

    /**
     * Built in code, the view inflates and binds like the attribute constructors, with no
     * attributes set.
     */
    public PayMethodView(Context context) {
        super(context);
        init(context, null);
    }

    public PayMethodView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PayMethodView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with attachToRoot true adds the layout under this view and returns this view,
        // so binding it fills the annotated fields; every listener below depends on that binding.
        View view = inflater.inflate(R.layout.layout_pay_method_view, this, true);
        ButterKnife.bind(view);

        context.getTheme().obtainStyledAttributes(attrs, R.styleable.TrainingButton, 0, 0).recycle();

        buttonOptions.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenuOptions();
                if (runAtOpenMenu != null)
                    runAtOpenMenu.run();
            }
        });
        buttonClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideMenuOptions();
            }
        });

        containerInfo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (runAtClick != null)
                    runAtClick.run();
            }
        });


        buttonDelete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showConfirm();
            }
        });
    }

    private void showConfirm() {
        // Both answers close the options menu; only a yes goes on to delete.
        BienestappActivity.showConfirm(getContext(), getContext().getString(R.string.delete), getContext().getString(R.string.you_want_delete_this_pay_method), new YesNoDecisive() {
            @Override
            public void actionYes() {
                hideMenuOptions();
                deletePayMethod();
            }

            @Override
            public void actionNo() {
                hideMenuOptions();
            }
        });
    }

    private void deletePayMethod() {
        // The card is identified by its reference token together with the id of the user held by
        // the Bienestapp singleton.
        String cardToken = payMethod.getCardReference();
        String userId = Bienestapp.getInstance().getUser().getId();

        // The dialog opened here is closed in whichever of the two callbacks Volley calls, success
        // or error.
        AndroUI.getInstance().startProgressDialog(getContext());

        Paymentez.deleteCard(cardToken, userId, Services.getInstance().getRequestQueue(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // On success the raw response is only logged, not parsed, before runAtDelete runs.
                AndroUI.getInstance().stopProgressDialog();
                Log.d("Bienestapp", response);
                if (runAtDelete != null)
                    runAtDelete.run();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed call leaves the card in place and only shows a short toast; runAtDelete
                // is not called.
                AndroUI.getInstance().stopProgressDialog();
                Toast.makeText(getContext(), R.string.error_to_call_service, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The reveal starts from the middle of the right edge and grows to the larger side. For a 300
     * by 80 menu the centre is (300, 40) and the radius goes from 0 to 300. Before Lollipop the
     * menu simply becomes visible.
     */
    private void showMenuOptions() {

        // the view to reveal
        View myView = containerOptions;
        Animator anim;

        // get the final radius for the clipping circle
        float finalRadius = Math.max(myView.getWidth(), myView.getHeight());

        // create the animation (the initial radius is zero)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int x = myView.getMeasuredWidth();
            int y = myView.getMeasuredHeight() / 2;
            anim = ViewAnimationUtils.createCircularReveal(myView, x, y, 0f, finalRadius);

            // make the view visible and start the animation
            myView.setVisibility(View.VISIBLE);
            anim.start();
        } else {
            myView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Runs the reveal in reverse from the same centre, shrinking from the view's width to 0. The
     * menu is set INVISIBLE only when the animation ends, so it stays on screen while the circle
     * closes. Before Lollipop it is hidden at once.
     */
    private void hideMenuOptions() {
        // the view to hide
        final View myView = containerOptions;
        Animator anim;

        // get the initial radius for the clipping circle
        float initialRadius = myView.getWidth();

        // create the animation (the final radius is zero)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int x = myView.getMeasuredWidth();
            int y = myView.getMeasuredHeight() / 2;

            anim = ViewAnimationUtils.createCircularReveal(myView, x, y, initialRadius, 0);

            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    myView.setVisibility(View.INVISIBLE);
                }
            });

            // start the animation
            anim.start();
        } else {
            myView.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Stores the card and redraws; passing null keeps the texts already shown.
     */
    public void setPayMethod(PayMethod payMethod) {
        this.payMethod = payMethod;
        paint();
    }

    private void paint() {
        if (payMethod != null) {
            textNameCreditCard.setText(payMethod.getName());
            textDateExpiration.setText(payMethod.getExpirationDate());
            textNumberPayMethod.setText(payMethod.getNumberMask());
        }
    }
}
