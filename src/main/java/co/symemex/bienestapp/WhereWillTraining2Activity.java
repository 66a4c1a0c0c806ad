/*
 * Lets the user mark a location as a park, house, office or other place, then creates or updates
 * it on the server and moves on. The Address and an optional Order arrive as intent extras or from
 * saved state through Icepick. Each of the four type buttons tints itself and writes a name and a
 * type code into address, and onDone sends that address. The location the server returns replaces
 * address. With an order present the flow continues to WhenWillTrainingActivity; otherwise it
 * returns to the main screen on the addresses section. A spotlight tutorial can highlight the
 * tutor button.
 */
package co.symemex.bienestapp;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.symemex.bienestapp.models.Address;
import co.symemex.bienestapp.models.Order;
import co.symemex.bienestapp.network.Services;
import co.symemex.bienestapp.util.AndroUI;
import co.symemex.bienestapp.util.TextViewPlus;
import co.symemex.bienestapp.util.YesNoDecisive;
import co.symemex.bienestapp.views.InputEditTextPopupView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.wooplr.spotlight.SpotlightConfig;
import com.wooplr.spotlight.SpotlightView;
import com.wooplr.spotlight.prefs.PreferencesManager;
import com.wooplr.spotlight.utils.SpotlightListener;

import icepick.Icepick;

import org.json.JSONObject;

public class WhereWillTraining2Activity extends BienestappActivity {

    @BindView(R.id.textAddressPlace)
    TextViewPlus textAddressPlace;
    @BindView(R.id.textAddressPlaceAccurate)
    TextViewPlus textAddressPlaceAccurate;
    @BindView(R.id.buttonPark)
    ImageButton buttonPark;
    @BindView(R.id.buttonOffice)
    ImageButton buttonOffice;
    @BindView(R.id.buttonHouse)
    ImageButton buttonHouse;
    @BindView(R.id.buttonOther)
    ImageButton buttonOther;
    @BindView(R.id.nameOther)
    TextViewPlus nameOther;
    @BindView(R.id.tutor5)
    FloatingActionButton tutor;

