/*
 * Lists the signed-in user's saved cards and leads either to adding a card or to confirming with
 * one. onCreateView binds the views, picks a toolbar by host activity, gives both add buttons one
 * listener and then calls getPayMethods. getPayMethods fetches the cards through
 * Paymentez.getListCard and shows either the empty container or the list that fillPayMethods
 * fills. The layout manager is created before that fetch, so the callback can attach it. When the
 * host is MyPayMethodsActivity, its order and pack values are copied into the intents for
 * AddCreditCardActivity and CheckAllOkActivity; from any other host those screens open without
 * them.
 */
package co.symemex.bienestapp.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.symemex.bienestapp.AddCreditCardActivity;
import co.symemex.bienestapp.CheckAllOkActivity;
import co.symemex.bienestapp.MainActivity;
import co.symemex.bienestapp.MyPayMethodsActivity;
import co.symemex.bienestapp.R;
import co.symemex.bienestapp.adapters.PayMethodAdapter;
import co.symemex.bienestapp.models.Bienestapp;
import co.symemex.bienestapp.models.PayMethod;
import co.symemex.bienestapp.network.Services;
import co.symemex.bienestapp.paymentez.Paymentez;
import co.symemex.bienestapp.util.AndroUI;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.List;

import org.json.JSONArray;

public class MyPayMethodsFragment extends MainFragment{
    /**
     * After a fetch exactly one of containerList and containerEmpty is visible, since
     * showListPayMethods and showEmptyListPayMethods each set one to VISIBLE and the other to
     * GONE.
     */
    @BindView(R.id.containerListPayMethods)
    RelativeLayout containerList;

    @BindView(R.id.containerEmptyListPayMethod)
    LinearLayout containerEmpty;


    /**
     * Gets its layout manager and adapter only in fillPayMethods, so it stays empty until a
     * non-empty card list arrives.
     */
    @BindView(R.id.recyclerAddress)
    RecyclerView recyclerAddress;

    /**
     * Replaced by a new PayMethodAdapter on every fill; the adapter is also handed this fragment.
     */
    RecyclerView.Adapter adapter;


    /**
     * Created in onCreateView and reused by each fillPayMethods call on the same RecyclerView.
     */
    RecyclerView.LayoutManager layoutManager;

    @BindView(R.id.buttonAddPayMethod)
    FloatingActionButton buttonAddPayMethod;

    @BindView(R.id.buttonAddPayMethodList)
    FloatingActionButton buttonAddPayMethodList;



