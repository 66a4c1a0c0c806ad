/*
 * Shows a web page that adds a credit card for the current user, and reads the page's cookies to
 * decide where to go next. onCreate binds the views and restores saved state. It then lets intent
 * extras override that state and loads the web form. After each page load, the cookies either send
 * the user to the main screen, go on to confirmation with the newest card, or close the screen
 * with an error toast. The native name and number fields have live validators, but that form stays
 * hidden.
 */
package co.symemex.bienestapp;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.symemex.bienestapp.interfaces.PayMethodResponsable;
import co.symemex.bienestapp.models.Bienestapp;
import co.symemex.bienestapp.models.Order;
import co.symemex.bienestapp.models.PackPrice;
import co.symemex.bienestapp.models.PayMethod;
import co.symemex.bienestapp.paymentez.Paymentez;
import co.symemex.bienestapp.util.AndroUI;
import co.symemex.bienestapp.util.Util;
import co.symemex.bienestapp.views.IconEditText;

import icepick.Icepick;
import icepick.State;

/**
 * Screen that adds a card through a web form in a WebView and acts on the result read back from
 * cookies. The extras "order", "pack_selected", "pack_selected_qty", "bag_type_pay" and
 * "pay_method" are optional. A null order with no pack means the card is being added outside a
 * purchase.
 */
public class AddCreditCardActivity extends BienestappActivity {

    @BindView(R.id.iconEditNameCC)
    IconEditText iconEditNameCC;
    @BindView(R.id.iconEditNumberCard)
    IconEditText iconEditNumberCC;
    @BindView(R.id.iconEditDueDate)
    IconEditText iconEditDueDate;
    @BindView(R.id.iconEditCodeCOC)
    IconEditText iconEditCOC;

    @BindView(R.id.containerNativeForm)
    RelativeLayout containerNativeForm;
    @BindView(R.id.containerWebForm)
    RelativeLayout containerWebForm;
    @BindView(R.id.webFormAdd)
    WebView webFormAdd;
    
