/*
 * Shows the user's order history. Creating the view fetches orders from the server, fills the
 * list, and then shows either the list or an empty message. The progress dialog runs for the
 * duration of the request.
 */
package co.symemex.bienestapp.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.symemex.bienestapp.R;
import co.symemex.bienestapp.adapters.HistorialAdapter;
import co.symemex.bienestapp.models.Order;
import co.symemex.bienestapp.network.Services;
import co.symemex.bienestapp.util.AndroUI;
import co.symemex.bienestapp.util.TextViewPlus;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.List;

import org.json.JSONObject;

public class MyHistorialFragment extends MainFragment {

    @BindView(R.id.recyclerHistorial)
    RecyclerView recyclerHistorial;

    @BindView(R.id.textViewMessageEmpty)
    TextViewPlus textViewMessageEmpty;

    RecyclerView.Adapter adapter;
    RecyclerView.LayoutManager layoutManager;

    /**
     * Empty arguments. The retained instance survives recreation of the host activity.
     */
    public static MyHistorialFragment newInstance() {
        MyHistorialFragment fragment = new MyHistorialFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        fragment.setRetainInstance(true);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_my_historial, container, false);
        ButterKnife.bind(this, rootView);
        initToolbarBehaviour(rootView, getString(R.string.my_historial));
        // Must exist before getHistorial, because fillOrders applies it from the reply callback.
        layoutManager = new LinearLayoutManager(getContext());
        getHistorial();
        return rootView;
    }

    /**
     * The dialog closes before the list is built. On error the snackbar is shown through the main
     * activity while attached, and the views stay as inflated.
     */
    private void getHistorial() {
        AndroUI.getInstance().startProgressDialog(getMainActivity());
        Services.getInstance().getMyHistorial(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                AndroUI.getInstance().stopProgressDialog();
                // Orders are read from the reply's "order" array.
                List<Order> orders = Order.getListFromJSON(response.optJSONArray("order"));
                fillOrders(orders);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AndroUI.getInstance().stopProgressDialog();
                if (isAdded()) getMainActivity().showGeneralConectionErrorSnackbar(error);
            }
        });
    }

    /**
     * The adapter is set before the visibility check, so an empty list still gets an adapter but
     * is hidden.
     */
    private void fillOrders(List<Order> orders) {
        recyclerHistorial.setHasFixedSize(true);
        recyclerHistorial.setLayoutManager(layoutManager);
        adapter = new HistorialAdapter(orders);
        recyclerHistorial.setAdapter(adapter);
        validateIdLstIsEmpty(orders);
    }

    /**
     * Exactly one of the list and the message is visible afterwards. A null list counts as empty.
     */
    public void validateIdLstIsEmpty(List<Order> orders) {
        if(orders != null && !orders.isEmpty()) {
            recyclerHistorial.setVisibility(RecyclerView.VISIBLE);
            textViewMessageEmpty.setVisibility(TextViewPlus.GONE);
        } else {
            recyclerHistorial.setVisibility(RecyclerView.GONE);
            textViewMessageEmpty.setVisibility(TextViewPlus.VISIBLE);
        }
    }

}
