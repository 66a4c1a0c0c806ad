/*
 * Confirms either a training session booking or a pack purchase before it is sent to the server.
 * onCreate binds the views, restores saved state, then reads the order, pack, quantity, pay method
 * and bag pay type from the intent extras, and paint lays out the screen for the case they
 * describe. The confirm handler onAllOk routes to scheduling the order (agendOrder), to a card
 * debit (makeAPay) that on success goes on to createBag or agendOrder, or to a cash pack purchase
 * (makeCashPayment then createBag). Each successful server call updates the user's bag count,
 * marks the tutorial as done in shared preferences and hands off to goToMainActivityAgended.
 */
package co.symemex.bienestapp;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.symemex.bienestapp.models.Bienestapp;
import co.symemex.bienestapp.models.Order;
import co.symemex.bienestapp.models.PackPrice;
import co.symemex.bienestapp.models.PayMethod;
import co.symemex.bienestapp.models.PayResponse;
import co.symemex.bienestapp.network.Services;
import co.symemex.bienestapp.paymentez.Paymentez;
import co.symemex.bienestapp.util.AndroUI;
import co.symemex.bienestapp.util.ButtonPlus;
import co.symemex.bienestapp.util.TextViewPlus;
import co.symemex.bienestapp.views.IconTextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.wooplr.spotlight.SpotlightConfig;
import com.wooplr.spotlight.SpotlightView;
import com.wooplr.spotlight.prefs.PreferencesManager;

import icepick.Icepick;
import icepick.State;

import org.json.JSONObject;

public class CheckAllOkActivity extends BienestappActivity {

    @BindView(R.id.iconTextDate)
    IconTextView iconTextViewDate;

    @BindView(R.id.iconTextAddress)
    IconTextView iconTextViewAddress;

    @BindView(R.id.imageTypeTraining)
    ImageView imageTypeTraining;

    @BindView(R.id.textTypeTraining)
    TextViewPlus textTypeTraining;

    @BindView(R.id.textTitle)
    TextViewPlus textTitle;

    @BindView(R.id.textPromotional)
    TextViewPlus textPromotional;

    @BindView(R.id.allOk)
    ButtonPlus btnAllOk;

    @BindView(R.id.labelImReadyForPay)
    TextViewPlus labelImReadyForPay;

    @BindView(R.id.containerPackSelected)
    RelativeLayout containerPack;

    @BindView(R.id.textNumberSesions)
    TextViewPlus textNumberSesions;

    @BindView(R.id.textLabelTrainingDay)
    TextViewPlus labelTrainingDay;

    @BindView(R.id.textLabelSessions)
    TextViewPlus labelSessions;

    @BindView(R.id.imageArrowSession)
    ImageView imageArrow;

    @BindView(R.id.textValuePay)
    TextViewPlus textValuePay;

    /**
     * Order being confirmed; null means the screen only buys a pack, with no session to schedule.
     */
    @State Order order;

    /**
     * Pack being bought. With a card order, null means no pack is bought: paint shows the
     * discount-from-bag label and agendOrder sends -1 as the pay value.
     */
    @State
    PackPrice packSelected = null;

    /**
     * Stored card whose card reference makeAPay debits. Without an order, null means the pack is
     * paid in cash through makeCashPayment.
     */
    @State
    PayMethod payMethod;

    /**
     * Set from the card debit response in makeAPay; agendOrder and createBag read its transaction
     * id and authorization code from it, and send null for both when no card payment was made.
     */
    @State PayResponse payResponsePaymentez;

    /**
     * Number of packs bought. It is 1 unless the extras carry pack_selected_qty, and it is passed
     * to every price lookup on packSelected.
     */
    int pkgQty;

