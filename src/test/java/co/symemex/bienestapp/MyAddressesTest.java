/*
 * Drives My addresses end to end under Robolectric: each test signs in, opens MainActivity, clicks
 * through the list, the two place screens or a row's menu, then reads the user's locations back
 * through Services to check what the backend kept. DeviceGeocoder, registered through @Config,
 * answers name and position lookups from two fixed places, so search hints and saved coordinates
 * are predictable. The tests expect one saved location at the start, id "1" at "Calle 85 # 12-40"
 * with "Apto 302", and every check on asynchronous answers goes through waitUntil.
 */
package co.symemex.bienestapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import co.symemex.bienestapp.fragments.MyAddressesFragment;
import co.symemex.bienestapp.network.Services;
import co.symemex.bienestapp.views.AddressView;

import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * My addresses from MainActivity's drawer: the list, adding one through the two place screens,
 * and editing or deleting one through its row menu, against the backend stand-in.
 */
@Config(shadows = MyAddressesTest.DeviceGeocoder.class)
public class MyAddressesTest extends AppTest {

    /**
     * The position the device reports in the add test; reverse geocoding it returns this place, so
     * its address line becomes the search hint.
     */
    private static final android.location.Address HOME_NOW = place("Mi edificio", "Calle 100 # 15-20, Bogotá", 4.6861, -74.0469);
    /**
     * Found by searching its feature name in the edit test; it lies about 0.0095 degrees from
     * HOME_NOW (0.0094 in latitude, 0.0014 in longitude), far enough apart for the nearest-place
     * lookup to tell them apart.
     */
    private static final android.location.Address PARK = place("Parque de la 93", "Carrera 11 # 93-40, Bogotá", 4.6767, -74.0483);

    @Test
    public void theListShowsTheSavedAddresses() {
        MainActivity main = openFromTheDrawer();
        AddressView row = row(main, 0);
        assertTrue(shows(row, "Casa"));
        assertTrue(shows(row, "Calle 85 # 12-40"));
        ImageView icon = row.findViewById(R.id.imageTypeAddress);
        // Drawables cannot be compared directly, so the icon is checked by the resource id it was
        // created from.
        assertEquals(R.drawable.icon_casa, shadowOf(icon.getDrawable()).getCreatedFromResId());
        // The empty-state container must stay hidden while the list has a row.
        assertEquals(View.GONE, main.findViewById(R.id.containerEmptyAddress).getVisibility());
    }

    @Test
    public void addingAnAddressAtTheDevicePositionBringsItToTheList() {
        // Granted before the place screen opens, so it can read the last known location instead of
        // asking.
        allowLocation();
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(HOME_NOW.getLatitude());
        here.setLongitude(HOME_NOW.getLongitude());
        here.setTime(System.currentTimeMillis());
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The place screen reverse-geocodes this fix; DeviceGeocoder.getFromLocation finds
        // HOME_NOW at distance 0 and returns it.
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        MainActivity main = openFromTheDrawer();
        main.findViewById(R.id.buttonAddAddressL).performClick();
        WhereWillTrainingActivity where = next(main, WhereWillTrainingActivity.class);
        // The hint changes only after the geocoder answer, so the test waits for it instead of
        // reading it at once.
        waitUntil(() -> HOME_NOW.getAddressLine(0).equals(searchInput(where).getHint().toString()));
        ((EditText) where.findViewById(R.id.editAddressAccurate)).setText("Torre 2");
        where.onSave(null);

        // The type screen receives the address chosen on the first screen and shows its line.
        WhereWillTraining2Activity type = next(where, WhereWillTraining2Activity.class);
        assertTrue(shows(type, HOME_NOW.getAddressLine(0)));
        type.findViewById(R.id.buttonOffice).performClick();
        type.onDone(null);
        // onDone starts MainActivity only after the backend answers, so next() must wait until an
        // activity has been started.
        waitUntil(() -> shadowOf(type).peekNextStartedActivity() != null);
        MainActivity list = next(type, MainActivity.class);
        waitUntil(() -> shows(list, HOME_NOW.getAddressLine(0)));
        assertTrue(shows(list, type.getString(R.string.my_oficce)));

        // Index 1 because the saved location stays at 0; the office button must store type "OFI",
        // the typed detail and the device latitude within 1e-6.
        JSONObject added = serverLocations().optJSONObject(1);
        assertEquals("OFI", added.optString("type"));
        assertEquals("Torre 2", added.optString("accurate_address"));
        assertEquals(HOME_NOW.getLatitude(), added.optDouble("latitude"), 1e-6);
    }

