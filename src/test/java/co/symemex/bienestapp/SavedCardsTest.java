/*
 * Exercises the saved-card screens against a stub payment gateway. Cards are saved by fetching the
 * gateway's add-card page and posting its form over HTTP, much as the WebView would. The received
 * cookies are stored in CookieManager, so the app then sees the same gateway session. The tests
 * cover listing and deleting cards from MainActivity's payment-methods item, adding one through
 * AddCreditCardActivity, and the two ways a pack purchase reaches the confirmation screen. In the
 * first, the buyer has no saved card and adds one. In the second, the buyer picks an already saved
 * card.
 */
package co.symemex.bienestapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import co.symemex.bienestapp.models.Bienestapp;
import co.symemex.bienestapp.models.User;
import co.symemex.bienestapp.paymentez.Paymentez;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.Gateway;

public class SavedCardsTest extends AppTest {

    /**
     * The card number every successful save uses; its last four digits, 1111, are what the list
     * shows.
     */
    private static final String VISA = "4111111111111111";
    private static final String HOLDER = "ANA GOMEZ";
    /**
     * Three years past the current year, so the card is never expired; the list shows it as 12/
     * followed by its last two digits.
     */
    private static final int EXPIRY_YEAR = Calendar.getInstance().get(Calendar.YEAR) + 3;

