package co.symemex.bienestapp.views;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import co.symemex.bienestapp.BienestappActivity;
import co.symemex.bienestapp.R;
import co.symemex.bienestapp.WhereWillTrainingActivity;
import co.symemex.bienestapp.models.Address;
import co.symemex.bienestapp.network.Services;
import co.symemex.bienestapp.util.AndroUI;
import co.symemex.bienestapp.util.TextViewPlus;
import co.symemex.bienestapp.util.YesNoDecisive;

/**
 * Row for a saved place, with a menu to edit or delete it. The runAtClick, runAtDelete and
 * runAtOpenMenu callbacks are optional.
 */
public class AddressView extends LinearLayout {

    private ImageView imageType;
    private TextViewPlus textName, textAddress;
    private View containerOptions;

    private Address address;

    public Runnable runAtClick, runAtDelete, runAtOpenMenu;

    public AddressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_address_view, this, true);
        imageType = findViewById(R.id.imageTypeAddress);
        textName = findViewById(R.id.textNameAddress);
        textAddress = findViewById(R.id.textAddress);
        containerOptions = findViewById(R.id.containerOptions);

        findViewById(R.id.menuButtonPoints).setOnClickListener(v -> {
            containerOptions.setVisibility(VISIBLE);
            if (runAtOpenMenu != null) runAtOpenMenu.run();
        });
        findViewById(R.id.buttonClose).setOnClickListener(v -> containerOptions.setVisibility(INVISIBLE));
        findViewById(R.id.containerInfo).setOnClickListener(v -> {
            if (runAtClick != null) runAtClick.run();
        });
        findViewById(R.id.buttonEdit).setOnClickListener(v -> edit());
        findViewById(R.id.buttonDelete).setOnClickListener(v -> showConfirm());
    }

    /**
     * WhereWillTrainingActivity reads the "address" extra, so WhereWillTraining2Activity updates
     * this location instead of creating one.
     */
    private void edit() {
        containerOptions.setVisibility(INVISIBLE);
        Intent intent = new Intent(getContext(), WhereWillTrainingActivity.class);
        intent.putExtra("address", address);
        getContext().startActivity(intent);
    }

    private void showConfirm() {
        BienestappActivity.showConfirm(getContext(), getContext().getString(R.string.delete),
                getContext().getString(R.string.you_want_delete_this_address), new YesNoDecisive() {
            @Override
            public void actionYes() {
                containerOptions.setVisibility(INVISIBLE);
                deleteAddress();
            }

            @Override
            public void actionNo() {
                containerOptions.setVisibility(INVISIBLE);
            }
        });
    }

    private void deleteAddress() {
        AndroUI.getInstance().startProgressDialog(getContext());
        Services.getInstance().deleteLocation(address.getId(), response -> {
            AndroUI.getInstance().stopProgressDialog();
            if (runAtDelete != null) runAtDelete.run();
        }, error -> {
            AndroUI.getInstance().stopProgressDialog();
            Toast.makeText(getContext(), R.string.error_to_call_service, Toast.LENGTH_SHORT).show();
        });
    }

    public void setAddress(Address address) {
        this.address = address;
        imageType.setImageResource(address.getTypeResource());
        textName.setText(address.getName());
        textAddress.setText(address.getAddress());
    }
}