    /**
     * Arguments are set to an empty Bundle; nothing is read back from them.
     */
    public static MyPayMethodsFragment newInstance() {
        MyPayMethodsFragment fragment = new MyPayMethodsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_my_pay_methods, container, false);
        ButterKnife.bind(this, rootView);
        // Under MainActivity the regular toolbar is used; under any other host the back toolbar
        // with an up button is used.
        if (isInMainActivity()) {
            initToolbarBehaviour(rootView, getString(R.string.my_pay_method));
        } else {
            //Cambio el toolbar para back
            initToolbarBack(rootView, getString(R.string.my_pay_method));
            //Backbutton al toolbar
            getBienestappActivity().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // use a linear layout manager
        layoutManager = new LinearLayoutManager(getContext());
        // One listener serves both buttons, so the empty state and the list state open the same
        // card form.
        View.OnClickListener goToAddPaymentMethodClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToAddPaymentMethod();
            }
        };
        buttonAddPayMethod.setOnClickListener(goToAddPaymentMethodClick);

        buttonAddPayMethodList.setOnClickListener(goToAddPaymentMethodClick);

        // Called last so that the bound views and layoutManager exist before any response arrives.
        getPayMethods();
        return  rootView;
    }


    /**
     * Reached only from the fetch callback with a non-empty list, right after showListPayMethods
     * made the list container visible.
     */
    private void fillPayMethods(List<PayMethod> listPayMethod) {
        // use this setting to improve performance if you know that changes
        // in content do not change the layout size of the RecyclerView
        recyclerAddress.setHasFixedSize(true);

        // use a linear layout manager
        recyclerAddress.setLayoutManager(layoutManager);

        // specify an adapter
        adapter = new PayMethodAdapter(listPayMethod,this);
        recyclerAddress.setAdapter(adapter);
    }

    /**
     * With no stored user no request is sent and the connection snackbar is shown instead. The
     * progress dialog opened here is closed in both the success and the error callback.
     */
    private void getPayMethods() {
        if (Bienestapp.getInstance().getUser() != null) {
            AndroUI.getInstance().startProgressDialog(getBienestappActivity());
            Paymentez.getListCard(Bienestapp.getInstance().getUser().getId(), Services.getInstance().getRequestQueue(), new Response.Listener<JSONArray>() {
                @Override
                public void onResponse(JSONArray response) {
                    AndroUI.getInstance().stopProgressDialog();
                    Log.d("Bienestapp", response.length() + " cards");
                    // An empty array gives an empty list; for example, zero cards leaves only the
                    // empty container and its add button on screen.
                    List<PayMethod> listPayMethod = PayMethod.getListFromJSON(response);
                    if (listPayMethod.isEmpty()) {
                        showEmptyListPayMethods();
                    } else {
                        showListPayMethods();
                        fillPayMethods(listPayMethod);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    AndroUI.getInstance().stopProgressDialog();
                    // The snackbar needs the host, so it is shown only while the fragment is still
                    // added; the dialog is stopped either way.
                    if (isAdded()) getBienestappActivity().showGeneralConectionErrorSnackbar(error);
                }
            });
        } else {
            //Error
            getBienestappActivity().showSnackbar(getString(R.string.please_check_your_internet_conection));
        }
    }

    private void showListPayMethods() {
        containerEmpty.setVisibility(View.GONE);
        containerList.setVisibility(View.VISIBLE);
    }

    public void showEmptyListPayMethods() {
        containerEmpty.setVisibility(View.VISIBLE);
        containerList.setVisibility(View.GONE);
    }

    /**
     * The order and pack extras (with quantity and pay type) are forwarded only when hosted by
     * MyPayMethodsActivity. From MainActivity the card screen opens with no extras.
     */
    private void goToAddPaymentMethod() {
        Intent intent = new Intent(getBienestappActivity(), AddCreditCardActivity.class);
        if(isInMyPayMethodsActivity()){
            MyPayMethodsActivity myPayMethodsActivity = (MyPayMethodsActivity)getActivity();
            intent.putExtra("order", myPayMethodsActivity.getOrder());
            intent.putExtra("pack_selected", myPayMethodsActivity.getPackSelected());
            intent.putExtra("pack_selected_qty", myPayMethodsActivity.getPackSelectedQty());
            intent.putExtra("bag_type_pay", myPayMethodsActivity.getBagTypePay());

        }
        startActivity(intent);
    }

    /**
     * getActivity is null once detached, and instanceof on null is false, so this then returns
     * false.
     */
    public boolean isInMainActivity() {
        if (getActivity() instanceof MainActivity) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isInMyPayMethodsActivity() {
        if (getActivity() instanceof MyPayMethodsActivity) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Public entry that takes the chosen card. The pay_method extra, like the order and pack
     * extras, is added only under MyPayMethodsActivity, so from another host CheckAllOkActivity
     * opens without the card.
     */
    public void goToConfirmAllOk(PayMethod payMethod){
        Intent intent = new Intent(getBienestappActivity(), CheckAllOkActivity.class);
        if(isInMyPayMethodsActivity()){
            MyPayMethodsActivity myPayMethodsActivity = (MyPayMethodsActivity)getActivity();
            intent.putExtra("order", myPayMethodsActivity.getOrder());
            intent.putExtra("pay_method", payMethod);
            intent.putExtra("pack_selected", myPayMethodsActivity.getPackSelected());
            intent.putExtra("pack_selected_qty", myPayMethodsActivity.getPackSelectedQty());
            intent.putExtra("bag_type_pay", myPayMethodsActivity.getBagTypePay());

        }
        startActivity(intent);
    }

}
