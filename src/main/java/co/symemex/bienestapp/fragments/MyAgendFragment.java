/*
 * Shows the user's agenda. Creating the view fetches orders and a bag count from the server. The
 * list is built with an extra footer row for the bag when the count is positive, and an empty
 * message is toggled. The add button asks the main activity to select its first item.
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
import co.symemex.bienestapp.adapters.AgendAdapter;
import co.symemex.bienestapp.models.Order;
import co.symemex.bienestapp.network.Services;
import co.symemex.bienestapp.util.AndroUI;
import co.symemex.bienestapp.util.TextViewPlus;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.List;

import org.json.JSONObject;

public class MyAgendFragment extends MainFragment {



    @BindView(R.id.recyclerHistorial)
    RecyclerView recyclerMyAgend;

    @BindView(R.id.textViewMessageEmpty)
    TextViewPlus textViewEmptyMessage;

    @BindView(R.id.buttonAddAgend)
    FloatingActionButton buttonAddAgend;

    /**
     * Holds the "bag" value from the last reply, 0 until one arrives or when the reply has no such
     * key.
     */
    int trainingsBag = 0;

    RecyclerView.Adapter adapter;
    RecyclerView.LayoutManager layoutManager;

    /**
     * Empty arguments. The retained instance keeps its fields when the host activity is recreated.
     */
    public static MyAgendFragment newInstance() {
        MyAgendFragment fragment = new MyAgendFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        fragment.setRetainInstance(true);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater,  ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_my_agend, container, false);
        ButterKnife.bind(this, rootView);
        initToolbarBehaviour(rootView, getString(R.string.my_agend));
        layoutManager = new LinearLayoutManager(getContext());
        buttonAddAgend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAddAgend(null);
            }
        });
        // Starts loading once the layout manager exists, because fillOrders uses it from the reply
        // callback.
        getMyAgend();
        return rootView;
    }

    public void fillOrders(List<Order> orders, int bag) {
        // Runs before the footer is appended, so a list of zero orders with bag 3 still shows the
        // empty message.
        validateIdLstIsEmpty(orders);
        // Appends to the caller's list, with the Footer view type marking the bag row. A null list
        // gets no bag row even when bag > 0.
        if(bag > 0 && orders != null) {
            Order bagOrder = new Order();
            bagOrder.setViewType(AgendAdapter.VIEW_TYPES.Footer);
            bagOrder.setBag(bag);
            orders.add(bagOrder);
        }

        recyclerMyAgend.setHasFixedSize(true);
        recyclerMyAgend.setLayoutManager(layoutManager);
        adapter = new AgendAdapter(orders, this);
        recyclerMyAgend.setAdapter(adapter);
    }

    public void validateIdLstIsEmpty(List<Order> orders) {
        // The message is hidden only when the first row is a real order. A list of only a footer
        // counts as empty.
        if(orders != null && !orders.isEmpty() && !orders.get(0).isFooter() ) {
            textViewEmptyMessage.setVisibility(TextViewPlus.GONE);
        } else {
            textViewEmptyMessage.setVisibility(TextViewPlus.VISIBLE);
        }
    }

    private void getMyAgend() {
        AndroUI.getInstance().startProgressDialog(getMainActivity());
        Services.getInstance().getMyAgend(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                List<Order> orders = Order.getListFromJSON(response.optJSONArray("order"));
                // optInt yields 0 for a missing key, and 0 adds no bag row.
                trainingsBag = response.optInt("bag");
                fillOrders(orders, trainingsBag);
                // Unlike the error path, the dialog is closed only after the list is built.
                AndroUI.getInstance().stopProgressDialog();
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
     * Navigation goes through the main activity's item 0. The view argument is not read.
     */
    public void onAddAgend(View view) {
        getMainActivity().selectItem(0);
    }
}
