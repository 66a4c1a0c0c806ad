/*
 * Base activity for the app's screens, holding shared toolbar setup, full-screen popups, Volley
 * error messages, navigation, calendar events and the order-cancellation flow. The title text,
 * doubts button and coordinator layout are filled by ButterKnife and may stay null, so the methods
 * that use them check for null first. Cancelling runs showConfirmDeleteOrder, then deleteOrder,
 * then, when the server reports a fee, a second confirmation, MyPayMethodsActivity.selectLastCC,
 * and then either makeAPayMulct followed by deleteOrderAfterMulct or deleteOrderAfterMulct alone.
 * A shared progress dialog is started by deleteOrder or makeAPayMulct and stopped in whichever
 * callback ends the chain. runAtDelete runs only when a cancellation completes.
 */
package co.symemex.bienestapp;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.provider.CalendarContract;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.symemex.bienestapp.interfaces.PayMethodResponsable;
import co.symemex.bienestapp.models.Bienestapp;
import co.symemex.bienestapp.models.Mulct;
import co.symemex.bienestapp.models.Order;
import co.symemex.bienestapp.models.PackPrice;
import co.symemex.bienestapp.models.PayMethod;
import co.symemex.bienestapp.models.PayResponse;
import co.symemex.bienestapp.models.User;
import co.symemex.bienestapp.network.Services;
import co.symemex.bienestapp.paymentez.Paymentez;
import co.symemex.bienestapp.util.AndroUI;
import co.symemex.bienestapp.util.TextViewPlus;
import co.symemex.bienestapp.util.YesNoDecisive;
import co.symemex.bienestapp.views.ButtonPopupView;
import co.symemex.bienestapp.views.ConfirmPopupView;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.android.material.snackbar.Snackbar;

import java.util.TimeZone;

import org.json.JSONObject;