    @Test
    public void theCardsItemListsTheSavedCards() throws IOException {
        logIn();
        // The card is saved at the gateway before the screen opens, so the list must fetch it
        // rather than add it locally.
        saveACard();

        MainActivity main = openCards();
        // Only the last four digits are shown; the rest are masked.
        waitUntil(() -> shows(main, "**** **** **** 1111"));
        assertTrue(shows(main, HOLDER));
        assertTrue(shows(main, "12/" + (EXPIRY_YEAR % 100)));
        // Besides being shown, the holder's name must not appear in any log line.
        assertFalse(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains(HOLDER)));
    }

    @Test
    public void deletingTheLastCardLeavesTheEmptyState() throws IOException {
        logIn();
        saveACard();
        MainActivity main = openCards();
        View row = firstCard(main);
        // Deleting takes three taps: the row's menu, its delete button, and the confirm button in
        // the popup that follows.
        row.findViewById(R.id.menuButtonPoints).performClick();
        row.findViewById(R.id.buttonDelete).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.buttonAfirmative).performClick();

        waitUntil(() -> showsEmptyState(main));
        assertFalse(shows(main, "**** **** **** 1111"));
        // A freshly opened screen reloads the list and is still empty, so the card was removed at
        // the gateway and not only from the view.
        MainActivity again = openCards();
        waitUntil(() -> showsEmptyState(again));
    }

    @Test
    public void addingACardClosesOnTheGatewaysErrorOrReturnsToTheCards() throws IOException {
        logIn();
        MainActivity main = openCards();
        waitUntil(() -> showsEmptyState(main));
        main.findViewById(R.id.buttonAddPayMethod).performClick();
        AddCreditCardActivity add = next(main, AddCreditCardActivity.class);
        // This number differs from VISA only in its last digit, and the gateway rejects it; the
        // screen then finishes and toasts the gateway's message.
        fillInThePage(add, "4111111111111112");
        assertTrue(add.isFinishing());
        assertEquals("Los datos de la tarjeta no son correctos", ShadowToast.getTextOfLatestToast());

        main.findViewById(R.id.buttonAddPayMethod).performClick();
        AddCreditCardActivity again = next(main, AddCreditCardActivity.class);
        fillInThePage(again, VISA);
        // On success the add screen returns to MainActivity with nav_selected pointing at the
        // payment-methods item, which reopens the card list.
        Intent back = shadowOf(again).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(R.id.nav_my_pay_method, back.getIntExtra("nav_selected", 0));
    }

    @Test
    public void payingAPackWithNoSavedCardAddsOneThenPays() throws IOException {
        logIn();
        HowManySessionsActivity sessions = chooseFourSessionsTwice();
        // With no card saved, paying by card leads to the cards screen, which starts out empty.
        sessions.onPayCC(null);
        waitUntil(() -> shadowOf(sessions).peekNextStartedActivity() != null);
        MyPayMethodsActivity cards = next(sessions, MyPayMethodsActivity.class);
        waitUntil(() -> showsEmptyState(cards));
        cards.findViewById(R.id.buttonAddPayMethod).performClick();
        AddCreditCardActivity add = next(cards, AddCreditCardActivity.class);
        fillInThePage(add, VISA);
        waitUntil(() -> shadowOf(add).peekNextStartedActivity() != null);
        CheckAllOkActivity check = next(add, CheckAllOkActivity.class);
        // The pack price of 260000 is shown as COP $260.000 on the confirmation screen.
        assertTrue(shows(check, "COP $260.000"));

        check.onAllOk(null);
        // The stub gateway declines debits until approveDebits is set, so the first attempt ends
        // in a toast and the second goes through.
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith("Pago no aprobado"));
        Gateway.approveDebits = true;
        check.onAllOk(null);
        waitUntil(() -> shadowOf(check).peekNextStartedActivity() != null);
        // After a paid purchase, the next screen gets the pack's session count, 4, as the bag
        // extra.
        assertEquals(4, shadowOf(check).getNextStartedActivity().getIntExtra("bag", 0));
    }

    @Test
    public void choosingASavedCardForAPackHandsOnTheQuantityAndPayType() throws IOException {
        logIn();
        HowManySessionsActivity sessions = chooseFourSessionsTwice();
        sessions.onPayCC(null);
        waitUntil(() -> shadowOf(sessions).peekNextStartedActivity() != null);
        // The intent is taken but not built, so that a card can be saved before the cards screen
        // first loads.
        Intent toCards = shadowOf(sessions).getNextStartedActivity();
        // A card saved meanwhile shows up when the cards screen opens.
        saveACard();
        // Built from the pack screen's own intent, the cards screen receives the pack's quantity
        // and pay type as extras.
        MyPayMethodsActivity cards = Robolectric.buildActivity(MyPayMethodsActivity.class, toCards).setup().get();
        firstCard(cards).findViewById(R.id.containerInfo).performClick();

        CheckAllOkActivity check = next(cards, CheckAllOkActivity.class);
        assertTrue(shows(check, "COP $260.000"));
        // A saved card chosen this way is passed on with the pay type "TC".
        assertEquals("TC", check.bagTypePay);
    }

    private static MainActivity openCards() {
        // The nav_selected extra makes MainActivity open on its payment-methods item instead of
        // its default one.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("nav_selected", R.id.nav_my_pay_method);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private static boolean showsEmptyState(BienestappActivity activity) {
        View empty = activity.findViewById(R.id.containerEmptyListPayMethod);
        // The view may not be inflated yet while the screen loads, so its absence counts as not
        // showing the empty state.
        return empty != null && empty.getVisibility() == View.VISIBLE;
    }

    private static View firstCard(BienestappActivity activity) {
        // The list fills after a reply arrives, so the wait is on it having at least one row, not
        // on its adapter.
        waitUntil(() -> {
            RecyclerView list = activity.findViewById(R.id.recyclerAddress);
            return list != null && list.getChildCount() > 0;
        });
        return ((RecyclerView) activity.findViewById(R.id.recyclerAddress)).getChildAt(0);
    }

    /** The pack of 4 sessions for two (its second price, 260000), on the pack screen with no order. */
    private static HowManySessionsActivity chooseFourSessionsTwice() {
        HowManySessionsActivity sessions = Robolectric.buildActivity(HowManySessionsActivity.class).setup().get();
        // Clicks made before the prices arrive would find no packs, so the helper waits for them
        // first.
        waitUntil(() -> !sessions.packsPrices.isEmpty());
        sessions.checkboxNum2.performClick();
        sessions.checkBoxBag2.performClick();
        return sessions;
    }

    /** Saves a card for the signed-in user at the gateway, through its add page. */
    private static void saveACard() throws IOException {
        User user = Bienestapp.getInstance().getUser();
        // Builds the same add-card URL the app would load, from the signed-in user and the gateway
        // session id.
        submitCardForm(Paymentez.getUrlAddCC(user.getId(), user.getEmail(), Paymentez.getInstance().getSessionId(),
                user.getPhone()), VISA);
    }

    /** Does the WebView's part: the form page it loaded is filled in and sent, then the page finishes. */
    private static void fillInThePage(AddCreditCardActivity add, String number) throws IOException {
        WebView web = add.webFormAdd;
        // Posts the form the activity's WebView had loaded, then reports to its WebViewClient that
        // the posted URL finished loading, which is what the activity reacts to.
        String answered = submitCardForm(shadowOf(web).getLastLoadedUrl(), number);
        shadowOf(web).getWebViewClient().onPageFinished(web, answered);
    }

    /**
     * Loads the gateway's add-card page, posts its form with the card and keeps the cookies it
     * answers in CookieManager, as the WebView would. Returns the URL the form was posted to.
     */
    private static String submitCardForm(String pageUrl, String number) throws IOException {
        // The whole page is read into memory as UTF-8 before the patterns are applied.
        String page = new String(new URL(pageUrl).openStream().readAllBytes(), StandardCharsets.UTF_8);
        StringBuilder form = new StringBuilder("holder_name=" + URLEncoder.encode(HOLDER, "UTF-8")
                + "&number=" + number + "&expiry_month=12&expiry_year=" + EXPIRY_YEAR + "&cvc=123");
        // Every hidden input of the page is sent back with its value, URL-encoded, alongside the
        // card fields.
        Matcher hidden = Pattern.compile("<input type=\"hidden\" name=\"(\\w+)\" value=\"([^\"]*)\">").matcher(page);
        while (hidden.find()) {
            form.append('&').append(hidden.group(1)).append('=').append(URLEncoder.encode(hidden.group(2), "UTF-8"));
        }
        Matcher action = Pattern.compile("<form method=\"post\" action=\"([^\"]+)\">").matcher(page);
        // The page must contain a form with a post action; otherwise the test fails here.
        assertTrue(action.find());
        // The action is resolved against the page URL, so a relative action posts to the gateway's
        // own host.
        URL postUrl = new URL(new URL(pageUrl), action.group(1));
        HttpURLConnection post = (HttpURLConnection) postUrl.openConnection();
        // With output enabled, HttpURLConnection switches its default GET to POST once the output
        // stream is opened.
        post.setDoOutput(true);
        try (OutputStream out = post.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        // Asking for the response code sends the request and waits for the reply.
        assertEquals(200, post.getResponseCode());
        // Header index 0 is the status line, whose key is null, so the scan starts at 1 and stops
        // at the first missing key. Each Set-Cookie header is stored separately.
        for (int i = 1; post.getHeaderFieldKey(i) != null; i++) {
            if (post.getHeaderFieldKey(i).equalsIgnoreCase("Set-Cookie"))
                CookieManager.getInstance().setCookie(postUrl.toString(), post.getHeaderField(i));
        }
        return postUrl.toString();
    }
}
