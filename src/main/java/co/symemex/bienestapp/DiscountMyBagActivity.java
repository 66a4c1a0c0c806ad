/*
 * Screen that shows how many training sessions are in the user's bag and offers two paths.
 * Spending a session from the bag marks the order as credit-card paid and opens
 * CheckAllOkActivity. Buying more opens HowManySessionsActivity. Both paths pass the order along
 * as the "order" extra, and both refuse with a snackbar when no order is held.
 */
package co.symemex.bienestapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.symemex.bienestapp.models.Bienestapp;
import co.symemex.bienestapp.models.Order;
import co.symemex.bienestapp.util.TextViewPlus;

import icepick.Icepick;

public class DiscountMyBagActivity extends BienestappActivity {

    Order order;
    @BindView(R.id.textNumberInBag) TextViewPlus textNumberInBag;
    int numberInBag = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discount_my_bag);
        ButterKnife.bind(this);
        // Saved state is restored before the intent extras are read, so when extras are present
        // they overwrite the restored order and count.
        Icepick.restoreInstanceState(this, savedInstanceState);

        showToolbar();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitleToolbar(getString(R.string.when_will_training));

        showDoubtsButton();

        //Get information from last activity
        Bundle extras = getIntent().getExtras();
        if( extras != null ){
            order = (Order) extras.getSerializable("order");
            numberInBag = extras.getInt("bag", 0);
            // The count from the "bag" extra, 0 when absent, is also written to the shared user
            // object, not only shown on screen.
            Bienestapp.getInstance().getUser().setBagTrainings(numberInBag);
            textNumberInBag.setText(""+numberInBag);
        }
    }

    public void onDiscountMyBag(View v) {

        // Zero sessions is checked first, so with an empty bag the sessions message wins even when
        // no order is held.
        if (numberInBag>0){
            if (order!=null){
                order.setTypePay(Order.TYPE_CC);

                goToConfirmAllOK();

            } else {
                showSnackbar( getString(R.string.please_check_your_internet_conection) );
            }

        } else {
            showSnackbar(getString(R.string.you_dont_have_sessions_in_your_bag));
        }
    }

    private void goToConfirmAllOK(){
        if( order!=null ){
            Intent mIntent = new Intent(this, CheckAllOkActivity.class);
            mIntent.putExtra("order", order);
            startActivity(mIntent);

        } else {
            showSnackbar( getString(R.string.please_check_your_internet_conection) );
        }
    }

    public void onBuyTraining(View v) {

        if (order!=null){

            Intent mIntent = new Intent(this, HowManySessionsActivity.class);
            mIntent.putExtra("order", order);
            startActivity(mIntent);

        } else {
            showSnackbar( getString(R.string.please_check_your_internet_conection) );
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Icepick.saveInstanceState(this, outState);
    }
}
