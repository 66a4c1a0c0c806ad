/*
 * Lets the user pick a training location on a map and passes it, with the order, to the next
 * screen. onCreate takes address and order from saved state and intent extras, wires the Places
 * autocomplete and asks for the map; onMapReady centres the map and locates the device when
 * permission allows. The chosen address text is kept in the hint of editTextAddress, written by
 * place selection and by geocoding in both directions. Camera moves stamp lastTimeMoveCamera and
 * clear centeredMap; a timer running between onResume and onStop reverse-geocodes the map centre
 * once the camera rests, and onSave sends that centre and the hint onward.
 */
package co.symemex.bienestapp;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.symemex.bienestapp.adapters.PlaceArrayAdapter;
import co.symemex.bienestapp.adapters.PlaceAutoSuggestAdapter;
import co.symemex.bienestapp.models.Address;
import co.symemex.bienestapp.models.Order;
import co.symemex.bienestapp.util.AndroUI;
import co.symemex.bienestapp.util.EditTextPlus;
import co.symemex.bienestapp.util.TextViewPlus;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.ActivityRecognition;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.AutocompleteSupportFragment;
import com.google.android.libraries.places.widget.listener.PlaceSelectionListener;

import icepick.Icepick;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Acts as its own map callback: configureMap2 registers it with the map fragment, and onMapReady
 * does the first camera and location work.
 */
public class WhereWillTrainingActivity extends BienestappActivity implements OnMapReadyCallback, GoogleApiClient.OnConnectionFailedListener, GoogleApiClient.ConnectionCallbacks {

    private static final String LOG_TAG = "MainActivity";
    private static final int GOOGLE_API_CLIENT_ID = 0;
    private GoogleMap mMap;
    private GoogleApiClient mGoogleApiClient;
    /**
     * Radius in metres that the one-argument setBounds hands to the two-argument overload.
     */
    private static final int RADIUS_PLACES_PREDICTIONS = 2000;
    /**
     * City-centre fallback: the first camera target in onMapReady, and the target again when
     * postLoadLocation finds no device fix.
     */
    private static final LatLng BOGOTA_LAT_LNG = new LatLng(4.710552, -74.071978);
    public static boolean mMapIsTouched = false;
    public static boolean mMapIsMoving = false;
    @BindView(R.id.editTextAddress)
    AutoCompleteTextView autoEditTextAddress;
    @BindView(R.id.editAddressAccurate)
    EditTextPlus editAddressAccurate;
    @BindView(R.id.buttonSearchMap)
    ImageButton buttonSearch;
    @BindView(R.id.labelMovePin)
    TextViewPlus labelMovePin;

