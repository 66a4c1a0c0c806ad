/*
 * Lets the user rate the bienestapper of a finished order with stars and a comment. newInstance
 * stores the order id, and onCreate reads it. onCreateView sets up the rating bar and the save
 * button; getOrder then builds an Order from the response's order object and paints the
 * bienestapper's photo and name. Saving runs validateForm and then qualifyOrder, which needs that
 * loaded order and posts its id, the whole-star rating and the comment. Success selects item 0 in
 * the host and shows a toast, and a failed load offers a retry dialog.
 */
package co.symemex.bienestapp.fragments;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.symemex.bienestapp.BienestappActivity;
import co.symemex.bienestapp.R;
import co.symemex.bienestapp.models.Order;
import co.symemex.bienestapp.network.Services;
import co.symemex.bienestapp.util.AndroUI;
import co.symemex.bienestapp.util.ButtonPlus;
import co.symemex.bienestapp.util.EditTextPlus;
import co.symemex.bienestapp.util.TextViewPlus;
import co.symemex.bienestapp.util.YesNoDecisive;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import org.json.JSONObject;

public class TrainingFinishFragment extends MainFragment{

    /**
     * Null until getOrder succeeds; while it is null, paint draws nothing and qualifyOrder only
     * shows a snackbar.
     */
    private Order order;

    @BindView(R.id.photoBienestapper)
    CircleImageView photoBienestapper;

    @BindView(R.id.ratingBarQualify)
    RatingBar ratingBar;

    @BindView(R.id.buttonSave)
    ButtonPlus buttonSave;

    @BindView(R.id.editComment)
    EditTextPlus editComment;

    @BindView(R.id.textNameBienestapper)
    TextViewPlus textNameBienestapper;

    /**
     * Order id from the arguments, or null when there were none; getOrder passes it on unchanged.
     */
    private String idOrder;


    //parameters
    private static final String ARG_ORDER_ID = "order_id";

    public TrainingFinishFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment TrainingFinishFragment.
     */
    public static TrainingFinishFragment newInstance(String order_id) {
        TrainingFinishFragment fragment = new TrainingFinishFragment();
        Bundle args = new Bundle();
        // Stored with putSerializable but read with getString; this works because the value under
        // the same key is a String.
        args.putSerializable(ARG_ORDER_ID, order_id);
        fragment.setArguments(args);
        // The retained instance keeps order and idOrder when the host is recreated.
        fragment.setRetainInstance(true);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        idOrder = getArguments() != null ? getArguments().getString(ARG_ORDER_ID) : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_training_finish, container, false);
        ButterKnife.bind(this, rootView);
        initToolbarBehaviour(rootView, "");
        // A step of 1 keeps ratings whole, so the int cast in qualifyOrder loses nothing. Starting
        // at 0 makes validateForm reject an untouched bar.
        ratingBar.setStepSize(1);
        ratingBar.setRating(0);
        // Now Stars
        LayerDrawable stars = (LayerDrawable) ratingBar.getProgressDrawable();
        stars.getDrawable(0).setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        stars.getDrawable(1).setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        stars.getDrawable(2).setColorFilter(ContextCompat.getColor(getContext(), R.color.orange_button), PorterDuff.Mode.SRC_ATOP);
        buttonSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onQualifyOrder();
            }
        });
        // The fetch starts only after the views are bound, because its callback paints into them.
        getOrder();
        return rootView;
    }

    /**
     * Draws from the loaded order and runs once for each successful fetch.
     */
    private void paint() {
        if (order != null) {
            // With no bienestapper or photo the image view keeps its default, and with no
            // bienestapper the name keeps the layout's text.
            if (order.getBienestapper() != null && order.getBienestapper().getPhoto() != null){
                ImageLoader.getInstance().displayImage(order.getBienestapper().getUrlPhoto(), photoBienestapper);
            }
            if (order.getBienestapper() != null) textNameBienestapper.setText(order.getBienestapper().getName());

        }
    }

    private void getOrder() {
        //Cargo la orden
        if (isAdded()) {
            // The progress dialog needs a context, so it starts only while the fragment is added.
            AndroUI.getInstance().startProgressDialog(getContext());
        }

        Services.getInstance().getOrder(idOrder, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("Bienestapper", response.toString());

                if (isAdded()) {
                    AndroUI.getInstance().stopProgressDialog();
                }

                // Each response replaces any earlier order, so a retry repaints from fresh data.
                order = new Order(response.optJSONObject("order"));

                paint();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Stopped before the isAdded check, so the dialog is closed after a failed request
                // even when the screen is gone.
                AndroUI.getInstance().stopProgressDialog();
                // Once the user has left the screen there is nobody to ask.
                if (!isAdded()) return;

                // Yes calls getOrder again, which can fail and open this dialog once more; No
                // leaves order null, so a later save shows the connection snackbar.
                BienestappActivity.showConfirm(getContext(), getString(R.string.error_conection), getString(R.string.there_was_and_error_to_get_info), new YesNoDecisive() {
                    @Override
                    public void actionYes() {
                        getOrder();
                    }
                    @Override
                    public void actionNo() {}
                });
            }
        });
    }

    public void onQualifyOrder() {
        if(validateForm()){
            qualifyOrder();
        }

    }

    /**
     * The rating is checked first, so with neither a rating nor a comment only the rating message
     * appears. A comment of only spaces is rejected, while the text sent later is the untrimmed
     * one.
     */
    private boolean validateForm() {
        //Reviso si le colocó rate
        if (ratingBar.getRating() <= 0){
            //No le ha colocado calificación
            getBienestappActivity().showSnackbar(getString(R.string.give_a_qualify_to_bienestapper));
            return false;
        }
        //Revisando comentario
        if (editComment.getText().toString().trim().isEmpty()) {
            getBienestappActivity().showSnackbar(getString(R.string.you_cannot_send_empty_comment));
            return false;
        }
        return true;
    }

    /**
     * Runs only after validateForm passes; if the order has not loaded yet, it shows the
     * connection snackbar instead of sending.
     */
    private void qualifyOrder() {
        //Super loading
        if (order != null) {

            AndroUI.getInstance().startProgressDialog(getContext());

            // The rating is cast to int; with a step of 1, a bar at 4.0 sends 4.
            Services.getInstance().qualifyOrder(order.getId(), (int)ratingBar.getRating(), editComment.getText().toString(), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    AndroUI.getInstance().stopProgressDialog();
                    Log.d("Bienestapp", response.toString());
                    // On success the host's item 0 is selected before the toast is shown, unless
                    // the user has left the screen meanwhile.
                    if (!isAdded()) return;
                    getMainActivity().selectItem(0);
                    getBienestappActivity().showToast(getString(R.string.you_have_qualified_your_bienestapper));

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    AndroUI.getInstance().stopProgressDialog();
                    if (isAdded()) getBienestappActivity().showGeneralConectionErrorSnackbar(error);
                }
            });
        } else {
            //Error
            getBienestappActivity().showSnackbar(getString(R.string.please_check_your_internet_conection));
        }
    }


}