public class BienestappActivity extends AppCompatActivity {
    /**
     * Null until showToolbar looks it up in the current layout.
     */
    Toolbar toolbar = null;
    /**
     * The three bound fields are optional and stay null on layouts that lack these ids, which is
     * why the methods using them check for null.
     */
    @Nullable
    @BindView(R.id.textTitleTopBar) TextViewPlus textTitle;
    @Nullable
    @BindView(R.id.buttonDoubts) LinearLayout linear;
    @Nullable @BindView(R.id.coordinatorLayout) View coordinatorLayout;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
        // Fills the @BindView fields from the views the activity's content currently holds.
        ButterKnife.bind(this);
    }

    public void showToolbar(){
        // Needs a layout with R.id.toolbar, so call it after setContentView. The default title is
        // hidden because the title is shown in textTitle instead.
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    /**
     * Also wires the doubts button to the support-phone popup. Each call replaces the previous
     * listener, so calling it again is harmless.
     */
    public void setTitleToolbar(String title){
        if(textTitle!=null)
            textTitle.setText(title);
        if(linear != null){
            linear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onDoubtPressed(null);
                }
            });
        }
    }

    public void setTitleSizeSmall(){
        // Unlike setTitleToolbar, this does not check textTitle, so the layout must contain
        // R.id.textTitleTopBar.
        textTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
    }

    public void showDoubtsButton() {}

    /**
     * The view argument is not read, so setTitleToolbar can pass null.
     */
    public void onDoubtPressed(View button){
        showPhoneNumber(Bienestapp.getInstance().getPhoneSupport());
    }

    /**
     * Static so it can be used with any Context. The popup fills the screen and is focusable, so
     * it takes the input while shown. The window is passed to the view after showing, so the view
     * holds a reference to it.
     */
    public static void showConfirm(final Context context, String title, String desc, final YesNoDecisive yesNoDecisive){
        ConfirmPopupView confirmPopupView = new ConfirmPopupView(context);
        confirmPopupView.setYesNoAction(yesNoDecisive);
        confirmPopupView.setTextTitle(title);
        confirmPopupView.setTextDescription(desc);
        int width = WindowManager.LayoutParams.MATCH_PARENT;
        int height = WindowManager.LayoutParams.MATCH_PARENT;
        boolean focusable = true;
        final PopupWindow popupWindow = new PopupWindow(confirmPopupView, width, height, focusable);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(confirmPopupView, Gravity.CENTER, 0, 0);
        confirmPopupView.setPopupWindow(popupWindow);
    }

    public void showConfirm(){
        // Shows the confirmation with an empty title, an empty description and no yes/no callback.
        showConfirm(this, "", "", null);
    }

    /**
     * The button first dismisses the popup, then opens the dialer for the number. The number is
     * captured as final so the listener can reach it.
     */
    public void showPhoneNumber(final String phone, String title){
        ButtonPopupView buttonPopupView = new ButtonPopupView(this);
        int width = WindowManager.LayoutParams.MATCH_PARENT;
        int height = WindowManager.LayoutParams.MATCH_PARENT;
        boolean focusable = true;

        final PopupWindow popupWindow = new PopupWindow(buttonPopupView, width, height, focusable);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);

        buttonPopupView.setPopupWindow(popupWindow);
        buttonPopupView.setOnClickButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                call(phone);
            }
        });
        buttonPopupView.setText(title);
        popupWindow.showAtLocation(buttonPopupView, Gravity.CENTER, 0, 0);
    }

    public void showPhoneNumber(String phone){
        showPhoneNumber(phone,  getString(R.string.call_to_service_staff));
    }

    public void call(String phone){
        Intent intent = new Intent(Intent.ACTION_DIAL);
        // ACTION_DIAL only prefills the dialer and does not place the call. For example, phone
        // "555" becomes the URI tel:555.
        intent.setData(Uri.parse("tel:"+phone));
        startActivity(intent);
    }

    /**
     * Removes the event that addCalendarEvent made for the order with this id.
     */
    public static void deleteCalendarEvent(Context context, String idEvent){
        // Matches on UID_2445, which addCalendarEvent sets to the order id. Without WRITE_CALENDAR
        // it silently does nothing.
        if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED)
            context.getContentResolver().delete(CalendarContract.Events.CONTENT_URI, CalendarContract.Events.UID_2445 + " = ?", new String[]{idEvent});
    }

    public void showSnackbar(String message){
        // A Snackbar needs an anchor view, so on layouts without coordinatorLayout no message is
        // shown.
        if(coordinatorLayout!=null) {
            Snackbar.make(coordinatorLayout, message, Snackbar.LENGTH_LONG).show();
        }
    }

    public void showToast(String message) {Toast.makeText(this, message, Toast.LENGTH_LONG).show();}

    public void showGeneralConectionErrorSnackbar(VolleyError error){
        showSnackbar(getGeneralConectionError(error));
    }

    public void showGeneralConectionErrorToast(VolleyError error){
        showToast(getGeneralConectionError(error));
    }

    /**
     * Order matters here: the status-500 test comes before the type tests, so a ServerError
     * carrying 500 gets the server-error text rather than the server-not-found text. A null error
     * gets the invalid-data text. Any type that matches no branch keeps the generic
     * R.string.error.
     */
    public String getGeneralConectionError( VolleyError error){
        String message = getString(R.string.error);
        if (error == null) {
            message = getString(R.string.not_valid_data_or_problems);
        } else if( error != null && error.networkResponse != null && error.networkResponse.statusCode == 500 ) {
            message =  getString(R.string.an_error_has_ocurred_in_server);
        } else if (error instanceof NetworkError) {
            message = getString(R.string.cannot_conect_to_internet);
        } else if (error instanceof ServerError) {
            message =  getString(R.string.server_not_found_try_again);
        } else if (error instanceof AuthFailureError) {
            message = getString(R.string.cannot_conect_to_internet);
        } else if (error instanceof ParseError) {
            message = getString(R.string.parsing_error_please_try_again);
        } else if (error instanceof NoConnectionError) {
            message = getString(R.string.cannot_conect_to_internet);
        } else if ( error instanceof TimeoutError) {
            message = getString(R.string.timeout_error_check_your_conection);
        }
        return message;
    }

    public void hideKeyboard(){
        // Only hide when some view has focus
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void toWelcomeActivity(){
        Intent intent = new Intent(getApplicationContext(), WelcomeActivity.class);
        // NEW_TASK together with CLEAR_TASK empties the task, so back does not return to earlier
        // screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    public void toLoginActivity(){
        startActivity(new Intent(this, LoginActivity.class));
    }

    public void toRegisterActivity(User user){
        Intent intent = new Intent(this, RegisterFormActivity.class);
        if(user != null) {
            // The extra is added only when a user is given. Because putExtra accepts it, User must
            // be Serializable or Parcelable.
            intent.putExtra("user", user);
        }
        startActivity(intent);
    }

    public void goToMainActivity(int nav_selected){
        // Finishes this screen and then starts MainActivity as the root of a cleared task, passing
        // the selected index under "nav_selected".
        finish();
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("nav_selected", nav_selected);
        startActivity(intent);
    }

    public void goToMainActivityAgended(Order model, PackPrice packPrice, int bag){
        finish();
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The order and pack extras are added only when non-null, while "bag" is always sent.
        if(model!=null)
            intent.putExtra("order_agended", model);
        intent.putExtra("bag", bag);
        if(packPrice != null) intent.putExtra("pack_selected", packPrice);
        startActivity(intent);
    }

    /**
     * This and the next two methods differ only in the extra key that carries the order id:
     * order_asigned_bienestapper, order_start and order_finish.
     */
    public void goToMainActivityAsignedBienestapper(String orderId){
        finish();
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("order_asigned_bienestapper", orderId);
        startActivity(intent);
    }

    public void goToMainActivityStartSession(String orderId){
        finish();
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("order_start", orderId);
        startActivity(intent);
    }

    public void goToMainActivityFinishSession(String orderId){
        finish();
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("order_finish", orderId);
        startActivity(intent);
    }

    /**
     * Reads the start and end times from the order and collects the device calendar ids. The event
     * goes into the first calendar returned, or into id 1 when the query gives no rows. For
     * example, rows with ids 3 and 7 yield calIds {3, 7}, and the event goes into calendar 3. A
     * reminder is added only after a successful insert.
     */
    public void addCalendarEvent(Order order, int idCalendar){
        String eventID = (order.getId()!=null && !order.getId().isEmpty())?order.getId():"1";
        long startTime = order.getDateTimeCalendar().getTimeInMillis();
        long endTime = order.getDateTimeCalendarEnd().getTimeInMillis();

        String projection[] = {"_id", "account_name"};
        Uri calendars = Uri.parse("content://com.android.calendar/calendars");
        ContentResolver contentResolver = getContentResolver();
        Cursor managedCursor = contentResolver.query(calendars, projection, null, null, null);
        int[] calIds = {1};
        // moveToFirst is false when there are no calendars, so the default {1} is kept.
        if (managedCursor.moveToFirst()) {
            String[] calNames = new String[managedCursor.getCount()];
            calIds = new int[managedCursor.getCount()];
            for (int i = 0; i < calNames.length; i++) {
                calIds[i] = managedCursor.getInt(0);
                calNames[i] = managedCursor.getString(1);
                // Advancing inside the loop keeps index i matched with the cursor row.
                managedCursor.moveToNext();
            }
        }
        managedCursor.close();

        // Any exception from building or inserting the event is printed and shown as a short
        // toast, so the caller continues.
        try {
            Log.d(BienestappApplication.TAG, eventID+ "beginTime " + startTime+ " endTime " + endTime);
            ContentValues eventValues = new ContentValues();

            eventValues.put(CalendarContract.Events.DTSTART, startTime);
            eventValues.put(CalendarContract.Events.DTEND, endTime);
            eventValues.put(CalendarContract.Events.TITLE, order.getTraining().getName());
            eventValues.put(CalendarContract.Events.DESCRIPTION, order.getTraining().getDescription());
            eventValues.put(CalendarContract.Events.CALENDAR_ID, calIds[0]);
            eventValues.put(CalendarContract.Events.EVENT_LOCATION, order.getLocation().getAddress());
            // The calendar provider requires a timezone for timed events, so the device default is
            // used.
            eventValues.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
            // Ties the event to the order so deleteCalendarEvent can find it later.
            eventValues.put(CalendarContract.Events.UID_2445, order.getId());

            // Without WRITE_CALENDAR, neither the event nor the reminder is written. Only a debug
            // line is logged.
            if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED) {
                Log.d(BienestappApplication.TAG, "Content resolver permission allow");
                Uri eventUri = contentResolver
                        .insert(CalendarContract.Events.CONTENT_URI, eventValues);
                // The inserted row's URI ends in its id, for example .../events/42 gives 42, which
                // the reminder needs.
                long eventId = Long.parseLong(eventUri.getLastPathSegment());
                Log.d(BienestappApplication.TAG, "Event id " + eventId);
                // Adds an alert 10 minutes before the start.
                setReminder(contentResolver, eventId, 10);
            } else {
                Log.d(BienestappApplication.TAG, "Content resolver permission denied");
            }
        }catch (Exception e){
            e.printStackTrace();
            Toast.makeText(this, "Exception: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Inserts one alert reminder for the event, then reads the event's reminders back and prints
     * the minutes of the first one. Every exception is printed and swallowed.
     */
    public void setReminder(ContentResolver cr, long eventID, int timeBefore) {
        try {

            ContentValues values = new ContentValues();
            values.put(CalendarContract.Reminders.MINUTES, timeBefore);
            values.put(CalendarContract.Reminders.EVENT_ID, eventID);
            values.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
            // Checked again because setReminder is public and may be called on its own.
            if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED)
                return;

            cr.insert(CalendarContract.Reminders.CONTENT_URI, values);

            Cursor c = CalendarContract.Reminders.query(cr, eventID, new String[]{CalendarContract.Reminders.MINUTES});
            if (c.moveToFirst()) {
                System.out.println("calendar" + c.getInt(c.getColumnIndex(CalendarContract.Reminders.MINUTES)));
            }
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow behaves like the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * runYesNo runs on either answer, before anything else. Only "yes" goes on to deleteOrder,
     * which receives runAtDelete.
     */
    public static void showConfirmDeleteOrder(final BienestappActivity context, final Order order, final Runnable runYesNo, final Runnable runAtDelete) {
        showConfirm(context,
                context.getString(R.string.cancel),
                context.getString(R.string.you_want_delete_this_order),
                new YesNoDecisive() {
                    @Override
                    public void actionYes() {
                        if(runYesNo!=null) runYesNo.run();
                        deleteOrder(context, order, runAtDelete);
                    }

                    @Override
                    public void actionNo() {
                        if(runYesNo!=null) runYesNo.run();
                    }
                });
    }

    /**
     * Requests deletion of the order. The response carries the user's updated "bag" count, and a
     * status of "fine" means a fee must be settled before cancelling. Any other status runs
     * runAtDelete at once.
     */
    public static void deleteOrder(final BienestappActivity context, final Order order, final Runnable runAtDelete) {
        AndroUI.getInstance().startProgressDialog(context);
        Services.getInstance().deleteOrder(order.getId(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                AndroUI.getInstance().stopProgressDialog();
                Log.d(BienestappApplication.TAG, response.toString());
                // Defaults to 0 when absent. It is stored before the status check, so both paths
                // see the new count.
                int bagTrainings = response.optInt("bag", 0);
                Bienestapp.getInstance().getUser().setBagTrainings(bagTrainings);
                if (response.optString("status").equalsIgnoreCase("fine")) {
                    // The fee comes from the "fine" field and defaults to 0 when missing.
                    final Mulct mulct = new Mulct(response.optDouble("fine", 0));
                    showConfirm(context,
                            context.getString(R.string.are_you_sure_you_want_cancel_training),
                            String.format(context.getString(R.string.you_have_pased_limit_time_cancel),mulct.getValueCurrency()),
                            new YesNoDecisive() {
                                @Override
                                public void actionYes() {
                                    // With no saved payment method, only a toast is shown and
                                    // nothing more is sent. Otherwise an order paid by a non-card
                                    // method skips the charge. An order paid by card, or with no
                                    // payment object, has the fee charged to the last card first.
                                    MyPayMethodsActivity.selectLastCC(context, new PayMethodResponsable() {
                                        @Override
                                        public void onPayMethodsEmpty() {
                                            context.showToast(context.getString(R.string.you_dont_have_pay_methods));
                                        }

                                        @Override
                                        public void onPayMethodLast(PayMethod payMethod) {

                                            if(order.getPayment()!=null && !order.getPayment().isTypeCC()){
                                                deleteOrderAfterMulct(context, order, null, null, null, mulct.getValue(),runAtDelete);
                                            } else {
                                                makeAPayMulct(context, payMethod, mulct, order, runAtDelete);
                                            }
                                        }
                                    });
                                }

                                @Override
                                public void actionNo() {

                                }
                            });
                } else {
                    if (runAtDelete != null) runAtDelete.run();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The dialog from the top of deleteOrder is closed on both outcomes. Failure shows
                // a toast and skips runAtDelete.
                AndroUI.getInstance().stopProgressDialog();
                Toast.makeText(context, R.string.error_to_delete_order, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Charges the fee to the saved card through Paymentez.debitFromCC, using amounts formatted by
     * Mulct and the current user's id, email and phone. On success, it passes the transaction id,
     * authorization code and devReference to deleteOrderAfterMulct. The progress dialog stays open
     * until that call finishes, and it is closed here only on failure.
     */
    public static void makeAPayMulct(final BienestappActivity context, PayMethod payMethod, final Mulct mulct, final Order order, final Runnable runAtDelete) {
        final String token = payMethod.getCardReference();
        final String amount = mulct.getValuePaymentez();
        final String productDescription = mulct.getDescription();
        final String devReference = order.getDevReference();
        final String vat = mulct.getVatPaymentez();
        String sessionId = Paymentez.getInstance().getSessionId();
        String clientId =  Bienestapp.getInstance().getUser().getId();
        String email =  Bienestapp.getInstance().getUser().getEmail();
        String phone =  Bienestapp.getInstance().getUser().getPhone();

        AndroUI.getInstance().startProgressDialog(context);
        Log.d(BienestappApplication.TAG, "Amount "+amount);
        Log.d(BienestappApplication.TAG, "productDescription "+productDescription);
        Log.d(BienestappApplication.TAG, "devReference "+devReference);
        Log.d(BienestappApplication.TAG, "vat "+vat);
        Log.d(BienestappApplication.TAG, "uid "+clientId);
        Log.d(BienestappApplication.TAG, "email "+email);
        Log.d(BienestappApplication.TAG, "phone "+phone);

        // A one-element array lets the anonymous listener assign the result despite Java's
        // final-capture rule.
        final PayResponse[] payResponsePaymentez = {null};
        Paymentez.debitFromCC(token, amount, productDescription,
                devReference, vat, sessionId, clientId, email, "1", phone , Services.getInstance().getRequestQueue(),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        payResponsePaymentez[0] = new PayResponse(response);
                        // Any status other than "success" ends the flow here with the carrier's
                        // message, and the order is not deleted.
                        if (!payResponsePaymentez[0].getStatus().equals("success")) {
                            AndroUI.getInstance().stopProgressDialog();
                            context.showToast(String.format("%s %s", context.getString(R.string.error_to_make_pay), payResponsePaymentez[0].getCarrierErrorMessage()));
                            return;
                        }
                        deleteOrderAfterMulct(context, order,
                                payResponsePaymentez[0].getTransactionId(),
                                devReference,
                                payResponsePaymentez[0].getCarrierAuthorizationCode(), mulct.getValue(),runAtDelete);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        AndroUI.getInstance().stopProgressDialog();
                        // When the error has a response body, it is shown as raw text, decoded
                        // with the platform default charset. Otherwise a generic payment error is
                        // shown.
                        if( error != null && error.networkResponse != null && error.networkResponse.data != null ) {
                            String msg = new String(error.networkResponse.data);
                            context.showToast(msg);
                        } else {
                            context.showToast(context.getString(R.string.error_to_make_pay));
                        }
                    }
                });
    }

    /**
     * An order without a payment object had its fine charged to the card, so it goes as a card
     * payment. transactionId, devReference and authorization_code are null when no card charge was
     * made.
     */
    public static void deleteOrderAfterMulct(final BienestappActivity context, Order order,
                                              String transactionId, String devReference, String authorization_code,
                                              double fine, final Runnable runAtDelete) {

        Services.getInstance().deleteOrder(order.getId(),
                order.getPayment() != null ? order.getPayment().getType() : Order.TYPE_CC,
                transactionId, devReference, authorization_code,
                fine,
                new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Closes the progress dialog left open by deleteOrder or makeAPayMulct.
                // runAtDelete runs only on success, and failure only shows a toast.
                AndroUI.getInstance().stopProgressDialog();
                Log.d(BienestappApplication.TAG, "Response after delete with multc "+response.toString());
                if (runAtDelete != null)
                    runAtDelete.run();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AndroUI.getInstance().stopProgressDialog();
                context.showToast(context.getString(R.string.error_to_register_mulct_and_delete));
            }
        });
    }
}
