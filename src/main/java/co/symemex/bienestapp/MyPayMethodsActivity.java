package co.symemex.bienestapp;

import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import co.symemex.bienestapp.fragments.MyPayMethodsFragment;
import co.symemex.bienestapp.interfaces.PayMethodResponsable;
import co.symemex.bienestapp.models.Bienestapp;
import co.symemex.bienestapp.models.Order;
import co.symemex.bienestapp.models.PackPrice;
import co.symemex.bienestapp.models.PayMethod;
import co.symemex.bienestapp.network.Services;
import co.symemex.bienestapp.paymentez.Paymentez;
import co.symemex.bienestapp.util.AndroUI;
import co.symemex.bienestapp.util.YesNoDecisive;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import icepick.Icepick;
import icepick.State;

import java.util.List;

import org.json.JSONArray;

/**
 * An activity that will hold and help the user decide the payment method to pay with.
 * The first fragment displayed is MyPayMethodsFragment.
 */
public class MyPayMethodsActivity extends BienestappActivity {

    /**
     * Order object received in the intent extras.
     */
    @State
    Order order = null;

    /**
     * Pricing plan selected by the user, received in the intent extras.
     */
    @State
    PackPrice packSelected = null;

    int packSelectedQty;

    String bagTypePay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_pay_methods);
        ButterKnife.bind(this);
        Icepick.restoreInstanceState(this, savedInstanceState);

        // Intent extras win over the restored state. A recreated activity keeps its intent, so
        // order and packSelected are read from the extras again.
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            order = (Order) bundle.getSerializable("order");
            packSelected = (PackPrice) bundle.getSerializable("pack_selected");
            packSelectedQty = bundle.getInt("pack_selected_qty");
            bagTypePay = bundle.getString("bag_type_pay");
        }

    }



    /**
     * Replaces whatever is in containerActivity. A null fragment is ignored.
     */
    public void commitFragment(Fragment fragment) {
        if(fragment != null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.containerActivity, fragment)
                    .commit();
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();

        // The first fragment we will see is list of CC
        commitFragment(MyPayMethodsFragment.newInstance());
    }

    public Order getOrder() {
        return order;
    }

    public PackPrice getPackSelected() {
        return packSelected;
    }

    public int getPackSelectedQty() {
        return packSelectedQty;
    }

    public String getBagTypePay() {
        return bagTypePay;
    }

    /**
     * Icepick will automatically save and restore all our refernces when activity is stopped or destroyed.
     * @param outState
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Icepick.saveInstanceState(this, outState);
    }

    /**
     * Will load the CC from paymentz, the last CC will be taken.
     * If there are no CC yet, we catch this and notify the listener.
     * @param activity The activity where this process is running. Needed to diplai the progress dialog.
     * @param listener The listener the we want to get the result.
     */
    public static void selectLastCC(final BienestappActivity activity, final PayMethodResponsable listener) {


        // Without a cached user, nothing is requested and only a snackbar is shown.
        if (Bienestapp.getInstance().getUser() != null) {
            AndroUI.getInstance().startProgressDialog(activity);
            Paymentez.getListCard(Bienestapp.getInstance().getUser().getId(), Services.getInstance().getRequestQueue(), new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {
                            AndroUI.getInstance().stopProgressDialog();
                            Log.d("Bienestapp", response.toString());


                            List<PayMethod> payMethods = PayMethod.getListFromJSON(response);

                            // onPayMethodsEmpty fires when Paymentez returns no cards. Otherwise
                            // the last card in the returned list is passed to onPayMethodLast.
                            if(payMethods.isEmpty()) {
                                if (listener != null) {
                                    listener.onPayMethodsEmpty();
                                }
                            }
                            else {
                                PayMethod payMethod = payMethods.get(payMethods.size() -1);

                                if (listener != null) {
                                    listener.onPayMethodLast(payMethod);
                                }
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.d("Bienestapp", activity.getGeneralConectionError(error));
                            AndroUI.getInstance().stopProgressDialog();
                            // Choosing Yes repeats the whole lookup, including a new progress
                            // dialog. Choosing No leaves things as they are and calls the listener
                            // with nothing.
                            showConfirm(activity, activity.getString(R.string.error), activity.getString(R.string.error_to_get_pay_methods), new YesNoDecisive() {
                                @Override
                                public void actionYes() {
                                    selectLastCC(activity, listener);
                                }

                                @Override
                                public void actionNo() {

                                }
                            });
                        }
                    });
        } else
            activity.showSnackbar(activity.getString(R.string.please_check_your_internet_conection));
    }


}