    @Test
    public void editingAnAddressFromItsMenuUpdatesIt() {
        allowLocation();
        MainActivity main = openFromTheDrawer();
        AddressView row = row(main, 0);
        row.findViewById(R.id.menuButtonPoints).performClick();
        row.findViewById(R.id.buttonEdit).performClick();
        WhereWillTrainingActivity where = next(main, WhereWillTrainingActivity.class);
        // Editing pre-fills the hint with the saved address line and the detail field with the
        // saved "Apto 302".
        assertEquals("Calle 85 # 12-40", searchInput(where).getHint().toString());
        assertEquals("Apto 302", ((EditText) where.findViewById(R.id.editAddressAccurate)).getText().toString());

        EditText search = searchInput(where);
        search.setText("Parque de la 93");
        // The done action runs a name search; DeviceGeocoder matches "Parque de la 93" against
        // PARK's feature name, ignoring case.
        search.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitUntil(() -> PARK.getAddressLine(0).equals(search.getHint().toString()));
        where.onSave(null);

        WhereWillTraining2Activity type = next(where, WhereWillTraining2Activity.class);
        type.findViewById(R.id.buttonPark).performClick();
        type.onDone(null);
        waitUntil(() -> shadowOf(type).peekNextStartedActivity() != null);
        MainActivity list = next(type, MainActivity.class);
        waitUntil(() -> shows(list, PARK.getAddressLine(0)));

        JSONArray saved = serverLocations();
        // The edit must update in place: still one location, same id "1", with the park button's
        // type "PAR" and PARK's longitude.
        assertEquals(1, saved.length());
        assertEquals("1", saved.optJSONObject(0).optString("id"));
        assertEquals("PAR", saved.optJSONObject(0).optString("type"));
        assertEquals(PARK.getLongitude(), saved.optJSONObject(0).optDouble("longitude"), 1e-6);
    }

    @Test
    public void deletingAnAddressFromItsMenuRemovesIt() {
        MainActivity main = openFromTheDrawer();
        AddressView row = row(main, 0);
        row.findViewById(R.id.menuButtonPoints).performClick();
        row.findViewById(R.id.buttonDelete).performClick();
        // The delete confirmation is a popup window, fetched as the latest one the application
        // shadow has seen.
        View confirm = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        confirm.findViewById(R.id.buttonAfirmative).performClick();

        // Rows disappear only after the backend answers, and the empty container then becomes
        // visible.
        waitUntil(() -> main.findViewById(R.id.containerEmptyAddress).getVisibility() == View.VISIBLE);
        assertFalse(shows(main, "Calle 85 # 12-40"));
        assertEquals(0, serverLocations().length());
    }