    /**
     * Package-private so the Icepick companion can read and write it directly. Every button
     * handler and onDone dereference it, so they expect a non-null address.
     */
    Address address = null;
    /**
     * Whether this is null decides if a successful save continues to WhenWillTrainingActivity or
     * returns to the main screen.
     */
    Order order = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_where_will_training_2);
        ButterKnife.bind(this);
        showToolbar();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitleToolbar(getString(R.string.where_will_training));
        showDoubtsButton();
        // Restore runs before the extras are read, so extras win when the intent carries them.
        // Both fields are then reassigned, and a missing key yields null even if saved state held
        // a value.
        Icepick.restoreInstanceState(this, savedInstanceState);
        final Bundle extras = getIntent().getExtras();
        if (extras != null) {
            address = (Address) extras.getSerializable("address");
            order = (Order) extras.getSerializable("order");
            Log.d("Bienestapp", "WhereWillTRaining2 " + order);
        }
        // Without an address, the labels and button highlights stay at their layout defaults.
        if (address != null) {
            textAddressPlace.setText(address.getAddress());
            textAddressPlaceAccurate.setText(address.getAccurate());
            selectTypeAddress();
        }
    }

    private void selectTypeAddress() {
        // Clearing every tint first means at most one button shows as selected.
        clearAllButtons();
        if (address != null) {
            // The checks run park, home, office, other in that order, and the first true one wins.
            // Only the other type also shows the custom name, and an address that matches none
            // leaves every button untinted.
            if (address.isPark()) {
                buttonPark.setColorFilter(getResources().getColor(R.color.orange_soft_2), android.graphics.PorterDuff.Mode.MULTIPLY);
            } else if (address.isHome()) {
                buttonHouse.setColorFilter(getResources().getColor(R.color.orange_soft_2), android.graphics.PorterDuff.Mode.MULTIPLY);
            } else if (address.isOffice()) {
                buttonOffice.setColorFilter(getResources().getColor(R.color.orange_soft_2), android.graphics.PorterDuff.Mode.MULTIPLY);
            } else if (address.isOther()) {
                buttonOther.setColorFilter(getResources().getColor(R.color.orange_soft_2), android.graphics.PorterDuff.Mode.MULTIPLY);
                nameOther.setText(address.getName());
            }
        }
    }

    public void onDone(View v) {
        // A none type means no button was chosen, so the user gets a toast and nothing is sent.
        if (address.isNone()) {
            showToast(getString(R.string.you_must_select_location_type));
        } else {
            createOrUpdateLocation();
        }
    }

    private void createOrUpdateLocation() {
        // A registered address already exists on the server, so it is updated by id; otherwise it
        // is created without one. Both branches send the same name, address text, accurate detail,
        // coordinates and type code.
        if (address.isRegistered()) {
            // The dialog started here is stopped by whichever listener fires, on success or on
            // error.
            AndroUI.getInstance().startProgressDialog(WhereWillTraining2Activity.this);
            Services.getInstance().updateLocation(address.getId(),
                    address.getName(),
                    address.getAddress(),
                    address.getAccurate(),
                    address.getLatitude(),
                    address.getLongitude(),
                    address.getType(),
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            AndroUI.getInstance().stopProgressDialog();
                            Log.d("Bienestapp", response.toString());
                            // The server's "location" object becomes the new address, so the next
                            // screen gets the server's record rather than the local copy.
                            address = new Address(response.optJSONObject("location"));

                            // With an order, the saved address is attached to it and the user
                            // continues to WhenWillTrainingActivity; without one, they land on the
                            // addresses section of the main screen.
                            if (order != null) {
                                goToWhenWillTraining(address);
                            } else {
                                goToMainActivity(R.id.nav_my_addresses);
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // On failure the dialog is dismissed and the error logged and shown.
                            // The user stays here and address keeps the local edits.
                            AndroUI.getInstance().stopProgressDialog();
                            Log.d("Error", error.toString());
                            showGeneralConectionErrorSnackbar(error);
                        }
                    });
        } else {
            AndroUI.getInstance().startProgressDialog(WhereWillTraining2Activity.this);
            Services.getInstance().createLocation(address.getName(),
                    address.getAddress(),
                    address.getAccurate(),
                    address.getLatitude(),
                    address.getLongitude(),
                    address.getType(),
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            AndroUI.getInstance().stopProgressDialog();
                            Log.d("Bienestapp", response.toString());
                            address = new Address(response.optJSONObject("location"));

                            if (order != null) {
                                goToWhenWillTraining(address);
                            } else {
                                goToMainActivity(R.id.nav_my_addresses);
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            AndroUI.getInstance().stopProgressDialog();
                            Log.d("Error", error.toString());
                            showGeneralConectionErrorSnackbar(error);
                        }
                    });
        }
    }

    private void clearAllButtons() {
        // A color of 0 is fully transparent, which leaves each icon looking untinted. nameOther is
        // not cleared, so an earlier custom name stays visible.
        buttonHouse.setColorFilter(0);
        buttonOffice.setColorFilter(0);
        buttonPark.setColorFilter(0);
        buttonOther.setColorFilter(0);
    }

    public void onPark(View v) {
        clearAllButtons();
        buttonPark.setColorFilter(getResources().getColor(R.color.orange_soft_2), android.graphics.PorterDuff.Mode.MULTIPLY);
        // The name becomes the localized default for a park, and "PAR" is the type code sent to
        // the server. The house and office handlers follow the same pattern with "CAS" and "OFI".
        address.setName(getString(R.string.my_park));
        address.setType("PAR");
    }

    public void onHouse(View v) {
        clearAllButtons();
        buttonHouse.setColorFilter(getResources().getColor(R.color.orange_soft_2), android.graphics.PorterDuff.Mode.MULTIPLY);
        address.setName(getString(R.string.my_house));
        address.setType("CAS");
    }

    public void onOffice(View v) {
        clearAllButtons();
        buttonOffice.setColorFilter(getResources().getColor(R.color.orange_soft_2), android.graphics.PorterDuff.Mode.MULTIPLY);
        address.setName(getString(R.string.my_oficce));
        address.setType("OFI");
    }

    public void onOther(View v) {
        clearAllButtons();
        buttonOther.setColorFilter(getResources().getColor(R.color.orange_soft_2), android.graphics.PorterDuff.Mode.MULTIPLY);
        // Only the type is set here. The name changes only if the popup is confirmed, so
        // cancelling keeps whatever name address already had.
        address.setType("OTR");
        showNameLocation();
    }

    public void showNameLocation() {
        final InputEditTextPopupView cp = new InputEditTextPopupView(this);
        cp.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        cp.getEditText().setHint("Ej: Donde mamá, Mi novi@");
        cp.getButtonNegative().setText("Cancelar");
        // Prefilled with the current custom name, so reopening the popup edits that name rather
        // than starting blank.
        cp.getEditText().setText(nameOther.getText().toString());
        cp.getButtonAfirmative().setText("Guardar");
        cp.setTextTitle("Dale nombre a la ubicación");
        // The focusable full-screen popup takes input focus so the keyboard can appear, and
        // ADJUST_RESIZE lets the layout shrink above the keyboard.
        PopupWindow popup = new PopupWindow(cp, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        popup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popup.setTouchable(true);
        popup.setFocusable(true);
        popup.showAtLocation(cp, Gravity.CENTER, 0, 0);
        cp.setYesNoAction(new YesNoDecisive() {
            @Override
            public void actionYes() {
                // Confirming copies the typed text to both the on-screen label and address, which
                // is what gets sent on save. An empty entry is accepted as it is.
                String cadenaEnviada = cp.getText().toString();
                nameOther.setText(cadenaEnviada);
                address.setName(cadenaEnviada);
            }

            @Override
            public void actionNo() {
            }
        });
        cp.setPopupWindow(popup);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Runs after super, so Icepick adds address and order to the same bundle that onCreate
        // later passes to restoreInstanceState.
        Icepick.saveInstanceState(this, outState);
    }

    private void goToAddAddressActivity(final Order order, final Address address) {
        // The activity finishes before it launches MyAddressesActivity with the current order and
        // address, and the intent carries FLAG_ACTIVITY_NEW_TASK.
        finish();
        final Intent intent = new Intent(this, MyAddressesActivity.class);
        intent.putExtra("order", order);
        intent.putExtra("address", address);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    public void goToWhenWillTraining(Address address) {
        Intent intent = new Intent(this, WhenWillTrainingActivity.class);
        // Sets the location on the shared order before passing the order on. The callers reach
        // this only when order is non-null.
        order.setLocation(address);
        intent.putExtra("order", order);
        startActivity(intent);
    }

    private void ifShowTutorial() {
        SharedPreferences preferences = getApplicationContext().getSharedPreferences("Tutorial", MODE_PRIVATE);
        // The value defaults to true when the key is absent, so the tutorial appears only when
        // culminatedTutorial was stored as false; otherwise the tutor button is hidden.
        boolean isTutorialFinished = preferences.getBoolean("culminatedTutorial", true);
        if (!isTutorialFinished) {
            loadTutorialTime();
        } else {
            tutor.setVisibility(View.GONE);
        }

    }

    private void loadTutorialTime() {
        tutor.setVisibility(View.VISIBLE);
        // Resetting the spotlight library's stored preferences forgets that usage id "tutorial"
        // was already shown, so the spotlight can appear again each time this runs.
        new PreferencesManager(this).resetAll();

        SpotlightConfig config = new SpotlightConfig();
        config.setPadding(0);
        config.setHeadingTvSize(20);
        config.setSubHeadingTvSize(15);
        config.setPerformClick(true);
        config.setHeadingTvText(getResources().getString(R.string.whatTrainingTitleScreen));
        config.setSubHeadingTvText(getResources().getString(R.string.whatTrainingTextScreen));
        // Durations are in milliseconds. The reveal animation is off, so only the intro, line and
        // text fade timings apply.
        config.setIntroAnimationDuration(400L);
        config.setLineAnimationDuration(400L);
        config.setIntroAnimationDuration(400L);
        config.setRevealAnimationEnabled(false);
        config.setFadingTextDuration(400L);
        config.setMaskColor(getResources().getColor(R.color.codeColorBackgroundTutorial));
        config.setLineAndArcColor(getResources().getColor(R.color.codeColorLineTutorial));
        config.setHeadingTvColor(getResources().getColor(R.color.codeColorTitleTutorial));
        config.setSubHeadingTvColor(getResources().getColor(R.color.codeColorTextTutorial));
        new SpotlightView.Builder(this)
                .target(tutor)
                .dismissOnTouch(true)
                .dismissOnBackPress(true)
                .setListener(new SpotlightListener() {
                    @Override
                    public void onUserClicked(String s) {
                        // Once the user taps through the spotlight, the tutor button itself is
                        // hidden.
                        tutor.setVisibility(View.GONE);
                    }
                })
                .enableDismissAfterShown(true)
                .usageId("tutorial")
                .setConfiguration(config)
                .show();
    }
}
