package co.symemex.bienestapp;

import android.os.Bundle;

import butterknife.ButterKnife;

import co.symemex.bienestapp.fragments.MyAddressesFragment;
import co.symemex.bienestapp.models.Order;

/**
 * Booking step after choosing a training: hosts the saved places for the "order" extra, whose
 * location MyAddressesFragment sets before going on to the date.
 */
public class MyAddressesActivity extends BienestappActivity {

    private Order order;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_addresses);
        ButterKnife.bind(this);
        order = (Order) getIntent().getSerializableExtra("order");
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.containerActivity, MyAddressesFragment.newInstance()).commit();
        }
    }

    public Order getOrder() {
        return order;
    }
}
