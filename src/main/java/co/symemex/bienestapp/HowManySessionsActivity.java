/*
 * Lets the user pick a training pack and a quantity, apply a discount coupon, and choose
 * credit-card or cash payment before moving to confirmation. onCreate reads the order from the
 * intent, starts the request for packs and payment types, and simulates a tap on the first
 * quantity box. When the response arrives, paint fills the four pack slots and simulates a tap on
 * the first pack, which sets packSelected and the price line. The coupon popup and server check
 * attach a coupon to packSelected, and the pay buttons validate that pack before forwarding it
 * with numSelected.
 */
package co.symemex.bienestapp;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.symemex.bienestapp.interfaces.PayMethodResponsable;
import co.symemex.bienestapp.models.Coupon;
import co.symemex.bienestapp.models.Order;
import co.symemex.bienestapp.models.PackPrice;
import co.symemex.bienestapp.models.PayMethod;
import co.symemex.bienestapp.models.PaymentType;
import co.symemex.bienestapp.network.Services;
import co.symemex.bienestapp.util.AndroUI;
import co.symemex.bienestapp.util.ButtonPlus;
import co.symemex.bienestapp.util.TextViewPlus;
import co.symemex.bienestapp.util.YesNoDecisive;
import co.symemex.bienestapp.views.InputMaterialEditTextPopupView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.elconfidencial.bubbleshowcase.BubbleShowCase;
import com.elconfidencial.bubbleshowcase.BubbleShowCaseBuilder;
import com.elconfidencial.bubbleshowcase.BubbleShowCaseListener;