    @State Order order;
    @State PackPrice packSelected;
    @State PayMethod payMethod;
    /**
     * These two fields are not saved state, so after recreation they come back only from the
     * intent extras.
     */
    int packSelectedQty;
    String bagTypePay;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_credit_card);
        ButterKnife.bind(this);
        // Saved state is restored before the extras are read, so when the intent has extras their
        // values replace the restored ones.
        Icepick.restoreInstanceState(this, savedInstanceState);

        showToolbar();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitleToolbar(getString(R.string.my_credit_card));
        showDoubtsButton();
        configureIconEditValidations();

        Bundle extras = getIntent().getExtras();
        if( extras != null )
        {
            // A missing key gives null here, and a missing "pack_selected_qty" gives 0.
            order = (Order) extras.getSerializable("order");
            packSelected = (PackPrice) extras.getSerializable("pack_selected");
            payMethod = (PayMethod) extras.getSerializable("pay_method");
            packSelectedQty = extras.getInt("pack_selected_qty");
            bagTypePay = extras.getString("bag_type_pay");
        }

        webForm();
    }

    /**
     * The native form is hidden in favour of the web form. The page needs the logged-in user's
     * data, so without a user only a snackbar is shown and nothing loads.
     */
    private void webForm()
    {
        containerNativeForm.setVisibility(View.GONE);
        containerWebForm.setVisibility(View.VISIBLE);

        if( Bienestapp.getInstance().getUser() != null )
            configureWebView();
        else
            showSnackbar(getString(R.string.please_check_your_internet_conection));
    }

    private void configureWebView()
    {
        WebSettings webSettings = webFormAdd.getSettings();
        if( webSettings != null )
        {
            // Old cookies and cache are cleared before loading. Otherwise a "pmntz_add_success"
            // cookie left from an earlier attempt could be read as this attempt's result as soon
            // as the first page finished.
            CookieManager.getInstance().removeAllCookie();
            webFormAdd.clearCache(true);
            webSettings.setDefaultTextEncodingName("utf-8");
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            webSettings.setUseWideViewPort(true);
            webSettings.setJavaScriptEnabled(true);
        }

        // Concatenating with an empty string turns the id into text, whatever its numeric type.
        String userId = "" + Bienestapp.getInstance().getUser().getId();
        String userEmail = Bienestapp.getInstance().getUser().getEmail();
        String sessionId = Paymentez.getInstance().getSessionId();
        String userPhone = Bienestapp.getInstance().getUser().getPhone();

        // The add-card URL carries the user id, email, phone and the payment session id. Every
        // page the WebView then visits is seen by the client below.
        webFormAdd.loadUrl(Paymentez.getUrlAddCC(userId, userEmail, sessionId, userPhone));
        webFormAdd.setWebViewClient(new WebViewClient()
        {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon)
            {
                // A progress dialog opens at each page start and closes in onPageFinished.
                AndroUI.getInstance().startProgressDialog(AddCreditCardActivity.this);
            }

            @Override
            public void onPageFinished(WebView view, String url)
            {
                AndroUI.getInstance().stopProgressDialog();
                Log.d("Bienestapp", "WebView finish load " + url);

                // The cookie string for the finished URL only shows whether any cookies exist. The
                // result values themselves are read from the payment host in
                // verifyResponseCookies.
                String cookiesString = CookieManager.getInstance().getCookie(url);
                Log.d("Bienestapp", "Cookies received: " + (cookiesString != null));

                verifyResponseCookies(cookiesString);
            }
        });
    }

    /**
     * Acts on the result cookies. A value of "true" (any case) counts as success, and "false"
     * counts as failure with the error cookie as its message. Any other value, a missing one, or a
     * null cookie string leaves the form on screen.
     */
    private void verifyResponseCookies(String cookiesString)
    {
        if( cookiesString != null )
        {
            String addSuccess = Util.getCookie(Paymentez.URL_HOST, "pmntz_add_success");
            String errorMessage = Util.getCookie(Paymentez.URL_HOST, "pmntz_error_message");

            if( addSuccess != null && addSuccess.equalsIgnoreCase("true") )
            {
                // With no order and no pack, the user returns to the main screen on the
                // pay-methods section. Otherwise the newest card is selected and the user
                // continues to confirmation.
                if( order == null && packSelected == null )
                    goToMainActivity(R.id.nav_my_pay_method);
                else
                {
                    // The newest card is looked up. If the user has no pay methods, a snackbar is
                    // shown instead of going to confirmation.
                    MyPayMethodsActivity.selectLastCC(AddCreditCardActivity.this, new PayMethodResponsable()
                    {
                        @Override
                        public void onPayMethodsEmpty()
                        {
                            showSnackbar(getString(R.string.you_dont_have_pay_methods_added));
                        }

                        @Override
                        public void onPayMethodLast(PayMethod lastSelected)
                        {
                            goToConfirmAllOk(lastSelected);
                        }
                    });
                }
            }
            else if( addSuccess != null && addSuccess.equalsIgnoreCase("false") )
            {
                // The screen is closed before the toast. Concatenating a null error message shows
                // the text "null".
                finish();
                showToast("" + errorMessage);
            }
            else
                Log.d("Bienestapp", "Add CC form show");
        }
        else
            Log.d("Bienestapp", "Add CC form show");
    }

    /**
     * Closes this screen and opens the pay-methods list in a new task, carrying the order and pack
     * forward.
     */
    private void goToMyPayMethodsActivity()
    {
        finish();
        Intent addPayMethodIntent = new Intent(AddCreditCardActivity.this, MyPayMethodsActivity.class);
        addPayMethodIntent.putExtra("order", order);
        addPayMethodIntent.putExtra("pack_selected", packSelected);
        addPayMethodIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(addPayMethodIntent);
    }

    /**
     * The name and number fields are checked again after every edit. The due date and code fields
     * have no watchers.
     */
    private void configureIconEditValidations()
    {
        iconEditNameCC.getEditText().addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                validateName();
            }
        });
        iconEditNumberCC.getEditText().addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                validateNumberCC();
            }
        });
    }

    /**
     * Forwards the order, pack, quantity and bag type together with the chosen card. This screen
     * is not finished, so it stays on the back stack.
     */
    public void goToConfirmAllOk(PayMethod payMethod)
    {
        Intent checkAllOkIntent = new Intent(this, CheckAllOkActivity.class);
        checkAllOkIntent.putExtra("order", order);
        checkAllOkIntent.putExtra("pay_method", payMethod);
        checkAllOkIntent.putExtra("pack_selected", packSelected);
        checkAllOkIntent.putExtra("pack_selected_qty", packSelectedQty);
        checkAllOkIntent.putExtra("bag_type_pay", bagTypePay);
        startActivity(checkAllOkIntent);
    }

    private boolean validateName()
    {
        boolean verify = true;
        // Trimming makes a name of only spaces count as empty.
        String name = iconEditNameCC.getText().toString().trim();
        if( name.isEmpty() )
        {
            verify = false;
            String errorString = getString(R.string.dont_let_empty_this_field);
            iconEditNameCC.setError(errorString);
        }
        return verify;
    }

    private boolean validateNumberCC()
    {
        boolean verify = true;
        String numberString = iconEditNumberCC.getText().toString().trim();

        // Only the length is checked, from 13 to 19 inclusive, after trimming the ends. For
        // example, "12345" (5) shows the error, while "4111111111111111" (16) passes. Inner spaces
        // count toward the length.
        boolean isLengthValid = ( numberString.length() >= 13 && numberString.length() <= 19 );

        if( !isLengthValid )
        {
            verify = false;
            String errorString = getString(R.string.enter_a_valid_cc);
            iconEditNumberCC.setError(errorString);
        }
        return verify;
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Icepick writes order, pack and pay method after the framework has saved its own state
        // into the same Bundle.
        Icepick.saveInstanceState(this, outState);
    }
}