    Order order;
    private int DELTA_CHECK = 100; //ms para verificar cada cuanto miramos si se movio la camara
    private boolean centeredMap = false;
    /**
     * Set by camera moves, searches and suggestion clicks, and cleared only by searchPlace(View)
     * when the hint is blank; while it is set, device location updates no longer move the camera.
     */
    private boolean nMapCameraWasMovedManual = false;
    private LatLngBounds boundsCurrentLocation = new LatLngBounds(new LatLng(4.466847, -74.238497), new LatLng(4.795927, -73.972797));
    /**
     * Null until a geocode result, the timer, a registered address or onSave sets it; onSave
     * refuses to continue while it is null. It survives recreation through Icepick.
     */
    LatLng selectedLocation = null;
    /**
     * Starts as an empty Address, is replaced by an address extra when one is present, and is
     * filled in and passed on by goToWhereWillTraining2.
     */
    Address address = new Address();
    private PlaceArrayAdapter mPlaceArrayAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_where_will_training);
        // Binding must come before the lines below, which use buttonSearch and
        // editAddressAccurate.
        ButterKnife.bind(this);

        // Initialize the AutocompleteSupportFragment.
        AutocompleteSupportFragment autocompleteFragment = (AutocompleteSupportFragment)
                getSupportFragmentManager().findFragmentById(R.id.autocomplete_fragment);
        // The fragment's own input field; its hint, not its text, carries the address that
        // searching and saving read.
        editTextAddress = autocompleteFragment.getView().findViewById(R.id.places_autocomplete_search_input);

        showToolbar();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitleToolbar(getString(R.string.where_will_training));

        showDoubtsButton();
        AndroUI.setFont(this, editTextAddress, getString(R.string.font_regular));
        // Sends the keyboard's search key to the search button's click handler and consumes the
        // event; other actions fall through to default handling.
        editTextAddress.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    buttonSearch.performClick();
                    return true;
                }
                return false;
            }
        });
        editAddressAccurate.setMaxLines(1);
        // Saved state is restored before the extras are read, so the intent's address and order,
        // which are delivered again on recreation, replace the saved values; selectedLocation
        // keeps its saved value.
        Icepick.restoreInstanceState(this, savedInstanceState);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Only an explicit address extra replaces the default Address, while order is read
            // whenever any extras exist and is null if its key is missing.
            if (extras.containsKey("address")) {
                address = (Address) extras.getSerializable("address");
            }
            order = (Order) extras.getSerializable("order");
            Log.d("Bienestapp", "WhereWillTraining " + order);
        }

        // Initialize the SDK
        Places.initialize(getApplicationContext(), "YOUR_PLACES_API_KEY");
        // Create a new Places client instance
        Places.createClient(this);
        // Specify the types of place data to return.
        autocompleteFragment.setPlaceFields(Arrays.asList(Place.Field.ID, Place.Field.ADDRESS));
        // Set up a PlaceSelectionListener to handle the response.
        autocompleteFragment.setOnPlaceSelectedListener(new PlaceSelectionListener() {
            @Override
            public void onPlaceSelected(Place place) {
                // Both setHint calls reach the same input view, so the address overwrites the
                // name; searchPlace(View) then forward-geocodes that address and moves the camera.
                editTextAddress.setHint(place.getName());
                EditText auto = autocompleteFragment.getView().findViewById(R.id.places_autocomplete_search_input);
                auto.setHint(place.getAddress());
                searchPlace(buttonSearch);

                Log.i(TAG, "Place: " + place.getName() + ", " + place.getId());
            }

            @Override
            public void onError(Status status) {
                Log.i(TAG, "An error occurred: " + status);
            }
        });
        // Runs after address is settled so the address fields start from it.
        configureMap2();
    }

    String TAG = "placeautocomplete";
    EditText editTextAddress = null;

    /**
     * Handler shared by the search button and place selection. A non-blank hint is
     * forward-geocoded as text; a blank one clears nMapCameraWasMovedManual so device fixes may
     * move the camera again, then falls back to the device position.
     */
    public void searchPlace(View v) {
        nMapCameraWasMovedManual = true;
        if (editTextAddress.getHint().toString().trim().length() > 0) {
            nMapCameraWasMovedManual = true;
            searchPlace(editTextAddress.getHint().toString());
        } else {
            nMapCameraWasMovedManual = false;
            localizeCurrentPosition();
        }
    }

    /**
     * Forward lookup in the background, as the geocoder may wait on the network. It asks for up
     * to 8 matches and uses only the first. An IOException leaves addresses null and ends in the
     * no_place_found toast.
     */
    private void searchPlace(final String placeToSearch) {
        new AsyncTask<Void, Void, List<android.location.Address>>() {

            @Override
            protected List<android.location.Address> doInBackground(Void... voids) {
                Geocoder coder = new Geocoder(WhereWillTrainingActivity.this, Locale.getDefault());
                List<android.location.Address> addresses = null;
                try {
                    addresses = coder.getFromLocationName(placeToSearch, 8);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return addresses;
            }

            @Override
            protected void onPostExecute(List<android.location.Address> addresses) {
                hideKeyboard();
                if (addresses != null && !addresses.isEmpty()) {
                    android.location.Address location = addresses.get(0);
                    selectedLocation = new LatLng(location.getLatitude(), location.getLongitude());
                    String finalAddress = Address.getAddressCompleteFromLocationAddress(location);
                    // The geocoder's full address for the first match replaces the hint, so a
                    // later onSave sends that text.
                    editTextAddress.setHint(finalAddress);
                    moveMarkerToLocation(selectedLocation);
                } else {
                    showToast(getString(R.string.no_place_found));
                }
            }
        }.execute();
    }

    /**
     * Animates to zoom 17 facing north; mMap must already have been set by onMapReady. Setting
     * centeredMap tells the timer this point needs no reverse lookup.
     */
    private void moveMarkerToLocation(LatLng latLng) {
        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(latLng)      // Sets the center of the map to location user
                .zoom(17)                   // Sets the zoom
                .bearing(0)                // Sets the orientation of the camera to north
                .build();
        mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        centeredMap = true;
    }

    /**
     * Pending reverse lookup, kept so a newer one can cancel it.
     */
    private AsyncTask<Void, Void, List<android.location.Address>> asyncTask;

    /**
     * Reverse lookup of a point in the background. With centered true the camera also moves there,
     * which postLoadLocation uses for the device fix; the timer and onSave pass false because the
     * camera is already at that point.
     */
    private void searchPlace(final Location location, final boolean centered) {
        if (asyncTask != null) {
            // A cancelled AsyncTask does not run onPostExecute, so a slow older lookup cannot
            // overwrite the hint after a newer one started.
            asyncTask.cancel(true);
            asyncTask = null;
        }

        asyncTask = new AsyncTask<Void, Void, List<android.location.Address>>() {

            @Override
            protected List<android.location.Address> doInBackground(Void... voids) {
                Geocoder coder = new Geocoder(WhereWillTrainingActivity.this, Locale.getDefault());
                List<android.location.Address> addresses = null;
                try {
                    // At most one match is requested.
                    addresses = coder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return addresses;
            }

            @Override
            protected void onPostExecute(List<android.location.Address> addresses) {
                if (addresses != null && addresses.size() > 0) {
                    android.location.Address location = addresses.get(0);
                    hideKeyboard();
                    selectedLocation = new LatLng(location.getLatitude(), location.getLongitude());
                    String finalAddress = Address.getAddressCompleteFromLocationAddress(location);
                    editTextAddress.setHint(finalAddress);
                } else {
                    // No match clears the hint, which makes onSave refuse with
                    // none_address_written.
                    editTextAddress.setHint("");
                }
                if (centered) {
                    // Here location is the queried point rather than the match, so the camera
                    // centres on the original coordinates.
                    moveMarkerToLocation(new LatLng(location.getLatitude(), location.getLongitude()));
                } else {
                    Log.d("Bienestapp", "NOT centered");
                }
            }
        };
        asyncTask.execute();
    }

    private PlaceAutoSuggestAdapter mPlaceAutoSuggestAdapter;

    private void configureMap() {
        editTextAddress.setHint(address.getAddress());
        editAddressAccurate.setText(address.getAccurate());
        mPlaceArrayAdapter = new PlaceArrayAdapter(this, android.R.layout.simple_list_item_1, boundsCurrentLocation);
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .addApi(ActivityRecognition.API)
                .enableAutoManage(this, GOOGLE_API_CLIENT_ID, this)
                .addConnectionCallbacks(this)
                .build();
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
    }


    /**
     * Fills the address fields from address and asks the map fragment for its map; onMapReady runs
     * once the map is ready.
     */
    private void configureMap2() {
        editTextAddress.setHint(address.getAddress());
        editAddressAccurate.setText(address.getAccurate());
        mPlaceAutoSuggestAdapter = new PlaceAutoSuggestAdapter(this, android.R.layout.simple_list_item_1);
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onConnected(Bundle bundle) {
        mPlaceArrayAdapter.setGoogleApiClient(mGoogleApiClient);
        Log.i(LOG_TAG, "Google Places API connected.");
    }

    @Override
    public void onConnectionSuspended(int i) {
        mPlaceArrayAdapter.setGoogleApiClient(null);
        Log.e(LOG_TAG, "Google Places API connection suspended.");
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.e(LOG_TAG, "Google Places API connection failed with error code: " + connectionResult.getErrorCode());
        Toast.makeText(this,
                "Google Places API connection failed with error code:" +
                        connectionResult.getErrorCode(),
                Toast.LENGTH_LONG).show();
    }

    private AdapterView.OnItemClickListener
            mAutocompleteClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            nMapCameraWasMovedManual = true;
            hideKeyboard();
        }
    };

    /**
     * Refuses until a location has been chosen and the hint holds text, then sends the current map
     * centre onward.
     */
    public void onSave(View v) {
        if (selectedLocation == null) {
            showSnackbar(getString(R.string.no_selected_place));
        } else if (editTextAddress.getHint().toString().trim().isEmpty()) {
            showSnackbar(getString(R.string.none_address_written));
        } else {
            // The point saved is the current map centre rather than the last geocoded one. The
            // reverse lookup below runs in the background, so the address passed on is the hint as
            // it stands now.
            selectedLocation = mMap.getCameraPosition().target;
            Location location = new Location("");
            location.setLatitude(selectedLocation.latitude);
            location.setLongitude(selectedLocation.longitude);
            searchPlace(location, false);
            goToWhereWillTraining2(selectedLocation.latitude, selectedLocation.longitude, editTextAddress.getHint().toString(), editAddressAccurate.getText().toString());
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        moveMarkerToLocation(BOGOTA_LAT_LNG);
        mMap.getUiSettings().setMyLocationButtonEnabled(true);
        mMap.setPadding(0, AndroUI.dp2Px(this, 100), 0, 0);
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Request code 1 is the one onRequestPermissionsResult handles, and the location work
            // continues there once permission is granted.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
        } else {
            mMap.setMyLocationEnabled(true);
            mMap.getUiSettings().setMyLocationButtonEnabled(true);
            Log.d("BIenestapp", "Localized on map ready");
            localizeCurrentPosition();
        }
        // Every camera move hides the move-pin label, marks the camera as moved by hand, records
        // the time for the timer and clears centeredMap, so the new centre is reverse-geocoded
        // once the camera rests.
        mMap.setOnCameraMoveListener(new GoogleMap.OnCameraMoveListener() {
            @Override
            public void onCameraMove() {
                nMapCameraWasMovedManual = true;
                if (nMapCameraWasMovedManual) {
                    labelMovePin.setVisibility(View.GONE);
                }
                lastTimeMoveCamera = System.currentTimeMillis();
                centeredMap = false;
            }
        });
        // A registered address clears the map and centres it on the saved coordinates;
        // localizeCurrentPosition returns early for such an address, so no device fix moves the
        // camera away.
        if (address.isRegistered()) {
            mMap.clear();
            selectedLocation = new LatLng(address.getLatitude(), address.getLongitude());
            moveMarkerToLocation(selectedLocation);
        }
    }

    /**
     * Writes the chosen values into the shared address, which Icepick also saves, then starts
     * WhereWillTraining2Activity with address and order as extras; this screen is not finished.
     */
    private void goToWhereWillTraining2(double latitude, double longitude, String addressText, String accurate) {
        address.setAddress(addressText);
        address.setLongitude(longitude);
        address.setLatitude(latitude);
        address.setAccurate(accurate);
        Intent in = new Intent(this, WhereWillTraining2Activity.class);
        in.putExtra("address", address);
        in.putExtra("order", order);
        Log.d("Bienestapp", "goToWhereWillTraining2 " + order);
        startActivity(in);
    }

    @Override
    public void onBackPressed() {
        this.finish();
        super.onBackPressed();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Icepick stores selectedLocation, address and order after the parent's state.
        Icepick.saveInstanceState(this, savedInstanceState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1: {
                // Only grantResults[0] is checked, which in the request from onMapReady is fine
                // location; an empty result, as when the request is interrupted, counts as denied.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    localizeCurrentPosition();
                } else {
                    Toast.makeText(this, "Permiso de localización denegado", Toast.LENGTH_SHORT).show();
                }
            }

        }
    }

    /**
     * Does nothing for a registered address or without a location permission. It tries the last
     * GPS fix first, then the fused provider's last location; either way postLoadLocation finishes
     * the work and falls back further itself.
     */
    private void localizeCurrentPosition() {
        if (!address.isRegistered()) {
            LocationManager mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            mMap.setMyLocationEnabled(true);
            mMap.getUiSettings().setMyLocationButtonEnabled(true);
            // An AtomicReference holds the fix so the success lambda, which needs an effectively
            // final variable, can fill it in.
            AtomicReference<Location> location = new AtomicReference<>(mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER));
            if (location.get() == null) {
                FusedLocationProviderClient fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
                fusedLocationClient.getLastLocation()
                        .addOnSuccessListener(this, loc -> {
                            if (loc != null) {
                                location.set(loc);
                                postLoadLocation(location, mLocationManager);
                            } else {
                                postLoadLocation(location, mLocationManager);
                            }
                        });
            } else {
                postLoadLocation(location, mLocationManager);
            }
        }
    }

    /**
     * The last fallback is the last fix of the best enabled coarse provider; with none, the camera
     * returns to Bogotá. Example: with no GPS fix and no fused fix but a network fix, that network
     * point is reverse-geocoded and centred.
     */
    private void postLoadLocation(AtomicReference<Location> location, LocationManager mLocationManager) {
        // getLastKnownLocation needs a location permission, and this method can run later from the
        // fused callback, so the check is repeated here.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        if (location.get() == null) {
            Criteria criteria = new Criteria();
            criteria.setAccuracy(Criteria.ACCURACY_COARSE);
            location.set(mLocationManager.getLastKnownLocation(mLocationManager.getBestProvider(criteria, true)));
        }
        if (location.get() != null) {
            setBounds(location.get());
            // Passing true makes the lookup's result also move the camera to the fix.
            searchPlace(location.get(), true);
        } else {
            moveMarkerToLocation(BOGOTA_LAT_LNG);
        }
        // Updates start in both branches, including the Bogotá fallback.
        enableUpdateLocation();
    }

    private long lastTimeMoveCamera;

    /**
     * One listener for every device-position lookup; registering it again renews its request. It
     * is removed when the screen is destroyed.
     */
    private LocationListener mLocationListener;

    //actualizar location si se mueve el celular
    private void enableUpdateLocation() {
        LocationManager mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Device fixes move the camera only while nMapCameraWasMovedManual is false, so any camera
        // move, search or suggestion click stops the map from following the device.
        if (mLocationListener == null) mLocationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                if (!nMapCameraWasMovedManual) {
                    setBounds(location);
                    moveMarkerToLocation(new LatLng(location.getLatitude(), location.getLongitude()));
                }
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_COARSE);
        // Asks for fixes at least 1000 ms and 10 m apart from the best coarse provider; a null
        // looper delivers them on the calling thread's looper, which is the main one here.
        mLocationManager.requestLocationUpdates(1000, 10, criteria, mLocationListener, null);
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopTimer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the listener registered by enableUpdateLocation so fixes stop reaching this
        // screen once it is gone.
        if (mLocationListener != null)
            ((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(mLocationListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        startTimer();
    }

    private Timer mTimer;

    /**
     * The null guard stops a second timer from starting while one exists. The task runs on the
     * timer's own thread, so any map work is posted to the UI thread.
     */
    private void startTimer() {
        if (mTimer == null) {
            mTimer = new Timer();


            final Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // Reads the camera target on the UI thread, stores it as the selected point
                    // and looks up its address without moving the camera; setting centeredMap
                    // stops further lookups until the camera moves again.
                    selectedLocation = mMap.getCameraPosition().target;
                    Location location = new Location("");
                    location.setLatitude(selectedLocation.latitude);
                    location.setLongitude(selectedLocation.longitude);
                    searchPlace(location, false);
                    centeredMap = true;
                }
            };

            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Checks run every DELTA_CHECK ms after a 3 s delay. Example: with the last
                    // camera move at 5000 ms, checks up to 6000 ms wait, and the check near 6100
                    // ms sees more than 1000 ms of rest and, if centeredMap is still false, looks
                    // up the centre once.
                    if (System.currentTimeMillis() - lastTimeMoveCamera > 1000) {
                        if (!centeredMap) {
                            // mMap stays null until onMapReady, so early ticks do nothing.
                            if (mMap != null) {
                                runOnUiThread(runnable);
                            }
                        }
                    }
                }
            }, 3000, DELTA_CHECK);
        }
    }

    // Cuando el activity se oculta paramos el análisis
    private void stopTimer() {
        if (mTimer != null) {
            // A cancelled Timer cannot be reused, so the field is cleared for startTimer to create
            // a new one on the next resume.
            mTimer.cancel();
            mTimer = null;
        }
    }

    private void setBounds(Location location, int radiusInMeters) {
        mPlaceAutoSuggestAdapter = new PlaceAutoSuggestAdapter(this, android.R.layout.simple_list_item_1);
    }

    private void setBounds(Location location) {
        setBounds(location, RADIUS_PLACES_PREDICTIONS);
    }

}
