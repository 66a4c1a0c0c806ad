/*
 * Lists addresses fetched from the server and switches between an empty-state container and a list
 * container depending on whether any came back. Both add buttons open the screen for choosing
 * where to train. The virtual button creates a location on the server and then goes straight to
 * the screen for choosing when. The host activity decides which toolbar is drawn and whether an
 * order travels to the next screen. In the main activity no order is passed. In the addresses
 * activity the host's order is passed, and for the virtual case it also receives the created
 * address.
 */
package co.symemex.bienestapp.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.symemex.bienestapp.MainActivity;
import co.symemex.bienestapp.MyAddressesActivity;
import co.symemex.bienestapp.R;
import co.symemex.bienestapp.WhenWillTrainingActivity;
import co.symemex.bienestapp.WhereWillTrainingActivity;
import co.symemex.bienestapp.adapters.AddressAdapter;
import co.symemex.bienestapp.models.Address;
import co.symemex.bienestapp.network.Services;
import co.symemex.bienestapp.util.AndroUI;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.FacebookSdk;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.wooplr.spotlight.SpotlightConfig;
import com.wooplr.spotlight.SpotlightView;
import com.wooplr.spotlight.prefs.PreferencesManager;

import icepick.State;

import java.util.List;

import org.json.JSONObject;

public class MyAddressesFragment extends MainFragment {

    @BindView(R.id.recyclerAddress)
    RecyclerView recyclerAddress;

    @BindView(R.id.containerEmptyAddress)
    LinearLayout containerEmpty;

    @BindView(R.id.containerListAddress)
    RelativeLayout containerList;

    @BindView(R.id.buttonAddAddressE)
    FloatingActionButton buttonAddEmpty;

    @BindView(R.id.buttonAddAddressL)
    FloatingActionButton buttonAddList;

    @BindView(R.id.buttonAddAddressV)
    FloatingActionButton buttonAddVirtual;


    /**
     * The adapter is replaced with a new one on each fill. The layout manager is created in
     * onCreateView and must exist before fillAddress runs in the load callback.
     */
    RecyclerView.Adapter adapter;
    RecyclerView.LayoutManager layoutManager;

    /**
     * Set from the server's reply to the virtual button. The companion injector saves and restores
     * it through the instance-state bundle.
     */
    @State Address address = null;


