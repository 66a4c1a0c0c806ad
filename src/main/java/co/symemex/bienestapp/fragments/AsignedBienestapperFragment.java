/*
 * Shows who was assigned to a booked order. The fragment receives only an order id, fetches the
 * order from the server each time its view is created, and then fills the name, photo, place, date
 * and time. A progress dialog is shown while the request runs, and on failure a confirm dialog
 * lets the user repeat the fetch. The contact label opens the assigned person's phone number, and
 * the done button returns to the main activity's item 0. paint fills anything only after the
 * response has set order and while the fragment is still attached.
 */
package co.symemex.bienestapp.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.symemex.bienestapp.BienestappActivity;
import co.symemex.bienestapp.R;
import co.symemex.bienestapp.models.Bienestapp;
import co.symemex.bienestapp.models.Order;
import co.symemex.bienestapp.network.Services;
import co.symemex.bienestapp.util.AndroUI;
import co.symemex.bienestapp.util.ButtonPlus;
import co.symemex.bienestapp.util.TextViewPlus;
import co.symemex.bienestapp.util.YesNoDecisive;
import co.symemex.bienestapp.views.IconTextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import org.json.JSONObject;

public class AsignedBienestapperFragment extends MainFragment {

    @BindView(R.id.textLabelContact)
    TextViewPlus textLabelContact;
    @BindView(R.id.iconTextAddress)
    IconTextView iconTextPlace;
    @BindView(R.id.iconTextDate)
    IconTextView iconTextDate;
    @BindView(R.id.iconTextTime)
    IconTextView iconTextTime;
    @BindView(R.id.buttonDone)
    ButtonPlus buttonDone;
    @BindView(R.id.photoBienestapper)
    CircleImageView photoBienestapper;
    @BindView(R.id.textNameBienestapper)
    TextViewPlus textNameBienestapper;
    @BindView(R.id.textUserYourBienestapper)
    TextViewPlus textUserYourBienestapper;

    private Order order;
    private String idOrder;

    /**
     * Stores the id with putSerializable, and onCreate reads it back with getString, which returns
     * the stored String.
     */
    public static AsignedBienestapperFragment newInstance(String idOrder) {
        AsignedBienestapperFragment fragment = new AsignedBienestapperFragment();
        Bundle args = new Bundle();
        args.putSerializable("order_id", idOrder);
        fragment.setArguments(args);
        fragment.setRetainInstance(true);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the id stays null and is passed unchanged to the service call in
        // getOrder.
        idOrder = getArguments() != null ? getArguments().getString("order_id") : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        ViewGroup viewMain = (ViewGroup) inflater.inflate(R.layout.fragment_asigned_bienestapper, container,false);
        ButterKnife.bind(this, viewMain);

        initToolbarBehaviour(viewMain, getString(R.string.bienestapper_asigned));


        textLabelContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCallToBienestapper();
            }
        });

        buttonDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getMainActivity().selectItem(0);
            }
        });

        configureSizeIcons();

        // The views stay empty until the response arrives and paint fills them.
        getOrder();

        return viewMain;
    }

    /**
     * Shows a progress dialog and asks the service for the order. On success it builds an Order
     * from the response's order object and paints it. On error it closes the dialog and, if the
     * fragment is still attached, offers a retry that calls this method again; declining does
     * nothing.
     */
    private void getOrder(){
        AndroUI.getInstance().startProgressDialog(getContext());
        Services.getInstance().getOrder(idOrder, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("Bienestapper", response.toString());
                AndroUI.getInstance().stopProgressDialog();

                // optJSONObject gives null when the response has no order key, and the Order
                // constructor then receives that null.
                order = new Order(response.optJSONObject("order"));
                paint();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AndroUI.getInstance().stopProgressDialog();
                // Once the user has left the screen there is nobody to ask.
                if (!isAdded()) return;
                BienestappActivity.showConfirm(getContext(), getString(R.string.error_conection), getString(R.string.there_was_and_error_to_get_info), new YesNoDecisive() {
                    @Override
                    public void actionYes() {
                        getOrder();
                    }

                    @Override
                    public void actionNo() {

                    }
                });
            }
        });
    }

    private void configureSizeIcons() {
        // Date and place icons get the big size in pixels, and the time icon gets 90% of it. For
        // example, 55 px gives 49.5, which the int cast truncates to 49.
        int sizeIconsPx = (int) getResources().getDimension(R.dimen.size_icon_forms_big);

        iconTextDate.getImageIcon().getLayoutParams().width = sizeIconsPx;
        iconTextDate.getImageIcon().getLayoutParams().height = sizeIconsPx;

        iconTextPlace.getImageIcon().getLayoutParams().width = sizeIconsPx;
        iconTextPlace.getImageIcon().getLayoutParams().height = sizeIconsPx;

        iconTextTime.getImageIcon().getLayoutParams().width = iconTextTime.getImageIcon().getLayoutParams().height = (int)(sizeIconsPx * .9f);
        iconTextTime.getImageIcon().getLayoutParams().height = (int)(sizeIconsPx * .9f);
    }

    private void showCallToBienestapper(){
        // An empty number is passed when the order has not loaded or has no assigned person, so
        // showPhoneNumber is called in every case.
        String numberPhone = "";
        if (order!=null) {
            if (order.getBienestapper() != null) {
                numberPhone = order.getBienestapper().getPhone();
            }
        }
        getBienestappActivity().showPhoneNumber(numberPhone, getString(R.string.call_to_bienestapper));
    }

    private void paint(){
        if(order!=null && isAdded()) {
            // Reads the user from the Bienestapp singleton, so a user must be set there. The
            // greeting is the user's name followed by the localized suffix.
            textUserYourBienestapper.setText(Bienestapp.getInstance().getUser().getName() + getString(R.string.your_bienestapper_is));
            if(order.getBienestapper() != null){
                textNameBienestapper.setText(order.getBienestapper().getFullName());

                // The photo is loaded from getUrlPhoto only when getPhoto is non-null; otherwise
                // the layout's image stays.
                if(order.getBienestapper().getPhoto() != null){
                    ImageLoader.getInstance().displayImage(order.getBienestapper().getUrlPhoto(), photoBienestapper);
                }
            }

            String accurate = (order.getLocation().getAccurate() == null || order.getLocation().getAccurate().isEmpty()) ? "" : "\n" + order.getLocation().getAccurate();
            iconTextPlace.setText(order.getLocation().getAddress() + accurate);
            iconTextDate.setText(order.getDateFormattedFull());
            iconTextTime.setText(order.getTimeFormatted());

        }
    }
}