import icepick.Icepick;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HowManySessionsActivity extends BienestappActivity {


    /**
     * Comes from the "order" extra and may be null; the pay handlers branch on it.
     */
    Order order;

    @BindView(R.id.checkboxBag1) CheckBox checkBoxBag1;
    @BindView(R.id.checkboxBag2) CheckBox checkBoxBag2;
    @BindView(R.id.checkboxBag3) CheckBox checkBoxBag3;
    @BindView(R.id.checkboxBag4) CheckBox checkBoxBag4;

    @BindView(R.id.textNamePack1) TextViewPlus textNamePck1;
    @BindView(R.id.textNamePack2) TextViewPlus textNamePck2;
    @BindView(R.id.textNamePack3) TextViewPlus textNamePck3;
    @BindView(R.id.textNamePack4) TextViewPlus textNamePck4;

    @BindView(R.id.textValuePack1) TextViewPlus textValuePack1;
    @BindView(R.id.textValuePack2) TextViewPlus textValuePack2;
    @BindView(R.id.textValuePack3) TextViewPlus textValuePack3;
    @BindView(R.id.textValuePack4) TextViewPlus textValuePack4;

    /**
     * Index of the selected pack
     */
    int pkgSelected;
    /**
     * The pack currently chosen, taken from packsPrices; it also carries any applied coupon, which
     * onCheckBag moves onto the next chosen pack.
     */
    PackPrice packSelected = null;
    /**
     * Replaced wholesale by the server response; until then it is empty, so pack taps change only
     * the buttons.
     */
    List<PackPrice> packsPrices = new ArrayList<>();

    @BindView(R.id.buttonPayCC) ButtonPlus buttonPayCC;
    @BindView(R.id.buttonPayCCLeft) ButtonPlus buttonPayCCLeft;
    @BindView(R.id.buttonPayCashRight) ButtonPlus buttonPayCashRight;

    /**
     * Quantity picked with the three number boxes: 0 before any of them is tapped, then 1 to 3. It
     * is passed to the PackPrice price methods.
     */
    int numSelected;
    @BindView(R.id.checkboxNum1) CheckBox checkboxNum1;
    @BindView(R.id.checkboxNum2) CheckBox checkboxNum2;
    @BindView(R.id.checkboxNum3) CheckBox checkboxNum3;

    @BindView(R.id.editTextCoupon) TextViewPlus editTextCoupon;

    @BindView(R.id.textNumberSesions) TextViewPlus textNumberSesions;
    @BindView(R.id.textPluralSesions) TextViewPlus textPluralSesions;
    @BindView(R.id.textValuePackSelected) TextViewPlus textValuePackSelected;

    private InputMaterialEditTextPopupView cp;
    @BindView(R.id.iconCheckCoupon) ImageView iconCheckCoupon;
    private Request requestVerifyCoupon = null;
    double discountRealTime=0;

    /**
     * Cash payment type from the server response, null until the response sets it; onCheckBag only
     * offers cash when it is present and enabled.
     */
    PaymentType typeCash = null;

    /**
     * Target view of the tutorial bubble.
     */
    @BindView(R.id.cuponTutorial)
    RelativeLayout tutor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_how_many_sessions);
        ButterKnife.bind(this);
        Icepick.restoreInstanceState(this, savedInstanceState);

        showToolbar();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitleToolbar(getString(R.string.how_many_sessions_you_want));
        showDoubtsButton();

        //Get information from last activity
        Bundle extras = getIntent().getExtras();
        if( extras != null ){
            order = (Order) extras.getSerializable("order");
        }

        // All pay buttons start hidden; a pack tap decides which ones appear.
        clearButtons();
        // The request answers later, so anything the tap below triggers still sees an empty
        // packsPrices.
        getPacksPrices();
        ifShowTutorial();
        // Simulates a tap on the first quantity box so its click handler runs as if the user had
        // chosen it.
        checkboxNum1.performClick();
    }

    private void clearAllCheckbox() {
        checkBoxBag1.setChecked(false);
        checkBoxBag2.setChecked(false);
        checkBoxBag3.setChecked(false);
        checkBoxBag4.setChecked(false);
    }

    private void clearAllNumberCheckbox() {
        checkboxNum1.setChecked(false);
        checkboxNum2.setChecked(false);
        checkboxNum3.setChecked(false);
    }

    private void clearButtons() {
        buttonPayCashRight.setVisibility(View.GONE);
        buttonPayCCLeft.setVisibility(View.GONE);
        buttonPayCC.setVisibility(View.GONE);
    }

    /**
     * Keeps only the tapped pack box checked and shows the pay buttons for it. It also selects the
     * matching pack when one was loaded at that index.
     */
    public void onCheckBag(View v) {
        clearAllCheckbox();
        clearButtons();

        int pkgSelectedTemp=0;

        CheckBox cb = (CheckBox) v;
        cb.setChecked(true);

        // Only the first pack can be paid in cash. With an enabled cash type it gets the split
        // cash and card buttons; otherwise, and for every other pack, only the single card button
        // is shown.
        if ( v.getId()==R.id.checkboxBag1 ){

            if (  typeCash!=null && typeCash.isEnabled() ){
                buttonPayCashRight.setVisibility(View.VISIBLE);
                buttonPayCCLeft.setVisibility(View.VISIBLE);

            } else {
                buttonPayCC.setVisibility(View.VISIBLE);
            }

            pkgSelectedTemp = 0;

        } else if (v.getId()==R.id.checkboxBag2) {

            buttonPayCC.setVisibility(View.VISIBLE);

            pkgSelectedTemp = 1;

        } else if (v.getId()==R.id.checkboxBag3) {

            buttonPayCC.setVisibility(View.VISIBLE);

            pkgSelectedTemp = 2;

        } else if (v.getId()==R.id.checkboxBag4) {

            buttonPayCC.setVisibility(View.VISIBLE);

            pkgSelectedTemp = 3;
        }

        // Index guard: tapping the third box with only two packs loaded gives 2 < 2, which is
        // false. The box is still checked and its buttons shown, but packSelected and the price
        // line stay as they were.
        if ( pkgSelectedTemp<packsPrices.size() ){
            pkgSelected = pkgSelectedTemp;
            // The coupon of the previous pack, if any, is carried onto the new one, so switching
            // packs keeps an applied discount; with no previous pack a null coupon is set.
            Coupon coupon = null;
            if (packSelected!=null){
                coupon = packSelected.getCoupon();
            }
            packSelected = packsPrices.get(pkgSelected);
            packSelected.setCoupon(coupon);
            paintPackSelected();
        }
    }

    /**
     * Keeps only the tapped quantity box checked, stores its quantity and repaints all slots.
     */
    public void onCheckNumBag(View v) {
        clearAllNumberCheckbox();
        CheckBox cb = (CheckBox) v;
        cb.setChecked(true);

        if ( v.getId()==R.id.checkboxNum1 ){

            numSelected = 1;

        } else if (v.getId()==R.id.checkboxNum2) {

            numSelected = 2;

        } else if (v.getId()==R.id.checkboxNum3) {

            numSelected = 3;

        }

        // paint ends by tapping the first pack box, so changing the quantity also moves the
        // selection back to the first pack.
        paint();
    }


    /**
     * Needs a non-null packSelected. The label is plural above one session, and the price is the
     * pack's discounted value for numSelected, prefixed with the currency code.
     */
    private void paintPackSelected(){
        textNumberSesions.setText( ""+ packSelected.getQuantity() );
        textPluralSesions.setText( packSelected.getQuantity()>1 ? getString(R.string.sesions) : getString(R.string.sesion) );
        textValuePackSelected.setText( "COP "+packSelected.getValueWithDiscountCurrency(numSelected) );
    }

    /**
     * Returns true only when a pack is chosen and its discounted value for numSelected is above
     * zero; each failure shows its own snackbar.
     */
    private boolean validateForm(){
        boolean ret = false;

        if ( packSelected==null ){
            showSnackbar(getString(R.string.you_have_select_plan_for_continue));

        } else if ( packSelected.valueWithDiscount(numSelected)<=0 ) {
            showSnackbar(getString(R.string.oops) + ", " + getString(R.string.the_value_cannot_be_zero));

        } else {
            ret = true;
        }

        return ret;
    }

    /**
     * Payment type recorded only when there is no order. While an order exists it stays null and
     * the type is set on the order instead; either way it is forwarded as "bag_type_pay".
     */
    String bagTypePay;

    public void onPayCC(View v) {

        if( validateForm() ){
            if (order!=null){
                order.setTypePay(Order.TYPE_CC);

            } else {
                bagTypePay=Order.TYPE_CC;
            }

            // Asks for the last saved card. With none, the user is sent to pick a pay method;
            // otherwise they go straight to confirmation with that card.
            MyPayMethodsActivity.selectLastCC(this, new PayMethodResponsable() {

                @Override
                public void onPayMethodsEmpty() {
                    //go to : select credit card first
                    goToSelectPayMethod();
                }

                @Override
                public void onPayMethodLast(PayMethod pm) {
                    //go to : confirm the order with the last credit card
                    goToConfirmAllOkWithCC(pm);
                }
            });
        }
    }

    /**
     * Same validation and payment-type bookkeeping as onPayCC, but it goes straight to
     * confirmation with no card.
     */
    public void onPayCash(View v) {

        if( validateForm() ){
            if (order!=null){
                order.setTypePay(Order.TYPE_CASH);

            } else {
                bagTypePay=Order.TYPE_CASH;
            }

            goToConfirmAllOkWithCash();
        }
    }

    /**
     * Shows a progress dialog while the server is asked for pack prices and payment types; both
     * outcomes close it.
     */
    private void getPacksPrices(){
        AndroUI.getInstance().startProgressDialog(this);
        Services.getInstance().getPacksPrices(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                AndroUI.getInstance().stopProgressDialog();
                Log.d("Bienestapp", response.toString());

                JSONArray jsonPackPrice = response.optJSONArray("packPrice");
                // The "packPrice" array replaces the whole list, so packs from an earlier load
                // never linger.
                packsPrices = PackPrice.getListFromJSON(jsonPackPrice);

                JSONArray jsonPaymentsType = response.optJSONArray("paymentType");
                List<PaymentType> list = PaymentType.getListFromJSON(jsonPaymentsType);
                // The cash type is picked out of the returned payment types and gates the cash
                // button shown by onCheckBag.
                typeCash = PaymentType.findCashPaymentType(list);

                paint();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                AndroUI.getInstance().stopProgressDialog();
                showGeneralConectionErrorToast(volleyError);
                // Without prices the screen cannot work, so a failed request closes it after the
                // toast.
                finish();
            }
        });
    }

    /**
     * Writes each loaded pack's name and its price for numSelected into that pack's slot. It then
     * taps the first pack box so that a pack is selected and the buttons and price line match the
     * new values.
     */
    private void paint(){

        // Packs beyond the fourth have no slot and are not shown
        TextViewPlus textViewName = null;
        TextViewPlus textViewValue = null;

        for (int i=0; i<packsPrices.size(); i++ ){
            PackPrice packPrice = packsPrices.get(i);

            switch (i){
                case 0:
                    textViewName = textNamePck1;
                    textViewValue = textValuePack1;
                    break;
                case 1:
                    textViewName = textNamePck2;
                    textViewValue = textValuePack2;
                    break;
                case 2:
                    textViewName = textNamePck3;
                    textViewValue = textValuePack3;
                    break;
                case 3:
                    textViewName = textNamePck4;
                    textViewValue = textValuePack4;
                    break;
                default:
                    textViewName = null;
                    textViewValue = null;
            }

            if (textViewName!=null){
                textViewName.setText( packPrice.getNumber() );
            }

            if (textViewValue!=null){
                // The slot price depends on numSelected, so each quantity change rewrites every
                // slot.
                textViewValue.setText( "" + packPrice.getValueCurrency(numSelected) );
            }
        }

        // With no packs loaded this still checks the first box, but the index guard in onCheckBag
        // leaves packSelected null.
        checkBoxBag1.performClick();
    }

    /**
     * The order, pack, quantity and bagTypePay are sent under the same extra keys here and on the
     * other two paths.
     */
    private void goToConfirmAllOkWithCash() {
        Intent mIntent = new Intent(this, CheckAllOkActivity.class);
        mIntent.putExtra("order", order);
        mIntent.putExtra("pack_selected", packSelected);
        mIntent.putExtra("pack_selected_qty", numSelected);

        mIntent.putExtra("bag_type_pay", bagTypePay);
        startActivity(mIntent);
    }

    /**
     * Same extras as the cash path, plus the chosen card under "pay_method".
     */
    private void goToConfirmAllOkWithCC(PayMethod pm) {
        Intent mIntent = new Intent(this, CheckAllOkActivity.class);
        mIntent.putExtra("order", order);
        mIntent.putExtra("pay_method", pm);
        mIntent.putExtra("pack_selected", packSelected);
        mIntent.putExtra("pack_selected_qty", numSelected);

        mIntent.putExtra("bag_type_pay", bagTypePay);
        startActivity(mIntent);
    }

    /**
     * Used when no card is saved; carries the same pack, quantity and payment type so a card can
     * be chosen first.
     */
    private void goToSelectPayMethod(){
        Intent mIntent = new Intent(this, MyPayMethodsActivity.class);
        mIntent.putExtra("order", order);
        mIntent.putExtra("pack_selected", packSelected);
        mIntent.putExtra("pack_selected_qty", numSelected);
        mIntent.putExtra("bag_type_pay", bagTypePay);
        startActivity(mIntent);
    }

    public void onOpenPopupCoupon(View v) {
        showCouponPopup();
    }

    /**
     * Blank codes are ignored, and so is any code while no pack is selected. The raw code is
     * stored on the pack before the server answers. Success attaches the returned coupon, and
     * failure clears it.
     */
    private void verifyCoupon(String code){

        if ( packSelected!=null && !code.trim().isEmpty() ) {
            packSelected.setCouponString(code);
            AndroUI.getInstance().startProgressDialog(HowManySessionsActivity.this);
            Services.getInstance().verifyCoupon(code, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    AndroUI.getInstance().stopProgressDialog();
                    // The coupon is built from the response's "coupon" object and replaces any
                    // earlier coupon on the pack.
                    Coupon coupon = new Coupon(response.optJSONObject("coupon"));
                    // packSelected is read again when the answer arrives, so the coupon lands on
                    // whichever pack is selected at that moment.
                    packSelected.setCoupon(coupon);
                    showValidCoupon();
                }

            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError e) {
                    AndroUI.getInstance().stopProgressDialog();
                    showErrorCoupon();
                }
            });
        }
    }

    /**
     * Shows the error inside the popup if one was opened, drops the pack's coupon and repaints the
     * price without a discount, when a pack is selected.
     */
    private void showErrorCoupon() {
        if(cp!=null){
            cp.setError(getString(R.string.invalid_coupon));
        }
        if (packSelected!=null){
            packSelected.setCoupon(null);
        }

        // The coupon field and check icon are reset whatever state they were in.
        editTextCoupon.setText( "" );
        iconCheckCoupon.setVisibility(View.GONE);
        if (packSelected!=null) paintPackSelected();
    }

    /**
     * Runs after a successful check: closes the popup, marks the coupon applied and reprices the
     * pack with the new discount.
     */
    private void showValidCoupon() {

        if(cp!=null){
            cp.dismiss();
        }

        editTextCoupon.setText(R.string.coupon_applied);
        iconCheckCoupon.setVisibility(View.VISIBLE);

        paintPackSelected();
    }

    /**
     * Each call builds a fresh popup view and keeps it in cp, so the error and success handlers
     * act on the latest popup. The code of a coupon already on the pack is prefilled.
     */
    public void showCouponPopup(){
        cp = new InputMaterialEditTextPopupView(this);

        if (packSelected!=null && packSelected.getCoupon()!=null){
            cp.getEditText().setText(packSelected.getCoupon().getCode());
        }

        cp.getButtonNegative().setText(R.string.cancel);
        cp.getButtonAfirmative().setText(R.string.apply);

        cp.setTextTitle( getString(R.string.enter_the_coupon) );

        // Creating the PopupWindow
        PopupWindow popupWindow = new PopupWindow(cp, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // The window is full-screen and focusable so its text field can take keyboard input, and
        // it resizes when the keyboard opens.
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);

        popupWindow.showAtLocation(cp, Gravity.CENTER, 0, 0);

        cp.setYesNoAction(new YesNoDecisive() {
            @Override
            public void actionYes() {
                //check data
                String data = cp.getText().toString();

                // Blank input is treated like a rejected code, which also removes any coupon
                // already applied to the pack.
                if (data != null && !data.trim().isEmpty()) {
                    hideKeyboard();
                    verifyCoupon(data);

                } else {
                    showErrorCoupon();
                }
            }

            @Override
            public void actionNo() {
            }
        });

        cp.setPopupWindow(popupWindow);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Icepick.saveInstanceState(this, outState);
    }


    /**
     * Shows the tutorial until the "culminatedTutorial" flag in the "Tutorial" preferences is
     * true; nothing in this class sets that flag.
     */
    private void ifShowTutorial() {
        SharedPreferences shp = getApplicationContext().getSharedPreferences("Tutorial", MODE_PRIVATE);
        boolean isTutorialFinished = shp.getBoolean("culminatedTutorial", false);
        if (!isTutorialFinished){
            loadTutorialTime();
        }
    }

    /**
     * Points a bubble at the tutor layout. Tapping the target or the bubble opens the coupon
     * popup, with the bubble dismissed first; close and background taps do nothing here.
     */
    private void loadTutorialTime() {
        new BubbleShowCaseBuilder(this)
                .backgroundColor(getResources().getColor(R.color.white))
                .title(getResources().getString(R.string.howManySessionTitleScreen))
                .titleTextSize(20)
                .description(getResources().getString(R.string.howManySessionTextScreen))
                .textColor(getResources().getColor(R.color.black_text))
                .descriptionTextSize(15)
                .image(getResources().getDrawable(R.mipmap.tutor))
                .targetView(this.tutor)
                .disableCloseAction(false)
                .listener(new BubbleShowCaseListener() {
                    @Override
                    public void onTargetClick(BubbleShowCase bubbleShowCase) {
                        showCouponPopup();
                    }

                    @Override
                    public void onCloseActionImageClick(BubbleShowCase bubbleShowCase) {

                    }

                    @Override
                    public void onBubbleClick(BubbleShowCase bubbleShowCase) {
                        bubbleShowCase.dismiss();
                        showCouponPopup();
                    }

                    @Override
                    public void onBackgroundDimClick(BubbleShowCase bubbleShowCase) {

                    }
                })
                .show();
    }
}