    @Test
    public void answersThatComeAfterTheUserLeftTheListAreDropped() {
        logIn();
        boolean[] deleted = {false};
        // Removes the saved location directly, so the list comes back empty and offers
        // buttonAddAddressV.
        Services.getInstance().deleteLocation("1", response -> deleted[0] = true, error -> { throw new AssertionError(error); });
        waitUntil(() -> deleted[0]);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits for the first screen's content before counting answers, so its own requests are
        // not counted.
        waitUntil(() -> shows(main, "Funcional"));
        // answered[0] is read from here on as a running count of answers.
        int[] answered = answers();
        // The user leaves for the trainings before each answer comes.
        select(main, 3);
        // Item 3 opens the address list and item 0 leaves it before its answers arrive; two
        // answers are expected after leaving.
        select(main, 0);
        waitUntil(() -> answered[0] == 2);

        select(main, 3);
        waitUntil(() -> main.findViewById(R.id.containerEmptyAddress).getVisibility() == View.VISIBLE);
        // The add tap from the empty list, answered after the user has left, must start no screen,
        // which getNextStartedActivity checks once five answers are in.
        main.findViewById(R.id.buttonAddAddressV).performClick();
        select(main, 0);
        waitUntil(() -> answered[0] == 5);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** Picks a drawer item, whose screen is built at once. */
    private static void select(MainActivity main, int position) {
        // Called directly, as a drawer tap would.
        main.selectItem(position);
        // Runs the fragment transaction now, so the picked screen's views exist when the next step
        // looks for them.
        main.getSupportFragmentManager().executePendingTransactions();
    }

    /** Signs in and opens My addresses from MainActivity's drawer, waiting for the list. */
    private static MainActivity openFromTheDrawer() {
        logIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavigationView navigation = main.findViewById(R.id.navigationView);
        // Calls the navigation callback with the menu item itself, as NavigationView would on a
        // tap.
        main.onNavigationItemSelected(navigation.getMenu().findItem(R.id.nav_my_addresses));
        // Both conditions are needed: the fragment in containerMain and the saved row loaded from
        // the backend.
        waitUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.containerMain) instanceof MyAddressesFragment
                && shows(main, "Calle 85 # 12-40"));
        return main;
    }

    /** The user allows the location permission that the place screen asks for. */
    private static void allowLocation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    private static AddressView row(MainActivity main, int position) {
        RecyclerView recycler = main.findViewById(R.id.recyclerAddress);
        // getChildAt counts laid-out rows, so position is the on-screen index.
        return recycler.getChildAt(position).findViewById(R.id.addressView);
    }

    /** The Places search box, whose hint holds the address the map points at. */
    private static EditText searchInput(WhereWillTrainingActivity where) {
        return where.findViewById(R.id.places_autocomplete_search_input);
    }

    /** The user's locations as the backend now has them. */
    private static JSONArray serverLocations() {
        // A one-element array lets the callback store the answer from inside the lambda.
        final JSONArray[] locations = {null};
        // The locations come under the "location" key of the answer; an error fails the test.
        Services.getInstance().getLocalizations(response -> locations[0] = response.optJSONArray("location"),
                error -> { throw new AssertionError(error); });
        waitUntil(() -> locations[0] != null);
        return locations[0];
    }

    private static android.location.Address place(String name, String line, double latitude, double longitude) {
        // Spanish for Colombia, matching the place names used in the tests.
        android.location.Address place = new android.location.Address(new Locale("es", "CO"));
        place.setFeatureName(name);
        place.setAddressLine(0, line);
        place.setLatitude(latitude);
        place.setLongitude(longitude);
        return place;
    }

    /**
     * The device's geocoder, which knows two places: their name or address line finds them, a
     * position finds the nearest one.
     */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {

        /**
         * Order matters: getFromLocation starts from the first entry, HOME_NOW, and a tie keeps
         * it.
         */
        private static final List<android.location.Address> PLACES = Arrays.asList(HOME_NOW, PARK);

        @Implementation
        protected static boolean isPresent() {
            // Reports a geocoder as present, so the app uses it instead of treating lookups as
            // unavailable.
            return true;
        }

        @Implementation
        protected List<android.location.Address> getFromLocationName(String name, int maxResults) {
            List<android.location.Address> found = new ArrayList<>();
            for (android.location.Address place : PLACES) {
                // Only whole-text matches count, ignoring case, on the feature name or first
                // address line; partial text finds nothing and gives an empty list, and maxResults
                // does not limit the result.
                if (name.equalsIgnoreCase(place.getFeatureName()) || name.equalsIgnoreCase(place.getAddressLine(0))) found.add(place);
            }
            return found;
        }

        @Implementation
        protected List<android.location.Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // Always returns exactly one place; the strict comparison keeps the earlier place on
            // equal distances.
            android.location.Address nearest = PLACES.get(0);
            for (android.location.Address place : PLACES) {
                if (distance(place, latitude, longitude) < distance(nearest, latitude, longitude)) nearest = place;
            }
            // A new ArrayList so the caller gets a list it can change.
            return new ArrayList<>(Arrays.asList(nearest));
        }

        private static double distance(android.location.Address place, double latitude, double longitude) {
            // Plain Euclidean distance in degrees, enough to pick between two nearby points in one
            // city.
            return Math.hypot(place.getLatitude() - latitude, place.getLongitude() - longitude);
        }
    }
}