    /**
     * Passes an empty argument bundle. Retaining the instance keeps this fragment object, and so
     * its fields, when the host activity is recreated.
     */
    public static MyAddressesFragment newInstance(){
        MyAddressesFragment fragment = new MyAddressesFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        fragment.setRetainInstance(true);
        return  fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup)inflater.inflate(R.layout.fragment_my_addresses, container, false);
        // Binding must come first: the buttons and containers used below are null until then.
        ButterKnife.bind(this, rootView);
        // If the host is neither activity, no toolbar is set up at all.
        if (isInMainActivity()) {
            initToolbarBehaviour(rootView, getString(R.string.my_addresses));
        } else if (isInMyAddressActivity()) {
            initToolbarBack(rootView, getString(R.string.where_you_going_train));
            getBienestappActivity().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Created before getLocations so that fillAddress, which runs later in the asynchronous
        // reply, finds it ready.
        layoutManager = new LinearLayoutManager(getContext());

        final View.OnClickListener goToWhereListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToWhereWillTraining();
            }
        };

        final View.OnClickListener virtualListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("BienestOrder", "Go to virtual");
                // Sends fixed arguments for the virtual location. Both callbacks close the shared
                // progress dialog before doing anything else.
                Services.getInstance().createLocation("Virtual", "Virtual", "", 4.711, -74.0721, "VTL", new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        AndroUI.getInstance().stopProgressDialog();
                        Log.d("Bienestapp", response.toString());
                        // The reply's "location" object becomes the address. It is kept in the
                        // saved field as well as passed to the next screen.
                        address = new Address(response.optJSONObject("location"));
                        // Once the user has left the screen, the next one is not opened for them.
                        if (isAdded()) goToWhenWillTraining(address);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        AndroUI.getInstance().stopProgressDialog();
                        Log.d("Error", error.toString());
                        // The snackbar needs the host activity, so it is only shown while the
                        // fragment is still attached.
                        if (isAdded()) getBienestappActivity().showGeneralConectionErrorSnackbar(error);
                    }
                });
            }
        };

        // The empty-state and list add buttons share one listener, so they behave the same.
        buttonAddEmpty.setOnClickListener(goToWhereListener);
        buttonAddList.setOnClickListener(goToWhereListener);
        buttonAddVirtual.setOnClickListener(virtualListener);

        // A fresh fetch starts each time the view is created, including after the retained
        // fragment is recreated.
        getLocations();

        return rootView;
    }

    /**
     * Only the addresses activity carries an order, so only there is the order extra added. From
     * the main activity the next screen starts without one.
     */
    public void goToWhereWillTraining() {
        Intent intent = new Intent(getBienestappActivity(), WhereWillTrainingActivity.class);
        if (isInMyAddressActivity()) {
            Log.d("BienestOrder", "" + ((MyAddressesActivity) getActivity()).getOrder());
            intent.putExtra("order", ((MyAddressesActivity) getActivity()).getOrder());
        }
        getBienestappActivity().startActivity(intent);
    }

    /**
     * Writes the chosen address into the host's order before putting that order into the intent,
     * so the next screen receives the order with its location set.
     */
    public void goToWhenWillTraining(Address address) {
        Intent intent = new Intent(getBienestappActivity(), WhenWillTrainingActivity.class);
        if (isInMyAddressActivity()) {
            ((MyAddressesActivity) getActivity()).getOrder().setLocation(address);
            intent.putExtra("order", ((MyAddressesActivity) getActivity()).getOrder());
        }
        getBienestappActivity().startActivity(intent);
    }

    /**
     * This method and showList always leave exactly one of the two containers visible.
     */
    public void showEmpty() {
        containerEmpty.setVisibility(LinearLayout.VISIBLE);
        containerList.setVisibility(RelativeLayout.GONE);
    }

    public void showList() {
        containerList.setVisibility(RelativeLayout.VISIBLE);
        containerEmpty.setVisibility(LinearLayout.GONE);
    }

    /**
     * Sets the layout manager and a new adapter on each call. The fragment is handed to the
     * adapter together with the list.
     */
    private void fillAddress(List<Address> listAddres) {
        recyclerAddress.setLayoutManager(layoutManager);
        adapter = new AddressAdapter(listAddres, this);
        recyclerAddress.setAdapter(adapter);
    }

    /**
     * Shows a progress dialog while loading. On error the dialog is closed and the connection
     * error is shown, while both containers keep the visibility the layout gives them.
     */
    private void getLocations() {
        // The dialog is tied to the host activity and is closed in whichever callback fires.
        AndroUI.getInstance().startProgressDialog(this.getActivity());
        Services.getInstance().getLocalizations(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                AndroUI.getInstance().stopProgressDialog();
                // Once the user has left the screen there is nothing to show it on.
                if (!isAdded()) return;
                // Addresses are read from the reply's "location" array. An empty result leads to
                // the empty state and possibly the tutorial. Otherwise the list is shown and
                // filled.
                List<Address> addresses = Address.getListFromJSONArray(response.optJSONArray("location"));
                if (addresses.isEmpty()) {
                    showEmpty();
                    ifShowTutorial();
                } else {
                    showList();
                    fillAddress(addresses);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AndroUI.getInstance().stopProgressDialog();
                Log.d("Bienestapp", error.toString());
                if (isAdded()) getBienestappActivity().showGeneralConectionErrorSnackbar(error);
            }
        });
    }

    /**
     * Returns false when detached, because a null activity is never an instance of a class.
     */
    public boolean isInMainActivity() {
        return getActivity() instanceof MainActivity;
    }

    public boolean isInMyAddressActivity() {
        return getActivity() instanceof MyAddressesActivity;
    }

    private void ifShowTutorial() {
        // Uses the "Tutorial" preferences file. While "culminatedTutorial" is missing or false,
        // the tutorial runs each time an empty list is loaded. Nothing in this class sets that
        // flag.
        SharedPreferences preferences = FacebookSdk.getApplicationContext().getSharedPreferences("Tutorial", Context.MODE_PRIVATE);
        if (!preferences.getBoolean("culminatedTutorial",false)) {
            loadTutorialTime();
        }
    }

    private void loadTutorialTime() {
        // Clears the spotlight library's stored usage records so the spotlight keyed "tutorial"
        // below is not skipped as already shown.
        new PreferencesManager(getActivity()).resetAll();
        SpotlightConfig config = new SpotlightConfig();
        config.setPadding(0);
        config.setHeadingTvSize(20);
        config.setSubHeadingTvSize(15);
        config.setPerformClick(true);
        config.setHeadingTvText(getResources().getString(R.string.myAddressesTitleScreen));
        config.setSubHeadingTvText(getResources().getString(R.string.myAddressesTextScreen));
        config.setIntroAnimationDuration(400);
        config.setLineAnimationDuration(400);
        config.setIntroAnimationDuration(400);
        config.setRevealAnimationEnabled(false);
        config.setFadingTextDuration(400);
        config.setMaskColor(getResources().getColor(R.color.codeColorBackgroundTutorial));
        config.setLineAndArcColor(getResources().getColor(R.color.codeColorLineTutorial));
        config.setHeadingTvColor(getResources().getColor(R.color.codeColorTitleTutorial));
        config.setSubHeadingTvColor(getResources().getColor(R.color.codeColorTextTutorial));
        // Points at the empty-state add button. That button is the visible one here, because this
        // only runs after showEmpty.
        new SpotlightView.Builder(getActivity())
                .target(buttonAddEmpty)
                .dismissOnTouch(true)
                .dismissOnBackPress(true)
                .enableDismissAfterShown(true)
                .usageId("tutorial")
                .setConfiguration(config)
                .show();
    }

}