    /**
     * Pay type that createBag sends when there is no order; it is only set from the bag_type_pay
     * extra.
     */
    String bagTypePay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_all_ok);
        ButterKnife.bind(this);
        // Restoring after binding and before the extras are read means extras that are present
        // replace restored values.
        Icepick.restoreInstanceState(this, savedInstanceState);
        showToolbar();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitleToolbar(getString(R.string.confirm_if_all_is_ok));
        setTitleSizeSmall();
        showDoubtsButton();
        configureIconText();
        // Default quantity when the extras carry no pack.
        pkgQty=1;

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // When extras exist, order is read without a key check, while the other fields are
            // read only if their keys are present.
            order = (Order) extras.getSerializable("order");
            if(extras.containsKey("pack_selected")) {
                packSelected = (PackPrice) extras.getSerializable("pack_selected");
                // Cast to Integer, so the quantity extra must be stored as an Integer alongside
                // pack_selected.
                pkgQty = (Integer)extras.getSerializable("pack_selected_qty");
            }
            if(extras.containsKey("pay_method")) payMethod = (PayMethod) extras.getSerializable("pay_method");
            if(extras.containsKey("bag_type_pay")) bagTypePay = extras.getString("bag_type_pay");
        }

        // Runs only after all state is set, because every branch of paint depends on order,
        // packSelected and payMethod.
        paint();

        ifShowTutorial();
    }

    /**
     * Gives both icons the same width and height from size_icon_forms_big; getDimension returns
     * pixels as a float, which is truncated to int.
     */
    private void configureIconText(){
        iconTextViewAddress.getImageIcon().getLayoutParams().width = (int) getResources().getDimension(R.dimen.size_icon_forms_big);
        iconTextViewAddress.getImageIcon().getLayoutParams().height = (int) getResources().getDimension(R.dimen.size_icon_forms_big);
        iconTextViewDate.getImageIcon().getLayoutParams().width = (int) getResources().getDimension(R.dimen.size_icon_forms_big);
        iconTextViewDate.getImageIcon().getLayoutParams().height = (int) getResources().getDimension(R.dimen.size_icon_forms_big);
    }

    /**
     * Picks one layout from the combination of order, its pay type, packSelected and payMethod,
     * showing or hiding the pack box, the arrow, the price and the session labels to match.
     */
    private void paint(){
        if(order!=null) {
            textPromotional.setVisibility(View.GONE);

            iconTextViewDate.setText(order.getDateFormattedMedium() + "\na las " + order.getTimeFormatted());
            // The location detail is added on its own line only when it is non-empty, so an
            // address "Calle 1" with detail "Apto 2" shows as "En Calle 1" then "Apto 2" on the
            // next line.
            String accurate = (order.getLocation().getAccurate()!=null && !order.getLocation().getAccurate().isEmpty() ? "\n"+order.getLocation().getAccurate() : "");
            iconTextViewAddress.setText("En "+order.getLocation().getAddress()+accurate);
            ImageLoader.getInstance().displayImage(order.getTraining().getUrlImage(), imageTypeTraining);
            textTypeTraining.setText(order.getTraining().getName());


            Log.d("Bienestapp", order.getTypePay() + " - " + packSelected);


            // Cash order with a pack: the pack box stays hidden and only the total for pkgQty
            // packs is shown.
            if (order.payWithCash() && packSelected != null) {
                labelImReadyForPay.setText(R.string.i_will_pay_cash_to_bienestapper);
                containerPack.setVisibility(View.GONE);
                imageArrow.setVisibility(View.VISIBLE);
                textValuePay.setVisibility(View.VISIBLE);
                // The price text is "COP " followed by the pack's formatted discounted value for
                // pkgQty packs.
                textValuePay.setText("COP "+packSelected.getValueWithDiscountCurrency(pkgQty));
                labelSessions.setText(getString(R.string.one_sesion).toLowerCase());
                labelTrainingDay.setVisibility(View.VISIBLE);
            } else if (order.payWithCC() && packSelected == null) {
                labelImReadyForPay.setText(R.string.im_ready_for_discount_my_bag);
                containerPack.setVisibility(View.GONE);
                imageArrow.setVisibility(View.GONE);
                textValuePay.setVisibility(View.GONE);
                labelSessions.setText(getString(R.string.one_sesion).toLowerCase());
                labelTrainingDay.setVisibility(View.INVISIBLE);
            } else if (order.payWithCC() && packSelected != null) {
                labelImReadyForPay.setText(R.string.im_ready_for_pay);
                containerPack.setVisibility(View.VISIBLE);
                textNumberSesions.setText(packSelected.getQuantity()+"");
                imageArrow.setVisibility(View.VISIBLE);
                textValuePay.setVisibility(View.VISIBLE);
                textValuePay.setText("COP "+packSelected.getValueWithDiscountCurrency(pkgQty));

                // Singular label for one session, plural for any other count.
                if (packSelected.getQuantity() == 1) {
                    labelSessions.setText(getString(R.string.sesion).toLowerCase());
                } else {
                    labelSessions.setText(getString(R.string.sesions).toLowerCase());
                }

                labelTrainingDay.setVisibility(View.INVISIBLE);
            } else {
                showToast(getString(R.string.configure_order_unknow));
            }
        } else {
            textTitle.setText("Vas a comprar:");
            textTypeTraining.setText("Un nuevo paquete de entrenamiento.");
            textPromotional.setVisibility(View.VISIBLE);
            imageTypeTraining.setImageResource(R.drawable.big_bag);
            iconTextViewDate.setVisibility(View.INVISIBLE);
            iconTextViewAddress.setVisibility(View.INVISIBLE);
            if (packSelected != null) {
                // Without a stored card the pack is paid in cash, so the pack box is hidden.
                if (payMethod == null) {
                    labelImReadyForPay.setText(R.string.i_will_pay_cash_to_company);
                    containerPack.setVisibility(View.GONE);
                    imageArrow.setVisibility(View.VISIBLE);
                    textValuePay.setVisibility(View.VISIBLE);
                    textValuePay.setText("COP "+packSelected.getValueWithDiscountCurrency(pkgQty));
                    labelSessions.setText(getString(R.string.one_sesion).toLowerCase());
                } else {
                    labelImReadyForPay.setText(R.string.im_ready_for_pay);
                    containerPack.setVisibility(View.VISIBLE);
                    textNumberSesions.setText(packSelected.getQuantity()+"");
                    imageArrow.setVisibility(View.VISIBLE);
                    textValuePay.setVisibility(View.VISIBLE);
                    textValuePay.setText("COP "+packSelected.getValueWithDiscountCurrency(pkgQty));
                    if (packSelected.getQuantity() == 1) {
                        labelSessions.setText(getString(R.string.sesion).toLowerCase());
                    } else {
                        labelSessions.setText(getString(R.string.sesions).toLowerCase());
                    }
                }

            }

        }
    }

    /**
     * The tests run in order, so a card order with a pack and a card reaches makeAPay only because
     * the first two fail. Traced: order set, pack set, card pay type, payMethod set means test one
     * fails (pack is set) and test two fails (not cash), so test three calls makeAPay. A cash
     * order with a pack is scheduled without any payment here. Any case left over, such as a card
     * order with a pack but no stored card, ends in the toast.
     */
    public void onAllOk(View view) {

        if(order!=null && packSelected==null){
            agendOrder();
        } else if (order != null && order.payWithCash() && packSelected != null) {
            agendOrder();
        } else if(payMethod != null && packSelected != null) {
            makeAPay();
        } else if(order==null && payMethod==null && packSelected!=null){
            makeCashPayment();
        } else {
            Toast.makeText(CheckAllOkActivity.this, R.string.option_pay_not_configured, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Debits the stored card for the discounted price of pkgQty packs, then continues the flow
     * only if the response status is "success".
     */
    private void makeAPay(){
        String id = payMethod.getCardReference();
        String productAmount = packSelected.getValueWithDiscount(pkgQty);
        String name = packSelected.getName();
        String devReference = packSelected.getDevReference();
        String vat = packSelected.getVatPaymentez();
        String sessionID = Paymentez.getInstance().getSessionId();
        String uuid = Bienestapp.getInstance().getUser().getId();
        String email = Bienestapp.getInstance().getUser().getEmail();
        String termValue = "1";
        String phone = Bienestapp.getInstance().getUser().getPhone();

        // The dialog is stopped in both callbacks below, but not in the zero-value branch.
        AndroUI.getInstance().startProgressDialog(this);

        // A discounted total of zero or less is never sent for debit; the user gets an alert
        // instead.
        if (packSelected.valueWithDiscount(pkgQty) > 0) {
            Paymentez.debitFromCC(id, productAmount, name, devReference, vat, sessionID, uuid, email, termValue, phone, Services.getInstance().getRequestQueue(), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    AndroUI.getInstance().stopProgressDialog();

                    // Kept in the field so that createBag or agendOrder can send its transaction
                    // id and authorization code.
                    payResponsePaymentez = new PayResponse(response);
                    if (payResponsePaymentez.getStatus().equals("success")) {
                        // Without an order the payment buys a bag of sessions; with one it pays
                        // for the order being scheduled.
                        if (order == null) {
                            createBag();
                        } else {
                            agendOrder();
                        }
                    } else {
                        // Any status other than "success" shows the carrier's error message after
                        // the generic one.
                        showToast(String.format("%s %s", getString(R.string.error_to_make_pay), payResponsePaymentez.getCarrierErrorMessage()));
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    AndroUI.getInstance().stopProgressDialog();
                    // When the server sent a body it is shown as is, decoded with the platform's
                    // default charset; otherwise the generic payment error is shown.
                    if (error != null && error.networkResponse != null && error.networkResponse.data != null) {
                        String responseBody = new String(error.networkResponse.data);
                        showToast(responseBody);
                    } else {
                        showToast(getString(R.string.error_to_make_pay));
                    }
                }
            });

        } else {
            AndroUI.getInstance().showAlertMessage(CheckAllOkActivity.this, getString(R.string.oops), getString(R.string.the_value_cannot_be_zero));
        }
    }

    /**
     * Sends the order's day, time, training id and location id to the server. The pack, pay and
     * coupon fields are filled only when they exist, and null is sent otherwise.
     */
    private void agendOrder(){
        String day = order.getDate();
        String time = order.getTime();
        String trainer_session_price = order.getTraining().getId();
        String location_day = order.getLocation().getId();
        // -1 marks that no pack is being paid for with this order.
        double pay_value = (packSelected!=null?packSelected.getValue(pkgQty):-1);
        // A pay type is sent only with a pack; booking from the existing bag sends null.
        String type_pay = (packSelected!=null?order.getTypePay():null);
        String pkg_price = (packSelected!=null?packSelected.getId():null);
        String pay_transaction = (payResponsePaymentez!=null?payResponsePaymentez.getTransactionId():null);
        String pay_auth = (payResponsePaymentez!=null?payResponsePaymentez.getCarrierAuthorizationCode():null);
        String coupon = (packSelected!=null && packSelected.getCoupon()!=null?packSelected.getCoupon().getId():null);
        String devReferencePkgBuy = (packSelected!=null?packSelected.getDevReference():null);

        AndroUI.getInstance().startProgressDialog(this);
        Services.getInstance().createOrder(day, time, trainer_session_price, location_day, pay_value, type_pay, pkg_price, pay_transaction, devReferencePkgBuy, pay_auth, coupon, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                AndroUI.getInstance().stopProgressDialog();

                Log.d("Bienestapp", response.toString());

                // Replaces order with the server's copy but keeps the pay type of the order just
                // sent; optJSONObject returns null if the "order" key is absent.
                order = new Order(response.optJSONObject("order"), order.getTypePay());
                // optInt yields 0 when the response has no "bag" value, and that 0 is then stored
                // on the user.
                int bagTrainings = response.optInt("bag", 0);
                Bienestapp.getInstance().getUser().setBagTrainings(bagTrainings);
                goToMainActivityAgended(order, packSelected, bagTrainings);

                // Marking the tutorial as done here stops ifShowTutorial from showing the overlay
                // again on later visits.
                SharedPreferences settings = getApplicationContext().getSharedPreferences("Tutorial", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                editor.putBoolean("culminatedTutorial", true);
                editor.commit();
                editor.apply();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AndroUI.getInstance().stopProgressDialog();
                showGeneralConectionErrorSnackbar(error);
            }
        });

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes the @State fields so that onCreate can restore them after recreation.
        Icepick.saveInstanceState(this, outState);
    }

    /**
     * The flag defaults to false, so the tutorial shows until a booking or pack purchase succeeds.
     */
    private void ifShowTutorial(){
        SharedPreferences settings = getApplicationContext().getSharedPreferences("Tutorial", Context.MODE_PRIVATE);
        boolean isTutorialFinished = settings.getBoolean("culminatedTutorial", false);
        if(!isTutorialFinished)
            loadTutorialTime();
    }

    /**
     * Shows a one-time spotlight over the confirm button, with heading and text from string
     * resources and colours from colour resources.
     */
    private void loadTutorialTime(){
        PreferencesManager manager = new PreferencesManager(this);
        // Clears the overlay library's stored record of shown overlays, so the "tutorial" usage id
        // below can display again.
        manager.resetAll();

        SpotlightConfig config = new SpotlightConfig();
        config.setPadding(0);
        config.setHeadingTvSize(20);
        config.setSubHeadingTvSize(15);
        config.setPerformClick(false);
        config.setHeadingTvText(getResources().getString(R.string.checkAllOkTitleScreen));
        config.setSubHeadingTvText(getResources().getString(R.string.checkAllOkTextScreen));
        config.setIntroAnimationDuration(400);
        config.setLineAnimationDuration(400);
        config.setIntroAnimationDuration(400);
        config.setRevealAnimationEnabled(false);
        config.setFadingTextDuration(400);

        //set colors
        config.setMaskColor(getResources().getColor(R.color.codeColorBackgroundTutorial));
        config.setLineAndArcColor(getResources().getColor(R.color.codeColorLineTutorial));
        config.setHeadingTvColor(getResources().getColor(R.color.codeColorTitleTutorial));
        config.setSubHeadingTvColor(getResources().getColor(R.color.codeColorTextTutorial));

        // Touch or back press dismisses the overlay; setPerformClick(false) above keeps the touch
        // from also pressing the button.
        new SpotlightView.Builder(this)
                .target(btnAllOk)
                .dismissOnTouch(true)
                .dismissOnBackPress(true)
                .enableDismissAfterShown(true)
                .usageId("tutorial")
                .setConfiguration(config)
                .show();
    }

    /**
     * Reached only when there is no order and no stored card, so the pack is paid in cash to the
     * company.
     */
    private void makeCashPayment(){
        AndroUI.getInstance().startProgressDialog(this);
        // As with a card debit, a discounted total of zero or less shows an alert instead of
        // creating the bag.
        if(packSelected.valueWithDiscount(pkgQty)>0)
            createBag();
        else
            AndroUI.getInstance().showAlertMessage(CheckAllOkActivity.this, getString(R.string.oops),getString(R.string.the_value_cannot_be_zero));
    }

    /**
     * Asks the server to add the bought pack to the user's bag. The payment fields come from the
     * card response when there was one and are null on the cash path.
     */
    private void createBag( ){

        double pay_value = (packSelected!=null?packSelected.getValue(pkgQty):-1);

        // With an order, the order's pay type is used only when a pack is set; without an order,
        // bagTypePay from the extras is used.
        String type_pay = (order!=null?(packSelected!=null?order.getTypePay():null):bagTypePay);
        String pkg_price = (packSelected!=null?packSelected.getId():null);
        String coupon = (packSelected!=null && packSelected.getCoupon()!=null?packSelected.getCoupon().getId():null);

        String devReferencePkgBuy = (packSelected!=null?packSelected.getDevReference():null);

        String pay_transaction = (payResponsePaymentez!=null?payResponsePaymentez.getTransactionId():null);
        String pay_auth = (payResponsePaymentez!=null?payResponsePaymentez.getCarrierAuthorizationCode():null);


        AndroUI.getInstance().startProgressDialog(this);
        Services.getInstance().createBag(pay_value, type_pay, pkg_price, pay_transaction, devReferencePkgBuy, pay_auth, coupon,new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                AndroUI.getInstance().stopProgressDialog();

                Log.d("Bienestapp", response.toString());

                int bagTrainings = response.optInt("bag", 0);
                Bienestapp.getInstance().getUser().setBagTrainings(bagTrainings);
                // order may be null here, when a pack was bought without scheduling a session.
                goToMainActivityAgended(order, packSelected, bagTrainings);
                SharedPreferences settings = getApplicationContext().getSharedPreferences("Tutorial", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                editor.putBoolean("culminatedTutorial", true);
                editor.commit();
                editor.apply();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AndroUI.getInstance().stopProgressDialog();
                showGeneralConectionErrorSnackbar(error);
            }
        });

    }
}
