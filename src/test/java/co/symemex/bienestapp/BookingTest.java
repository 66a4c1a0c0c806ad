package co.symemex.bienestapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.CalendarContract;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import co.symemex.bienestapp.fragments.AgendedBienestappFragment;
import co.symemex.bienestapp.models.Address;
import co.symemex.bienestapp.models.Bienestapp;
import co.symemex.bienestapp.models.Coupon;
import co.symemex.bienestapp.models.Order;
import co.symemex.bienestapp.models.Training;
import co.symemex.bienestapp.util.Util;
import co.symemex.bienestapp.views.InputEditTextPopupView;
import co.symemex.bienestapp.views.InputMaterialEditTextPopupView;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.Gateway;
import stubs.server.StubServers;

/**
 * Booking a session: training, place, date and time, then the bag, cash or a saved card, through
 * the screens against the stand-ins. The user allowed the calendar.
 */
@Config(shadows = BookingTest.DeviceGeocoder.class)
public class BookingTest extends AppTest {

    @Before
    public void signInAndAllowTheCalendar() {
        logIn();
        Robolectric.setupContentProvider(CalendarProvider.class, CalendarContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR);
    }

    @Test
    public void aTrainingThenASavedOrTheVirtualPlaceLeadToTheDate() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> shows(main, "Funcional"));
        // The server lists four trainings: the fifth slot asks it once, then stays.
        int[] answered = answers();
        main.findViewById(R.id.buttonTraining_5).performClick();
        waitUntil(() -> answered[0] == 1);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        main.findViewById(R.id.buttonTraining_2).performClick();
        MyAddressesActivity places = next(main, MyAddressesActivity.class);
        assertEquals("Funcional", places.getOrder().getTraining().getName());

        waitUntil(() -> shows(places, "Casa"));
        places.findViewById(R.id.containerInfo).performClick();
        Order order = next(places, WhenWillTrainingActivity.class).order;
        assertEquals("Funcional", order.getTraining().getName());
        assertEquals("1", order.getLocation().getId());

        places.findViewById(R.id.buttonAddAddressV).performClick();
        waitUntil(() -> shadowOf(places).peekNextStartedActivity() != null);
        order = next(places, WhenWillTrainingActivity.class).order;
        assertEquals("VTL", order.getLocation().getType());
        assertTrue(order.getLocation().isRegistered());
    }

    @Test
    public void aTrainingTappedBeforeTheListCameOpensOnceItComesUnlessTheUserLeft() {
        int[] answered = answers();
        ActivityController<MainActivity> left = Robolectric.buildActivity(MainActivity.class).create().start().resume();
        left.get().findViewById(R.id.buttonTraining_2).performClick();
        left.pause().stop().destroy();
        waitUntil(() -> answered[0] == 2);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).create().start().resume().get();
        main.findViewById(R.id.buttonTraining_2).performClick();
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals("Funcional", next(main, MyAddressesActivity.class).getOrder().getTraining().getName());
    }

    @Test
    public void aNewPlaceIsFoundNamedAndSaved() {
        DeviceGeocoder.found = place("Carrera 15 # 93-40", 4.6765, -74.0480);
        WhereWillTrainingActivity where = Robolectric.buildActivity(WhereWillTrainingActivity.class, with(order())).setup().get();
        where.onSave(null);
        assertTrue(snackbarShows(where, where.getString(R.string.no_selected_place)));

        EditText search = where.findViewById(R.id.places_autocomplete_search_input);
        search.setText("Parque de la 93");
        search.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitUntil(() -> search.getHint().toString().startsWith("Carrera 15 # 93-40"));
        assertNotSame(Looper.getMainLooper().getThread(), DeviceGeocoder.searchedOn);
        where.editAddressAccurate.setText("Portería norte");
        where.onSave(null);

        WhereWillTraining2Activity name = next(where, WhereWillTraining2Activity.class);
        // Drops the location permission request, which the user left unanswered.
        shadowOf(name).clearNextStartedActivities();
        assertTrue(shows(name, "Carrera 15 # 93-40"));
        name.onDone(null);
        assertEquals(name.getString(R.string.you_must_select_location_type), ShadowToast.getTextOfLatestToast());
        name.onOther(null);
        InputEditTextPopupView popup = (InputEditTextPopupView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.getEditText().setText("Donde mamá");
        popup.getButtonAfirmative().performClick();
        name.onDone(null);
        waitUntil(() -> shadowOf(name).peekNextStartedActivity() != null);

        Address saved = next(name, WhenWillTrainingActivity.class).order.getLocation();
        assertTrue(saved.isRegistered());
        assertEquals("Donde mamá", saved.getName());
        assertEquals("Portería norte", saved.getAccurate());
        assertEquals(4.6765, saved.getLatitude(), 1e-6);
    }

    @Test
    public void oneListenerFollowsTheDeviceUntilThePlaceScreenCloses() {
        DeviceGeocoder.found = Collections.emptyList();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(4.6765);
        here.setLongitude(-74.0480);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        ActivityController<WhereWillTrainingActivity> controller = Robolectric.buildActivity(WhereWillTrainingActivity.class, with(order())).setup();
        waitUntil(() -> !shadowOf(locations).getLocationUpdateListeners().isEmpty());

        // No place is known there, so the search box stays empty and searching asks for the device position again.
        controller.get().buttonSearch.performClick();
        assertEquals(1, shadowOf(locations).getLocationUpdateListeners().size());
        controller.pause().stop().destroy();
        assertTrue(shadowOf(locations).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void dateAndTimeAreCheckedBeforeTheBag() {
        WhenWillTrainingActivity when = Robolectric.buildActivity(WhenWillTrainingActivity.class, with(order())).setup().get();
        when.onDone(null);
        assertTrue(snackbarShows(when, when.getString(R.string.you_have_not_selected_date)));

        Calendar past = Calendar.getInstance();
        past.add(Calendar.MINUTE, -60);
        when.onDateSet(null, past.get(Calendar.YEAR), past.get(Calendar.MONTH), past.get(Calendar.DAY_OF_MONTH));
        when.onDone(null);
        assertTrue(snackbarShows(when, when.getString(R.string.you_have_not_selected_hour)));

        pick(when, past);
        when.onDone(null);
        assertTrue(snackbarShows(when, when.getString(R.string.selected_hour_is_in_past)));

        Calendar soon = Calendar.getInstance();
        soon.add(Calendar.MINUTE, Bienestapp.MINUTES_ALLOW_AGEND - 30);
        pick(when, soon);
        when.onDone(null);
        assertTrue(snackbarShows(when, String.format(when.getString(R.string.your_bienestapper_cannot_30_minutes), "" + Bienestapp.MINUTES_ALLOW_AGEND)));
        assertNull(shadowOf(when).getNextStartedActivity());

        pick(when, later());
        when.onDone(null);
        waitUntil(() -> shadowOf(when).peekNextStartedActivity() != null);
        Order order = next(when, HowManySessionsActivity.class).order;
        assertEquals(Util.calendarToFormat(later(), "yyyy-MM-dd"), order.getDate());
        assertEquals("10:00", order.getTime());
    }

    @Test
    public void sessionsBoughtInCashFillTheBagThatThenPaysABooking() {
        HowManySessionsActivity shop = Robolectric.buildActivity(HowManySessionsActivity.class).setup().get();
        waitUntil(() -> shows(shop, "COP $45.000"));
        shop.buttonPayCashRight.performClick();
        CheckAllOkActivity check = next(shop, CheckAllOkActivity.class);
        assertTrue(shows(check, check.getString(R.string.i_will_pay_cash_to_company)));
        check.onAllOk(null);
        waitUntil(() -> shadowOf(check).peekNextStartedActivity() != null);
        next(check, MainActivity.class);
        assertEquals(1, Bienestapp.getInstance().getUser().getBagTrainings());

        WhenWillTrainingActivity when = Robolectric.buildActivity(WhenWillTrainingActivity.class, with(order())).setup().get();
        pick(when, later());
        when.onDone(null);
        waitUntil(() -> shadowOf(when).peekNextStartedActivity() != null);
        DiscountMyBagActivity bag = next(when, DiscountMyBagActivity.class);
        assertEquals("1", bag.textNumberInBag.getText().toString());
        bag.onDiscountMyBag(null);
        CheckAllOkActivity fromBag = next(bag, CheckAllOkActivity.class);
        assertTrue(shows(fromBag, fromBag.getString(R.string.im_ready_for_discount_my_bag)));
        fromBag.onAllOk(null);
        waitUntil(() -> shadowOf(fromBag).peekNextStartedActivity() != null);

        MainActivity main = next(fromBag, MainActivity.class);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.containerMain) instanceof AgendedBienestappFragment);
        assertTrue(shows(main, main.getString(R.string.done_we_discount_your_bag)));
        assertTrue(shows(main, main.getString(R.string.you_havent_sessions_in_bag)));
        assertEquals(0, Bienestapp.getInstance().getUser().getBagTrainings());
        assertEquals("Yoga", CalendarProvider.events.get(0).getAsString(CalendarContract.Events.TITLE));
    }

    @Test
    public void packQuantityAndCouponSetThePrice() throws Exception {
        HowManySessionsActivity shop = Robolectric.buildActivity(HowManySessionsActivity.class, with(order())).setup().get();
        waitUntil(() -> shows(shop, "COP $45.000"));
        assertEquals(View.VISIBLE, shop.buttonPayCashRight.getVisibility());
        shop.checkboxNum2.performClick();
        shop.checkBoxBag2.performClick();
        assertTrue(shows(shop, "COP $260.000"));
        assertEquals(View.GONE, shop.buttonPayCashRight.getVisibility());

        shop.onOpenPopupCoupon(null);
        InputMaterialEditTextPopupView popup = (InputMaterialEditTextPopupView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.getButtonAfirmative().performClick();
        assertEquals(shop.getString(R.string.invalid_coupon), popup.getEditText().getError().toString());
        popup.getEditText().setError(null);
        popup.getEditText().setText("NOEXISTE");
        popup.getButtonAfirmative().performClick();
        waitUntil(() -> popup.getEditText().getError() != null);
        assertEquals(View.GONE, shop.iconCheckCoupon.getVisibility());
        popup.getEditText().setText("BIENVENIDA");
        popup.getButtonAfirmative().performClick();
        waitUntil(() -> shows(shop, "COP $250.000"));
        assertEquals(View.VISIBLE, shop.iconCheckCoupon.getVisibility());

        // A coupon worth the whole price leaves nothing to pay.
        shop.packSelected.setCoupon(new Coupon(new JSONObject().put("id", "9").put("discount", 260000)));
        shop.onPayCC(null);
        assertTrue(snackbarShows(shop, shop.getString(R.string.the_value_cannot_be_zero)));
        assertNull(shadowOf(shop).getNextStartedActivity());
    }

    @Test
    public void withoutPacksACouponIsRefusedOrLeftUnchecked() throws Exception {
        JSONObject seed = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8));
        Path dir = Files.createTempDirectory("seed");
        Files.write(dir.resolve("seed.json"), seed.put("packPrice", new JSONArray()).toString().getBytes(StandardCharsets.UTF_8));
        System.setProperty("stub.dir", dir.toString());
        try {
            StubServers.reset();
            logIn();
            HowManySessionsActivity shop = Robolectric.buildActivity(HowManySessionsActivity.class, with(order())).setup().get();
            waitUntil(() -> shop.buttonPayCashRight.getVisibility() == View.VISIBLE);

            shop.onOpenPopupCoupon(null);
            InputMaterialEditTextPopupView popup = (InputMaterialEditTextPopupView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            popup.getButtonAfirmative().performClick();
            assertEquals(shop.getString(R.string.invalid_coupon), popup.getEditText().getError().toString());
            popup.getEditText().setText("BIENVENIDA");
            popup.getButtonAfirmative().performClick();
            assertEquals(View.GONE, shop.iconCheckCoupon.getVisibility());
        } finally {
            System.clearProperty("stub.dir");
            StubServers.reset();
        }
    }

    @Test
    public void cashForTheFirstPackBooksTheSession() {
        HowManySessionsActivity shop = Robolectric.buildActivity(HowManySessionsActivity.class, with(order())).setup().get();
        waitUntil(() -> shows(shop, "COP $45.000"));
        shop.buttonPayCashRight.performClick();
        CheckAllOkActivity check = next(shop, CheckAllOkActivity.class);
        assertTrue(shows(check, check.getString(R.string.i_will_pay_cash_to_bienestapper)));
        check.onAllOk(null);
        waitUntil(() -> shadowOf(check).peekNextStartedActivity() != null);

        ActivityController<MainActivity> agended = Robolectric.buildActivity(MainActivity.class, shadowOf(check).getNextStartedActivity()).setup();
        MainActivity main = agended.get();
        assertTrue(shows(main, main.getString(R.string.now_you_are_agending)));
        assertTrue(shows(main, main.getString(R.string.you_will_pay_cash)));
        assertEquals(1, CalendarProvider.events.size());
        // Turning the device draws the screen again but adds no second event.
        agended.recreate();
        assertTrue(shows(agended.get(), agended.get().getString(R.string.you_will_pay_cash)));
        assertEquals(1, CalendarProvider.events.size());
        assertTrue(main.getSharedPreferences("Tutorial", 0).getBoolean("culminatedTutorial", false));
    }

    @Test
    public void theLastSavedCardIsDebitedAndOnlyAPaidDebitBooks() throws IOException {
        saveCard();
        HowManySessionsActivity shop = Robolectric.buildActivity(HowManySessionsActivity.class, with(order())).setup().get();
        waitUntil(() -> shows(shop, "COP $45.000"));
        shop.checkBoxBag2.performClick();
        shop.buttonPayCC.performClick();
        waitUntil(() -> shadowOf(shop).peekNextStartedActivity() != null);
        CheckAllOkActivity check = next(shop, CheckAllOkActivity.class);
        assertEquals("1111", check.payMethod.getTermination());
        assertTrue(shows(check, "COP $160.000"));

        check.onAllOk(null);
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(check.getString(R.string.error_to_make_pay) + " Pago no aprobado", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(check).getNextStartedActivity());

        Gateway.approveDebits = true;
        check.onAllOk(null);
        waitUntil(() -> shadowOf(check).peekNextStartedActivity() != null);
        MainActivity main = next(check, MainActivity.class);
        assertTrue(shows(main, main.getString(R.string.super_your_pay_success)));
        assertEquals(3, Bienestapp.getInstance().getUser().getBagTrainings());
    }

    /** An order for Yoga at the seed user's saved place, as the place screens leave it. */
    private static Order order() {
        try {
            Order order = new Order(new Training(new JSONObject().put("id", "1").put("name", "Yoga")));
            order.setLocation(new Address(new JSONObject().put("id", "1").put("name", "Casa")
                    .put("address", "Calle 85 # 12-40").put("latitude", 4.6693).put("longitude", -74.0532).put("type", "CAS")));
            order.setDate(Util.calendarToFormat(later(), "yyyy-MM-dd"));
            order.setTime("10:00");
            return order;
        } catch (org.json.JSONException e) {
            throw new AssertionError(e);
        }
    }

    private static Intent with(Order order) {
        return new Intent().putExtra("order", order);
    }

    /** Two days ahead at 10:00. */
    private static Calendar later() {
        Calendar later = Calendar.getInstance();
        later.add(Calendar.DAY_OF_MONTH, 2);
        later.set(Calendar.HOUR_OF_DAY, 10);
        later.set(Calendar.MINUTE, 0);
        return later;
    }

    /** What the user confirms in the date and the time pickers. */
    private static void pick(WhenWillTrainingActivity when, Calendar at) {
        when.onDateSet(null, at.get(Calendar.YEAR), at.get(Calendar.MONTH), at.get(Calendar.DAY_OF_MONTH));
        when.onTimeSet(null, at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE));
    }

    /** Whether a snackbar with the text comes in, letting the earlier one go first. */
    private static boolean snackbarShows(Activity activity, String text) {
        for (int i = 0; i < 20 && !shows(activity, text); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return shows(activity, text);
    }

    private static List<android.location.Address> place(String line, double latitude, double longitude) {
        android.location.Address address = new android.location.Address(Locale.getDefault());
        address.setAddressLine(0, line);
        address.setLatitude(latitude);
        address.setLongitude(longitude);
        return Collections.singletonList(address);
    }

    /** The phone's geocoder: every lookup, by name or by position, finds the place a test sets. */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {

        static List<android.location.Address> found = Collections.emptyList();
        static Thread searchedOn;

        @Implementation
        protected List<android.location.Address> getFromLocationName(String locationName, int maxResults) {
            searchedOn = Thread.currentThread();
            return found;
        }

        @Implementation
        protected List<android.location.Address> getFromLocation(double latitude, double longitude, int maxResults) {
            return found;
        }
    }
}
